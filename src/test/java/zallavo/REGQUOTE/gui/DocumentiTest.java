/*
 * Drives the main window's document commands with one window, started once for the class and
 * shared by every test, so most tests first open a new document. Values are written through the
 * Controller and Modello and read back from the same objects, from the saved file and from the
 * window's fields. Calls that touch Swing components run inside invokeAndWait, and waits on
 * asynchronous form changes poll with sleeps.
 */
package zallavo.REGQUOTE.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import zallavo.REGQUOTE.generale2009.DiaException;
import zallavo.REGQUOTE.generale2009.Modello;
import zallavo.REGQUOTE.struct.App;
import zallavo.REGQUOTE.struct.Controller;
import zallavo.REGQUOTE.struct.SavedData;
import zallavo.REGQUOTE.struct.TreeFactory;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * I lavori sui documenti della finestra principale: nuovo, controllo, salva, chiudi e apri.
 */
public class DocumentiTest {

	/**
	 * The field code is 16 characters, the same span the diagnostic message slices out at
	 * positions 23–39.
	 */
	private static final String CF_SOGGETTO = "CS00100200000001";

	private static MainWin win;

	/**
	 * Runs once, so win and the App controller keep their state from one test to the next.
	 */
	@BeforeClass
	public static void avvia() throws Exception {
		win = GuiFixture.avvia();
	}

	/**
	 * Opens a new document with "Nuova0", fills record B positions 8 and 14, and hands the record
	 * to the Modello so that it holds the same values.
	 */
	private static void nuova() throws Exception {
		GuiFixture.comando(win, "Nuova0");
		Controller ctl = App.getController();
		// dati generali come li lascia il quadro AN
		ctl.getRecordB().impostaValore("T1A", 8);
		ctl.getRecordB().impostaValore("01062009", 14);
		ctl.getModello().setRecordB(ctl.getRecordB());
	}

	@Test
	public void ilControlloRifiutaUnCodiceFiscaleErrato() throws Exception {
		nuova();
		Modello modello = App.getController().getModello();
		modello.getDichiarazione().scriviValoreCampo(CF_SOGGETTO, "RSSMRA80A01H501A");
		try {
			modello.liquidaAssistenza("CS", "00000001");
			fail("codice fiscale errato accettato");
		} catch (DiaException e) {
			// riga di diagnostico: codice errore e campo (codice + modulo) alle posizioni lette dal Controller
			assertEquals("1013", e.getMessage().substring(18, 22));
			assertEquals(CF_SOGGETTO, e.getMessage().substring(23, 39));
		}
		// With a correct code the same call must complete; a DiaException here fails the test.
		modello.getDichiarazione().scriviValoreCampo(CF_SOGGETTO, "RSSMRA80A01H501U");
		modello.liquidaAssistenza("CS", "00000001");
	}

	@Test
	public void salvaChiudiApriRestituisceGliStessiDati() throws Exception {
		nuova();
		App.getController().getDichiarazione().scriviValoreCampo(CF_SOGGETTO, "VRDLGU75B02F205A");
		// Marks the document as changed, as an edit from the form would.
		win.dichModified = true;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// salva and chiudi must both return true. After closing, no document is open and
				// the controller has no current node.
				assertTrue(win.salva("PROVA"));
				assertTrue(win.chiudi());
			}
		});
		// The saved file has the .dic extension, while apri below takes the path without it.
		assertTrue(new File(App.DIR + App.DICH_DIR[0] + "PROVA.dic").exists());
		assertFalse(win.isDichOpen());
		assertNull(App.getController().getCurrentNode());

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				win.apri(App.DIR + App.DICH_DIR[0] + "PROVA");
			}
		});
		assertTrue(win.isDichOpen());
		assertEquals(2, win.tabbed.getTabCount());
		// Reopening restores the value in both the Controller's and the Modello's copy of the
		// declaration, and restores record B position 8 too.
		assertEquals("VRDLGU75B02F205A", App.getController().getDichiarazione().prendiValoreCampo(CF_SOGGETTO));
		assertEquals("VRDLGU75B02F205A", App.getController().getModello().getDichiarazione().prendiValoreCampo(CF_SOGGETTO));
		assertEquals("T1A", App.getController().getRecordB().prendiValore(8));
		assertEquals("PROVA", win.savedData.dichFileName);
	}

	@Test
	public void azzeraIlModuloDatiGeneraliLasciaIlRichiedente() throws Exception {
		GuiFixture.comando(win, "Nuova0");
		// Opens the first child of the front-page tree's root as a double-click would, then resets
		// its form.
		GuiFixture.apri(win, SavedData.TREE_FRONTESPIZIO,
				(NodeObject) TreeFactory.getTreeRoot(win.savedData.getTreeType(SavedData.TREE_FRONTESPIZIO)).getFirstChild());
		final FormViewer fv = win.getFormViewer();
		GuiFixture.comando(win, "Reset");
		// After Reset, #B000002 still holds the profile code that GuiFixture.avvia wrote.
		assertEquals("BNCGVN70C03L219K", fv.getDataField("#B000002").getValore());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				fv.getDataField("#B000008").setValore("T1A");
				fv.getDataField("#B000014").setValore("01062009");
			}
		});
		// Conferma, poi Fine: come l'utente
		premiConferma(fv);
		// The first press turns the button text to "Fine" asynchronously, so the test polls for up
		// to 5 seconds (50 × 100 ms).
		for (int i = 0; i < 50 && !"Fine".equals(fv.getConfirmButton().getText()); i++)
			Thread.sleep(100);
		assertEquals("Fine", fv.getConfirmButton().getText());
		premiConferma(fv);
		// The second press closes the form; containerShown turning false marks that, again within
		// 5 seconds.
		for (int i = 0; i < 50 && win.containerShown; i++)
			Thread.sleep(100);
		assertFalse(win.containerShown);
		// Record B position 2 keeps the profile code, and position 8 holds what was typed into
		// #B000008.
		assertEquals("BNCGVN70C03L219K", App.getController().getRecordB().prendiValore(2));
		assertEquals("T1A", App.getController().getRecordB().prendiValore(8));
	}

	/**
	 * Clicks on the EDT and waits until the click handler returns.
	 */
	private static void premiConferma(final FormViewer fv) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				fv.getConfirmButton().doClick();
			}
		});
	}

	/** Salva con nome: il doppio clic su un documento in archivio ne da' il nome, come il tasto Salva. */
	@Test
	public void salvaConNomeColDoppioClicDaIlNome() throws Exception {
		nuova();
		// The one-element array lets the anonymous Runnable hand the dialog back to the test
		// thread.
		final FileListDialog[] d = new FileListDialog[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				assertTrue(win.salva("DOPPIO"));
				d[0] = new FileListDialog(win, FileListDialog.SAVE_DIALOG);
				JList list = d[0].getList();
				list.setSelectedValue("DOPPIO", false);
				// A synthetic event with clickCount 2 at (5,5) goes straight to each of the list's
				// listeners, with "DOPPIO" already selected.
				MouseEvent doppio = new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false);
				for (MouseListener l : list.getMouseListeners())
					l.mouseClicked(doppio);
			}
		});
		assertEquals("DOPPIO", d[0].fileName);
	}
}
