package zallavo.REGQUOTE.structCQS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import zallavo.REGQUOTE.generale2009.Dichiarazione;
import zallavo.REGQUOTE.gui.DialogBox;
import zallavo.REGQUOTE.gui.GuiFixture;
import zallavo.REGQUOTE.gui.MainWin;
import zallavo.REGQUOTE.resources.RecordParser;
import zallavo.REGQUOTE.struct.App;
import zallavo.REGQUOTE.struct.Controller;
import zallavo.REGQUOTE.struct.StampaPDF;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * File > Stampa dichiarazione: i quadri scelti nel dialogo (qui AN, CS e CN) vanno nel PDF
 * stampe/<CF>_CQS09.pdf, con i valori ai loro puntamenti e la scritta di bozza finche' il quadro
 * PP non e' compilato.
 */
public class StampaPDFCQSTest {

	@Test
	public void stampaIValoriConLaBozza() throws Exception {
		MainWin win = GuiFixture.avvia();
		GuiFixture.comando(win, "Nuova0");
		Controller ctl = App.getController();
		final RecordParser recB = ctl.getRecordB();
		recB.impostaValore("RSSMRA80A01H501U", 2); // come all'apertura del quadro AN
		recB.impostaValore("T1A", 8);
		recB.impostaValore("15062009", 14);
		final Dichiarazione dic = ctl.getDichiarazione();
		dic.scriviValoreCampo("CS00100200000001", "BNCLGU75B12F205L");
		dic.scriviValoreCampo("CS00200200000001", "VRDGPP70C41L219S");
		dic.scriviValoreCampo("CN00100200000001", "1114");
		dic.scriviValoreCampo("CN00100300000001", "125000");
		dic.scriviValoreCampo("CN00100400000001", "BNCLGU75B12F205L");

		// come StampaDialog alla conferma dei quadri scelti
		final StampaPDF stampa = new StampaPDFCQS();
		stampa.setQuadriStampa(stampa.createQuadriList(new String[] { "AN", "CS", "CN" }, (Dichiarazione) dic.clone()));
		final int[] rc = { -1 };
		Thread t = new Thread(new Runnable() {
			public void run() {
				rc[0] = stampa.eseguiStampa(recB, dic, "PRIVACY");
			}
		});
		t.start();
		// senza un programma per i PDF il percorso del file viene mostrato in un messaggio
		while (t.isAlive()) {
			if (DialogBox.isDialogShown())
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						DialogBox.closeDialog();
					}
				});
			t.join(100);
		}
		assertTrue("codice " + rc[0], rc[0] == 0 || rc[0] == 8);

		File pdf = new File("stampe/RSSMRA80A01H501U_CQS09.pdf");
		PdfReader r = new PdfReader(pdf.getPath());
		try {
			assertEquals(3, r.getNumberOfPages());
			PdfTextExtractor x = new PdfTextExtractor(r);
			String an = x.getTextFromPage(1), cs = x.getTextFromPage(2), cn = x.getTextFromPage(3);
			assertTrue(an, an.contains("T1A") && an.contains("15/06/2009"));
			// i codici fiscali dei soggetti spaziati (CF), quello del richiedente in testa alla pagina
			assertTrue(cs, cs.contains("R S S M R A 8 0 A 0 1 H 5 0 1 U")
					&& cs.contains("B N C L G U 7 5 B 1 2 F 2 0 5 L") && cs.contains("V R D G P P 7 0 C 4 1 L 2 1 9 S"));
			assertTrue(cn, cn.contains("1114") && cn.contains("125.000") && cn.contains("BNCLGU75B12F205L"));
			for (String pagina : new String[] { an, cs, cn })
				assertTrue(pagina, pagina.contains("B O Z Z A"));
		} finally {
			r.close();
			pdf.delete();
		}
	}
}
