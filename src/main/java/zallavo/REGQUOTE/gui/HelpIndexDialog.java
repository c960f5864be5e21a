/*
 * Lists the PDF instruction files found in a directory under readable names and opens the one the
 * user picks. The constructor reads the file names, keeps them in realNames and shows derived
 * names in the list at the same positions. Selecting a row enables the open button, and pressing
 * it passes helpDir plus the real name to the main window's executeCommand on a separate thread.
 * showAndGetFileName shows the dialog unless no files were found, and returns the chosen name or
 * null.
 */
package zallavo.REGQUOTE.gui;

import zallavo.REGQUOTE.struct.App;
import zallavo.REGQUOTE.swingset.FilterInputField;
import zallavo.REGQUOTE.swingset.LabelComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HelpIndexDialog extends BasicDialog implements ListSelectionListener
{
	private static final long serialVersionUID = 8462058496830382797L;
	private LabelComponent labc1;
	private FilterInputField campo = null;
	private JList list;
	private String valLista;

	private String fileName = null;

	/**
	 * Set when no file was found, so showAndGetFileName returns null without showing the dialog.
	 */
	private boolean closeMe = false;
	private String helpDir;
	/**
	 * File names as found on disk, in the same order as the displayed list, so a selected index
	 * maps straight to its file.
	 */
	private String[] realNames;
	
	public final static int OPEN_DIALOG = 0;
	public static final String dlgType = "Apri file di istruzioni";
	

    /**
     * One shared label with a fixed folder icon is returned for every row; only its colours and
     * text change on each call.
     */
    private static class FileCellRenderer extends DefaultListCellRenderer
		implements ListCellRenderer<Object>
	{
		private static final long serialVersionUID = 5174122456921360256L;
		
		public FileCellRenderer()
		{
			setIcon( UIFactory.createFolderOpenIcon(new Color(255, 240, 128)));
		 	setFont(MainWin.formFont2); 		
		}

		public Component getListCellRendererComponent(
			JList list, Object value,
			int index, boolean isSelected,
			boolean cellHasFocus)
		{
			if (isSelected)
			{
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else
			{
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			setText(value == null ? "" : value.toString());
			return this;
		}
	}

	
	/**
	 * The delegated constructor builds the widgets first, so getList() already returns the list
	 * when the names are set below.
	 */
	public HelpIndexDialog(JFrame owner, int dialogType, String pathDir) {
		this(owner, dlgType, true);
		helpDir = pathDir;

        File f = new File(helpDir);
        String[] lst = f.list(new DichFilter());
        if((lst == null || lst.length <= 0) && dialogType == OPEN_DIALOG) {
    		MainWin.showMsgDialog("Nessun file di istruzioni presente in archivio.\n" +
    				"E' necessario scaricarli ed installarli","Nessun file trovato");
    		closeMe = true;
    		return;
        }
        realNames = lst.clone();
        // Display names drop everything from the first ".pdf" and turn underscores into spaces, so
        // "Istruzioni_generali.pdf" shows as "Istruzioni generali". A remaining two-character
        // name, or VLsez1 or VLsez2, also gets the "Quadro " prefix, so "AB.pdf" shows as "Quadro
        // AB".
        for(int i = 0; i <lst.length; i++) {
        	int extIndex = lst[i].indexOf(".pdf"); 
        	if(extIndex > -1) {
            	lst[i] = lst[i].substring(0, extIndex);
            	lst[i] = lst[i].replace('_', ' ');
            	if(lst[i].length() == 2 || lst[i].equals("VLsez1") || lst[i].equals("VLsez2"))
            		lst[i] = "Quadro " + lst[i]; //$NON-NLS-1$ 
        	}
        }
		getList().setListData(lst);
	}

	public HelpIndexDialog(JFrame owner, String title,boolean modal)
	{
		super(owner, title, modal);

		initialize();
	}

	/**
	 * Opens the selected instruction file or cancels, then closes the dialog.
	 */
	
	public void actionPerformed(ActionEvent e) {
		if( e.getActionCommand().equals("Cancel") )
			fileName = null;
		else if(e.getActionCommand().equals("Apri")) {
			fileName = getFileLista(valLista);
			// Spaces are turned back into underscores for the returned name. helpDir is prepended
			// to the real file name with nothing in between, so it must end with a path separator.
			fileName = fileName.replace(' ', '_');
			// The real name comes from realNames by index, not from the displayed text, so the
			// command gets the exact name on disk.
			final String realName = realNames[list.getSelectedIndex()];
			// The command runs on its own thread, so closeDialog is reached without waiting for
			// it.
			new Thread() {
				public void run() {
					App.getWindow().executeCommand(helpDir + realName); //$NON-NLS-1$
				}
			}.start();
		}
		closeDialog();
	}
	
	/**
	 * Undoes the "Quadro " prefix: "Quadro AB" gives "AB", while "Quadro generale" is returned
	 * whole because "generale" is neither two characters long nor a VLsez name.
	 */
	public String getFileLista(String valueSelected) {
		   // "Quadro XX" is the listed form of XX.pdf (and of VLsez1/2): the prefix is dropped again.
		   String nome = valueSelected.substring(valueSelected.indexOf(' ') + 1);
		   if(valueSelected.startsWith("Quadro ") && (nome.length() == 2 || nome.equals("VLsez1") || nome.equals("VLsez2")))
			   return nome;
		   return valueSelected;
	}
		
	/**
	 * Returns this dialog's list.
	 */
	public JList getList()
	{
		return list;
	}

	/**
	 * Initializes the contents of this dialog.
	 */
	protected void initialize()
	{
        setSize(330, 250);
		super.initialize();

		panCenter.setLayout(new BorderLayout());

		JPanel panTop = new JPanel(new BorderLayout());
		panTop.setBorder(BorderFactory.createEmptyBorder(4, 4, 0, 4));
		labc1 = new LabelComponent("Selezionare un argomento tra quelli presenti nella lista:",2);
		panTop.add(labc1, BorderLayout.NORTH);
		{
			butMainOp.setText("   Apri   ");
			butMainOp.setActionCommand("Apri");
			butMainOp.setEnabled(false);
		}
		validate();
		
		list = new JList();
		list.setCellRenderer(new FileCellRenderer());
		list.setFixedCellHeight(18);
		list.addListSelectionListener(this);

		JScrollPane scroll = new JScrollPane(list);
		scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		scroll.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEmptyBorder(1, 4, 4, 4), scroll.getBorder()));
		
		panCenter.add(scroll, BorderLayout.CENTER);

		getContentPane().add(panTop, BorderLayout.NORTH);
	}

	/**
	 * Sets and displays this dialog.
	 * After the method returns a value the instance can be disposed.
	 *
	 * @return the selected file name, or <code>null</code> if the dialog
	 *		   was cancelled or not shown
	 * @see BasicDialog#setVisible
	 */
	public String showAndGetFileName() {
		if(!closeMe)
		 setVisible(true);
		return fileName;
	}
	
	public class DichFilter implements FilenameFilter {
		/**
		 * The suffix test is case-sensitive, so a name ending in ".PDF" is not listed.
		 */
		public boolean accept(File dir, String name) {
			return name.endsWith(".pdf"); //$NON-NLS-1$
		}
	}
	
	public void valueChanged(ListSelectionEvent e) {

		// Events fired while the selection is still adjusting are ignored; only the final
		// selection updates valLista and the button.
		if (e.getValueIsAdjusting()) {}
		else if (e.getSource() == list) {
			
			// A missing or empty selection disables the open button, so "Apri" cannot be pressed
			// with no row chosen.
			if (list.getSelectedValue() == null ||
			list.getSelectedValue().equals("")) //$NON-NLS-1$
		    {
				valLista = ""; //$NON-NLS-1$
				if (butMainOp != null)
					butMainOp.setEnabled(false);

				list.clearSelection();
		    }
		    else
		    {
				valLista = (String)list.getSelectedValue();
				if (campo != null)
					campo.setText(valLista);

				if (butMainOp != null)
					butMainOp.setEnabled(true);
		    }
		}
	}

}
