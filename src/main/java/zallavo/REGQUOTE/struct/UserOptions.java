/*
 * Serializable user settings: main window bounds, form font, office details and proxy connection
 * fields, plus a builder for declaration protocol codes.
 */
package zallavo.REGQUOTE.struct;

import zallavo.REGQUOTE.generale2009.Util;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.Serializable;

public class UserOptions implements Serializable {
    private static final long serialVersionUID = 4169950584837494402L;
	public Rectangle windowBounds;
	public Font formFont= App.formFont2;
	public boolean profiloOK= false;
	public boolean flagFornitoreUfficio= true;
	public String codFiscUff= null;
	public String denominUff= null;
	public String comuneUff=null;
	public String provUff= null;
	public String viaUff= null;
	public String capUff= null;
	public Boolean proxy;
	public String server, port, user, psw;
	
	public UserOptions() {
		Dimension scrSize= Toolkit.getDefaultToolkit().getScreenSize();
		// The window covers the screen minus 24 pixels of height, so a 1920x1080 screen gives
		// 1920x1056 at the origin.
		windowBounds= new Rectangle(0,0,scrSize.width, scrSize.height-24);
		proxy= new Boolean(false);
		server= "";
		port= "";
		user= "";
		psw= "";
	}
	
	public String getProtocollo(String data, int progrDich) {
		// The code is the literal AMDS, then progrDich passed through Util.formNum with width 7,
		// then data appended unchanged.
		return "AMDS"+Util.formNum(7, progrDich) +data;
	}
}
