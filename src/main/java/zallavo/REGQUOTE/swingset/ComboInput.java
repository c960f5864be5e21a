package zallavo.REGQUOTE.swingset;

import zallavo.REGQUOTE.gui.DialogBox;
import zallavo.REGQUOTE.gui.LightBorder;
import zallavo.REGQUOTE.gui.UIFactory;
import zallavo.REGQUOTE.struct.DataField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Classe che definisce la casella di scelta e di immissione di valori a
 * discesa.
 */
public class ComboInput extends JComboBox implements DataField {
    private static final long serialVersionUID = -5174520142774730450L;

    /**
     * Renderer that keeps the item text as its own component name and hands painting to the owning
     * combo's paintListItem. codeGap is the width of the code column, and maxWidth is the widest
     * item seen.
     */
    public class CodeItemRenderer extends Component implements ListCellRenderer {
        private static final long serialVersionUID = 4798483370116668281L;

        public int codeGap;

        public int maxWidth;

        public boolean isSelected;

        public int index;

        public Icon editItemIcon;

        public Color selectionbg = UIManager.getColor("List.selectionBackground");

        public Color selectionfc = UIManager.getColor("List.selectionForeground");

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            // paintListItem reads the text back through getName(). A null value becomes an empty
            // row.
            setName(value != null ? value.toString() : "");
            this.isSelected = isSelected;
            this.index = index;
            // The pencil icon exists only when editableIndex is above 0. paintListItem reads it
            // under the same condition.
            editItemIcon = editableIndex > 0 ? UIFactory.createPencilIcon() : null;
            return this;
        }

        public void paint(Graphics g) {
            FontMetrics fm = getFontMetrics(SwingSet.getCurrentSetManager().getFormFont());
            paintListItem(g, this, fm);
        }

        public Dimension getPreferredSize() {
            // Without an editable row, the height is one line of the form font. Otherwise it is
            // the icon height.
            if (editableIndex <= 0) {
                FontMetrics fm = getFontMetrics(SwingSet.getCurrentSetManager().getFormFont());
                return new Dimension(10, fm.getHeight());
            }
            return new Dimension(10, editItemIcon.getIconHeight());
        }

        /**
         * Metodo invocato ogni volta che i dati della lista vengono modificati,
         * usato per calcolare il codeGap, ossia la dimensione della parte di
         * codice dell'elemento.
         */
        public void listContentsChanged(String[] items) {
            SetManager cset = SwingSet.getCurrentSetManager();
            FontMetrics fmc = getFontMetrics(cset.getFormFont());
            FontMetrics fmd = null;
            // codeGap is recomputed on every call. maxWidth is never reset here, so it only grows
            // across calls.
            codeGap = 0;
            for (int i = 0; i < items.length; i++) {
                String itemText = LightComboBoxUI.extractCodeFrom(items[i]);
                // When the extracted text is shorter than the item, the rest of the item is taken
                // as a description after the code. The combo-font metrics are fetched only if such
                // an item exists.
                if (itemText.length() != items[i].length()) {
                    if (fmd == null)
                        fmd = getFontMetrics(cset.getComboFont());
                    int tmpw = items[i].indexOf(itemText) + itemText.length();
                    String descr = items[i].substring(tmpw).trim();
                    // Example: a code 30 px wide gives tmpw 34. With a 100 px description,
                    // maxWidth becomes at least 34 + 100 + 18 = 152, and codeGap at least 34.
                    tmpw = fmc.stringWidth(itemText) + 4;
                    maxWidth = Math.max(maxWidth, tmpw + fmd.stringWidth(descr) + 18);
                    codeGap = Math.max(codeGap, tmpw);
                } else
                    maxWidth = Math.max(maxWidth, fmc.stringWidth(itemText));
            }
        }
    }

    protected class CustomComboBoxModel extends AbstractListModel implements ComboBoxModel {
        private static final long serialVersionUID = -9219725881885981816L;

        /**
         * The array passed in is stored as given, not copied.
         */
        String[] objects = null;

        Object selectedObject;

        public CustomComboBoxModel() {
            objects = new String[0];
        }

        public CustomComboBoxModel(String[] items) {
            objects = items;
        }

        public void setSelectedItem(Object anObject) {
            selectedObject = anObject;
            // A -1,-1 range is the usual way to report a change of selection rather than of items.
            fireContentsChanged(this, -1, -1);
        }

        public Object getSelectedItem() {
            return selectedObject;
        }

        public int getSize() {
            return objects.length;
        }

        public Object getElementAt(int index) {
            // An out-of-range index returns null instead of throwing.
            if (index >= 0 && index < objects.length)
                return objects[index];
            else
                return null;
        }

        /**
         * anObject must not be null. Null entries in the list are skipped without error.
         */
        public int getIndexOf(String anObject) {
            int len = objects.length;
            for (int i = 0; i < len; i++)
                if (anObject.equals(objects[i]))
                    return i;
            return -1;
        }

        public void setData(String[] data) {
            objects = data;
            fireContentsChanged(this, -1, -1);
            // Widths are recomputed only when the current renderer is a CodeItemRenderer.
            if (getRenderer() instanceof CodeItemRenderer)
                ((CodeItemRenderer) getRenderer()).listContentsChanged(objects);
        }
    }

    protected class CustomComboBoxEditor extends BasicComboBoxEditor implements Runnable {
        private volatile int delay = 0;

        private Thread timer = null;

        public CustomComboBoxEditor() {
            // format and maxLength are read once, here. Later calls to setFormat or setMaxLength
            // do not reach an editor that already exists.
            editor = new FilterInputField(getName(), "", format, '0', maxLength) {
                private static final long serialVersionUID = -3250013413943741668L;

                public void paintComponent(Graphics g) {
                    super.paintComponent(g);
                    // The hint shows while delay > 1. weight is (delay - 2) / 6, floored at 0:
                    // delay 16 gives about 2.33, 8 gives 1, 5 gives 0.5, and 2 or less gives 0.
                    if (delay > 1) {
                        float weight = Math.max((delay - 2.0f) / 6.0f, 0);
                        Insets ins = getInsets();
                        g.setColor(DialogBox.blend(Color.red, getBackground(), weight));
                        g.drawString("Inserisci descrizione", ins.left + 4, ins.top
                                + getFontMetrics(getFont()).getAscent());
                    }
                }
            };
            editor.setBorder(null);
        }

        /**
         * Repaints every 130 ms until delay reaches 0, so 16 steps take about 2.1 s. Interrupts
         * are ignored and the countdown goes on.
         */
        public void run() {
            while (countdownActive()) {
                repaint();
                try {
                    Thread.sleep(130);
                } catch (InterruptedException e) {
                }
                synchronized (this) {
                    delay--;
                }
            }
        }

        /**
         * Clearing timer lets the next showFading start a new thread.
         */
        private synchronized boolean countdownActive() {
            if (delay > 0)
                return true;
            timer = null;
            return false;
        }

        /**
         * While a thread is still running, this only restarts the countdown at 16.
         */
        protected synchronized void showFading() {
            delay = 16;
            if (timer == null) {
                timer = new Thread(this);
                timer.start();
            }
        }
    }

    // Valori proposti
    protected String[] values;

    // Validazione del campo
    protected boolean numeric = false;

    // Riconoscimento del valore inserito
    protected boolean confirmed = false;

    // Lunghezza da imporre per la casella d'immissione
    protected int maxLength;

    // Indice dell'elemento modificabile della lista
    protected int editableIndex = -1;

    // Formato usato per la casella d'immissione
    protected char format;

    /**
     * When set, configureEditor leaves the editor text as it is.
     */
    protected boolean hideSelection = false;

    /**
     * When set, configureEditor clears the editor and starts the fading hint.
     */
    protected boolean fade = false;

    // Document listener associato al campo
    protected DocumentListener documentListener;
    
    /**
     * Only stored here and read through isAcceptZero.
     */
    private boolean acceptZero = false;

    /**
     * Costruttore della casella di scelta e di immissione a discesa relativa ad 
     * un campo di tipo B
     * 
     * @param code
     *            Il codice univoco di identificazione del campo nel documento.
     * @param descr
     *            Il testo contenente la descrizione del campo.
     * @param values
     *            I possibili valori accettati per il campo.
     * @param names
     *            Le voci mostrate nella lista.
     * @param labPos
     *            La posizione in cui porre l'etichetta. Il carattere 'L' pone
     *            l'etichetta sul bordo a sinistra.
     */
    public ComboInput(String code, String descr, String[] names, String[] values, char labPos) {
    	this(code, descr, names, values, labPos, false);
    }
    
    /**
     * Costruttore della casella di scelta e di immissione a discesa relativa ad 
     * un campo di tipo B
     * 
     * @param code
     *            Il codice univoco di identificazione del campo nel documento.
     * @param descr
     *            Il testo contenente la descrizione del campo.
     * @param values
     *            I possibili valori accettati per il campo.
     * @param names
     *            Le voci mostrate nella lista.
     * @param labPos
     *            La posizione in cui porre l'etichetta. Il carattere 'L' pone
     *            l'etichetta sul bordo a sinistra.
     * @param acceptZero
     *            Indica se il valore zero e' accettato per il campo. 
     */
    public ComboInput(String code, String descr, String[] names, String[] values, char labPos, boolean acceptZero) {
        this.acceptZero = acceptZero;
        // Because updateUI is empty, no UI or renderer exists yet. The setFont override therefore
        // skips its list update, and the explicit listContentsChanged call after setUI makes up
        // for it.
        setModel(new CustomComboBoxModel(names));
        SetManager cset = SwingSet.getCurrentSetManager();
        setBackground(Color.white);
        setFont(cset.getFormFont());
        setUI(new LightComboBoxUI());
        ((CodeItemRenderer) getRenderer()).listContentsChanged(names);
        // An empty description gets the plain field border, with no label.
        if (descr.length() == 0)
            setBorder(cset.getFieldBorder());
        else
            setBorder(BorderFactory.createCompoundBorder(new LabelBorder(descr, Color.black, this, labPos == 'L'),
                    cset.getFieldBorder()));
        // values is parallel to names by index. getValore and selectNewValue map between them
        // through the selected index.
        this.values = values;
        setName(code);
    }

    /**
     * Costruttore della casella di scelta e di immissione a discesa relativa ad
     * un campo di tipo B con il bordo colorato
     * 
     * @param colore
     *            Il colore del bordo attorno al campo.
     */
    public ComboInput(String code, String descr, String[] names, String[] values, char labPos, Color colore) {
        this(code, descr, names, values, labPos);
        // Replaces the border set by the delegated constructor, label included, even when descr is
        // empty.
        setBorder(BorderFactory.createCompoundBorder(new LabelBorder(descr, Color.black, this, labPos == 'L', colore),
                new LightBorder(false, colore)));
    }

    /**
     * Costruttore della casella di scelta e di immissione a discesa relativa ad
     * un campo di tipo B
     * 
     * @param code
     *            Il codice univoco di identificazione del campo nel documento.
     * @param descr
     *            Il testo contenente la descrizione del campo.
     * @param values
     *            I possibili valori accettati per il campo, separati da '*'.
     * @param labPos
     *            La posizione in cui porre l'etichetta. Il carattere 'L' pone
     *            l'etichetta sul bordo a sinistra.
     * @param names
     *            Le voci mostrate nella lista, separate da '*'.
     */
    public ComboInput(String code, String descr, String names, String values, char labPos) {
        this(code, descr, RadioPanel.restituisciArray(names, "*"), RadioPanel.restituisciArray(values, "*"), labPos);
    }

    public void configureEditor(ComboBoxEditor anEditor, Object anItem) {
        // A cast to CustomComboBoxEditor is needed for the fade case.
        if (fade) {
            anEditor.setItem("");
            ((CustomComboBoxEditor) anEditor).showFading();
        } else if (!hideSelection)
            anEditor.setItem(anItem);
    }

    public CodeItemRenderer createCodeItemRenderer() {
        return new CodeItemRenderer();
    }

    public ComboBoxEditor createComboBoxEditor() {
        return new CustomComboBoxEditor();
    }

    public int getEditableIndex() {
        return editableIndex;
    }

    public ComboBoxEditor getEditor() {
        // The editor is created lazily on first request.
        if (editor == null)
            editor = createComboBoxEditor();
        return editor;
    }

    public Dimension getPreferredSize() {
        Insets i = getInsets();
        // Height is one line of the current font plus the insets. Width is the current width,
        // which is 0 before layout.
        return new Dimension(getWidth(), i.top + getFontMetrics(getFont()).getHeight() + i.bottom);
    }

    public String getValore() {
        int selected = getSelectedIndex();
        if (selected > -1)
            return selected == editableIndex ? (String) editor.getItem() : values[selected];
        // With no selection, typed text counts only when the combo is editable.
        return isEditable ? (String) editor.getItem() : "";
    }

    public boolean isNumeric() {
        return numeric;
    }

    public boolean isValueConfirmed() {
        return confirmed;
    }

    protected void paintListItem(Graphics g, CodeItemRenderer c, FontMetrics fm) {
        SetManager cset = SwingSet.getCurrentSetManager();
        Rectangle rc = c.getBounds();
        // Painting happens in the renderer's own coordinates, so y starts at 0.
        rc.y = 0;
        int ascent = fm.getAscent();
        int iconW = 0;
        g.setFont(cset.getFormFont());
        g.setColor(c.isSelected ? c.selectionbg : c.getBackground());
        g.fillRect(rc.x, rc.y, rc.width, rc.height);
        g.setColor(c.isSelected ? c.selectionfc : Color.black);
        boolean isEditableIndex = c.index == editableIndex;
        // Icon space is reserved on every row so texts stay aligned. The icon itself is painted
        // only on the editable row.
        if (editableIndex > 0)
            iconW = c.editItemIcon.getIconWidth() + 4;
        int iof = -1;
        String itemText = c.getName().trim();
        // A row is split into code and description at the first double space, and only when some
        // item has a code column.
        if (c.codeGap > 0 && itemText.length() > 0 && (iof = itemText.indexOf("  ")) > -1) {
            String codDescr = itemText;
            itemText = itemText.substring(0, iof);
            if (isEditableIndex)
                c.editItemIcon.paintIcon(c, g, 2, 0);
            g.drawString(itemText, 2 + iconW, ascent);
            if (!c.isSelected)
                g.setColor(Color.gray);
            g.setFont(cset.getComboFont());
            // The description baseline is raised 1 px when the form font is more than 1 pt larger
            // than the combo font. For example, 12 against 10 gives 1, and 11 against 10 gives 0.
            int blc = (cset.getFormFont().getSize() > cset.getComboFont().getSize() + 1 ? 1 : 0);
            g.drawString(codDescr.substring(iof).trim(), c.codeGap + 6 + iconW, ascent - blc);
            g.setColor(Color.blue);
            // Short blue dash between the code and the description.
            g.drawLine(c.codeGap + iconW, ascent - (4 + blc), c.codeGap + 2 + iconW, ascent - (4 + blc));
            return;
        }
        if (isEditableIndex)
            c.editItemIcon.paintIcon(c, g, 2, 0);
        g.drawString(c.getName(), 2 + iconW, ascent);
    }

    protected void selectedItemChanged() {
        // The flags change only when there is an editable row above 0. They are set before super
        // so that anything it notifies sees them. No earlier selection (selectedItemReminder null)
        // means no fade.
        if (editableIndex > 0) {
            hideSelection = getSelectedIndex() == editableIndex;
            fade = hideSelection && selectedItemReminder != null;
        }
        super.selectedItemChanged();
    }

    /**
     * Seleziona l'oggetto con il valore specificato.
     * @param newValue
     *            Il valore del nuovo oggetto da selezionare.
     * @return true se un oggetto e' stato selezionato, false altrimenti.
     */
    protected boolean selectNewValue(String newValue) {
        // Se il valore passato e' vuoto, viene selezionato il primo oggetto
    	// della lista
        if (newValue.length() == 0) {
            // An empty value selects the first row, so the list must not be empty. newValue must
            // not be null.
            setSelectedIndex(0);
            return true;
        }
        // Altrimenti viene cercato l'indice dell'oggetto avente come valore la stringa passata.
        for (int i = 0; i < values.length; i++) {
            // With duplicate values the first match wins.
            if (values[i].equals(newValue)) {
                setSelectedIndex(i);
                return true;
            }
        }
        return false;
    }

    public void setDocumentListener(DocumentListener documentListener) {
        this.documentListener = documentListener;
    }

    /**
     * Only values above 0 enable the icon and the hide/fade logic. getValore compares against any
     * value. Nothing is repainted here.
     */
    public void setEditableIndex(int editableIndex) {
        this.editableIndex = editableIndex;
    }

    /**
     * Disattiva la ComboBox cambiando il colore di sfondo
     * 
     * @param enabled
     *            Lo stato della ComboBox in cui abilitarla o disabilitarla.
     */
    public void setEnabled(boolean enabled) {
        SetManager cset = SwingSet.getCurrentSetManager();
        setBackground(enabled ? cset.getFieldBackground() : cset.getFormFace());
        super.setEnabled(enabled);
        repaint();
    }

    // Imposta il nuovo font anche per la lista.
    public void setFont(Font f) {
        // May run before a renderer or model exists, hence the null check. The casts assume
        // LightComboBoxUI and CustomComboBoxModel.
        super.setFont(f);
        if (getRenderer() != null && getModel() != null) {
            ((LightComboBoxUI) getUI()).updateListFont(f);
            ((CodeItemRenderer) getRenderer()).listContentsChanged(((CustomComboBoxModel) getModel()).objects);
        }
    }

    public void setFormat(char format) {
        this.format = format;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setNumeric(boolean flag) {
        numeric = flag;
    }

    public void setValore(String newValue) {
        // An unmatched value moves to the editable row, if there is one, and puts the text in the
        // editor only when editable.
        if (!selectNewValue(newValue)) {
            if (editableIndex > 0)
                setSelectedIndex(editableIndex);
            if (isEditable)
                editor.setItem(newValue);
        }
    }

    public void setValueConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
        repaint();
    }

    /**
     * Left empty so a look-and-feel change does not replace the LightComboBoxUI set in the
     * constructor.
     */
    public void updateUI() {
    }

	public boolean isAcceptZero() {
		return acceptZero;
	}
}
