/*
 * A dialog lists the PDF files in a report directory and, on Stampa, passes the chosen file's path
 * to the main window's executeCommand on a separate thread. The list shows a cleaned name with the
 * extension dropped and underscores turned into spaces, while realNames keeps the original names
 * at the same indexes, so the selected index maps back to the real file. valueChanged enables the
 * Stampa button only while a non-empty entry is selected, and clicking the list two or more times
 * acts as Stampa. showAndGetFileName does not show the dialog when the constructor found no
 * report.
 */
package zallavo.REGQUOTE.gui;

import zallavo.REGQUOTE.struct.App;
import zallavo.REGQUOTE.swingset.FilterInputField;
import zallavo.REGQUOTE.swingset.LabelComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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


public class RepArchiviDialog extends BasicDialog implements ListSelectionListener {

	private static final long serialVersionUID = 6346719491253585802L;

	private LabelComponent labc1;
	private FilterInputField campo = null;
	private JList list;
	private String valLista; 
	private String fileName = null ;
	/**
	 * Set by the constructor when an OPEN_DIALOG finds no PDF; showAndGetFileName then returns at
	 * once without showing anything.
	 */
	private boolean closeMe = false;
	private String repDir;
	private String[] realNames;

	public static final int OPEN_DIALOG = 0;

    public static final String dlgType = "Stampa file di report";

	public class  DichFilter implements FilenameFilter  {
		/**
		 * Only the name suffix is checked, and the check is case-sensitive, so Report.PDF is left
		 * out.
		 */
		public boolean accept(File dir , String name )  {
			return name.endsWith(".pdf");
			}
		} ;

	public class MouseAdap extends MouseAdapter {
   		public void mouseClicked (MouseEvent e) {
   			// A click count of two or more sends the Stampa action straight to actionPerformed, as
   			// if butMainOp had been pressed.
   			if (e.getClickCount () > 1)
   				actionPerformed (new ActionEvent (butMainOp, ActionEvent.ACTION_PERFORMED, "Stampa"));
   		}
   	}

		private static class FileCellRenderer extends DefaultListCellRenderer implements ListCellRenderer<Object> {

	   	static private final long serialVersionUID = -795315541842596638L;

		public FileCellRenderer() {
			setIcon(UIFactory.createFolderOpenIcon(new Color(200, 230, 200)));
			setFont(MainWin.formFont2);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				if (isSelected) {
					setBackground(list.getSelectionBackground());
					setForeground(list.getSelectionForeground());
					}
				else {
					setBackground(list.getBackground());
					setForeground(list.getForeground());
					}
				// A null value is shown as an empty string.
				setText(value==null ? "" : value.toString());
				return this;
			}
	}
	
	public RepArchiviDialog(JFrame owner, int dialogType, String pathDir) {
		// Delegating to the three-argument constructor runs initialize first, so getList() is
		// non-null further down.
		this(owner, dlgType, true);
		
		repDir = pathDir;
		File f = new File (repDir);
        // File.list returns null when the path cannot be listed as a directory, and an empty array
        // when it holds no PDF.
        String[] lst = f.list(new DichFilter());
		if ( (lst == null || lst.length  <= 0) && dialogType == OPEN_DIALOG ) {
	    		MainWin.showMsgDialog ("Nessun file di report presente ", "Nessun file trovato"); 
				closeMe = true;
				} 
		else {	
			// The clone is taken before lst is rewritten in place for display, so the original
			// names survive.
			realNames = lst.clone();
			for(int i=0; i<lst.length; i++) {
				// Display form: "Quadro_A.pdf" becomes "Quadro A". The Stampa branch opens the
				// original file name.
				int extIndex=lst[i].indexOf(".pdf");
				if (extIndex > -1) {
					lst[i]=lst[i].substring(0, extIndex);
					lst[i]=lst[i].replace('_', ' ');
				}
			}
			getList().setListData(lst); 
		}
	}
	
	
	public RepArchiviDialog(JFrame owner, String title, boolean modal) {
		super(owner, title, modal);
		initialize();
	}
	
	public void actionPerformed(ActionEvent e) {
	    if (e.getActionCommand().equals("Cancel")) { fileName = null;  }
	    else if (e.getActionCommand().equals("Stampa")) 
	    {
	    	fileName = getFileLista(valLista);
	    	// Turns spaces back into underscores. repDir is concatenated directly with the real
	    	// file name, so it must end with a path separator.
	    	fileName = fileName.replace(' ','_');
	    	// Stored in a final local so the anonymous thread can read it after the dialog has
	    	// closed.
	    	final String realName = realNames[list.getSelectedIndex()];
			// executeCommand runs on its own thread, so the event dispatch thread is not held
			// while it runs.
			new Thread() {
				public void run() {
					App.getWindow().executeCommand(repDir + realName);
				}
			}.start();
	    }
		// Runs for every command, including ones that are neither Cancel nor Stampa.
		closeDialog();
	}
	
	public String getFileLista(String valueSelected) {
	   	return valueSelected; 
	} 
	 
	public JList getList() {
		return list;
	}
	
	protected void initialize() {
		setSize(330, 250);
		super.initialize();	
		
		panCenter.setLayout(new BorderLayout());
		
		JPanel panTop = new JPanel(new BorderLayout());
		panTop.setBorder(BorderFactory .createEmptyBorder(4,4,0,4));
		 
		labc1 = new LabelComponent("Selezionare un file di report da stampare:", 2 );
		panTop.add( labc1, BorderLayout.NORTH);
		  
		
		butMainOp.setText("   Stampa   "); 
		butMainOp.setActionCommand("Stampa");			
		// Stays disabled until valueChanged sees a non-empty selection.
		butMainOp.setEnabled(false);
		// Pressing Enter in the dialog triggers Stampa.
		getRootPane().setDefaultButton(butMainOp);
		validate();
	
		list = new JList();
	    list.setCellRenderer(new FileCellRenderer());
		list.setFixedCellHeight(18);
		list.addListSelectionListener(this);
		list.addMouseListener( new MouseAdap() );
		JScrollPane scroll = new JScrollPane(list) ;        
		scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scroll.setVerticalScrollBarPolicy  (ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroll.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1,4,4,4),scroll.getBorder()));
		panCenter.add(scroll, BorderLayout.CENTER);
		
		getContentPane().add(panTop, BorderLayout.NORTH);
	}
		
	 
	public String showAndGetFileName() {
		if(!closeMe) setVisible(true);
		return fileName;
	}
	
	 public void valueChanged(ListSelectionEvent e) {
	     // Skipping events while the value is adjusting means the handler runs once per settled
	     // selection rather than at each step of a drag.
	     if ( ! (e.getValueIsAdjusting () ) && (e.getSource () == list) ) {
	         if ( list.getSelectedValue() != null && ! ( ((String) list.getSelectedValue()).equals("")) )
	         {
	            valLista = (String) list.getSelectedValue();  
	            if ( campo != null ) 
	            	campo.setText(valLista);
	            if ( butMainOp != null ) 
	            	butMainOp.setEnabled(true);
	         }
	         else  
	         {
	         	// An absent or empty selection resets valLista, disables Stampa and clears the
	         	// list selection.
	         	valLista="";
	         	 if ( butMainOp != null )
	              		butMainOp.setEnabled(false);
	         	list.clearSelection();
	         }
	    }
	 }
}
