/*
 * Draws wrapped, read-only text across a fixed number of rows. prepareLines splits the text into
 * lines with DialogBox.parseLine at the current width and folds any surplus lines into the last
 * row. paintComponent draws the lines with left, right or centred alignment, and centres the block
 * vertically when there are fewer lines than rows. setText rebuilds the lines and repaints.
 */
package zallavo.REGQUOTE.swingset;

import zallavo.REGQUOTE.gui.DialogBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JComponent;

public class LabelComponent extends JComponent
{
private static final long serialVersionUID = 4262699537064591873L;

protected String text; 
protected String[] lines;
protected int rowCount;
protected char horizAlign;
/**
 * Compared with the current size in paintComponent to decide whether the lines must be rebuilt
 * before drawing.
 */
protected Dimension lastSize;
/**
 * Indexes into the five-int array passed to DialogBox.parseLine: prepareLines stores the available
 * width in the first slot and reads the other slots back after each call.
 */
public final static int
	WD_MAX_PX      =0,
	WD_LINE_PX     =1,
	WD_BEGIN_CH    =2,
	WD_LINE_CH     =3,
	WD_EXCEED_FLAG =4;


public LabelComponent(String text, int rowCount) {
	this(text,rowCount,'L');
}
public LabelComponent(String text, int rowCount, char horizAlign) {
	this.text=text;
	this.rowCount=rowCount;
	this.horizAlign=horizAlign;
	setFont(SwingSet.getCurrentSetManager().getFormFont());
}
public Dimension getPreferredSize()
{
	Insets i=getInsets();
	// Height fits rowCount rows of font ascent plus the insets and one pixel, e.g. ascent 12, 2
	// rows and insets 2+2 give 1+24+4 = 29; width keeps the current width, so the layout decides
	// it.
	return new Dimension(getSize().width,1+getFontMetrics(getFont()).getAscent()*rowCount+(i.top+i.bottom));
}
public String getText(){
	return text;
}
public void paintComponent(Graphics g) {
	if (!getSize().equals(lastSize)) prepareLines();
    g.setColor(getBackground());
    g.fillRect(0,0,getWidth(),getHeight());
    g.setFont(getFont());
	FontMetrics fm=getFontMetrics(getFont());
	int ty=fm.getAscent()-2;
	// Moves the block down by half an ascent per unused row to centre it: ascent 12, rowCount 3
	// and one line start the baseline at 10+6*2 = 22.
	if(lines.length<rowCount)
		ty+=(fm.getAscent()/2)*(rowCount-lines.length);
	int labx=0;
	for(int i=0;i<lines.length;i++) {
		if(horizAlign=='R')
			labx=Math.max(getWidth()-fm.stringWidth(lines[i]),0);
		else if(horizAlign=='C')
			labx=Math.max((getWidth()-fm.stringWidth(lines[i]))/2,0);
		if(isEnabled()) {
			g.setColor(getForeground());
			g.drawString(lines[i],labx,ty);
		}else {
			Color background=getBackground();
			g.setColor(background.brighter());
			g.drawString(lines[i],labx,ty);
			g.setColor(background.darker());
			g.drawString(lines[i],labx+1,ty+1);
		}
		ty+=fm.getAscent();
	}
}

protected void prepareLines() {
	int maxLineWidth=0;
	FontMetrics fm=getFontMetrics(getFont());
	String line=new String();
	int[] widths=new int[5];
	widths[WD_MAX_PX]=getWidth();
	Vector<String> tmpLines=new Vector<String>();
	// Each pass parses one line from WD_BEGIN_CH, then skips its WD_LINE_CH characters plus one
	// separator; text must not be null.
	while(widths[WD_BEGIN_CH]<text.length()) {
		line=DialogBox.parseLine(text,widths,fm);
		widths[WD_BEGIN_CH]+=widths[WD_LINE_CH]+1;
		// Once rowCount lines exist, each further line is joined with a space onto the last one,
		// so a three-row label shows a fourth line appended to its third row.
		if(tmpLines.size()<rowCount)
			tmpLines.addElement(line);
		else
			tmpLines.setElementAt(tmpLines.lastElement()+" "+line,tmpLines.size()-1);
		if(widths[WD_EXCEED_FLAG]==1)
			widths[WD_LINE_PX]=Math.min(widths[WD_LINE_PX],getWidth());
		maxLineWidth=Math.max(maxLineWidth,widths[WD_LINE_PX]);
	}
	lines=new String[tmpLines.size()];
	tmpLines.copyInto(lines);
}

public void setHorizontalAlign(char horizAlign){
	this.horizAlign=horizAlign;
}
public void setText(String text){
	this.text=text;
    prepareLines();
	if(isShowing()) repaint();
}
}
