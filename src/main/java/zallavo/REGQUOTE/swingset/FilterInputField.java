package zallavo.REGQUOTE.swingset;

import zallavo.REGQUOTE.gui.LightBorder;
import zallavo.REGQUOTE.struct.DataField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/* Text field with an optional label, placed above or on the left,
 * that filters its input according to the requested data format.
 * @see JTextField
 */
public class FilterInputField extends JTextField implements DataField, FocusListener {

	private static final long serialVersionUID = 6386533094341858892L;
	/**
	 * maxLength of zero or less means no length limit; see insertString.
	 */
	private int maxLength;
	private boolean numeric = true;
	private boolean uppercase = true;
	private boolean confirmed = false;
	private boolean acceptZero = false;
	private String allowedChars = "";
	public static final String INTERI = "1234567890";
	public static final String NUMERIC = "1234567890,";
	public static final String NUMERIC_NEG = "1234567890,-";
	public static final String ALPHA_DIGIT = "abcdefghijklmnopqrstuvwxyz1234567890";

	/**
	 * Filters every insertion, whether typed, pasted or from setText, using the enclosing field's
	 * current allowedChars, maxLength and uppercase settings.
	 */
	class FilteredDocument extends PlainDocument {

		private static final long serialVersionUID = -948216070121848428L;

		/**
		 * Constructor for the FilteredDocument object
		 */
		public FilteredDocument() {
			// Exposes the owning field to code that holds only the document, such as document
			// listeners.
			putProperty("sourceField", FilterInputField.this);
		}

		/**
		 * Inserts the string after filtering out the characters that are not allowed
		 * and cutting it to the maximum length of the field.
		 */
		public void insertString(int offs, String str, AttributeSet attr) throws BadLocationException {
			if (str == null) {
				return;
			}

			int len = str.length();
			// An empty insertion changes nothing but still notifies listeners.
			if (len == 0) {
				AbstractDocument.DefaultDocumentEvent e = new AbstractDocument.DefaultDocumentEvent(offs, str.length(), DocumentEvent.EventType.INSERT);
				fireInsertUpdate(e);
				return;
			}

			// Here there are some filters:
			final StringBuffer sb = new StringBuffer();
			// Matching ignores case: the allowed set and each input character are compared in
			// upper case, but the original character is the one kept.
			final String allowedInsens=allowedChars.toUpperCase();
			final String txt=FilterInputField.this.getText();
			final boolean allowedSpecified=allowedInsens.length()>0;
			// These are identity checks, so the comma and minus rules apply only when allowedChars
			// is the NUMERIC or NUMERIC_NEG constant itself. virgNo looks at the text as it was
			// before this insertion.
			final boolean isNum=allowedChars==NUMERIC,isNumNeg=allowedChars==NUMERIC_NEG,virgNo=(txt.indexOf(',')==-1);

			for (int i = 0; i < len; i++) {
				// 1. Only chars recognized by charset are accepted
				// 2. All unwanted spaces are deleted
				char ch = str.charAt(i);
				char chIns = Character.toUpperCase(ch);
				// Backslashes are always dropped, whatever the format.
				if (ch != '\\') {
					if (allowedSpecified) {
						if (!isMyWhiteSpace(chIns) && allowedInsens.indexOf(chIns)> -1 ) {
							if(isNum || isNumNeg){
								boolean virgOK=((chIns==',' && virgNo && sb.indexOf(",")==-1) || chIns!=',');
								if(isNumNeg){
									final int iofMeno=txt.indexOf('-');
									// A minus is kept only at offset 0, and nothing is inserted at
									// or before an existing minus. With text "-5", an insertion at
									// offset 0 is dropped.
									if (((chIns=='-' && offs==0 && sb.length()==0) || chIns!='-') && (iofMeno==-1 || offs>iofMeno) && virgOK)sb.append(ch);
								}else{ // isNum
									if(virgOK)sb.append(ch);
								}
							}else{ // non numerico generico
								sb.append(ch);
							}
						}
					} else if (!isMyWhiteSpace(chIns)) {
						// With no allowed set (format 'A' or an unknown code), everything is kept
						// except backslashes, tabs and line breaks.
						sb.append(ch);
					}
				}
			}
			// Nothing survived the filter, so there is no insertion and no event.
			if (sb.length() == 0) {
				return;
			}
			String retStr = sb.toString();
			if (uppercase) {
				retStr = retStr.toUpperCase();
			}

			// Now if some check on size are made:
			final int txtLen = txt.length();
			// When the limit would be exceeded, the input is cut to the room left. With maxLength
			// 5 and text "123", inserting "4567" adds "45"; a full field takes nothing.
			if (maxLength > 0 && (txtLen + retStr.length()) > maxLength) {
				if (txtLen < maxLength) {
					retStr = retStr.substring(0, maxLength - txtLen);
					super.insertString(offs, retStr, attr);
				}
				return;
			}
			// Now everything is ok:
			super.insertString(offs, retStr, attr);
		}
		
		// whitespace other than space characters (tabs, line breaks)
		boolean isMyWhiteSpace(char ch){
			if (Character.isWhitespace(ch)){
				return ! Character.isSpaceChar(ch);		
			}
			else
				return false;
		}
	}

	/**
	 * Constructor for the FilterInputField object
	 */
	public FilterInputField(String code, String descr, char format, char labPos, int maxLength) {
		this(code, descr, format, labPos, maxLength, false);
	}

	/**
	 * Constructor for the FilterInputField object
	 */
	public FilterInputField(String code, String descr, char format, char labPos, int maxLength, boolean acceptZero) {
		this.acceptZero = acceptZero;
		setName(code);
		setFont(SwingSet.getCurrentSetManager().getFormFont());
		this.maxLength = maxLength;
		final SetManager cset=SwingSet.getCurrentSetManager();
		if (descr.length() == 0) {
			setBorder(cset.getFieldBorder());
		} else {
			// The label is drawn on the left when labPos is 'L', and above the field otherwise.
			setBorder(BorderFactory.createCompoundBorder(new LabelBorder(descr, Color.black, this, labPos == 'L'), cset.getFieldBorder()));
		}
		if (format == 'I') {//intero
			numeric = true;
			allowedChars = INTERI;
		} else if (format == 'N') {//numerico
			numeric = true;
			allowedChars = NUMERIC;
		} else if (format == 'M') {//numerico negativo
			numeric = true;
			allowedChars = NUMERIC_NEG;
		} else if (format == 'C') { //alfanumerico
			numeric = false;
			allowedChars = ALPHA_DIGIT;
		} else if (format == 'A') {//alfabetico
			numeric = false;
		}
		setHorizontalAlignment(numeric ? JTextField.RIGHT : JTextField.LEFT);
		this.addFocusListener(this);
	}

	/**
	 * Constructor for the FilterInputField object
	 */
	public FilterInputField(String code, String descr, char format, char labPos, int maxLength, Color labelBackColor) {
		this(code, descr, format, labPos, maxLength);
		// Replaces the border set by the chained constructor, so a label border is added even when
		// descr is empty.
		setBorder(BorderFactory.createCompoundBorder(new LabelBorder(descr, Color.black, this, labPos == 'L', labelBackColor), new LightBorder(false, labelBackColor)));
	}

	/**
	 * Constructor for the FilterInputField object
	 */
	public FilterInputField(String code, String descr, char format, char labPos, int maxLength, Color labelBackColor, String allowedChars) {
		this(code, descr, format, labPos, maxLength,labelBackColor);
		// This is set after the format. Unless one of the constants is passed, isNumeric() returns
		// false and the comma and minus rules stay off, while the alignment chosen by format
		// remains.
		this.allowedChars=allowedChars;
	}

	/**
	 * create the FilterInputField Model
	 * 
	 * @return DefaultModel
	 */
	@Override
	protected Document createDefaultModel() {
		// Called from the JTextField constructor before this class's fields are initialized; the
		// document reads them only when text is inserted.
		return new FilteredDocument();
	}

	/**
	 * Create the tooltip for this component utilizing the extension of
	 * ToolTipComponent
	 * 
	 * @return the tool tip
	 */
	@Override
	public JToolTip createToolTip() {
		ToolTipComponent tip = new ToolTipComponent();
		tip.setComponent(this);
		return tip;
	}

	public void focusGained(FocusEvent e) {
		setBackground(SwingSet.getCurrentSetManager().getFieldHighlight());
		repaint();
	}

	public void focusLost(FocusEvent e) {
		setBackground(SwingSet.getCurrentSetManager().getFieldBackground(this));
		repaint();
	}

	/**
	 * Gets the preferredSize attribute of the FilterInputField object
	 * 
	 * @return The preferredSize value
	 */
	public Dimension getPreferredSize() {
		Insets i = getInsets();
		// Width stays at the current size (zero before layout); height fits one line of the form
		// font plus insets.
		return new Dimension(getSize().width, i.top + getFontMetrics(getFont()).getHeight() + i.bottom);
	}

	/**
	 * Gets the valore attribute of the FilterInputField object
	 * 
	 * @return The valore value
	 */
	public String getValore() {
		return getText();
	}

	public boolean isNumeric() {
		// Decided by identity with the constants, not by the numeric flag set in the constructor.
		return(allowedChars==NUMERIC || allowedChars==NUMERIC_NEG || allowedChars==INTERI);
	}

	public boolean isValueConfirmed() {
		return confirmed;
	}

	/**
	 * Sets the enabled attribute of the FilterInputField object
	 * 
	 * @param enabled
	 *            The new enabled value
	 */
	public void setEnabled(boolean enabled) {
		SetManager cset = SwingSet.getCurrentSetManager();
		setBackground(enabled ? cset.getFieldBackground(this) : cset.getFormFace());
		super.setEnabled(enabled);
	}

	/**
	 * Sets the valore attribute of the FilterInputField object
	 * 
	 * @param v
	 *            The new valore value
	 */
	public void setValore(String v) {
		if (isNumeric()) {
			// Dots become commas so decimal text passes the comma rule: "12.5" becomes "12,5";
			// thousands dots ("1.234,56", "1.234.567") are dropped. The text still goes through the
			// document filter and the length limit.
			setText(v.indexOf(',') > -1 || v.indexOf('.') != v.lastIndexOf('.') ? v.replace(".", "") : v.replace('.', ','));
		} else {
			setText(v);
		}
	}

	/**
	 * Sets the valueConfirmed attribute of the FilterInputField object
	 * 
	 * @param confirmed
	 *            The new valueConfirmed value
	 */
	public void setValueConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
		setBackground(SwingSet.getCurrentSetManager().getFieldBackground(this));
		repaint();
	}

	public void setUppercase(boolean uppercase) {
		this.uppercase = uppercase;
	}
	public boolean isAcceptZero() {
		return acceptZero;
	}
}
