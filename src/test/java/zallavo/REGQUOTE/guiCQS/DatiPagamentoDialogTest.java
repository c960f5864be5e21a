/*
 * Opens the payment data dialog on its own thread and tries a CIN that does not match, checking
 * the rejection message and that the saved data keep their value. It then puts back the right CIN
 * and checks that the dialog closes and the model takes it.
 */
package zallavo.REGQUOTE.guiCQS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import zallavo.REGQUOTE.gui.DialogBox;
import zallavo.REGQUOTE.gui.GuiFixture;
import zallavo.REGQUOTE.gui.MainWin;
import zallavo.REGQUOTE.structCQS.DatiPagamento;
import zallavo.REGQUOTE.swingset.FilterInputField;


import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DatiPagamentoDialogTest {

	/**
	 * Dati pagamento: un CIN che non torna con ABI, CAB e conto e' rifiutato e non tocca i dati
	 * salvati; quello giusto e' accettato.
	 */
	@Test
	public void rifiutaUnCINErrato() throws Exception {
		MainWin win = GuiFixture.avvia();
		final DatiPagamentoDialog[] d = new DatiPagamentoDialog[1];
		// The constructor blocks while the modal dialog is up, so it runs on this thread, which is
		// joined at the end.
		Thread t = new Thread(new Runnable() {
			public void run() {
				d[0] = new DatiPagamentoDialog(false);
			}
		});
		t.start();
		final JDialog dlg = GuiFixture.aperto("Dati per il pagamento");
		cin(dlg, "A");
		GuiFixture.premi(dlg, "OK");
		for (int i = 0; i < 100 && !DialogBox.isDialogShown(); i++)
			Thread.sleep(100);
		assertTrue(DialogBox.isDialogShown());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				DialogBox.closeDialog();
			}
		});
		// The field is set back before the next OK. Index 3 of persistentData still shows the CIN
		// that GuiFixture.avvia wrote, untouched by the rejected value.
		cin(dlg, "N");
		assertTrue(dlg.isShowing());
		assertTrue(t.isAlive());
		assertEquals("N", ((DatiPagamento) win.persistentData.get(3)).m_kCodiceCIN);

		GuiFixture.premi(dlg, "OK");
		t.join(5000);
		// After the accepted OK no message box is open and isFinish is true.
		assertFalse(DialogBox.isDialogShown());
		assertTrue(d[0].isFinish);
		assertEquals("N", d[0].getDatiModel().m_kCodiceCIN);
	}

	/**
	 * Sets field #A000020 on the EDT and waits for it.
	 */
	private static void cin(final JDialog dlg, final String v) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((FilterInputField) GuiFixture.trova(dlg, "#A000020")).setValore(v);
			}
		});
	}
}
