/*
 * Provides a Swing look-and-feel delegate for combo boxes. It paints the current value itself as a
 * field next to a drawn arrow button, and it shows a custom drop-down popup sized to the widest
 * rendered item. installUI sets up the defaults, the popup and the listeners made by the factory
 * methods, then queues the keyboard accelerators on the event thread; uninstallUI hides the popup
 * and detaches all of these. An editor component is present only while the box is editable. The
 * property change listener adds or removes it, and for a box with a positive editable index the
 * item listener switches editability from the selection. Several steps cast the component to
 * ComboInput, so the combo box must be of that type.
 */
package zallavo.REGQUOTE.swingset;

import zallavo.REGQUOTE.gui.LightBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.AbstractAction;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

public class LightComboBoxUI extends ComboBoxUI
implements Serializable {
    private static final long serialVersionUID = -7107760347942752231L;

    /**
     * Set by installUI and cleared by uninstallUI; every other method reads it without a null
     * check, so they are valid only while the delegate is installed.
     */
    protected JComboBox comboBox;
    /**
     * Refreshed from the combo box at the start of each paint and used to choose the highlight
     * fill.
     */
    protected boolean hasFocus = false;
    /**
     * Separate from the list the popup builds for itself; only getList exposes it.
     */
    protected JList listBox;
    /**
     * Created in installUI; hide, show and isVisible calls go to it without null checks.
     */
    protected ComboPopup popup;
    protected Component editor;

    protected KeyListener keyListener;
    protected FocusListener focusListener;
    protected ItemListener itemListener;
    protected PropertyChangeListener propertyChangeListener;
    /**
     * These three come from the popup and are attached to the combo box, so mouse presses and keys
     * on the box itself open, close and drive the popup.
     */
    protected MouseListener popupMouseListener;
    protected MouseMotionListener popupMouseMotionListener;
    protected KeyListener popupKeyListener;

    /**
     * Selects an item from the typed character while the box is not editable; the property change
     * listener detaches it when the box becomes editable.
     */
    protected class SelectionChangeKeyListener extends KeyAdapter {
        @Override
        public void keyPressed(KeyEvent e) {
            // Up and Down are excluded because the registered accelerators handle them. The event
            // is consumed only when selectWithKeyChar finds a match, so a key with no match still
            // reaches later listeners.
            if (comboBox.isEnabled() && !isNavigationKey(e.getKeyCode())
                    && comboBox.selectWithKeyChar(e.getKeyChar())) {
                e.consume();
            }
        }
    }

    /**
     * Repaints on every focus change because paint fills the value area with the highlight colour
     * only while the box has focus.
     */
    protected class ComboBoxFocusListener implements FocusListener {
        public void focusGained(FocusEvent e) {
            comboBox.repaint();
        }

        public void focusLost(FocusEvent e) {
            // A temporary loss, such as switching windows, keeps the popup open; only a permanent
            // loss closes it.
            if (!e.isTemporary()) {
                popup.hide();
            }
            comboBox.repaint();
        }
    }

    /**
     * Reacts to selection changes. Each change fires a DESELECTED and a SELECTED event, and only
     * SELECTED switches editability.
     */
    protected class ComboBoxItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            ComboBoxModel model = comboBox.getModel();
            Object v = model.getSelectedItem();
            int index = comboBox.getSelectedIndex();

            // With editableIndex 3, selecting item 3 makes the box editable if no editor is
            // installed, and selecting item 1 afterwards makes it non-editable again. setEditable
            // fires the "editable" property change, which adds or removes the editor. An index of
            // 0 or less disables this switching.
            if (((ComboInput) comboBox).editableIndex > 0) {
                if (index == ((ComboInput) comboBox).editableIndex) {
                    if (editor == null && e.getStateChange() == ItemEvent.SELECTED)
                        comboBox.setEditable(true);
                } else if (editor != null && e.getStateChange() == ItemEvent.SELECTED)
                    comboBox.setEditable(false);
            } else if (comboBox.isEditable()) {
                // For a box that is always editable, copies the newly selected item into the
                // editor.
                comboBox.configureEditor(comboBox.getEditor(), v);
            }

            comboBox.repaint();
        }
    }

    public class ComboBoxPropertyChangeListener
    implements PropertyChangeListener {
        public void propertyChange (PropertyChangeEvent e) {
            String propertyName = e.getPropertyName();

            // In editable mode the box gives up focus requests and its typing listeners, so keys
            // go to the editor instead of selecting items; leaving that mode restores both and
            // drops the editor.
            if (propertyName.equals("editable")) { // $NON-NLS-1$
                if (comboBox.isEditable()) {
                    comboBox.setRequestFocusEnabled(false);
                    comboBox.removeKeyListener(popupKeyListener);
                    comboBox.removeKeyListener(keyListener);
                    addEditor();
                } else {
                    comboBox.setRequestFocusEnabled(true);
                    comboBox.addKeyListener(popupKeyListener);
                    comboBox.addKeyListener(keyListener);
                    removeEditor();
                }
                comboBox.repaint();

            } else if (propertyName.equals("enabled")) { // $NON-NLS-1$
                boolean cbIsEnabled = comboBox.isEnabled();

                if (cbIsEnabled) {
                    if (editor != null) {
                        editor.setEnabled(true);
                    }
                } else {
                    if (editor != null) {
                        editor.setEnabled(false);
                    }
                }
                comboBox.repaint();
            }

        }
    }

    /**
     * Lays out only the editor, placing it over the current-value rectangle so the painted arrow
     * button stays visible; the size queries defer to the parent's own sizes.
     */
    public class ComboCustomLayoutManager implements LayoutManager {
        // We do not need these methods
        public void addLayoutComponent(String name, Component comp) {}
        public void removeLayoutComponent(Component comp) {}
        public Dimension preferredLayoutSize(Container parent) {
            return parent.getPreferredSize();
        }
        public Dimension minimumLayoutSize(Container parent) {
            return parent.getMinimumSize();
        }
        public void layoutContainer(Container parent) {
            Insets insets = getInsets();
            if (editor != null) {
                Rectangle cvb = rectangleForCurrentValue(insets);
                editor.setBounds(cvb);
            }
        }
    }


    protected class ComboCustomPopup extends BasicComboPopup {
        private static final long serialVersionUID = 5910471298658491939L;
        public ComboCustomPopup(JComboBox combo) {
            super(combo);
            // The border colour is a darker shade of the look-and-feel "control" colour.
            setBorder(new LightBorder(true, UIManager.getColor("control").darker()));
        }

        public void updateListFont(Font f) {
            list.setFont(f);
            // Fixing the cell height to the font's line height keeps every row the same height as
            // the chosen font.
            list.setFixedCellHeight(getFontMetrics(f).getHeight());
        }

        @Override
        protected void configureList() {
            // The list takes the form font from the current set manager, not the combo box's font;
            // its colours and renderer come from the combo box and the UIManager.
            updateListFont(SwingSet.getCurrentSetManager().getFormFont());
            list.setForeground(comboBox.getForeground());
            list.setBackground(comboBox.getBackground());
            list.setSelectionForeground(UIManager.getColor("ComboBox.selectedForeground"));
            list.setSelectionBackground(UIManager.getColor("ComboBox.selectedBackground"));
            list.setBorder(null);
            list.setCellRenderer(comboBox.getRenderer());
            list.setRequestFocusEnabled(false);
            installListListeners();
        }

        @Override
        public void show() {
            // The width is the renderer's widest item, plus 13 for the scroll bar when there are
            // more items than visible rows, plus 6. With maxWidth 80, 10 items and 8 rows this
            // gives 99; on a combo 120 wide that is narrower, so 118 is used instead.
            int currentElementCount = comboBox.getModel().getSize();
            int maxRowCount = comboBox.getMaximumRowCount();
            Dimension popupSize = comboBox.getSize();
            boolean needsScroll = currentElementCount > maxRowCount;
            // The renderer must be a ComboInput.CodeItemRenderer, or this cast throws.
            int ris = ((ComboInput.CodeItemRenderer) comboBox.getRenderer()).maxWidth;
            int popupPrefWidth = ris + (needsScroll ? 13 : 0) + 6;
            if (popupPrefWidth < popupSize.width) {
                popupPrefWidth = popupSize.width - 2;
            }
            popupSize.setSize(popupPrefWidth, getPopupHeightForRowCount(maxRowCount) - 2);
            scroller.setMaximumSize(popupSize);
            scroller.setPreferredSize(popupSize);
            scroller.setMinimumSize(popupSize);
            // Candidate bounds start just below the combo box (y equals its height), in the combo
            // box's coordinates.
            Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height, popupPrefWidth, popupSize.height - 2);
            list.invalidate();
            // Syncs the list selection with the combo box before showing, then scrolls to it once
            // the popup is visible.
            list.setSelectedIndex(comboBox.getSelectedIndex());
            setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());
            comboBox.repaint();
            show(comboBox, popupBounds.x, popupBounds.y);
            list.ensureIndexIsVisible(list.getSelectedIndex());
        }

        @Override
        protected void configureScroller() {
            scroller.setRequestFocusEnabled(false);
            scroller.getVerticalScrollBar().setRequestFocusEnabled(false);
            // The 13-pixel scroll bar width matches the 13 pixels that show adds when scrolling is
            // needed.
            scroller.getVerticalScrollBar().setPreferredSize(new Dimension(13, scroller.getVerticalScrollBar().getHeight()));
            scroller.setBorder(null);
        }

        @Override
        protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
            Rectangle r = new Rectangle(px, py, pw, ph);
            Rectangle absBounds;
            boolean inModalDialog = getDialog() != null;
            if (inModalDialog) {
                Dialog dlg = getDialog();
                if (dlg instanceof JDialog) {
                    JRootPane rp = ((JDialog) dlg).getRootPane();
                    Point p = rp.getLocationOnScreen();
                    absBounds = rp.getBounds();
                    absBounds.x = p.x;
                    absBounds.y = p.y;
                } else {
                    absBounds = dlg.getBounds();
                }
                Point p = new Point(absBounds.x, absBounds.y);
                SwingUtilities.convertPointFromScreen(p, comboBox);
                absBounds.x = p.x;
                absBounds.y = p.y;
            } else {
                // The screen origin converted into combo coordinates becomes the area's corner, so
                // a combo at screen (300,200) gets an area starting at (-300,-200).
                Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
                absBounds = new Rectangle();
                Point p = new Point(0, 0);
                SwingUtilities.convertPointFromScreen(p, comboBox);
                absBounds.x = p.x;
                absBounds.y = p.y;
                absBounds.width = scrSize.width;
                absBounds.height = scrSize.height;
            }
            if (SwingUtilities.isRectangleContainingRectangle(absBounds, r)) {
                return r;
            }
            // Right-aligns the popup with the combo box; with popup width 150 and combo width 100,
            // x becomes -52.
            Rectangle r2 = new Rectangle(-(r.width - comboBox.getWidth() + 2), r.y, r.width, r.height);
            if (SwingUtilities.isRectangleContainingRectangle(absBounds, r2)) {
                return r2;
            }
            r2.x = r.x;
            // Places the popup above the box: height 100 and top inset 2 give y = -103.
            r2.y = -(r.height - comboBox.getInsets().top + 5);
            if (SwingUtilities.isRectangleContainingRectangle(absBounds, r2)) {
                return r2;
            }
            r2.x = Math.max(absBounds.x, -(r.width - comboBox.getWidth() + 2));
            if (SwingUtilities.isRectangleContainingRectangle(absBounds, r2)) {
                return r2;
            }
            if (inModalDialog) {
                // computeIntersection clips both rectangles in place, and the one with more
                // visible height is returned.
                SwingUtilities.computeIntersection(absBounds.x, absBounds.y, absBounds.width, absBounds.height, r);
                SwingUtilities.computeIntersection(absBounds.x, absBounds.y, absBounds.width, absBounds.height, r2);
                return (r.height > r2.height ? r : r2);
            }
            return r2;
        }

        @Override
        public void setVisible(boolean flag) {
            // Repaints when a visible popup changes state, so the arrow button's raised edge,
            // drawn only while the popup is hidden, is updated.
            if (isVisible()) {
                comboBox.repaint();
            }
            super.setVisible(flag);
        }

        private Dialog getDialog() {
            // Stops at the first Window ancestor; since a Dialog is a Window, a box inside a Frame
            // yields null and the screen is used as the area.
            Container parent = comboBox.getParent();
            while (parent != null && !(parent instanceof Dialog) && !(parent instanceof Window)) {
                parent = parent.getParent();
            }
            return parent instanceof Dialog ? (Dialog) parent : null;
        }
    }

    /**
     * Installs the editor component of the combo box and configures it.
     */
    public void addEditor() {
        // Dropping any earlier editor first keeps a single editor attached.
        removeEditor();

        editor = comboBox.getEditor().getEditorComponent();

        // The layout manager places the editor, and the validate call below triggers that layout.
        comboBox.setLayout(createLayoutManager());
        comboBox.add(editor);

        if (editor != null) {
            configureEditor();
        }

        comboBox.validate();
    }


    /**
     * Adds the accelerator keys to the combo
     */
    protected void addKeyAccelerators(final JComponent comp) {
        // Hitting ENTER toggles the ComboBox open/close
        AbstractAction enterAction = new AbstractAction() {
            private static final long serialVersionUID = 6094640564311663900L;
            public void actionPerformed(ActionEvent e) {
                if (popupIsVisible()) {
                    popup.hide();
                } else {
                    popup.show();
                }
            }

            @Override
            public boolean isEnabled() {
                return comboBox.isEnabled();
            }
        };
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes these keys work while the editor, a child, has
        // focus. Each action's isEnabled follows the combo box, so the keys do nothing while it is
        // disabled.
        comp.registerKeyboardAction(enterAction, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // Hitting ESCAPE closes the ComboBox
        AbstractAction escAction = new AbstractAction() {
            private static final long serialVersionUID = -1742165364907898600L;
            public void actionPerformed(ActionEvent e) {
                popup.hide();
            }

            @Override
            public boolean isEnabled() {
                return comboBox.isEnabled();
            }
        };
        comp.registerKeyboardAction(escAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // Pressing Down moves to the next element in the ComboBox
        AbstractAction downAction = new AbstractAction() {
            private static final long serialVersionUID = -3124868546593997810L;
            public void actionPerformed(ActionEvent e) {
                selectNextPossibleValue();
            }

            @Override
            public boolean isEnabled() {
                return comboBox.isEnabled();
            }
        };
        comp.registerKeyboardAction(downAction, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // Pressing Up moves to the previous element in the ComboBox
        AbstractAction upAction = new AbstractAction() {
            private static final long serialVersionUID = 4175127126021046889L;
            public void actionPerformed(ActionEvent e) {
                selectPreviousPossibleValue();
            }

            @Override
            public boolean isEnabled() {
                return comboBox.isEnabled();
            }
        };
        comp.registerKeyboardAction(upAction, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Set the font and add listeners to the editor.
     */
    protected void configureEditor() {
        editor.setFont(comboBox.getFont());
        // When ComboInput supplies a document listener, the editor must be a JTextField, or this
        // cast throws.
        if (((ComboInput) comboBox).documentListener != null) {
            ((JTextField) editor).getDocument().addDocumentListener(((ComboInput) comboBox).documentListener);
        }
        // Loads the currently selected item into the editor.
        comboBox.configureEditor(comboBox.getEditor(), comboBox.getSelectedItem());
    }


    /**
     * Creates the focus listener.
     */
    protected FocusListener createFocusListener() {
        return new ComboBoxFocusListener();
    }


    /**
     * Creates the item listener.
     */
    protected ItemListener createItemListener() {
        return new ComboBoxItemListener();
    }


    /**
     * Creates the keyListener.
     */
    protected KeyListener createKeyListener() {
        return new SelectionChangeKeyListener();
    }


    /**
     * Creates a layout manager for managing the components which make up the
     * combo box.
     */
    protected LayoutManager createLayoutManager() {
        return new ComboCustomLayoutManager();
    }


    protected JList createListBox() {
        return new JList<Object>();
    }


    /**
     * Creates the popup portion of the combo box.
     */
    protected ComboPopup createPopup() {
        return new ComboCustomPopup(comboBox);
    }


    /**
     * Creates the property change listener.
     */
    protected PropertyChangeListener createPropertyChangeListener() {
        return new ComboBoxPropertyChangeListener();
    }


    /**
     * Creates a UI for the JComboBox object.
     *
     * @param c JComboBox object for which UI is delegate for
     * @return ComboBoxUI implementation for the passed in JComboBox.
     */
    public static ComponentUI createUI(JComponent c) {
        return new LightComboBoxUI();
    }

    /**
     * Estrae dalla stringa, il primo blocco di caratteri + spazi
     * @param itemText la stringa dalla quale estrarre il blocco di caratteri + spazi
     * @return il blocco di caratteri + spazi
     */
    public static String extractCodeFrom(String itemText) {
        // Example: "  AB  Description" is trimmed to "AB  Description", the double space is found
        // at 2, and "AB" is returned. A text without a leading space is not trimmed, and one with
        // only single spaces comes back whole.
        if(itemText.length() == 0) return itemText;
        int iof = -1;
        if (itemText.charAt(0) == ' ') {
            itemText = itemText.trim();
        }
        if ((iof = itemText.indexOf("  ")) > -1) {
            itemText = itemText.substring(0, iof);
        }
        return itemText;
    }

    /**
     * Returns the size used when no item can be displayed.
     */
    protected Dimension getDefaultSize() {
        return new Dimension(100, 20);
    }

    protected Dimension getDisplaySize() {
        // Falls back to the default size when there is no renderer or the model is empty.
        if(comboBox.getRenderer() == null || comboBox.getModel().getSize() <= 0) return getDefaultSize();

        FontMetrics fm = comboBox.getFontMetrics(comboBox.getFont());
        Insets ins = comboBox.getInsets();

        // The width is a fixed 10. The height is one font line plus the vertical insets, and
        // getMinimumSize adds the insets again.
        return new Dimension(10, fm.getHeight() + ins.top + ins.bottom);
    }


    /**
     * Returns the basic combo box border Insets.
     */
    protected Insets getInsets() {
        return comboBox.getInsets();
    }


    public JList getList() {
        return listBox;
    }


    /**
     * Returns the maximum size.
     */
    @Override
    public Dimension getMaximumSize(JComponent c) {
        // The width can stretch without limit while the height stays at the preferred height.
        Dimension size = getPreferredSize(c);
        size.width = Short.MAX_VALUE;
        return size;
    }


    /**
     * Returns the minimum size.
     */
    @Override
    public Dimension getMinimumSize(JComponent c) {
        // With font height 16 and insets of 2 on every side, the display size is 10x20 and the
        // height becomes 24. The button is 20 wide, so the width is 10+4+20=34 and the preferred
        // width 38. The default size gives 124x24.
        Insets insets = getInsets();
        Dimension size = getDisplaySize();
        size.height += insets.top + insets.bottom;

        int buttonSize = size.height - (insets.top + insets.bottom);
        size.width += insets.left + insets.right + buttonSize;

        return size;
    }


    /**
     * Returns the preferred size of the combo box.
     *
     * @param c The JComboBox component.
     * @return Dimension object containing the preferred size.
     */
    @Override
    public Dimension getPreferredSize(JComponent c) {
        Dimension size = getMinimumSize(c);
        size.width += 4;
        return size;
    }

    public void hidePopup() {
        popup.hide();
    }

    /**
     * Installs the colors and font of the combo box and, if missing,
     * the code item renderer.
     */
    protected void installDefaults(JComponent c) {
        LookAndFeel.installColorsAndFont(c, "ComboBox.background", "ComboBox.foreground", "ComboBox.font");

        // An existing renderer is kept; only a missing one is replaced by ComboInput's code item
        // renderer.
        if(comboBox.getRenderer() == null) {
            comboBox.setRenderer(((ComboInput) comboBox).createCodeItemRenderer());
        }
    }


    /**
     * Installs the listeners.
     */
    protected void installListeners(JComponent c) {
        comboBox.addItemListener(itemListener);
        comboBox.addKeyListener(keyListener);
        comboBox.addFocusListener(focusListener);
        comboBox.addMouseListener(popupMouseListener);
        comboBox.addMouseMotionListener(popupMouseMotionListener);
        comboBox.addKeyListener(popupKeyListener);
        comboBox.addPropertyChangeListener(propertyChangeListener);
    }


    @Override
    public void installUI(JComponent c) {
        comboBox = (JComboBox) c;

        // Order matters: the popup must exist before its listeners are read, and every listener
        // must be created before installListeners attaches them.
        installDefaults(c);
        listBox = createListBox();
        popup = createPopup();
        popupMouseListener = popup.getMouseListener();
        popupMouseMotionListener = popup.getMouseMotionListener();
        popupKeyListener = popup.getKeyListener();
        keyListener = createKeyListener();
        focusListener = createFocusListener();
        itemListener = createItemListener();
        propertyChangeListener = createPropertyChangeListener();
        installListeners(c);
        comboBox.setRequestFocusEnabled(true);
        final JComboBox cBox = comboBox;
        Runnable initializer = new Runnable() {
            public void run() {
                addKeyAccelerators(cBox);
            } };
            // The accelerators are registered on a later event-queue pass, through a captured
            // local rather than the field.
            SwingUtilities.invokeLater(initializer);
    }


    @Override
    public boolean isPopupVisible(JComboBox c) {
        return popup.isVisible();
    }


    @Override
    public void setPopupVisible(JComboBox c, boolean v) {
        if (v) {
            popup.show();
        } else {
            popup.hide();
        }
    }


    @Override
    public boolean isFocusTraversable(JComboBox c) {
        // A non-editable box takes focus itself; an editable one leaves it to its editor.
        return !comboBox.isEditable();
    }


    /**
     * Only Up and Down count as navigation keys.
     */
    protected boolean isNavigationKey(int keyCode) {
        if (keyCode != KeyEvent.VK_UP && keyCode != KeyEvent.VK_DOWN) {
            return false;
        }
        return true;
    }


    /**
     * Paints the combo box according to the current state and dimensions
     * of the combo box.
     *
     * @param g Graphics context for the paint. Clip area has already been
     *          defined with the passed in bounds prior to this paint call.
     * @param c The JComboBox component to be painted.
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        SetManager cset = SwingSet.getCurrentSetManager();
        hasFocus = comboBox.hasFocus();
        FontMetrics fm = g.getFontMetrics();

        // Paint the editable box
        Insets viewInsets = c.getInsets();
        // The button takes the width to the right of the value rectangle, down to the right inset.
        Rectangle viewR = rectangleForCurrentValue(viewInsets);
        Rectangle butR = new Rectangle();
        butR.x = viewInsets.left + viewR.width;
        butR.y = viewInsets.top;
        butR.width = c.getWidth() - (viewR.width + viewInsets.left + viewInsets.right);
        butR.height = viewR.height;
        // The value area is filled only when focused or enabled; a disabled, unfocused box leaves
        // it unfilled.
        if (hasFocus) {
            g.setColor(cset.getFieldHighlight());
            g.fillRect(viewR.x, viewR.y, viewR.width, viewR.height );
        } else if(comboBox.isEnabled()) {
            g.setColor(cset.getFieldBackground(c));
            g.fillRect(viewR.x, viewR.y, viewR.width, viewR.height );
        }
        // Disegno il bottone
        g.setColor(cset.getFormFace());
        g.fillRect(butR.x, butR.y, butR.width, butR.height);
        g.setColor(cset.getFormShade());
        // Draws a downward triangle as rows that shrink by 2 pixels. A 20x20 button gives arrh 5,
        // arrw 9, arrx 6, arry 7, so the rows are 9, 7, 5, 3 and 1 pixels wide.
        int arrh = Math.max(butR.width / 3 - 1, 2);
        int arrw = arrh * 2 - 1;
        int arrx = butR.width / 2 - arrh + 1;
        int arry = butR.height * 3 / 8;
        for (int i = 0; i < arrh; i++) {
            g.drawLine(butR.x + arrx + i, butR.y + arry + i, butR.x + arrx + (arrw - 1) - i, butR.y + arry + i);
        }
        // The raised 3D edge appears only while the popup is hidden, so an open popup shows a flat
        // button.
        if (!popupIsVisible()) {
            g.setColor(cset.getFormFace());
            g.draw3DRect(butR.x, butR.y, butR.width - 1, butR.height - 1, true);
        }
        // Disegno il testo
        if(comboBox.getSelectedItem() != null) {
            int tx = 1;
            String itemText = comboBox.getSelectedItem().toString();
            int len = itemText.length();
            itemText = extractCodeFrom(itemText);
            int tw = fm.stringWidth(itemText);
            // Only a text that extractCodeFrom shortened is centred in the value area; otherwise
            // it starts 1 pixel in.
            if(len != itemText.length()) {
                // C'è spazio da qualche parte
                tx = Math.max(0, (viewR.width - tw) / 2);
            }
            g.setColor(comboBox.isEnabled() ? comboBox.getForeground() : Color.gray);
            g.drawString(itemText, viewR.x + tx, viewR.y + fm.getAscent());

            // The text is not clipped to the value area, so an overflowing code runs onto the
            // button. It is drawn again, clipped to the button, in a darker face colour so the
            // overflow looks muted; then the earlier clip is restored.
            if(tw > viewR.width) {
                // Non ci si sta proprio
                Rectangle oldClip = g.getClipBounds();
                g.clipRect(butR.x, butR.y, butR.width, butR.height);
                g.setColor(cset.getFormFace().darker());
                g.drawString(itemText, viewR.x + tx, viewR.y + fm.getAscent());
                g.setClip(oldClip.x, oldClip.y,
                        oldClip.width, oldClip.height);
            }
        }


    }

    public boolean popupIsVisible() {
        return popup.isVisible();
    }


    protected Rectangle rectangleForCurrentValue(Insets insets) {
        if (insets == null) {
            insets = comboBox.getInsets();
        }
        int width = comboBox.getWidth() - (insets.left + insets.right);
        int height = comboBox.getHeight() - (insets.top + insets.bottom);
        // The button is as wide as the box is tall, capped at a third of the inner width. A 120x24
        // box with 2-pixel insets gives the value rectangle (2,2,96,20); a 30-wide box gets a
        // button only 8 wide.
        int buttonW = height;
        if(buttonW > width/3) buttonW = width/3;

        return new Rectangle(insets.left, insets.top, width - buttonW, height);
    }


    /**
     * Removes the current editor and delegate.
     */
    public void removeEditor() {
        if (editor != null) {
            // Removes the document listener while the editor reference is still set, then drops
            // the component and the layout.
            unconfigureEditor();
            comboBox.remove(editor);
            comboBox.setLayout(null);
            editor = null;
        }
    }


    /**
     * Removes the accelerator keys from the combo
     */
    protected void removeKeyAccelerators(JComponent comp) {
        // Removes the same four keystrokes that addKeyAccelerators registers.
        comp.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        comp.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
        comp.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
        comp.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
    }


    /**
     * Removes the listeners from the combo box.
     */
    protected void removeListeners(JComponent c) {
        comboBox.removeItemListener(itemListener);
        comboBox.removeKeyListener(keyListener);
        comboBox.removeFocusListener(focusListener);
        comboBox.removeMouseListener(popupMouseListener);
        comboBox.removeMouseMotionListener(popupMouseMotionListener);
        comboBox.removeKeyListener(popupKeyListener);
        comboBox.removePropertyChangeListener(propertyChangeListener);
    }


    /**
     * Unconfigures the editor, if any, and removes all child components.
     */
    protected void removeSubComponents() {
        if (editor != null) {
            unconfigureEditor();
        }
        // Removes every child component, not just the editor.
        comboBox.removeAll();
    }


    /**
     * Repaints the combo box.
     */
    void repaintCurrentValue() {
        comboBox.repaint();
    }

    /**
     * Selects the next element in the list based from the current
     * selection.
     */
    protected void selectNextPossibleValue() {
        int si = comboBox.getSelectedIndex();
        // With no selection (index -1) and a non-empty model this selects item 0; at the last item
        // it does nothing.
        if (si < comboBox.getModel().getSize() - 1) {
            comboBox.setSelectedIndex(si + 1);
            comboBox.repaint();
        }
    }


    /**
     * Selects the previous element in the list based from the current
     * selection.
     */
    protected void selectPreviousPossibleValue() {
        int si = comboBox.getSelectedIndex();

        // Does nothing at the first item or when nothing is selected.
        if (si > 0) {
            comboBox.setSelectedIndex(si - 1);
            comboBox.repaint();
        }
    }


    public void showPopup() {
        popup.show();
    }


    /**
     * Same toggle as the Enter accelerator.
     */
    protected void toggleOpenClose() {
        if (popupIsVisible()) {
            popup.hide();
        } else {
            popup.show();
        }
    }


    /**
     * Removes the document listener from the editor.
     */
    protected void unconfigureEditor() {
        // Mirrors configureEditor: the editor is cast to JTextField only when a document listener
        // exists.
        if (((ComboInput) comboBox).documentListener != null) {
            ((JTextField) editor).getDocument().removeDocumentListener(((ComboInput) comboBox).documentListener);
        }
    }


    @Override
    public void uninstallUI(JComponent c) {
        // Hides the popup before it is told to uninstall, and removes the listeners before the
        // fields are cleared, because removeListeners reads comboBox and the listener fields.
        popup.hide();
        popup.uninstallingUI();
        removeKeyAccelerators(c);
        comboBox.setLayout(null);
        comboBox.resetKeyboardActions();
        removeSubComponents();
        removeListeners(c);
        comboBox = null;
        popup = null;
        keyListener = null;
        focusListener = null;
        popupKeyListener = null;
        popupMouseListener = null;
        popupMouseMotionListener = null;
    }

    public void updateListFont(Font f) {
        // Forwards only while a popup is installed; the cast holds as long as createPopup returns
        // a ComboCustomPopup.
        if(popup != null) {
            ((ComboCustomPopup) popup).updateListFont(f);
        }

    }

}
