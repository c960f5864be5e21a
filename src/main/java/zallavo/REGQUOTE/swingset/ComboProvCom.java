/*
 * Provides a drop-down field whose list is rebuilt at run time through updateList, with a "comune"
 * mode chosen by the three-argument constructor. Every rebuilt list starts with a blank entry, and
 * the two message strings are drawn as centred, underlined link-style entries. In comune mode, a
 * rebuild with more than three entries sets delay to 16 and starts a background thread. That
 * thread lowers delay every 100 ms and repaints, so paintComponent draws a fading notice. The
 * field codes are only stored and returned for callers.
 */
package zallavo.REGQUOTE.swingset;

import zallavo.REGQUOTE.gui.DialogBox;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Vector;

public class ComboProvCom extends ComboInput implements Runnable {
    private static final long serialVersionUID = 5691012781976543060L;

    private String regFieldCode = null;

    private String targetFieldCode = null;

    private String provFieldCode = null;

    /**
     * Set only by the three-argument constructor. It gates resetList, the fallback in setValore
     * and the update notice.
     */
    private boolean isComboComune = false;

    /**
     * When true, updateList keeps entries even when their hide flag is nonzero.
     */
    private boolean acceptSoppressi = false;

    public static final String MSG_UPDATE_COMUNI = "Altri Comuni per la stessa Provincia...";

    public static final String MSG_EMPTY_LIST = "Selezionare prima la Provincia";

    public static final String DCR_STATO_ESTERO = "Descrizione Stato estero";

    public static final String DCR_COMUNE_ESTERO = "Descrizione Comune";

    /**
     * Counts the animation steps left. It is shared between updateList and the run thread, and
     * both touch it while holding this object's lock.
     */
    private int delay = 0;

    private Thread timer = null;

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
    public ComboProvCom(String code, String descr, String[] elements, String[] values, char labPos) {
        super(code, descr, elements, values, labPos);
    }

    public ComboProvCom(String code, String descr, String[] elements, String[] values, char labPos, Color labelBackColor) {
        super(code, descr, elements, values, labPos, labelBackColor);
    }

    public ComboProvCom(String code, String descr, char labPos) {
        super(code, descr, " ", " ", labPos);
        // Turns on comune mode for lists built later through updateList.
        isComboComune = true;
    }

    public boolean getAcceptSoppressi() {
        return acceptSoppressi;
    }

    public String getProvFieldCode() {
        return provFieldCode;
    }

    public String getRegFieldCode() {
        return regFieldCode;
    }

    public String getTargetFieldCode() {
        return targetFieldCode;
    }

    public boolean isComboComune() {
        return isComboComune;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (delay > 1) {
            // The blend weight falls linearly as delay counts down, reaching 0 at delay 2: delay 8
            // gives (8-2)/6 = 1, and delay 5 gives 0.5.
            float weight = Math.max((delay - 2.0f) / 6.0f, 0);
            Insets ins = getInsets();
            g.setColor(DialogBox.blend(Color.red, getBackground(), weight));
            g.drawString("Lista dei comuni aggiornata", ins.left + 4, ins.top + getFontMetrics(getFont()).getAscent());
        }
    }

    protected void paintListItem(Graphics g, CodeItemRenderer c, FontMetrics fm) {
        // The message entries skip the code/description layout. They are painted blue and
        // underlined, or in the selection colours when selected.
        if (c.getName().equals(MSG_EMPTY_LIST) || c.getName().equals(MSG_UPDATE_COMUNI)) {
            String linkText = c.getName();
            Rectangle rc = c.getBounds();
            rc.y = 0;
            int ascent = fm.getAscent();
            g.setFont(SwingSet.getCurrentSetManager().getFormFont());
            g.setColor(c.isSelected ? c.selectionbg : c.getBackground());
            g.fillRect(rc.x, rc.y, rc.width, rc.height);
            g.setColor(c.isSelected ? c.selectionfc : Color.blue);
            int lw = fm.stringWidth(linkText);
            // Centres the text: a 200-pixel cell with 120-pixel text starts at x = 40, and text
            // wider than the cell starts at 0.
            int lx = rc.width > lw ? (rc.width - lw) / 2 : 0;
            g.drawString(linkText, lx, ascent);
            g.drawLine(lx, ascent + 1, lx + lw, ascent + 1);
        } else
            super.paintListItem(g, c, fm);
    }

    public void resetList() {
        // Outside comune mode the list is left unchanged.
        if (isComboComune) {
            String[] comuni = { MSG_EMPTY_LIST };
            updateList(comuni);
        }
    }

    public void run() {
        // Checking delay and clearing timer under the lock keeps updateList from seeing a non-null
        // timer that is about to exit and then failing to start a new thread.
        while (true) {
            synchronized (this) {
                if (delay <= 0) {
                    timer = null;
                    return;
                }
            }
            repaint();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            synchronized (this) {
                delay--;
            }
        }
    }

    public void setAcceptSoppressi(boolean accept) {
        acceptSoppressi = accept;
    }

    public void setProvFieldCode(String s) {
        provFieldCode = s;
    }

    public void setRegFieldCode(String s) {
        regFieldCode = s;
    }

    public void setTargetFieldCode(String s) {
        targetFieldCode = s;
    }

    public void setValore(String newValue) {
        boolean found = selectNewValue(newValue);
        // If no entry matches, the list shows only the value and the update prompt behind the
        // leading blank. For value X the entries are [" ", X, MSG_UPDATE_COMUNI], so index 1
        // selects X.
        if (!found && isComboComune) {
            String[] singoloComune = { newValue, MSG_UPDATE_COMUNI };
            updateList(singoloComune);
            setSelectedIndex(1);
        }
    }

    public synchronized void updateList(String[] newItems) {
        updateList(newItems, null);
    }

    public synchronized void updateList(String[] newItems, int[] itemsToHide) {
        String[] elements;
        // itemsToHide must be at least as long as newItems, and a zero flag keeps the item.
        if (itemsToHide != null) {
            Vector<String> vitems = new Vector<String>();
            vitems.addElement(" ");
            for (int i = 0; i < newItems.length; i++) {
                if (itemsToHide[i] == 0 || acceptSoppressi)
                    vitems.addElement(newItems[i]);
            }
            values = new String[vitems.size()];
            elements = new String[vitems.size()];
            vitems.copyInto(values);
            vitems.copyInto(elements);
        } else {
            // Both arrays are newItems shifted behind a leading blank, so values[i] stays aligned
            // with the displayed entry i that getValore reads by selected index.
            values = new String[newItems.length + 1];
            System.arraycopy(newItems, 0, values, 1, newItems.length);
            values[0] = " ";
            elements = new String[newItems.length + 1];
            System.arraycopy(newItems, 0, elements, 1, newItems.length);
            elements[0] = " ";
        }
        ((CustomComboBoxModel) getModel()).setData(elements);
        // Three entries, such as the single-value fallback, start no notice. Setting delay again
        // while the thread runs restarts the countdown without starting a second thread.
        if (isComboComune && elements.length > 3) {
            delay = 16;
            if (timer == null) {
                timer = new Thread(this);
                timer.start();
            }
        }
    }
}
