/*
 * Shows a modal Swing dialog where the user picks which kind of subject sends the telematic filing
 * and enters the related tax codes, then stores the choice in a ProfiloIntermediario. Construction
 * does all the work: initialize builds the panel through disegnaDialog, sizes the dialog from the
 * static D1_X and D1_Y that disegnaDialog adjusts, loads the stored profile into the fields, wires
 * the listeners and then blocks in setVisible until the dialog is disposed. While the dialog is
 * open, radio changes go through itemStateChanged to impostaMascheraDaTipoForn, and the confirm
 * button runs controlla before salvaProfiloIntermediari copies the fields into the profile.
 * Callers then read isAnnullato, isFinish and getProfiloIntermediario.
 */
package zallavo.REGQUOTE.gui;

import zallavo.REGQUOTE.generale2009.Util;
import zallavo.REGQUOTE.struct.App;
import zallavo.REGQUOTE.struct.AppConstants;
import zallavo.REGQUOTE.struct.ProfiloIntermediario;
import zallavo.REGQUOTE.swingset.FilterInputField;
import zallavo.REGQUOTE.swingset.LabelComponent;
import zallavo.REGQUOTE.swingset.RadioPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DatiIntermediarioDialog implements ActionListener, WindowListener, ItemListener, AppConstants{
	
	// Variabili statiche
    public static final Font fontBold=new Font("Dialog",Font.BOLD,13);
    public static final Font fontPlain=new Font("Dialog",Font.PLAIN,13);
    
    // Dialog 1
    protected static int D1_X=450;
	protected static int D1_Y=450;
	
	/**
	 * Type codes offered as radio choices. Each one is used as an index into
	 * intestazioniTipoIntermediario and is summed in getTipologiaUtente, so every entry must be a
	 * valid index of that array.
	 */
	protected int[] intermediari={6,10,13};
	/**
	 * Radio headings indexed by type code, with empty strings at unused indexes. This static
	 * initializer calls descrizioneImpostazioneIntermediarioStatic, so it reads App.TIPO_DOCUMENTO
	 * when the class loads, and that array must be filled before this class is first used.
	 */
	public static String[] intestazioniTipoIntermediario={
			"",
			"Soggetto che presenta "+descrizioneImpostazioneIntermediarioStatic()[1]+" per proprio conto",
			"",
			"C.A.F. dipendenti e pensionati",
			"",
			"C.A.F. Imprese",
			"Amministrazione dello Stato",
			"",
			"",
			"Società di un gruppo che invia per conto altre Società",
			"Intermediario",
			"",
			"",
			"Ufficio dell'Agenzia delle Entrate"
	};
	
    protected JDialog jdUno = null;
    private ProfiloIntermediario pi=null;
    
    /**
     * Result flags read by the caller after the modal dialog returns. isAnnullato is set by
     * Annulla and by closing the window; isFinish is set only by a confirmation that passes
     * controlla.
     */
    public boolean isAnnullato=false;
    public boolean isFinish=false;
    
    /**
     * False while initialize loads the stored profile, so the first mask update keeps the loaded
     * values. It is true afterwards, so every later change of type clears the fields.
     */
    private boolean isEditing=false;
	
	protected JPanel dialogSceltaProfilo = null;
	private JButton bci = null;
	private JButton bcp = null;
	private JButton bai = null;
	private JButton bap = null;
	protected RadioPanel tipoForn = null;
	protected FilterInputField campoPrivacyCF=null;
	protected FilterInputField campoCF=null;
	protected FilterInputField numeroCAF=null;
	
	
	/**
	 * Chooses the button row in disegnaDialog: wizard mode shows Annulla then Avanti, otherwise OK
	 * then Chiudi.
	 */
	protected boolean IS_WIZ;
	
	/**
	 * Keeps the dialog at least D1_X by D1_Y. When a resize goes below that, it grows the dialog
	 * back, and if the new size spills past the screen's right or bottom edge it shifts the dialog
	 * left or up. Example: a 450-wide dialog at x 1700 on a 1920-wide screen is moved to x 1470.
	 */
	class CompAdap extends ComponentAdapter {
		public void componentResized(ComponentEvent e) {
			if (jdUno.getSize().width < D1_X || jdUno.getSize().height < D1_Y) {
				jdUno.setSize(Math.max(D1_X, jdUno.getSize().width),
						Math.max(D1_Y, jdUno.getSize().height));
	
				int winx = jdUno.getLocation().x;
				int winy = jdUno.getLocation().y;
				Dimension scrSize = java.awt.Toolkit.getDefaultToolkit()
						.getScreenSize();
	
				if (jdUno.getLocation().x + jdUno.getSize().width > scrSize.width)
					winx = scrSize.width - jdUno.getSize().width;
	
				if (jdUno.getLocation().y + jdUno.getSize().height > scrSize.height)
					winy = scrSize.height - jdUno.getSize().height;
	
				if ((winx != jdUno.getLocation().x)
						|| (winy != jdUno.getLocation().y))
					jdUno.setLocation(winx, winy);
			}
		}
	}
	
	/**
	 * Uses the default type list {6,10,13} and non-wizard mode.
	 */
	public DatiIntermediarioDialog()
	{
		initialize();
	}
	
	public DatiIntermediarioDialog(int[] intermediari)
	{
		this(intermediari,false);
	}
	
	public DatiIntermediarioDialog(int[] intermediari,String[] text)
	{
		this.intermediari=intermediari;
		initialize();
	}
	
	/**
	 * The fields are set before initialize because disegnaDialog reads both while it builds the
	 * panel.
	 */
	public DatiIntermediarioDialog(int[] intermediari,boolean wiz)
	{
		IS_WIZ=wiz;
		this.intermediari=intermediari;
		initialize();
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		// The button getters return cached instances, so comparing by identity matches the same
		// buttons wired in initConnections.
		if (e.getSource() == bottoneConfermaProfilo()) 
		{
			if (controlla()) 
			{
				// Type 01 wipes the tax-code data from the fields and the profile and turns the
				// wizard option in the main window on. Any other type turns that option off. When
				// OPT_ITEM_WIZ_ASK is negative, the option items are not touched. In every case
				// the profile is then saved from the fields and the dialog is closed.
				if(tipoForn.getValore().equals("01"))
				{
					clearDatiIntermediario();
					clearProfiloIntemediario();
					pi.tipoFornitore="01";
					if(App.OPT_ITEM_WIZ_ASK>=0)
					{
						App.getWindow().getOptionItems()[App.OPT_ITEM_WIZ_ASK].setSelected(true);
						App.getWindow().setOptionSelected(App.OPT_ITEM_WIZ_ASK,true);
					}
					jdUno.dispose();
				}
				else if(App.OPT_ITEM_WIZ_ASK>=0)
				{
					App.getWindow().getOptionItems()[App.OPT_ITEM_WIZ_ASK].setSelected(false);
					App.getWindow().setOptionSelected(App.OPT_ITEM_WIZ_ASK,false);
				}
				salvaProfiloIntermediari();
				isAnnullato=false;
				isFinish=true;
				jdUno.dispose();
			}
		}
		
		if (e.getSource() ==bottoneAnnullaProfilo()) 
		{
			 isAnnullato=true;
			 jdUno.dispose();
		}
	}
	
	// Annulla guida Intermediario
	private JButton bottoneAnnullaIntermediario() 
	{
		if (bai == null) 
		{
			try 
			{
				bai = new JButton();
				bai.setName("Annulla");
				bai.setText("Annulla");
				bai.setSize(86, 27);
			} 
			catch (java.lang.Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return bai;
	}

	// Annulla inserimento profilo
	protected JButton bottoneAnnullaProfilo() 
	{
		if (bap == null) 
		{
			try 
			{
				bap = new JButton();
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
	
	// Conferma guida Intermediario
	private JButton bottoneConfermaIntermediario() 
	{
		if (bci == null) 
		{
			try 
			{
				bci = new JButton();
				bci.setName("OK");
				bci.setText("OK");
				bci.setSize(86, 27);
			} 
			catch (java.lang.Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return bci;
	}

	// Conferma inserimento profilo
	protected JButton bottoneConfermaProfilo() 
	{
		if (bcp == null) 
		{
			try 
			{
				bcp = new JButton();
				bcp.setName("OK");
				// Labelled Avanti for wizard mode; disegnaDialog relabels it OK outside the
				// wizard.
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
	 * Clears only the visible fields. The profile object is cleared separately by
	 * clearProfiloIntemediario.
	 */
	private void clearDatiIntermediario()
	{
		if(campoCF!=null)
		{
			campoCF.setText("");
		}
		if(numeroCAF!=null)
		{
			numeroCAF.setText("");
		}
		// Aggiungere in dipendenza del tipo di intermediario.
	}
	
	private void clearProfiloIntemediario()
	{
		pi.cf="";
		pi.ncaf="";
		// Aggiungere in dipendenza del tipo di intermediario.
	}
	
	/**
	 * Validates in order and stops at the first failure, showing an error dialog and returning
	 * false. Values are trimmed and written back into the fields first, so the saved profile holds
	 * the trimmed text.
	 */
	private boolean controlla() 
	{
		// Assumes campoCF exists; disegnaDialog creates it in every branch that does not end the
		// program.
		campoCF.setValore(campoCF.getValore().trim());
		
		// The sender's tax code is checked only when its field was built. It must be present,
		// exactly 16 characters long and accepted by Util.controlloCF, so an 11-character code
		// fails at the length check.
		if(campoPrivacyCF!=null)
		{
			campoPrivacyCF.setValore(campoPrivacyCF.getValore().trim());
			
			if (campoPrivacyCF.getValore().trim().length() == 0) 
			{
				DialogBox.showDialog(App.getWindow(), "Codice Fiscale del soggetto che invia è assente", "Errore", DialogBox.OPT_CONFIRM, DialogBox.MSG_ERROR);
				return false;
			}
			
			if (campoPrivacyCF.getValore().trim().length() != 16) 
			{
				DialogBox.showDialog(App.getWindow(), "Codice Fiscale  del soggetto che invia deve essere di persona fisica ", "Errore", DialogBox.OPT_CONFIRM, DialogBox.MSG_ERROR);
				return false;
			}
			
			if (!Util.controlloCF(campoPrivacyCF.getValore())) 
			{
				DialogBox.showDialog(App.getWindow(), "Codice Fiscale del soggetto che invia è errato", "Errore", DialogBox.OPT_CONFIRM, DialogBox.MSG_ERROR);
				return false;
			}
		}
		
		// Types 01 and 13 skip the second tax code: 01 is saved without it, and 13 receives a
		// fixed value from impostaMascheraDaTipoForn. Type 06 must also pass Util.controlloCN.
		if(!tipoForn.getValore().equals("01") && !tipoForn.getValore().equals("13"))
		{
			if (campoCF.getValore().trim().length() == 0) 
			{
				DialogBox.showDialog(App.getWindow(), "Codice Fiscale assente", "Errore", DialogBox.OPT_CONFIRM, DialogBox.MSG_ERROR);
				return false;
			}
			
			if (!Util.controlloCF(campoCF.getValore())) 
			{
				DialogBox.showDialog(App.getWindow(), "Codice Fiscale errato", "Errore", DialogBox.OPT_CONFIRM, DialogBox.MSG_ERROR);
				return false;
			}
			
			if (tipoForn.getValore().equals("06") && !Util.controlloCN(campoCF.getValore())) 
			{
				DialogBox.showDialog(App.getWindow(), "Codice Fiscale non numerico o errato", "Errore", DialogBox.OPT_CONFIRM, DialogBox.MSG_ERROR);
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Builds two article forms from App.TIPO_DOCUMENTO[0]: index 0 means "one's own document" and
	 * index 1 means "the document". Example: Istanza gives "la propria Istanza" and "l'Istanza". A
	 * type outside the listed ones leaves both entries null.
	 */
	protected String[] descrizioneImpostazioneIntermediario()
	{
		String[] art=new String[2];
		
		if(App.TIPO_DOCUMENTO[0].equals("Istanza") || App.TIPO_DOCUMENTO[0].equals("Attestazione"))
		{
			art[0]="la propria "+App.TIPO_DOCUMENTO[0];
			art[1]="l'"+App.TIPO_DOCUMENTO[0];
		}
		else if(App.TIPO_DOCUMENTO[0].equals("Dichiarazione") || App.TIPO_DOCUMENTO[0].equals("Comunicazione") 
				|| App.TIPO_DOCUMENTO[0].equals("Denuncia") || App.TIPO_DOCUMENTO[0].equals("Domanda") 
				|| App.TIPO_DOCUMENTO[0].equals("Richiesta") )
		{
			art[0]="la propria "+App.TIPO_DOCUMENTO[0];
			art[1]="la "+App.TIPO_DOCUMENTO[0];
		}
		else if(App.TIPO_DOCUMENTO[0].equals("Documento") || App.TIPO_DOCUMENTO[0].equals("Formulario") )
		{
			art[0]="il proprio "+App.TIPO_DOCUMENTO[0];
			art[1]="il "+App.TIPO_DOCUMENTO[0];
		}
		
		return art;
	}
	
	/**
	 * Same result as descrizioneImpostazioneIntermediario, in static form so the static heading
	 * array can call it at class load.
	 */
	protected static String[] descrizioneImpostazioneIntermediarioStatic()
	{
		String[] art=new String[2];
		
		if(App.TIPO_DOCUMENTO[0].equals("Istanza") || App.TIPO_DOCUMENTO[0].equals("Attestazione"))
		{
			art[0]="la propria "+App.TIPO_DOCUMENTO[0];
			art[1]="l'"+App.TIPO_DOCUMENTO[0];
		}
		else if(App.TIPO_DOCUMENTO[0].equals("Dichiarazione") || App.TIPO_DOCUMENTO[0].equals("Comunicazione") 
				|| App.TIPO_DOCUMENTO[0].equals("Denuncia") || App.TIPO_DOCUMENTO[0].equals("Domanda") 
				|| App.TIPO_DOCUMENTO[0].equals("Richiesta") )
		{
			art[0]="la propria "+App.TIPO_DOCUMENTO[0];
			art[1]="la "+App.TIPO_DOCUMENTO[0];
		}
		else if(App.TIPO_DOCUMENTO[0].equals("Documento") || App.TIPO_DOCUMENTO[0].equals("Formulario") )
		{
			art[0]="il proprio "+App.TIPO_DOCUMENTO[0];
			art[1]="il "+App.TIPO_DOCUMENTO[0];
		}
		
		return art;
	}
	
	/**
	 * Builds the panel once and caches it. The top holds the instruction text. The center stacks
	 * the optional privacy field, the type radio panel and the tax-code field, one per line,
	 * through FormLayout line markers. The bottom holds the buttons.
	 */
	protected JPanel disegnaDialog()
	{
		if (dialogSceltaProfilo == null) 
		{
			try 
			{
				dialogSceltaProfilo =new JPanel(new BorderLayout());
				
				JPanel northSceltaProfilo = new JPanel(new BorderLayout());
				String desc="Indicare la tipologia di soggetto responsabile dell'invio telematico";
				LabelComponent testoIniziale = new LabelComponent(desc,4,'L');
				testoIniziale.setFont(new Font("Dialog", Font.PLAIN, 11));
				
				northSceltaProfilo.add("West", new JLabel(" "));
				northSceltaProfilo.add("Center",testoIniziale);
				
				JPanel centerSceltaProfilo = new JPanel();
				FormLayout fl = new FormLayout(5, 5);
				centerSceltaProfilo.setLayout(fl);
				
				// The sender's tax-code field appears only when App.CODICE is listed in
				// App.privacyProfIntermediario.
				if(controllaPrivacy(App.privacyProfIntermediario))
				{
					campoPrivacyCF=new FilterInputField("#A999999","Codice Fiscale del soggetto che invierà "+descrizioneImpostazioneIntermediario()[1],'A','T',16);
					campoPrivacyCF.setToolTipText("indicare il Codice Fiscale del soggetto che invierà il file al servizio Entratel");
					centerSceltaProfilo.add(campoPrivacyCF,"80%");
					fl.insertLineMarker(centerSceltaProfilo);
				}
				
				tipoForn = new RadioPanel("XXX", "",generaStringaIntermediari(),generaStringaValoriIntermediari(),'V');
				centerSceltaProfilo.add(tipoForn,"100%");
				tipoForn.setItemListener(this);
				fl.insertLineMarker(centerSceltaProfilo);
				
				// D1_Y is reset here and raised per branch, so initialize sizes the dialog from
				// the branch taken. With getTipologiaUtente giving 1 for type 6, 2 for 10 and 4
				// for 13, the sums 2, 3, 6 and 7 (every list containing 10) get the long label and
				// height 340, while 1 and 4 get the short label and 300.
				D1_Y=210;
				if(getTipologiaUtente()==6 || getTipologiaUtente()==2 || getTipologiaUtente()==3 || getTipologiaUtente()==7)
				{
					campoCF=new FilterInputField("#A000005","Codice Fiscale soggetto che assume l'impegno a trasmettere "+descrizioneImpostazioneIntermediario()[1],'A','T',16);
					campoCF.setToolTipText("indicare il Codice Fiscale del soggetto abilitato al servizio Entratel");
					centerSceltaProfilo.add(campoCF,"96%");
					fl.insertLineMarker(centerSceltaProfilo);
					D1_Y=340;
				}
				else if(getTipologiaUtente()==1 || getTipologiaUtente()==4)
				{
					campoCF=new FilterInputField("#A000005","Codice Fiscale ",'A','T',16);
					campoCF.setToolTipText("indicare il Codice Fiscale del soggetto abilitato al servizio Entratel");
					centerSceltaProfilo.add(campoCF,"100%");
					fl.insertLineMarker(centerSceltaProfilo);
					D1_Y=300;
				}
				else
				{
					// Any other sum ends the program after the message, such as 0 for an empty
					// list or 5 for types 6 and 13 alone.
					MainWin.showMsgDialog("File di inizializzazione errato (Profili Intermediario).","Errore dell'Applicazione");
					System.exit(0);
				}
								
				JPanel southSceltaProfilo = new JPanel();
				FormLayout fl2 = new FormLayout(5, 5);
				
				if(IS_WIZ)
				{
					southSceltaProfilo.setLayout(fl2);
					southSceltaProfilo.add(UIFactory.getMenuSeparator(),"100%");
					fl2.insertLineMarker(southSceltaProfilo);
					southSceltaProfilo.add(bottoneAnnullaProfilo(),"30%");
					fl2.insertSpacing(southSceltaProfilo, "40%");
					southSceltaProfilo.add(bottoneConfermaProfilo(),"30%");
				}
				else
				{
					southSceltaProfilo.setLayout(fl2);
					southSceltaProfilo.add(UIFactory.getMenuSeparator(),"100%");
					fl2.insertLineMarker(southSceltaProfilo);
					// The shared buttons are relabelled here, so outside wizard mode the confirm
					// button reads OK and the cancel button reads Chiudi.
					bottoneConfermaProfilo().setText("OK");
					bottoneAnnullaProfilo().setText("Chiudi");
					fl2.insertSpacing(southSceltaProfilo, "20%");
					southSceltaProfilo.add(bottoneConfermaProfilo(),"30%");
					southSceltaProfilo.add(bottoneAnnullaProfilo(),"30%");
					fl2.insertSpacing(southSceltaProfilo, "20%");
				}
				
				dialogSceltaProfilo.add("North",northSceltaProfilo);
				dialogSceltaProfilo.add("South",southSceltaProfilo);
				dialogSceltaProfilo.add("Center",centerSceltaProfilo);
				
				southSceltaProfilo.doLayout();
				centerSceltaProfilo.doLayout();
				dialogSceltaProfilo.doLayout();
				dialogSceltaProfilo.validate();
				dialogSceltaProfilo.repaint();
			} 
			catch (java.lang.Throwable ivjExc) 
			{
				handleException(ivjExc);
			}
		}
		return dialogSceltaProfilo;
	}
	
	/**
	 * Case-insensitive search for App.CODICE in the given list; an empty list gives false.
	 */
	protected boolean controllaPrivacy(String[] privacyProfIntermediario)
	{
		for(int i=0;i<privacyProfIntermediario.length;i++)
		{
			if(privacyProfIntermediario[i].equalsIgnoreCase(App.CODICE))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Joins the headings of intermediari with "*" in list order, as the RadioPanel labels. The
	 * default list gives "Amministrazione dello Stato*Intermediario*Ufficio dell'Agenzia delle
	 * Entrate". The trailing separator is removed, so an empty list makes deleteCharAt throw.
	 */
	protected String generaStringaIntermediari()
	{
		StringBuffer sbOut=new StringBuffer();
		
		for(int i=0;i<intermediari.length;i++)
		{
			sbOut.append(intestazioniTipoIntermediario[intermediari[i]]);
			sbOut.append("*");
		}
		
		sbOut.deleteCharAt(sbOut.length()-1);
		
		return sbOut.toString();
	}
	
	/**
	 * Builds the matching values in the same order with the same separator, each code formatted by
	 * Util.formNum with width 2, so label i pairs with value i. The rest of the class compares the
	 * selection with strings such as "06", "10" and "13".
	 */
	protected String generaStringaValoriIntermediari()
	{
		StringBuffer sbOut=new StringBuffer();
		
		for(int i=0;i<intermediari.length;i++)
		{
			sbOut.append(Util.formNum(2,intermediari[i]));
			sbOut.append("*");
		}
		
		sbOut.deleteCharAt(sbOut.length()-1);
		
		return sbOut.toString();
	}
	
	public ProfiloIntermediario getProfiloIntermediario()
	{
		return pi;
	}
	
	/**
	 * Every catch block in this class only reports through here: the stack trace goes to standard
	 * output and execution continues.
	 */
	protected void handleException(java.lang.Throwable exception) 
	{
		System.out.println("--------- ECCEZIONE NON TRATTENUTA ---------");
		exception.printStackTrace(System.out);
	}
	
	/**
	 * Refreshes the form for the selected type. Confirm is enabled only when something is
	 * selected. Type 10 enables the tax-code and CAF fields, 06 enables only the tax code, and any
	 * other type disables both.
	 */
	private void impostaMascheraDaTipoForn() 
	{
		if (tipoForn.getValore().trim().length() == 0)
			bottoneConfermaProfilo().setEnabled(false);
		else
			bottoneConfermaProfilo().setEnabled(true);
		
		// Proprietà Intermediario
		if (tipoForn.getValore().equals("10")) 
		{
			if(campoCF!=null)
			{
				campoCF.setEnabled(true);
			}
			if(numeroCAF!=null)
			{
				numeroCAF.setEnabled(true);
			}
		} 
		// Proprietà Amministrazione dello Stato
		else if (tipoForn.getValore().equals("06")) 
		{
			if(campoCF!=null)
			{
				campoCF.setEnabled(true);
			}
			if(numeroCAF!=null)
			{
				numeroCAF.setEnabled(false);
			}
		} 
		else {
			if(campoCF!=null)
			{
				campoCF.setEnabled(false);
			}
			if(numeroCAF!=null)
			{
				numeroCAF.setEnabled(false);
			}
		}
		
		// Clearing happens only after the first call, so the values loaded by initialize survive.
		if (isEditing) 
		{
			clearDatiIntermediario();
		}
		
		// Ufficio dell'Agenzia delle Entrate: codice fiscale prefissato
		if(tipoForn.getValore().equals("13"))
		{
			campoCF.setValore("06363391001");
		}
		
		isEditing = true;
		tipoForn.repaint();
		jdUno.doLayout();
		jdUno.repaint();
	}
	
	/**
	 * Copies the stored profile into the widgets; fields that were not built are skipped.
	 */
	private void impostaProfiloIntemediario() 
	{
		tipoForn.setValore(pi.tipoFornitore);
		if(this.campoPrivacyCF!=null)
		{
			campoPrivacyCF.setValore(pi.campoPrivacyCF);
		}
		if(campoCF!=null)
		{
			campoCF.setValore(pi.cf);
		}
		if(numeroCAF!=null)
		{
			numeroCAF.setValore(pi.ncaf);
		}
	}
	
	/**
	 * Registers this object on all four buttons, as well as the window and resize listeners.
	 * actionPerformed tells the buttons apart by identity.
	 */
	private void initConnections() 
	{
		bottoneConfermaIntermediario().addActionListener(this);
		bottoneConfermaProfilo().addActionListener(this);
		bottoneAnnullaIntermediario().addActionListener(this);
		bottoneAnnullaProfilo().addActionListener(this);
		jdUno.addWindowListener(this);
		jdUno.addComponentListener(new CompAdap());
	}
	
	/**
	 * Order matters here. disegnaDialog must run before setSize because it sets D1_Y, and the
	 * listeners are added after the profile is loaded. The modal setVisible call blocks until the
	 * dialog is disposed, so the constructor returns only after the user confirms or cancels.
	 */
	protected void initialize()
	{
		App.getController().changeCardColors("system");
		isEditing=false;
		jdUno=new JDialog(App.getWindow(),"Scelta Profilo Utente",true);
		jdUno.setContentPane(disegnaDialog());
		jdUno.setSize(D1_X,D1_Y);
		jdUno.setLocationRelativeTo(App.getWindow());
		// When a profile is present, this is the same object held in persistentData, so
		// salvaProfiloIntermediari updates that stored entry in place. Otherwise a fresh profile
		// is used.
		pi=(ProfiloIntermediario)App.getWindow().persistentData.elementAt(PERS_INTERMEDIARIO);
		if (pi != null)
			impostaProfiloIntemediario();
		else 
		{
			pi = new ProfiloIntermediario();
		}
		initConnections();
		// Reset again so the mask update below does not clear the values just loaded from the
		// profile, whatever the earlier calls left in this flag.
		isEditing=false;
		impostaMascheraDaTipoForn();
		jdUno.validate();
		jdUno.repaint();
		App.getWindow().setWaiting(false);
		jdUno.setVisible(true);
	}
	
	/**
	 * True when type 6 is among the offered types.
	 */
	public boolean isAmmStato()
	{
		for(int i=0;i<intermediari.length;i++)
		{
			if(intermediari[i]==6)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Encodes the offered types as a sum: 6 adds 1, 10 adds 2 and 13 adds 4, so the default list
	 * gives 7. A repeated code adds twice, so {10,10} gives 4.
	 */
	protected int getTipologiaUtente()
	{
		int out=0;
		
		for(int i=0;i<intermediari.length;i++)
		{
			if(intermediari[i]==6)
			{
				out+=1;
			}
			if(intermediari[i]==10)
			{
				out+=2;
			}
			if(intermediari[i]==13)
			{
				out+=4;
			}
		}
		
		return out;
	}
	
	/**
	 * Every radio change refreshes the form.
	 */
	public void itemStateChanged(ItemEvent e) 
	{
		impostaMascheraDaTipoForn();
	}
	
	/**
	 * Fields that were not built are saved as empty strings.
	 */
	private void salvaProfiloIntermediari() 
	{
		pi.tipoFornitore = tipoForn.getValore();
		pi.campoPrivacyCF=campoPrivacyCF!=null ? campoPrivacyCF.getValore() : "";
		pi.cf=campoCF!=null  ? campoCF.getValore() : "";
		pi.ncaf=numeroCAF!=null ? numeroCAF.getValore() : "";
	}
	
	public void windowActivated(WindowEvent e) {
	}
	public void windowClosed(WindowEvent e) {
	}
	/**
	 * Closing through the window frame counts as a cancel.
	 */
	public void windowClosing(WindowEvent e) 
	{
		isAnnullato = true;
		jdUno.dispose();
	}

	public void windowDeactivated(WindowEvent e) {
	}
	public void windowDeiconified(WindowEvent e) {
	}
	public void windowIconified(WindowEvent e) {
	}
	public void windowOpened(WindowEvent e) {
	}
}
