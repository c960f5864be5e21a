/*
 * Changes an option, the font size and the proxy settings through the main window. It then builds
 * a second window and checks that the second window reads them back, together with the profile and
 * payment data that GuiFixture.avvia wrote.
 */
package zallavo.REGQUOTE.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import zallavo.REGQUOTE.struct.App;
import zallavo.REGQUOTE.struct.ProfiloIntermediario;
import zallavo.REGQUOTE.structCQS.DatiPagamento;
import zallavo.REGQUOTE.structCQS.FactoryCQS09;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ImpostazioniTest {

	/**
	 * Opzioni, dimensione carattere e proxy scelti dai menu sono salvati subito e una nuova finestra
	 * li rilegge da persistentData.ser e userOptions.ser, insieme a profilo e dati pagamento.
	 */
	@Test
	public void leImpostazioniRestanoAlRiavvio() throws Exception {
		final MainWin win = GuiFixture.avvia();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				win.getOptionItems()[1].doClick();
			}
		});
		GuiFixture.comando(win, "Font13");
		// Proxy opens a modal dialog that would block comando's invokeAndWait, so the command runs
		// on a separate thread while this thread fills in the dialog.
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					GuiFixture.comando(win, "Proxy");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		t.start();
		final ProxyDialog p = (ProxyDialog) GuiFixture.aperto("Connessione");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				p.setParameters(true, "proxy.example.lan", "8080", "utente", "segreto");
				// The OK button is searched for only among the content pane's direct children.
				for (Component c : p.getContentPane().getComponents())
					if (c instanceof JButton && "OK".equals(((JButton) c).getText()))
						((JButton) c).doClick();
			}
		});
		t.join(5000);
		// After clearing these statics, the later checks on proxy and proxyServer can pass only if
		// the new window sets them again.
		App.proxy = false;
		App.proxyServer = "";

		final MainWin[] riavvio = new MainWin[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// makeInstance runs on the EDT and gives a fresh MainWin, whose state is then
				// checked.
				riavvio[0] = new FactoryCQS09().makeInstance();
			}
		});
		MainWin w = riavvio[0];
		assertTrue(w.isOptionSelected(1));
		assertTrue(w.getOptionItems()[1].isSelected());
		assertEquals(13, App.formFont.getSize());
		assertTrue(App.proxy);
		assertEquals("proxy.example.lan", App.proxyServer);
		assertEquals("8080", App.portServer);
		assertEquals("utente", App.userServer);
		assertEquals("segreto", App.pswServer);
		// Indexes 1 and 3 of persistentData hold the profile and the payment data, in the order
		// GuiFixture.avvia wrote them.
		assertEquals("BNCGVN70C03L219K", ((ProfiloIntermediario) w.persistentData.get(1)).cf);
		assertEquals("N", ((DatiPagamento) w.persistentData.get(3)).m_kCodiceCIN);
		assertTrue(w.userOptions.profiloOK);
	}
}
