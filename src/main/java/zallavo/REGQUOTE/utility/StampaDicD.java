/*
 * A dialog that lets the user pick a file, asks StampaDic which values that file needs, and builds
 * one labelled text field per value. On OK it validates the values, runs StampaDic, and opens the
 * resulting .wri file with the operating system's associated program. Control flows from the
 * Sfoglia button through selFile, which grows the window and adds the fields plus the OK and
 * Annulla buttons. It then flows from OK through connOK, which gathers the field texts, calls
 * StampaDic.validaArgomenti and StampaDic.main, and either calls visualizza or shows a MessageInfo
 * holding the error code. Only the constructor taking just a Frame lays out the window and
 * registers listeners.
 */
package zallavo.REGQUOTE.utility;

import zallavo.REGQUOTE.generale2009.Util;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;

/**
 * Listens to its own buttons and window events; the handlers run on the AWT event thread, so the
 * StampaDic work started from connOK keeps the window busy until it returns.
 */
public class StampaDicD extends java.awt.Dialog implements java.awt.event.ActionListener, java.awt.event.WindowListener {
	private static final long serialVersionUID = -6929321892068932501L;
	private JButton ivjButton1 = null;
  /**
   * Created only by selFile once a file yields descriptions; until then they are null and the
   * source comparisons in actionPerformed never match them.
   */
  private JButton OK = null;
  private JButton Annulla = null;
 
  private java.awt.Panel ivjContentsPane = null;
  private java.awt.Label ivjLabel1 = null;
  private java.awt.TextField ivjTextField1 = null;
  private java.awt.FileDialog ivjFileDialog1 = null;
  /**
   * Up to four label/field pairs built by selFile, slot i matching the i-th description from
   * StampaDic.getDescrizioneArgomenti; connOK reads the fields in order and stops at the first
   * empty slot.
   */
  private java.awt.Label[] Lab = new java.awt.Label[4];
  private java.awt.TextField[] TextF = new java.awt.TextField[4];
 
  
  /**
   * Classe interna per gestire errori di informazioni. Creo Dialog separato.
   */
 public class MessageInfo extends java.awt.Dialog implements ActionListener {
      private static final long serialVersionUID = 1L;
  /**
   * Indexed directly by the message code: entry 6 is shown when validation fails and other codes
   * come from the StampaDic.main result, so a code must lie between 0 and 7.
   */
  String[] mes = new String[]{"", "Lunghezza File Errata", "File non trovato", "File con problemi in lettura", "Problemi di scrittura", 
			                               "Codice Fiscale non presente nei Dati Anagrafici", 
  		                                              "Codice Fiscale del Dichiarante Errato o assente",
  		                                              "Errore nella creazione del File"
  		                                            };

  public MessageInfo(int tipoMessaggio) {
    // Owned by the enclosing StampaDicD instance, so the message belongs to the dialog that raised
    // it.
    super(StampaDicD.this);
    initialize(tipoMessaggio);
  }

  /**
   * Metodo di inizializzazione
   */
  public void initialize(int tipoMessaggio) {
	  
      setTitle("Attenzione");
      setLayout(new BorderLayout());
      setLocation(100,100);
      setSize(280,130);
      // Because the dialog is modal, the setVisible(true) at the end blocks, so the constructor
      // returns only after the user dismisses the message.
      setModal(true);
      setResizable(false);
      
      Panel topPane = new Panel();
      topPane.setLayout(new BorderLayout());
      Label lv = new Label("   ");
      Label l = new Label(mes[tipoMessaggio]);
    
      l.setAlignment(Label.CENTER);
      topPane.add(lv, BorderLayout.NORTH);
      topPane.add(l, BorderLayout.CENTER);
      
      Panel centerPane = new Panel(new FlowLayout(FlowLayout.CENTER,20,20));
     
      JButton bOk = new JButton("   OK   ");
      bOk.addActionListener(this);
      bOk.setActionCommand("bOk");
      centerPane.add(bOk);
      
      add(topPane,BorderLayout.NORTH);
      add(centerPane,BorderLayout.SOUTH);
  
      // permette di chiudere la finestra
      addWindowListener( 
        new WindowAdapter() 
        { 
          // chiusura finestra 
          public void windowClosing(WindowEvent e) 
          { 
            ((Dialog)e.getSource()).dispose();
          } 
        } 
      ); 
      
      setVisible(true);
      
  }
    
  /**
   * Gestisce la reazione del bottone OK
   * richiamata in modo automatico
   * @param e
   */
  public void actionPerformed(java.awt.event.ActionEvent e) {
      if (e.getActionCommand().equals("bOk")) dispose();
  } 
}
  /**
   * StampaDicD costruttore
   */
  public StampaDicD(java.awt.Frame parent) {
    super(parent);
    // Only this constructor builds the layout and hooks the listeners; the other constructors
    // yield a dialog with no content.
    initialize();
  }

  /**
   * StampaDicD costruttore
   */
  public StampaDicD(java.awt.Frame parent, String title) {
    super(parent, title);
  }

  /**
   * StampaDicD costruttore
   */
  public StampaDicD(java.awt.Frame parent, String title, boolean modal) {
    super(parent, title, modal);
  }

  /**
   * StampaDicD costruttore
   */
  public StampaDicD(java.awt.Frame parent, boolean modal) {
    super(parent, modal);
  }

  /**
   * actionPerformed
   * @param e
   */
  public void actionPerformed(ActionEvent e) {
    // Each source is compared separately; OK and Annulla exist only after selFile has added them.
    if (e.getSource() == getButton1()) connEtoC2(e); 
    if (e.getSource() == OK) connOK(e);
    if (e.getSource() == Annulla) connAnnulla(e);
  }
  
  private void connAnnulla(ActionEvent e) {
	    try {
	      dispose();
	    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }  
  
  /**
   * connEtoC1:  (StampaDicD.window.windowClosing(java.awt.event.WindowEvent) --> StampaDicD.dispose()V)
   * 
   * @param arg1 java.awt.event.WindowEvent
   */
  private void connEtoC1(WindowEvent arg1) {
    try {
      dispose();
    } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }
  /**
   * connEtoC2:  (Button1.action.actionPerformed(java.awt.event.ActionEvent) --> StampaDicD.selFile()V)
   * @param arg1 java.awt.event.ActionEvent
   */
  private void connEtoC2(ActionEvent arg1) {
    try {
      selFile();
     } catch (Throwable ivjExc) {
      handleException(ivjExc);
    }
  }

  /**
   * connOK
   * @param arg1 java.awt.event.ActionEvent
   */
  private void connOK(ActionEvent arg1) {
    try {
   	  // Field texts are gathered in display order, so element 0 is the first value and later
   	  // becomes the output file's base name.
   	  Vector<String> v=new Vector();
   	  for (int i=0;i<TextF.length && TextF[i]!=null;i++) {
   		  v.addElement(TextF[i].getText());
   	  }
   	  Boolean b = new Boolean("false");
   	  Boolean bmin = Boolean.valueOf("false");
   	  // validaArgomenti decides whether the values are acceptable; on false, message 6 is shown
   	  // and StampaDic.main is not run.
   	  b=StampaDic.validaArgomenti(v);
   	  if (b) {
	    int result=0;
		String[] s = new String[0];

	    // setta il cursore in attesa
	    Cursor statoMouse = new Cursor(Cursor.WAIT_CURSOR);
	    setCursor(statoMouse);
	    
	    // The return code drives what follows: 0 means success, and any other value is passed to
	    // MessageInfo as an index into its messages.
	    result=StampaDic.main(s);

	    // riabilita il cursore
	    statoMouse = new Cursor(Cursor.DEFAULT_CURSOR);
	    // Restored before any message appears; if main throws instead, handleException restores
	    // it.
	    setCursor(statoMouse);
	    
	    if (result==0) {
	    dispose();
	    // The directory of the chosen file ends at the later of the last backslash or slash, so
	    // both separators work. For example, C:\dati\x.txt gives y=7, and with ABC in the first
	    // field the output path is C:\dati\ABC.wri.
	    int y=Math.max(getTextField1().getText().lastIndexOf("\\"), getTextField1().getText().lastIndexOf("/"));
	    if (y>=0) {
	    	visualizza(getTextField1().getText().substring(0,y+1) + v.elementAt(0).trim() + ".wri");
	    }
	    // With no separator in the path, the bare name plus .wri is passed on with no directory.
	    if (y<0) {
	    	visualizza(v.elementAt(0).trim() + ".wri");
	    }
	    return;	    }
	    // Modal, so this returns only after the user closes the message.
	    new MessageInfo(result);
	    return;
   	  }
   	  else {
   		  new MessageInfo(6);
          return;
   	  }
   } catch (Throwable ivjExc) {
	 System.out.println(TextF[0]);
	 handleException(ivjExc);
   }
  }

  /**
   * Return the Button1 property value.
   * @return javax.swing.JButton
   */
  private javax.swing.JButton getButton1() {
    if (ivjButton1 == null) {
      try {
        ivjButton1 = new javax.swing.JButton();
        ivjButton1.setName("Button1");
        ivjButton1.setBounds(340, 35, 80, 25);
        ivjButton1.setText("Sfoglia");
      } catch (Throwable ivjExc) {
	    handleException(ivjExc);
      }
    }
    return ivjButton1;
  }
  
  /**
   * Return the ContentsPane property value.
   * @return java.awt.Panel
   */
  private java.awt.Panel getContentsPane() {
    if (ivjContentsPane == null) {
      try {
        ivjContentsPane = new java.awt.Panel();
        ivjContentsPane.setName("ContentsPane");
        // Null layout: every component is placed by its setBounds, including those selFile adds
        // later at computed coordinates.
        ivjContentsPane.setLayout(null);
        // The nested getContentsPane calls return the field just assigned, so they do not recurse
        // further.
        getContentsPane().add(getTextField1(), getTextField1().getName());
        getContentsPane().add(getButton1(), getButton1().getName());
        getContentsPane().add(getLabel1(), getLabel1().getName());
      } catch (java.lang.Throwable ivjExc) {
	    handleException(ivjExc);
      }
    }
    return ivjContentsPane;
  }

  /**
   * Return the FileDialog1 property value.
   * @return java.awt.FileDialog
   */
  private java.awt.FileDialog getFileDialog1() {
    if (ivjFileDialog1 == null) {
      try {
        ivjFileDialog1 = new java.awt.FileDialog(this);
        ivjFileDialog1.setName("FileDialog1");
        ivjFileDialog1.setLayout(null);
        
        // Makes this dialog displayable by creating its native peer before the file dialog is
        // used.
        addNotify();
        
      } catch (java.lang.Throwable ivjExc) {
	    handleException(ivjExc);
      }
    }
    return ivjFileDialog1;
  }

  /**
   * Return the Label1 property value.
   * @return java.awt.Label
   */
  private java.awt.Label getLabel1() {
    if (ivjLabel1 == null) {
      try {
        ivjLabel1 = new java.awt.Label();
        ivjLabel1.setName("Label1");
        ivjLabel1.setText("File:");
        ivjLabel1.setBounds(42, 10, 52, 23);
      } catch (Throwable ivjExc) {
      handleException(ivjExc);
      }
    }
    return ivjLabel1;
  }
  
  /**
   * Return the TextField1 property value.
   * @return java.awt.TextField
   */
  private java.awt.TextField getTextField1() {
    if (ivjTextField1 == null) {
      try {
        ivjTextField1 = new java.awt.TextField();
        ivjTextField1.setName("TextField1");
        ivjTextField1.setBounds(42, 35, 273, 23);
      } catch (java.lang.Throwable ivjExc) {
	    handleException(ivjExc);
      }
    }
    return ivjTextField1;
  }

  private void handleException(Throwable exception) {
    exception.printStackTrace();
    // Resets the cursor so that a failure after connOK set the wait cursor does not leave it
    // stuck.
    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }
  
  /**
   * Chiama eseguabile esterno
   * @param String np nome del file da aprire. 
   * @return 0 se tutto OK, gli altri in caso di errore
   * 
   */

  public static int handleExt(String np) {
  	// Runs the command line and waits for it. It returns -1111 if the process could not be
  	// started, the process exit code otherwise, or 0 if the wait was interrupted.
  	Process p=null;
  	boolean ex=false;
  	try {
  		Runtime r = Runtime.getRuntime();
  		p = r.exec(np);
  		ex=true;
  	}
  	catch (Exception e) {
		ex=false;
		return -1111;
	}
  	if (ex) {
		try {
			int exitCode=p.waitFor();
			p.destroy();
			return exitCode;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return 0;
		}
  	}
  	return 0;
  }
  
  /**
   * Metodo principale per pulire e inizializzare frame
   */
  private void initialize() {

    setName("StampaDicD");
    setLayout(new BorderLayout());
    
    setSize(455, 118);
    setTitle("Seleziona File da stampare");
    add(getContentsPane(), BorderLayout.CENTER);
    
    addWindowListener(this);
    
    getButton1().addActionListener(this);
    
  }

  /**
   * selFile  restituisce nel TextField il nome del File
   */
  private void selFile() {
    // FileDialog is modal, so getFile is read after the user has chosen or cancelled; null means
    // cancelled.
    getFileDialog1().setVisible(true);
    System.out.println(getFileDialog1().getFile());
    int lung=0;
    if ((getFileDialog1().getFile()!=null)) {
    	System.out.println("1");
    	Vector<String> v=new Vector();
    	System.out.println("2");
        getTextField1().setText(getFileDialog1().getDirectory() + 
                               getFileDialog1().getFile());
        System.out.println("3");
        System.out.println("Testo EntryFields :" + getTextField1().getText()); 
   	    // The returned descriptions decide how many input fields appear; an empty vector means the
   	    // file cannot be used here.
   	    v= StampaDic.getDescrizioneArgomenti(getTextField1().getText());
   	    System.out.println(v);
   	    if (v.size()!=0) { //se vengono letti dei dati validi riempo la dialog con i campi relativi
    	int y=80;
    	
    	// Height grows by 80 for the buttons plus 50 per field. For example, three descriptions on
    	// the 118-high window give 80+150+118=348, and the buttons sit at 348-80=268.
    	lung=80 + v.size()*50 + getSize().height;
    	this.setSize(getSize().width, lung);
		this.getContentsPane().setSize(this.getSize().width, lung);
		System.out.println(getSize().width);
    	for (int i=0;i<v.size();i++) {
    		String mioCampo=v.elementAt(i);
    		Lab[i]=new java.awt.Label();
    		Lab[i].setName("Lab" + i);
    		Lab[i].setText(mioCampo + ":");
    		// Each pair takes 50 pixels: the label at 80+i*50 and its field 25 below, so field 0
    		// is at y 105.
    		Lab[i].setBounds(42, y+i*50, 273, 23);
    		getContentsPane().add(Lab[i],Lab[i].getName());
    		
    		TextF[i]=new java.awt.TextField();
    		TextF[i].setName("TextF" + i);
    		TextF[i].setBounds(42, y+25+i*50, 273, 23);
    		getContentsPane().add(TextF[i],TextF[i].getName());
    	}
    	OK = new javax.swing.JButton();
   	    OK.setName("OK");
   	    OK.setBounds(90, lung-80, 100, 25);
   	    OK.setText("OK");
   	    
   	    Annulla = new javax.swing.JButton();
   	    Annulla.setName("Annulla");
   	    Annulla.setBounds(240, lung-80, 100, 25);
   	    Annulla.setText("Annulla");
   	    
   	    OK.addActionListener(this);
        Annulla.addActionListener(this);
    	getContentsPane().add(OK,OK.getName());
   	    getContentsPane().add(Annulla,Annulla.getName());
   	    
        if (v.size()==0) {
    		OK.setEnabled(false);
    	}
   	    // Locks the file choice so the fields stay matched to the file they were built for.
   	    getTextField1().setEnabled(false);
        getButton1().setEnabled(false);
   	    this.validate();
   	    this.repaint();
       
   	    }
   	    else {
   	    	// The message replaces the path, and the browse button stays enabled so another file
   	    	// can be chosen.
   	    	getTextField1().setText("Questo file non può essere visualizzato");
   	    	this.validate();
   	    	this.repaint();
   	    }
    }
    else 
	  ivjFileDialog1 = null;
  }
  
  
  /**
   * Apre il file con il programma associato dal sistema operativo
   * @param path percorso del file da aprire. 
   * @return 0 se tutto OK, gli altri in caso di errore
   * 
   */
  public int visualizza(String path) {
  	Process p=null;
  	boolean ex=false;
  	String cmd = new String("");
  	String completePath = path;
  	//Ricava il sistema operativo
  	String os = System.getProperty("os.name");  	
  	
  	// The command prefix is chosen from os.name; on Windows, start opens the file with its
  	// associated program, the quoted Windows being the window title and the path closed by the
  	// added quote.
  	if (os.equalsIgnoreCase("Windows 95") || os.equalsIgnoreCase("Windows 98")) {
		cmd = "start \"";
		completePath = completePath + "\"" ;
	} else if (os.equalsIgnoreCase("Windows Me")) {
		cmd = "start \"";
		completePath = completePath + "\"" ;
	} else if (os.equalsIgnoreCase("Windows NT")) {
		cmd = "cmd.exe /C start \"Windows\" \"";
		completePath = completePath + "\"" ;
	} else if (os.equalsIgnoreCase("Windows XP")) {
		cmd = "cmd.exe /C start \"Windows\" \"";
		completePath = completePath + "\"" ;
	} else if (os.startsWith("Windows")) {
		cmd = "cmd.exe /C start \"Windows\" \"";
		completePath = completePath + "\"" ;
	} else if (os.equalsIgnoreCase("Mac OS")) {
		cmd = "/Macintosh%20HD/Cartella%20Sistema/Finder ";
		// Classic Mac OS gets every space in the path encoded as %20 by Util.replaceString.
		completePath = Util.replaceString(completePath, " ", "%20");
	} else if (os.equalsIgnoreCase("Mac OS X")) {
		cmd = "open ";
	}
   	
  	// An operating system matched by none of the branches leaves cmd empty, so the path itself is
  	// executed as the command.
  	try {
  		Runtime r = Runtime.getRuntime();
  		System.out.println("Prima : " + cmd + completePath);  	  		
		p = r.exec(cmd  + completePath);
		System.out.println("Dopo : " + cmd + completePath);
  		ex=true;
  	}
  	catch (Exception e) {
		ex=false;
		e.printStackTrace();
		return -1111;
	}
  	// When the launch succeeded, waits for the launched process and returns its exit code; an
  	// interrupted wait yields 0.
  	if (ex && (!os.equalsIgnoreCase("Mac OS") || !os.equalsIgnoreCase("Mac OS X"))) {
		try {
			int exitCode=p.waitFor();
			p.destroy();
			return exitCode;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return 0;
		}
  	}
  	return 0;
  }
  
  
  /**
   * windowActivated:
   * @param arg1 java.awt.event.WindowEvent
   */
  public void windowActivated(java.awt.event.WindowEvent arg1) {
  }
  /**
   * windowClosed:
   * @param arg1 java.awt.event.WindowEvent
   */
  public void windowClosed(java.awt.event.WindowEvent arg1) {
  }
  
  /**
   * windowClosing:
   * @param arg1 java.awt.event.WindowEvent
   */
  public void windowClosing(java.awt.event.WindowEvent arg1) {
    // Only the closing of this dialog itself is handled, by disposing it.
    if (arg1.getSource() == StampaDicD.this) connEtoC1(arg1);
  }
  /**
   * windowDeactivated:
   * @param arg1 java.awt.event.WindowEvent
   */
  public void windowDeactivated(java.awt.event.WindowEvent arg1) {
  }
  /**
   * windowDeiconified:
   * @param arg1 java.awt.event.WindowEvent
   */
  public void windowDeiconified(java.awt.event.WindowEvent arg1) {
  }
  /**
   * windowIconified:
   * @param arg1 java.awt.event.WindowEvent
   */
  public void windowIconified(java.awt.event.WindowEvent arg1) {
  }
  /**
   * windowOpened:
   * @param arg1 java.awt.event.WindowEvent
   */
  public void windowOpened(java.awt.event.WindowEvent arg1) {
  }
}
