/*
 * Builds two PDFs with PdfLib in document mode, then combines them in template mode and reads each
 * result back with the com.lowagie PdfReader and PdfTextExtractor. The test checks both the page
 * counts and the text found on each page.
 */
package zallavo.REGQUOTE.struct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

public class PdfLibTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Page numbers start at 1. The reader is closed in finally even when extraction fails.
	 */
	private static String text(File pdf, int page) throws Exception {
		PdfReader r = new PdfReader(pdf.getPath());
		try {
			return new PdfTextExtractor(r).getTextFromPage(page);
		} finally {
			r.close();
		}
	}

	@Test
	public void newDocumentThenTemplatesMerged() throws Exception {
		File first = tmp.newFile("first.pdf"), second = tmp.newFile("second.pdf");
		PdfLib p = new PdfLib(first.getPath());
		p.printText(100, 700, "PRIMA PAGINA", 12);
		p.addNewPage();
		p.printText(100, 650, "SECONDA", 12, 'D');
		p.documentClose();
		PdfLib q = new PdfLib(second.getPath());
		q.printText(100, 700, "MODELLO", 12);
		q.documentClose();

		// addNewPage gave the first document a second page.
		assertEquals(2, new PdfReader(first.getPath()).getNumberOfPages());
		assertTrue(text(first, 1).contains("PRIMA PAGINA"));
		assertTrue(text(first, 2).contains("SECONDA"));

		// template mode: the second template's page goes in at position 2, after the base's first page
		File merged = tmp.newFile("merged.pdf");
		Vector<String> templates = new Vector<String>();
		templates.add(first.getPath());
		templates.add(second.getPath());
		PdfLib m = new PdfLib(templates, merged.getPath());
		// The first argument is the page number in the merged output.
		m.printText(2, 100, 600, "VALORE 123", 12);
		m.close();
		// Three pages in total: the two from first plus the one from second.
		assertEquals(3, new PdfReader(merged.getPath()).getNumberOfPages());
		assertTrue(text(merged, 2).contains("VALORE 123"));
		assertTrue(text(merged, 3).contains("SECONDA"));
	}
}
