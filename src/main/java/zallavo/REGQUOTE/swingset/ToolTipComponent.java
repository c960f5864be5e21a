/*
 * A multi-line tooltip. setTipText splits the text into paragraphs at pilcrows, and parseLine
 * wraps each paragraph at spaces into lines of roughly 40 characters, stored in lines.
 * getPreferredSize and paintComponent both read that array, so setTipText has to run before the
 * tip is sized or painted.
 */
package zallavo.REGQUOTE.swingset;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JToolTip;

public class ToolTipComponent extends JToolTip
{
	private static final long serialVersionUID = 113472755473197746L;

	private String text;
	private String[] lines;
	
	public Dimension getPreferredSize()
	{
		FontMetrics fm = this.getFontMetrics(this.getFont());

		String line = "";
		int width = 0, maxWidth = 0, PX = 0;

		// The width is the summed character widths of the widest line; the extra 4 covers a
		// 2-pixel margin on each side.
		for (int i = 0; i < lines.length; i++)
		{
			line = lines[i];
			for (int y = 0; y < line.length(); y++)
				PX = PX + fm.charWidth(line.charAt(y));
			width = PX;

			maxWidth = Math.max(maxWidth, width);
			PX = 0;
		}
		
		return new Dimension(maxWidth + 4, fm.getHeight() * lines.length);
	}
	
	protected void paintComponent(Graphics g)
	{
		FontMetrics fm = this.getFontMetrics(getFont());
		
		// Starting at the ascent places the top of the first line at the top edge.
		int y = fm.getAscent();
		int x;

		Color old = g.getColor();
		
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());

		g.setFont(getFont());
		g.setColor(Color.black);
		
		for (int i = 0; i < lines.length; i++)
		{
			x = 2;
			g.drawString(lines[i], x, y);
			
			y = y + fm.getHeight();
		}
		
		g.setColor(old);
	}

	// Splits a paragraph into lines of about 40 characters, breaking at spaces
	private Vector<String> parseLine(String value, Vector<String> tmpLines)
	{
		// Paragraphs under 40 characters are kept whole.
		if (value.length() / 40 >= 1)
		{
			int indexStartLine = 0, indexEndLine = 0, indexLastSpace = 0;
			// This is the ceiling of length over 40: 85 characters give 2 full lines plus 1, so 3
			// lines.
			int numberLineInLineParagraph = value.length() / 40;

			if (value.length() % 40 != 0) numberLineInLineParagraph++;

			for (int y = 1; y <= numberLineInLineParagraph; y++)
			{
				if (y != numberLineInLineParagraph)
				{
					// The window reaches 42 characters, so a break just past position 40 is still
					// found.
					indexEndLine = Math.min(indexStartLine + 42, value.length());
					indexLastSpace = value.substring(indexStartLine, indexEndLine).lastIndexOf(" ");
					
					// For example, with start 0 and the last space at 37, the line ends at 37.
					// A stretch with no space is cut at the end of the window instead.
					if (indexLastSpace != -1) indexEndLine = indexStartLine + indexLastSpace;
				}
				else
				{
					// The last segment is kept whole up to 48 characters; a longer one is cut once
					// more at its last space within 42 characters.
					if (value.substring(indexStartLine, value.length()).length() > 48)
					{
						indexEndLine = (indexStartLine + 42);
						indexLastSpace = value.substring(indexStartLine, indexEndLine).lastIndexOf(" ");
						// This equals indexStartLine + indexLastSpace, the position of that space.
						if (indexLastSpace != -1) indexEndLine = indexEndLine - (42 - indexLastSpace);
						tmpLines.addElement(value.substring(indexStartLine, indexEndLine));
						indexStartLine = (indexLastSpace == -1) ? indexEndLine : indexEndLine + 1;
					}

					indexEndLine = value.length();
				}
				
				tmpLines.addElement(value.substring(indexStartLine, indexEndLine));
				// Skips the space the line broke on; after a cut with no space, the next line
				// starts right at the cut.
				indexStartLine = (indexLastSpace == -1) ? indexEndLine : indexEndLine + 1;
			}
			return tmpLines;
		}
		else
		{
			tmpLines.addElement(value);
			return tmpLines;
		}
	}

	// Paragraphs in the tip text are separated by the pilcrow character
	protected void prepareLines()
	{
		String line = new String();
		Vector<String> tempLines = new Vector<String>();
		boolean isParagraph = true;
		int position = 0;
		
		isParagraph = (text.indexOf("\u00b6") != -1);
		line = text;
		while (isParagraph)
		{
			// Each piece of text before a pilcrow is one paragraph, and the text after the last
			// pilcrow is parsed below, so "a¶b" yields the lines "a" and "b".
			tempLines = parseLine(line.substring(0, line.indexOf("\u00b6")), tempLines);
			position = line.indexOf("\u00b6") + 1;
			line = line.substring(position, line.length());
			isParagraph = (line.indexOf("\u00b6") != -1);
		}

		tempLines = parseLine(line, tempLines);
		lines = new String[tempLines.size()];
		tempLines.copyInto(lines);
	}

	public void setTipText(String tipText)
	{
		this.text = tipText;
		prepareLines();
	}
}
