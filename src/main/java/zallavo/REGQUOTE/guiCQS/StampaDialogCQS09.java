package zallavo.REGQUOTE.guiCQS;

import zallavo.REGQUOTE.generale2009.Dichiarazione;
import zallavo.REGQUOTE.gui.StampaDialog;
import zallavo.REGQUOTE.resources.RecordParser;
import zallavo.REGQUOTE.struct.StampaInfo;

import java.awt.Frame;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Dialogo di scelta dei quadri da stampare per CQS09. Controller lo crea per nome con il suo
 * unico costruttore pubblico.
 */
public class StampaDialogCQS09 extends StampaDialog {

	private static final long serialVersionUID = 1726364025318872491L;

	public StampaDialogCQS09(Frame owner, String title, Hashtable<String, Vector<StampaInfo>> totQua,
			Dichiarazione dic, RecordParser recB) {
		super(owner, title, totQua, dic, recB);
	}
}
