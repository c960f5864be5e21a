/*
 * Group of radio buttons acting as one DataField, built from '*'-separated labels and values that
 * must match in count. getValore returns the selected button's value, and setValore selects the
 * button whose value matches or resets the group. All buttons share one RadioCustomUI whose icon
 * draws a bevelled circle with a tick and takes its fill from the SetManager, so the repaint in
 * setValueConfirmed lets a confirmed panel show a tinted fill. The alignment code picks the
 * layout, and a titled border shows the title.
 */
package zallavo.REGQUOTE.swingset;

import zallavo.REGQUOTE.gui.DialogBox;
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
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicRadioButtonUI;

public class RadioPanel extends JPanel implements DataField{
private static final long serialVersionUID = -2253822894112164155L;

   private boolean acceptZero=false;
protected String[] valuesVect;
 protected String title="";
 protected JRadioButton[] radioButtons;
 protected ButtonGroup group=null;
 /**
  * Decides whether resetButtonGroup may call resetGroup on a ToggleButtonGroup.
  */
 protected boolean isToggleGroup;
 protected int buttonCount=0;
 protected boolean numeric=false;
 protected boolean confirmed=false;
 
  /**
   * Replaces the look-and-feel radio icon with a RadioCustomIcon; the flag keeps the icon from
   * being recreated on each install, and uninstallDefaults clears it so the next install makes a
   * fresh one.
   */
  public static class RadioCustomUI extends BasicRadioButtonUI {

     private boolean defaults_initialized=false;
     protected void installDefaults(AbstractButton b) {
       super.installDefaults(b);
       if(!defaults_initialized) {
          icon=new RadioCustomIcon();
          defaults_initialized=true;
        }
    }
    protected void uninstallDefaults(AbstractButton b) {
       super.uninstallDefaults(b);
       defaults_initialized=false;
    }
  }
  public static class RadioCustomIcon implements Icon, Serializable {
	private static final long serialVersionUID = -3264178677308027888L;
     static final int csize = 13;
 public void paintIcon(Component c, Graphics g, int x, int y) {
         SetManager cset=SwingSet.getCurrentSetManager();
	 AbstractButton b = (AbstractButton)c;
	 ButtonModel model = b.getModel();
         Color cirCol;
         // Fill is the form face while pressed or disabled, the highlight colour when focused,
         // else the SetManager's field background for this button, which SetManagerAssistenza
         // tints when the enclosing panel is confirmed.
         if((model.isPressed() && model.isArmed())||!model.isEnabled())
           cirCol=cset.getFormFace();
         else if(b.hasFocus())
           cirCol=cset.getFieldHighlight();
         else
           cirCol=cset.getFieldBackground((JComponent)c);
         g.setColor(cirCol);
         g.fillOval(x+0,y+0,12,12);
         // Bevel base is the shade colour when focused and enabled, else the face colour; darker
         // strokes on the upper left and brighter ones on the lower right bevel the circle, with
         // blended colours on the segments between.
         Color bevelCol=b.hasFocus()&&model.isEnabled()?cset.getFormShade():cset.getFormFace();
         g.setColor(bevelCol.darker());
         g.drawLine(x+5,y+0,x+2,y+1);
         g.drawLine(x+1,y+2,x+0,y+5);
         g.setColor(DialogBox.blend(g.getColor(),bevelCol));
         g.drawLine(x+0,y+6,x+1,y+9);
         g.drawLine(x+9,y+1,x+6,y+0);
         g.setColor(bevelCol.brighter());
         g.drawLine(x+6,y+11,x+9,y+10);
         g.drawLine(x+10,y+9,x+11,y+6);
         g.setColor(DialogBox.blend(g.getColor(),bevelCol));
         g.drawLine(x+11,y+5,x+10,y+2);
         g.drawLine(x+2,y+10,x+5,y+11);  	 
         Color foreCol=model.isEnabled()?Color.black:cset.getFormShade();
         g.setColor(foreCol);
	 int cx=x+1;
	 // Selected state draws a three-pixel-thick tick from the left down to the bottom and up to
	 // the top right, shifted one pixel right by cx; the single-pixel drawRect calls in blended
	 // colours sit at its edges.
	 if (model.isSelected()) {
           g.drawLine(cx + 2, y + 7-1, cx + 5, y + 10-1);
           g.drawLine(cx + 2, y + 6-1, cx + 5, y + 9-1);
           g.drawLine(cx + 2, y + 5-1, cx + 5, y + 8-1);
           g.drawLine(cx + 5, y + 8-1, cx + 10, y + 3-1);
           g.drawLine(cx + 6, y + 8-1, cx + 7, y + 7-1);
           g.setColor(DialogBox.blend(foreCol,cset.getFormFace(),0.3f));
           g.drawRect(cx + 11, y + 2-1, 0, 0);
           g.setColor(DialogBox.blend(foreCol,cirCol,0.4f));
           g.drawRect(cx + 8, y + 6-1, 0, 0);
           g.setColor(DialogBox.blend(foreCol,cirCol,0.7f));
           g.drawRect(cx + 6, y + 9-1, 0, 0);
        } 
	 
     }
     public int getIconWidth() { return csize; }
     public int getIconHeight() { return csize; }
  
  }


public RadioPanel(String code,String title,String labels,String values,char alignment){
 this(code,title,labels,values,alignment,true);
}
public RadioPanel(String code,String title,String labels,String values,char alignment,boolean toggleGroup){
 this(code,title,labels,values,alignment,toggleGroup,false);
}
public RadioPanel(String code,String title,String labels,String values,char alignment,boolean toggleGroup,boolean acceptZero){
	 this.acceptZero=acceptZero;
  setName(code);
  // A title of exactly one space means no title.
  this.title=!title.equals(" ")?title:"";
  setBackground(SwingSet.getCurrentSetManager().getFormFace());
  super.setFont(SwingSet.getCurrentSetManager().getFormFont());
  valuesVect=restituisciArray(values,"*");
  String[] labelsVect=restituisciArray(labels,"*");
  // On a count mismatch only a message is printed; buttonCount stays 0, so the panel gets no
  // buttons and getValore returns an empty string.
  if (valuesVect.length==labelsVect.length)
    buttonCount=valuesVect.length;
  else
    System.out.println("(!) RadioPanel ("+code+"): Numero dei valori e delle label non coincidente!");
  // 'V' stacks the buttons in one column, 'O' lines them up in one row, 'G' and 'T' use fixed 2x4
  // and 4x2 grids; any other code keeps the panel's default layout.
  if (alignment=='V')
    setLayout(new GridLayout(buttonCount,1,0,0));
  else if (alignment=='O')
    setLayout(new GridLayout(1,buttonCount,0,0));
  else if (alignment=='G')
        setLayout(new GridLayout(2,4,0,0));
  else if (alignment=='T')
        setLayout(new GridLayout(4,2,0,0));  
  isToggleGroup=toggleGroup;
  group=toggleGroup?new ToggleButtonGroup():new ButtonGroup();
  aggiungiRadioButtons(labelsVect);
  setBorder(new TitledBorder(null,this.title,TitledBorder.LEFT,TitledBorder.TOP,getFont()){
    private static final long serialVersionUID = 8177480043622324709L;
	public Insets getBorderInsets(Component c) {
      Insets sbi=super.getBorderInsets(c);
      // Adds three pixels of left inset once the panel is wider than 32 pixels, shifting the
      // buttons right.
      if (c.getSize().width>32)
        sbi.left+=3;
      return sbi;
    }
  });
}

private void aggiungiRadioButtons(String[] labelsVect)
{
  SetManager cset=SwingSet.getCurrentSetManager();
  // Every button gets the font's height as preferred height and zero preferred width.
  Dimension prefSize=new Dimension(0,getFontMetrics(cset.getFormFont()).getHeight());
  radioButtons=new JRadioButton[buttonCount];
  for(int i=0;i<buttonCount;i++) {
    radioButtons[i]=new JRadioButton() {
      private static final long serialVersionUID = 758930637231148004L;
      @Override
      public void updateUI(){ setUI(getRadioCustomUI());}
    };
    radioButtons[i].setText(labelsVect[i]);
    // The button's name carries its value.
    radioButtons[i].setName(valuesVect[i]);
    radioButtons[i].setPreferredSize(prefSize);
    radioButtons[i].setOpaque(false);
    group.add(radioButtons[i]);
    add(radioButtons[i]);
  }
}
  private static RadioCustomUI radioCustomUI;
  /**
   * Lazily creates the single RadioCustomUI shared by every button of every panel.
   */
  public static RadioCustomUI getRadioCustomUI() {
    if(radioCustomUI==null) radioCustomUI=new RadioCustomUI();
    return radioCustomUI;
  }
public String getValore(){
      int i=0;
      // Returns the value of the first selected button, or an empty string when none is selected.
      while(i<radioButtons.length){
	    if (radioButtons[i].isSelected()) return valuesVect[i];
	    i++;
      }
	return "";
}
public boolean isNumeric() {return numeric;}
public boolean isValueConfirmed() {return confirmed;}
public void requestFocus(){
  // Focus goes to the first button, if there is one.
  if (getComponentCount()>0) getComponent(0).requestFocus();
}
/**
 * A toggle group is reset with resetGroup, a plain ButtonGroup is left as it is, and a null group
 * is replaced by a new ToggleButtonGroup holding no buttons.
 */
public void resetButtonGroup(){
  if (group!=null){
    if (isToggleGroup)
      ((ToggleButtonGroup)group).resetGroup();
  }
  else
    group=new ToggleButtonGroup();
}
public static String[] restituisciArray(String console,String splitChar){
  // StringTokenizer treats each character of splitChar as a delimiter and drops empty tokens, so
  // "a**b" yields two entries and an empty string yields none.
  StringTokenizer strTok=new StringTokenizer(console,splitChar);
  int tokNum=strTok.countTokens();
  int i=0;
  String[] tokArray=new String[tokNum];
  while(strTok.hasMoreTokens()){
    tokArray[i]=strTok.nextToken();
    i++;
  }
  return tokArray;
}
public void setEnabled(boolean enabled){
  for (int i=0;i<buttonCount;i++)
    radioButtons[i].setEnabled(enabled);
  ((TitledBorder)getBorder()).setTitleColor(enabled?null:SystemColor.textInactiveText);
  super.setEnabled(enabled);
}
public void setFont(Font font) {
  super.setFont(font);
  // Also applies the font to every button and to the titled border's title.
  for(int i=0;i<buttonCount;i++) radioButtons[i].setFont(font);
  if((getBorder()!=null)&&(getBorder() instanceof TitledBorder))
    ((TitledBorder)getBorder()).setTitleFont(font);
  validate();
  invalidate();
}
public void setItemListener(ItemListener l){
  for(int i=0;i<buttonCount;i++)
    radioButtons[i].addItemListener(l);
}
public void setNumeric(boolean flag){
  numeric=flag;
}
public void setValore(String newValue){
  int i=0;
  // An empty value, or one matching no button, resets the group instead of selecting.
  if (newValue.length()>0) {
    for(;i<buttonCount;i++)
      if (valuesVect[i].equals(newValue)){
          radioButtons[i].setSelected(true);
          return;
      }
  }
  resetButtonGroup();
}
public void setValueConfirmed(boolean confirmed){
  this.confirmed=confirmed;
  // Repaints so the button icons pick up the fill for the new state.
  repaint();
}
public boolean isAcceptZero() {
	return acceptZero;
}
}
