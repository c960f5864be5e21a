/*
 * Factory contract: creates the main window and gives the name of its initialisation file.
 */
package zallavo.REGQUOTE.struct;

import zallavo.REGQUOTE.gui.MainWin;

public interface MainWinFactoryFunctor {
	MainWin makeInstance();
	String getInitFileName();
}
