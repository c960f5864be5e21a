/*
 * Shows a modal dialog that collects the addressee's name, address, postal code, locality and
 * province, prefilled from a stored DatiComunicazioni object when one exists. The constructor runs
 * initialize, which builds the panel, loads or creates the model, wires listeners and finally
 * calls setVisible(true). Because the JDialog is modal, the constructor returns only after the
 * dialog is disposed. Confirm runs controlla, copies the fields into the model and sets isFinish,
 * while cancel or the window close button set isAnnullato. Callers then read these flags and
 * getDatiModel.
 */
package zallavo.REGQUOTE.guiCQS;

import zallavo.REGQUOTE.gui.DialogBox;
import zallavo.REGQUOTE.gui.FormLayout;
import zallavo.REGQUOTE.gui.UIFactory;
import zallavo.REGQUOTE.struct.App;
import zallavo.REGQUOTE.struct.AppConstants;
import zallavo.REGQUOTE.structCQS.DatiComunicazioni;
import zallavo.REGQUOTE.swingset.ComboProvCom;
import zallavo.REGQUOTE.swingset.FilterInputField;
import zallavo.REGQUOTE.swingset.LabelComponent;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DatiComunicazioneDialog implements java.awt.event.ActionListener,	WindowListener, ItemListener, AppConstants
{
	private static final String TITOLO_DIALOG = "Dati per eventuali comunicazioni";

 	private static final String LABEL_COGNOME_NOME_DENOM = "Cognome e nome o Denominazione";
 	private static final String LABEL_INDIRIZZO = "Indirizzo";
 	private static final String LABEL_CAP = "CAP";
 	private static final String LABEL_LOCALITA = "Località";
 	private static final String LABEL_PROVINCIA = "Provincia";

	public static final Font fontBold = new Font("Dialog", Font.BOLD, 13);
	public static final Font fontPlain= new Font("Dialog", Font.PLAIN, 13);

    /**
     * Initial size of the dialog and also the minimum size that CompAdap enforces; being static
     * and non-final, any change applies to every instance.
     */
    protected static int D1_X = 450;
    protected static int D1_Y = 350;

	protected JDialog jdUno = null;
	private DatiComunicazioni m_kDatiModel = null;

	/**
	 * Both flags are set before dispose, so they are final once the constructor returns; on cancel
	 * isFinish stays false.
	 */
	public boolean isAnnullato = false;
	public boolean isFinish = false;
	private boolean isEditing = false;

	protected JPanel dialogDatiDialog = null;
	private JButton bcp = null;
	private JButton bap = null;

	protected FilterInputField m_kCampoCognomeNomeDenom;
	protected FilterInputField m_kCampoIndirizzo;
	protected FilterInputField m_kCampoCAP;
	protected FilterInputField m_kCampoLocalita;
	protected ComboProvCom m_kCampoProvincia;

	protected boolean IS_WIZ;

	/**
	 * Keeps the dialog from shrinking below D1_X by D1_Y and pulls it back on screen if the
	 * enlarged size overflows.
	 */
	class CompAdap extends ComponentAdapter
	{
		public void componentResized(ComponentEvent e)
		{
			// IMPEDISCE DI RIDURRE IL DIALOG SOTTO LE DIMENSIONI MINIME, MANTENENDOLO DENTRO LO SCHERMO
			if ((jdUno.getSize().width < D1_X) || (jdUno.getSize().height < D1_Y))
			{
				// Only the too-small dimension grows: with the 450x350 minimum, a resize to
				// 400x500 becomes 450x500.
				jdUno.setSize(
					Math.max(D1_X, jdUno.getSize().width),
					Math.max(D1_Y, jdUno.getSize().height));

				int winx = jdUno.getLocation().x;
				int winy = jdUno.getLocation().y;

				java.awt.Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();

				// Shifts the dialog so its far edge meets the screen edge, e.g. screen width 1280,
				// x 900, width 450 gives 1350 > 1280, so winx becomes 830.
				if (jdUno.getLocation().x + jdUno.getSize().width > scrSize.width)
					winx = scrSize.width - jdUno.getSize().width;
				if (jdUno.getLocation().y + jdUno.getSize().height > scrSize.height)
					winy = scrSize.height - jdUno.getSize().height;

				// Moves the window only when a coordinate actually changed.
				if ((winx != jdUno.getLocation().x) || (winy != jdUno.getLocation().y))
					jdUno.setLocation(winx, winy);
			}
		}
	}

	public DatiComunicazioneDialog(boolean wiz)
	{
		IS_WIZ=wiz;
		initialize();
	}

	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		// The getters return the cached button instances, so identity comparison with the event
		// source works. If controlla fails the dialog stays open and the flags are unchanged.
		if (e.getSource() == bottoneConferma())
		{
			if (controlla())
			{
				salvaDatiDialogInModel();

				isAnnullato = false;
				isFinish = true;

				jdUno.dispose();
			}
		}

		// The two sources are distinct buttons, so at most one branch runs per event.
		if (e.getSource() == bottoneAnnulla())
		{
			isAnnullato = true;

			jdUno.dispose();
		}
	}

	/**
	 * Creates the cancel button once; later calls return the same instance, which the listener
	 * wiring and the source check in actionPerformed rely on.
	 */
	protected JButton bottoneAnnulla()
	{
		if (bap == null)
		{
			try
			{
				bap = new javax.swing.JButton();
				bap.setName("Annulla");
				bap.setText("Annulla");

		        bap.setSize(86, 27);
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		
		return bap;
	}

	protected JButton bottoneConferma()
	{
		if (bcp == null)
		{
			try
			{
				bcp = new javax.swing.JButton();
				bcp.setName("OK");
				// In wizard mode this reads "Avanti"; in the other mode disegnaDialog relabels it
				// to "OK".
				bcp.setText("Avanti");

		        bcp.setSize(86, 27);
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}
		
		return bcp;
	}

	/**
	 * Checks the fields in on-screen order and stops at the first failure, showing a single error
	 * box. Each value is trimmed and written back first, so the model later receives values
	 * without surrounding spaces.
	 */
	private boolean controlla()
	{
		m_kCampoCognomeNomeDenom.setValore(m_kCampoCognomeNomeDenom.getValore().trim());
		if (m_kCampoCognomeNomeDenom.getValore().trim().length() == 0)
		{
			DialogBox.showDialog(
				App.getWindow(),
				"Campo " + LABEL_COGNOME_NOME_DENOM + " assente",
				"Errore",
				DialogBox.OPT_CONFIRM,
				DialogBox.MSG_ERROR);

			return false;
		}

		m_kCampoIndirizzo.setValore(m_kCampoIndirizzo.getValore().trim());
		if (m_kCampoIndirizzo.getValore().trim().length() == 0)
		{
			DialogBox.showDialog(
				App.getWindow(),
				"Campo " + LABEL_INDIRIZZO + " assente",
				"Errore",
				DialogBox.OPT_CONFIRM,
				DialogBox.MSG_ERROR);

			return false;
		}

		m_kCampoCAP.setValore(m_kCampoCAP.getValore().trim());
		if (m_kCampoCAP.getValore().trim().length() == 0)
		{
			DialogBox.showDialog(
				App.getWindow(),
				"Campo " + LABEL_CAP + " assente",
				"Errore",
				DialogBox.OPT_CONFIRM,
				DialogBox.MSG_ERROR);

			return false;
		}
		// Only the length is checked here, after trimming: "  1234 " becomes "1234", length 4, and
		// is rejected as a format error.
		if (m_kCampoCAP.getValore().trim().length() != 5)
		{
			DialogBox.showDialog(
				App.getWindow(),
				"Campo " + LABEL_CAP + ", formato errato",
				"Errore",
				DialogBox.OPT_CONFIRM,
				DialogBox.MSG_ERROR);

			return false;
		}

		m_kCampoLocalita.setValore(m_kCampoLocalita.getValore().trim());
		if (m_kCampoLocalita.getValore().trim().length() == 0)
		{
			DialogBox.showDialog(
				App.getWindow(),
				"Campo " + LABEL_LOCALITA + " assente",
				"Errore",
				DialogBox.OPT_CONFIRM,
				DialogBox.MSG_ERROR);

			return false;
		}

		m_kCampoProvincia.setValore(m_kCampoProvincia.getValore().trim());
		if (m_kCampoProvincia.getValore().trim().length() == 0)
		{
			DialogBox.showDialog(
				App.getWindow(),
				"Campo " + LABEL_PROVINCIA + " assente",
				"Errore",
				DialogBox.OPT_CONFIRM,
				DialogBox.MSG_ERROR);

			return false;
		}

		return true; 
	}

	/**
	 * Built only once and cached. Each of the five fields is followed by a line marker, so each
	 * occupies its own row, and the percentage strings set its share of the row width.
	 */
	protected JPanel disegnaDialog()
	{
		if (dialogDatiDialog == null)
		{
			try
			{
			    // DIALOG
			    dialogDatiDialog = new JPanel(new BorderLayout());

				// LAYOUT - NORTH - TESTO DESCRITTIVO DI PRESENTAZIONE DATI DI DIALOG
			    JPanel northDatiPanel = new JPanel(new BorderLayout());
				String desc = new String("Indicare i seguenti dati per eventuali comunicazioni:");
				LabelComponent testoIniziale = new LabelComponent(desc, 4, 'L');
				testoIniziale.setFont(new Font("Dialog", Font.PLAIN, 11));
				northDatiPanel.add("West", new JLabel(" "));
				northDatiPanel.add("Center", testoIniziale);


			    // LAYOUT - CENTER - CAMPI DA IMPOSTARE E INFORMAZIONI
			    JPanel centerDatiPanel = new JPanel();
			    FormLayout fl = new FormLayout(5, 5);
			    centerDatiPanel.setLayout(fl);

 				// INTESTATARIO
				m_kCampoCognomeNomeDenom = new FilterInputField("#A000010", LABEL_COGNOME_NOME_DENOM,'A','U', 50);
				m_kCampoCognomeNomeDenom.setToolTipText("Inserire il cognome e il nome, ovvero la denominazione, del destinatario dell'avviso");
				centerDatiPanel.add(m_kCampoCognomeNomeDenom, "100%");
				fl.insertLineMarker(centerDatiPanel);

 				// INDIRIZZO
				m_kCampoIndirizzo = new FilterInputField("#A00001q", LABEL_INDIRIZZO,'A','U', 50);
				m_kCampoIndirizzo.setToolTipText("Inserire l'indirizzo, comprensivo di " +
												 " numero civico, del destinatario dell'avviso");
				centerDatiPanel.add(m_kCampoIndirizzo, "100%");
				fl.insertLineMarker(centerDatiPanel);

 				// CAP
				m_kCampoCAP = new FilterInputField("#A000012", LABEL_CAP ,'N','U', 5, true);
				m_kCampoCAP.setToolTipText("Inserire il codice di avviamento postale del domicilio del destinatario dell'avviso");
				centerDatiPanel.add(m_kCampoCAP, "20%");
				fl.insertLineMarker(centerDatiPanel);

 				// LOCALITÀ
				m_kCampoLocalita = new FilterInputField("#A000013", LABEL_LOCALITA,'A','U', 50);
				m_kCampoLocalita.setToolTipText("Inserire la frazione ovvero comune del domicilio del destinatario dell'avviso");
				centerDatiPanel.add(m_kCampoLocalita, "100%");
				fl.insertLineMarker(centerDatiPanel);

				// PROVINCIA
				m_kCampoProvincia = new ComboProvCom("#A000014", LABEL_PROVINCIA, App.provinceElems, App.provinceVals,'U');
				m_kCampoProvincia.setToolTipText("Inserire la sigla della provincia del domicilio del destinatario dell'avviso");
				centerDatiPanel.add(m_kCampoProvincia, "15%");
				fl.insertLineMarker(centerDatiPanel);


				// LAYOUT - SOUTH - BOTTONI
				JPanel southDatiPanel = new JPanel();
			    FormLayout fl2 = new FormLayout(5, 5);
			    // Wizard mode puts Annulla left and Avanti right with a 40% gap (30+40+30).
			    // Otherwise OK and Chiudi are centred between two 20% spacers (20+30+30+20).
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
					// Calling the getters here also creates the buttons if they do not exist yet.
					bottoneConferma().setText("OK");
					bottoneAnnulla().setText("Chiudi");
		    		fl2.insertSpacing(southDatiPanel, "20%");
					southDatiPanel.add(bottoneConferma(), "30%");
					southDatiPanel.add(bottoneAnnulla(), "30%");
		    		fl2.insertSpacing(southDatiPanel, "20%");
			    }

			    // ASSEMBLAGGIO DEI LAYOUT ALL'INTERNO DEL DIALOG.
				dialogDatiDialog.add("North", northDatiPanel);
				dialogDatiDialog.add("South", southDatiPanel);
				dialogDatiDialog.add("Center", centerDatiPanel);

			    southDatiPanel.doLayout();
			    centerDatiPanel.doLayout();
			    dialogDatiDialog.doLayout();
			    dialogDatiDialog.validate();
			    dialogDatiDialog.repaint();
			}
			catch (java.lang.Throwable ivjExc)
			{
				handleException(ivjExc);
			}
		}

		return dialogDatiDialog;
	}

	public DatiComunicazioni getDatiModel()
	{
		return m_kDatiModel;
	}

	/**
	 * Prints the exception to standard output without rethrowing, so the caller continues
	 * normally.
	 */
	protected void handleException(java.lang.Throwable exception){	
		System.out.println("--------- ECCEZIONE NON TRATTENUTA ---------");
		exception.printStackTrace(System.out);
	}

	/**
	 * Runs only when a stored model exists, and requires the fields already created by
	 * disegnaDialog.
	 */
	private void impostaDatiDialogDaModel()
	{
		m_kCampoCognomeNomeDenom.setValore(m_kDatiModel.m_kIntestatario);    
		m_kCampoIndirizzo.setValore(m_kDatiModel.m_kIndirizzo);
		m_kCampoCAP.setValore(m_kDatiModel.m_kCAP);
		m_kCampoLocalita.setValore(m_kDatiModel.m_kLocalita);
		m_kCampoProvincia.setValore(m_kDatiModel.m_kProvincie);
	}

	/**
	 * Needs jdUno to exist; initialize calls this once per instance, so each listener is
	 * registered once.
	 */
	private void initConnections()
	{
		bottoneConferma().addActionListener(this);
		bottoneAnnulla().addActionListener(this);

		jdUno.addWindowListener(this);
		jdUno.addComponentListener(new CompAdap());
	}

	/**
	 * The order matters: the panel must exist before the model is copied into its fields, and
	 * setVisible must come last because the modal dialog blocks until it is closed.
	 */
	protected void initialize()
	{
		App.getController().changeCardColors("system");

		isEditing = false;

		jdUno = new JDialog(App.getWindow(), TITOLO_DIALOG, true);
		jdUno.setContentPane(disegnaDialog());
		jdUno.setSize(D1_X, D1_Y);
		jdUno.setLocationRelativeTo(App.getWindow());

		// PRENDO GLI ELEMENTI DAL MODELLO. SE ESISTONO
		m_kDatiModel = (DatiComunicazioni)App.getWindow().persistentData.elementAt(PERS_DATI_COMUNIC);
		// A null entry means nothing has been saved yet; a fresh model gives
		// salvaDatiDialogInModel a target.
		if (m_kDatiModel != null)
		{
			// IMPOSTO I DATI DEL DIALOG CON QUELLI SALVATI NEL MODELLO
			impostaDatiDialogDaModel();
		}
		else
		{
			m_kDatiModel = new DatiComunicazioni();
		}

		initConnections();

		isEditing = false;

		jdUno.validate();
		jdUno.repaint();

		// Clears the main window's waiting state before the modal dialog takes over input.
		App.getWindow().setWaiting(false);
		jdUno.setVisible(true);
	}

	public void itemStateChanged(java.awt.event.ItemEvent e) 
	{
	}

	/**
	 * Called only after controlla succeeds, so the copied values are trimmed and the CAP has
	 * exactly five characters.
	 */
	private void salvaDatiDialogInModel()
	{
		m_kDatiModel.m_kIntestatario = m_kCampoCognomeNomeDenom.getValore();    
		m_kDatiModel.m_kIndirizzo = m_kCampoIndirizzo.getValore();
		m_kDatiModel.m_kCAP = m_kCampoCAP.getValore();
		m_kDatiModel.m_kLocalita = m_kCampoLocalita.getValore();
		m_kDatiModel.m_kProvincie = m_kCampoProvincia.getValore();
	}

	public void windowActivated(java.awt.event.WindowEvent e) {}

	public void windowClosed(java.awt.event.WindowEvent e) {}

	/**
	 * Closing the window behaves like Annulla: the model is left untouched and isFinish stays
	 * false.
	 */
	public void windowClosing(java.awt.event.WindowEvent e)
	{
		isAnnullato = true;
		jdUno.dispose();
	}

	public void windowDeactivated(java.awt.event.WindowEvent e) {}
	
	public void windowDeiconified(java.awt.event.WindowEvent e) {}
	
	public void windowIconified(java.awt.event.WindowEvent e) {}
	
	public void windowOpened(java.awt.event.WindowEvent e) {}
}
