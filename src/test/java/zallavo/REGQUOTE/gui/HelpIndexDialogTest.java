package zallavo.REGQUOTE.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import zallavo.REGQUOTE.struct.App;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.Test;

public class HelpIndexDialogTest {

	/** Aiuto > Indice istruzioni: elenca i PDF dei quadri e ogni voce riporta al suo file. */
	@Test
	public void elencaIQuadriEApreIlFileGiusto() throws Exception {
		MainWin win = GuiFixture.avvia();
		HelpIndexDialog d = new HelpIndexDialog(win, HelpIndexDialog.OPEN_DIALOG, App.HELP_DIR);
		JList list = d.getList();
		ListModel m = list.getModel();
		String[] voci = new String[m.getSize()];
		for (int i = 0; i < voci.length; i++)
			voci[i] = (String) m.getElementAt(i);
		Arrays.sort(voci);
		List<String> attese = Arrays.asList("Quadro AN", "Quadro CN", "Quadro CS", "Quadro PP");
		assertEquals(attese, Arrays.asList(voci));
		for (String voce : voci) {
			String nome = d.getFileLista(voce).replace(' ', '_');
			assertTrue(voce + " -> " + nome, new File(App.HELP_DIR + nome + ".pdf").isFile());
		}
		// Istruzioni Quadro apre App.HELP_DIR + quadro + ".pdf": lo stesso file della voce
		assertEquals("AN", d.getFileLista("Quadro AN"));
		d.dispose();
	}
}
