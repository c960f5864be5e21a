package zallavo.REGQUOTE.gui;

import zallavo.REGQUOTE.swingset.LabelComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

public class ImportDialog extends BasicDialog
{
	private static final long serialVersionUID = -4415845745527384593L;
	private JLabel fldPath;
	private JButton butBrowse;
	private JProgressBar progressBar;
	private JTextArea txtLog;
	
	private boolean importing = false;
	
	/**
		Constructs an import dialog with a log area.
	*/
	public ImportDialog()
	{
		this(true);
	}
	
	/**
		Constructs an import dialog without a description.
	*/
	public ImportDialog(boolean showLogArea)
	{
		this(showLogArea, null, 1);
	}

	/** Constructs an import dialog.
	 * @param description  Optional description to display on the dialog. 
	 * @param descrLines  Number of lines for the description text area. 
	*/
	public ImportDialog(boolean showLogArea,
		String description, int descrLines)
	{
		super("Importa");

		initializeImport(description, descrLines, showLogArea);
	}
	
	/**	Return a button for selecting the file to be imported. */
	public JButton getButBrowse()
	{
		return butBrowse;
	}

	/**	Return the button for cancelling import operations. */
	public JButton getButCancel()
	{
		return butCancel;
	}

	/**	Return the button for starting import operations. */
	public JButton getButImport()
	{
		return butMainOp;
	}

	/**	Return the log text area for this dialog. */
	public JTextArea getLogArea()
	{
		return txtLog;
	}

	/** Returns the file path label. */
	public JLabel getPathField()
	{
		return fldPath;
	}

	/**	Return this dialog's progress bar. */
	public JProgressBar getProgressBar()
	{
		return progressBar;
	}
	
	protected void initializeImport(String description, int descrLines,
		boolean showLogArea)
	{
		setSize(400, 250);

		super.initialize();

		FormLayout fl = new FormLayout();
		panCenter.setLayout(fl);

		if (description != null)
		{
			LabelComponent labDescr = 
				new LabelComponent(description, descrLines);
			panCenter.add(labDescr, "100%");
			fl.insertLineMarker(panCenter);
		}

		// With a description this is a second marker at the same index, which adds a blank row
		// before the archive label.
		fl.insertLineMarker(panCenter);

        LabelComponent lab = new LabelComponent("Selezionare l'archivio:",1);
		panCenter.add(lab, "100%");
		fl.insertLineMarker(panCenter);
		
		fldPath = new JLabel();
		// The width 0 does not matter because FormLayout sets the width from "75%". The height 19
		// fixes the row height.
		fldPath.setPreferredSize(new Dimension(0, 19));
		fldPath.setBorder(UIFactory.createLightGrayBorder(false));
		// The path label and Sfoglia share one row, 75% + 25%, each less one hgap.
		panCenter.add(fldPath, "75%");

		butBrowse = new JButton("Sfoglia...");
		butBrowse.setActionCommand("Browse");
		panCenter.add(butBrowse, "25%");
		fl.insertLineMarker(panCenter);

        progressBar = new JProgressBar();
		panCenter.add(progressBar, "100%");
		fl.insertLineMarker(panCenter);

        messageLabel = new LabelComponent("", 2);
		panCenter.add(messageLabel, "100%");
		fl.insertLineMarker(panCenter);
		
		if (showLogArea)
		{
			JSeparator separ = UIFactory.getMenuSeparator();
			panCenter.add(separ, "100%");
			fl.insertLineMarker(panCenter);

			JLabel jlab = new JLabel("Diagnostici relativi all'importazione:");
			jlab.setPreferredSize(new Dimension(0, 19));
			jlab.setBorder(UIFactory.createLightGrayBorder(true));
			panCenter.add(jlab, "100%");
		}

		// The log area is always created, so getLogArea never returns null, even when the area is
		// not shown.
		txtLog = new JTextArea();
		txtLog.setBackground(new Color(255, 255, 209)); // light yellow
		txtLog.setEditable(false);

		JScrollPane scrollArea = new JScrollPane(txtLog);
		scrollArea.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEmptyBorder(0, 5, 5, 5),
			UIFactory.createLightGrayBorder(false)));

		if (showLogArea)
		{
			getContentPane().add(panCenter, BorderLayout.NORTH);
			getContentPane().add(scrollArea);
		}

		butMainOp.setText(" Importa ");
		butMainOp.setActionCommand("Import");
		butMainOp.setEnabled(false);
		setCancelOrExit(true);

		// FormLayout knows its preferred size only after a layout pass, so the layout runs once
		// here.
		panCenter.doLayout();
	}
	
	/** Returns True if an import operation is running. */
	public boolean isImporting()
	{
		return importing;
	}
	
	/** Set the text in the cancel button. */
	public void setCancelOrExit(boolean flag)
	{
		butCancel.setText(
			flag ? " Annulla " : "  Chiudi  ");
	}

	/** Set a flag telling if an import operation is running. */
	public void setImporting(boolean newValue)
	{
		importing = newValue;
	}

	/**
	 * Sets or clears the wait cursor on the dialog's components.
	 * The cancel button always keeps the default cursor.
	 */	
	public void setWaiting(boolean flag)
	{
		Cursor flagCursor = flag ? Cursor.getPredefinedCursor(
			Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor();
		// panBrowse is panCenter, the panel that holds the browse button, so every form component
		// gets the cursor.
		Container panBrowse = butBrowse.getParent();
		for (int i = 0; i < panBrowse.getComponentCount(); i++)
		{
			panBrowse.getComponent(i).setCursor(flagCursor);
		}
		Component [] waitComponents = { butMainOp, butMainOp.getParent(),
			txtLog, txtLog.getParent(), panBrowse };
		for (int i = 0; i < waitComponents.length; i++)
		{
			waitComponents[i].setCursor(flagCursor);	
		}		
		// This is set last so the cancel button keeps the default cursor even after its parent has
		// the wait cursor.
		butCancel.setCursor(Cursor.getDefaultCursor());
	}
	private LabelComponent messageLabel;
	/** Shows a message below the progress bar. */
	public void showImportMessage(String message)
	{
		messageLabel.setText(message);		
	}

}
