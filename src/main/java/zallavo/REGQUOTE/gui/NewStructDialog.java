/*
 * A dialog built on BasicDialog shows one check box per description string and turns the user's
 * choices into an integer bit mask. initializeStruct lays the boxes out in a single-column grid
 * inside panCenter and labels the main button with the structure name. actionPerformed builds the
 * mask from the selected boxes when the MainOp command arrives, and showAndGetQuadriMask calls
 * setVisible and then returns whatever mask is stored at that point.
 */
package zallavo.REGQUOTE.gui;

import zallavo.REGQUOTE.swingset.CheckPanel;
import zallavo.REGQUOTE.swingset.LabelComponent;
import zallavo.REGQUOTE.swingset.SetManager;
import zallavo.REGQUOTE.swingset.SwingSet;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;

public class NewStructDialog extends BasicDialog {

	private static final long serialVersionUID = 3724027535345554430L;

	JCheckBox[] checkBoxes;
	/**
	 * Bit i is set when box i was selected, so boxes 0 and 2 give 1|4 = 5; 0 means none selected,
	 * and -1 is stored for any command other than MainOp.
	 */
	int quadriMask = 0;

	public NewStructDialog(String structName, String[] structDescr) {
		super(structName);
		initializeStruct(structName, structDescr);
	}

	@SuppressWarnings("serial")
	private void initializeStruct(String structName, String[] structDescr) {
		setSize(400,250);
		super.initialize();

		LabelComponent labDescr = new LabelComponent("Selezionare i quadri da compilare:", 2);
		JPanel panTop = new JPanel(new BorderLayout());
		panTop.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
		panTop.add(labDescr);

		JPanel selPanel = new JPanel();
		selPanel.setLayout(new BorderLayout());
		selPanel.setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(5,5,8,5),
				UIFactory.createLightGrayBorder(false)));

		checkBoxes = new JCheckBox[structDescr.length];

		// One row per description keeps the boxes in the same order as structDescr, which is also
		// their bit order in the mask.
		JPanel panCheck = new JPanel(new GridLayout(checkBoxes.length, 1, 0, 0));
		panCheck.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));

		SetManager cset = SwingSet.getCurrentSetManager();

		for (int i=0 ; i < checkBoxes.length; i++) {
			// Overriding updateUI makes every look-and-feel refresh, including the first one
			// during construction, install the custom check box UI instead of the default one.
			checkBoxes[i] = new JCheckBox() {

				public void updateUI() {
					setUI(CheckPanel.getCheckBoxCustomUI());
				}

			};
			checkBoxes[i].setText(structDescr[i]);
			checkBoxes[i].setFont(cset.getFormFont());
			checkBoxes[i].setHorizontalTextPosition(SwingConstants.RIGHT);
			checkBoxes[i].setOpaque(false);
			panCheck.add(checkBoxes[i]);
		}

		selPanel.add(panCheck, BorderLayout.CENTER);

		panCenter.setLayout(new BorderLayout());
		panCenter.add( panTop, BorderLayout.NORTH);
		panCenter.add( selPanel, BorderLayout.CENTER);

		butMainOp.setText(" Crea " + structName + " ");
		panCenter.doLayout();
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("MainOp")) {
			for (int i=0 ; i< checkBoxes.length ; i++) {
				// Bits are OR-ed into the existing field, which starts at 0 and is not cleared
				// here.
				if (checkBoxes[i].isSelected())  quadriMask |= (1<<i);
			}
		} else {
			quadriMask = -1;
		}
		closeDialog();
	}

	public int showAndGetQuadriMask() {
		setVisible(true);
		return quadriMask;
	}
}
