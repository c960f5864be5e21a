package zallavo.REGQUOTE.swingset;

import zallavo.REGQUOTE.gui.LightBorder;
import zallavo.REGQUOTE.struct.DataField;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class InputArea extends JScrollPane implements DataField, FocusListener {
	private boolean uppercase = true;
	private static final long serialVersionUID = -733047210592829329L;
	private boolean acceptZero = false;
	JTextArea area;
	/**
	 * No charset or length limit applies. Only backslashes, tabs and line breaks are removed, so
	 * the text stays one logical line and wrapping is purely visual.
	 */
	class FilteredDocument extends PlainDocument {

		private static final long serialVersionUID = -948216070121848428L;

		/**
		 * Constructor for the FilteredDocument object
		 */
		public FilteredDocument() {
			// Exposes the owning InputArea to code that holds only the document.
			putProperty("sourceField", InputArea.this);
		}

		/**
		 * Inserts the string after removing backslashes and whitespace other than spaces.
		 */
		public void insertString(int offs, String str, AttributeSet attr)
				throws BadLocationException {
			if (str == null) {
				return;
			}

			int len = str.length();
			// An empty insertion still notifies listeners.
			if (len == 0) {
				AbstractDocument.DefaultDocumentEvent e = new AbstractDocument.DefaultDocumentEvent(offs,
						str.length(), DocumentEvent.EventType.INSERT);
				fireInsertUpdate(e);
				return;
			}

			// Here there are some filters:
			final StringBuffer sb = new StringBuffer();

			for (int i = 0; i < len; i++) {
				// 1. Backslashes are dropped
				// 2. All unwanted spaces are deleted
				char ch = str.charAt(i);
				char chIns = Character.toUpperCase(ch);
				if (ch != '\\') {
					if (!isMyWhiteSpace(chIns)) {
						sb.append(ch);
					}
				}
			}
			if (sb.length() == 0) {
				return;
			}
			String retStr = sb.toString();
			// uppercase is read at each insertion, so setUppercase affects only later input.
			if (uppercase) {
				retStr = retStr.toUpperCase();
			}

			super.insertString(offs, retStr, attr);
		}

		// whitespace other than space characters (tabs, line breaks)
		boolean isMyWhiteSpace(char ch) {
			if (Character.isWhitespace(ch)) {
				return !Character.isSpaceChar(ch);
			} else
				return false;
		}
	}

	/**
	 * Constructor for the InputArea object
	 */
	public InputArea() {
		this(10, 0);
	}

	/**
	 * Constructor for the InputArea object
	 */
	public InputArea(int rows, int cols) {
		this(rows,cols,false);
	}
	public InputArea(int rows, int cols,boolean acceptZero) {
		this.acceptZero = acceptZero;
		final SetManager cset = SwingSet.getCurrentSetManager();
		// The JTextArea constructor creates its document through this override, so all text,
		// including setValore's, passes the filter.
		area = new JTextArea(rows, cols) {
			private static final long serialVersionUID = 9184489501760198747L;

			/**
			 * create the InputArea Model
			 * 
			 * @return DefaultModel
			 */
			protected Document createDefaultModel() {
				return new FilteredDocument();
			}
		};
		area.setBackground(new Color(255,255,255));
		area.setEditable(true);
		area.setFont(cset.getFormFont());
		area.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		// Focus is tracked on the inner text area, not on the scroll pane.
		area.addFocusListener(this);
		setViewportView(area);
		setBackground(cset.getFormFace());
		setBorder(new LightBorder(false));
	}

	/**
	 * Gets the valore attribute of the InputArea object
	 * 
	 * @return The valore value
	 */
	public String getValore() {
		return area.getText();
	}

	public boolean isNumeric() {
		return false;
	}

	public boolean isValueConfirmed() {
		return false;
	}

	/**
	 * Sets the valore attribute of the InputArea object
	 * 
	 * @param value
	 *            The new valore value
	 */
	public void setValore(String value) {
		// Backslashes and line breaks in value are dropped, and the text may be uppercased.
		area.setText(value);
	}

	/**
	 * Confirmation is not tracked: this does nothing, and isValueConfirmed() always returns false.
	 */
	public void setValueConfirmed(boolean confirmed) {

	}

	public boolean isAcceptZero() {
		return acceptZero;
	}
	public void setUppercase(boolean uppercase) {
		this.uppercase = uppercase;

	}
	/**
	 * Returns the text area's filtering document, not the scroll pane's.
	 */
	public Document getDocument() {
		return area.getDocument();
	}

	public void focusGained(FocusEvent e) {
		area.setBackground(SwingSet.getCurrentSetManager().getFieldHighlight());
		repaint();
	}

	public void focusLost(FocusEvent e) {
		area.setBackground(SwingSet.getCurrentSetManager().getFieldBackground(this));
		repaint();
	}
}
