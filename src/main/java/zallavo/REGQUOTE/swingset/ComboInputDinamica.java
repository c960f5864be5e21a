package zallavo.REGQUOTE.swingset;

import zallavo.REGQUOTE.generale2009.Campo;
import zallavo.REGQUOTE.generale2009.Dichiarazione;
import zallavo.REGQUOTE.gui.DialogBox;
import zallavo.REGQUOTE.struct.App;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Classe che definisce la casella di scelta e di immissione di valori a
 * discesa con valori dinamici.
 */
public class ComboInputDinamica extends ComboInput implements Runnable {
    private static final long serialVersionUID = 5691012781976523060L;

    // Elenco dei campi di cui appoggiarsi come sorgente dati.
    private String[] m_aszSourceFieldCodes = null;

    private int m_nDelay = 0;

    private Thread m_kTimer = null;

    /**
     * Costruttore della casella a discesa dinamica relativa ad un campo di tipo
     * B.
     * 
     * @param code
     *            Il codice univoco di identificazione del campo nel documento.
     * @param descr
     *            Il testo contenente la descrizione del campo.
     * @param labPos
     *            La posizione in cui porre l'etichetta. Il carattere 'L' pone
     *            l'etichetta sul bordo a sinistra.
     * @param elementiSorgenti
     *            I prefissi dei codici dei campi su cui costruire la lista
     *            dati dinamica, separati da '*'.
     */
    public ComboInputDinamica(String code, String descr, String elementiSorgenti, char labPos) {
        // Starts from a single blank item. The source prefixes must be set before updateList,
        // which depends on them; only this constructor sets them.
        this(code, descr, new String[] { "" }, new String[] { "" }, labPos);
        m_aszSourceFieldCodes = RadioPanel.restituisciArray(elementiSorgenti, "*");
        updateList();
    }

    /**
     * Costruttore della casella di scelta e di immissione a discesa relativa ad
     * un campo di tipo B
     * 
     * @param code
     *            Il codice univoco di identificazione del campo nel documento.
     * @param descr
     *            Il testo contenente la descrizione del campo.
     * @param elements
     *            Le voci mostrate nella lista.
     * @param values
     *            I possibili valori accettati per il campo
     * @param labPos
     *            La posizione in cui porre l'etichetta. Il carattere 'L' pone
     *            l'etichetta sul bordo a sinistra.
     */
    public ComboInputDinamica(String code, String descr, String[] elements, String[] values, char labPos) {
        super(code, descr, elements, values, labPos);
    }

    public ComboInputDinamica(String code, String descr, String[] elements, String[] values, char labPos, Color labelBackColor) {
        super(code, descr, elements, values, labPos, labelBackColor);
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (m_nDelay > 1) {
            // Same fading hint as the editor, in 100 ms steps: 16 steps take about 1.6 s.
            float weight = Math.max((m_nDelay - 2.0f) / 6.0f, 0);
            Insets ins = getInsets();
            g.setColor(DialogBox.blend(Color.red, getBackground(), weight));
            g.drawString("Lista dei comuni aggiornata", ins.left + 4, ins.top + getFontMetrics(getFont()).getAscent());
        }
    }

    protected void paintListItem(Graphics g, CodeItemRenderer c, FontMetrics fm) {
        super.paintListItem(g, c, fm);
    }

    public void run() {
        while (m_nDelay > 0) {
            repaint();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            m_nDelay--;
        }
        synchronized (this) {
            m_kTimer = null;
            if (m_nDelay > 0) {
                m_kTimer = new Thread(this);
                m_kTimer.start();
            }
        }
    }

    public void setValore(String newValue) {
        // Unlike the parent, an unmatched value leaves the selection and the editor untouched.
        selectNewValue(newValue);
    }

    protected boolean selectNewValue(String newValue) {
        // Se il valore passato e' vuoto, viene selezionato il primo oggetto
        // della lista
        if (newValue.length() == 0) {
            setSelectedIndex(0);
            return true;
        }
        // Altrimenti viene cercato l'indice dell'oggetto avente come valore la
        // stringa passata.
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(newValue)) {
                setSelectedIndex(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Compone una lista con i valori rintracciati su una serie di campi
     * specificati.
     * 
     */
    public void updateList() {
        // Insieme ordinato da utilizzare per la costruzione della lista.
        SortedSet<String> valoriAggiornati = new TreeSet<String>();
        // Estrazione di tutti i campi inseriti nella dichiarazione.
        Dichiarazione dichiarazione = App.getController().getModello().getDichiarazione();
        Enumeration<Campo> enumer = dichiarazione.elementi();
        while (enumer.hasMoreElements()) {
            Campo o = enumer.nextElement();
            String codiceCampo = o.getCodice();
            for (int i = 0; i < m_aszSourceFieldCodes.length; i++) {
                // Se il campo corrente e' tra quelli sorgente...
                if (codiceCampo.startsWith(m_aszSourceFieldCodes[i])) {
                    // ...lo aggiunge nella lista dei valori.
                    valoriAggiornati.add(o.getValore());
                }
            }
        }
        // Viene inserito un valore singolo in questa posizione per dare un
        // valore di default.
        valoriAggiornati.add(" ");
        // Il contenuto del set viene trasferito nella lista dei valori.
        values = new String[valoriAggiornati.size()];
        Iterator<String> iterator = valoriAggiornati.iterator();
        // i is incremented first, so the array fills from index 0.
        for (int i = -1; iterator.hasNext();) {
            i++;
            values[i] = iterator.next();
        }
        // Nella lista dinamica valori e voci mostrate coincidono.
        ((CustomComboBoxModel) getModel()).setData(values);
    }

    // ricostruisce la lista.
    public synchronized void updateList(String[] newItems) {
        updateList(newItems, null);
    }

    /**
     * synchronized on this so two rebuilds cannot interleave. run is not synchronized.
     */
    public synchronized void updateList(String[] newItems, int[] itemsToHide) {
        String[] elements;
        if (itemsToHide != null) {
            Vector<String> vitems = new Vector<String>();
            // Index 0 is always a blank row, so list indexes are shifted by one against newItems.
            vitems.addElement(" ");
            for (int i = 0; i < newItems.length; i++) {
                // itemsToHide is indexed like newItems and must be at least as long. 0 keeps the
                // item.
                if (itemsToHide[i] == 0)
                    vitems.addElement(newItems[i]);
            }
            values = new String[vitems.size()];
            elements = new String[vitems.size()];
            vitems.copyInto(values);
            vitems.copyInto(elements);
        } else {
            values = new String[newItems.length + 1];
            System.arraycopy(newItems, 0, values, 1, newItems.length);
            values[0] = " ";
            elements = new String[newItems.length + 1];
            System.arraycopy(newItems, 0, elements, 1, newItems.length);
            elements[0] = " ";
        }
        ((CustomComboBoxModel) getModel()).setData(elements);
        // The hint starts only with more than 3 rows, the blank included.
        if (elements.length > 3) {
            m_nDelay = 16;
            if (m_kTimer == null) {
                m_kTimer = new Thread(this);
                m_kTimer.start();
            }
        }
    }
}
