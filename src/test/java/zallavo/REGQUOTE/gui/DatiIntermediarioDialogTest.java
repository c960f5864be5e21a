package zallavo.REGQUOTE.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import zallavo.REGQUOTE.struct.ProfiloIntermediario;
import zallavo.REGQUOTE.swingset.FilterInputField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DatiIntermediarioDialogTest {

	/** Impostazioni > Profilo utente: un codice fiscale errato e' rifiutato e il profilo resta quello salvato. */
	@Test
	public void rifiutaUnCodiceFiscaleErrato() throws Exception {
		MainWin win = GuiFixture.avvia();
		final DatiIntermediarioDialog[] d = new DatiIntermediarioDialog[1];
		Thread t = new Thread(new Runnable() {
			public void run() {
				d[0] = new DatiIntermediarioDialog(ProfiloIntermediario.listaIntermediari);
			}
		});
		t.start();
		final JDialog dlg = aperto("Scelta Profilo Utente");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((FilterInputField) trova(dlg, "#A000005")).setValore("RSSMRA80A01H501A");
			}
		});
		premi(dlg, "OK");
		for (int i = 0; i < 100 && !DialogBox.isDialogShown(); i++)
			Thread.sleep(100);
		assertTrue(DialogBox.isDialogShown());
		assertEquals("Codice Fiscale errato", DialogBox.message);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				DialogBox.closeDialog();
			}
		});
		assertTrue(dlg.isShowing());
		assertTrue(t.isAlive());
		premi(dlg, "Annulla");
		t.join(5000);
		assertFalse(d[0].isFinish);
		assertEquals("BNCGVN70C03L219K", ((ProfiloIntermediario) win.persistentData.get(1)).cf);
	}

	/** Il dialogo modale visibile con il titolo dato. */
	static JDialog aperto(String titolo) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && titolo.equals(((JDialog) w).getTitle()))
					return (JDialog) w;
			Thread.sleep(100);
		}
		throw new AssertionError("dialogo non aperto: " + titolo);
	}

	/** Il componente con il nome dato (i campi hanno per nome il loro codice, i bottoni OK/Annulla). */
	static Component trova(Container c, String nome) {
		for (Component f : c.getComponents()) {
			if (nome.equals(f.getName()))
				return f;
			if (f instanceof Container) {
				Component r = trova((Container) f, nome);
				if (r != null)
					return r;
			}
		}
		return null;
	}

	/** Preme il bottone come un clic; non attende, perche' un messaggio modale puo' bloccare. */
	static void premi(final Container c, final String nome) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				((AbstractButton) trova(c, nome)).doClick();
			}
		});
	}
}
