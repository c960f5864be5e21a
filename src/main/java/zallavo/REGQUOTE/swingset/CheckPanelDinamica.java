/*
 * Works like CheckPanel, a check-box field whose state is a '1'/'0' string with one character per
 * box. It also gives every box an action command built from a linked output code and a values
 * string passed to the constructor. Its custom UI and icon classes are separate copies with their
 * own shared UI instance, so its boxes never share a UI object with CheckPanel.
 */
package zallavo.REGQUOTE.swingset;

import zallavo.REGQUOTE.struct.DataField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ItemListener;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicCheckBoxUI;

/**
 * Un JPanel che ospita uno o piu' JCheckBox.
 * Implementa la interfaccia DataField.
 * 
 */

public class CheckPanelDinamica extends JPanel implements DataField {

	private static final long serialVersionUID = -2728544422731853040L;

	private JCheckBox[] checkBoxes;
	private int boxCount = 0;

	private boolean isLeftAlignment = false;
	private boolean numeric = true;
	private boolean confirmed = false;
	private boolean acceptZero = false;
	/**
	 * Both linked fields are set from the constructor; within this class they are read only when
	 * the boxes are built.
	 */
	public String m_szCodeLinked;
	public String m_aszValuesLinked;

	
	/**
	 * Created lazily by getCheckBoxCustomUI and shared by all boxes of every CheckPanelDinamica.
	 */
	private static CheckBoxCustomUI checkBoxCustomUI;

	public static class CheckBoxCustomUI extends BasicCheckBoxUI {

		private boolean defaults_initialized = false;

		protected void installDefaults(AbstractButton b) {
			super.installDefaults(b);
			// The flag sits on the single shared UI, so the first install creates the icon and
			// later boxes reuse it until uninstallDefaults resets the flag.
			if (!defaults_initialized) {
				icon = new CheckBoxCustomIcon();
				defaults_initialized = true;
			}
		}

		protected void uninstallDefaults(AbstractButton b) {
			super.uninstallDefaults(b);
			defaults_initialized = false;
		}
	}

	public static class CheckBoxCustomIcon implements Icon, Serializable {

		private static final long serialVersionUID = -6563614187984856670L;

		final static int csize = 13;

		/**
		 * Paints a 13-pixel sunken frame, shaded when focused and enabled, and fills the 11-pixel
		 * inside with the face colour when pressed or disabled, the highlight colour when focused,
		 * or otherwise the parent's field background.
		 */
		public void paintIcon(Component c, Graphics g, int x, int y) {
			SetManager cset = SwingSet.getCurrentSetManager();
			AbstractButton b = (AbstractButton) c;
			ButtonModel model = b.getModel();
			g.setColor(b.hasFocus() && model.isEnabled() ? cset.getFormShade()
					: cset.getFormFace());
			g.fill3DRect(x, y, csize, csize, false);
			if ((model.isPressed() && model.isArmed()) || !model.isEnabled()) {
				g.setColor(cset.getFormFace());
			} else {
				g.setColor(b.hasFocus() ? cset.getFieldHighlight() : cset.getFieldBackground((JComponent) c.getParent()));
			}
			g.fillRect(x + 1, y + 1, csize - 2, csize - 2);

			if (model.isEnabled()) {
				g.setColor(Color.black);
			} else {
				g.setColor(cset.getFormShade());
			}

			// Draws the tick in black when enabled and in the shade colour when disabled, with a
			// few grey single-pixel touches.
			if (model.isSelected()) {
				g.drawLine(x + 2, y + 7, x + 5, y + 10);
				g.drawLine(x + 2, y + 6, x + 5, y + 9);
				g.drawLine(x + 2, y + 5, x + 5, y + 8);
				g.drawLine(x + 5, y + 8, x + 10, y + 3);
				g.drawLine(x + 6, y + 8, x + 7, y + 7);

				g.setColor(Color.lightGray);
				g.drawRect(x + 11, y + 2, 0, 0);
				g.drawRect(x + 8, y + 6, 0, 0);

				g.setColor(Color.gray);
				g.drawRect(x + 6, y + 9, 0, 0);
			}
		}

		public int getIconWidth() {
			return csize;
		}

		public int getIconHeight() {
			return csize;
		}
	}

	public CheckPanelDinamica(String code, String title, String codeOutput,String valuesTrueFalse, String labels, char alignment) {
		this(code,title,codeOutput,valuesTrueFalse,labels,alignment,false);
	}
	public CheckPanelDinamica(String code,String title,String codeOutput, String valuesTrueFalse,String labels, char alignment,boolean acceptZero) {
		// These assignments must come before aggiungiCheckButtons, which copies both fields into
		// each box's action command; changing the fields later does not reach the boxes.
		m_szCodeLinked=codeOutput;
		m_aszValuesLinked=valuesTrueFalse;
		this.acceptZero = acceptZero;
		setName(code);
		SetManager cset = SwingSet.getCurrentSetManager();
		// Bypasses the overridden setFont, since the boxes and border are not built yet.
		super.setFont(cset.getFormFont());
		setBackground(cset.getFormFace());
		// The number of entries returned for labels and "*" fixes the number of boxes.
		String[] labelsVect = RadioPanel.restituisciArray(labels, "*");
		boxCount = labelsVect.length;
		// 'V' gives one column, and 'L' or 'R' give one row; 'L' puts the text left of the box,
		// 'V' and 'R' put it right. Other characters leave the default layout, with the text on
		// the left.
		if (alignment == 'V') {
			isLeftAlignment = true;
			setLayout(new GridLayout(boxCount, 1, 0, 0));
		}
		else
			if (alignment == 'L') {
				isLeftAlignment = false;
				setLayout(new GridLayout(1, boxCount, 0, 0));
			}
			else
				if (alignment == 'R') {
					isLeftAlignment = true;
					setLayout(new GridLayout(1, boxCount, 0, 0));
				}
		aggiungiCheckButtons(labelsVect);
		// The border appears for several boxes, or for one box with a non-blank title; with
		// exactly one box a null title would throw on trim.
		if ((boxCount == 1 && title.trim().length() > 0) || boxCount > 1) {
			setBorder(new TitledBorder(null, title,
					TitledBorder.LEFT, TitledBorder.TOP, getFont()) {
				private static final long serialVersionUID = -6143467954993141397L;
				public Insets getBorderInsets(Component c) {
					Insets sbi = super.getBorderInsets(c);
					// Widens the left inset by 3 pixels when the panel is more than 32 pixels
					// wide.
					if (c.getSize().width > 32)
						sbi.left += 3;
					return sbi;
				}
			});
		}
	}

	private void aggiungiCheckButtons(String[] labelsVect) {
		SetManager cset = SwingSet.getCurrentSetManager();
		Dimension prefSize = new Dimension(0, getFontMetrics(cset.getFormFont()).getHeight());

		checkBoxes = new JCheckBox[boxCount];

		for (int i = 0; i < boxCount; i++) {
			checkBoxes[i] = new JCheckBox() {
				private static final long serialVersionUID = -5054559864553508077L;
				public void updateUI() {
					// Keeps the shared custom UI whenever the look and feel is updated.
					setUI(getCheckBoxCustomUI());
				}
			};
			// Every box gets the same command, the code and the values joined by "*": output code
			// C1 with values SN gives "C1*SN", so a listener cannot tell the boxes apart by
			// command alone.
			checkBoxes[i].setActionCommand(m_szCodeLinked+"*"+m_aszValuesLinked);
			checkBoxes[i].setText(labelsVect[i].trim().length() == 0 ? "" : labelsVect[i]);
			checkBoxes[i].setPreferredSize(prefSize);
			checkBoxes[i].setFont(cset.getFormFont());
			checkBoxes[i].setHorizontalTextPosition(isLeftAlignment ? SwingConstants.RIGHT
					: SwingConstants.LEFT);
			checkBoxes[i].setOpaque(false);
			add(checkBoxes[i]);
		}
	}

	public static CheckBoxCustomUI getCheckBoxCustomUI() {
		if (checkBoxCustomUI == null)
			checkBoxCustomUI = new CheckBoxCustomUI();
		return checkBoxCustomUI;
	}

	public String getValore() {
		String retValue = new String("");
		boolean onlyZeros = true;

		for (int i = 0; i < boxCount; i++) {
			boolean isCheckSelected = checkBoxes[i].isSelected();
			retValue += isCheckSelected ? "1" : "0";
			if (onlyZeros && isCheckSelected)
				onlyZeros = false;
		}
		// Returns one '1' or '0' per box, or "" when no box is selected; for example, boxes
		// ticked, unticked, ticked give "101".
		return onlyZeros ? "" : retValue;
	}

	public boolean isNumeric() {
		return numeric;
	}

	public boolean isValueConfirmed() {
		return confirmed;
	}

	//  Metodi sulla classe
	//*********************************************************************

	public void requestFocus() {
		if (getComponentCount() > 0)
			getComponent(0).requestFocus();
	}

	public void setEnabled(boolean enabled) {
		for (int i = 0; i < boxCount; i++) {
			checkBoxes[i].setEnabled(enabled);
		}
		TitledBorder border = (TitledBorder) getBorder();
		if (border != null)
			border.setTitleColor(enabled ? null : SystemColor.textInactiveText);
		super.setEnabled(enabled);
	}

	public void setFont(Font font) {
		super.setFont(font);
		// boxCount stays 0 until labels are counted, so an early setFont call during JPanel
		// construction skips this loop.
		for (int i = 0; i < boxCount; i++) {
			checkBoxes[i].setFont(font);
		}
		if (getBorder() != null && getBorder() instanceof TitledBorder)
			((TitledBorder) getBorder()).setTitleFont(font);
		validate();
		invalidate();
	}

	public void setItemListener(ItemListener l) {
		for (int i = 0; i < boxCount; i++) {
			// Each call adds the listener again to every box; it does not replace earlier
			// listeners.
			checkBoxes[i].addItemListener(l);
		}
	}

	public void setNumeric(boolean flag) {
		numeric = flag;
	}

	/**
	 * Forza lo stato del gruppo di CheckButtons in accordo a quanto specificato nel parametro.
	 * 
	 * @param newValue
	 *            E' una stringa dove solo il carattere '1' e' interpretato.
	 *            Quindi generalmente e' una sequenza di soli 1/0.
	 */

	public void setValore(String newValue) {
		for (int i = 0; i < boxCount; i++) {
			// "" clears all boxes. A non-empty value must be at least boxCount characters long or
			// charAt throws, and only '1' selects a box.
			checkBoxes[i].setSelected(newValue.length() == 0 ? false : newValue.charAt(i) == '1');
		}
	}

	public void setValueConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
		repaint();
	}

	public boolean isAcceptZero() {
		return acceptZero;
	}
}
