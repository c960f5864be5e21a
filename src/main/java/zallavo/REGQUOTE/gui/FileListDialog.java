/*
 * Shows the '.dic' document files kept under each App.DICH_DIR folder in a Swing dialog, either to
 * pick one to open or to type a name to save under, and hands the result back through
 * showAndGetFileName. updateFileList scans every folder with the dialog itself as FilenameFilter,
 * strips the extension, sorts each list and shows one of them; when there is more than one folder,
 * a type combo box chooses which list is shown. A surname and first name can narrow the list:
 * setCogNom turns them into three-letter tax-code groups kept in cog and nom, and accept matches
 * those against the start of each file name. Button commands, double clicks and list selections
 * end in actionPerformed or valueChanged, which fill valLista and fileName before the dialog
 * closes.
 */
package zallavo.REGQUOTE.gui;

import zallavo.REGQUOTE.generale2009.Util;
import zallavo.REGQUOTE.struct.App;
import zallavo.REGQUOTE.struct.Controller;
import zallavo.REGQUOTE.struct.SpecificheTracciato;
import zallavo.REGQUOTE.swingset.CheckPanel;
import zallavo.REGQUOTE.swingset.FilterInputField;
import zallavo.REGQUOTE.swingset.LabelComponent;
import zallavo.REGQUOTE.swingset.SingleRadioButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*
 * Finestra di dialogo con la lista dei file dei documenti (.dic) in archivio,
 * usata per l'apertura e per il salvataggio con nome.
 */
public class FileListDialog extends BasicDialog
     implements ItemListener,
               ListSelectionListener,
               DocumentListener,
               FilenameFilter {
    private static final long serialVersionUID = -8317992106155226206L;

    /**
     * Instruction label at the top; save mode replaces its text, and getDescriptionLabel hands it
     * out.
     */
    protected LabelComponent labc;
    /**
     * Radio pair built only when initializeSearchPanel runs with pfOnly true; itemStateChanged
     * compares event sources with radAll to tell the full list from a filtered one.
     */
    protected SingleRadioButton radAll;
    protected SingleRadioButton radName;
    /**
     * Check box panel used instead of the radio pair when pfOnly is false; its deselection resets
     * the filter.
     */
    protected CheckPanel checkName;
    /**
     * Surname and first-name inputs whose text is turned into tax-code groups on every edit; they
     * start disabled and greyed.
     */
    protected FilterInputField txtCogn;
    protected FilterInputField txtNome;
    /**
     * Name input that exists only in save mode; textModified and valueChanged use a null value
     * here to tell open mode from save mode.
     */
    protected FilterInputField campo = null;
    protected JList list;
    /**
     * Selected list entry without the '.dic' extension, or empty when nothing valid is selected.
     */
    protected String valLista;
    /**
     * Result of the dialog: a full path when opening, a bare name without '.dic' when saving, null
     * on cancel or when the dialog is never shown.
     */
    protected String fileName = null;
    /**
     * Set when an open dialog finds no documents, so showAndGetFileName returns null without
     * showing the window.
     */
    protected boolean closeMe = false;

    /**
     * Created only when App.DICH_DIR has more than one entry; each dereference is guarded by that
     * length test or by an event that came from the combo itself.
     */
    private JComboBox comboMod;
    /**
     * One sorted array of extension-less names per App.DICH_DIR entry, in the same index order,
     * rebuilt on each updateFileList call.
     */
    private String[][] modDicList;

    /**
     * Three-letter filter codes: both empty means no filter, and '?' turns that half into a
     * wildcard in accept.
     */
    protected String cog = "";
    protected String nom = "";

    /**
     * PF_DIALOG and PNF_DIALOG take the same paths as OPEN_DIALOG in this class, since every test
     * here only checks for SAVE_DIALOG.
     */
    public static final int OPEN_DIALOG = 0;
    public static final int SAVE_DIALOG = 1;
    public static final int PF_DIALOG = 2;
    public static final int PNF_DIALOG = 3;

    /**
     * Titles indexed by dialog type; updateFileList compares getTitle() with entry 1 to detect
     * save mode, so the title must stay as set by the constructor.
     */
    public static final String[] dlgType = new String[] {
                                         "Apri",
                                         "Salva con nome"
                                         };

    // Costruttore
    public FileListDialog(JFrame owner, int dialogType) {
        // The three-argument constructor builds the layout but loads no files; only this one calls
        // updateFileList, after the list exists.
        this(owner, dialogType, true);
        boolean filesInDir = updateFileList();
        // se richiesto di aprire un file ma non ve ne sono in archivio
        if (!filesInDir && dialogType != SAVE_DIALOG) {
            // The dialog is not closed here; closeMe only keeps showAndGetFileName from displaying
            // it.
            MainWin.showMsgDialog("Nessun documento presente in archivio.\n" +
                                  "Scegliere 'Nuova' dal menu File per crearne uno nuovo.", "Nessun documento trovato");
            closeMe = true;
        }
    }

    public FileListDialog(JFrame owner, int dialogType, boolean modal) {
        // Only types 0 and 1 have a title entry, so any type other than SAVE_DIALOG gets the open
        // title, which also keeps PF_DIALOG and PNF_DIALOG from indexing past the array.
        super(owner, dialogType == SAVE_DIALOG ? dlgType[dialogType] : dlgType[OPEN_DIALOG], modal);
        initialize(dialogType);
    }

    //Filtro sui file '.dic': se impostati cognome e/o nome, confronta
    //le relative sigle del codice fiscale con l'inizio del nome del file
    public boolean accept(File dir, String name) {
        boolean isOk;

        // Il nome del file deve finire con '.dic'
        isOk = name.endsWith(".dic");
        if (!isOk) {
            return false;
        }

        // No filter set, so every '.dic' file passes; setCogNom never leaves just one of the two
        // codes empty.
        if (cog.length() == 0 && nom.length() == 0)
           return isOk;

        // The compared window of the file name is from inclusive to exclusive: both codes use 0-6,
        // surname only 0-3, first name only 3-6. Example: cog 'RSS' with nom '?' compares 'RSS'
        // with 'rssmra01.dic'.substring(0, 3), ignoring case, and accepts the file.
        String cog_nom = "";
        int from = 0;
        int to = 6;
        if (cog.length() > 0 && !cog.equals("?")) {
           cog_nom = cog;
        }
        else {
           from = 3;
        }
        if (nom.length() > 0 && !nom.equals("?")) {
            cog_nom += nom;
        }
        else {
           to = 3;
        }
        // Both halves are '?', which happens when neither field yields a code, so every file is
        // rejected and the list shows empty.
        if (cog_nom.length() == 0)
           return false;

	isOk = (cog_nom.equalsIgnoreCase(name.substring(from, to)));
	return isOk;
    }

    // Gestione eventi di questa finestra
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("Cancel")) {
          fileName = null;
        }
        else if (e.getActionCommand().equals("Apri")) {
            // valLista has no extension because updateFileList stripped it, so the path is
            // App.DIR, then the selected folder entry, then the bare name.
            fileName = App.DIR + getFileLista(valLista);
        }
        else if (e.getActionCommand().equals("Salva")) {
            fileName = campo.getText();
            // Cuts from the first '.dic' onward so the caller always receives a bare name.
            if (fileName.endsWith(".dic"))
                fileName=fileName.substring(0, fileName.indexOf(".dic"));
        }
        closeDialog();
    }

    // Assegna il focus al primo componente del pannello principale
    public void addNotify() {
        // The focus request follows super.addNotify because a component can take focus only once
        // it is displayable; it relies on the content pane's first component being a container
        // with at least one child.
        super.addNotify();
        ((Container)getContentPane().getComponent(0)).getComponent(0).requestFocus();
    }

    /**
     * Builds the surname and first-name groups compared with file names. Accents are mapped to
     * plain vowels, then only characters 'A' to 'Z' are split, in order, into vowels and
     * consonants, so lowercase letters, spaces and apostrophes are skipped. Each group comes from
     * the branch table below; a letter mix that no branch covers yields an empty string.
     */
    private String [] buildCFCogNom(String cognome, String nome) {
        String cf_cognome = "";
        String cf_nome = "";
        String vocali = "AEIOU";
        // Sized by the raw length, which deaccentaVocale keeps unchanged, so each array can hold
        // every letter found.
        char primeVocaliCogn[] = new char[cognome.length()];
        char primeConsonantiCogn[] = new char[cognome.length()];
        char primeVocaliNome[] = new char[nome.length()];
        char primeConsonantiNome[] = new char[nome.length()];

        int i;
        int ctrVoc, ctrCon;

        ctrVoc = 0;
        ctrCon = 0;
        cognome = deaccentaVocale(cognome);

        ctrVoc = 0;
        ctrCon = 0;
        char cognomechar[] = new char[cognome.length()];
        cognome.getChars(0, cognome.length(), cognomechar, 0);
        for (i = 0; i < cognome.length(); i++) {
            if (cognomechar[i] < 'A' || cognomechar[i] > 'Z')
                continue;
            if ((vocali.indexOf(cognome.charAt(i))) != -1) {
                ctrVoc++;
                primeVocaliCogn[ctrVoc - 1] = cognome.charAt(i);
            } else {
                ctrCon++;
                primeConsonantiCogn[ctrCon - 1] = cognome.charAt(i);
            }
        }

        //Carattere 1-2-3 relativi al cognome
        if (ctrCon >= 3) {
            cf_cognome = String.valueOf(primeConsonantiCogn[0]) + String.valueOf(primeConsonantiCogn[1]) +
                         String.valueOf(primeConsonantiCogn[2]);
        } else if (ctrCon == 2 && ctrVoc >= 1) {
            cf_cognome = String.valueOf(primeConsonantiCogn[0]) + String.valueOf(primeConsonantiCogn[1]) +
                         String.valueOf(primeVocaliCogn[0]);
        } else if (ctrCon == 1 && ctrVoc >= 2) {
            cf_cognome = String.valueOf(primeConsonantiCogn[0]) + String.valueOf(primeVocaliCogn[0]) +
                         String.valueOf(primeVocaliCogn[1]);
        } else if (ctrCon == 1 && ctrVoc == 1) {
            cf_cognome = String.valueOf(primeConsonantiCogn[0]) + String.valueOf(primeVocaliCogn[0]) + "X";
        } else if (ctrCon == 0 && ctrVoc > 2) {
            cf_cognome = String.valueOf(primeVocaliCogn[0]) + String.valueOf(primeVocaliCogn[1]) +
                         String.valueOf(primeVocaliCogn[2]);
        } else if (ctrCon == 0 && ctrVoc == 2) {
            cf_cognome = String.valueOf(primeVocaliCogn[0]) + String.valueOf(primeVocaliCogn[1]) + "X";
        } else
            cf_cognome = "";

        //Caratteri 4-5-6 relativi al nome
        nome = deaccentaVocale(nome);

        ctrVoc = 0;
        ctrCon = 0;
        char nomechar[] = new char[nome.length()];
        nome.getChars(0, nome.length(), nomechar, 0);
        for (i = 0; i < nome.length(); i++) {
            if (nomechar[i] < 'A' || nomechar[i] > 'Z')
                continue;

            if ((vocali.indexOf(nome.charAt(i))) != -1) {
                ctrVoc++;
                primeVocaliNome[ctrVoc - 1] = nome.charAt(i);
            } else {
                ctrCon++;
                primeConsonantiNome[ctrCon - 1] = nome.charAt(i);
            }
        }

        // A first name with four or more consonants skips the second one: 'GIANFRANCO' has G N F R
        // N C and gives GFR, while 'MARIO' has two consonants and gives MRA.
        if (ctrCon >= 4) {
            cf_nome = String.valueOf(primeConsonantiNome[0]) + String.valueOf(primeConsonantiNome[2]) +
                      String.valueOf(primeConsonantiNome[3]);
        } else if (ctrCon == 3) {
            cf_nome = String.valueOf(primeConsonantiNome[0]) + String.valueOf(primeConsonantiNome[1]) +
                      String.valueOf(primeConsonantiNome[2]);
        } else if (ctrCon == 2 && ctrVoc >= 1) {
            cf_nome = String.valueOf(primeConsonantiNome[0]) + String.valueOf(primeConsonantiNome[1]) +
                      String.valueOf(primeVocaliNome[0]);
        } else if (ctrCon == 1 && ctrVoc >= 2) {
            cf_nome = String.valueOf(primeConsonantiNome[0]) + String.valueOf(primeVocaliNome[0]) +
                      String.valueOf(primeVocaliNome[1]);
        } else if (ctrCon == 1 && ctrVoc == 1) {
            cf_nome = String.valueOf(primeConsonantiNome[0]) + String.valueOf(primeVocaliNome[0]) + "X";
        } else if (ctrCon == 0 && ctrVoc == 2) {
            cf_nome = String.valueOf(primeVocaliNome[0]) + String.valueOf(primeVocaliNome[1]) + "X";
        } else if (ctrCon == 0 && ctrVoc > 2) {
            cf_nome = String.valueOf(primeVocaliNome[0]) + String.valueOf(primeVocaliNome[1]) +
                      String.valueOf(primeVocaliNome[2]);
        } else
            cf_nome = "";

        //In uscita ci sono sia i 3 caratteri relativi al cognome, sia i 3 caratteri relativi al nome
        return new String[] {cf_cognome, cf_nome};
    }

    public void changedUpdate(DocumentEvent e) {
        textModified();
    }

    private void clearCogNom() {
        cog = "";
        nom = "";
    }

    protected JPanel createTopPanel() {
        JPanel panTop = new JPanel(new BorderLayout());
        panTop.setBorder(BorderFactory.createEmptyBorder(4, 4, 0, 4));
        labc = new LabelComponent("Selezionare il file del documento da aprire:", SwingConstants.LEFT);
        // The type combo and the split layout appear only with more than one archive folder;
        // otherwise the label fills the panel alone.
        if (App.DICH_DIR.length > 1) {
            JPanel panMod = new JPanel();
            String msgLab = "Tipo documento:";
            LabelComponent labMod = new LabelComponent(msgLab, SwingConstants.LEFT);
            labMod.setFont(labc.getFont());
            FontMetrics fm = getFontMetrics(labMod.getFont());
            labMod.setSize(fm.stringWidth(msgLab)+2, 24);
            panMod.add(labMod);
            comboMod = new JComboBox(SpecificheTracciato.TIPO_MODELLO);
            // Index 0 is selected before the listener is added, so this setup fires no
            // itemStateChanged while the list does not exist yet.
            comboMod.setSelectedIndex(0);
            comboMod.addItemListener(this);
            panMod.add(comboMod);
            panTop.add(panMod, BorderLayout.EAST);
            panTop.add(labc, BorderLayout.SOUTH);
        }
        else {
            panTop.add(labc);
        }
        return panTop;
    }

    /**
     * Maps the uppercase accented vowels À, É, È, Ì, Ò and Ù to plain letters one for one, so
     * length and positions stay the same; lowercase and other characters pass unchanged.
     */
    private String deaccentaVocale(String s) {
        final char c[] = s.toCharArray();
        for (int i = 0; i < c.length; ++i)
            if (c[i] == '\u00c0')
                c[i] = 'A';
            else if (c[i] == '\u00c9' || c[i] == '\u00c8')
                c[i] = 'E';
            else if (c[i] == '\u00cc')
                c[i] = 'I';
            else if (c[i] == '\u00d2')
                c[i] = 'O';
            else if (c[i] == '\u00d9')
                c[i] = 'U';

        return new String(c);
    }

    public LabelComponent getDescriptionLabel() {
        return labc;
    }

    public String getFileLista(String valueSelected) {
          // With a single folder comboMod is null, so index 0 is used without touching it.
          return App.DICH_DIR[(App.DICH_DIR.length > 1 ? comboMod.getSelectedIndex() : 0)]+valueSelected;
    }

    public JList getList() {
        return list;
    }

    public int getSelectedModello() {
          return (App.DICH_DIR.length > 1 ? comboMod.getSelectedIndex() : 0);
    }

    //Inizializza il layout
    protected void initialize(int dialogType) {
        // Size is set before super.initialize; the save branch then shrinks the window to 350x300.
        setSize(400,320);
        super.initialize();
        App.getController().changeCardColors("system");

        panCenter.setLayout(new BorderLayout());

        JPanel panTop = createTopPanel();
        if (dialogType != SAVE_DIALOG) {
            butMainOp.setText("   Apri   ");
            butMainOp.setActionCommand("Apri");
            // Open stays disabled until valueChanged sees a real selection.
            butMainOp.setEnabled(false);
        }
        else {
            setSize(350,300);
            JPanel panText = new JPanel();
            FormLayout fl = new FormLayout();
            panText.setLayout(fl);
            campo = new FilterInputField(
                        "", "Nome File", 'A', 'L', 26, null,
                        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_-");

            // The listener is attached before the starting text is set, so that setText runs
            // textModified and enables Save when the starting name is not empty.
            campo.getDocument().addDocumentListener(this);
            labc.setText("Inserire nella casella il nuovo nome del file:");
            panText.add(campo, "100%");

            butMainOp.setText("   Salva   ");
            butMainOp.setActionCommand("Salva");
            butMainOp.setEnabled(false);
            panText.doLayout();
            this.panCenter.add(panText, BorderLayout.SOUTH);

            // Prefers the file name kept in the window's savedData, else the controller's current
            // document name.
            if ( App.getWindow().savedData != null && App.getWindow().savedData.dichFileName != null )
                 campo.setText(App.getWindow().savedData.dichFileName);
            else
                campo.setText(App.getController().getCurrentDichName());
        }
        validate();

        //Lista dei file in archivio
        list = new JList();
        // Single selection keeps valLista to one value, and MouseAdap turns a double click into
        // the main command.
        list.setCellRenderer(new FileCellRenderer());
        list.setFixedCellHeight(18);
        list.addListSelectionListener(this);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
        list.addMouseListener (new MouseAdap());

        JScrollPane scroll = new JScrollPane(list);
        scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scroll.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 4, 4, 4), scroll.getBorder()));

        panCenter.add(scroll, BorderLayout.CENTER);

        getContentPane().add(panTop, BorderLayout.NORTH);
    }

    /**
     * Builds the optional search form: with pfOnly a radio pair chooses all documents or a search,
     * otherwise one check panel switches the search on. Listeners are attached last, after radAll
     * is selected, so building the form fires no item event.
     */
    private JPanel initializeSearchPanel (boolean pfOnly) {
        FormLayout fl = new FormLayout();
        JPanel form = new JPanel(fl);
        final int ins = 10;

        String label = "Visualizzazione documenti" +
                       (pfOnly ?
                        ":" :
                        " relativi alle persone fisiche:");
        LabelComponent l = new LabelComponent(label, 3);
        form.add(l, "100%");
        fl.insertLineMarker(form);

        ButtonGroup tbg = new ButtonGroup();
        if (pfOnly) {
            radAll = new SingleRadioButton("0", "Tutti i documenti", "1");
            radAll.setBackground(getBackground());
            form.add(radAll, "100%");
            tbg.add(radAll);
            fl.insertLineMarker(form);

            radName = new SingleRadioButton("0", "Ricerca per:", "1");
            radName.setBackground(getBackground());
            radName.setBounds(ins*2, 70, radName.getPreferredSize().width, 18);
            form.add(radName, "100%");
            tbg.add(radName);
            fl.insertLineMarker(form);
        }
        else {
            checkName = new CheckPanel("0","", "Ricerca per:", 'R');
            form.add(checkName, "100%");
            fl.insertLineMarker(form);
        }

        // Cognome del dichiarante
        txtCogn = new FilterInputField(
                            "0", "Cognome", 'A', 'U', 24);
        form.add(txtCogn, "100%");
        fl.insertLineMarker(form);

        // Nome del dichiarante
        txtNome = new FilterInputField(
                            "0", "Nome", 'A', 'U', 20);
        form.add(txtNome, "100%");
        fl.insertLineMarker(form);

        txtCogn.setEnabled(false);
        txtNome.setEnabled(false);
        setSearchFieldsEnabled(false);

        if (pfOnly) {
            radAll.setSelected(true);
            radAll.addItemListener(this);
            radName.addItemListener(this);
        }
        else {
            checkName.setItemListener(this);
        }
        txtCogn.getDocument().addDocumentListener(this);
        txtNome.getDocument().addDocumentListener(this);
        return form;
    }

    public void insertUpdate(DocumentEvent e) {
        textModified();
    }

    /**
     * Only SELECTED events act on the combo or the radio buttons; a DESELECTED event counts only
     * when it comes from a JCheckBox, meaning the search check box was cleared.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            if (list != null)
                 list.removeAll();

            if (e.getSource() == comboMod) {
                // Switching type only swaps in the array already loaded, without scanning the
                // folders again.
                list.setListData(modDicList[comboMod.getSelectedIndex()]);
            }
            else if (e.getSource() == radAll) {
                clearCogNom();
                // Codes are cleared before reloading, so accept passes every '.dic' file.
                txtCogn.setEnabled(false);
                txtNome.setEnabled(false);
                setSearchFieldsEnabled(false);

// Aggiorna lista documenti completa
                updateFileList();
            }
            else {
                txtCogn.setEnabled(true);
                txtNome.setEnabled(true);
                setSearchFieldsEnabled(true);
                // Codes come from whatever the fields already hold; with both empty both halves
                // become '?', accept rejects every file, and the list stays empty until a name is
                // typed.
                setCogNom(txtCogn.getText(), txtNome.getText());

//Aggiorna lista documenti filtrata
                if ( !updateFileList() ) {
//                  Cancella contenuto lista
                    list.setListData(new String[0]);
//                  Ridisegna la lista
                    list.repaint();
                }
//              Passa focus su campo cognome
                txtCogn.requestFocus();
            }
//Ridisegna lista
            if (list != null) {
                validate();
    	        list.repaint();  // Serve per ridisegnare la lista dopo il cambio di tipo documento
            }
        }
        else if (e.getSource() instanceof JCheckBox) {
            if (list != null)
                list.removeAll();
            clearCogNom();
            txtCogn.setEnabled(false);
            txtNome.setEnabled(false);
            setSearchFieldsEnabled(false);

// Aggiorna lista documenti completa
            updateFileList();

            if (list != null) {
                validate();
                list.repaint();
            }
        }
    }

    public void removeUpdate(DocumentEvent e) {
        textModified();
    }

    /**
     * Stores the codes read by accept, replacing an empty one with '?' so that half is skipped.
     * Example: surname 'ROSSI' and a blank name give cog 'RSS' and nom '?', matching the first
     * three characters of each file name.
     */
    protected void setCogNom(String cognome, String nome) {
        String[] cogNom = buildCFCogNom(cognome, nome);

        cog=cogNom[0];
        nom=cogNom[1];
        if ( cog.length() == 0 )
            cog = "?";
        if ( nom.length() == 0 )
            nom = "?";
        System.out.println("<"+cogNom[0]+"-"+cogNom[1]+"> <"+cog+"-"+nom+">");
    }

    /**
     * Changes colours only; callers pair it with setEnabled on both fields.
     */
    public final void setSearchFieldsEnabled(boolean flag) {
         if (flag) { // campi attivi
            txtCogn.setBackground(Color.white);
            txtCogn.setForeground(Color.black);
            txtNome.setBackground(Color.white);
            txtNome.setForeground(Color.black);
         }
         else { // campi non attivi
            txtCogn.setBackground(ConstColor.formFace);
            txtCogn.setForeground(ConstColor.formTitle);
            txtNome.setBackground(ConstColor.formFace);
            txtNome.setForeground(ConstColor.formTitle);
         }
    }

    //Mostra la finestra di dialogo e restituisce il nome del file
    public String showAndGetFileName() {
        // With a modal dialog setVisible returns only after the window closes, so fileName already
        // holds what actionPerformed stored.
        if (!closeMe)
            setVisible(true);
        return fileName;
    }

    /**
     * Runs on every edit of a listened document: in save mode it enables Save and makes it the
     * Enter default while the name is not empty; otherwise it derives the codes again and
     * refilters the list on each keystroke.
     */
    protected void textModified() {
        if (campo != null) {
            boolean someText = (campo.getText().length() != 0);
            butMainOp.setEnabled(someText);
            if (someText)
                getRootPane().setDefaultButton(butMainOp);
        }
        else {
//Costruzione della sequenza di ricerca per i documenti relativi alla persona fisica
           setCogNom(txtCogn.getText(), txtNome.getText());

//Aggiorna lista documenti
           if (!updateFileList()) {
//          Cancella contenuto lista
                    list.setListData(new String[0]);
           }

//Ridisegna lista appena aggiornata
           validate();
           list.invalidate();
           list.repaint();     //ridisegna la lista a seguito di cambiamento
        }
    }

// Carica la lista dei documenti trovati per il tipo di modello selezionato
    public boolean updateFileList() {
        // maxFileNumber holds the largest count seen while choosing which type to show.
        int ndoc = App.DICH_DIR.length, maxFileNumber = 0;
        int i, j, k, l;

    	modDicList = new String[ndoc][];

        for ( i = 0; i < ndoc; i++) {
            File f = new File(App.DIR + App.DICH_DIR[i]);
            // The dialog itself is the filter, so the current cog and nom apply to every folder.
            modDicList[i] = f.list(this);
            // cartella mancante o non leggibile: lista vuota
            if (modDicList[i] == null)
                modDicList[i] = new String[0];
        }

        int index = 0;
        // Save mode is recognised by its title: the shown type stays Controller.selectedModello
        // and the combo is locked.
        if (this.getTitle().equals(dlgType[1]) && ndoc > 1) {
        	index = Controller.selectedModello;
            comboMod.setEnabled(false);
        }

        boolean filesInDir = false;
//      Verifica se esiste almeno un file in archivio
        for (i = 0; i < ndoc && !filesInDir; i++) {
           if (modDicList[i].length > 0) {
               filesInDir = true;
           }
        }

        if (filesInDir) {
// ... riordina le liste (toglie '.dic' e ordina)
           for (l = 0; l < ndoc; l++) {
               String[] lst = modDicList[l];
               for (i = 0; i < lst.length; i++) {
                  // Cuts at the first '.dic', which for accepted names is the extension unless
                  // that text also appears earlier in the name.
                  int index_ = lst[i].indexOf(".dic");
                  if (index_ > -1)
                    lst[i] = lst[i].substring(0, index_);
               }
           }

           for (k = 0; k < ndoc; k++)
             Util.sort(modDicList[k]);

// ... seleziona tipo modello/tipo documento con maggior numero di file in archivio
// ... (per apertura ma non per il salvataggio)
           if (!this.getTitle().equals(dlgType[1])) {
               // Opening shows the type with the most files, and the strict comparison keeps the
               // earliest on ties, so counts 2, 5, 5 select index 1. Filtering runs through here
               // too, so typing a name can switch the shown type.
               for (j = 0; j < ndoc; j++) {
                   if (modDicList[j].length > maxFileNumber) {
                      maxFileNumber = modDicList[j].length;
                      index = j;
                   }
               }
           }
        }

// ... imposta scelta modello/documento
    	if (ndoc > 1)
          comboMod.setSelectedIndex(index);

    	// Changing the combo index above already fires itemStateChanged with this array; setting
    	// it here also covers a single folder and an unchanged index, which fire no event.
    	getList().setListData(modDicList[index]);
        // False when no folder holds a matching file; the constructor then marks the archive
        // empty, and the filter paths clear the list.
        return filesInDir;
    }

    //Reagisce alle selezioni effettuate sugli elementi della lista nella finestra
    public void valueChanged(ListSelectionEvent e) {
        // A null value arrives whenever the selection is cleared, for instance when new list data
        // replaces the model, and it disables the main button.
        if (e.getSource() == list) {
            //Nessun elemento valido selezionato
            if (list.getSelectedValue() == null || ((String)list.getSelectedValue()).equals("")) {
                valLista = "";
                butMainOp.setEnabled(false);
                list.clearSelection();
            }
            else {
                valLista = (String)list.getSelectedValue();
                // In save mode the chosen name is copied into the field, whose document listener
                // then runs textModified.
                if (campo != null)
                    campo.setText(valLista);

                butMainOp.setEnabled(true);
                getRootPane().setDefaultButton(butMainOp);
            }
        }
    }

    //Renderer degli elementi della lista dei file
    private static class FileCellRenderer extends DefaultListCellRenderer implements ListCellRenderer<Object> {
        private static final long serialVersionUID = 8520053335584145750L;

        /**
         * Icon and font are set once here; getListCellRendererComponent changes only colours and
         * text, so every cell shows the same icon and font.
         */
        public FileCellRenderer() {
            setIcon(UIFactory.createFolderOpenIcon(new Color(255,240,128)));
            setFont(App.formFont);
        }

        /**
         * Skips the superclass version and returns this one component for every cell, after
         * setting the selection colours and the value's text.
         */
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            setText((value==null ? "" : value.toString()));
            return this;
        }
    }

    // Doppio click su un elemento della lista: equivale al tasto 'Apri' o 'Salva'
    public class MouseAdap extends MouseAdapter {
        /**
         * Going through actionPerformed uses the button's current command, so a double click opens
         * in open mode and saves in save mode.
         */
        public void mouseClicked(MouseEvent e) {
            // Any click count above one is sent as the main button's command.
            if (e.getClickCount() > 1) {
                actionPerformed(new ActionEvent(butMainOp, ActionEvent.ACTION_FIRST, butMainOp.getActionCommand()));
            }
        }
    }
}
