/*
 * Welcome screen built on BasicWizDialog, showing the dialog title in large text and a short hint
 * on how to start a document. Every button closes it. Only the "Avanti" command also sets
 * insProfilo, which tells the caller that the user chose to go on.
 */
package zallavo.REGQUOTE.gui;

import zallavo.REGQUOTE.swingset.LabelComponent;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;

public class WelcomeDialog extends BasicWizDialog {

	private static final long serialVersionUID = 457438740706485930L;

	public boolean insProfilo = false;
	
	
	public WelcomeDialog(String title) {
		super(title);
		initialize();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("Avanti")) {
			insProfilo = true;
		}
		closeDialog();
	}
	
	@Override
	protected void initialize() {
		setSize(450, 350);
		super.initialize();
		// The back button is relabelled as a close button; it still just calls closeDialog,
		// leaving insProfilo false.
		butIndietro.setText("    Chiudi   ");
		FormLayout fl = new FormLayout(10, 10);
		getCentralPanel().setLayout(fl);
		LabelComponent lab;
		// The title passed to the constructor is repeated under the greeting, with the line break
		// in the text placing it on its own line.
		lab = new LabelComponent("Benvenuto in \n" + getTitle(), 3, 'C');
		lab.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 32));
		lab.setForeground(new Color(0, 0, 192));
		getCentralPanel().add(lab, "100%");

		fl.insertLineMarker(getCentralPanel());
		
		lab = new LabelComponent("Per iniziare a compilare un documento sar\u00e0 necessario attivare la prima voce di menu 'File', in alto a sinistra, " +
				"e selezionare la prima voce nella lista 'Nuova'.", 3);
		lab.setFont(new Font("Dialog", Font.PLAIN, 14));
		getCentralPanel().add(lab, "100%");
	
		fl.insertLineMarker(getCentralPanel());
		
	}
	
}
