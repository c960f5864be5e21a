/*
 * A form section header whose inner border paints a coloured title bar with the title. Once
 * showCounterText has supplied text, the bar also shows a right-aligned counter: that text, a
 * boxed i, "di" and j. The child components are the section's fields: setIdentifyValue fills them,
 * and showCampiOutput shows or hides them and sets the height that getPreferredSize reports.
 * setNumMod repaints at once, while setNumTotMod and showCounterText take effect at the next
 * repaint.
 */
package zallavo.REGQUOTE.swingset;

import zallavo.REGQUOTE.gui.ConstColor;
import zallavo.REGQUOTE.gui.LightBorder;
import zallavo.REGQUOTE.struct.App;
import zallavo.REGQUOTE.struct.DataField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.CompoundBorder;

public class TitleComponent extends JComponent {
	private static final long serialVersionUID = 1345237600893871486L;

	class TitleLabelBorder extends LabelBorder {
		private static final long serialVersionUID = -4493421030518443905L;

		Font titleFont;
		Font modFont;
		
		public TitleLabelBorder(String t, Color c, Component cX) {
			super(t, c);
			leftPositioned = false;
			titleFont = new Font("Dialog", Font.BOLD, 16);
			modFont = new Font("Dialog", Font.BOLD, 12);
			
			FontMetrics fm = cX.getFontMetrics(titleFont);
			System.out.println("titolo" + t);
			titleWidth = fm.stringWidth(t);
			titleAscent = fm.getAscent();
			titleDescent = fm.getDescent();
		}

		public Insets getBorderInsets(Component c) {
			// The top inset is the title bar height plus 6 pixels, so the children start below the
			// bar.
			Insets i = new Insets(titleAscent + titleDescent + 3 + 5, 0, 0, 0);
			return i;
		}

		public void paintBorder(Component c, Graphics g, int xIn, int yIn, int w, int h) {
			g.translate(xIn, yIn);

			g.setFont(titleFont);

			FontMetrics fm = TitleComponent.this.getFontMetrics(titleFont);
			// The metrics are always taken from the 16-point font, so the bar keeps its height
			// even when the drawn title font is shrunk below.
			titleAscent = fm.getAscent();
			titleDescent = fm.getDescent();
			
			// With a counter, 90 pixels on the right are kept free for it.
			g.setFont(chooseTitleFontSize(fm, counterText != null ? w - 90 : w, titleFont, title));
			
			// sfondo campo titolo
			g.setColor(ConstColor.formFace);
			g.fillRect(0, 0, w, h);

			// campo titolo
			g.setColor(ConstColor.formTitle);
			g.fillRect(0, 0, w - 1, titleAscent + titleDescent + 2);

			g.setColor(ConstColor.formFace);

			int x = 9;
			int y = titleAscent;

			g.drawString(title, x, y);
			
			if (counterText != null) {
				int xIn2;
				
				g.setColor(ConstColor.formFace);

				xIn2 = w;
				String jCount = String.valueOf(j);
				g.setFont(modFont);

				fm = TitleComponent.this.getFontMetrics(modFont);
				// j is placed 18 pixels in from the right edge, and "di" sits 2 pixels to its
				// left.
				xIn2 = w - fm.stringWidth(jCount) - 18;

				g.drawString(jCount, xIn2, y);

				g.setFont(App.formFont);
				
				fm = TitleComponent.this.getFontMetrics(App.formFont);

				g.drawString("di", xIn2 - fm.stringWidth("di") - 2, y);

				String iCount = String.valueOf(i);
				// Single digits get the width of "00", so the box does not narrow when i drops
				// from 10 to 9.
				int ll = iCount.length() < 2 ? fm.stringWidth("00") : fm.stringWidth(iCount);
				
				xIn2 = xIn2 - fm.stringWidth("di") - 2 - ll - 6;

				g.setColor(ConstColor.formTitle);
				g.draw3DRect(xIn2, y - 12, ll + 2, 12, false);

				g.setColor(ConstColor.formFace);
				g.fillRect(xIn2 + 1, y - 11, ll + 1, 11);

				// Right-aligns i inside the box.
				xIn2 = xIn2 + ll - fm.stringWidth(iCount);
				g.setColor(Color.black);
				g.drawString(iCount, xIn2 + 2, y - 1);

				// Because xIn2 is now the box's left edge plus ll minus the width of i, the
				// counter text ends 2 pixels left of the box.
				x = xIn2 - fm.stringWidth(counterText) - 2 - ll + fm.stringWidth(iCount);
				g.setColor(ConstColor.formFace);
				g.drawString(counterText, x, y);
			}
			
			g.translate(-xIn, -yIn);
		}
	}

	private int i = 0, j = 1;
	private int lineNum = 1;
	private int compHeight;
	private String counterText;
	
	public TitleComponent(String title)
	{
		this.setOpaque(true);
		setFont(new Font("Dialog", Font.PLAIN, 11));
		 
		this.setBorder(BorderFactory.createCompoundBorder(
				new LightBorder(true),
				new TitleLabelBorder(title, Color.black, this)));
		
		repaint();
	}
	
	public TitleComponent(String title, int lineNum)
	{
		this(title);
		this.lineNum = lineNum;
	}
	
	// Shrinks the font one point at a time (down to 10) until the title fits the width
	private Font chooseTitleFontSize(FontMetrics fm, int width, Font titleFont, String title)
	{
		int titleWidth = fm.stringWidth(title); 
		// For example, a title 300 pixels wide in 250 pixels: 9 + 300 > 250, so 15-point metrics
		// are tried next, and so on until the title fits or the size reaches 10 points.
		if (titleFont.getSize() > 10 && 9 + titleWidth > width)
		{
			Font smaller = new Font(titleFont.getFamily(), titleFont.getStyle(), titleFont.getSize() - 1);
			return chooseTitleFontSize(getFontMetrics(smaller), width, smaller, title);
		}
		
		return titleFont;
	}
	
	public int getLineNum()
	{
		return lineNum;
	}

	public Dimension getPreferredSize()
	{
		// The width follows the current size; the height stays 0 until showCampiOutput has set
		// compHeight.
		return new Dimension(this.getWidth(), this.compHeight);
	}
	
	public void setIdentifyValue(String[] anagrafica)
	{
		Component comps[] = getComponents();
		
		for (int i = 0; i < comps.length; i++)
		{
			// Child i takes anagrafica[i], with every child counted, so the array must be at least
			// as long as the child list.
			if (comps[i] != null && comps[i] instanceof DataField)
				((DataField)comps[i]).setValore(anagrafica[i]);
		}
	}

	public void setLineNum(int lineNum)
	{
		this.lineNum = lineNum;
	}
	
	public void setNumMod(int iMod)
	{
		i = iMod;
		repaint();
	}

	public void setNumTotMod(int jMod)
	{
		j = jMod;
	}

	/**
	 * Reaches the title border through the compound border set in the constructor, so that border
	 * must not be replaced.
	 */
	public void setTitle(String title)
	{
		((LabelBorder) ((CompoundBorder) getBorder()).getInsideBorder()).setTitle(title);
		repaint();
	}
	
	public void showCampiOutput(boolean flag)
	{
		Component comps[] = getComponents();
		
		for (int i = 0; i < comps.length; i++)
		{
			comps[i].setVisible(flag);
			comps[i].setBackground(ConstColor.formFace);
		}

		// Shown fields take 28 pixels per row; when hidden, only the insets remain, less 2 pixels.
		if (flag)
			compHeight = getInsets().top + getInsets().bottom + 28 * lineNum;
		else
			compHeight = getInsets().top + getInsets().bottom - 2;
		
	}

	public void showCounterText(String txt)
	{
		counterText = txt;
	}
}
