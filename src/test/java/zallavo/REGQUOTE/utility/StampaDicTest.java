/*
 * Exercises StampaDic's static entry points in the order a dialog would use them.
 * getDescrizioneArgomenti reads the XML file and lists the arguments it needs, and validaArgomenti
 * accepts or rejects the tax code. main, called with no arguments, then prints using what those
 * two calls left and returns a code. Files are written to a per-test temporary folder.
 */
package zallavo.REGQUOTE.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StampaDicTest {

	private static final String CF = "RSSMRA80A01H501U";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * FileWriter uses the platform default charset; the texts here are plain ASCII.
	 */
	private File scrivi(String nome, String testo) throws Exception {
		File f = tmp.newFile(nome);
		FileWriter w = new FileWriter(f);
		w.write(testo);
		w.close();
		return f;
	}

	/**
	 * Wraps the tax code as the single argument that validaArgomenti expects.
	 */
	private static Vector<String> argomenti(String cf) {
		Vector<String> v = new Vector<String>();
		v.add(cf);
		return v;
	}

	/** The dialog's path: pick the file, give the CF, print; the print lands in <dir>/<CF>.wri. */
	@Test
	public void stampaDelDichiarante() throws Exception {
		File xml = scrivi("com_CQS09.xml", "<Telematico><DatiTelematico CodUfficioEntrate=\"T5A\" CodiceFiscaleRichiedente=\"" + CF
				+ "\"><DatiFornitura CodiceFornitura=\"CQS09\"/></DatiTelematico></Telematico>");
		// A CQS09 telematico file asks for exactly one argument.
		assertEquals("[Codice Fiscale del Dichiarante]", StampaDic.getDescrizioneArgomenti(xml.getPath()).toString());
		assertTrue(StampaDic.validaArgomenti(argomenti(CF)));
		assertEquals(0, StampaDic.main(new String[0]));
		// The print is written next to the input file, named after the tax code.
		String stampa = new String(Files.readAllBytes(new File(tmp.getRoot(), CF + ".wri").toPath()));
		// The indentation follows the nesting: attributes of DatiTelematico at 4 spaces, those of
		// DatiFornitura at 8.
		assertTrue(stampa, stampa.contains("    CodiceFiscaleRichiedente = " + CF));
		assertTrue(stampa, stampa.contains("        CodiceFornitura = CQS09"));

		// another well-formed CF that the file does not hold
		assertTrue(StampaDic.validaArgomenti(argomenti("VRDGPP75C12F205K")));
		// main returns 5 here, not 0.
		assertEquals(5, StampaDic.main(new String[0]));
	}

	@Test
	public void argomentiEFileNonStampabile() throws Exception {
		// Differs from CF only in its last character, and validaArgomenti rejects it.
		assertFalse(StampaDic.validaArgomenti(argomenti("RSSMRA80A01H501X")));
		// A file without the Telematico structure asks for no arguments.
		assertEquals(0, StampaDic.getDescrizioneArgomenti(scrivi("altro.xml", "<RESOURCE/>").getPath()).size());
	}
}
