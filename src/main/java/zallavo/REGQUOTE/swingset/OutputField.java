/*
 * Read-only display of a single value in the DataField scheme. The value is drawn inside the area
 * left by the border; numeric fields (format 'N') right-align it and turn dots into commas. The
 * border comes from the current SetManager and is wrapped in a LabelBorder carrying the
 * description when one is given. Preferred size is recomputed from the value and insets when the
 * font changes or the component is attached.
 */
package zallavo.REGQUOTE.swingset;

import zallavo.REGQUOTE.struct.DataField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public class OutputField extends JComponent implements DataField{
private static final long serialVersionUID = 413781780527661936L;

    private boolean numeric=true;
    private boolean confirmed=false;
    private boolean acceptZero=false;
    protected String value="";
    protected Dimension prefSize=null;
      
  public OutputField(String code,String descr,char format,char labPos){
	  this(code,descr,format,labPos,false);
  }
  public OutputField(String code,String descr,char format,char labPos,boolean acceptZero){
	 this.acceptZero=acceptZero;
	 numeric=format=='N';
	 setName(code);
	 SetManager cset=SwingSet.getCurrentSetManager();
	 setFont(cset.getFormFont());
	 setBackground(SwingSet.getCurrentSetManager().getFormFace());
	 setForeground(Color.black);
	 // An empty description gives just the field border; otherwise the label sits on the left when
	 // labPos is 'L'.
	 if(descr.length()==0)
       setBorder(cset.getFieldBorder());
	 else
       setBorder(BorderFactory.createCompoundBorder(new LabelBorder(descr,Color.black,this,labPos=='L'),cset.getFieldBorder()));
  }
  public void addNotify() {
	super.addNotify();
    // Recomputed here because the border, and so the insets, were not yet set when the
    // constructor's setFont ran.
    resetBounds();
  }
  /**
   * Falls back to 10x10 until resetBounds has run; values set through setValore do not update it.
   */
  public Dimension getPreferredSize() { return prefSize==null?new Dimension(10,10):prefSize; }
  public String getValore() { return value; }
  protected Rectangle getViewRect() {
    Insets ins=getInsets();
    return new Rectangle(ins.left,ins.top,getWidth()-ins.left-ins.right,getHeight()-ins.top-ins.bottom);
  }
  public boolean isNumeric() {return numeric;}
  public boolean isValueConfirmed() {return confirmed;}
  public void paint(Graphics g) {
    super.paint(g);
    Rectangle oldClip=g.getClipBounds();
    Rectangle vr=getViewRect();
    int scrollOffset = 0;
    g.translate(vr.x-scrollOffset,vr.y);
    // After the translate the view rectangle starts at 0,0, so this clip is the content area and
    // the text cannot spill onto the border.
    Rectangle viewClip=new Rectangle(vr.x-getInsets().left+scrollOffset,vr.y-getInsets().top,vr.width,vr.height);
    g.setClip(g.getClipBounds().intersection(viewClip));
    g.setFont(getFont());
    FontMetrics fm=getFontMetrics(getFont());
    // Numeric values end at the right edge, e.g. width 100 and text width 30 put x at 70; the
    // baseline sits one ascent below the top.
    Point brush=new Point(numeric?vr.width-fm.stringWidth(getValore()):0,fm.getAscent());
    g.setColor(getBackground());
    g.fillRect(0,0,vr.width+scrollOffset,vr.height);
    g.setColor(getForeground());
    g.drawString(getValore(),brush.x,brush.y);
    g.setClip(oldClip);
  }
 protected void resetBounds(){    
    Insets ins=getInsets();
    FontMetrics fm=getFontMetrics(getFont());
    int valueWidth=value!=null?fm.stringWidth(value):0;
    prefSize=new Dimension(valueWidth+ins.left+ins.right,fm.getHeight()+ins.top+ins.bottom);
 }
  public void setFont(Font f) {
	super.setFont(f);
    resetBounds();
  }
  public void setValore(String v){
     if (isNumeric())
    	 value=v.replace('.',',');
     else
       value=v;    	 
     // Only the content area is repainted, leaving the border alone.
     repaint(getViewRect());
  }
  public void setValueConfirmed(boolean confirmed){
    this.confirmed=confirmed;
  }
  @Override
  public boolean isAcceptZero() {
	return acceptZero;
  }
}
