/*
 * Variant of the dialog with a labeled checkbox row under the message, whose state getCheckValue
 * reads once the dialog is closed. Its static showDialog, prepareToShow and updateDialogFor hide
 * the base versions and run the same sequence under the shared lock on the same static fields.
 */
package zallavo.REGQUOTE.gui;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.Toolkit;

public class DialogCheckBox extends DialogBox {
	private static final long serialVersionUID = -6601581373280741294L;
	
	private static String			checkLabel = "";
	private static Checkbox			check;
	private static Panel			checkPanel;
	
	public static boolean getCheckValue() {
		// check is created by updateDialogFor, so this is read after a showDialog call.
		return check.getState();
	}
	
	public static void prepareToShow() {
		dialog.pack();

		Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
		Insets di = dialog.getInsets();
		// Base sizing plus 15 px of width and the check row's height less 10 px.
		dialog.setSize(di.left + Math.max(iconPane.getPreferredSize().width + msgSize.width, 
			panOptions.getPreferredSize().width) + di.right + 15,
					   di.top + msgSize.height + panOptions.getPreferredSize().height + di.bottom +  checkPanel.getPreferredSize().height - 10);
		dialog.setLocation((scrSize.width - dialog.getSize().width)/2 ,
							 (scrSize.height - dialog.getSize().height)/2);
		dialog.setModal(true);
		dialog.doLayout();
	}
	
	public static int showDialog(Frame frm, String msg, String title, int butMask, int msgType, String[] customLabels, String checkLab) {
		synchronized (lock) {
			// Set before updateDialogFor, which builds the label text from it.
			checkLabel = checkLab;
			updateDialogFor(frm);
			message = msg;
			type = msgType;
			dialog.setTitle(title);
			msgBox.initButtons(butMask, customLabels);
			msgBox.prepareMessage();
			prepareToShow();
			dialog.setVisible(true);
		}
		return userChoice;
	}
	
	private static void updateDialogFor(Frame frame) {
		// The dialog field is shared with DialogBox, so a dialog built there for a frame has no
		// check panel and is rebuilt here.
		if (dialog == null || dialog.getParent() != frame
				|| checkPanel == null || checkPanel.getParent().getParent() != dialog) {
			dialog = new Dialog(frame, true);
			dialog.setLayout(new BorderLayout());
			dialog.add(getIconPane(), BorderLayout.WEST);
			
			checkPanel = new Panel(new FormLayout());
			check = new Checkbox();
			Label l = new Label(checkLabel);
			l.setFont(new Font("Dialog",Font.PLAIN,10));
			checkPanel.add(check, "8%"); 
			checkPanel.add(l, "92%"); 
			
			// Message canvas and check row share the center slot through this inner panel, which
			// is why the rebuild test looks two parents up.
			Panel p = new Panel(new BorderLayout());
			p.add(model.getMsgBox(), BorderLayout.CENTER);
			p.add(checkPanel, BorderLayout.SOUTH); 
			
			dialog.add(p, BorderLayout.CENTER);
			dialog.add(getOptionPanel(), BorderLayout.SOUTH); 
			dialog.addWindowListener(new WinAdap());
			dialog.setBackground(SystemColor.control);
			dialog.setResizable(false);
		}
	}
}
