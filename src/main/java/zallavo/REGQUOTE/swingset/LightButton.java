/*
 * Flat toolbar-style button: transparent, borderless, with a hand cursor and a 3D frame drawn only
 * while the mouse hovers, raised normally and sunken while pressed. Its preferred size comes from
 * text, icon, a fixed gap and the margin.
 */
package zallavo.REGQUOTE.swingset;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class LightButton extends JButton {
private static final long serialVersionUID = -6954146899859012899L;

  protected int margin;

public LightButton(String toolTipText,Icon icon) {
  this("",toolTipText,icon);
}
public LightButton(String text, String toolTipText,Icon icon){
	this(text,toolTipText,icon,4);
}
public LightButton(String text, String toolTipText,Icon icon,int margin) {
  super(text,icon);
  setToolTipText(toolTipText);
  setBorder(null);
  this.margin=margin;
  setOpaque(false);
  setRolloverEnabled(true);
  setBorderPainted(true);
  setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  setFocusPainted(false);
}
public void addNotify() {
  super.addNotify();
  // Copies the parent's background once attached, so the rollover frame is drawn in the parent's
  // colour.
  setBackground(getParent().getBackground());
}
public Dimension getPreferredSize() {
  Font f = getFont();
  FontMetrics fm = getFontMetrics(f);
  int hExtra;
  int gap;

  int w = fm.stringWidth(getText());
  int h = 17;
  hExtra = 0;
  if(getIcon() != null) 
	  hExtra=getIcon().getIconWidth();
  // With centred text position, text and icon overlap, so only the wider one counts: icon 16, text
  // 40, margin 4 give 0+6+40+4 = 50 instead of 66.
  if(getHorizontalTextPosition() == SwingConstants.CENTER) {
	  if(w > hExtra) hExtra=0;
     else w=0;
   }
  gap=6;
  return new Dimension(hExtra+gap+w+margin,2+h);
}

protected void paintBorder(Graphics g) {
  ButtonModel bm = getModel();
  g.setColor(getBackground());
  if(bm.isEnabled()&&bm.isRollover()) g.draw3DRect(0, 0, getWidth()-1, getHeight()-1, !bm.isPressed());
}
public void setEnabled(boolean b) {
	// Clearing rollover means a button re-enabled under the cursor shows no frame until a new
	// rollover is detected.
	getModel().setRollover(false);
	super.setEnabled(b);
}
}
