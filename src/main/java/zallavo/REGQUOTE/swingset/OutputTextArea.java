/*
 * Read-only multiline output: a scroll pane around a disabled, line-wrapping text area sized
 * 400x173, with a vertical scrollbar shown as needed. It fills the DataField role for display:
 * setValore sets the text, while getValore returns an empty string and confirmation is never
 * recorded.
 */
package zallavo.REGQUOTE.swingset;

import zallavo.REGQUOTE.struct.DataField;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;

public class OutputTextArea extends JScrollPane implements ScrollPaneConstants,DataField {
private static final long serialVersionUID = 2758434475143704107L;

private boolean acceptZero=false;
JTextArea area;

public OutputTextArea(){
	this(false);
}
public OutputTextArea(boolean acceptZero){
	this.acceptZero=acceptZero;
           initialize();
}
private void createScrollbar(Dimension dim,JViewport v) {
    this.setPreferredSize(dim);
    // The hand-built viewport holding the area replaces the pane's default one.
    this.setViewport(v);
    this.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
}

private void initialize() {
		Dimension d=new Dimension();
		d.setSize(400,173);
		area=new JTextArea();
		SetManager cset=SwingSet.getCurrentSetManager();
		 area.setFont(cset.getFormFont());
		 area.setBackground(SwingSet.getCurrentSetManager().getFormFace());
		 area.setForeground(Color.black);
        area.setLineWrap(true);
        // Disabling keeps the user from editing the shown text.
        area.setEnabled(false);
        JViewport view=new JViewport();
        view.add(area);
        view.setSize(d);
        createScrollbar(d,view);
}
public String getValore() { return "";}
public boolean isNumeric() { return false;}
public boolean isValueConfirmed() { return false;}
public void setValore(String value) { area.setText(value);}
public void setValueConfirmed(boolean confirmed) {
}
public boolean isAcceptZero() {
	return acceptZero;
}
}
