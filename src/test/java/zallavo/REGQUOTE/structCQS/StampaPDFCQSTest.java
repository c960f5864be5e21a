package zallavo.REGQUOTE.structCQS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import zallavo.REGQUOTE.generale2009.Dichiarazione;
import zallavo.REGQUOTE.gui.DialogBox;
import zallavo.REGQUOTE.gui.GuiFixture;
import zallavo.REGQUOTE.gui.MainWin;
import zallavo.REGQUOTE.resources.RecordParser;
import zallavo.REGQUOTE.struct.App;
import zallavo.REGQUOTE.struct.Controller;
import zallavo.REGQUOTE.struct.StampaFactory;
import zallavo.REGQUOTE.struct.StampaPDF;
import zallavo.REGQUOTE.guiCQS.StampaDialogCQS09;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * File > Stampa dichiarazione: i quadri scelti nel dialogo (qui AN, CS e CN) vanno nel PDF
 * stampe/<CF>_CQS09.pdf, con i valori ai loro puntamenti e la scritta di bozza finche' il quadro
 * PP non e' compilato.
 */
public class StampaPDFCQSTest {

	@Test
	public void stampaIValoriConLaBozza() throws Exception {
		MainWin win = GuiFixture.avvia();
		GuiFixture.comando(win, "Nuova0");
		Controller ctl = App.getController();
		final RecordParser recB = ctl.getRecordB();
		recB.impostaValore("RSSMRA80A01H501U", 2); // come all'apertura del quadro AN
		recB.impostaValore("T1A", 8);
		recB.impostaValore("15062009", 14);
		final Dichiarazione dic = ctl.getDichiarazione();
		dic.scriviValoreCampo("CS00100200000001", "BNCLGU75B12F205L");
		dic.scriviValoreCampo("CS00200200000001", "VRDGPP70C41L219S");
		dic.scriviValoreCampo("CN00100200000001", "1114");
		dic.scriviValoreCampo("CN00100300000001", "125000");
		dic.scriviValoreCampo("CN00100400000001", "BNCLGU75B12F205L");

		// come StampaDialog alla conferma dei quadri scelti
		final StampaPDF stampa = new StampaPDFCQS();
		stampa.setQuadriStampa(stampa.createQuadriList(new String[] { "AN", "CS", "CN" }, (Dichiarazione) dic.clone()));
		final int[] rc = { -1 };
		Thread t = new Thread(new Runnable() {
			public void run() {
				rc[0] = stampa.eseguiStampa(recB, dic, "PRIVACY");
			}
		});
		t.start();
		// senza un programma per i PDF il percorso del file viene mostrato in un messaggio
		while (t.isAlive()) {
			if (DialogBox.isDialogShown())
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						DialogBox.closeDialog();
					}
				});
			t.join(100);
		}
		assertTrue("codice " + rc[0], rc[0] == 0 || rc[0] == 8);

		File pdf = new File("stampe/RSSMRA80A01H501U_CQS09.pdf");
		PdfReader r = new PdfReader(pdf.getPath());
		try {
			assertEquals(3, r.getNumberOfPages());
			PdfTextExtractor x = new PdfTextExtractor(r);
			String an = x.getTextFromPage(1), cs = x.getTextFromPage(2), cn = x.getTextFromPage(3);
			assertTrue(an, an.contains("T1A") && an.contains("15/06/2009"));
			// i codici fiscali dei soggetti spaziati (CF), quello del richiedente in testa alla pagina
			assertTrue(cs, cs.contains("R S S M R A 8 0 A 0 1 H 5 0 1 U")
					&& cs.contains("B N C L G U 7 5 B 1 2 F 2 0 5 L") && cs.contains("V R D G P P 7 0 C 4 1 L 2 1 9 S"));
			assertTrue(cn, cn.contains("1114") && cn.contains("125.000") && cn.contains("BNCLGU75B12F205L"));
			for (String pagina : new String[] { an, cs, cn })
				assertTrue(pagina, pagina.contains("B O Z Z A"));
		} finally {
			r.close();
			pdf.delete();
		}
	}

	/** Seleziona Tutto, un quadro tolto (passa a Seleziona per Quadro), di nuovo Seleziona Tutto: il quadro torna scelto. */
	@Test
	public void selezionaTuttoRiprendeIQuadriTolti() throws Exception {
		final MainWin win = GuiFixture.avvia();
		GuiFixture.comando(win, "Nuova0");
		Controller ctl = App.getController();
		ctl.getDichiarazione().scriviValoreCampo("CS00100200000001", "BNCLGU75B12F205L");
		final StampaDialogCQS09 d = new StampaDialogCQS09(win, "Stampa", win.savedData.quadriStampa,
				ctl.getDichiarazione(), ctl.getRecordB());
		new Thread(new Runnable() {
			public void run() {
				d.showDialog();
			}
		}).start();
		final JDialog aperto = GuiFixture.aperto("Stampa");
		final boolean[] scelto = new boolean[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				radio(aperto, "Seleziona Tutto").doClick();
				AbstractButton cs = (AbstractButton) GuiFixture.trova(aperto, "CS");
				MouseEvent clic = new MouseEvent(cs, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false);
				d.mousePressed(clic);
				cs.setSelected(false);
				d.mouseReleased(clic); // passa a "Seleziona per Quadro"
				radio(aperto, "Seleziona Tutto").doClick();
				scelto[0] = cs.isSelected();
				aperto.dispose();
			}
		});
		assertTrue(scelto[0]);
	}

	/** Un gruppo di script di una sola pagina si stampa sul modulo pdf indicato, non su quello col nome del primo script. */
	@Test
	public void gruppoDiUnaPaginaUsaIlPdfIndicato() throws Exception {
		GuiFixture.avvia();
		StampaFactory sf = new StampaFactory();
		sf.setGruppi(new String[][] { { "DatiAnagrafici", "CS" } });
		sf.addQuadriStampa("AN", "DatiAnagrafici", 1);
		assertEquals("AN1", sf.quadri.get(0).getFilePDF()[0]);
	}

	private static JRadioButton radio(Container c, String testo) {
		for (Component f : c.getComponents()) {
			if (f instanceof JRadioButton && testo.equals(((JRadioButton) f).getText()))
				return (JRadioButton) f;
			if (f instanceof Container) {
				JRadioButton r = radio((Container) f, testo);
				if (r != null)
					return r;
			}
		}
		return null;
	}
}
