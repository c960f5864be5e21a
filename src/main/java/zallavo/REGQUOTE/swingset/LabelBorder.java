/*
 * Border that reserves room for a title above the component or to its left and paints it over a
 * filled band. Insets, label height and painting all recompute font metrics from the component, so
 * the reserved space follows font and title changes.
 */
package zallavo.REGQUOTE.swingset;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public class LabelBorder extends AbstractBorder {

	private static final long serialVersionUID = -7293910550275516645L;

	protected String title;

	protected int titleWidth;

	protected int titleAscent;

	protected int titleDescent;

	protected Color titlecolor;
	
	protected Color backColor=null;

	protected boolean leftPositioned = false;

	/**
	 * title gap:
	 */
	public final static int TITLE_GAP = 3;
	public final static int MIN_COMP_WIDTH = 15;

	/**
	 * Constructor for the LabelBorder object
	 * 
	 * @param title
	 *            The title label (a single blank means no title)
	 * @param titlecolor
	 *            The color for text.
	 */
	public LabelBorder(String title,Color titlecolor) {
		// A single blank becomes empty, so titleWidth is 0 and a left title reserves no width.
		if (title.equals(" ")) {
			title = "";
		}
		this.title = title;
		this.titlecolor=titlecolor;
	}

	public LabelBorder(String title,Color titlecolor,final Component c,boolean leftPositioned) {
		this(title,titlecolor);
		this.leftPositioned=leftPositioned;
		updateFontMetrics(c);
	}

	public LabelBorder(String title,Color titlecolor,final Component c,boolean leftPositioned, Color backColor) {
		this(title,titlecolor,c,leftPositioned);
		this.backColor=backColor;
	}

	public Insets getBorderInsets(final Component c) {
		updateFontMetrics(c);
		if (leftPositioned) {
			// Left inset is the title width plus TITLE_GAP, e.g. 40 becomes 43.
			return new Insets(0, safeTitleWidth(c.getSize().width), 0, 0);
		} else {
			return new Insets(getLabelHeight(), 0, 0, 0);
		}
	}

	public int getLabelHeight() {
		// Band height example: ascent 12 and descent 3 give 18; a left title adds no height.
		return leftPositioned ? 0 : titleAscent + titleDescent + TITLE_GAP;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Paints the title, on the left of the component or above it.
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setFont(c.getFont());
		updateFontMetrics(c);
		// A null backColor falls back to the form face color.
		g.setColor(backColor==null? SwingSet.getCurrentSetManager().getFormFace() : backColor);
		if (leftPositioned) {
			//			 title positioned at left position
			g.fillRect(0, 0, safeTitleWidth(c.getSize().width), height);
		} else {// title positioned above
			g.fillRect(0, 0, width, titleAscent + titleDescent + TITLE_GAP);
		}
		g.setColor(titlecolor);
		if (leftPositioned) {
			// Baseline is vertically centred: height 20, ascent 12, descent 3 gives 14.
			g.drawString(title, 0, (height + titleAscent - titleDescent) / 2);
		} else {
			g.drawString(title, 0, titleAscent);
		}
	}

	private int safeTitleWidth(final int compWidth) {
		// An empty title reserves nothing, so no gap is added.
		return titleWidth + ((titleWidth > 0) ? TITLE_GAP : 0);
	}

	public void setBackgroundColor(final Color col) {
		backColor=col;		
	}

	/**
	 * The blank-to-empty rule is not applied here; metrics update on the next insets or paint
	 * call.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public FontMetrics updateFontMetrics(final Component c) {
		FontMetrics fm = c.getFontMetrics(c.getFont());
		titleWidth = fm.stringWidth(title);
		titleAscent = fm.getAscent();
		titleDescent = fm.getDescent();
		return fm;
	}
}
