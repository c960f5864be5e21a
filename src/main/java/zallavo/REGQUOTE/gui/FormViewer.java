package zallavo.REGQUOTE.gui;

import zallavo.REGQUOTE.generale2009.BaseTelemCodUffOper;
import zallavo.REGQUOTE.generale2009.ComuniProvincia;
import zallavo.REGQUOTE.generale2009.DicQuadro;
import zallavo.REGQUOTE.generale2009.Dichiarazione;
import zallavo.REGQUOTE.generale2009.Util;
import zallavo.REGQUOTE.modCQS2009.CalcoloImpostaSanzioneInteressi;
import zallavo.REGQUOTE.resources.RecordParser;
import zallavo.REGQUOTE.struct.App;
import zallavo.REGQUOTE.struct.Controller;
import zallavo.REGQUOTE.struct.DataField;
import zallavo.REGQUOTE.struct.EmptyFormException;
import zallavo.REGQUOTE.structCQS.ControllerCQS09;
import zallavo.REGQUOTE.swingset.CheckPanel;
import zallavo.REGQUOTE.swingset.CheckPanelDinamica;
import zallavo.REGQUOTE.swingset.ComboInput;
import zallavo.REGQUOTE.swingset.ComboInputDinamica;
import zallavo.REGQUOTE.swingset.ComboProvCom;
import zallavo.REGQUOTE.swingset.FilterInputField;
import zallavo.REGQUOTE.swingset.FormDateField;
import zallavo.REGQUOTE.swingset.FormSection;
import zallavo.REGQUOTE.swingset.InfoArea;
import zallavo.REGQUOTE.swingset.InputArea;
import zallavo.REGQUOTE.swingset.LabelComponent;
import zallavo.REGQUOTE.swingset.LightButton;
import zallavo.REGQUOTE.swingset.OutputField;
import zallavo.REGQUOTE.swingset.RadioPanel;
import zallavo.REGQUOTE.swingset.SingleRadioButton;
import zallavo.REGQUOTE.swingset.TitleComponent;
import zallavo.REGQUOTE.swingset.ToggleButtonGroup;
import zallavo.REGQUOTE.xmlbind.Telematico;
import zallavo.REGQUOTE.xmlio.XMLIO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultFocusManager;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

/**
 * Main form panel: title on top, a vertically scrolled form built from a descriptor script in the
 * middle, navigation buttons at the bottom. It listens for item changes of province/comune combos,
 * dynamic combos and dynamic check panels, and for the actions of script buttons.
 */
public class FormViewer extends JPanel implements ItemListener, ActionListener {

    private static final long serialVersionUID = -6363748979966168891L;

// attributi dinamici
    protected TitleComponent titlePane;
    protected JScrollPane vertScrollPane;
    protected JPanel panButtons;
    /**
     * A new panel is created at every script load; getFormPane and the data methods always work on
     * the current one.
     */
    protected ScrollableFormPanel form; // container dei componenti del form

    /**
     * Snapshot of the tabbable components in script order, rebuilt by formCreation3Complete and
     * set to null by end(); the focus manager walks this array instead of the container order.
     */
    protected Component[] tabOrderedFields; //array di componenti su cui operare il cursore (TAB)
    protected JButton butPrevious;
    protected JButton butCancel;
    protected JButton butCalc;
    protected JButton butNext;

    protected boolean editing = false; //indica se il form è in editing
    /**
     * While true, listeners skip the reactions meant for user input; the dataIn methods hold it
     * for the whole load of stored values.
     */
    protected boolean editLocked = false; //indica che i valori dei componenti vengono impostati da programma e non dall'utente

    //n° max di pagine moduli in base allo stato attuale della dichiarazione
    protected int maxPage = 0;

    //raccolte di componenti del form secondo un nome
    protected Hashtable<String, Vector<Component>> collections; //di coppie<String name, Vector componenti>

    //stati componenti dinamici
    public static final int NEXT_ENAB = 1;
    /**
     * The button flags are distinct bits and are combined by addition in updateNavigation, e.g. a
     * single page gives 4 + 8 + 16 + 2 + 128 = 158.
     */
    public static final int NEXT_HIDE = 2;
    public static final int NEXT_NEWMOD = 32; //indica se mostrare: "Nuovo modulo"/"Nuovo rigo"
    public static final int CALC_ENAB = 4;
    public static final int CALC_OK = 8;
    public static final int CANC_ENAB = 16;

    public static final int BACK_ENAB = 64;
    public static final int BACK_HIDE = 128;

    /**
     * Crea il form principale ed in particolare i gestori per la navigazione in
     * esso
     */
    public FormViewer() {

// Inizializzazione del form
        setLayout(new BorderLayout(0, 0));

// Viewport (scroll del form)
        vertScrollPane = new JScrollPane();
        vertScrollPane.setBorder(new LightBorder(false));
        // Only vertical scrolling is offered; notifyFocusChange likewise corrects only the
        // vertical position.
        vertScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        vertScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        JPanel tmpPanel = new JPanel(new BorderLayout());
        tmpPanel.add(vertScrollPane);

// inizializza la pulsantiera per la navigazione nel form
        initializeButtonPanel();
        titlePane = new TitleComponent("");
        add(titlePane, BorderLayout.NORTH);
        add(tmpPanel, BorderLayout.CENTER);
        // panButtons is created by initializeButtonPanel, so that call has to come before this
        // add.
        add(panButtons, BorderLayout.SOUTH);
        validate();
    }

    public void cancel() {
    }

    /**
     * Genera le card (schermate moduli) dallo script descrittore della pagina
     *
     * @param fileName il nome del file descrittore dei componenti del form
     */
    public void createCardsFromScript(String fileName) {

// raccoglie il garbage del form precedente e inizia a tener traccia del tempo di creazione
        System.gc();
        long startAt = System.currentTimeMillis();

// Inizializza il Layout Manager dei moduli
        FormLayout fl = new FormLayout();

// contiene i campi form nell'ordine in cui vanno trattati dal cursore (TAB)
        Vector<Component> vTabOrdered = new Vector<Component>();
        FilterInputField f;

        // Creates the new form panel and empties the collections; every command below adds to this
        // panel.
        formCreation1Prepare(fl);

        String comando;
        String parametri;

        ToggleButtonGroup currentTBGroup = null; // gruppo bottoni per le opzioni
        boolean newGroupAdded = false; // segnala al primo radiobutton di iniziare una nuova selezione

        // While set, every line up to the next FineSezione is ignored, including any Sezione line
        // inside, which is then not evaluated.
        String skippingSection = null; //filtra la "Sezione" form

        String collecting = null; //nome della collezione a cui aggiungere i componenti
        int lastVTabSize = 0; //n° comp. tabulabili prima di inserirne uno nuovo: se la dimensione è invariata non era tabulabile

// Legge le dichiarazioni del form dallo script
        BufferedReader in = null;
        // Each line has the form "Comando(p1;p2;...)". Parameters are split on ';' with
        // StringTokenizer, which drops empty tokens, so the script writes a single space for an
        // empty text and the commands below turn it back into "".
        try {
            in = new BufferedReader(new FileReader(fileName));
            String line;

            while ((line = in.readLine()) != null) {
                line = line.trim();

                // Lines without '(' become "EMPTY", so blank lines and plain text are skipped
                // before any other check.
                comando = parseComando(line);

                if (comando.equals("EMPTY")) {
                    continue;
                }

                parametri = parseParameters(line);

                if (comando.equals("FineSezione")) {
                    skippingSection = null;
                } else if (comando.equals("Sezione") && skippingSection == null && !App.getController().evalFormSection(parametri)) {
                    skippingSection = parametri;
                }

                if (skippingSection != null) {
                    continue;
                }

                // Compared after the command has run, to tell whether it added a tabbable
                // component.
                lastVTabSize = vTabOrdered.size();

                // ------------------------------------------------
                if (comando.equals("Collection")) {
                    // Membership in the collection is decided after each command, in the check at
                    // the end of the loop.
                    collecting = parametri;
                } else if (comando.equals("StopCollection")) {
                    collecting = null;
                } else if (comando.equals("Finestra")) {
                    // Finestra(titolo;showEuro;showCampiOutput[;nascondiContatore])

                    StringTokenizer st = new StringTokenizer(parametri, ";");
                    // Finestra(title;euro;output fields[;anything]): only an uppercase 'Y' counts
                    // as yes.
                    titlePane.setTitle(st.nextToken());

                    boolean showEuro = st.nextToken().charAt(0) == 'Y';
                    boolean showCampiOutput = st.nextToken().charAt(0) == 'Y';
                    titlePane.showCampiOutput(showCampiOutput);

                    // Any fourth token hides the counter, whatever its value.
                    if (st.hasMoreTokens()) {
                        titlePane.showCounterText(null);
                    } else {
                        titlePane.showCounterText(getCounterText());
                    }

                    if (showEuro) {
                        LabelComponent lc = new LabelComponent("Indicare gli importi in unit\u00e0 di Euro",
                                2, 'C');
                        lc.setFont(new Font(App.formFont.getFamily(), Font.ITALIC, App.formFont.getSize()));
                        form.add(lc, "100%");
                    }
                } else if (comando.equals("Accapo")) {
                    // Accapo(N|H|V)
                    int gapmask = FormLayout.BOTH_GAPS;
                    // N, H and V, in either case, give NO_GAPS, H_GAP and V_GAP; any other letter
                    // keeps BOTH_GAPS.
                    if (parametri.length() > 0) {
                        switch (Character.toUpperCase(parametri.charAt(0))) {
                            case 'N':
                                gapmask = FormLayout.NO_GAPS;
                                break;
                            case 'H':
                                gapmask = FormLayout.H_GAP;
                                break;
                            case 'V':
                                gapmask = FormLayout.V_GAP;
                                break;
                        }
                    }
                    fl.insertLineMarker(form, gapmask);
                } else if (comando.equals("FinePannello")) {
                    // The form reaches the viewport only here, so components of a script without
                    // FinePannello are built but never shown.
                    formCreation2AddToView();
                } else if (comando.equals("Vuoto")) {
                    // Vuoto(percentuale_spaziatura)
                    fl.insertSpacing(form, parametri);
                } else if (comando.equals("Etichetta")) {
                    // Etichetta(titoloEtichetta;percentuale_dimensione;stile;allineamento)

                    StringTokenizer st = new StringTokenizer(parametri, ";");
                    String descr = st.nextToken();
                    String percSize = st.nextToken();
                    // The pilcrow character in the label text becomes a line break; the third
                    // token is parsed as an integer and throws NumberFormatException if it is not
                    // one.
                    LabelComponent lc = new LabelComponent(descr.replace('\u00b6', '\n'),
                            Integer.parseInt(st.nextToken()));
                    if (st.hasMoreTokens()) {
                        lc.setHorizontalAlign(st.nextToken().charAt(0));
                    }
                    lc.setFont(App.formFont);

                    form.add(lc, percSize);
                    lc = null;
                } else if (comando.equals("SeparaSezione")) {
                    // SeparaSezione(titolo;percentuale_dimensione[;...])

                    StringTokenizer st = new StringTokenizer(parametri, ";");
                    String descr = st.nextToken();
                    String percSize = st.nextToken();
                    // A lone-space title becomes empty; the second argument only tells whether
                    // more tokens follow the size.
                    FormSection fs = new FormSection((descr.length() == 1 && descr.charAt(0) == ' ') ? ""
                            : descr, st.hasMoreTokens());
                    fs.setFont(App.formFont);

                    form.add(fs, percSize);
                    fs = null;
                } else if (comando.equals("CampoInput")) {
                    // CampoInput(codice;descrizione;percentuale_dimensione;formattazione;allineamento;maxDim;toolTip)

                    StringTokenizer st = new StringTokenizer(parametri, ";");
                    String code = st.nextToken();
                    String descr = st.nextToken();
                    String percSize = st.nextToken();
                    if (descr.length() == 1 && descr.charAt(0) == ' ') {
                        descr = "";
                    }
                    char formattazione = st.nextToken().charAt(0);
                    char posizione = st.nextToken().charAt(0);
                    int lunghezza = Integer.parseInt(st.nextToken());
                    String valueToolTipORzero = "";
                    if (st.hasMoreTokens()) {
                        valueToolTipORzero = st.nextToken();
                    }
                    /*
                     * l'ultimo parametro vale "Y" per il campo con zero
                     * ammesso, altrimenti, se presente, è il testo del toolTip
                     */
                    f = new FilterInputField(code, descr, formattazione, posizione, lunghezza, valueToolTipORzero.equals("Y"));
                    f.setFont(App.formFont);

                    if (!valueToolTipORzero.equals("Y") && valueToolTipORzero.trim().length() != 0) {
                        // These delays are set on the shared ToolTipManager, so they apply to
                        // every tooltip of the application: 500 ms before showing, 8000 ms before
                        // hiding.
                        ToolTipManager.sharedInstance().setInitialDelay(500);
                        ToolTipManager.sharedInstance().setDismissDelay(8 * 1000);
                        f.setToolTipText(valueToolTipORzero);
                    }

                    f.getDocument().addDocumentListener(App.getController()); // datanotify ai listeners
                    form.add(f, percSize);
                    vTabOrdered.addElement(f);

                    f = null;
                } else if (comando.equals("CampoInput2")) {
                    // CampoInput2(codice;descrizione;percentuale_dimensione;formattazione;allineamento;maxDim;toolTip)

                    StringTokenizer st = new StringTokenizer(parametri, ";");
                    String code = st.nextToken();
                    String descr = st.nextToken();
                    String percSize = st.nextToken();
                    if (descr.length() == 1 && descr.charAt(0) == ' ') {
                        descr = "";
                    }
                    char formattazione = st.nextToken().charAt(0);
                    char posizione = st.nextToken().charAt(0);
                    int lunghezza = Integer.parseInt(st.nextToken());
                    String valueToolTipORzero = "";
                    if (st.hasMoreTokens()) {
                        valueToolTipORzero = st.nextToken();
                    }
                    /*
                     * l'ultimo parametro vale "Y" per il campo con zero
                     * ammesso, altrimenti, se presente, è il testo del toolTip
                     */
                    f = new FilterInputField(code, descr, formattazione, posizione, lunghezza, valueToolTipORzero.equals("Y"));
                    f.setFont(App.formFont);
                    // Same as CampoInput but disabled from the start; it still takes part in the
                    // TAB order and can still join a collection.
                    f.setEnabled(false);

                    if (!valueToolTipORzero.equals("Y") && valueToolTipORzero.trim().length() != 0) {
                        ToolTipManager.sharedInstance().setInitialDelay(500);
                        ToolTipManager.sharedInstance().setDismissDelay(8 * 1000);
                        f.setToolTipText(valueToolTipORzero);
                    }

                    f.getDocument().addDocumentListener(App.getController()); // datanotify ai listeners
                    form.add(f, percSize);
                    vTabOrdered.addElement(f);

                    f = null;
                } else if (comando.equals("CFAnagrafica")) {
                    // CFAnagrafica(codice;descrizione;percentuale_dimensione;formattazione;allineamento;comune;provincia;data;sesso[;cittadinanza])

                    StringTokenizer st = new StringTokenizer(parametri, ";");
                    String code = st.nextToken();
                    String descr = st.nextToken();
                    String percSize = st.nextToken();
                    if (descr.length() == 1 && descr.charAt(0) == ' ') {
                        descr = "";
                    }
                    // The field length is fixed at 16; the two single characters taken here are
                    // format and alignment.
                    final FilterInputField fif1 = new FilterInputField(code, descr, st.nextToken().charAt(0), st.nextToken().charAt(0), 16);

                    final String com = st.nextToken();
                    final String pr = st.nextToken();
                    final String dt = st.nextToken();
                    final String ss = st.nextToken();
                    // The cittadinanza code is optional and is passed as null when missing.
                    String cit = null;
                    if (st.hasMoreTokens()) {
                        cit = st.nextToken();
                    }
                    final String citFinal = cit;

                    // When the field loses focus the controller receives it together with the
                    // comune, provincia, data and sesso field codes named in the script.
                    fif1.addFocusListener(new FocusAdapter() {

                        public void focusLost(FocusEvent e) {
                            App.getController().deduciAnagDaCF(fif1, com, pr, dt, ss, citFinal);
                        }
                    });

                    fif1.setFont(App.formFont);
                    fif1.getDocument().addDocumentListener(App.getController());
                    form.add(fif1, percSize);

                    vTabOrdered.addElement(fif1);
                } else if (comando.equals("CampoOutput")) {
                    // CampoOutput(codice;descrizione;percentuale_dimensione;formattazione;allineamento)

                    StringTokenizer st = new StringTokenizer(parametri, ";");
                    String code = st.nextToken();
                    String descr = st.nextToken();
                    String percSize = st.nextToken();
                    if (descr.length() == 1 && descr.charAt(0) == ' ') {
                        descr = "";
                    }
                    // Output fields are not put in the TAB order, so they never enter a collection
                    // either.
                    OutputField of = new OutputField(code, descr,
                            st.nextToken().charAt(0), st.nextToken().charAt(0));
                    of.setFont(App.formFont);

                    form.add(of, percSize);
                    of = null;
                } else if (comando.startsWith("Combo")) {
                    // Combo...(code;label;percSize;elementi;valori;labPos[;editIdx;formato;maxLen])

                    StringTokenizer st = new StringTokenizer(parametri, ";");
                    String code, descr, percSize, elements, values;
                    char labPos;
                    code = st.nextToken();
                    descr = st.nextToken();
                    percSize = st.nextToken();
                    elements = st.nextToken();
                    values = st.nextToken();
                    labPos = st.nextToken().charAt(0);
                    if (descr.length() == 1 && descr.charAt(0) == ' ') {
                        descr = "";
                    }
                    ComboInput cmb = null;
                    if (comando.equals("ComboInput")) {
                        // These element names are special keys; any other value is passed to
                        // ComboInput as the element list itself.
                        if (elements.equals("COMBO_CODICI_UFFICIO_OPERATIVI.res")) {
                            String[] codUffEleme = BaseTelemCodUffOper.getInstance().getCodUffEleme();
                            String[] codUffVals = BaseTelemCodUffOper.getInstance().getCodUffVals();
                            cmb = new ComboInput(code, descr, codUffEleme, codUffVals, labPos);
                        } else if (elements.startsWith("COMBO_PROVINCE")) {
                            ComboProvCom cpc = new ComboProvCom(code, descr, App.provinceElems, App.provinceVals, labPos);
                            // A values token made of a single space means no target field.
                            if (!(values.equals(" "))) {
                                cpc.setTargetFieldCode(values);
                                cpc.addItemListener(this);
                            }
                            if (!(elements.endsWith("PROVINCE"))) {
                                // After the 14-character "COMBO_PROVINCE" prefix, characters 14 to
                                // 21 are the region field code.
                                cpc.setRegFieldCode(elements.substring(14, 22));
                                cpc.addItemListener(this);
                            }
                            cpc.resetList();
                            cmb = cpc;
                            cpc = null;
                        } else if (elements.equals("COMBO_PROV_NASC")) {
                            // New arrays with four entries appended, so the shared
                            // App.provinceElems and App.provinceVals stay unchanged.
                            String[] provinceElemsMod = new String[App.provinceElems.length + 4];
                            String[] provinceValsMod = new String[App.provinceVals.length + 4];
                            System.arraycopy(App.provinceElems, 0, provinceElemsMod, 0, App.provinceElems.length);
                            System.arraycopy(App.provinceVals, 0, provinceValsMod, 0, App.provinceVals.length);
                            provinceElemsMod[App.provinceElems.length] = "FU  " + "Fiume";
                            provinceElemsMod[App.provinceElems.length + 1] = "PL  " + "Pola";
                            provinceElemsMod[App.provinceElems.length + 2] = "ZA  " + "Zara";
                            provinceElemsMod[App.provinceElems.length + 3] = "EE  " + "Stato estero";
                            provinceValsMod[App.provinceVals.length] = "FU";
                            provinceValsMod[App.provinceVals.length + 1] = "PL";
                            provinceValsMod[App.provinceVals.length + 2] = "ZA";
                            provinceValsMod[App.provinceVals.length + 3] = "EE";

                            ComboProvCom cpc = new ComboProvCom(code, descr, provinceElemsMod, provinceValsMod, labPos);
                            // Allows suppressed comuni; opUpdateComuni copies this setting to the
                            // dependent comune combo.
                            cpc.setAcceptSoppressi(true);
                            if (!(values.equals(" "))) {
                                cpc.setTargetFieldCode(values);
                                cpc.addItemListener(this);
                            }
                            cmb = cpc;
                            cpc = null;
                        } else if (elements.equals("COMBO_PROV_RES")) {
                            // Same pattern with only the foreign-state entry "EE" appended.
                            String[] provinceElemsMod = new String[App.provinceElems.length + 1];
                            String[] provinceValsMod = new String[App.provinceVals.length + 1];
                            System.arraycopy(App.provinceElems, 0, provinceElemsMod, 0, App.provinceElems.length);
                            System.arraycopy(App.provinceVals, 0, provinceValsMod, 0, App.provinceVals.length);
                            provinceElemsMod[App.provinceElems.length] = "EE  " + "Stato estero";
                            provinceValsMod[App.provinceVals.length] = "EE";

                            ComboProvCom cpc = new ComboProvCom(code, descr, provinceElemsMod, provinceValsMod, labPos);
                            if (!(values.equals(" "))) {
                                cpc.setTargetFieldCode(values);
                                cpc.addItemListener(this);
                            }
                            cmb = cpc;
                            cpc = null;
                        } else if (elements.startsWith("COMBO_COMUNE")) {
                            ComboProvCom cpc = new ComboProvCom(code, descr, labPos);
                            // For comune combos the values token is the code of the province field
                            // that drives the list.
                            cpc.setProvFieldCode(values);
                            if (!(elements.endsWith("COMUNE"))) {
                                // After the 12-character "COMBO_COMUNE" prefix, characters 12 to
                                // 19 are the code of the field that receives the cadastral code.
                                cpc.setTargetFieldCode(elements.substring(12, 20));
                            }
                            cpc.resetList();
                            // Always registered, so choosing a comune reaches itemStateChanged.
                            cpc.addItemListener(this);
                            cmb = cpc;
                            cpc = null;
                        } else {
                            cmb = new ComboInput(code, descr, elements, values, labPos);
                        }
                    } else if (comando.equals("ComboEdit")) {
                        cmb = new ComboInput(code, descr, elements, values, labPos);
                        // ComboEdit needs three more tokens: editable index, format character and
                        // maximum length.
                        cmb.setEditableIndex(Integer.parseInt(st.nextToken()));
                        cmb.setFormat(st.nextToken().charAt(0));
                        cmb.setMaxLength(Integer.parseInt(st.nextToken()));
                        cmb.setDocumentListener(App.getController()); // datanotify ai listeners
                    } else if (comando.equals("ComboInputDinamica")) {
                        ComboInputDinamica cid = new ComboInputDinamica(code, descr, elements, labPos);
                        cid.updateList();
                        cid.addItemListener(this);
                        cmb = cid;
                        cid = null;
                    }
                    cmb.setFont(App.formFont);
                    // Every combo also notifies the controller; the listener on this panel only
                    // handles dependent fields.
                    cmb.addItemListener(App.getController()); // datanotify ai listeners
                    form.add(cmb, percSize);
                    vTabOrdered.addElement(cmb);

                    cmb = null;
                } else if (comando.equals("RadioPannello")) {
                    // RadioPannello(code;descr;elements;values;percSize;labPos[;numeric])

                    StringTokenizer st = new StringTokenizer(parametri, ";");
                    String code = st.nextToken();
                    String descr = st.nextToken();
                    String labels = st.nextToken();
                    String values = st.nextToken();
                    String percSize = st.nextToken();
                    RadioPanel rp = new RadioPanel(code, descr, labels, values, st.nextToken().charAt(0));
                    if (st.hasMoreTokens()) {
                        // Only 'N' makes the panel numeric; any other character clears the flag.
                        rp.setNumeric(st.nextToken().charAt(0) == 'N');
                    }
                    rp.setFont(App.formFont);
                    rp.setItemListener(App.getController());

                    form.add(rp, percSize);
                    vTabOrdered.addElement(rp);

                    rp = null;
                } else if (comando.equals("CheckPannello")) {
                    // CheckPannello(code;label;labels;percSize;labPos)

                    StringTokenizer st = new StringTokenizer(parametri, ";");
                    String code = st.nextToken();
                    String descr = st.nextToken();
                    String labels = st.nextToken();
                    String percSize = st.nextToken();
                    CheckPanel cp = new CheckPanel(code, descr, labels, st.nextToken().charAt(0));
                    cp.setFont(App.formFont);
                    cp.setItemListener(App.getController());

                    form.add(cp, percSize);
                    vTabOrdered.addElement(cp);

                    cp = null;
                } else if (comando.equals("CheckPannelloDinamica")) {
                    // CheckPannelloDinamica(code;label;codeOutputLinked;valuesTrueFalse;labels;percSize;labPos)

                    StringTokenizer st = new StringTokenizer(parametri, ";");
                    final String code = st.nextToken();
                    final String descr = st.nextToken();
                    String codeOutput = st.nextToken();
                    String valuesTrueFalse = st.nextToken();
                    String labels = st.nextToken();
                    String percSize = st.nextToken();
                    char labelPos = st.nextToken().charAt(0);

                    CheckPanelDinamica cpd = null;
                    cpd = new CheckPanelDinamica(code, descr, codeOutput, valuesTrueFalse, labels, labelPos);
                    cpd.setFont(App.formFont);
                    cpd.setItemListener(this);
                    form.add(cpd, percSize);
                    vTabOrdered.addElement(cpd);
                    cpd = null;
                } else if (comando.startsWith("CampoData")) {
                    // CampoData(code;label;annoMin;annoMax;campiGMA;annoFisso;percSize[;...])

                    StringTokenizer st = new StringTokenizer(parametri, ";");
                    String code = st.nextToken();
                    String descr = st.nextToken();
                    int annoMin = Integer.parseInt(st.nextToken());
                    int annoMax = Integer.parseInt(st.nextToken());
                    String fieldsGMAtoShow = st.nextToken();
                    String fixedAnno = st.nextToken();
                    String percSize = st.nextToken();

                    // The last argument only tells whether tokens follow the size.
                    FormDateField df = new FormDateField(code, descr, annoMin,
                            annoMax, fieldsGMAtoShow, fixedAnno, st.hasMoreTokens());
                    // componenti out non modificabile dall'utente
                    if (comando.equals("CampoDataOutput")) {
                        df.setEnabled(false);
                    }
                    df.setFont(App.formFont);

                    df.addChangeListener(App.getController());

                    form.add(df, percSize);
                    vTabOrdered.addElement(df);

                    df = null;
                } else if (comando.equals("NewRadioGroup")) {
                    // The next SingleRadio becomes the group leader; radios placed before any
                    // NewRadioGroup get a null group.
                    currentTBGroup = new ToggleButtonGroup();
                    newGroupAdded = true;
                } else if (comando.equals("SingleRadio")) {
                    // SingleRadio(tre parametri del pulsante;percSize)

                    StringTokenizer st = new StringTokenizer(parametri, ";");
                    SingleRadioButton srb = new SingleRadioButton(st.nextToken(),
                            st.nextToken(), st.nextToken());
                    srb.setButtonGroup(currentTBGroup);
                    srb.addItemListener(App.getController());

                    if (newGroupAdded) {
                        srb.setGroupLeader(true); //primo bottone del gruppo
                        newGroupAdded = false;
                    }

                    srb.setFont(App.formFont);

                    // The fourth token is the size.
                    form.add(srb, st.nextToken());
                    vTabOrdered.addElement(srb);
                    srb = null;
                } // ------------------------------------------------
                else if (comando.equals("CampoText")) {
                    // CampoText(code;percSize)
                    StringTokenizer st = new StringTokenizer(parametri, ";");
                    String code = st.nextToken();
                    String percSize = st.nextToken();
                    // Read-only area: no document listener and not in the TAB order, so it never
                    // joins a collection.
                    InputArea ia = new InfoArea();
                    ia.setFont(App.formFont);
                    ia.setName(code);
                    form.add(ia, percSize);
                    ia = null;
                } else if (comando.equals("InputText")) {
                    // InputText(code;percSize)
                    StringTokenizer st = new StringTokenizer(parametri, ";");
                    String code = st.nextToken();
                    String percSize = st.nextToken();
                    InputArea ia = new InputArea();
                    ia.setFont(App.formFont);
                    ia.setName(code);
                    ia.getDocument().addDocumentListener(App.getController());
                    form.add(ia, percSize);
                    vTabOrdered.addElement(ia);
                    ia = null;
                } else if (comando.equals("Bottone")) {
                    // Bottone(code;descrizione;percentuale_dimensione)

                    StringTokenizer st = new StringTokenizer(parametri, ";");
                    String code = st.nextToken();
                    String descr = st.nextToken();
                    String percSize = st.nextToken();
                    LightButton lbt = new LightButton(descr, "", null);
                    // The code becomes the action command matched in actionPerformed.
                    lbt.setActionCommand(code);
                    lbt.setFont(App.formFont);
                    lbt.addActionListener(this);
                    form.add(lbt, percSize);
                    vTabOrdered.addElement(lbt);

                    lbt = null;
                }

                // ------------------------------------------------
                if (collecting != null && vTabOrdered.size() > lastVTabSize) {
                    // se è stato aggiunto un comp. tabulabile e c'è una collezione attiva
                    Vector<Component> vobj = collections.get(collecting); // recupera il vettore da usare
                    if (vobj == null) {
                        vobj = new Vector<Component>();
                        collections.put(collecting, vobj);
                    }

                    // Each command adds at most one tabbable component, so the last element is the
                    // one just added.
                    vobj.addElement(vTabOrdered.lastElement()); // aggiunge il componente alla collezione
                }
            }

            in.close();
        } catch (IOException ex) {
            // The error is only printed; the form is completed below with whatever was read up to
            // that point.
            System.out.println("Errore nella generazione delle card da script!");
        }

        // Runs even after a read error, so tab order and navigation always match the components
        // actually built.
        formCreation3Complete(fl, vTabOrdered);
        System.out.println("timing:" + (System.currentTimeMillis() - startAt));
    }

    /**
     * Crea il Focus manager per questo form
     *
     * @return un oggetto focus manager per il form
     */
    public FocusManager createFormFocusManager() {
        return new FormFocusManager();
    }

    /**
     * Passa al visualizzatore del form i dati recuperati dalla dichiarazione
     *
     * @see Dichiarazione
     * @param dich la dichiarazione da cui prendere i dati da inserire nel form
     */
    public void dataIn(Dichiarazione dich) {

// se è un editor di un nodo di tipo multirigo...
        if (App.getCurrentNode().isMultiRigo()) {
            NodeObject currNode = App.getCurrentNode();
            editLocked = true;  // per evitare che i listener dei componenti reagiscano
            // ai valori impostati da programma
            boolean isFormEmpty = true;
            // The multirow key is the field name with the row number in characters 2-4, followed
            // by the module number; the row comes from this node, the module from its folder.
            String currentModulo = Util.formNum(8, currNode.getQuadro().getFolderQuadri().evaluateIndex());
            int riga = currNode.getQuadro().evaluateIndex();
            String currentRiga = Util.formNum(3, riga);

            for (int i = 0, compCount = form.getComponentCount(); i < compCount; i++) {
                Component comp = form.getComponent(i);
                if (comp instanceof DataField) {
                    String cod = getCodiceMultiRiga(comp.getName(), currentRiga) + currentModulo;
                    // A stored "0" is shown as an empty field.
                    String value = dich.prendiValoreCampo(cod);
                    ((DataField) comp).setValore((value.equals("0")) ? "" : value);
                    if (isFormEmpty && value.length() > 0 && !value.equals("0")) {
                        isFormEmpty = false; // controlla se ci sono valori di input validi
                    }
                }
            }
            editLocked = false;

            // Fields of the SoloRigo1 collection are editable only on row 1; since multirow
            // dataOut writes only enabled fields, other rows never store them.
            boolean enabRigo1 = (riga == 1);
            Vector rigo1Flds = getFieldsCollection("SoloRigo1");
            // null when the script defines no such collection.
            if (rigo1Flds != null) {
                for (int i = 0, len = rigo1Flds.size(); i < len; i++) {
                    Component fld = (Component) rigo1Flds.elementAt(i);
                    fld.setEnabled(enabRigo1);
                }
            }

// se è un editor di un nodo qualunque...
        } else {
            editLocked = true;
            boolean isFormEmpty = true;
            String currentModulo = Util.formNum(8, App.getCurrentNode().getQuadro().evaluateIndex());

            for (int i = 0, compCount = form.getComponentCount(); i < compCount; i++) {
                Component comp = form.getComponent(i);
                if (comp instanceof DataField) {
                    // Here the key is the field name followed by the node's own module number.
                    String value = dich.prendiValoreCampo(Util.formStr(16, comp.getName() + currentModulo, 'R'));
                    ((DataField) comp).setValore((value.equals("0")) ? "" : value);
                    if (isFormEmpty && value.length() > 0 && !value.equals("0")) {
                        isFormEmpty = false; // controlla se ci sono valori di input validi
                    }
                }
            }

            editLocked = false;
        }
    }

    /**
     * Aggiorna il visualizzatore del form dal record passato
     *
     * @see RecordParser
     *
     * @param recb il record con i dati da mostrare nel form, indicizzati dalla
     * posizione contenuta nel nome del campo
     */
    public void dataIn(RecordParser recb) {
        editLocked = true;
        boolean isFormEmpty = true;

        for (int i_com = 0, compCount = form.getComponentCount(); i_com < compCount; i_com++) {
            Component comp = form.getComponent(i_com);
            if (comp instanceof DataField) {
                // The name from its sixth character on is the numeric position in the record; a
                // non-numeric tail throws NumberFormatException.
                int indexPos = Integer.parseInt(comp.getName().substring(5));
                String value = recb.prendiValore(indexPos);
                // Any numeric value equal to zero is shown empty.
                if (Util.numerico(value) && Util.valoreDouble(value) == 0) {
                    value = "";
                }
                ((DataField) comp).setValore(value);
                if (isFormEmpty && value.length() > 0) {
                    isFormEmpty = false;
                }
            }
        }

        editLocked = false;
    }

    /**
     * Passa al modello in memoria i dati recuperati dal form
     *
     * @see Dichiarazione
     *
     * @param dich il modello in memoria in cui si vogliono salvare le modifiche
     * effettuate nel form
     */
    public void dataOut(Dichiarazione dich) {
        String nomeCampo;

// se è un editor di un nodo di tipo multirigo...
        if (App.getCurrentNode().isMultiRigo()) {
            NodeObject currNode = App.getCurrentNode();
            boolean isFormEmpty = true;
            int riga = currNode.getQuadro().evaluateIndex();
            String currentModulo = Util.formNum(8, App.getCurrentNode().getQuadro().getFolderQuadri().evaluateIndex());
            String currentRiga = Util.formNum(3, riga);
            for (int i = 0, compCount = form.getComponentCount(); i < compCount; i++) {
                Component comp = form.getComponent(i);
                // In multirow mode disabled fields are not written at all.
                if (comp.isEnabled() && comp instanceof DataField) {
                    nomeCampo = getCodiceMultiRiga(comp.getName(), currentRiga) + currentModulo;
                    String value = ((DataField) comp).getValore().trim();
                    int scriviRet = dich.scriviValoreCampo(nomeCampo, value, ((DataField) comp).isAcceptZero());
                    // A return of 0 or 1 from scriviValoreCampo counts as a stored value; output
                    // fields and disabled fields never count.
                    if ((scriviRet == 0 || scriviRet == 1)
                            && isFormEmpty && comp.isEnabled() && !(comp instanceof OutputField)) {
                        isFormEmpty = false;
                    }
                }
            }

            // An empty page of a multipage form asks the controller to remove the node; a filled
            // page past maxPage makes it recount the pages.
            if (isMultiPageForm()) {
                if (isFormEmpty) {  // per nodi vuoti in un DicQuadro multirigo
                    // segnala all'editor di eliminare il nodo al termine del suo lavoro
                    App.getController().removeEmptyNode = true;
                } else if (riga > maxPage) {
                    maxPage = App.getController().getMaxFormPage(dich);
                }
            }

// se è un editor di un nodo qualunque...
        } else {
            boolean isFormEmpty = true;
            int mod = App.getCurrentNode().getQuadro().evaluateIndex();
            String currentModulo = Util.formNum(8, mod);
            for (int i = 0, compCount = form.getComponentCount(); i < compCount; i++) {
                Component comp = form.getComponent(i);
                // Unlike the multirow branch, disabled fields are written too.
                if (comp instanceof DataField) {
                    nomeCampo = Util.formStr(16, comp.getName() + currentModulo, 'R');
                    String value = ((DataField) comp).getValore().trim();
                    int scriviRet = dich.scriviValoreCampo(nomeCampo, value, ((DataField) comp).isAcceptZero());
                    if ((scriviRet == 0 || scriviRet == 1)
                            && isFormEmpty && comp.isEnabled() && !(comp instanceof OutputField)) {
                        isFormEmpty = false;
                    }
                }
            }

            if (isMultiPageForm()) {
                if (isFormEmpty) { // per nodi vuoti in un DicQuadro multimodulo
                    // segnala all'editor di eliminare il nodo al termine del suo lavoro
                    App.getController().removeEmptyNode = true;
                } else if (mod > maxPage) {
                    maxPage = App.getController().getMaxFormPage(dich);
                }
            }
        }

    }

    /**
     * Passa al record i dati presenti nel form
     *
     * @param recb il record in cui scrivere i dati del form attuale
     *
     * @see RecordParser
     */
    public void dataOut(RecordParser recb) {
        boolean isFormEmpty = true;

        for (int i = 0, compCount = form.getComponentCount(); i < compCount; i++) {
            Component comp = form.getComponent(i);
            if (comp instanceof DataField) {
                String value = ((DataField) comp).getValore().trim();
                if (value.length() > 0) {
                    if (isFormEmpty) {
                        isFormEmpty = false;
                    }
                } else if (((DataField) comp).isNumeric()) {
                    // Counterpart of dataIn: an empty numeric field is stored as "0".
                    value = "0";
                }
                // Same naming rule as dataIn: characters from index 5 on are the record position.
                recb.impostaValore(value, Integer.parseInt(comp.getName().substring(5)));
            }
        }
    }

    /**
     * Elimina il nodo di modulo (o rigo) vuoto spostandosi sul nodo adiacente
     */
    public void deletingEmptyModuloNode(NodeObject node, Dichiarazione dich) {

// se è un editor di un nodo di tipo multirigo...
        if (App.getCurrentNode().isMultiRigo()) {
            // Both branches mark the quadro as not filled; the multirow branch always ends with
            // EmptyFormException, the other one unless the controller is in anagrafica mode.
            NodeObject node2BRemoved = node;
            NodeObject folder = (NodeObject) node2BRemoved.getParent();

            String modulo = Util.formNum(8, node2BRemoved.getQuadro().getFolderQuadri().evaluateIndex());
            int removedRiga = node2BRemoved.getQuadro().evaluateIndex();

            // Row 1 cannot move back: it moves forward only if the folder has another row,
            // otherwise the node stays.
            if (removedRiga > 1) {
                // A row past maxPage was never counted, so removing it leaves the other rows and
                // maxPage as they are.
                boolean isNewRiga = (removedRiga > maxPage) ? true : false;
                System.out.println("Previous page  newRiga=" + isNewRiga);

                if (!isNewRiga) {
                    Vector multiFlds = getFieldsCollection("MultiRigo");
                    String[] cols = new String[multiFlds.size()];
                    for (int i = 0; i < cols.length; i++) {
                        // Characters 5-7 of each MultiRigo field name are the column part passed
                        // for reordering.
                        cols[i] = ((Component) multiFlds.elementAt(i)).getName().substring(5, 8);
                    }
                    App.getController().riordinaRigheCertificazione(dich, node2BRemoved.getQuadro().getValue(),
                            modulo, removedRiga, maxPage, cols);
                }

                // Moves off the node before removing it, since previous() reads the sibling of the
                // current node.
                previous();
                App.getController().getCurrentTreeModel().removeNodeFromParent(node2BRemoved);
                if (!isNewRiga) {
                    maxPage--;
                }
            } else if (folder.getChildCount() > 1) {
                System.out.println("Next page");
                Vector multiFlds = getFieldsCollection("MultiRigo");
                String[] cols = new String[multiFlds.size()];
                for (int i = 0; i < cols.length; i++) {
                    cols[i] = ((Component) multiFlds.elementAt(i)).getName().substring(5, 8);
                }
                App.getController().riordinaRigheCertificazione(dich, node2BRemoved.getQuadro().getValue(),
                        modulo, removedRiga, maxPage, cols);
                // After the rows are shifted the following node becomes current, then the old one
                // is removed.
                next();
                App.getController().getCurrentTreeModel().removeNodeFromParent(node2BRemoved);
                maxPage--;
            } else {
// inibisce la creazione forzata del successivo modulo dopo il primo
                System.out.println("Inibisco nuovo modulo");
                maxPage = 0;
            }

            node2BRemoved.getQuadro().fill(false);
            // Always thrown here, so callers in multirow mode get EmptyFormException after every
            // call.
            throw new EmptyFormException("FORM VUOTO.");
        } else {
            NodeObject node2BRemoved = node;
            NodeObject folder = (NodeObject) node2BRemoved.getParent();

            if (node.getQuadro().evaluateIndex() > 1) {
                int removedMod = node.getQuadro().evaluateIndex();
                boolean isNewModulo = (removedMod > maxPage) ? true : false;
                System.out.println("Previous modulo  newmodulo=" + isNewModulo);

                // Shifts the later modules of the quadro down in the data before the tree node
                // disappears.
                DicQuadro dq = dich.getQuadro(folder.getQuadro().getValue());
                if (dq != null) {
                    dq.riordina(removedMod);
                }

                previous();
                App.getController().getCurrentTreeModel().removeNodeFromParent(node2BRemoved);
                if (!isNewModulo) {
                    maxPage--;
                }
            } else if (((NodeObject) node.getParent()).getChildCount() > 1) {
                System.out.println("Next modulo");

                DicQuadro dq = dich.getQuadro(folder.getQuadro().getValue());
                if (dq != null) {
                    // Removing module 1 shifts module 2 onwards into its place.
                    dq.riordina(1);
                }

                next();
                App.getController().getCurrentTreeModel().removeNodeFromParent(node2BRemoved);
                maxPage--;
            } else {
// inibisce la creazione forzata del successivo modulo dopo il primo
                System.out.println("Inibisco nuovo modulo");
                maxPage = 0;
            }

            node2BRemoved.getQuadro().fill(false);
            // In anagrafica mode the method returns normally after the removal.
            if (!App.getController().isAnagrafica()) {
                throw new EmptyFormException("FORM VUOTO in caso di modulo serializzato.");
            }
        }

    }

    /**
     * Operazioni per chiudere il form per gestire un'altra visualizzazione nel frame
     */
    public void end() {
        // Leaves editing mode, drops the tab order and detaches the form from the viewport; a new
        // createCardsFromScript rebuilds all of them.
        App.getWindow().showContainer(false);
        editing = false;
        tabOrderedFields = null;
        if (vertScrollPane.getViewport() != null && form != null) {
            vertScrollPane.getViewport().remove(form);
        }
    }

    /**
     * Crea il pannello del form, gli associa il layout e azzera le collezioni
     *
     * @param fl il layout manager del form
     */
    public void formCreation1Prepare(FormLayout fl) {
        form = new ScrollableFormPanel();
        form.setLayout(fl);
        form.setBackground(ConstColor.formFace);
        titlePane.setBackground(ConstColor.formTitle);

        collections = new Hashtable<String, Vector<Component>>();
    }

    /**
     * Dispone i componenti del form e lo inserisce nel viewport
     */
    public void formCreation2AddToView() {
        form.doLayout();
        vertScrollPane.getViewport().setBackground(ConstColor.formFace);
        vertScrollPane.setViewportView(form);
    }

    /**
     * Termina il processo di creazione delle card
     *
     * @see FormLayout
     *
     * @param vTabOrdered vettore di componenti da trattare in ordine TAB nel
     * form
     */
    public void formCreation3Complete(FormLayout fl, Vector vTabOrdered) {
        // maxPage stays 0 for single-page forms; otherwise the controller derives it from the
        // declaration.
        if (isMultiPageForm()) {
            maxPage = App.getController().getMaxFormPage(App.getController().getDichiarazione());
        } else {
            maxPage = 0;
        }

        tabOrderedFields = new Component[vTabOrdered.size()];
        vTabOrdered.copyInto(tabOrderedFields);

        // Cleared before updateNavigation so the buttons get the browsing state, not the editing
        // one.
        editing = false;
        updateNavigation();

        App.getWindow().showContainer(true);

        System.out.println("N. Componenti=" + form.getComponentCount());
    }

    /**
     * Accede al bottone "Indietro"
     *
     * @return l'istanza del bottone
     */
    public JButton getBackButton() {
        return butPrevious;
    }

    /**
     * Sostituisce nel codice di un campo multirigo (caratteri 2-4 pari a "XXX")
     * il numero del rigo indicato
     *
     * @return il codice del campo riferito al rigo indicato
     */
    public String getCodiceMultiRiga(String cod, String riga) {
        // Case-insensitive match of "XXX" at characters 2-4; riga needs at least 3 characters.
        // Example: "ABXXXCDE" with riga "007" gives "AB007CDE".
        if (cod.regionMatches(true, 2, "XXX", 0, 3)) {
            char[] codArr = new char[cod.length()];
            cod.getChars(0, cod.length(), codArr, 0);

            for (int i = 2; i < 5; i++) {
                codArr[i] = riga.charAt(i - 2);
            }

            cod = new String(codArr);
            return cod;
        }
        return cod;
    }

    /**
     * Accede al bottone "Annulla"
     *
     * @return l'istanza del bottone
     */
    public JButton getCancelButton() {
        return butCancel;
    }

    /**
     * Accede al bottone "Conferma"
     *
     * @return l'istanza del bottone
     */
    public JButton getConfirmButton() {
        return butCalc;
    }

    /**
     * Recupera il testo del contatore da visualizzare accanto al titolo
     *
     * @return il testo del contatore
     */
    protected String getCounterText() {
        return (App.getCurrentNode().isMultiRigo()) ? "Rigo N." : "Mod. N.";
    }

    /**
     * Recupera il numero del modulo del nodo corrente (da 1 a n)
     *
     * @see NodeObject
     *
     * @return il numero del modulo corrente, se è un nodo multirigo il numero
     * del rigo corrente
     */
    public int getCurrentPage() { // NB: numMod a partire da 1
        return App.getCurrentNode().getQuadro().evaluateIndex();
    }

    /**
     * Ritorna il DataField che ha come nome il codice passato come parametro
     *
     * @param cod il nome del DataField da cercare
     *
     * @return il DataField recuperato, null se non trovato
     */
    public DataField getDataField(String cod) {
        // A null code finds nothing.
        if (cod == null) {
            return null;
        }

        DataField retCom = null;
        Component comp;
        for (int i = 0, len = form.getComponentCount(); i < len; i++) {
            comp = form.getComponent(i);
            // No break: if several components share the name, the last one wins.
            if (comp instanceof DataField && comp.getName().equals(cod)) {
                retCom = (DataField) comp;
            }
        }

        // Multirow fallback: a code carrying the current row in characters 2-4 is turned back into
        // the script name, e.g. on row 7 "AB007CDE" becomes "ABXXXCDE". This comparison is
        // case-sensitive.
        if (retCom == null && App.getCurrentNode().isMultiRigo()) {
            NodeObject currNode = App.getCurrentNode();
            String currentRiga = Util.formNum(3, currNode.getQuadro().evaluateIndex());

            if (cod.regionMatches(2, currentRiga, 0, 3)) {
                char[] codArr = new char[cod.length()];
                cod.getChars(0, cod.length(), codArr, 0);

                for (int i = 2; i < 5; i++) {
                    codArr[i] = 'X';
                }

                cod = new String(codArr);

                for (int i = 0, len = form.getComponentCount(); i < len; i++) {
                    comp = form.getComponent(i);
                    if (comp instanceof DataField && comp.getName().equals(cod)) {
                        retCom = (DataField) comp;
                    }
                }

                return retCom;
            }
        }

        return retCom;
    }

    /**
     * Recupera una collezione di componenti del form
     *
     * @return il vettore di componenti della collezione specificata
     */
    public Vector<Component> getFieldsCollection(String name) {
        // null for a name no Collection command has defined.
        return collections.get(name);

    }

    /**
     * Accede al container dei componenti del form
     *
     * @return il container dei componenti del form
     * @see ScrollableFormPanel
     */
    public JPanel getFormPane() {
        return form;
    }

    /**
     * Accede ai nomi delle collection del form
     *
     * @return i nomi delle collezioni presenti
     */
    public Enumeration<String> getKeysCollection() {
        return collections.keys();
    }

    /**
     * Accede al bottone "Avanti"
     *
     * @return l'istanza del bottone
     */
    public JButton getNextButton() {
        return butNext;
    }

    /**
     * Accede al titolo del form
     *
     * @return l'istanza del titolo del form
     */
    public TitleComponent getTitlePane() {
        return titlePane;
    }

    /**
     * Passa al modulo (o rigo) indicato dello stesso folder
     *
     * @see App
     *
     * @param nMod il numero del modulo da selezionare
     *
     * @return <i>true</i> se il nodo è stato selezionato correttamente,
     * <i>false</i> in caso di errore
     */
    public boolean goToModulo(int nMod) {
        try {
            NodeObject folder = (NodeObject) App.getCurrentNode().getParent();
            // Validates the page being left and marks the data as modified before switching.
            App.getCurrentNode().getQuadro().validate(false);
            App.getController().setDataModified(true);

            // nMod is 1-based, so child nMod - 1 is selected; any failure, such as a number past
            // the last child, is caught below and reported as false.
            App.getController().setCurrentNode((NodeObject) folder.getChildAt(nMod - 1));

            App.getController().selectEditedNode();
            App.getController().setNodeStateBackup(App.getCurrentNode().getQuadro().getState());

            dataIn(App.getController().getModello().getDichiarazione());

            int currentPage = getCurrentPage();
            titlePane.setNumMod(currentPage);
            // The total shown is never less than the current page, even before maxPage is
            // recounted.
            titlePane.setNumTotMod(Math.max(maxPage, currentPage));
            titlePane.repaint();
            return true;
        } catch (Exception e) {
            System.out.println("(!) Errore in goToModulo(" + nMod + ")");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Inizializza la pulsantiera per navigare all'interno del form
     */
    private void initializeButtonPanel() {
        JPanel panButPrevious = new JPanel();
        butPrevious = new JButton("Indietro");
        butPrevious.setIcon(UIFactory.createPreviousArrow(null));
        butPrevious.setRolloverEnabled(true);
        butPrevious.setActionCommand("Indietro"); // etichetta informativa
        panButPrevious.add(butPrevious);

        JPanel panButCenter = new JPanel(); // Pannello di centro
        // All four buttons share the size of "Indietro" plus 2 pixels in height.
        Dimension butSize = butPrevious.getPreferredSize();
        butSize.height += 2;
        butPrevious.setPreferredSize(butSize);

        butCancel = new JButton();
        butCancel.setIcon(UIFactory.createTwoRowsTextIcon("  Annulla", "Modifiche", 12));
        butCancel.setRolloverEnabled(true);
        butCancel.setActionCommand("Annulla"); // etichetta informativa
        butCancel.setPreferredSize(butSize);
        panButCenter.add(butCancel);

        butCalc = new JButton("Conferma");
        butCalc.setRolloverEnabled(true);
        butCalc.setActionCommand("Calcola"); // etichetta informativa
        butCalc.setPreferredSize(butSize);
        panButCenter.add(butCalc);

        JPanel panButNext = new JPanel();
        butNext = new JButton();
        // The "Avanti" state needs no current node, unlike the "Nuovo" state.
        setNextButtonState(true);
        butNext.setHorizontalTextPosition(SwingConstants.LEFT);
        butNext.setRolloverEnabled(true);
        butNext.setActionCommand("Avanti"); // etichetta informativa
        butNext.setPreferredSize(butSize);
        panButNext.add(butNext);

        panButtons = new JPanel(new BorderLayout(2, 2));
        panButtons.add(panButPrevious, BorderLayout.WEST);
        panButtons.add(panButCenter, BorderLayout.CENTER);
        panButtons.add(panButNext, BorderLayout.EAST);
        panButtons.setBorder(UIFactory.createLightGrayBorder(true));
    }

    /**
     * Indica se il form è in editing
     *
     * @return flag di stato per l'editing del form principale
     */
    public boolean isEditing() {
        return editing;
    }

    /**
     * Indica se l'aggiornamento dei componenti da parte dei listener è bloccato
     *
     * @return flag di blocco dell'editing del form
     */
    public boolean isEditingLocked() {
        return editLocked;
    }

    /**
     * Verifica se il form corrente è a più pagine (multirigo o multimodulo)
     *
     * @return flag di stato per le pagine sequenziali del form principale
     */
    public boolean isMultiPageForm() {
        NodeObject currentNode = App.getCurrentNode();
        // A node that allows being empty is never treated as multipage, even if multirow or
        // multimodule.
        if (!(currentNode.getDataObject().isVoidAllowed()) && (currentNode.isMultiRigo() || currentNode.isMultiModulo())) {
            return true;
        }
        return false;
    }

    /**
     * Listener per le modifiche dei componenti del form che ne influenzano
     * altri
     *
     * @param e l'evento che indica cosa è stato cambiato nel form
     *
     * @see ItemEvent
     */
    public void itemStateChanged(ItemEvent e) {

        // --- Gestisce esenzioni imposta --- //
        if (e.getSource() instanceof JCheckBox && e.getSource().getClass().getName().indexOf("CheckPanelDinamica") != -1) {
            // Dynamic check panels are recognised by class name; the checkbox action command holds
            // "code*first value*second value".
            final JCheckBox jcb = (JCheckBox) e.getSource();
            if (jcb.getText().equals("Esente")) {
                final boolean isSelected = jcb.isSelected();
                final String ac = jcb.getActionCommand();
                String[] valoriToken = RadioPanel.restituisciArray(ac, "*");
                String codeLinked = valoriToken[0];
                String valueFalse = valoriToken[1];
                String valueTrue = valoriToken[2];
                // A selected box writes the second token, a cleared box the third.
                final String valore = (isSelected ? valueFalse : valueTrue);
                final DataField dataField = getDataField(codeLinked);

                // During loads the linked field already holds its stored value and is left alone.
                if (!editLocked) {
                    // riceve i dati il componente output
                    if (dataField instanceof OutputField) {
                        OutputField outfieldTarget = (OutputField) dataField;
                        outfieldTarget.setValore(valore);
                    } // riceve i dati il componente combo
                    else if (dataField instanceof ComboInput) {
                        ComboInput comboInput = (ComboInput) dataField;
                        comboInput.setValore(valore);
                    }
                }
            } else // --- azzera o ricalcola sanzioni e interessi --- //
            {
                // Any other dynamic checkbox: selected clears both fields, cleared recomputes
                // them; both fields must be output fields for the casts.
                DataField dfSanzioni = getDataField("PP008001");
                DataField dfInteressi = getDataField("PP009001");
                final boolean isSelected = jcb.isSelected();

                if (isSelected) {
                    OutputField outfieldTarget = (OutputField) dfSanzioni;
                    outfieldTarget.setValore("");

                    outfieldTarget = (OutputField) dfInteressi;
                    outfieldTarget.setValore("");
                } else {
                    ripristinaInteressiSanzioni(dfSanzioni, dfInteressi);
                }
            }
            // Runs in both branches, even while editLocked is set.
            App.getController().cardModified();
        } // --- le combo dinamiche non richiedono gestione --- //
        else if (e.getSource() instanceof ComboInputDinamica) {
        } else {
            // --- gestisce la compilazione dei dati per campi dipendenti --- //
            if (e.getStateChange() == ItemEvent.SELECTED) {
                // Apart from the two cases above, only ComboProvCom instances register this
                // listener in createCardsFromScript, so the cast holds for script-built
                // components. Only SELECTED events are handled.
                ComboProvCom cmbSource = (ComboProvCom) e.getSource();

                if (!cmbSource.isComboComune()) {
                    // la lista è una provincia
                    ComboProvCom cmbTarget = (ComboProvCom) getDataField(cmbSource.getTargetFieldCode());

                    String prov = cmbSource.getValore().trim();
                    // "EE" turns the comune combo into free text of up to 40 characters with
                    // format 'A'.
                    if (prov.equals("EE") && cmbTarget != null) {
                        String valore = cmbTarget.getValore();
                        cmbTarget.setEditableIndex(editLocked ? 2 : 1);
                        cmbTarget.setFormat('A');
                        cmbTarget.setMaxLength(40);
                        cmbTarget.setDocumentListener(App.getController());
                        String descr = (prov.equals("EE")) ? "Descrizione Stato estero" : "Descrizione Comune";
                        // While loading, the stored value stays in the list ahead of the
                        // description so it is not lost; on user action only the description
                        // remains and is selected.
                        String[] list = editLocked ? new String[]{valore, descr} : new String[]{descr};
                        cmbTarget.updateList(list);
                        if (!editLocked) {
                            cmbTarget.setSelectedIndex(cmbTarget.getEditableIndex());
                        }
                    } else if (!prov.equals("EE")) {
                        // Any other province makes the comune list a fixed, non-editable list
                        // again. A province combo with no linked comune only sets the region.
                        if (cmbTarget != null) {
                            cmbTarget.setEditableIndex(-1);

                            // il comune torna una lista non editabile
                            cmbTarget.setEditable(false);
                        }
                        if (!editLocked) {
                            // On user change the comune's cadastral field is cleared, the list is
                            // reloaded for the new province and the region field recomputed; an
                            // empty province leaves the region empty.
                            if (cmbTarget != null) {
                                if (cmbTarget.getTargetFieldCode() != null) {
                                    getDataField(cmbTarget.getTargetFieldCode()).setValore("");
                                }
                                opUpdateComuni(cmbSource, cmbTarget, false);
                            }
                            String codcampoReg = cmbSource.getRegFieldCode();
                            if (codcampoReg != null) {
                                getDataField(codcampoReg).setValore("");
                                if (!cmbSource.getValore().trim().equals("")) {
                                    getDataField(codcampoReg).setValore(ComuniProvincia.getRegDaProv(cmbSource.getValore()));
                                }
                            }

                        }
                    }
                } // la lista è un comune
                else {
                    if (!editLocked) {
                        // These two entries are placeholders, not comuni; processOperation ends in
                        // opUpdateComuni with province combo and comune combo.
                        if (cmbSource.getSelectedItem().equals("Altri Comuni per la stessa Provincia...")) {
                            Controller.processOperation(this, "opUpdateComuni", new Object[]{
                                ((ComboProvCom) getDataField(cmbSource.getProvFieldCode())), cmbSource
                            });
                        } // provincia non ancora selezionata: porta l'utente sulla lista province
                        else if (cmbSource.getSelectedItem().equals("Selezionare prima la Provincia")) {
                            cmbSource.hidePopup();
                            // Resets to entry 0 and sends focus to the province list.
                            cmbSource.setSelectedIndex(0);

                            ComboProvCom cmbProv = ((ComboProvCom) getDataField(cmbSource.getProvFieldCode()));
                            if (cmbProv != null) {
                                (cmbProv).requestFocus();
                                (cmbProv).showPopup();
                            }
                        } else if (cmbSource.getTargetFieldCode() != null) // imposta il codice catastale del comune selezionato
                        {
                            // No cadastral code when the province is empty or "EE", or when no
                            // comune is chosen.
                            String valProv = getDataField(cmbSource.getProvFieldCode()).getValore();
                            if (valProv.trim().equals("") || valProv.trim().equals("EE")
                                    || cmbSource.getValore().trim().equals("")) {
                                getDataField(cmbSource.getTargetFieldCode()).setValore("");
                            } else {
                                // Only element 0 of the result is used here.
                                String[] catAliq = ComuniProvincia.getCodCatastaleEAliquota(valProv, cmbSource.getValore());

                                getDataField(cmbSource.getTargetFieldCode()).setValore(catAliq[0]);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Gestisce i bottoni del form per allegare o rimuovere i file
     *
     * @param e l'evento generato dal bottone del form
     */
    public void actionPerformed(ActionEvent e) {
        // Each of the three script buttons toggles: with an empty linked field it picks a file,
        // otherwise it removes the attached one. This requires the controller to be a
        // ControllerCQS09.
        if (e.getSource() instanceof LightButton) {
            // --- gestisce gli allegati per il programma CQS09 --- //
            String action = ((LightButton) e.getSource()).getActionCommand();

            if (action.equals("Atto")) {
                DataField dataField = getDataField("PP001001");

                // se vuoto fa scegliere il file da allegare
                if (dataField.getValore().equals("")) {
                    // The field is filled only if a file was actually chosen.
                    boolean bScelto = ((ControllerCQS09) App.getController()).m_kAllegati.scegliFile(action);
                    if (bScelto) {
                        if (!editLocked) {
                            // riceve i dati il componente output
                            if (dataField instanceof OutputField) {
                                OutputField outfieldTarget = (OutputField) dataField;
                                outfieldTarget.setValore(((ControllerCQS09) App.getController()).m_kAllegati.getAttoFilePath());
                            }
                        }

                        // aggiorna i dati della card sull'editor
                        App.getController().cardModified();
                    }
                } // altrimenti rimuove il file allegato
                else {
                    ((ControllerCQS09) App.getController()).m_kAllegati.rimuoviFile(action);

                    if (!editLocked) {
                        // svuota il componente di output
                        if (dataField instanceof OutputField) {
                            OutputField outfieldTarget = (OutputField) dataField;
                            outfieldTarget.setValore("");
                        }

                        // aggiorna i dati della card sull'editor
                        App.getController().cardModified();
                    }
                }
            } else if (action.equals("Marca temporale")) {
                DataField dataField = getDataField("PP002001");

                // se vuoto fa scegliere il file da allegare
                if (dataField.getValore().equals("")) {
                    boolean bScelto = ((ControllerCQS09) App.getController()).m_kAllegati.scegliFile(action);
                    if (bScelto) {
                        if (!editLocked) {
                            // riceve i dati il componente output
                            if (dataField instanceof OutputField) {
                                OutputField outfieldTarget = (OutputField) dataField;
                                outfieldTarget.setValore(((ControllerCQS09) App.getController()).m_kAllegati.getMarcaTemporaleFilePath());
                            }
                        }

                        // aggiorna i dati della card sull'editor
                        App.getController().cardModified();
                    }
                } // altrimenti rimuove il file allegato
                else {
                    ((ControllerCQS09) App.getController()).m_kAllegati.rimuoviFile(action);

                    if (!editLocked) {
                        // svuota il componente di output
                        if (dataField instanceof OutputField) {
                            OutputField outfieldTarget = (OutputField) dataField;
                            outfieldTarget.setValore("");
                        }

                        // aggiorna i dati della card sull'editor
                        App.getController().cardModified();
                    }
                }
            } else if (action.equals("Procura speciale")) {
                DataField dataField = getDataField("PP003001");

                // se vuoto fa scegliere il file da allegare
                if (dataField.getValore().equals("")) {
                    boolean bScelto = ((ControllerCQS09) App.getController()).m_kAllegati.scegliFile(action);
                    if (bScelto) {
                        if (!editLocked) {
                            // riceve i dati il componente output
                            if (dataField instanceof OutputField) {
                                OutputField outfieldTarget = (OutputField) dataField;
                                outfieldTarget.setValore(((ControllerCQS09) App.getController()).m_kAllegati.getProcuraSpecialeFilePath());
                            }
                        }

                        // aggiorna i dati della card sull'editor
                        App.getController().cardModified();
                    }
                } // altrimenti rimuove il file allegato
                else {
                    ((ControllerCQS09) App.getController()).m_kAllegati.rimuoviFile(action);

                    if (!editLocked) {
                        // svuota il componente di output
                        if (dataField instanceof OutputField) {
                            OutputField outfieldTarget = (OutputField) dataField;
                            outfieldTarget.setValore("");
                        }

                        // aggiorna i dati della card sull'editor
                        App.getController().cardModified();
                    }
                }
            }
        }
    }

    /**
     * Va al nodo successivo
     */
    public void next() {
        App.getController().setCurrentNode((NodeObject) App.getCurrentNode().getNextSibling());
        App.getController().selectEditedNode();
    }

    /**
     * Va alla card successiva, creandone una nuova se era l'ultima
     *
     * @return indica la creazione di una nuova card perché era l'ultima della
     * sequenza
     */
    public boolean nextCard() {
        boolean isNew = false;

        NodeObject curNode = App.getCurrentNode();
        // On the last page the node is cloned first, so next() finds a sibling to move to.
        if (getCurrentPage() == maxPage) {
            App.getController().cloneMultiNode(curNode, maxPage);
            isNew = true;
        }

        next();

        updateNavigation();
        return isNew;
    }

    /**
     * Scorre il viewport per rendere visibile il componente che ha preso il
     * focus
     *
     * @param c il componente che ha appena preso il focus
     * @return il componente preso in parametro
     * @see Component
     */
    public Component notifyFocusChange(Component c) {
        // scrollRectToVisible on the viewport takes coordinates relative to the visible area,
        // hence the subtraction of the view position. Example: bounds y=500, height 20, view at
        // y=300 give a rectangle at y=190 with height 40, so 10 pixels of margin above and below.
        Rectangle r = c.getBounds();
        int margin = 10;
        vertScrollPane.getViewport().scrollRectToVisible(new Rectangle(0,
                r.y - vertScrollPane.getViewport().getViewPosition().y - margin, 10, r.height + 2 * margin));
        return c;
    }

    /**
     * Aggiorna la lista dei comuni in base alla provincia selezionata
     *
     * @param cmbProv la lista delle province
     * @param cmbComuni la lista dei comuni
     */
    public void opUpdateComuni(ComboProvCom cmbProv, ComboProvCom cmbComuni) {
        opUpdateComuni(cmbProv, cmbComuni, false);
    }

    /**
     * Aggiorna la lista dei comuni in base alla provincia selezionata
     *
     * @param cmbProv la lista delle province
     * @param cmbComuni la lista dei comuni
     * @param showPopup indica se aprire il popup della lista una volta
     * aggiornati i dati
     */
    public void opUpdateComuni(ComboProvCom cmbProv, ComboProvCom cmbComuni, boolean showPopup) {
        // The selection is reset before any reload so no old comune stays selected.
        cmbComuni.setSelectedIndex(0);
        // Empty province: the list is reset and nothing else happens.
        if (cmbProv.getValore().trim().equals("")) {
            cmbComuni.resetList();
            return;
        }
        String[] comuni = ComuniProvincia.getComDaProv(cmbProv.getValore());
        int[] comuniSoppressi = ComuniProvincia.getComSoppDaProv(cmbProv.getValore());

        if (showPopup) {
            cmbComuni.hidePopup();
        }

        // The comune list takes the suppressed-comuni setting of its province combo.
        cmbComuni.setAcceptSoppressi(cmbProv.getAcceptSoppressi());
        cmbComuni.updateList(comuni, comuniSoppressi);
        // The popup is reopened only for a real list, not for the placeholder entry.
        if (showPopup && !comuni[0].equals("Selezionare prima la Provincia")) {
            cmbComuni.showPopup();
        }
    }

    /**
     * Ritorna il comando di una riga dello script descrittore del form.
     * Esempio: Comando(param1;param2)
     *
     * @param line la linea di script contenente l'intera descrizione di un
     * singolo componente
     *
     * @return la stringa del comando, "EMPTY" se la riga non ne contiene
     */
    private String parseComando(String line) {
        // Text before the first '(', e.g. "Vuoto(50)" gives "Vuoto".
        if (line.indexOf("(") > -1) {
            return line.substring(0, line.indexOf("(")).trim();
        }
        return "EMPTY";
    }

    /**
     * Ritorna i parametri di una riga dello script descrittore del form.
     * Esempio: Comando(param1;param2)
     *
     * @param line la linea di script contenente l'intera descrizione di un
     * singolo componente
     *
     * @return la stringa dei parametri
     */
    private String parseParameters(String line) {
        if (line.trim().equals("")) {
            return "";
        }

        // Text after the first '(' up to the next '(', minus its last character, which the trimmed
        // line has as ')': "Vuoto(50)" gives "50". Parameters therefore cannot contain '('.
        StringTokenizer st = new StringTokenizer(line, "(");
        st.nextToken();
        String out = st.nextToken();

        if (out == null) {
            return "";
        }
        return out.substring(0, out.length() - 1);
    }

    /**
     * Va al nodo precedente
     */
    public void previous() {
        App.getController().setCurrentNode((NodeObject) App.getCurrentNode().getPreviousSibling());
        App.getController().selectEditedNode();
    }

    /**
     * Va alla card precedente e aggiorna la navigazione
     */
    public void previousCard() {
        previous();
        updateNavigation();
    }

    /**
     * Svuota i DataField abilitati del form
     */
    public void resetForm() {

        // Disabled fields and output fields, which the program fills, keep their values.
        for (int i = 0; i < form.getComponents().length; i++) {
            final Component comp = form.getComponent(i);

            if (comp instanceof DataField && comp.isEnabled() && !(comp instanceof OutputField)) {

                ((DataField) comp).setValore("");
            }
        }
    }

    /**
     * Abilita o disabilita un bottone della pulsantiera
     */
    public void setButEnabled(JButton but, boolean flag) {
        // Clears rollover and armed state so a button disabled under the mouse does not stay
        // highlighted.
        but.getModel().setRollover(false); // si disattiva il rollover
        but.getModel().setArmed(false); // e l'evidenziamento
        but.setEnabled(flag);
    }

    /**
     * Registra il listener sui bottoni della pulsantiera
     */
    public void setButtonsListener(ActionListener alistener) {
        butPrevious.addActionListener(alistener);
        butCancel.addActionListener(alistener);
        butCalc.addActionListener(alistener);
        butNext.addActionListener(alistener);
    }

    /**
     * Imposta lo stato dei bottoni della pulsantiera
     *
     * @param stateMask la combinazione dei flag di stato dei bottoni
     */
    public void setButtonState(int stateMask) {
        setButEnabled(butNext, (stateMask & NEXT_ENAB) == NEXT_ENAB);
        butNext.setVisible((stateMask & NEXT_HIDE) != NEXT_HIDE);
        // NEXT_NEWMOD set shows "Nuovo"; CALC_OK set below shows "Fine".
        setNextButtonState((stateMask & NEXT_NEWMOD) == 0); // "Avanti" oppure "Nuovo modulo/rigo"

        setButEnabled(butCalc, (stateMask & CALC_ENAB) == CALC_ENAB);
        setCalcButtonState((stateMask & CALC_OK) == 0); // "Conferma" oppure "Fine"

        setButEnabled(butCancel, (stateMask & CANC_ENAB) == CANC_ENAB);
        // The cancel label follows the data-modified state, not the mask.
        setCancelButtonState(App.getController().isDataModified());

        setButEnabled(butPrevious, (stateMask & BACK_ENAB) == BACK_ENAB);
        butPrevious.setVisible((stateMask & BACK_HIDE) != BACK_HIDE);
    }

    /**
     * Imposta il bottone di conferma come "Conferma" oppure "Fine"
     */
    public void setCalcButtonState(boolean confirm) {
        if (confirm) {
            butCalc.setText("Conferma");
            butCalc.setIcon(null);
            butCalc.setActionCommand("Calcola"); // etichetta informativa
        } else {
            butCalc.setText("Fine");
            butCalc.setIcon(UIFactory.createExitIcon(null));
            butCalc.setActionCommand("Fine"); // etichetta informativa
        }
    }

    /**
     * Imposta lo stato del bottone di annullamento
     *
     * @param annullaModifiche indica se mostrare "Annulla Modifiche" invece di
     * "Annulla"
     */
    public void setCancelButtonState(boolean annullaModifiche) {
        if (annullaModifiche) {
            butCancel.setText("");
            butCancel.setIcon(UIFactory.createTwoRowsTextIcon("  Annulla", "Modifiche", 12));
            butCancel.setActionCommand("Annulla"); // etichetta informativa
        } else {
            butCancel.setIcon(null);
            butCancel.setText("  Annulla  ");
            butCancel.setActionCommand("Annulla"); // etichetta informativa
        }
    }

    /**
     * Imposta lo stato di editing del form
     *
     * @param flag indica se il form è in editing
     */
    public void setEditing(boolean flag) {
        editing = flag;
        App.getController().getCurrentTree().repaint();
    }

    /**
     * Blocca o sblocca l'aggiornamento dei componenti da parte dei listener
     *
     * @param flag indica se l'editing è bloccato
     */
    public void setEditingLocked(boolean flag) {
        editLocked = flag;
    }

    /**
     * Dà il focus al componente indicato
     *
     * @param fieldToFocus il componente da far focalizzare
     *
     * @return sempre <i>true</i>
     */
    public boolean setFocusToField(DataField fieldToFocus) {
        ((Component) fieldToFocus).requestFocus();
        notifyFocusChange((Component) fieldToFocus);

        return true;
    }

    /**
     * Dà il focus al componente associato al codice campo passato
     *
     * @param cod il codice del campo
     * @return <i>true</i> se il focus è stato assegnato, <i>false</i>
     * altrimenti
     */
    public boolean setFocusToField(String cod) {
        return setFocusToField(cod, 0);
    }

    public boolean setFocusToField(String cod, int mod) {
        // Works only while the form container is shown and a node is current.
        if (App.getWindow().containerShown && App.getCurrentNode() != null) {
            // A positive mod switches to that module first; 0 keeps the current one.
            if (mod > 0 && App.getCurrentNode().getQuadro().evaluateIndex() != mod) {
                if (!goToModulo(mod)) {
                    return false;
                }
            }
            if (App.getCurrentNode().isMultiRigo()) {
                // In multirow mode characters 2-4 of the code give the row, e.g. "AB007CDE" means
                // row 7, which is selected first; a non-numeric row part throws
                // NumberFormatException.
                String strRigo = cod.substring(2, 5);
                if (strRigo.trim().length() == 0) {
                    System.out.println("(!) Impossibile dare il focus al DataField");
                    return false;
                }

                int rig = Integer.parseInt(strRigo);
                if (App.getCurrentNode().getQuadro().evaluateIndex() != rig) {
                    if (!goToModulo(rig)) {
                        return false;
                    }
                }
            }

            // Only the first 8 characters are used to find the field.
            DataField tempField = getDataField((cod.length() > 8) ? cod.substring(
                    0, 8) : cod);

            if (tempField != null) {
                return setFocusToField(tempField);
            }
        }

        System.out.println("(!) Impossibile dare il focus al DataField");
        return false;
    }

    /**
     * Imposta il bottone successivo come "Avanti" oppure "Nuovo modulo/rigo"
     *
     * @param flag <i>true</i> per "Avanti"
     */
    public void setNextButtonState(boolean flag) {
        if (flag) {
            butNext.setText("Avanti");
            butNext.setIcon(UIFactory.createNextArrow(null));
        } else {
            butNext.setText("");
            String strText = (App.getCurrentNode() != null && App.getCurrentNode().isMultiRigo()) ? " Rigo" : "Modulo";
            butNext.setIcon(UIFactory.createTwoRowsTextIcon(" Nuovo", strText, 12));
        }
    }

    /**
     * Aggiorna la pulsantiera e il contatore in base al modulo corrente
     *
     * @see App
     */
    public void updateNavigation() {
        int currentPage = getCurrentPage();
        // While editing, only Cancel and Confirm are enabled.
        if (editing) // in editing disabilita la navigazione
        {
            setButEnabled(butPrevious, false);
            setCancelButtonState(App.getController().isDataModified());
            setButEnabled(butCancel, true);
            setCalcButtonState(true);
            setButEnabled(butCalc, true);
            setButEnabled(butNext, false);
        } else if (!isMultiPageForm()) {
            // card a pagina singola: nasconde i bottoni di navigazione
            setButtonState(FormViewer.CALC_ENAB + FormViewer.CALC_OK + FormViewer.CANC_ENAB + FormViewer.NEXT_HIDE + FormViewer.BACK_HIDE);
        } // form a più pagine (moduli / righi)
        else {
            // Example with maxPage 3: page 2 gives 64 + 16 + 4 + 8 + 1 = 93; page 3 adds 32 for
            // "Nuovo", 125; page 4 gives 64 + 16 + 4 + 8 + 32 = 124, with Next disabled.
            int backEnabled = ((currentPage == 1) ? 0 : BACK_ENAB);
            if (currentPage == maxPage) { // sull'ultimo modulo mostra: "Nuovo modulo"
                setButtonState(backEnabled + CANC_ENAB + CALC_ENAB + CALC_OK + NEXT_ENAB + NEXT_NEWMOD);
            } else if (currentPage < maxPage) { // non è l'ultimo modulo
                setButtonState(backEnabled + CANC_ENAB + CALC_ENAB + CALC_OK + NEXT_ENAB);
            } else { // oltre l'ultimo modulo
                setButtonState(backEnabled + CANC_ENAB + CALC_ENAB + CALC_OK + NEXT_NEWMOD);
            }
            // On or past the last page the controller can still refuse a new page, which disables
            // Next.
            if (currentPage >= maxPage) {
                if (!(App.getController().allowNewFormPage(maxPage, currentPage))) {
                    setButEnabled(butNext, false);
                }
            }
        }
        titlePane.setNumMod(currentPage);
        titlePane.setNumTotMod(Math.max(maxPage, currentPage));
    }

    private void ripristinaInteressiSanzioni(DataField dfSanzioni, DataField dfInteressi) {
        // crea il tag telematico dai dati della dichiarazione
        XMLIO xmlio = new XMLIO();
        // Recomputes from the whole declaration through the telematic tag; this requires the
        // controller to be a ControllerCQS09.
        Telematico telematicoTag = xmlio.creaTagTelematico(((ControllerCQS09) App.getController()).getRecordB(), ((ControllerCQS09) App.getController()).getDichiarazione());

        // calcola sanzioni e interessi e li riporta in euro
        CalcoloImpostaSanzioneInteressi calc = CalcoloImpostaSanzioneInteressi.getInstance();
        long lSanzioniInCentesimi = calc.calcolaSanzioniInCentesimi(telematicoTag);
        // Cents to euro: 12345 gives 123.45; String.valueOf keeps ".0" on whole amounts, so 500
        // gives "5.0".
        double sanzioniInEuro = lSanzioniInCentesimi / 100.;
        dfSanzioni.setValore(String.valueOf(sanzioniInEuro));
        long lInteressiInCentesimi = calc.calcolaInteressiInCentesimi(telematicoTag);
        double interessiInEuro = lInteressiInCentesimi / 100.;
        // A zero interest writes nothing, so the field keeps its current content.
        if (interessiInEuro > 0) {
            dfInteressi.setValore(String.valueOf(interessiInEuro));
        }
    }

    /**
     * Inside the form the TAB order follows tabOrderedFields instead of the container order.
     */
    class FormFocusManager extends DefaultFocusManager {

        /**
         * Nel form sposta il focus al componente successivo secondo l'ordine
         * TAB; dall'ultimo bottone della pulsantiera torna al primo componente
         * del form
         *
         * @param aContainer il container del componente attualmente focalizzato
         * @param aComponent il componente attualmente focalizzato
         * @return il componente che riceve il focus
         */
        public Component getComponentAfter(Container aContainer, Component aComponent) {
            if (aContainer == form) {
                Component[] orderedChildren = tabOrderedFields;

// trova l'elemento in elenco tab e salta al successivo se non era l'ultimo
                for (int i = 0, c = orderedChildren.length - 1; i < c; ++i) {
                    // The last form component has no successor here and falls through to the
                    // default manager.
                    if (orderedChildren[i] == aComponent) {
                        notifyFocusChange(orderedChildren[i + 1]);
                        return orderedChildren[i + 1];
                    }
                }
            } else if (aComponent == butNext || (!butNext.isVisible() && aComponent == butCalc)) {
                // From Next, or from Confirm when Next is hidden, focus wraps to the first form
                // component.
                return notifyFocusChange(getFirstComponent(form));
            }

            return super.getComponentAfter(aContainer, aComponent);
        }

        /**
         * Nel form sposta il focus al componente precedente secondo l'ordine
         * TAB
         *
         * @param aContainer il container del componente attualmente focalizzato
         * @param aComponent il componente attualmente focalizzato
         * @return il componente che riceve il focus, null se non trovato nel form
         */
        public Component getComponentBefore(Container aContainer, Component aComponent) {

            if (aContainer != form) {
                return super.getComponentBefore(aContainer, aComponent);
            }

            Component[] orderedChildren = tabOrderedFields;
            // Starts at 1: the first component has no predecessor and gets null, as does any
            // component outside the list.
            for (int i = 1, c = orderedChildren.length; i < c; ++i) {
                if (orderedChildren[i] == aComponent) {
                    notifyFocusChange(orderedChildren[i - 1]);
                    return orderedChildren[i - 1];
                }
            }

            return null;
        }
    }

}
