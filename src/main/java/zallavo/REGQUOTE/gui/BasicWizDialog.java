package zallavo.REGQUOTE.gui;

import zallavo.REGQUOTE.struct.App;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialogo a passi (procedura guidata): pannello centrale e barra con "Indietro" e "Avanti".
 */
public abstract class BasicWizDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = -2140557326519838431L;

	protected JButton butIndietro, butAvanti;
	private JPanel panCenter;

	public BasicWizDialog(String title) {
		super(App.getWindow(), title, true);
	}

	public abstract void actionPerformed(ActionEvent e);

	protected void initialize() {
		getContentPane().setLayout(new BorderLayout());
		panCenter = new JPanel();
		panCenter.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(panCenter, BorderLayout.CENTER);

		butIndietro = new JButton("Indietro");
		butIndietro.setIcon(UIFactory.createPreviousArrow(null));
		butIndietro.setActionCommand("Indietro");
		butIndietro.addActionListener(this);
		butAvanti = new JButton("Avanti");
		butAvanti.setIcon(UIFactory.createNextArrow(null));
		butAvanti.setHorizontalTextPosition(JButton.LEFT);
		butAvanti.setActionCommand("Avanti");
		butAvanti.addActionListener(this);
		JPanel panButton = new JPanel(new BorderLayout());
		panButton.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panButton.add(butIndietro, BorderLayout.WEST);
		panButton.add(butAvanti, BorderLayout.EAST);
		getContentPane().add(panButton, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(butAvanti);

		BasicDialog.center(this, getOwner());
	}

	public JPanel getCentralPanel() {
		return panCenter;
	}

	public void closeDialog() {
		setVisible(false);
		dispose();
	}
}
