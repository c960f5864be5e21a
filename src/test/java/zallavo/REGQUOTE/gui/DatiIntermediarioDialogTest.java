/*
 * Opens the user profile dialog over a started main window and enters a wrong personal code. The
 * test checks that a rejection message appears, that the dialog stays open, and that after
 * cancelling the stored profile is unchanged.
 */
package zallavo.REGQUOTE.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import zallavo.REGQUOTE.struct.ProfiloIntermediario;
import zallavo.REGQUOTE.swingset.FilterInputField;


import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DatiIntermediarioDialogTest {

	/** Impostazioni > Profilo utente: un codice fiscale errato e' rifiutato e il profilo resta quello salvato. */
	@Test
	public void rifiutaUnCodiceFiscaleErrato() throws Exception {
		MainWin win = GuiFixture.avvia();
		final DatiIntermediarioDialog[] d = new DatiIntermediarioDialog[1];
		// The constructor runs on its own thread because it does not return while the modal dialog
		// is shown; meanwhile the test thread drives the dialog.
		Thread t = new Thread(new Runnable() {
			public void run() {
				d[0] = new DatiIntermediarioDialog(ProfiloIntermediario.listaIntermediari);
			}
		});
		t.start();
		final JDialog dlg = GuiFixture.aperto("Scelta Profilo Utente");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((FilterInputField) GuiFixture.trova(dlg, "#A000005")).setValore("RSSMRA80A01H501A");
			}
		});
		GuiFixture.premi(dlg, "OK");
		// Polls for the message box for up to 10 seconds (100 × 100 ms).
		for (int i = 0; i < 100 && !DialogBox.isDialogShown(); i++)
			Thread.sleep(100);
		assertTrue(DialogBox.isDialogShown());
		assertEquals("Codice Fiscale errato", DialogBox.message);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				DialogBox.closeDialog();
			}
		});
		// A dialog still showing and a thread still alive show that OK did not accept the value.
		assertTrue(dlg.isShowing());
		assertTrue(t.isAlive());
		GuiFixture.premi(dlg, "Annulla");
		t.join(5000);
		assertFalse(d[0].isFinish);
		// Index 1 of persistentData holds the profile that GuiFixture.avvia wrote.
		assertEquals("BNCGVN70C03L219K", ((ProfiloIntermediario) win.persistentData.get(1)).cf);
	}
}
