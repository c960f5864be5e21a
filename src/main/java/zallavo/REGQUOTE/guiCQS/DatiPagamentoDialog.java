/*
 * Shows a modal dialog that collects the payment data for a debit account: the holder's tax code,
 * an optional delegate's tax code, the account number, ABI, CAB and CIN. The constructor builds
 * the panel, fills the fields from the DatiPagamento kept in the main window's persistent data (or
 * starts from a new one), wires the listeners and opens the dialog, which blocks until it is
 * disposed. The confirm button runs controlla, and only when every check passes are the fields
 * copied back into the model and isFinish set. Cancel or closing the window sets isAnnullato
 * instead. Callers read these flags and getDatiModel after the constructor returns.
 */
package zallavo.REGQUOTE.guiCQS;

import zallavo.REGQUOTE.generale2009.Util;
import zallavo.REGQUOTE.gui.DialogBox;
import zallavo.REGQUOTE.gui.FormLayout;
import zallavo.REGQUOTE.gui.UIFactory;
import zallavo.REGQUOTE.modCQS2009.ControlloCIN;
import zallavo.REGQUOTE.struct.App;
import zallavo.REGQUOTE.struct.AppConstants;
import zallavo.REGQUOTE.structCQS.DatiPagamento;
import zallavo.REGQUOTE.swingset.FilterInputField;
import zallavo.REGQUOTE.swingset.LabelComponent;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ItemListener;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The class is its own listener for both buttons and for the dialog window. AppConstants supplies
 * PERS_DATI_PAGAMENTO, the slot read in initialize.
 */
public class DatiPagamentoDialog implements ActionListener, WindowListener, ItemListener, AppConstants {
	private static final String TITOLO_DIALOG = "Dati per il pagamento";

	/**
	 * These labels are also used in the error messages built by controlla, as "Campo " + label + "
	 * assente" or " non corretto".
	 */
	private static final String LABEL_CF_CONTO = "Codice fiscale dell'intestatario del conto di addebito";
	private static final String LABEL_CF_DELEGATO = "Codice fiscale del soggetto delegato al pagamento, da indicare se l'intestatario del conto è una persona non fisica";
	private static final String LABEL_NUMERO_CONTO = "Numero di conto corrente";
	private static final String LABEL_ABI = "ABI";
	private static final String LABEL_CAB = "CAB";
	private static final String LABEL_CIN = "CIN";

	public static final Font fontBold = new Font("Dialog", Font.BOLD, 13);
	public static final Font fontPlain = new Font("Dialog", Font.PLAIN, 13);

	// dimensioni minime della finestra
	protected static int D1_X = 450;
	protected static int D1_Y = 400;

	protected JDialog jdUno = null;

	private DatiPagamento m_kDatiModel = null;

	/**
	 * These are the results read by the caller once the modal dialog has closed. Confirming sets
	 * isFinish to true and isAnnullato to false; cancelling only sets isAnnullato.
	 */
	public boolean isAnnullato = false;
	public boolean isFinish = false;

	private boolean isEditing = false;

	protected JPanel dialogDatiDialog = null;
	private JButton bcp = null;
	private JButton bap = null;
	protected FilterInputField m_kCampoCFContoCorrente;
	protected FilterInputField m_kCampoCFDelegatoPagamento;
	protected FilterInputField m_kCampoNumeroContoCorrente;
	protected FilterInputField m_kCampoCodiceABI;
	protected FilterInputField m_kCampoCodiceCAB;
	protected FilterInputField m_kCampoCodiceCIN;

	/**
	 * Chooses the button row in disegnaDialog: wizard mode keeps "Annulla"/"Avanti", otherwise the
	 * buttons read "OK"/"Chiudi".
	 */
	protected boolean IS_WIZ;

	// impedisce di ridurre la finestra sotto le dimensioni minime e la mantiene nello schermo
	class CompAdap extends ComponentAdapter {
		@Override
		public void componentResized(java.awt.event.ComponentEvent e) {
			// Runs only when a side falls below the minimum. Example: a width dragged down to 300
			// is put back to 450 (D1_X), and the other side keeps its size if it is already large
			// enough.
			if ((jdUno.getSize().width < D1_X) || (jdUno.getSize().height < D1_Y)) {
				jdUno.setSize(
						Math.max(D1_X, jdUno.getSize().width),
						Math.max(D1_Y, jdUno.getSize().height));

				// Growing the window may push it past the screen edge, so it is moved back.
				// Example: with a screen 1024 wide and x = 700, width 450 gives 1150 > 1024, so x
				// becomes 574.
				int winx = jdUno.getLocation().x;
				int winy = jdUno.getLocation().y;
				java.awt.Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
				if (jdUno.getLocation().x + jdUno.getSize().width > scrSize.width)
					winx = scrSize.width - jdUno.getSize().width;
				if (jdUno.getLocation().y + jdUno.getSize().height > scrSize.height)
					winy = scrSize.height - jdUno.getSize().height;
				if ((winx != jdUno.getLocation().x) || (winy != jdUno.getLocation().y))
					jdUno.setLocation(winx, winy);
			}
		}
	}

	public DatiPagamentoDialog(boolean wiz) {
		super();
		IS_WIZ = wiz;
		// initialize ends with setVisible(true) on a modal dialog, so the constructor returns only
		// after the dialog is disposed.
		initialize();
	}

	public void actionPerformed(ActionEvent e) {
		// The button getters return the same cached instance on every call, so these identity
		// comparisons match the buttons that were added to the panel. If a check fails, controlla
		// has already shown the error and the dialog stays open.
		if (e.getSource() == bottoneConferma()) {
			if (controlla()) {
				salvaDatiDialogInModel();
				isAnnullato = false;
				isFinish = true;
				jdUno.dispose();
			}

		}

		// Cancelling leaves the model untouched and does not change isFinish.
		if (e.getSource() == bottoneAnnulla()) {
			isAnnullato = true;
			jdUno.dispose();
		}
	}

	protected JButton bottoneAnnulla() {
		// The button is created on first use and reused afterwards, because disegnaDialog,
		// initConnections and actionPerformed all need the same instance.
		if (bap == null) {
			try {
				bap = new JButton();
				bap.setName("Annulla");
				bap.setText("Annulla");
				bap.setSize(86, 27);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return bap;
	}

	protected JButton bottoneConferma() {
		if (bcp == null) {
			try {
				bcp = new JButton();
				bcp.setName("OK");
				bcp.setText("Avanti");
				bcp.setSize(86, 27);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return bcp;
	}

	private boolean controlla() {
		// The trimmed value is written back into the field, so the value later saved by
		// salvaDatiDialogInModel is also trimmed.
		m_kCampoCFContoCorrente.setValore(m_kCampoCFContoCorrente.getValore().trim());
		if (m_kCampoCFContoCorrente.getValore().length() == 0) {
			DialogBox.showDialog(
					App.getWindow(),
					"Campo " + LABEL_CF_CONTO + " assente",
					"Errore",
					DialogBox.OPT_CONFIRM,
					DialogBox.MSG_ERROR);
			return false;
		}
		// The checks run in order, and the first failure shows one error box and returns false.
		// The remaining fields are not examined.
		if (!Util.controlloCF(m_kCampoCFContoCorrente.getValore())) {
			DialogBox.showDialog(
					App.getWindow(),
					"Campo " + LABEL_CF_CONTO + " non corretto",
					"Errore",
					DialogBox.OPT_CONFIRM,
					DialogBox.MSG_ERROR);
			return false;
		}

		// Il codice fiscale del delegato è facoltativo
		m_kCampoCFDelegatoPagamento.setValore(m_kCampoCFDelegatoPagamento.getValore().trim());
		// An empty delegate code is accepted. A non-empty one must pass the same tax-code check as
		// the holder's.
		if (m_kCampoCFDelegatoPagamento.getValore().length() != 0) {
			if (!Util.controlloCF(m_kCampoCFDelegatoPagamento.getValore())) {
				DialogBox.showDialog(
						App.getWindow(),
						"Campo " + LABEL_CF_DELEGATO + " non corretto",
						"Errore",
						DialogBox.OPT_CONFIRM,
						DialogBox.MSG_ERROR);
				return false;
			}

		}

		m_kCampoNumeroContoCorrente.setValore(m_kCampoNumeroContoCorrente.getValore().trim());
		String numeroContoCorrente = m_kCampoNumeroContoCorrente.getValore().trim();
		if (numeroContoCorrente.length() == 0) {
			DialogBox.showDialog(
					App.getWindow(),
					"Campo " + LABEL_NUMERO_CONTO + " assente",
					"Errore",
					DialogBox.OPT_CONFIRM,
					DialogBox.MSG_ERROR);
			return false;
		}

		m_kCampoCodiceABI.setValore(m_kCampoCodiceABI.getValore().trim());
		String codiceABI = m_kCampoCodiceABI.getValore().trim();
		if (codiceABI.length() == 0) {
			DialogBox.showDialog(
					App.getWindow(),
					"Campo " + LABEL_ABI + " assente",
					"Errore",
					DialogBox.OPT_CONFIRM,
					DialogBox.MSG_ERROR);
			return false;
		}
		// ABI and CAB must be exactly five characters and entirely numeric. Example: "1234" fails
		// here as "non corretto", and "12a45" fails the numeric check below.
		if (codiceABI.length() != 5) {
			DialogBox.showDialog(
					App.getWindow(),
					"Campo " + LABEL_ABI + " non corretto",
					"Errore",
					DialogBox.OPT_CONFIRM,
					DialogBox.MSG_ERROR);
			return false;
		}
		if (!Util.isNumericoAssoluto(codiceABI)) {
			DialogBox.showDialog(
					App.getWindow(),
					"Campo " + LABEL_ABI + " non corretto",
					"Errore",
					DialogBox.OPT_CONFIRM,
					DialogBox.MSG_ERROR);
			return false;
		}

		m_kCampoCodiceCAB.setValore(m_kCampoCodiceCAB.getValore().trim());
		String codiceCAB = m_kCampoCodiceCAB.getValore().trim();
		if (codiceCAB.length() == 0) {
			DialogBox.showDialog(
					App.getWindow(),
					"Campo " + LABEL_CAB + " assente",
					"Errore",
					DialogBox.OPT_CONFIRM,
					DialogBox.MSG_ERROR);
			return false;
		}
		if (codiceCAB.length() != 5) {
			DialogBox.showDialog(
					App.getWindow(),
					"Campo " + LABEL_CAB + " non corretto",
					"Errore",
					DialogBox.OPT_CONFIRM,
					DialogBox.MSG_ERROR);
			return false;
		}
		if (!Util.isNumericoAssoluto(codiceCAB)) {
			DialogBox.showDialog(
					App.getWindow(),
					"Campo " + LABEL_CAB + " non corretto",
					"Errore",
					DialogBox.OPT_CONFIRM,
					DialogBox.MSG_ERROR);
			return false;
		}

		m_kCampoCodiceCIN.setValore(m_kCampoCodiceCIN.getValore().trim());
		String cin = m_kCampoCodiceCIN.getValore().trim();
		// The CIN is only tested for presence here. Its correctness depends on the other
		// coordinates and is checked next.
		if (cin.length() == 0) {
			DialogBox.showDialog(
					App.getWindow(),
					"Campo " + LABEL_CIN + " assente",
					"Errore",
					DialogBox.OPT_CONFIRM,
					DialogBox.MSG_ERROR);
			return false;
		}
		// Controllo del cin
		ControlloCIN controlloCIN = new ControlloCIN();
		// The CIN is verified against ABI, CAB and the account number together. For this reason it
		// is checked last, after those three have been trimmed and validated.
		if (!controlloCIN.isCorrect(codiceABI, codiceCAB, numeroContoCorrente, cin)) {
			DialogBox.showDialog(
					App.getWindow(),
					"Campo " + LABEL_CIN + " non corretto",
					"Errore",
					DialogBox.OPT_CONFIRM,
					DialogBox.MSG_ERROR);
			return false;
		}

		return true;
	}

	protected JPanel disegnaDialog() {
		// The panel is built once and cached. The input fields are created only here, so this must
		// run before impostaDatiDialogDaModel and controlla touch them.
		if (dialogDatiDialog == null) {
			try {
				dialogDatiDialog = new JPanel(new BorderLayout());

				JPanel northDatiPanel = new JPanel(new BorderLayout());

				String desc = "Indicare i seguenti dati necessari al pagamento:";
				LabelComponent testoIniziale = new LabelComponent(desc, 4, 'L');
				testoIniziale.setFont(new Font("Dialog", Font.PLAIN, 11));
				northDatiPanel.add(BorderLayout.WEST, new JLabel(" "));
				northDatiPanel.add(BorderLayout.CENTER, testoIniziale);

				JPanel centerDatiPanel = new JPanel();
				FormLayout fl = new FormLayout(5, 5);
				centerDatiPanel.setLayout(fl);

				m_kCampoCFContoCorrente = new FilterInputField("#A000015", LABEL_CF_CONTO, 'A', 'U', 16);
				m_kCampoCFContoCorrente.setToolTipText("Inserire il codice fiscale dell'intestatario del conto di addebito");
				centerDatiPanel.add(m_kCampoCFContoCorrente, "80%");

				fl.insertLineMarker(centerDatiPanel);

				String desc1 = LABEL_CF_DELEGATO;
				LabelComponent sStringa = new LabelComponent(
						desc1,
						2,
						'L');
				centerDatiPanel.add(sStringa, "80%");

				fl.insertLineMarker(centerDatiPanel, FormLayout.NO_GAPS);

				m_kCampoCFDelegatoPagamento = new FilterInputField("#A000016", "", 'A', 'U', 16);
				m_kCampoCFDelegatoPagamento.setToolTipText("Inserire il codice fiscale del soggetto delegato al pagamento, da indicare se l'intestatario del conto è una persona non fisica");
				centerDatiPanel.add(m_kCampoCFDelegatoPagamento, "80%");

				fl.insertLineMarker(centerDatiPanel);

				m_kCampoNumeroContoCorrente = new FilterInputField("#A000019", LABEL_NUMERO_CONTO, 'A', 'U', 12);
				m_kCampoNumeroContoCorrente.setToolTipText("Inserire numero di conto corrente sul quale deve essere addebitato l'importo della disposizione di pagamento");
				centerDatiPanel.add(m_kCampoNumeroContoCorrente, "60%");
				fl.insertLineMarker(centerDatiPanel);

				m_kCampoCodiceABI = new FilterInputField("#A000017", LABEL_ABI, 'N', 'U', 5, true);
				m_kCampoCodiceABI.setToolTipText("Inserire il codice ABI della banca o della posta destinataria delle disposizioni di pagamento");
				centerDatiPanel.add(m_kCampoCodiceABI, "20%");
				fl.insertLineMarker(centerDatiPanel);

				m_kCampoCodiceCAB = new FilterInputField("#A000018", LABEL_CAB, 'N', 'U', 5, true);
				m_kCampoCodiceCAB.setToolTipText("Inserire il codice CAB dello sportello della banca destinataria delle disposizioni di addebito");
				centerDatiPanel.add(m_kCampoCodiceCAB, "20%");
				fl.insertLineMarker(centerDatiPanel);

				m_kCampoCodiceCIN = new FilterInputField("#A000020", LABEL_CIN, 'A', 'U', 1);
				m_kCampoCodiceCIN.setToolTipText("Inserire il codice CIN delle coordinate bancarie");
				centerDatiPanel.add(m_kCampoCodiceCIN, "10%");

				fl.insertLineMarker(centerDatiPanel);

				JPanel southDatiPanel = new JPanel();
				FormLayout fl2 = new FormLayout(5, 5);

				// Both layouts fill the row with percentages that add up to 100: 30+40+30 in
				// wizard mode, with cancel on the left, and 20+30+30+20 otherwise, with confirm on
				// the left.
				if (IS_WIZ) {
					southDatiPanel.setLayout(fl2);
					southDatiPanel.add(UIFactory.getMenuSeparator(), "100%");
					fl2.insertLineMarker(southDatiPanel);
					southDatiPanel.add(bottoneAnnulla(), "30%");
					fl2.insertSpacing(southDatiPanel, "40%");
					southDatiPanel.add(bottoneConferma(), "30%");

				} else {
					southDatiPanel.setLayout(fl2);
					southDatiPanel.add(UIFactory.getMenuSeparator(), "100%");
					fl2.insertLineMarker(southDatiPanel);
					// Outside the wizard the texts replace the "Avanti"/"Annulla" set in the
					// getters. The button names stay unchanged.
					bottoneConferma().setText("OK");
					bottoneAnnulla().setText("Chiudi");
					fl2.insertSpacing(southDatiPanel, "20%");
					southDatiPanel.add(bottoneConferma(), "30%");
					southDatiPanel.add(bottoneAnnulla(), "30%");
					fl2.insertSpacing(southDatiPanel, "20%");

				}
				dialogDatiDialog.add(BorderLayout.NORTH, northDatiPanel);
				dialogDatiDialog.add(BorderLayout.SOUTH, southDatiPanel);
				dialogDatiDialog.add(BorderLayout.CENTER, centerDatiPanel);

				southDatiPanel.doLayout();
				centerDatiPanel.doLayout();

				dialogDatiDialog.doLayout();
				dialogDatiDialog.validate();
				dialogDatiDialog.repaint();
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return dialogDatiDialog;
	}

	public DatiPagamento getDatiModel() {
		return m_kDatiModel;
	}

	protected void handleException(java.lang.Throwable exception) {
		System.out.println("--------- ECCEZIONE NON TRATTENUTA ---------");
		exception.printStackTrace(System.out);

	}

	/**
	 * Requires that disegnaDialog has already created the fields and that m_kDatiModel is not
	 * null. initialize calls it only in that case.
	 */
	private void impostaDatiDialogDaModel() {
		m_kCampoCFContoCorrente.setValore(m_kDatiModel.m_kCFContoCorrente);
		m_kCampoCFDelegatoPagamento.setValore(m_kDatiModel.m_kCFDelegatoPagamento);

		m_kCampoNumeroContoCorrente.setValore(m_kDatiModel.m_kNumeroContoCorrente);
		m_kCampoCodiceABI.setValore(m_kDatiModel.m_kCodiceABI);
		m_kCampoCodiceCAB.setValore(m_kDatiModel.m_kCodiceCAB);
		m_kCampoCodiceCIN.setValore(m_kDatiModel.m_kCodiceCIN);
	}

	private void initConnections() {

		bottoneConferma().addActionListener(this);
		bottoneAnnulla().addActionListener(this);

		jdUno.addWindowListener(this);
		jdUno.addComponentListener(new CompAdap());

	}

	protected void initialize() {
		App.getController().changeCardColors("system");
		isEditing = false;
		// The dialog is modal and owned by the main window, which blocks input to that window
		// while the dialog is open.
		jdUno = new JDialog(App.getWindow(), TITOLO_DIALOG, true);
		jdUno.setContentPane(disegnaDialog());
		jdUno.setSize(D1_X, D1_Y);
		jdUno.setLocationRelativeTo(App.getWindow());
		// An existing model is edited in place, so confirming updates the same object that was
		// read from persistent data. When the slot is empty, a new DatiPagamento is used instead,
		// and the caller reaches it through getDatiModel.
		m_kDatiModel = (DatiPagamento) App.getWindow().persistentData.elementAt(PERS_DATI_PAGAMENTO);
		if (m_kDatiModel != null)
			impostaDatiDialogDaModel();
		else
			m_kDatiModel = new DatiPagamento();
		initConnections();
		isEditing = false;

		jdUno.validate();
		jdUno.repaint();
		App.getWindow().setWaiting(false);
		// This is the last step because it blocks until actionPerformed or windowClosing disposes
		// the dialog. Everything needed by the listeners must be set up before this call.
		jdUno.setVisible(true);
	}

	public void itemStateChanged(java.awt.event.ItemEvent e) {
	}

	/**
	 * This is called only after controlla has succeeded, so the values copied here are trimmed and
	 * have passed the checks.
	 */
	private void salvaDatiDialogInModel() {
		m_kDatiModel.m_kCFContoCorrente = m_kCampoCFContoCorrente.getValore();
		m_kDatiModel.m_kCFDelegatoPagamento = m_kCampoCFDelegatoPagamento.getValore();
		m_kDatiModel.m_kNumeroContoCorrente = m_kCampoNumeroContoCorrente.getValore();
		m_kDatiModel.m_kCodiceABI = m_kCampoCodiceABI.getValore();
		m_kDatiModel.m_kCodiceCAB = m_kCampoCodiceCAB.getValore();
		m_kDatiModel.m_kCodiceCIN = m_kCampoCodiceCIN.getValore();
	}

	public void windowActivated(java.awt.event.WindowEvent e) {
	}

	public void windowClosed(java.awt.event.WindowEvent e) {
	}

	public void windowClosing(java.awt.event.WindowEvent e) {
		// Closing with the window control counts as a cancel, just like the cancel button.
		isAnnullato = true;
		jdUno.dispose();
	}

	public void windowDeactivated(java.awt.event.WindowEvent e) {
	}

	public void windowDeiconified(java.awt.event.WindowEvent e) {
	}

	public void windowIconified(java.awt.event.WindowEvent e) {
	}

	public void windowOpened(java.awt.event.WindowEvent e) {
	}

}
