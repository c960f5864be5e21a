/*
 * Starts the program and checks the main window's class, its three menus in order, and which File
 * and Impostazioni items are enabled when no document is open.
 */
package zallavo.REGQUOTE.guiCQS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import zallavo.REGQUOTE.gui.GuiFixture;
import zallavo.REGQUOTE.gui.MainWin;

import javax.swing.JMenuBar;

import org.junit.Test;

public class MainWinCQS09Test {

	@Test
	public void startShowsWindowWithMenus() throws Exception {
		MainWin win = GuiFixture.avvia();
		assertTrue(win instanceof MainWinCQS09);
		assertTrue(win.isShowing());
		JMenuBar bar = win.getJMenuBar();
		assertEquals("File", bar.getMenu(0).getText());
		assertEquals("Impostazioni", bar.getMenu(1).getText());
		assertEquals("Aiuto", bar.getMenu(2).getText());
		// nessun documento aperto: Nuova e Apri attivi, Salva e Stampa no, Dati pagamento attivo
		assertTrue(bar.getMenu(0).getItem(0).isEnabled());
		// These item indexes follow the menu layout (0, 3 and 6 in File, 6 in Impostazioni), so
		// reordering the menus breaks these checks.
		assertFalse(bar.getMenu(0).getItem(3).isEnabled());
		assertFalse(bar.getMenu(0).getItem(6).isEnabled());
		assertEquals("Dati pagamento...", bar.getMenu(1).getItem(6).getText());
		assertTrue(bar.getMenu(1).getItem(6).isEnabled());
		assertFalse(win.isDichOpen());
	}
}
