/*
 * A date entry field built on DateField: the constructor turns a letter string into the parts to
 * show, may fix the year, and wraps the field in a label border with small part captions under the
 * title, around a 3D frame. The frame and its right inset are sized from charPos, so only the
 * visible date characters are framed and the rest is filled with background. Focus swaps the
 * background to the highlight color and back to the saved one, and values are exchanged as strings
 * through getValore and setValore.
 */
package zallavo.REGQUOTE.swingset;

import zallavo.REGQUOTE.gui.LightBorder;
import zallavo.REGQUOTE.struct.DataField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.BorderFactory;

public class FormDateField extends DateField implements DataField {
	private static final long serialVersionUID = -8167086348855508204L;
	private boolean numeric = true;
	private boolean confirmed = false;
	private Color originalBackground;
	private boolean acceptZero = false;

    class DateLightBorder extends LightBorder{
	private static final long serialVersionUID = 8822903165915718455L;

	public DateLightBorder(boolean raised) {
        super(raised);
    }

    // the right inset covers the part of the field beyond the visible date characters
    @Override
	public Insets getBorderInsets(Component c) {
        // Visible width is the last character position plus one character step (charPos[1]) plus
        // 1, e.g. 60 + 8 + 1 = 69; in a 100-pixel field the right inset is 31, or 1 when the field
        // is narrower than that.
        final int vpw = (charPos != null) ? (charPos[value.length-1] + charPos[1] + 1) : 1;
        return new Insets(1, 1, 1, (c.getSize().width < (vpw)) ? 1 : c.getSize().width - vpw);
    }

    @Override
	public void paintBorder(
        Component c, Graphics g, int x, int y, int width, int height) {
        g.setColor((bg == null) ? SwingSet.getCurrentSetManager().getFormFace() : bg);
        final int viewWidth = (charPos != null) ? (charPos[value.length-1] + charPos[1] + 1) : 1;
        // The area right of the visible width is filled with the border's bg color, or the form
        // face when bg is null, and the 3D rectangle frames only the visible part.
        g.fillRect(Math.min(width, viewWidth), y, width - Math.min(width, viewWidth), height);
        g.draw3DRect(x, y, Math.min(width - 1, viewWidth), height - 1, raised);
    }
    }
	
    class DateLabelBorder extends LabelBorder{
	private static final long serialVersionUID = 4555927517192134670L;

	/**
	 * Passes false for leftPositioned, so the title always sits above the field.
	 */
	public DateLabelBorder(String title,Color titlecolor,final Component c) {
        super(title, titlecolor, c, false);
    }

    /**
     * Paints the title and, below it, the captions of the day, month and year parts.
     */
    @Override
	public void paintBorder(
        Component c, Graphics g, int x, int y, int width, int height) {
        g.setFont(c.getFont());
        final FontMetrics fm = c.getFontMetrics(c.getFont());
        titleWidth = fm.stringWidth(title);
        titleAscent = fm.getAscent();
        titleDescent = fm.getDescent();
        g.setColor(SwingSet.getCurrentSetManager().getFormFace());
        g.fillRect(0, 0, width, titleAscent + titleDescent + TITLE_GAP);
        g.setColor(titlecolor);
        // The title is drawn 2 pixels higher than in LabelBorder so the captions fit below it in
        // the same band.
        g.drawString(title, 0, titleAscent - 2);
        g.setFont(smallFont);
        // cursor indexes charPos; with a day part shown, the month caption moves to charPos[2] and
        // the year caption to charPos[4], otherwise to charPos[0] and charPos[2].
        int cursor=0;
        if(hasDay()){
        	g.drawString("giorno", 0, getLabelHeight() - 1);
        	cursor += 2;
        }
        // Captions sit at getLabelHeight() - 1, just above the bottom of the title band whose
        // height was computed from the metrics just set.
        g.drawString("mese", charPos[cursor], getLabelHeight() - 1);
        if(hasYear()){
        	g.drawString("anno", charPos[cursor+2], getLabelHeight() - 1);
        }
    }
    }
	
    private static final Font smallFont = new Font("Dialog", Font.PLAIN, 7);

	/**
	 * Constructor for the FormDateField object
	 */
    public FormDateField(String code, String descr, int annoMin, int annoMax, String fieldsGMAtoShow,String fixedAnno, boolean noBorder) {
        this(code, descr, fieldsGMAtoShow, fixedAnno, noBorder);
    }

    /**
     * Constructor for the FormDateField object
     */
    public FormDateField(String code, String descr, String fieldsGMAtoShow, String fixedAnno,boolean noBorder){
    	this(code,descr,fieldsGMAtoShow,fixedAnno,noBorder,false);
    }
    public FormDateField(String code, String descr, String fieldsGMAtoShow, String fixedAnno,boolean noBorder,boolean acceptZero){
    	this.acceptZero=acceptZero;
        // inizializzazioni relative a DateField
        valueMask = 0;
        includeYear = true;
        // Examples: "GMA" gives valueMask 3, "MA" gives 2, "GM" gives 1; "D4" has no 'A', so it
        // gives 1 with includeYear false.
        if(fieldsGMAtoShow.toUpperCase().indexOf(String.valueOf('G'))!=-1) valueMask=1;
        if(fieldsGMAtoShow.toUpperCase().indexOf(String.valueOf('A'))!=-1) valueMask+=2;
        else if(fieldsGMAtoShow.equalsIgnoreCase("D4")){
        	valueMask=1;
        	includeYear=false;
        }
        clearValue();
        try{
        	// Only a blank fixedAnno leaves year untouched; the check trims but parseInt does not,
        	// so " 12" throws and year becomes 0.
        	if (fixedAnno.trim().length() > 0) {
        		year = Integer.parseInt(fixedAnno);
        	}
        }catch(NumberFormatException ex){
        	year = 0; 
        }    		    
        final SetManager cset=SwingSet.getCurrentSetManager();
        setName(code);
        setFont(cset.getFormFont());
        setBackground(cset.getFieldBackground());
        // With noBorder only the frame is set; otherwise the label uses the field's foreground
        // color for the title.
        if (noBorder)
        	setBorder(new DateLightBorder(false));
        else
        	setBorder(BorderFactory.createCompoundBorder(new DateLabelBorder(descr, getForeground(),this), new DateLightBorder(false)));
    }

	@Override
	protected void focusChanged(boolean gained) {
		if (gained) {
			// The background in use at focus gain is saved and restored on loss; a loss with no
			// earlier gain restores null.
			originalBackground = getBackground();
			setBackground(SwingSet.getCurrentSetManager().getFieldHighlight());
		} else {
			setBackground(originalBackground);
		}
	}

	/**
	 * Gets the valore attribute of the FormDateField object
	 * @return The valore value
	 */
	public String getValore() {
		return getValue();
	}

	/**
	 * Gets the visibleBackground attribute of the FormDateField object
	 * 
	 * @return The visibleBackground value
	 */
	public Color getVisibleBackground() {
		SetManager cset = SwingSet.getCurrentSetManager();
		// Disabled fields report the form face color, enabled ones the field background for this
		// component.
		return isEnabled() ? cset.getFieldBackground(this) : cset.getFormFace();
	}

	public boolean isNumeric() {
		// Initialized to true and not changed in this class.
		return numeric;
	}

	public boolean isValueConfirmed() {
		return confirmed;
	}

	// draws a vertical line in the middle of the separator space
	@Override
	public void paintSeparator(Graphics g, Point brush) {
		// The line runs from y = 2 to the view height at the horizontal middle of the separator
		// space.
		int middle = brush.x + getSeparatorWidth() / 2;
		g.setColor(SwingSet.getCurrentSetManager().getFormFace().darker());
		g.drawLine(middle, 2, middle, getViewRect().height);
	}

	/**
	 * Sets the valore attribute of the FormDateField object
	 * 
	 * @param newValue
	 *            The new valore value
	 */
	public void setValore(String newValue) {
		// An empty string clears the field; a value setValue rejects is printed to standard output
		// instead of being thrown, so callers get no error.
		if (newValue.length() == 0) {
			setBlankValue();
		} else {
			try {
				setValue(newValue);
			} catch (Exception exception) {
				exception.printStackTrace();
				System.out.println("Formato data in input non valido.");
			}
		}
	}

	/**
	 * Sets the valueConfirmed attribute of the FormDateField object
	 * 
	 * @param confirmed
	 *            The new valueConfirmed value
	 */
	public void setValueConfirmed(boolean confirmed) {
		// Unlike the text field, only a repaint follows; the background is not reset.
		this.confirmed = confirmed;
		repaint();
	}
	public boolean isAcceptZero() {
		return acceptZero;
	}
}
