/*
 * Runs the command-line checker MCQS09.main on XML files built from the resource CQS09_valido.xml
 * by string replacement, with every input and output kept in a temporary folder under target.
 * controlla reads the .dgn result, checks its first and last records, and parses the lines between
 * them as XML. The helpers then turn the Errore and Riepilogo elements into strings to compare.
 * The outcome is also read from MCQS09's static getEsito and restituisciRiepilogo, so those calls
 * must come after the run they check and before the next one.
 */
package zallavo.REGQUOTE.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Il controllo da riga di comando: MCQS09 in.xml out.dgn [out.dcm].
 */
public class MCQS09Test {

	// WrapDcm lavora con un file "temp" nella cartella del file .dcm e lo rinomina
	@Rule
	public TemporaryFolder dir = new TemporaryFolder(cartellaLavoro());

	/**
	 * TemporaryFolder needs an existing parent folder; mkdirs creates target when it is absent and
	 * does nothing harmful when it already exists.
	 */
	private static File cartellaLavoro() {
		File target = new File("target");
		target.mkdirs();
		return target;
	}

	/**
	 * The resource is read relative to this class's package, as ISO-8859-1, so each byte becomes
	 * one char and writing back with the same charset gives the same bytes.
	 */
	private static String valido() throws Exception {
		try (InputStream in = MCQS09Test.class.getResourceAsStream("CQS09_valido.xml")) {
			return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
		}
	}

	private File scrivi(String nome, String xml) throws Exception {
		File f = new File(dir.getRoot(), nome);
		Files.write(f.toPath(), xml.getBytes(StandardCharsets.ISO_8859_1));
		return f;
	}

	/** Esegue il controllo e restituisce il diagnostico xml, senza i record di testa e di coda. */
	private Document controlla(File xml, String... uscite) throws Exception {
		// args[0] is the input path and each output name is resolved inside the temporary folder;
		// the .dgn is always read as out.dgn, so every caller must pass that name first.
		String[] args = new String[uscite.length + 1];
		args[0] = xml.getPath();
		for (int i = 0; i < uscite.length; i++)
			args[i + 1] = new File(dir.getRoot(), uscite[i]).getPath();
		MCQS09.main(args);
		List<String> righe = Files.readAllLines(new File(dir.getRoot(), "out.dgn").toPath(), StandardCharsets.ISO_8859_1);
		// The header record starts with A and the trailer with Z, each followed by 14 spaces and
		// CQS00; only the lines between them form the XML document.
		assertTrue(righe.get(0).startsWith("A              CQS00"));
		assertTrue(righe.get(righe.size() - 1).startsWith("Z              CQS00"));
		String diagnostico = String.join("\n", righe.subList(1, righe.size() - 1));
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(diagnostico.getBytes(StandardCharsets.ISO_8859_1)));
	}

	/**
	 * Returns the text of the first descendant with that tag, or null when there is none; an
	 * element that is present but empty gives "" instead.
	 */
	private static String valore(Element e, String tag) {
		NodeList l = e.getElementsByTagName(tag);
		return l.getLength() == 0 ? null : l.item(0).getTextContent();
	}

	private static String riepilogo(Document d, String contatore) {
		return valore((Element) d.getElementsByTagName("Riepilogo").item(0), contatore);
	}

	/** Ogni errore come "campo|descrizione|dichiarato|calcolato". */
	private static List<String> errori(Document d) {
		// Each Errore must carry Gravita 16. A missing element joins as the text "null", so a CIN
		// error with no values reads "NumeroCin|Valore non ammesso|null|null".
		List<String> l = new ArrayList<String>();
		NodeList errori = d.getElementsByTagName("Errore");
		for (int i = 0; i < errori.getLength(); i++) {
			Element e = (Element) errori.item(i);
			assertEquals("16", valore(e, "Gravita"));
			l.add(valore(e, "Campo") + "|" + valore(e, "Descrizione") + "|" + valore(e, "Dichiarato") + "|" + valore(e, "Calcolato"));
		}
		return l;
	}

	@Test
	public void fornituraCorrettaSenzaErrori() throws Exception {
		// With only the .dgn argument no .dcm is written; the summary counts 1 checked, 0 rejected
		// and 1 correct.
		Document d = controlla(scrivi("ok.xml", valido()), "out.dgn");

		assertEquals(0, d.getElementsByTagName("Errore").getLength());
		assertEquals(0, d.getElementsByTagName("ErroreParser").getLength());
		assertEquals("1", riepilogo(d, "DocumentiControllati"));
		assertEquals("0", riepilogo(d, "DocumentiScartati"));
		assertEquals("1", riepilogo(d, "DocumentiCorretti"));
		assertEquals(MCQS09.ESITO_OK, MCQS09.getEsito());
		assertFalse(new File(dir.getRoot(), "out.dcm").exists());
	}

	@Test
	public void fileNonConformeAlloSchemaDaSoloGliErroriDelParser() throws Exception {
		String xml = valido().replace(" CodiceABI=\"01234\"", "");
		Document d = controlla(scrivi("schema.xml", xml), "out.dgn", "out.dcm");

		NodeList errori = d.getElementsByTagName("ErroreParser");
		assertEquals(1, errori.getLength());
		assertTrue(valore((Element) errori.item(0), "Messaggio").contains("'CodiceABI'"));
		assertEquals("5", valore((Element) errori.item(0), "Riga"));
		assertEquals(0, d.getElementsByTagName("Errore").getLength());
		assertFalse(new File(dir.getRoot(), "out.dcm").exists());
		assertEquals(MCQS09.ESITO_SCARTO, MCQS09.getEsito());
		assertTrue(MCQS09.restituisciRiepilogo().startsWith("Sono stati elaborati 0 documenti"));
	}

	@Test
	public void erroriDiContenutoScartanoIlDocumento() throws Exception {
		// Three changes give three Errore elements in document order; for Importo the calculated
		// value is the original 1500 against the declared 1400.
		String xml = valido().replace("\"T1A\"", "\"ZZZ\"").replace("Importo=\"1500\"", "Importo=\"1400\"")
				.replace("NumeroCin=\"N\"", "NumeroCin=\"A\"");
		Document d = controlla(scrivi("contenuto.xml", xml), "out.dgn");

		assertEquals("RSSMRA80A01H501U", valore((Element) d.getElementsByTagName("Documento").item(0), "CodiceFiscale"));
		List<String> errori = errori(d);
		assertEquals(3, errori.size());
		assertEquals("CodUfficioEntrate|Valore non previsto|ZZZ|null", errori.get(0));
		assertEquals("Importo|Valore non ammesso|1400|1500", errori.get(1));
		assertEquals("NumeroCin|Valore non ammesso|null|null", errori.get(2));
		assertEquals("1", riepilogo(d, "DocumentiScartati"));
		assertEquals("0", riepilogo(d, "DocumentiCorretti"));
		assertEquals(MCQS09.ESITO_SCARTO, MCQS09.getEsito());
		assertTrue(MCQS09.restituisciRiepilogo().contains("scartati per errori bloccanti: 1"));
	}

	@Test
	public void registrazioneTardivaSenzaEventiEccezionaliChiedeSanzioniEInteressi() throws Exception {
		// stipula del 2010: i termini sono scaduti qualunque sia la data di oggi
		String xml = valido().replace(" EventiEccezionali=\"1\"", "").replace("20140910", "20100310");
		// The two errors have an empty Campo, which is why each string starts with "|".
		Document d = controlla(scrivi("tardiva.xml", xml), "out.dgn");

		List<String> errori = errori(d);
		assertEquals(2, errori.size());
		assertEquals("|Sanzioni indicate inferiori a quelle dovute per la registrazione tardiva|null|null", errori.get(0));
		assertEquals("|Interessi indicati inferiori a quelli dovuti per la registrazione tardiva|null|null", errori.get(1));
		assertEquals(MCQS09.ESITO_SCARTO, MCQS09.getEsito());
	}

	@Test
	public void ilTerzoArgomentoScriveIlFileDcm() throws Exception {
		// Here a third argument is passed, so the .dcm file is written next to the .dgn.
		controlla(scrivi("ok.xml", valido()), "out.dgn", "out.dcm");

		String dcm = new String(Files.readAllBytes(new File(dir.getRoot(), "out.dcm").toPath()), StandardCharsets.ISO_8859_1);
		// The limit -1 keeps a trailing empty string after the last CRLF.
		String[] righe = dcm.split("\r\n", -1);
		String testa = righe[0];
		assertEquals(1898, testa.length());
		assertEquals('A', testa.charAt(0));
		assertEquals("CQS00", testa.substring(15, 20));
		assertEquals("13579246805", testa.substring(22, 38).trim());
		// The header is 1898 chars plus CRLF, so the XML starts at 1900. Positions 40–50 hold the
		// XML length and 50–60 hold the zero-padded count of 1.
		assertEquals("0000000001", testa.substring(50, 60));
		assertEquals(MCQS09.restituisciVerData(), testa.substring(1697, 1697 + MCQS09.restituisciVerData().length()));
		assertEquals('A', testa.charAt(1897));
		// The XML runs up to the trailer, and its length must equal the number in header positions
		// 40–50.
		String xml = dcm.substring(1900, dcm.lastIndexOf("Z              "));
		assertEquals(Long.parseLong(testa.substring(40, 50)), xml.length());
		assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" standalone=\"yes\"?>"));
		assertTrue(xml.contains("CodiceFiscaleRichiedente=\"RSSMRA80A01H501U\""));
		String coda = dcm.substring(dcm.lastIndexOf("Z              "));
		// Like the header, the trailer is 1900 chars including its CRLF, and it ends with A.
		assertEquals(1900, coda.length());
		assertEquals("000000001", coda.substring(15, 24));
		assertTrue(coda.endsWith("A\r\n"));
	}

	@Test
	public void unValoreNonNumericoErratoVieneDiagnosticatoSenzaInterrompereIlControllo() throws Exception {
		String xml = valido().replace("CodiceFornitura=\"CQS00\"", "CodiceFornitura=\"CQS01\"");
		Document d = controlla(scrivi("fornitura.xml", xml), "out.dgn");

		// toString on the list gives the "[...]" form. The calculated value shows the only
		// accepted code, CQS00.
		assertEquals("[CodiceFornitura|Valore non ammesso|CQS01|CQS00]", errori(d).toString());
		assertEquals(MCQS09.ESITO_SCARTO, MCQS09.getEsito());
	}

	@Test
	public void dataInesistenteEValoriNonNumericiVengonoDiagnosticati() throws Exception {
		// A month of 13 makes the date unreadable and yields a format error with no calculated
		// value.
		Document d = controlla(scrivi("data.xml", valido().replace("20140910", "20141310")), "out.dgn");
		assertEquals("[DataStipula|Formato del dato errato|20141310|null]", errori(d).toString());

		// stipula del 2010: i termini sono scaduti, quindi le sanzioni dichiarate vengono lette
		String xml = valido().replace(" EventiEccezionali=\"1\"", " Sanzioni=\"12,50\"").replace("20140910", "20100310")
				.replace("CodiceABI=\"01234\"", "CodiceABI=\"0123A\"");
		// contains is used so the order of errors and any further errors do not affect the check.
		List<String> errori = errori(controlla(scrivi("sanzioni.xml", xml), "out.dgn"));
		assertTrue(errori.toString(), errori.contains("CodiceABI|Il dato deve essere numerico|0123A|null"));
		assertTrue(errori.toString(), errori.contains("Sanzioni|Il dato deve essere numerico|12,50|null"));
		assertEquals(MCQS09.ESITO_SCARTO, MCQS09.getEsito());
	}
}
