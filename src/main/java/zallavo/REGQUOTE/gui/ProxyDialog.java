/*
 * A non-modal dialog collects HTTP proxy settings. A pair of radio buttons chooses between a
 * direct connection and a manual proxy, and their listeners enable or disable the server, port,
 * user and password fields. Each component is created lazily by its getter and placed at absolute
 * pixel positions on a panel with no layout manager. setParameters loads values by clicking the
 * matching radio, and getParameters returns the five values in a fixed order. The OK and Annulla
 * buttons store their label in uscita and dispose the dialog.
 */
package zallavo.REGQUOTE.gui;

import zallavo.REGQUOTE.struct.App;
import zallavo.REGQUOTE.swingset.FilterInputField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.LineBorder;

public class ProxyDialog extends JDialog {

	private static final long serialVersionUID = 5106744005672243054L;

	private JPanel jContentPane = null;
	
	/**
	 * Requires an exact match on the os.name property; every other system tries the Windows look
	 * and feel in initialize.
	 */
	public static final boolean isMac = System.getProperty("os.name").equals("Mac OS X");

	private JRadioButton radioNoProxy = null;
	private JRadioButton radioProxy = null;
	
	private FilterInputField serverField = null;
	private JLabel jLabel = null;
	private FilterInputField portField = null;
	private JLabel jLabel1 = null;
	private JTextField userField = null;
	private JLabel jLabel2 = null;
	private JLabel jLabel3 = null;
	private JPasswordField passwordField = null;
	private JButton jButton = null;
	private JButton jButton1 = null;
	
	/**
	 * Stays empty until one of the two buttons is pressed, so closing the window any other way
	 * leaves it empty.
	 */
	public String uscita ="";
	
	public ProxyDialog() {
		// The false argument makes the dialog non-modal, so showing it does not block the caller.
		super(App.getWindow(), "Connessione", false);
		initialize();
	}

	private void initialize() {

		// setLookAndFeel changes the look and feel for the whole application, not just this
		// dialog; components that already exist keep their old UI until it is updated. Any failure
		// is only printed, and the dialog carries on with the current look and feel.
		if (!isMac)
			try {

				UIManager.setLookAndFeel ("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			
		 } catch (ClassNotFoundException e) {
		 	e.printStackTrace();
		 } catch (InstantiationException e) {
			e.printStackTrace();
		 } catch (IllegalAccessException e) {
			e.printStackTrace();
		 } catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		 }
		 
		this.setTitle("Connessione");
		this.setSize(440, 320);
		this.setResizable(false);

		this.setContentPane(getJContentPane());
		
		// Centres the window using the same 440x320 size passed to setSize; on a 1920x1080 screen
		// this gives (740, 380).
		Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation ((scrSize.width-440)/2, (scrSize.height-320)/2);
	}

	private JPanel getJContentPane() {
		// Builds the panel and its children once; later calls return the same instance.
		if (jContentPane == null) {
			jLabel3 = new JLabel();
			jLabel2 = new JLabel();
			jLabel1 = new JLabel();
			jLabel = new JLabel();
			jContentPane = new JPanel();
			// With a null layout, every child needs explicit bounds, or it has zero size and does
			// not appear.
			jContentPane.setLayout(null);
			jLabel.setBounds(30, 86, 96, 21);
			jLabel.setText("Proxy HTTP:");
			jLabel1.setBounds(335, 91, 41, 18);
			jLabel1.setText("Porta:");
			jLabel2.setBounds(30, 160, 106, 17);
			jLabel2.setText("User Name:");
			jLabel3.setBounds(229, 159, 110, 18);
			jLabel3.setText("Password:");

			// The group makes the radios mutually exclusive. Neither is selected at first, so the
			// text fields stay enabled until a choice is made.
			ButtonGroup bg = new ButtonGroup ();
			bg.add (getRadioNoProxy());
			bg.add (getRadioProxy());
			
			jContentPane.add(getRadioNoProxy(), null);
			jContentPane.add(getRadioProxy(), null);
			jContentPane.add(getServerField(), null);
			jContentPane.add(jLabel, null);
			jContentPane.add(getPortField(), null);
			jContentPane.add(jLabel1, null);
			jContentPane.add(getUserField(), null);
			jContentPane.add(jLabel2, null);
			jContentPane.add(jLabel3, null);
			jContentPane.add(getPasswordField(), null);
			jContentPane.add(getJButton(), null);
			jContentPane.add(getJButton1(), null);
		}
		return jContentPane;
	}

	private JRadioButton getRadioNoProxy() {
		if (radioNoProxy == null) {
			radioNoProxy = new JRadioButton();
			radioNoProxy.setBounds(30, 21, 373, 21);
			radioNoProxy.setText("Connessione diretta a Internet");
			radioNoProxy.addItemListener(new ItemListener() {
				// Runs on selection and deselection events alike without checking
				// e.getStateChange().
				public void itemStateChanged(ItemEvent e) {
					getServerField().setEnabled(false);
					getPortField().setEnabled(false);
					getUserField().setEnabled(false);
					getPasswordField().setEnabled(false);

					getServerField().setBackground(Color.lightGray);
					getPortField().setBackground(Color.lightGray);
					getUserField().setBackground(Color.lightGray);
					getPasswordField().setBackground(Color.lightGray);
				}
			});
		}
		return radioNoProxy;
	}

	private JRadioButton getRadioProxy() {
		if (radioProxy == null) {
			radioProxy = new JRadioButton();
			radioProxy.setBounds(30, 57, 373, 21);
			radioProxy.setText("Configurazione manuale del Proxy");
			radioProxy.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					getServerField().setEnabled(true);
					getPortField().setEnabled(true);
					getUserField().setEnabled(true);
					getPasswordField().setEnabled(true);
					
					getServerField().setBackground(Color.white);
					getPortField().setBackground(Color.white);
					getUserField().setBackground(Color.white);
					getPasswordField().setBackground(Color.white);
				}
			});
		}
		return radioProxy;
	}

	private FilterInputField getServerField() {
		if (serverField == null) {
			serverField = new FilterInputField("", "", 'A', ' ', 60);
			serverField.setUppercase(false);
			serverField.setBounds(30, 123, 270, 21);
			serverField.setBorder(new LineBorder(Color.lightGray));
		}
		return serverField;
	}

	private FilterInputField getPortField() {
		if (portField == null) {
			portField = new FilterInputField("", "", 'N', ' ', 4);
			portField.setBounds(334, 123, 66, 21);
			portField.setBorder(new LineBorder(Color.lightGray));
		}
		return portField;
	}

	private JTextField getUserField() {
		if (userField == null) {
			userField = new JTextField();
			userField.setBounds(30, 193, 170, 21);
			userField.setBorder(new LineBorder(Color.lightGray));
		}
		return userField;
	}

	private JPasswordField getPasswordField() {
		if (passwordField == null) {
			passwordField = new JPasswordField();
			passwordField.setBounds(229, 193, 170, 21);
			passwordField.setBorder(new LineBorder(Color.lightGray));
		}
		return passwordField;
	}

	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setBounds(90, 239, 80, 25);
			jButton.setText("OK");
			jButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// uscita is set before dispose so that it can be read once the dialog has
					// closed.
					uscita = "OK";
					dispose ();
				}
			});
		}
		return jButton;
	}

	private JButton getJButton1() {
		if (jButton1 == null) {
			jButton1 = new JButton();
			jButton1.setBounds(260, 239, 80, 25);
			jButton1.setText("Annulla");
			jButton1.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					uscita = "Annulla";
					dispose ();
				}
			});
		}
		return jButton1;
	}

	public void setParameters (boolean proxy, String server, String port, String username, String password) {

		// doClick goes through the button model and fires the item listener, so field enablement
		// and colours follow the choice. If that radio is already selected, no item event fires
		// and the fields keep their current state.
		if (proxy)	getRadioProxy().doClick();
		else		getRadioNoProxy().doClick();

		getServerField().setText (server);
		getPortField().setText (port);
		getUserField().setText (username);
		getPasswordField().setText (password);
	}
	
	public Vector<Object> getParameters() {
		Vector<Object> out = new Vector<Object>();
		// Order is Boolean proxy flag, server, port, user name, password; a Vector has no keys, so
		// position is the only way to tell the values apart.
		out.add(new Boolean (getRadioProxy().isSelected()));
		out.add(getServerField().getText());          
		out.add(getPortField().getText());            
		out.add(getUserField().getText());            
		// getPassword returns a char array, and it is copied into a new String here.
		out.add(new String (getPasswordField().getPassword()));
		return out;
	}
	
}
