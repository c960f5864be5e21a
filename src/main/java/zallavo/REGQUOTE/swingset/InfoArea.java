/*
 * A read-only InputArea with a pale yellow text area; the no-argument form gives 10 rows and 0
 * columns, and the same focus handling and input filter apply.
 */
package zallavo.REGQUOTE.swingset;

import zallavo.REGQUOTE.struct.DataField;

import java.awt.Color;

public class InfoArea extends InputArea implements DataField {
	private static final long serialVersionUID = -733047210592829329L;
	public InfoArea(final int rows,final int cols,final boolean acceptZero){
		super(rows,cols,acceptZero);
		area.setBackground(new Color(255,255,209)); // codice giallino tanto per essere news style..
		area.setEditable(false);
	}
	public InfoArea(final int rows,final int cols){
		this(rows,cols,false);
	}
	public InfoArea(){
		this(10,0);
	}
}
