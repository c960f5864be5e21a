/*
 * Checks the fixed-length diagnostic row thrown as a DiaException when a quadro is liquidated, and
 * the log line written in import mode. leggi loads the valid CQS09 sample, replaces one piece of
 * text to make it faulty, writes it to a temporary file and reads it back with XMLIO. liquida
 * builds a document with field B2 set, runs ModelloCQS on the chosen quadro and returns the
 * message. In the row, the code fiscale (16 characters) and the value 16 fill positions 0-18, the
 * diagnostic code 18-22, the field reference 23-39 and the offending value 39-55.
 */
package zallavo.REGQUOTE.generale2009;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zallavo.REGQUOTE.enginecqs.TelematicoHandler;
import zallavo.REGQUOTE.liquidatori2009.ContenutoDocumento;
import zallavo.REGQUOTE.modCQS.ModelloCQS09;
import zallavo.REGQUOTE.modCQS2009.ModelloCQS;
import zallavo.REGQUOTE.resources.RecordParser;
import zallavo.REGQUOTE.struct.DiaRecorder;
import zallavo.REGQUOTE.xmlbind.Telematico;
import zallavo.REGQUOTE.xmlio.XMLIO;

/**
 * Le righe di diagnostico del programma da scrivania: il riferimento al campo che Controller
 * legge dai caratteri 23-39 e il log dell'importazione.
 */
public class DiagnosticiTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private Telematico leggi(String da, String a) throws Exception {
		String xml;
		// ISO-8859-1 maps each byte to one char, so writing back with the same charset keeps every
		// byte outside the replaced text.
		try (InputStream in = getClass().getResourceAsStream("/zallavo/REGQUOTE/main/CQS09_valido.xml")) {
			xml = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).replace(da, a);
		}
		// TemporaryFolder gives a new file each call and deletes it after the test.
		File f = dir.newFile();
		Files.write(f.toPath(), xml.getBytes(StandardCharsets.ISO_8859_1));
		return new XMLIO().leggi("CQS09", f.getPath(), new TelematicoHandler());
	}

	/** Liquida il quadro come l'assistenza e restituisce la riga del diagnostico bloccante. */
	private String liquida(Telematico t, String quadro) {
		Vector<String> recB = new Vector<String>();
		recB.add("");
		recB.add("");
		ContenutoDocumento doc = new ContenutoDocumento(new RecordParser(recB), null);
		doc.inserisciCampo("B2", "RSSMRA80A01H501U");
		try {
			// The 16 passed here reappears after the code fiscale as the first 18 characters of
			// the message.
			new ModelloCQS(doc, t, quadro, 16).liquida();
			fail("atteso un diagnostico bloccante");
		} catch (DiaException e) {
			assertEquals(Diagnostici.LUNGHEZZA_RIGA, e.getMessage().length());
			assertTrue(e.getMessage().startsWith("RSSMRA80A01H501U16"));
			return e.getMessage();
		}
		// fail throws, so this return only satisfies the compiler.
		return null;
	}

	@Test
	public void unCampoDelRecordBeRiferitoSenzaModulo() throws Exception {
		// Replacing the quoted value "T1A" with "ZZZ" triggers diagnostic 1012 on a record-B
		// field, so the module part at 31-39 is blank.
		String riga = liquida(leggi("\"T1A\"", "\"ZZZ\""), "AN");

		assertEquals("1012", riga.substring(18, 22));
		// Controller.getCodRecB trasforma "XXB08" nel campo "#B000008", il codice ufficio
		assertEquals("XXB08", riga.substring(23, 31).trim());
		assertEquals("", riga.substring(31, 39).trim());
		assertEquals("ZZZ", riga.substring(39, 55).trim());
	}

	@Test
	public void unCampoDiQuadroPortaIlModulo() throws Exception {
		String[] cf = {"BNCGNN70C41L219R", "BNCGNN70C42L219W", "BNCGNN70C43L219Y", "XXX"};
		StringBuilder soggetti = new StringBuilder();
		for (int i = 0; i < cf.length; i++)
			soggetti.append("<DatiSoggetto IdSoggetto=\"S00000" + (i + 3) + "\" CodiceFiscaleSoggetto=\"" + cf[i] + "\"/>");
		String riga = liquida(leggi("<DatiNegozio ", soggetti + "<DatiNegozio "), "CS");

		// il sesto soggetto e` la prima riga del secondo modulo
		assertEquals("1013", riga.substring(18, 22));
		// The reference follows the field-code layout: quadro CS, row 001, column 002, module
		// 00000002.
		assertEquals("CS00100200000002", riga.substring(23, 39));
	}

	@Test
	public void nellImportazioneIlDiagnosticoVaNelLog() throws Exception {
		File log = dir.newFile("import.log");
		DiaRecorder recorder = new DiaRecorder(new ModelloCQS09(), log.getPath());
		// Both settings are static and seen by every caller of DIA; currentSystem is put back to
		// WEB in finally even when DIA throws.
		Diagnostici.dataImporter = recorder;
		BaseTelem.currentSystem = BaseTelem.IMPORT;
		try {
			int rc = Diagnostici.DIA(4, 16, "RSSMRA80A01H501U", "1035", "", "VRDLGU75B02F205A", "");
			// Here DIA returns 16, the value passed as its second argument.
			assertEquals(16, rc);
		} finally {
			BaseTelem.currentSystem = BaseTelem.WEB;
		}
		// In import mode nothing goes into the recorder's store; the log gets one line with code
		// fiscale, diagnostic code, message and declared value.
		assertEquals(0, recorder.getDiaStore().size());
		assertEquals("RSSMRA80A01H501U 1035 Codice fiscale diverso da quello del dichiarante - dichiarato VRDLGU75B02F205A\n",
				new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
	}
}
