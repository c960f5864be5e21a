package zallavo.REGQUOTE.gui;

import zallavo.REGQUOTE.struct.App;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialogo di base: pannello centrale e pulsanti di operazione principale ("MainOp") e
 * annullamento ("Cancel"). Le sottoclassi impostano la dimensione e poi chiamano initialize().
 */
public class BasicDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = 3079260133312395414L;

	protected JPanel panCenter;
	protected JButton butMainOp, butCancel;
	private JPanel panButton;

	public BasicDialog(String title) {
		this(App.getWindow(), title, true);
	}

	public BasicDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	/**
	 * @param init se vero il dialogo viene costruito subito (initialize)
	 */
	public BasicDialog(Frame owner, String title, boolean modal, boolean init) {
		this(owner, title, modal);
		if (init)
			initialize();
	}

	protected void initialize() {
		getContentPane().setLayout(new BorderLayout());
		// Il pannello centrale e' il primo componente del content pane
		panCenter = new JPanel();
		getContentPane().add(panCenter, BorderLayout.CENTER);

		butMainOp = new JButton("   OK   ");
		butMainOp.setActionCommand("MainOp");
		butMainOp.addActionListener(this);
		butCancel = new JButton(" Annulla ");
		butCancel.setActionCommand("Cancel");
		butCancel.addActionListener(this);
		panButton = new JPanel();
		panButton.add(butMainOp);
		panButton.add(butCancel);
		getContentPane().add(panButton, BorderLayout.SOUTH);

		center(this, getOwner());
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("Cancel"))
			closeDialog();
	}

	public void closeDialog() {
		setVisible(false);
		dispose();
	}

	public JPanel getCentralPanel() {
		return panCenter;
	}

	public JPanel getButtonPanel() {
		return panButton;
	}

	public JButton getMainOperationButton() {
		return butMainOp;
	}

	public JButton getCancelButton() {
		return butCancel;
	}

	/**
	 * Centra la finestra w su owner (sullo schermo se owner non e' visibile).
	 */
	public static void center(Window w, Component owner) {
		Dimension d = w.getSize();
		if (owner == null || !owner.isShowing()) {
			w.setLocationRelativeTo(null);
			return;
		}
		Point p = owner.getLocationOnScreen();
		Dimension o = owner.getSize();
		w.setLocation(p.x + (o.width - d.width) / 2, p.y + (o.height - d.height) / 2);
	}
}
