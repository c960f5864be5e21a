/*
 * Modal dialog that collects the office's name, province, comune, street and postal code, and
 * stores them in the main window's userOptions. The constructor builds the button panel and the
 * form, then reloads any saved values unless it is a first run. Choosing a province refills the
 * comune combo through opUpdateComuni, and the Save button checks the fields in order before
 * saveProfile and closeDialog run. closeDialog reads the shared profiloOK flag and will not let
 * the user leave without a profile unless they choose to quit the application.
 */
package zallavo.REGQUOTE.gui;

import zallavo.REGQUOTE.generale2009.ComuniProvincia;
import zallavo.REGQUOTE.struct.App;
import zallavo.REGQUOTE.struct.Controller;
import zallavo.REGQUOTE.struct.DataField;
import zallavo.REGQUOTE.swingset.ComboProvCom;
import zallavo.REGQUOTE.swingset.FilterInputField;
import zallavo.REGQUOTE.swingset.FormSection;
import zallavo.REGQUOTE.swingset.LabelComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class UserProfileDialog extends JDialog implements ActionListener, ItemListener {

	private static final long serialVersionUID = 6821750291182553278L;

	JPanel form, panBut;
	
	FilterInputField inDenom, inVia, inCap;
	ComboProvCom inComun, inProv;
	
	/**
	 * Routes the window close button through closeDialog so the missing-profile check also runs
	 * there.
	 */
	class WinAdap extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent e) {
			closeDialog();
		}
	}
	
	public UserProfileDialog(Frame owner) {
		this(owner, false);
	}
	
	/**
	 * With firstTime true the fields start empty; otherwise fillSavedData runs after
	 * initializeForm, because it needs the input components to exist.
	 */
	public UserProfileDialog(Frame owner, boolean firstTime) {
		super (owner, "Dati dell'Ufficio", true);
		setSize(354, 300);
		setLocationRelativeTo(owner);
		setBackground(Color.lightGray);
		form = new JPanel();
		panBut = initializeButtonPanel();
		initializeForm();
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(panBut, BorderLayout.SOUTH);
		addWindowListener(new WinAdap());
		if (!firstTime)
			fillSavedData();
	}

	public void actionPerformed(ActionEvent e) {
		String action = e.getActionCommand();
		if (action.equals("Annulla"))
			closeDialog();
		else if (action.equals("SalvaProf")) {
			// Controlli validazione
			if (inDenom.getValore().trim().length() == 0 || hasAllZeros(inDenom)) {
				validationMsg("Indicare la dizione dell'ufficio.", inDenom);
				return;
			}
			if (inComun.getValore().trim().length() == 0) {
				validationMsg("Selezionare il comune.", inComun);
				return;
			}
			if (inProv.getValore().trim().length() == 0) {
				validationMsg("Selezionare la provincia.", inProv);
				return;
			}
			if (inVia.getValore().trim().length() == 0 || hasAllZeros(inVia)) {
				validationMsg("Indicare via e numero civico", inVia);
				return;
			}
			// Only exactly five characters pass: "1234" fails on length and "00000" fails
			// hasAllZeros, while "12345" passes.
			if (inCap.getValore().trim().length() != 5 || inCap.getValore().length() == 0 || hasAllZeros(inCap)) {
				validationMsg("C.a.p. errato.", inCap);
				return;
			}
			// saveProfile sets profiloOK to true first, so the closeDialog that follows skips the
			// confirmation prompt.
			saveProfile();
			closeDialog();
		}
	}

	public void closeDialog() {
		setVisible(false);
		// With no valid profile the user must choose: NO shows the dialog again and returns
		// without disposing it, and any other answer closes the application.
		if (App.getWindow().userOptions.profiloOK == false) {
			int close = MainWin.showConfirmDialog("Impossibile continuare ad utilizzare l'applicazione\n" +
					"senza i dati dell'ufficio.\n" +
					"Scegliere 'SI' se si vuole terminare l'applicazione,\n" +
					"'NO' per riempire i dati dell'ufficio.", "Attenzione!");
			if (close == JOptionPane.NO_OPTION) {
				setVisible(true);
				return;
			} else		
				App.getWindow().closeApplication();
		}
		App.getWindow().updateMenuItems();
		dispose();
	}

	public void fillSavedData() {
		if (App.getWindow().userOptions.denominUff != null)
			inDenom.setValore(App.getWindow().userOptions.denominUff);
		// The comune list is filled from the province (see itemStateChanged), so the province is
		// restored before the comune.
		if (App.getWindow().userOptions.provUff != null)
			inProv.setValore(App.getWindow().userOptions.provUff);
		if (App.getWindow().userOptions.comuneUff != null)
			inComun.setValore(App.getWindow().userOptions.comuneUff);		
		if (App.getWindow().userOptions.viaUff != null)
			inVia.setValore(App.getWindow().userOptions.viaUff);
		if (App.getWindow().userOptions.capUff != null)
			inCap.setValore(App.getWindow().userOptions.capUff);
	}	
	
	/*
	 * Restituisce true se il valore del campo e' numerico e pari a zero
	 */
	private boolean hasAllZeros(DataField comp) {
		boolean ret = false;
		try {
			ret = Integer.parseInt(comp.getValore()) == 0;
		} catch (NumberFormatException e) {}
		return ret;
	}
	
	// Metodi per la costruzione del dialogo
	
	private JPanel initializeButtonPanel() {
		JPanel panBut = new JPanel();
		JButton butOK = new JButton("    Salva    ");
		butOK.setActionCommand("SalvaProf");
		butOK.addActionListener(this);
		panBut.add(butOK);
		JButton butCancel = new JButton("Annulla");
		butCancel.setActionCommand("Annulla");
		// Giving Cancel the preferred size of the padded Save button makes both buttons the same
		// width.
		butCancel.setPreferredSize(butOK.getPreferredSize());
		butCancel.addActionListener(this);
		panBut.add(butCancel);
		panBut.setBorder(UIFactory.createLightGrayBorder(true));
		return panBut;		
	}
	
	private void initializeForm() {
		FormLayout fl = new FormLayout();
		App.getController().changeCardColors("");
		form.setBorder(BorderFactory.createEtchedBorder());
		form.setLayout(fl);
		LabelComponent l = new LabelComponent("Dizione dell'Ufficio\n(ad es. UFFICIO DELLE ENTRATE DI ...)", 2);
		// Each row is closed with insertLineMarker, and the width percentages in a row add up to
		// 100 (29/71, 85/15).
		form.add(l, "100%");
		
		fl.insertLineMarker(form);
		inDenom = new FilterInputField("", "", 'A', 'L', 60, Color.lightGray);
		form.add(inDenom, "100%");
		
		fl.insertLineMarker(form);
		fl.insertLineMarker(form);
		
		ConstColor.formFace = Color.lightGray;
		FormSection fs = new FormSection("Sito in:");
		form.add(fs, "100%");

		fl.insertLineMarker(form);
		l = new LabelComponent("Comune", 1);
		form.add(l, "29%");
		inComun = new ComboProvCom("", "", 'L');
		// The comune combo starts with just a hint entry until a province is chosen.
		inComun.updateList(new String[] {"Selezionare prima la Provincia"});
		inComun.addItemListener(this);
		form.add(inComun, "71%");
		
		fl.insertLineMarker(form);
		l = new LabelComponent("Provincia", 1);
		form.add(l, "29%");
		inProv = new ComboProvCom("", "", App.provinceElems, App.provinceVals, 'L', Color.lightGray);
		inProv.addItemListener(this);
		form.add(inProv, "71%");

		fl.insertLineMarker(form);
		inVia = new FilterInputField("", "Via e numero civico", 'A', 'U', 35, Color.lightGray);
		form.add(inVia, "85%");
		// The 'N' filter and length of 5 match the five-character check in actionPerformed.
		inCap = new FilterInputField("", "C.a.p.", 'N', 'U', 5, Color.lightGray);
		form.add(inCap, "15%");
		
	}
	
	// Aggiornamento della lista dei comuni in base alla provincia selezionata

	public void itemStateChanged(ItemEvent e) {
		// Reacts only to selections, not deselections. A province change refills the comune list
		// without opening it. In the comune combo, picking the "Altri Comuni..." entry passes the
		// two-argument overload's parameters to Controller.processOperation.
		if (e.getSource() instanceof ComboProvCom && e.getStateChange() == ItemEvent.SELECTED) {
			ComboProvCom cmbSource = (ComboProvCom) e.getSource();
			if (!cmbSource.isComboComune()) {
				opUpdateComuni(cmbSource, inComun, false);
			}
			else {
				if (cmbSource.getSelectedItem().equals("Altri Comuni per la stessa Provincia...")) {
					Controller.processOperation(this, "opUpdateComuni", new Object[] {inProv, cmbSource} ); 
				}
			}
		}
	}
	
	public void opUpdateComuni(ComboProvCom cmbProv, ComboProvCom cmbComuni) {
		opUpdateComuni(cmbProv, cmbComuni, true);
	}	
	
	/**
	 * With a blank province the list holds only the placeholder; otherwise it comes from
	 * ComuniProvincia. The popup is closed before the list is replaced, and it reopens only when
	 * showPopup is set and the first entry is not the placeholder.
	 */
	public void opUpdateComuni(ComboProvCom cmbProv, ComboProvCom cmbComuni, boolean showPopup) {
		String[] comuni;
		String msgVuota = "Indicare una provincia...";
		comuni = new String[] {msgVuota};
		if (cmbProv.getValore().trim().equals("")) {
			System.out.println("----Combo province sel. vuota----");
		}
		else {
			comuni = ComuniProvincia.getComDaProv(cmbProv.getValore());
		}
		cmbComuni.hidePopup();
		cmbComuni.updateList(comuni);
		if (showPopup && !comuni[0].equals(msgVuota))
			cmbComuni.showPopup();
	}	
	
	// ------------ OPERAZIONI DI SERVIZIO PER EVENTUALE SALVATAGGIO
	
	private void saveProfile() {
		App.getWindow().userOptions.denominUff = inDenom.getValore();
		App.getWindow().userOptions.comuneUff  = inComun.getValore();
		App.getWindow().userOptions.provUff    = inProv.getValore();
		App.getWindow().userOptions.viaUff     = inVia.getValore();
		App.getWindow().userOptions.capUff     = inCap.getValore();
		App.getWindow().userOptions.profiloOK = true;
		
	}
	
	// ------------ OPERAZIONI DI SERVIZIO NEL CASO IL PROFILO NON ESISTA SUL PC - PRIMA ESECUZIONE SU QUEL PC

	public static void showIfFirstTime(Frame owner) {
		File optFile = new File(App.PATH + "userOptions.ser");
		// The dialog is shown when the options file is missing or the loaded profile is not marked
		// valid; because it is modal, this call blocks until it closes.
		if (!optFile.exists()	|| !App.getWindow().userOptions.profiloOK) {
			System.out.println("Profilo Utente necessario");
			new UserProfileDialog(owner, true).setVisible(true);			
		}
		
	}
	
	/**
	 * Hides the modal dialog while the message is shown, then shows it again so the user can
	 * correct the field.
	 */
	public void validationMsg(String msg) {
		setVisible(false);
		MainWin.showMsgDialog(msg, "Dati dell'Ufficio", JOptionPane.INFORMATION_MESSAGE);
		setVisible(true);
	}

	public void validationMsg(String msg, Component comp) {
		// Focus is requested before the dialog is hidden, so the field is the one chosen when the
		// dialog comes back.
		comp.requestFocus();
		validationMsg(msg);
	}
	
}
