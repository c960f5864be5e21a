/*
 * Builds a wizard from two kinds of files under App.PATH/wiz/<wizardDir>, drives Avanti/Indietro
 * navigation through its steps, and draws the step list with branch arrows in a side panel.
 * initializeFlow parses flowWiz.xml with SAX. WizHandler forwards each element to
 * startElement/endElement/endDocument, which ask the subclass's stepToBuild whether conditional
 * blocks apply. They build each kept step with buildStepFromScript from a per-step text script,
 * then shrink flowSteps to the steps actually built. At run time actionPerformed checks fields,
 * records choices in the shared WizardPath and moves currentStep, which paint, getDataField and
 * the record helpers all read; setDialog must be called before navigating.
 */
package zallavo.REGQUOTE.wizard;

import zallavo.REGQUOTE.generale2009.CF;
import zallavo.REGQUOTE.generale2009.ComuniProvincia;
import zallavo.REGQUOTE.generale2009.DataSogei;
import zallavo.REGQUOTE.generale2009.Dichiarazione;
import zallavo.REGQUOTE.generale2009.Util;
import zallavo.REGQUOTE.gui.FormLayout;
import zallavo.REGQUOTE.gui.FormViewer;
import zallavo.REGQUOTE.resources.RecordParser;
import zallavo.REGQUOTE.struct.App;
import zallavo.REGQUOTE.struct.Controller;
import zallavo.REGQUOTE.struct.DataField;
import zallavo.REGQUOTE.swingset.CheckPanel;
import zallavo.REGQUOTE.swingset.ComboInput;
import zallavo.REGQUOTE.swingset.ComboProvCom;
import zallavo.REGQUOTE.swingset.FilterInputField;
import zallavo.REGQUOTE.swingset.FormDateField;
import zallavo.REGQUOTE.swingset.FormSection;
import zallavo.REGQUOTE.swingset.LabelComponent;
import zallavo.REGQUOTE.swingset.OutputField;
import zallavo.REGQUOTE.swingset.RadioPanel;
import zallavo.REGQUOTE.swingset.SingleRadioButton;
import zallavo.REGQUOTE.swingset.ToggleButtonGroup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Besides the navigation buttons, this panel is the action listener of every script-defined button
 * and the item listener of every scripted combo and of the chooser radio panels, so all widget
 * events end up in actionPerformed or itemStateChanged.
 */
public abstract class WizardFlow extends JPanel implements ActionListener, ItemListener {
	// Informazioni sul flusso e sugli step correnti
	protected WizardStep[] flowSteps;
	/**
	 * Index into flowSteps of the step being shown; the navigation code, paint, getDataField,
	 * defaultCheckFields and dataInProperties all read it.
	 */
	protected int currentStep = 0;


	/**
	 * Must be set through setDialog before any navigation, because actionPerformed and endWizard
	 * call it without a null check.
	 */
	public WizardDialog wDialog = null;
	/**
	 * Shared record of the steps visited and the branch chosen at each; actionPerformed writes to
	 * it going forward and replays it going back.
	 */
	public WizardPath wPath = null;


	/**
	 * Only grows: computeWidth raises it to the widest indented step description, and
	 * getPreferredSize reports it as the panel width.
	 */
	protected int MIN_WIDTH = 150;
	protected int MIN_HEIGHT = 400;
	public static int FLOW_FONT_SIZE = 10;
    /**
     * Row height in pixels for one step or title line in paint and getPreferredSize; it is static,
     * so an h_height attribute read by any flow changes it for every instance.
     */
    public static int StepH_HEIGHT=20;

	public Dichiarazione wDichiarazione = null;

    /**
     * The three lock levels are compared by order in defaultCheckFields: anything above LOCK_NONE
     * enables a check, SINGLE needs one filled field, ALL needs every field.
     */
    public final static int LOCK_NONE=0;
    public final static int LOCK_SINGLE=1;
    public final static int LOCK_ALL=2;
    /**
     * Sub-folder of App.PATH/wiz that holds flowWiz.xml, the step scripts and the _recb.properties
     * mapping files.
     */
    private String wizardDir;
    




	/**
	 * With the empty folder name the file paths keep an empty segment between "wiz" and the file
	 * name.
	 */
	public WizardFlow() {
		this("");
	}


	/**
	 * The 10-point font set here is the one computeWidth and paint measure with; flowSteps stays
	 * null until initializeFlow has parsed the XML.
	 */
	public WizardFlow(String wizardDir) {
		this.wizardDir = wizardDir;
		setBackground(Color.black);
		setFont(new Font("Dialog",Font.PLAIN,10));
		wPath = new WizardPath();
	}


	public void actionPerformed(ActionEvent e) {
		// Gestire il passaggio avanti o indietro
		String action = e.getActionCommand();
		// "Avanti" on any step but the last validates and moves forward; on the last step it only
		// closes the wizard.
		if (action.equals("Avanti")) {
			// Se non è l'ultimo step mi muovo in avanti...
			if (currentStep < flowSteps.length-1) {
				// Controllo se posso andare avanti
				String[] response = new String[1];
				// On failure the subclass puts its message in response[0], which is then shown in
				// the dialog together with a beep.
				if (checkFields(response)) {
					// Memorizzo il path
					int choice = 0;
					// A path-chooser step stores only the branch index picked by its radio panel
					// plus the step it came from; any other step has its whole content saved into
					// the path.
					if (flowSteps[currentStep].getEditPane().isPathChooser) {
						choice = flowSteps[currentStep].getEditPane().pathChosen;
						wPath.writeChoice(choice,flowSteps[currentStep].getPreviousStep());
					}
					else
						wPath.write(flowSteps[currentStep], this);



					// Controlli extra
					checkOnNext();

				// Sposto il cursore
					int nextIndex = flowSteps[currentStep].getNextSteps()[Math.max(wPath.getCurrentPathStep().stepChosen,0)];
					// The next step was read from nextSteps using the path's stepChosen, clamped
					// so that a negative value means the first exit: for nextSteps {5,8} and
					// stepChosen 1 the flow goes to step 8, with -1 it goes to 5.
					wPath.cursor++;

					// Mi muovo in avanti
					flowSteps[nextIndex].setPreviousStep(currentStep);
					// The target remembers where it was entered from before currentStep changes,
					// so that Indietro from an unrecorded step can return here.
					currentStep = nextIndex;
					// At the end of the path the step is new and starts cleared; otherwise the
					// step was visited before and moveTo restores what was entered in it.
					if (wPath.isCursorAtTheEnd())
						// Pulisco il nuovo pannello
						flowSteps[currentStep].clearEditPane();
					else
						// Rimuove i pannelli e aggiungo i pannelli del percorso...
						wPath.moveTo(wPath.cursor, flowSteps[currentStep]);

					// Se serve aggiorna i dati (es. riepilogo)
					refreshStepIfNeeded(currentStep);

					// Aggiorno i componenti...
					wDialog.updateNavigation();
				} else {
					// Se non posso andare avanti emetto un beep
					getToolkit().beep();
					// Mostro il messaggio...
					wDialog.showWizMessage(true, response[0]);
                    // Returning here skips the cursor trace printed below for successful moves.
                    return;
				}
			}
			// ...altrimenti posso solamente terminare il Wizard
			else
				endWizard();
			// Trace to standard output after every forward move or wizard end.
			System.out.println("Cursor= "+wPath.cursor+"  Steps= "+wPath.getStepCount());
		}
		else if (action.equals("Indietro")) {
			// At the path end the way back is the step's own previousStep; inside the path it is
			// the previous index stored in the path entry at the cursor.
			if (wPath.isCursorAtTheEnd())
				// Se sono in fondo allora significa che ho scelto una direzione, e ciò comporta l'inserimento
				// dello step precedente al full del percorso...
				currentStep = flowSteps[currentStep].getPreviousStep();
			else
				// Se no, se muovo indietro ricollego il percorso
				currentStep =  wPath.getCurrentPathStep().previous;
			
			// Refresh eventuale dei dati...
			refreshBackStep(currentStep);
			
			// Sposto il cursore...
			wPath.moveTo(wPath.cursor-1, flowSteps[currentStep]);
			// Controlli extra
			checkOnPrevious();

			// Aggiorno i componenti...
			wDialog.updateNavigation();
			System.out.println("Cursor= "+wPath.cursor+"  Steps= "+wPath.getStepCount());
		}
		else if (action.equals("Annulla")) {
                // Any other command goes to specificActions, including script buttons whose
                // command is their label followed by the step number, e.g. "Calcola" on step 3
                // gives "Calcola3".
                wDialog.closeDialog();
		} else
			specificActions(action);
	}
    


	
	
	/**
	 * Empty hook that subclasses may override.
	 */
	protected void addVirtualFields() {
	}


	/**
	 * Builds one step from the text file named after the step description with spaces turned into
	 * underscores, e.g. "Dati anagrafici" reads Dati_anagrafici.txt. Each line has the form
	 * Command(p1;p2;...), and reading stops at FinePannello or end of file. Any exception, such as
	 * a missing file, a bad number or too few ';' tokens, replaces the content with a "Step non
	 * disponibile" placeholder. For a two-exit step that placeholder still offers a two-way radio
	 * choice, so the flow can branch.
	 */
	private WizardStep buildStepFromScript(int[] next, String descrizione, String titolo, boolean hasVirtual, boolean multiChooser) {
		// Definisco il wizardstep di ritorno
		WizardStep wStep = new WizardStep(next,descrizione, titolo);
		// Inserisco flag campi virtuali...
		wStep.hasVirtualFields = hasVirtual;
		// Preparo il layout
		FormLayout fl = new FormLayout(5,5);
		// Layout kept in fl because line breaks and spacings are inserted through it while
		// components are added with percentage-width constraints such as "50%".
		wStep.getEditPane().setLayout(fl);
		// Preparo il font Wizardone
		Font wizardoneFont = new Font("Dialog",Font.PLAIN,14);
		// Inizializzo i vari parametri...
		int numeroStep = 0;
		// NewRadioGroup starts a fresh group and sets newGroupAdded, so the first SingleRadio read
		// after it becomes the group leader.
		ToggleButtonGroup currentTBGroup = null;
		boolean newGroupAdded = false;
		BufferedReader in=null;
		try {
			in = new BufferedReader(new FileReader(App.PATH+"wiz"+File.separator+wizardDir+File.separator+descrizione.replace(' ','_')+".txt"));
			String line;
			// Leggo riga per riga
			while ((line=in.readLine())!=null) {
					line = line.trim();
					// Lines without "(" are ignored; the command is the trimmed text before the
					// first "(".
					if (line.indexOf("(")>-1) {
						String comando = line.substring(0, line.indexOf("(")).trim();
						String parametri;
						if (line.trim().equals(""))
							parametri = "";
						else {
							StringTokenizer stk = new StringTokenizer(line, "(");
							stk.nextToken();
							// Parameters are everything after the first "(" minus the last
							// character, taken to be ")": "Vuoto(50%)" gives "50%".
							String out = line.substring(line.indexOf("(")+1);
							if (out == null)
								parametri = "";
							else
								parametri = out.substring(0,out.length()-1);
						}
						// Step(n;L): n becomes numeroStep, used later for placeholder codes and
						// button commands. The first letter of L picks the lock N, S or A; any
						// other letter leaves lockType unchanged.
						if (comando.equals("Step")) {
							// Valorizza il nome del pannello (step numerico), il tipo di pannello e se attiva o meno le flag virtuali
							StringTokenizer st = new StringTokenizer(parametri,";");
							numeroStep = Integer.parseInt(st.nextToken());
							String appo = st.nextToken().trim(); 
							if (appo.charAt(0) == 'N')
								wStep.getEditPane().lockType = WizardFlow.LOCK_NONE;
							else if (appo.charAt(0) == 'S')
								wStep.getEditPane().lockType = WizardFlow.LOCK_SINGLE;
							else if (appo.charAt(0) == 'A')
								wStep.getEditPane().lockType = WizardFlow.LOCK_ALL;
							// Only steps with two exits can be choosers; a virtual-field step
							// instead records its number in flagIndex so its RadioPannello gets
							// the chooser listeners below.
							if (!multiChooser) 
								// E' un tipo di pannello normale, non pathChooser
								wStep.getEditPane().isPathChooser = false;
							else {
								if (hasVirtual) {
									// E' il pannello con campi virtuali
									wStep.getEditPane().isPathChooser = false;
									wStep.getEditPane().flagIndex = numeroStep;
								}
								else 
									// E' il pannello del composition point...
									wStep.getEditPane().isPathChooser = true;										
							}
						}
						else if (comando.equals("Accapo")) {
							// Hybrid default, se non specificato...
							int gapmask = FormLayout.BOTH_GAPS;
							// Accapo ends a layout line; the optional first letter N, H or V picks
							// no gaps, horizontal or vertical gap, and any other letter or none
							// keeps both gaps.
							if (parametri.length()>0)
								switch (Character.toUpperCase(parametri.charAt(0))) {
									case 'N':
										gapmask = FormLayout.NO_GAPS;
										break;
									case 'H':
										gapmask = FormLayout.H_GAP;
										break;
									case 'V':
										gapmask = FormLayout.V_GAP;
								}
							fl.insertLineMarker(wStep.getEditPane(), gapmask);
						}
						else if (comando.equals("FinePannello")) {
							// Il Layout è congelato
							wStep.getEditPane().doLayout();
							// FinePannello lays the pane out and stops reading, so anything after
							// it in the script is ignored.
							break;
						}
						else if (comando.equals("Vuoto")) {
							// Vuoto hands its raw parameter to the layout as a spacing.
							fl.insertSpacing(wStep.getEditPane(), parametri);
						}
						else if (comando.equals("Etichetta")) {
							// Etichetta(text;size;n[;align-or-font][;font]): the character ¶ in
							// the text becomes a line break and n goes to LabelComponent as an
							// integer.
							StringTokenizer st = new StringTokenizer(parametri,";");
							String descr = st.nextToken();
							String percSize = st.nextToken();
							LabelComponent lc = new LabelComponent(descr.replace('\u00b6','\n'), Integer.parseInt(st.nextToken()));
							if (st.hasMoreTokens()) {
								String appo = st.nextToken();
									// An all-digit token or "WF" is a font: digits give bold
									// Dialog at that point size, "WF" the 14-point plain font. Any
									// other token's first letter sets the horizontal alignment.
									if (Util.isNumericoAssoluto(appo) || appo.equals("WF"))
										// Devo interpretare un font
										if (appo.equals("WF"))
											lc.setFont(wizardoneFont);
										else
											lc.setFont(new Font("Dialog", Font.BOLD, Integer.parseInt(appo)));
									else
										lc.setHorizontalAlign(appo.charAt(0));
								if (st.hasMoreElements()) {
									appo = st.nextToken().trim();
									if (appo.equals("WF"))
										lc.setFont(wizardoneFont);
									else
										lc.setFont(new Font("Dialog", Font.BOLD, Integer.parseInt(appo)));
								}
							}
							wStep.getEditPane().add(lc,percSize);
							lc = null;
						}
						else if (comando.equals("CFAnagrafica")) {
							// CFAnagrafica(code;descr;size;c1;c2;comune;prov;date;sex[;citizenship]):
							// a 16-character input field whose last tokens are the codes of the
							// fields filled from the tax code when focus leaves it.
							StringTokenizer st = new StringTokenizer(parametri,";");
							String code = st.nextToken();
							String descr = st.nextToken();
							String percSize = st.nextToken();
                            // A code of exactly WZ000000 gets the suffix "*99_<step>LST", e.g.
                            // step 3 gives "WZ000000*99_3LST", so each step has its own field
                            // name; the same rewrite appears in every field command below.
                            if(code.trim().equals("WZ000000"))
								code=code+"*99_"+numeroStep+"LST";
                            // A description of a single space stands for no description in this
                            // and the following commands.
                            if(descr.length()==1 && descr.charAt(0)==' ')
                            	descr="";
							final FilterInputField fif1=new FilterInputField(code, descr, st.nextToken().charAt(0), st.nextToken().charAt(0), 16);
							final String com=st.nextToken();
							final String pr=st.nextToken();
							final String dt=st.nextToken();
                            final String ss=st.nextToken();
							String cit=null;
                            if(st.hasMoreTokens())
                                cit=st.nextToken();
							final String citFinal=cit;
							// The anonymous listener captures the final copies of the field codes,
							// which is why they were declared final above.
							fif1.addFocusListener(new FocusAdapter() {
								public void focusLost(FocusEvent e) {
									deduciAnagDaCF(fif1, com, pr, dt, ss, citFinal);
								}
							});
							wStep.getEditPane().add(fif1,percSize);
						}
						else if (comando.equals("SeparaSezione")) {
							StringTokenizer st = new StringTokenizer(parametri,";");
							String descr = st.nextToken();
							String percSize = st.nextToken();
							// SeparaSezione passes whether any token follows the size as its
							// boolean argument.
							FormSection fs = new FormSection(descr.length()==1 && descr.charAt(0)==' '?"":descr,st.hasMoreTokens());
							fs.setFont(wizardoneFont);
							wStep.getEditPane().add(fs,percSize);
							fs = null;
						}
						else if (comando.equals("Bottone")) {
							// Bottone: the first token is skipped, the label also forms the action
							// command with the step number, and clicks reach specificActions
							// through actionPerformed.
							StringTokenizer st = new StringTokenizer(parametri,";");
							st.nextToken();	// Bottone non codificato
							String descr = st.nextToken();
							String percSize = st.nextToken();
							JButton jb = new JButton();
							jb.setText(descr);
							jb.setActionCommand(descr+Integer.toString(numeroStep));
							jb.addActionListener(this);
							if (st.hasMoreElements()) {
								String appo = st.nextToken().trim();
								if (appo.equals("WF"))
									jb.setFont(wizardoneFont);
								else
									jb.setFont(new Font("Dialog", Font.BOLD, Integer.parseInt(appo)));
							}
							wStep.getEditPane().add(jb,percSize);
							jb = null;
						}
						else if (comando.equals("ProgressBar")) {
							// ProgressBar takes only a size and inherits the pane's background
							// colour.
							StringTokenizer st = new StringTokenizer(parametri,";");
							String percSize = st.nextToken();
							JProgressBar jp = new JProgressBar();
							jp.setBackground(wStep.getEditPane().getBackground());
							wStep.getEditPane().add(jp,percSize);
							jp = null;
						}
						else if (comando.equals("CampoInput")) {
							// CampoInput(code;descr;size;c1;c2;maxLength[;font]).
							StringTokenizer st = new StringTokenizer(parametri,";");
							String code = st.nextToken();
							String descr = st.nextToken();
							String percSize = st.nextToken();
							if (descr.length()==1 && descr.charAt(0) == ' ')
								descr = "";
							if(code.trim().equals("WZ000000"))
								code=code+"*99_"+numeroStep+"LST";
							FilterInputField fif = new FilterInputField(code, descr, st.nextToken().charAt(0), st.nextToken().charAt(0), Integer.parseInt(st.nextToken()));
							if (st.hasMoreTokens()) {
								String appo = st.nextToken().trim();
								if (appo.equals("WF"))
									fif.setFont(wizardoneFont);
								else
									fif.setFont(new Font("Dialog", Font.BOLD, Integer.parseInt(appo)));
							}
							wStep.getEditPane().add(fif,percSize);
							fif = null;
						}
						else if (comando.equals("CampoOutput")) {
							// CampoOutput has the same layout as CampoInput but without the length
							// token.
							StringTokenizer st = new StringTokenizer(parametri,";");
							String code = st.nextToken();
							String descr = st.nextToken();
							String percSize = st.nextToken();
							if (descr.length()==1 && descr.charAt(0) == ' ')
								descr = "";
							if(code.trim().equals("WZ000000"))
								code=code+"*99_"+numeroStep+"LST";
							OutputField of = new OutputField(code, descr, st.nextToken().charAt(0), st.nextToken().charAt(0));
							if (st.hasMoreTokens()) {
								String appo = st.nextToken().trim();
								if (appo.equals("WF"))
									of.setFont(wizardoneFont);
								else
									of.setFont(new Font("Dialog", Font.BOLD, Integer.parseInt(appo)));
							}
							wStep.getEditPane().add(of,percSize);
							of = null;
						}
						else if (comando.startsWith("Combo")) {
							// Combo commands share
							// code;descr;size;elements;values;labelPos[;font], but only the
							// command named exactly ComboInput creates a component; the elements
							// token selects a special province or comune combo.
							StringTokenizer st = new StringTokenizer(parametri,";");
							String code = st.nextToken();
							String descr = st.nextToken();
							String percSize = st.nextToken();
							String elements = st.nextToken();
							String values = st.nextToken();
							String codeCorresponted = values;
							char labPos = st.nextToken().charAt(0);
							if (descr.length()==1 && descr.charAt(0) == ' ')
								descr = "";
							ComboInput cmb = null;
							if (comando.equals("ComboInput")) {
								if(code.trim().equals("WZ000000"))
									code=code+"*99_"+numeroStep+"LST";
								if(codeCorresponted.trim().equals("WZ000000"))
									codeCorresponted=codeCorresponted+"*99_"+numeroStep+"LST";
								// For a province combo a values token other than a single space is
								// the code of the dependent comune field. Any text after PROVINCE
								// is cut at positions 12 to 19 and used as the code of a region
								// field.
								if (elements.startsWith("COMBO_PROVINCE")) {
									ComboProvCom cpc = new ComboProvCom(code, descr, App.provinceElems, App.provinceVals, labPos);
									if (!values.equals(" "))
										cpc.setTargetFieldCode(codeCorresponted);
									if (!elements.endsWith("PROVINCE")) {
										String codeRegione = elements.substring(12,20);
										if(codeRegione.trim().equals("WZ000000"))
											codeRegione=codeRegione+"*99_"+numeroStep+"LST";
										cpc.setRegFieldCode(codeRegione);
									}
									cpc.resetList();
									cmb = cpc;
									cpc = null;
								} else if (elements.equals("COMBO_PROV_NASC")) {
									// Works on copies with four extra entries appended, so
									// App.provinceElems and App.provinceVals are left as they are.
									String[] provinceElemsMod = new String[App.provinceElems.length + 4];
									String[] provinceValsMod = new String[App.provinceVals.length + 4];
									System.arraycopy(App.provinceElems,0,provinceElemsMod,0,App.provinceElems.length);
									System.arraycopy(App.provinceVals,0,provinceValsMod,0,App.provinceVals.length);
									provinceElemsMod[App.provinceElems.length] = "PL  Pola";
									provinceElemsMod[App.provinceElems.length+1] = "ZA  Zara";
									provinceElemsMod[App.provinceElems.length+2] = "FU  Fiume";
									provinceElemsMod[App.provinceElems.length+3] = "EE  Stato estero";
									provinceValsMod[App.provinceVals.length] = "PL";
									provinceValsMod[App.provinceVals.length+1] = "ZA";
									provinceValsMod[App.provinceVals.length+2] = "FU";
									provinceValsMod[App.provinceVals.length+3] = "EE";
									ComboProvCom cpc = new ComboProvCom(code, descr, provinceElemsMod, provinceValsMod, labPos);
									cpc.setAcceptSoppressi(true);
									if (!values.equals(" "))
										cpc.setTargetFieldCode(codeCorresponted);
									cmb = cpc;
									cpc = null;
								} else if (elements.equals("COMBO_PROV_RES")) {
									// Residence province list: the App lists plus the
									// foreign-state entry EE only.
									String[] provinceElemsMod = new String[App.provinceElems.length + 1];
									String[] provinceValsMod = new String[App.provinceVals.length + 1];
									System.arraycopy(App.provinceElems,0,provinceElemsMod,0,App.provinceElems.length);
									System.arraycopy(App.provinceVals,0,provinceValsMod,0,App.provinceVals.length);
									provinceElemsMod[App.provinceElems.length] = "EE  Stato estero";
									provinceValsMod[App.provinceVals.length] = "EE";
									ComboProvCom cpc = new ComboProvCom(code, descr, provinceElemsMod, provinceValsMod, labPos);
									if (!values.equals(" "))
										cpc.setTargetFieldCode(codeCorresponted);
									cmb = cpc;
									cpc = null;
								} else if (elements.startsWith("COMBO_COMUNE")) {
									// For a comune combo the values token is the code of its
									// province field, and the eight characters at positions 12 to
									// 19 of the elements token, when present, name the field that
									// receives the catastal code.
									ComboProvCom cpc = new ComboProvCom(code, descr, labPos);
									cpc.setProvFieldCode(codeCorresponted);
									if (!elements.endsWith("COMUNE")) {
										String codeComune = elements.substring(12,20);
										if(codeComune.trim().equals("WZ000000"))
											codeComune=codeComune+"*99_"+numeroStep+"LST";
										cpc.setTargetFieldCode(codeComune);
									}
									cpc.resetList();
									cmb = cpc;
									cpc = null;
								} else
									cmb = new ComboInput(code, descr, elements, values, labPos);
							}
							if (st.hasMoreTokens()) {
								String appo = st.nextToken().trim();
								if (appo.equals("WF"))
									cmb.setFont(wizardoneFont);
								else
									cmb.setFont(new Font("Dialog", Font.BOLD, Integer.parseInt(appo)));
							}
							wStep.getEditPane().add(cmb,percSize);
							// Registered after adding so itemStateChanged can link province,
							// comune and region fields.
							cmb.addItemListener(this);
							cmb = null;
						} else if (comando.equals("RadioPannello")) {
							// RadioPannello(code;descr;labels;values;size;orient[;font-or-kind][;font]):
							// a non-numeric, non-"WF" token turns numeric mode on only if it
							// starts with N.
							StringTokenizer st = new StringTokenizer(parametri,";");
							String code = st.nextToken();
							String descr = st.nextToken();
							String labels = st.nextToken();
							String values = st.nextToken();
							String percSize = st.nextToken();
							if(code.trim().equals("WZ000000"))
								code=code+"*99_"+numeroStep+"LST";
							RadioPanel rp = new RadioPanel(code, descr, labels, values, st.nextToken().charAt(0));
							if (st.hasMoreTokens()) {
								String appo = st.nextToken().trim();
								if (Util.isNumericoAssoluto(appo) || appo.equals("WF")) {
									if (appo.equals("WF"))
										rp.setFont(wizardoneFont);
									else
										rp.setFont(new Font("Dialog", Font.BOLD,  Integer.parseInt(appo)));
								}
								else
									rp.setNumeric(appo.charAt(0)=='N');
								if (st.hasMoreTokens()) {
									appo = st.nextToken().trim();
									if (appo.equals("WF"))
										rp.setFont(wizardoneFont);
									else
										rp.setFont(new Font("Dialog", Font.BOLD,  Integer.parseInt(appo)));
								}
							}
							// Only the radio panel of a chooser step, or the one on the step whose
							// number matches flagIndex, gets both the edit pane and this flow as
							// listeners; the flow repaints so the highlighted arrow follows the
							// selection.
							if (wStep.getEditPane().isPathChooser || wStep.getEditPane().flagIndex == numeroStep) {
	                            rp.setItemListener(this);
								rp.setItemListener(wStep.getEditPane());
							}

							wStep.getEditPane().add(rp,percSize);
							rp = null;
						} else 	if (comando.equals("CheckPannello")) {
							// CheckPannello(code;descr;labels;size;pos[;font]).
							StringTokenizer st = new StringTokenizer(parametri,";");
							String code = st.nextToken();
							String descr = st.nextToken();
							String labels = st.nextToken();
							String percSize = st.nextToken();
							if(code.trim().equals("WZ000000"))
								code=code+"*99_"+numeroStep+"LST";
							CheckPanel cp = new CheckPanel(code, descr, labels, st.nextToken().charAt(0));
							if (st.hasMoreTokens()) {
								String appo = st.nextToken().trim();
								if (appo.equals("WF"))
									cp.setFont(wizardoneFont);
								else
									cp.setFont(new Font("Dialog", Font.BOLD, Integer.parseInt(appo)));
							}
							wStep.getEditPane().add(cp,percSize);
							cp = null;
						} else  if (comando.equals("CampoData")) {
							// CampoData(code;descr;minYear;maxYear;fields;fixedYear;size[;font]);
							// the last constructor argument is whether a font token follows.
							StringTokenizer st = new StringTokenizer(parametri,";");
							String code = st.nextToken();
							String descr = st.nextToken();
							int annoMin = Integer.parseInt(st.nextToken());
							int annoMax = Integer.parseInt(st.nextToken());
							String fieldsGMAtoShow = st.nextToken();
							String fixedAnno = st.nextToken();
							String percSize = st.nextToken();
							if(code.trim().equals("WZ000000"))
								code=code+"*99_"+numeroStep+"LST";
							FormDateField df = new FormDateField(code, descr, annoMin, annoMax, fieldsGMAtoShow, fixedAnno, st.hasMoreTokens());
							if (st.hasMoreTokens()) {
								String appo = st.nextToken().trim();
								if (appo.equals("WF"))
									df.setFont(wizardoneFont);
								else
									df.setFont(new Font("Dialog", Font.BOLD, Integer.parseInt(appo)));
							}
							wStep.getEditPane().add(df,percSize);
							df = null;
						} else  if (comando.equals("NewRadioGroup")) {
							// Opens a new radio group for the SingleRadio lines that follow.
							currentTBGroup = new ToggleButtonGroup();
							newGroupAdded = true;
						} else  if (comando.equals("SingleRadio")) {
							// SingleRadio(code;a;b;size): the two middle tokens go straight to the
							// SingleRadioButton constructor.
							StringTokenizer st = new StringTokenizer(parametri,";");
							String code = st.nextToken();
							if(code.trim().equals("WZ000000"))
								code=code+"*99_"+numeroStep+"LST";
							SingleRadioButton srb = new SingleRadioButton(code, st.nextToken(),st.nextToken());
							srb.setButtonGroup(currentTBGroup);
							if (newGroupAdded) {
								srb.setGroupLeader(true);
								newGroupAdded = false;
							}
							wStep.getEditPane().add(srb,st.nextToken());
							srb = null;
						}
				}
			}
			in.close();
		} catch (Exception ex) {
			// Whatever partial content was added stays and the placeholder follows it. The lock is
			// reset to none so defaultCheckFields never blocks a step that cannot be filled.
			System.out.println("Errore nella generazione degli step da script! step: " + Integer.toString(numeroStep) + " " + descrizione);
			wStep.getEditPane().lockType = WizardFlow.LOCK_NONE;
			fl.insertLineMarker(wStep.getEditPane(), FormLayout.BOTH_GAPS);
			FormSection fs = new FormSection("color");
			wStep.getEditPane().add(fs, "100%");
			fl.insertLineMarker(wStep.getEditPane(), FormLayout.BOTH_GAPS);
			fs = new FormSection("color");
			wStep.getEditPane().add(fs, "100%");
			fl.insertLineMarker(wStep.getEditPane(), FormLayout.BOTH_GAPS);
			LabelComponent lc = new LabelComponent(descrizione,1);
			lc.setHorizontalAlign('C');
			lc.setFont(new Font("Dialog",Font.BOLD,14));
			lc.setForeground(Color.blue);
			wStep.getEditPane().add(lc, "100%");
			fl.insertLineMarker(wStep.getEditPane(), FormLayout.BOTH_GAPS);
			lc = new LabelComponent("Step non disponibile",5);
			lc.setHorizontalAlign('C');
			lc.setFont(new Font("Dialog",Font.BOLD,32));
			lc.setForeground(Color.blue);
			wStep.getEditPane().add(lc, "100%");
			fl.insertLineMarker(wStep.getEditPane(), FormLayout.BOTH_GAPS);
			fs = new FormSection("color");
			wStep.getEditPane().add(fs, "100%");
			fl.insertLineMarker(wStep.getEditPane(), FormLayout.BOTH_GAPS);
			if (multiChooser) {
				wStep.getEditPane().isPathChooser = true;
				// Labels are separated by '*' and map to values 0 and 1, matching the two exits of
				// a branching step.
				RadioPanel rp = new RadioPanel("STEP_ND", "Scelta di direzione", "- 1 - *- 2 -", "0*1", 'V');
				wStep.getEditPane().add(rp,"100%");
				rp.setItemListener(this);
				rp.setItemListener(wStep.getEditPane());
				fl.insertLineMarker(wStep.getEditPane(), FormLayout.BOTH_GAPS);
			}
			fs = new FormSection("color");
			wStep.getEditPane().add(fs, "100%");
			wStep.getEditPane().doLayout();
		} finally {
			// Runs on both paths; chiudi ignores a reader that was never opened.
			chiudi(in);
		}

		return wStep;
	}

	
	/**
	 * Always true here; subclasses may override.
	 */
	public boolean canGoBack() {
		return true;
	}
    /**
     * Must return false and put the message to show in response[0] when the current step may not
     * be left.
     */
    protected abstract boolean checkFields(String[] response);
    protected void checkOnNext() {};
	protected void checkOnPrevious() {};


	/**
	 * True only when dataF's day count is strictly greater than dataI's; equal dates give false.
	 */
	protected boolean compareDates(String dataI, String dataF) {
		DataSogei dataSogei1 = new DataSogei(dataI);
		DataSogei dataSogei2 = new DataSogei(dataF);
		dataSogei2.getGiulianoAnno();
		dataSogei1.getGiulianoAnno();
		long differenza	=  	dataSogei2.getGiulianoAnno()-dataSogei1.getGiulianoAnno();
		int diff			= 	new Long(differenza).intValue();
		if(diff>0) return true;
		return false;
	}


	/**
	 * Uses the same indentation walk as paint, 20 pixels per branch level, so the two must change
	 * together. A description 100 pixels wide at stepX 40 needs 40+3+100 = 143 pixels.
	 */
	public void computeWidth() {
		FontMetrics fm = getFontMetrics(getFont());
		int gap = 3;
		int stepX = 20;
		for(int i=0;i<flowSteps.length;i++) {
			MIN_WIDTH = Math.max(stepX+gap+fm.stringWidth(flowSteps[i].getDescription()),MIN_WIDTH);
			if(flowSteps[i].getNextSteps().length>1) {
				// Scendo di un livello se ho una scelta di percorso
				if (!flowSteps[i].noIndent)
					stepX = (flowSteps[i].getNextSteps()[0]<flowSteps[i].getNextSteps()[1]?stepX+20:stepX-20);
			} else
				// Comportamento on non indentation
				if (flowSteps[i].noIndent)
					stepX = stepX-20;
		}
	}



	/**
	 * Returns "" when the data are acceptable, otherwise the first failing message. The checks run
	 * in order: tax code present, tax code valid, not both a company name and a personal name. A
	 * company name with a 16-character code is also rejected, as 16 characters is the
	 * natural-person form.
	 */
	protected String controlloCfNomeCognDenom(String cf, String nome, String cognome, String denominazione) {	

		if (cf.trim().length()==0)
			return "Attenzione: Inserire il Codice Fiscale!";
		if (!Util.controlloCF(cf.trim()))
			return "Attenzione: Inserire un codice fiscale corretto!";			
		if (denominazione.trim().length()!=0 && (nome.trim().length()!=0 || cognome.trim().length()!=0))
			return "Attenzione: Presenza contemporanea Sez. Persona fisica e Sez. Altri soggetti!";
		if (cf.length()==16 && denominazione.trim().length()!=0)
			return "Attenzione: Presenza contemporanea Sez. Persona fisica e Sez. Altri soggetti!";
		// A company name with a shorter code is accepted without checking names.
		if (denominazione.trim().length()>0)
			return "";

		if (nome.trim().length()==0 || cognome.trim().length()==0)
			return "Attenzione: Inserire tutti i Dati anagrafici!";
		// The CF object is rebuilt from the entered names plus the birth data and sex taken from
		// the code itself; a non-zero return code means the names do not match, with 5 reported as
		// surname and any other as first name.
		if (cf.trim().length()==16) {
			String anno = CF.getAnno(cf);
			int mese = CF.getMeseInt(cf);
			int giorno =CF.getGiornoInt(cf);
			String sesso = CF.getSesso(cf);
			CF codfisc = new CF(cf, cognome.trim(), nome.trim(), anno, mese, giorno, sesso);
			int errore = codfisc.getCfCodiceRitorno();
			if (errore != 0)
				return "Attenzione: Codice fiscale non coerente con il "+(errore==5?"cognome":"nome")+"!";
		}

		return "";
	}




    /**
     * Counts both ends: equal dates give 1, and any span longer than 365 days is capped at 365.
     */
    protected int countDays(String dataI, String dataF) {
		DataSogei dataSogei1 	= 	new DataSogei(dataI);
		DataSogei dataSogei2 	= 	new DataSogei(dataF);
		long giornatePeriodo	=  	dataSogei2.getGiulianoAnno()-dataSogei1.getGiulianoAnno();
		int numGiorni			= 	new Long(giornatePeriodo).intValue();
		if(++numGiorni>365) numGiorni=365;
		return numGiorni;
	}


	/**
	 * Returns the next day as two-digit day, two-digit month, then the year, using fixed month
	 * lengths with 28 for February. Day 31 of month 12 becomes "01", "01" and the year plus one.
	 */
	protected String dayAfterDate(String data) {
		String newDate = new String();
		DataSogei dataSogei = new DataSogei(data);
		int g=dataSogei.getGiorno(), m=dataSogei.getMese(), aa=dataSogei.getAnno();
		int mesi[]={31,28,31,30,31,30,31,31,30,31,30,31};
		g = g + 1;
		// The month from DataSogei must be 1 to 12 to index this table.
		int compGG = mesi[m-1];
		if (g > compGG) {
			m = m + 1;
			g = 1;
			// Passaggio all'anno successivo
			if (m > 12) {
				m = 1;
				aa = aa + 1;
			}
		}
		newDate = (g<10?"0"+g:""+g) + (m<10?"0"+m:""+m) + aa;
		return newDate;
	}

    
	/**
	 * Runs on focus loss of a CFAnagrafica field. It acts only for a 16-character code that CF
	 * accepts, and fills province and comune only when the catastal code is known to
	 * ComuniProvincia. The birth date is written as day, month and "19" plus the two-digit year.
	 * All target fields are looked up by code on the current step.
	 */
	private void deduciAnagDaCF(DataField field, String codComune, String codProv, String codDataNascita, String codSesso, String codCittad) {
		String valcf = field.getValore();
		if(valcf.length()==16 && (new CF(valcf)).getCfCodiceRitorno() == 0) {
				String[] comProv = ComuniProvincia.getComProvDaCodCat(CF.getCodiceCatastale(valcf));
				if (comProv != null) {
					getDataField(codProv).setValore(comProv[1]);
					getDataField(codComune).setValore(comProv[0]);
				}
				String anno 	= 	"19" + CF.getAnno(valcf);
				String mese = 	(CF.getMese(valcf));
				String giorno = 	(CF.getGiorno(valcf));
				getDataField(codDataNascita).setValore(giorno + mese + anno);
				getDataField(codSesso).setValore(CF.getSesso(valcf));
				if (codCittad != null)
					getDataField(codCittad).setValore(CF.getCittadinanza(valcf));
			}
	}


	/**
	 * Counts DataField components of the current step with non-blank values. Under LOCK_ALL with
	 * three fields of which two are filled it fails with "Compilare tutti i dati!"; under
	 * LOCK_NONE it always passes.
	 */
	protected boolean defaultCheckFields(String[] response) {
		int campiRiempiti = 0;
		int totaleCampi = 0;
		WizardEditPane editPane = flowSteps[currentStep].getEditPane();
		for (int i=0; i<editPane.getComponentCount(); i++)
			if (editPane.getComponent(i) instanceof DataField) {
				if (((DataField)editPane.getComponent(i)).getValore().trim().length() > 0)
					campiRiempiti++;
				totaleCampi++;
			}
		if (editPane.lockType>LOCK_NONE)
			if (editPane.lockType==LOCK_SINGLE && campiRiempiti == 0) {
				response[0] = "Inserire almeno un dato!";
				return false;
			}
			else if (editPane.lockType==LOCK_ALL && campiRiempiti != totaleCampi) {
				response[0] = "Compilare tutti i dati!";
				return false;
			}
		return true;
	}
	
	/**
	 * The properties file maps component names to positions in record B, and each matching
	 * DataField on the current step receives the value at that position. If loading fails the
	 * properties stay empty and no field is set.
	 */
	protected void dataInProperties(RecordParser recB) {
		// Carico il file delle properties
		Properties properties = new Properties();
		FileInputStream input = null;
		try {
			input = new FileInputStream(App.PATH+"wiz"+File.separator+wizardDir+File.separator+tipoModelloAnno()+"_recb.properties");
			properties.load(input);
		} catch (IOException e) {
			System.out.println("Errore nella lettura del file properties del rec B");
		} finally {
			chiudi(input);
		}
		WizardEditPane editPane = flowSteps[currentStep].getEditPane();
		for (int i=0; i<editPane.getComponentCount();i++) {
			Component comp = editPane.getComponent(i);
			if (comp instanceof DataField)
				if (properties.containsKey(comp.getName())) 
					((DataField)comp).setValore(recB.prendiValore(Integer.parseInt((String)properties.get(comp.getName()))));
		}
	}

	/**
	 * Resets builtSteps when created, so every parse starts filling flowSteps from slot 0; element
	 * names are passed on by local name.
	 */
	public class WizHandler extends DefaultHandler {
		public WizHandler() {
			builtSteps = 0;
		}
		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			WizardFlow.this.startElement(localName,attributes);
		}
		@Override
		public void endDocument() throws SAXException {
			WizardFlow.this.endDocument();
		}
		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			WizardFlow.this.endElement(localName);
		}
		@Override
		public void processingInstruction(String target, String data) throws SAXException {
		}
	}

	/**
	 * Next free slot in flowSteps while parsing, and at the end the number of steps kept.
	 */
	protected int builtSteps = 0;
	/**
	 * Number of steps skipped so far by false conditions, subtracted from later next_1/next_2
	 * targets.
	 */
	private int stepsNoBuilt = 0;
	protected boolean[] flags;
	protected WizardStep tempStep;
	protected boolean stepToBuild = true;
	/**
	 * Nesting depth of open condition elements, -1 outside any; lastFalseCondition holds the depth
	 * at which building was switched off.
	 */
	private int contCondition = -1;
	private int lastFalseCondition = 0;
	/**
	 * Trims flowSteps to the steps actually built and resets the counters for a later parse; it
	 * relies on the wiz element having allocated the array.
	 */
	public void endDocument() throws SAXException {
		WizardStep[] oldfs = flowSteps;
		flowSteps= new WizardStep[builtSteps];
		System.arraycopy(oldfs, 0, flowSteps, 0, builtSteps);
		builtSteps = 0;
		stepsNoBuilt = 0;
	}
	/**
	 * Building resumes only when the condition that switched it off closes. With a true condition
	 * at depth 0 and a false one at depth 1, steps are skipped until depth 1 ends.
	 */
	public void endElement(String name) throws SAXException {
		if (name.equals("condition")) {
			if (contCondition == lastFalseCondition)
				stepToBuild = true;
			contCondition--;
		}
	}

	public void endWizard(){
        wDialog.closeDialog();
    }
    
	/**
	 * Searches only the direct children of the current step's pane, by component name; returns
	 * null when no DataField has that name.
	 */
	protected DataField getDataField(String cod){
    	int len = flowSteps[currentStep].getEditPane().getComponentCount();
        
    	for(int i=0;i<len;i++) {
    		Component comp = flowSteps[currentStep].getEditPane().getComponent(i);
    		if (comp instanceof DataField)
    			if (comp.getName().equals(cod))
    		        return ((DataField)comp);
    	}
        return null;
	}
	
	public WizardStep[] getFlowSteps() {
		return flowSteps;
	}

	public Dimension getMinimumSize() {
		return new Dimension(120,0);
	}

	/**
	 * One row per step plus one per titled step: 10 steps with 2 titles at 20 pixels give a height
	 * of 240.
	 */
	public Dimension getPreferredSize() {
		int nTit = 0;
		for (int i=0; i<flowSteps.length;i++)
			if (!flowSteps[i].getTitle().equals(""))
				nTit++;
		return new Dimension(MIN_WIDTH,StepH_HEIGHT*(flowSteps.length+nTit));
	}

	/**
	 * Shows the wait cursor while parsing flowWiz.xml, with external entity resolution turned off.
	 * Errors are only printed, leaving flowSteps as the parse left it, and the default cursor is
	 * restored in every case.
	 */
	public void initializeFlow() {

		//inizializza il flow caricando gli step dal xml
		try {

			App.getWindow().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			XMLReader parser = XMLReaderFactory.createXMLReader();
			// Disattiva la risoluzione delle entità esterne
			try {
				parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
				parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException se) {
			}
            WizHandler handler=new WizHandler();
			parser.setContentHandler(handler);
			parser.setErrorHandler(handler);

			FileInputStream input = new FileInputStream(App.PATH+"wiz"+File.separator+wizardDir+File.separator+"flowWiz.xml");

			InputSource source = new InputSource(input);
			try {
				parser.parse(source);
			} finally {
				chiudi(input);
			}

		}catch(Exception ex) {
			System.out.println("Errore nell'inizializzazione del flowWiz");
		}finally {
			App.getWindow().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

	}
	
	/**
	 * With more than one declaration folder the selected model is initialised with its record B;
	 * otherwise record B is set first and model 0 is then switched in.
	 */
	protected void initializeModello() {
		if (App.DICH_DIR.length > 1) {
			App.getController().initializeSelectedModello(0, App.isModUnico[Controller.selectedModello],App.getWindow().savedData.recordB);
		} else {
			App.getController().setRecordB(App.getWindow().savedData.recordB);
			App.getController().changeModello(0,true);
		}
	}
    
	/**
	 * Reacts only to selections. A province combo configures its comune target and region field,
	 * and a comune combo handles its two special entries or sets the catastal code. Any other
	 * source only repaints the flow.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED)
		    if ((Component)e.getSource() instanceof ComboProvCom) {
				FormViewer fv = new FormViewer();
				ComboProvCom cmbSource = (ComboProvCom)e.getSource();
				if (!cmbSource.isComboComune()) {
					ComboProvCom cmbTarget = (ComboProvCom)getDataField(cmbSource.getTargetFieldCode());
					String prov = cmbSource.getValore().trim();
					// The foreign-state province turns the comune combo into a free-text entry of
					// up to 40 alphanumeric characters.
					if (prov.equals("EE") && cmbTarget != null) {
						cmbTarget.setEditableIndex(1);
						cmbTarget.setFormat('A');
						cmbTarget.setMaxLength(40);
						cmbTarget.setDocumentListener(App.getController());
						String descr = (prov.equals("EE")?"Descrizione Stato estero":"Descrizione Comune");
						String[] list = {descr};
						cmbTarget.updateList(list);
		 				cmbTarget.setSelectedIndex(cmbTarget.getEditableIndex());
					} else if (!prov.equals("EE")) {
						// For an ordinary province the comune combo goes back to a fixed list, its
						// own target field is cleared, and the comune list is reloaded for the new
						// province.
						if (cmbTarget != null) {
							cmbTarget.setEditableIndex(-1);
							cmbTarget.setEditable(false);
							if (cmbTarget.getTargetFieldCode() != null) {
								getDataField(cmbTarget.getTargetFieldCode()).setValore("");
							}
							fv.opUpdateComuni(cmbSource, cmbTarget, false);
						}
						// The region field is cleared first and refilled only when a province is
						// actually selected.
						String codcampoReg = cmbSource.getRegFieldCode();
						if (codcampoReg != null) {
							getDataField(codcampoReg).setValore("");
							if (!cmbSource.getValore().trim().equals(""))
			 					getDataField(codcampoReg).setValore(ComuniProvincia.getRegDaProv(cmbSource.getValore()));
						} 
					}
				}
				else if (cmbSource.getSelectedItem().equals("Altri Comuni per la stessa Provincia...")){
					// The "other comuni" entry asks the controller to load the remaining comuni of
					// the linked province.
					Controller.processOperation(this, "opUpdateComuni", new Object[] {(ComboProvCom)getDataField(cmbSource.getProvFieldCode()), cmbSource});
				} else if (cmbSource.getSelectedItem().equals("Selezionare prima la Provincia")) {
					// The prompt entry is reset to index 0 and focus moves to the province combo
					// with its list open.
					cmbSource.hidePopup();
					cmbSource.setSelectedIndex(0);
					ComboProvCom cmbProv = (ComboProvCom)getDataField(cmbSource.getProvFieldCode());
					if (cmbProv != null) {
						cmbProv.requestFocus();
						cmbProv.showPopup();
					}
				} else if (cmbSource.getTargetFieldCode() != null) {
					// The catastal code is looked up only for a real Italian province and a
					// non-blank comune; otherwise the target field is cleared.
					String valProv = getDataField(cmbSource.getProvFieldCode()).getValore();
					if (!valProv.trim().equals("") && !valProv.trim().equals("EE") && !cmbSource.getValore().trim().equals("")) {
			 			String[] catAliq = ComuniProvincia.getCodCatastaleEAliquota(valProv, cmbSource.getValore());
			 			getDataField(cmbSource.getTargetFieldCode()).setValore(catAliq[0]);
					} else
						getDataField(cmbSource.getTargetFieldCode()).setValore("");
				}	
				fv = null;
			} else
			    repaint();
	}

	/**
	 * Draws one row per step and one extra per title, starting half a row down. The current step
	 * is bold yellow and the others white. Branch and skip arrows are drawn, and the indentation
	 * changes by 20 pixels per branch as in computeWidth.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		FontMetrics fm = getFontMetrics(getFont());
		int stepH = StepH_HEIGHT;
		int gap = 3;
		int stepY = stepH/2;
		int stepX = 20;
		boolean noSimpleLink = false;

		Color titStep 		= Color.orange;
		Color selStep		= Color.yellow;
		Color selPath		= Color.yellow;
		Color normStep		= Color.white;
		Color normPath		= Color.gray;

		for(int i=0;i<flowSteps.length;i++) {
			// Titolo
			int nTit = 0;
			// Counts titles up to and including step i, used below to turn a step index into a y
			// coordinate.
			for (int j=0; j<=i; j++)
				if (!flowSteps[j].getTitle().equals(""))
					nTit++;
			if (!flowSteps[i].getTitle().equals("")) {
				g.setColor(titStep);
				g.setFont(new Font(getFont().getFamily(), Font.BOLD, getFont().getSize()));
				g.drawString(flowSteps[i].getTitle(), stepX+gap, stepY+fm.getDescent()-2);
				Point p1 = new Point(stepX+10,stepY+4);
				stepY +=stepH;
				g.setColor(normPath);
				g.drawLine(p1.x, p1.y, stepX+10,stepY-10);
			}
			if (i == currentStep)
				g.setFont(new Font(getFont().getFamily(), Font.BOLD, getFont().getSize()));
			else
				g.setFont(getFont());
			g.setColor((i == currentStep?selStep:normStep));
			g.drawString(flowSteps[i].getDescription(), stepX+gap, stepY+fm.getDescent()-2);
			Point p1 = new Point(stepX+10,stepY+4);
            /* Disegno la frecce*/
			g.setColor(((flowSteps[i].editPane.pathChosen != 0) && (i == currentStep) ? selPath : normPath));
			if(flowSteps[i].getNextSteps().length>1) {
				// Y of the second exit: index times row height, plus titles, plus half a row. With
				// exit 5, one title and 20-pixel rows that is 100+20+10 = 130, then 4 less for a
				// target below the current row or 1 less for one above.
				int jumpY = flowSteps[i].getNextSteps()[1]*stepH+nTit*stepH+stepH/2;
				jumpY+=(jumpY<stepY?1:-2)-2;
				int jumpGap = (flowSteps[i].noIndent?15:10);
				// Draws a bracket on the left from this row to the second exit's row, ending in an
				// arrowhead pointing right.
				g.drawLine(stepX, stepY-1, stepX-jumpGap+1, stepY-1);
				g.drawLine(stepX-jumpGap, stepY-1, stepX-jumpGap, jumpY);
				g.drawLine(stepX+1, jumpY, stepX-jumpGap+1, jumpY);
				g.drawLine(stepX, jumpY, stepX-3, jumpY-2);
				g.drawLine(stepX, jumpY, stepX-3, jumpY+2);
				// Disegno lo skip...
				if (flowSteps[i].getNextSteps()[0] > i+1) {
					// E' una seconda scelta, per cui non dimentico di disegnare lo scavalcamento...
					g.setColor(((flowSteps[i].editPane.pathChosen == 0) && (i == currentStep) ? selPath : normPath));
					// When the first exit is not the next step, a second arrow on the right jumps
					// down to it, and the plain connecting line is suppressed.
					jumpY = flowSteps[i].getNextSteps()[0]*stepH+nTit*stepH+stepH/2;
					jumpGap = 25;
					noSimpleLink = true;
					paintArrow2(g, stepX, stepY, jumpGap, jumpY, stepH);
				} else
					// No skip target arrows e linea centrale
					noSimpleLink = false;

				// Scendo di un livello se ho una scelta di percorso
				if (!flowSteps[i].noIndent)
					stepX = (flowSteps[i].getNextSteps()[0]<flowSteps[i].getNextSteps()[1]?stepX+20:stepX-20);
			} else {
				// Comportamento on skip
				if (flowSteps[i].getNextSteps()[0] > i+1) {
					// è richiesto uno skip di più di uno step ->> disegno il percorso sopra
					g.setColor(((flowSteps[i].editPane.pathChosen == 0) && (i == currentStep) ? selPath : normPath));
					int jumpY = flowSteps[i].getNextSteps()[0]*stepH+nTit*stepH+stepH/2;
					int jumpGap = 25;
					noSimpleLink = true;
					paintArrow2(g, stepX, stepY, jumpGap, jumpY, stepH);
				}
				else
					// Non c'è skip sopra...
					noSimpleLink = false;
				// Comportamento on non indentation
				if (flowSteps[i].noIndent)
					stepX = stepX-20;
			}
			stepY +=stepH;
			g.setColor(((flowSteps[i].editPane.pathChosen == 0) && (i == currentStep) ? selPath : normPath));
			// The plain link to the next row is drawn unless this is the last step or a skip arrow
			// was drawn instead.
			if (i != flowSteps.length-1 && !noSimpleLink)
				g.drawLine(p1.x, p1.y, stepX+10,stepY-10);

		}
	}
	/**
	 * Vertical line at stepX+jumpGap from just below the current row to just above the target row,
	 * ending in a downward arrowhead.
	 */
	public void paintArrow2(Graphics g, int stepX, int stepY, int jumpGap, int jumpY, int stepH) {
		g.drawLine(stepX+jumpGap, stepY+4, stepX+jumpGap, jumpY-9);
		g.drawLine(stepX+jumpGap-2, jumpY-13, stepX+jumpGap, jumpY-10);
		g.drawLine(stepX+jumpGap+2, jumpY-13, stepX+jumpGap, jumpY-10);
 	}
    
    
    /**
     * For each key of the destination mapping file, the value at its source index is copied to its
     * destination index. Every destination key must also exist in the source file, or parsing its
     * index fails. The destination record is filled in place and returned.
     */
    protected RecordParser recbMapping(RecordParser srcRecB, RecordParser dstRecB, String srcCodFornitura) {
    	// Carico i file di properties per fare il mapping del recB...
		Properties srcProperties = new Properties();
		Properties dstProperties = new Properties();
		FileInputStream srcIn = null;
		FileInputStream dstIn = null;
		try {
			srcIn = new FileInputStream(App.PATH+"wiz"+File.separator+wizardDir+File.separator+srcCodFornitura+"_recb.properties");
			srcProperties.load(srcIn);
			dstIn = new FileInputStream(App.PATH+"wiz"+File.separator+wizardDir+File.separator+tipoModelloAnno()+"_recb.properties");
			dstProperties.load(dstIn);
		} catch (IOException e) {
			System.out.println("Errore nella lettura del file properties del rec B");
		} finally {
			chiudi(srcIn);
			chiudi(dstIn);
		}
		
		// Scorro le properties finali per piazzare i corretti valori...
		Enumeration e = dstProperties.keys();
		while (e.hasMoreElements()) {
			// Oggetto coinvolto
			String key = (String)e.nextElement();
			// Indici correlati...
			int indexSrcRecB = Integer.parseInt((String)srcProperties.get(key));
			int indexDstRecB = Integer.parseInt((String)dstProperties.get(key));
			// Piazzo nel rec dei dati il valore desiderato...
			dstRecB.impostaValore(srcRecB.prendiValore(indexSrcRecB),indexDstRecB);
		}
		return dstRecB;		
    }


	/**
	 * Null or a failing close are both silently ignored.
	 */
	private static void chiudi(Closeable c) {
		if (c != null)
			try {
				c.close();
			} catch (IOException e) {
			}
	}

	/**
	 * Hook called on each backward move with the new step index, before the path cursor moves
	 * back.
	 */
	protected void refreshBackStep(int stepIndex) {
	}
    
    
	/**
	 * Hook called after each forward move with the new step index, e.g. to refresh a summary.
	 */
	protected void refreshStepIfNeeded(int stepIndex) {
	}

	public void setDialog(WizardDialog wDialog) {
		this.wDialog = wDialog;
	}
	public void setFlowSteps(WizardStep[] newValue) {
		this.flowSteps= newValue;
	}

	protected abstract void specificActions(String action);
	/**
	 * A step element is built only while no false condition is open. next_1 and next_2 are shifted
	 * down by the number of steps skipped so far, so next_1=7 after 2 skipped steps becomes 5. A
	 * next_1 of -1 is kept as is.
	 */
	public void startElement(String name, Attributes attributes) throws SAXException {
		if (name.equals("step")) {
			if (stepToBuild) {
                boolean multiChooser=false;
                boolean hasVirtualFields=false;
				int nStep[];
				String next1=attributes.getValue("next_1");
				String next2=attributes.getValue("next_2");
                //memorizzo lo step
				if(next2==null)
					nStep = new int[]{Integer.parseInt(next1)==-1?-1:Integer.parseInt(next1)-stepsNoBuilt};
				else {
                    nStep = new int[]{Integer.parseInt(next1)-stepsNoBuilt,Integer.parseInt(next2)-stepsNoBuilt};
					multiChooser=true;
                }
				if(attributes.getValue("hasVirtualFields")!=null)
                    hasVirtualFields=(new Boolean(attributes.getValue("hasVirtualFields")).booleanValue());
				// The name attribute selects the script file; a missing title becomes "", which
				// paint and getPreferredSize treat as no title row.
				tempStep=buildStepFromScript(nStep,attributes.getValue("name"),attributes.getValue("title")!=null?attributes.getValue("title"):"",hasVirtualFields,multiChooser);
				getFlowSteps()[builtSteps++]=tempStep;

				// Attivazione comportamento non autoindent...
                if(attributes.getValue("noIndent")!=null)
					tempStep.noIndent = (new Boolean(attributes.getValue("noIndent"))).booleanValue();
				// Attivazione auto clear...
                if(attributes.getValue("autoClear")!=null)
                    tempStep.autoClear=(new Boolean(attributes.getValue("autoClear"))).booleanValue();
				// The number attribute is required; its absence makes parseInt fail after the step
				// has already been stored.
				tempStep.stepType=Integer.parseInt(attributes.getValue("number"));
			} else {
				stepsNoBuilt++;
			}
		} else if (name.equals("condition")) {
			// Depth is counted for every condition, but a condition is evaluated only while
			// building is on, so conditions nested inside a false one are never asked.
			contCondition++;
			if (stepToBuild) {
				stepToBuild = stepToBuild(attributes.getValue("cond"));
				if (!stepToBuild)
					lastFalseCondition = contCondition;
			}
		} else if (name.equals("wiz")) {
			// Must come before any step: it allocates flowSteps and flags for step_tot entries and
			// may change the shared row height.
			int totalSteps = Integer.parseInt(attributes.getValue("step_tot"));
			flags = new boolean[totalSteps];
			flowSteps = new WizardStep[totalSteps];
			if (attributes.getValue("h_height") != null)
				StepH_HEIGHT = Integer.parseInt(attributes.getValue("h_height"));
		}
	}

	/**
	 * Decides from a condition's cond attribute whether the steps it encloses are built.
	 */
	protected abstract boolean stepToBuild(String cond);
    
	/**
	 * Prefix of the _recb.properties file used by dataInProperties and recbMapping; the default
	 * empty prefix gives "_recb.properties".
	 */
	protected String tipoModelloAnno() {
   		return "";
	}
	
	
	
	

}
