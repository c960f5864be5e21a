/*
 * Drives the CQS09 program end to end through its GUI. The class setup starts the window, sets the
 * profile's tax code and creates a new communication. It then fills AN, CS and CN through their
 * forms with Conferma and Fine, leaving the controller and both dichiarazioni filled for every
 * test. The tests open the PP summary node to check the computed totals and payment fields. One
 * writes the XML and reads it back with XMLIO, then runs it through MCQS09. Another clears the
 * attachments with the form's buttons. Controller actions run through invokeAndWait, button clicks
 * that open modal dialogs through invokeLater, and the dialogs are closed by posting
 * WINDOW_CLOSING.
 */
package zallavo.REGQUOTE.structCQS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import zallavo.REGQUOTE.generale2009.Dichiarazione;
import zallavo.REGQUOTE.gui.FormViewer;
import zallavo.REGQUOTE.gui.GuiFixture;
import zallavo.REGQUOTE.gui.MainWin;
import zallavo.REGQUOTE.gui.NodeObject;
import zallavo.REGQUOTE.main.MCQS09;
import zallavo.REGQUOTE.struct.ProfiloIntermediario;
import zallavo.REGQUOTE.struct.App;
import zallavo.REGQUOTE.struct.SavedData;
import zallavo.REGQUOTE.struct.TreeFactory;
import zallavo.REGQUOTE.swingset.LightButton;
import zallavo.REGQUOTE.xmlbind.Telematico;
import zallavo.REGQUOTE.xmlio.XMLIO;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Il quadro di riepilogo PP aperto dal controller dopo aver compilato AN, CS e CN come fa
 * l'utente (Conferma e Fine su ogni quadro).
 */
public class RiepilogoPPTest {

	/**
	 * Lives for the whole class and holds the attachment files and the diagnostic output.
	 */
	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	private static MainWin win;
	/**
	 * Shared by every test; set once the new communication exists.
	 */
	private static ControllerCQS09 ctl;

	@BeforeClass
	public static void compilaComunicazione() throws Exception {
		win = GuiFixture.avvia();
		// il richiedente e' il codice fiscale del profilo: per il controllo deve essere personale
		((ProfiloIntermediario) win.persistentData.elementAt(1)).cf = "RSRLWX43Y41X667P";
		GuiFixture.comando(win, "Nuova0");
		ctl = (ControllerCQS09) App.getController();
		// stipula di oggi: registrazione nei termini, niente sanzioni
		compila(SavedData.TREE_FRONTESPIZIO, null, new String[][] {
			{ "#B000008", "T1A" }, { "#B000014", new SimpleDateFormat("ddMMyyyy").format(new Date()) } });
		// Folder index 0 of the module tree is CS; index 1 is CN.
		compila(SavedData.TREE_MOD, 0, new String[][] {
			{ "CS001002", "RSRLWX43Y41X667P" }, { "CS002002", "VRDLGU75B02F205A" } });
		compila(SavedData.TREE_MOD, 1, new String[][] {
			{ "CN001002", "1114" }, { "CN001003", "15000" }, { "CN001013", "200" },
			{ "CN001004", "RSRLWX43Y41X667P" }, { "CN001008", "VRDLGU75B02F205A" } });
	}

	/**
	 * With cartella null this returns the root's first child, the AN page; otherwise it returns
	 * the first page inside that folder.
	 */
	private static NodeObject primaPagina(int albero, Integer cartella) {
		NodeObject radice = TreeFactory.getTreeRoot(win.savedData.getTreeType(albero));
		NodeObject nodo = (NodeObject) radice.getFirstChild();
		if (cartella != null)
			nodo = (NodeObject) ((NodeObject) radice.getChildAt(cartella)).getFirstChild();
		return nodo;
	}

	/** Compila il primo modulo del quadro, poi Conferma e Fine. */
	private static void compila(int albero, Integer cartella, final String[][] valori) throws Exception {
		GuiFixture.apri(win, albero, primaPagina(albero, cartella));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				FormViewer fv = win.getFormViewer();
				for (String[] v : valori)
					fv.getDataField(v[0]).setValore(v[1]);
				// The card must validate before ok(). An assertion failing on the event thread
				// reaches the test as the exception thrown by invokeAndWait.
				assertTrue(ctl.validateCard());
				ctl.ok();
			}
		});
		// After Conferma and Fine the form container must be closed again.
		assertTrue(!win.containerShown);
	}

	/** Chiude il primo messaggio modale che compare e ne restituisce il titolo. */
	static String chiudiMessaggio() throws Exception {
		// Polls up to 100 times at 100 ms, about 10 s; returns null if no modal dialog appears.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal()) {
					// Posting WINDOW_CLOSING goes through the dialog's normal close handling, so
					// the code that showed it can continue.
					Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
					return ((Dialog) w).getTitle();
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	private static NodeObject nodoPP() {
		// The third child of the module tree, after the CS and CN folders.
		return (NodeObject) TreeFactory.getTreeRoot(win.savedData.getTreeType(SavedData.TREE_MOD)).getChildAt(2);
	}

	/** Registra il percorso come fa Allegati dopo la scelta del file: nelle due dichiarazioni. */
	private static void allega(String codice, File file) {
		ctl.getDichiarazione().scriviValoreCampo(codice, file.getPath());
		ctl.getModello().getDichiarazione().scriviValoreCampo(codice, file.getPath());
	}

	private static File file(String nome, byte[] contenuto) throws Exception {
		File f = new File(dir.getRoot(), nome);
		Files.write(f.toPath(), contenuto);
		return f;
	}

	/** Un bottone del form, premuto come dall'utente, senza attendere i messaggi che apre. */
	private static void premi(final String comando) throws Exception {
		// A one-element array lets the recursive search hand back what it found.
		final LightButton[] b = new LightButton[1];
		trova(win.getFormViewer(), comando, b);
		assertNotNull(comando, b[0]);
		// invokeLater, not invokeAndWait, because the click opens a modal message. The test thread
		// has to stay free to close it with chiudiMessaggio.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b[0].doClick();
			}
		});
	}

	private static void trova(Container c, String comando, LightButton[] b) {
		for (Component comp : c.getComponents()) {
			// A matching button is not searched inside, and a later match replaces an earlier one.
			if (comp instanceof LightButton && comando.equals(((LightButton) comp).getActionCommand()))
				b[0] = (LightButton) comp;
			else if (comp instanceof Container)
				trova((Container) comp, comando, b);
		}
	}

	private static void azione(final String comando) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ctl.actionPerformed(new ActionEvent(win, ActionEvent.ACTION_PERFORMED, comando));
			}
		});
	}

	@Test
	public void aprendoPPSiCalcolanoTotaliEPagamento() throws Exception {
		GuiFixture.apri(win, SavedData.TREE_MOD, nodoPP());
		// These PP values come from the CN row filled in setup: a value of 15000 and 200, the
		// latter shown as "200,00" with a decimal comma.
		assertEquals("15000", ctl.getDichiarazione().prendiValoreCampo("PP00500100000001"));
		assertEquals("200,00", ctl.getDichiarazione().prendiValoreCampo("PP00600100000001"));
		assertEquals("15", ctl.getDichiarazione().prendiValoreCampo("PP00400100000001"));
		assertEquals("0", ctl.getDichiarazione().prendiValoreCampo("PP00800100000001"));
		assertEquals("0", ctl.getDichiarazione().prendiValoreCampo("PP00900100000001"));
		FormViewer fv = win.getFormViewer();
		assertEquals("15000", fv.getDataField("PP005001").getValore().trim());
		assertEquals("RSRLWX43Y41X667P", fv.getDataField("DP001001").getValore());
		assertEquals("000000001234", fv.getDataField("DP003001").getValore());
		assertEquals("01234", fv.getDataField("DP004001").getValore());
		assertEquals("56789", fv.getDataField("DP005001").getValore());
		assertEquals("N", fv.getDataField("DP006001").getValore());
		// Annulla leaves PP without writing, so the other tests open it fresh.
		azione("Annulla");
	}

	@Test
	public void fineSuPPScriveIlDocumentoCheSuperaIlControllo() throws Exception {
		// The attachment contents only need to come back byte for byte after the Base64 round
		// trip.
		byte[] atto = "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.ISO_8859_1);
		byte[] marca = { 0x30, (byte) 0x82, 0x01, 0x0a, 0x06, 0x09 };
		byte[] procura = "%PDF-1.4\n% procura\n%%EOF\n".getBytes(StandardCharsets.ISO_8859_1);
		allega("PP00100100000001", file("atto.pdf", atto));
		allega("PP00200100000001", file("marca.tsr", marca));
		allega("PP00300100000001", file("procura.pdf", procura));
		GuiFixture.apri(win, SavedData.TREE_MOD, nodoPP());
		// A path relative to the working directory. Deleting it first means exists() below proves
		// that this run wrote the file.
		File xml = new File("CQS09/archivio/RSRLWX43Y41X667P_CQS09.xml");
		xml.delete();
		// Conferma, poi Fine: come l'utente
		azione("Calcola");
		// Waits up to 5 s while glassLayer is still visible after Calcola.
		for (int i = 0; i < 50 && win.glassLayer.isVisible(); i++)
			Thread.sleep(100);
		azione("Fine");
		// The test expects Fine to show a modal titled "Attenzione!"; after it is closed, the loop
		// waits up to 5 s for the form to close.
		assertEquals("Attenzione!", chiudiMessaggio());
		for (int i = 0; i < 50 && win.containerShown; i++)
			Thread.sleep(100);
		assertTrue(xml.exists());

		Telematico t = new XMLIO().leggi("CQS09", xml.getPath(), null);
		assertNotNull(t);
		Telematico.DatiTelematico.DatiAtto da = t.getDatiTelematico().getDatiAtto();
		assertEquals(2, da.getDatiSoggetto().size());
		assertEquals("VRDLGU75B02F205A", da.getDatiSoggetto().get(1).getCodiceFiscaleSoggetto());
		assertEquals(1, da.getDatiNegozio().size());
		Telematico.DatiTelematico.DatiAtto.DatiNegozio n = da.getDatiNegozio().get(0);
		// In the XML the value 15000 becomes "1500000" and the tax of 200 becomes "20000".
		assertEquals("1500000", n.getValoreNegozio());
		// The negozio refers to the very soggetto objects: the first one, from CN001004, is dante
		// causa, and the second, from CN001008, is avente causa.
		assertSame(da.getDatiSoggetto().get(0), n.getIdSoggettoDanteCausa().get(0));
		assertSame(da.getDatiSoggetto().get(1), n.getIdSoggettoAventeCausa().get(0));
		assertEquals("20000", n.getTassazione().get(0).getImporto());
		assertEquals("1500", da.getBollo().getImporto());
		// The MIME decoder accepts line breaks inside the Base64 text.
		assertArrayEquals(atto, Base64.getMimeDecoder().decode(da.getAtto().getDocumento().getValue()));
		assertArrayEquals(marca, Base64.getMimeDecoder().decode(da.getAtto().getMarcaTemporale().getValue()));
		assertArrayEquals(procura, Base64.getMimeDecoder().decode(da.getProcuraSpeciale().getDocumento().getValue()));

		File dgn = new File(dir.getRoot(), "out.dgn");
		// MCQS09 checks the written file and puts its diagnostic into out.dgn. That output must
		// hold no <Errore element, and the outcome must be ESITO_OK.
		MCQS09.main(new String[] { xml.getPath(), dgn.getPath() });
		String diagnostico = new String(Files.readAllBytes(dgn.toPath()), StandardCharsets.ISO_8859_1);
		assertFalse(diagnostico, diagnostico.contains("<Errore"));
		assertEquals(MCQS09.ESITO_OK, MCQS09.getEsito());
	}

	@Test
	public void iBottoniDelQuadroRimuovonoGliAllegati() throws Exception {
		// Each row holds the button command, the full field code and the attachment file name.
		String[][] allegati = { { "Atto", "PP00100100000001", "a.pdf" },
				{ "Marca temporale", "PP00200100000001", "m.tsr" },
				{ "Procura speciale", "PP00300100000001", "p.pdf" } };
		for (String[] a : allegati)
			allega(a[1], file(a[2], new byte[] { 0x30 }));
		GuiFixture.apri(win, SavedData.TREE_MOD, nodoPP());
		for (String[] a : allegati) {
			// The form field is named by the first 8 characters of the code, so "PP00100100000001"
			// gives "PP001001".
			String campo = a[1].substring(0, 8);
			assertEquals(new File(dir.getRoot(), a[2]).getPath(), win.getFormViewer().getDataField(campo).getValore());
			premi(a[0]);
			// premi returns before the click is handled; the button must bring up a message titled
			// "Avviso".
			assertEquals(a[0], "Avviso", chiudiMessaggio());
			// attende che il clic sia finito
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
			assertEquals("", win.getFormViewer().getDataField(campo).getValore());
			// After removal the code holds "0" in both dichiarazioni.
			assertEquals("0", ctl.getDichiarazione().prendiValoreCampo(a[1]));
			assertEquals("0", ctl.getModello().getDichiarazione().prendiValoreCampo(a[1]));
		}
		azione("Annulla");
	}

	/** Una riga CN con il solo codice fiscale di un dante causa non apre un negozio. */
	@Test
	public void rigaCNConSoloISoggettiNonApreUnNegozio() {
		// A fresh Dichiarazione, separate from the controller's, so only these two fields feed
		// creaTagTelematico.
		Dichiarazione dic = new Dichiarazione();
		dic.scriviValoreCampo("CS00100200000001", "RSRLWX43Y41X667P");
		dic.scriviValoreCampo("CN00100400000001", "RSRLWX43Y41X667P");
		Telematico t = new XMLIO().creaTagTelematico(ctl.getRecordB(), dic);
		// The one soggetto comes from the CS field. The CN row holds only a dante causa tax code,
		// so no negozio is created.
		assertEquals(1, t.getDatiTelematico().getDatiAtto().getDatiSoggetto().size());
		assertEquals(0, t.getDatiTelematico().getDatiAtto().getDatiNegozio().size());
	}
}
