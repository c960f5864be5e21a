/*
 * SetManager with a white field background, fonts from App and colours from ConstColor, handing
 * out one LightBorder instance to every caller.
 */
package zallavo.REGQUOTE.swingset;

import zallavo.REGQUOTE.gui.ConstColor;
import zallavo.REGQUOTE.gui.LightBorder;
import zallavo.REGQUOTE.struct.App;
import zallavo.REGQUOTE.struct.DataField;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.border.Border;

public class SetManagerAssistenza implements SetManager {
	private Border sharedLightBorder=new LightBorder(false);
	
	public Font getComboFont(){return App.comboFont;}
	public Color getFieldBackground(){return Color.white;}
	public Color getFieldBackground(JComponent field) {
	  Color defBackground=getFieldBackground();
	  try{
		  // A component that is not a DataField, such as a radio button inside a RadioPanel, is
		  // judged by its parent; if that lookup or cast throws, plain white is returned.
		  // Confirmed values get the ConstColor.addColor variant of white.
		  if(!(field instanceof DataField)) field=(JComponent)field.getParent();
		  return ((DataField)field).isValueConfirmed()?ConstColor.addColor(15,-15,-15,defBackground):defBackground;
	  }catch(Exception e){
		  return defBackground;
	  }
	}
	
	public Border getFieldBorder(){return sharedLightBorder;}
	public Color getFieldHighlight(){return ConstColor.getFieldHighLight();}
	public Color getFormFace(){return ConstColor.formFace;}
	public Font getFormFont(){return App.formFont;}
	public Color getFormShade(){return ConstColor.formTitle;}
}
