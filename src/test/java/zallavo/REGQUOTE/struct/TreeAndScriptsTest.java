/*
 * Starts the GUI once for the class through GuiFixture and issues "Nuova0", so every test shares
 * one MainWin and the trees that command built. State set by one test stays visible to the others.
 * Tests walk the trees through TreeFactory, and they drive the controller and FormViewer on the
 * Swing event thread with invokeAndWait. They check the tree shape, the values written to record B
 * and the input filtering of the CN fields.
 */
package zallavo.REGQUOTE.struct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import zallavo.REGQUOTE.gui.FormViewer;
import zallavo.REGQUOTE.gui.GuiFixture;
import zallavo.REGQUOTE.gui.MainWin;
import zallavo.REGQUOTE.gui.NodeObject;
import zallavo.REGQUOTE.resources.RecordParser;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Alberi (CQS09/tree) e script dei quadri (CQS09/quadri) forniti col programma, letti dal codice
 * del programma dopo File > Nuova.
 */
public class TreeAndScriptsTest {

	/**
	 * Shared by all tests; set once in nuovaComunicazione.
	 */
	private static MainWin win;

	@BeforeClass
	public static void nuovaComunicazione() throws Exception {
		win = GuiFixture.avvia();
		GuiFixture.comando(win, "Nuova0");
	}

	/**
	 * Turns a tree index such as SavedData.TREE_MOD into the root NodeObject of that JTree.
	 */
	private static NodeObject radice(int albero) {
		JTree tree = win.savedData.getTreeType(albero);
		return TreeFactory.getTreeRoot(tree);
	}

	@Test
	public void nuovaComunicazioneCostruisceIDueAlberi() {
		assertEquals(2, win.savedData.jtrees.length);
		assertEquals("AN", ((NodeObject) radice(SavedData.TREE_FRONTESPIZIO).getFirstChild()).getQuadro().getValue());
		NodeObject mod = radice(SavedData.TREE_MOD);
		// The three children are the CS folder, the CN folder and, last, the summary quadro.
		assertEquals(3, mod.getChildCount());
		assertEquals("CS", ((NodeObject) mod.getChildAt(0)).getQuadro().getValue());
		assertEquals("CN", ((NodeObject) mod.getChildAt(1)).getQuadro().getValue());
		assertSame(TreeFactory.getTopQuadro(), ((NodeObject) mod.getChildAt(2)).getQuadro());
		// il riepilogo resta non disponibile finche' soggetti e negozi non sono compilati
		assertTrue(TreeFactory.getTopQuadro().getState() instanceof UnavailableState);
	}

	@Test
	public void frontespizioMostratoESalvatoNelRecordB() throws Exception {
		final Controller ctl = App.getController();
		final NodeObject an = (NodeObject) radice(SavedData.TREE_FRONTESPIZIO).getFirstChild();
		// The controller and form calls run on the event thread; invokeAndWait blocks the test
		// until they finish.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ctl.setCurrentTree(win.savedData.getTreeType(SavedData.TREE_FRONTESPIZIO));
				ctl.setCurrentNode(an);
				ctl.processOpViewNode();
			}
		});
		// Polls up to 100 times at 100 ms, about 10 s, because the form can appear after the
		// event-thread task has returned.
		for (int i = 0; i < 100 && !win.containerShown; i++)
			Thread.sleep(100);
		assertTrue(win.containerShown);
		final RecordParser recB = ctl.getModello().getRecordB();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				FormViewer fv = win.getFormViewer();
				// After dataOut these two fields must land at positions 8 and 14 of record B, as
				// the asserts below read them back.
				fv.getDataField("#B000008").setValore("T1A");
				fv.getDataField("#B000014").setValore("01062009");
				fv.dataOut(recB);
				fv.end();
			}
		});
		assertEquals("T1A", recB.prendiValore(8));
		assertEquals("01062009", recB.prendiValore(14));
	}

	@Test
	public void rigoNegozioAccettaSoloValoriAmmessi() throws Exception {
		// The first page of the CN folder, which is child 1 of the module tree.
		final NodeObject pagina = (NodeObject) ((NodeObject) radice(SavedData.TREE_MOD).getChildAt(1)).getFirstChild();
		// The runnable cannot assign to local variables, so it reports the read values through
		// this array.
		final String[] v = new String[4];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				App.getController().setCurrentNode(pagina);
				FormViewer fv = win.getFormViewer();
				// Loading the CN script directly creates the fields, so the form does not have to
				// be opened through the controller first.
				fv.createCardsFromScript(App.SCRIPT_DIR[0] + "CN.txt");
				DataField codice = fv.getDataField("CN001002");
				codice.setValore("9999");
				v[0] = codice.getValore().trim();
				codice.setValore("1114");
				v[1] = codice.getValore();
				fv.getDataField("CN001003").setValore("12A5");
				v[2] = fv.getDataField("CN001003").getValore();
				fv.getDataField("CN001013").setValore("200");
				fv.getDataField("CN001015").setValore("1"); // Esente
				v[3] = fv.getDataField("CN001013").getValore();
				fv.end();
			}
		});
		// "9999" is rejected and leaves the field blank, while "1114" is kept. "12A5" loses its
		// letter and becomes "125". Setting CN001015 to "1" turns the 200 in CN001013 into "0".
		assertEquals("", v[0]);
		assertEquals("1114", v[1]);
		assertEquals("125", v[2]);
		assertEquals("0", v[3]);
	}
}
