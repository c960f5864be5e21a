package zallavo.REGQUOTE.gui;

import zallavo.REGQUOTE.guiCQS.MainWinCQS09;
import zallavo.REGQUOTE.struct.App;
import zallavo.REGQUOTE.struct.ProfiloIntermediario;
import zallavo.REGQUOTE.struct.UserOptions;
import zallavo.REGQUOTE.structCQS.DatiComunicazioni;
import zallavo.REGQUOTE.structCQS.DatiPagamento;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Avvia il programma come l'utente (MainWinCQS09.main, dalla cartella che contiene CQS09/) dopo
 * una prima esecuzione gia' completata: profilo, dati pagamento e dati dell'ufficio salvati.
 */
public class GuiFixture {

	public static MainWin avvia() throws Exception {
		ProfiloIntermediario pi = new ProfiloIntermediario();
		pi.tipoFornitore = ProfiloIntermediario.INTEMEDIARIO;
		pi.cf = "BNCGVN70C03L219K";
		DatiPagamento dp = new DatiPagamento();
		dp.m_kCFContoCorrente = "RSSMRA80A01H501U";
		dp.m_kNumeroContoCorrente = "000000001234";
		dp.m_kCodiceABI = "01234";
		dp.m_kCodiceCAB = "56789";
		dp.m_kCodiceCIN = "N";
		Vector<Object> pers = new Vector<Object>();
		pers.add(Integer.valueOf(0));
		pers.add(pi);
		pers.add(Integer.valueOf(0));
		pers.add(dp);
		pers.add(new DatiComunicazioni());
		UserOptions uo = new UserOptions();
		uo.profiloOK = true;
		scrivi("CQS09/" + MainWin.PERSISTENT_FILE, pers);
		scrivi("CQS09/" + MainWin.OPTIONS_FILE, uo);
		MainWinCQS09.main(new String[0]);
		return App.getWindow();
	}

	private static void scrivi(String file, Object o) throws Exception {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(o);
		}
	}

	/** Esegue un comando di menu della finestra, come un clic. */
	public static void comando(final MainWin win, final String cmd) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				win.actionPerformed(new ActionEvent(win, ActionEvent.ACTION_PERFORMED, cmd));
			}
		});
	}

	/** Apre il quadro come un doppio clic sull'albero e attende il form. */
	public static void apri(final MainWin win, final int albero, final NodeObject nodo) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				App.getController().setCurrentTree(win.savedData.getTreeType(albero));
				App.getController().setCurrentNode(nodo);
				App.getController().processOpViewNode();
			}
		});
		for (int i = 0; i < 100 && !win.containerShown; i++)
			Thread.sleep(100);
		if (!win.containerShown)
			throw new AssertionError("form non aperto");
		Thread.sleep(300);
	}

	/** Il dialogo modale visibile con il titolo dato. */
	public static JDialog aperto(String titolo) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && titolo.equals(((JDialog) w).getTitle()))
					return (JDialog) w;
			Thread.sleep(100);
		}
		throw new AssertionError("dialogo non aperto: " + titolo);
	}

	/** Il componente con il nome dato (i campi hanno per nome il loro codice, i bottoni OK/Annulla). */
	public static Component trova(Container c, String nome) {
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
	public static void premi(final Container c, final String nome) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				((AbstractButton) trova(c, nome)).doClick();
			}
		});
	}
}
