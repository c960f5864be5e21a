/*
 * Window that downloads and installs an application update through AutoUpgrade and shows its
 * progress. initialize sets the Windows look and feel (except on Mac OS X) and builds an
 * absolute-layout panel through lazy getters. Pressing Ok starts two threads sharing the
 * AutoUpgrade in au. One thread copies its percentage and byte count into the labels and bar. The
 * other runs check and go, writes the outcome message and then interrupts the first. The
 * Annulla/Chiudi button ends the JVM. main runs it standalone from five arguments.
 */
package zallavo.REGQUOTE.gui;

import com.sun.java.swing.plaf.windows.WindowsButtonUI;
import com.sun.java.swing.plaf.windows.WindowsLabelUI;
import com.sun.java.swing.plaf.windows.WindowsProgressBarUI;

import zallavo.REGQUOTE.generale2009.Util;
import zallavo.REGQUOTE.struct.AutoUpgrade;
import zallavo.REGQUOTE.struct.MainWinWrapper;
import zallavo.REGQUOTE.structCQS.FactoryCQS09;
import zallavo.REGQUOTE.swingset.LabelComponent;
import zallavo.REGQUOTE.swingset.SetManagerAssistenza;
import zallavo.REGQUOTE.swingset.SwingSet;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class UpdateFrame extends JFrame {

	/**
	 * Exact match on the os.name property; any other value, including other Mac names, counts as
	 * not Mac.
	 */
	public static final boolean isMac = System.getProperty("os.name").equals("Mac OS X");
	
	private static final long serialVersionUID = -3746336456415455032L;

	private String aggURL;
	
	private String anno;

	private JButton Annulla = null;

	/**
	 * Created on each Ok press and read by both worker threads.
	 */
	AutoUpgrade au;
	
	private JLabel byteDownload = null;

	private LabelComponent descMess = null;

	private JButton installare = null;

	private String modello;

	private String verDate = "";
	
	/**
	 * Kept only by the no-argument constructor; the five-argument one overwrites it.
	 */
	private String installDir = "c:\\prova";

	private JPanel jContentPane = null;

	private JProgressBar jProgressBar = null;

	private JLabel percentuale = null;

	private WindowsButtonUI windowsButtonUI = null;

	private WindowsLabelUI windowsLabelUI = null;

	private WindowsProgressBarUI windowsProgressBarUI = null;
	
	/**
	 * This is the default constructor
	 */
	public UpdateFrame() 
	{
		super();
		initialize();
	}


	public UpdateFrame(String _modello, String _anno, String _aggURL, String _verDate, String _installDir)  
	{
		super();
		// initialize runs before the fields are set. This works because the fields are read only
		// when Ok is pressed.
		initialize();
		
		modello  = _modello;
		anno     = _anno;
		aggURL   = _aggURL;
		verDate  = _verDate;
		installDir = _installDir;
	}

	
	/**
	 * @param args String[] - args[0] => modello
	 *                        args[1] => anno
	 *                        args[2] => aggURL
	 *                        args[3] => verDate
	 *                        args[4] => installDir
	 *  
	 */
	public static void main(String[] args) 
	{
		// Needs at least five arguments, otherwise ArrayIndexOutOfBoundsException.
		// As at the program's start: the factory gives the ini path, whose folder holds
		// localAppRoot/down.gif, and the set manager gives LabelComponent its font.
		MainWinWrapper.setFactory(new FactoryCQS09());
		SwingSet.setCurrentSetManager(new SetManagerAssistenza());
		UpdateFrame uf = new UpdateFrame(args[0],args[1],args[2],args[3],args[4]);
		uf.setVisible(true);
	}
	
	
	private String byteFormat(int count)
	{
		String out = "";
		// The thresholds are strict, so exactly 1024 gives "1024 byte". 1536 passes 1.5 (from
		// 1536/1024.) to Util.arrotondaDecimali with 2 and then adds " Kbyte".
		if (count > 1048576) 
			out = (Util.arrotondaDecimali(count/1048576.,2)) + " Mbyte";
		else if (count > 1024)
			out = (Util.arrotondaDecimali(count/1024.,2)) + " Kbyte";
		else
			out = (count) + " byte";
		return out;	
	}
	


	/**
	 * This method initializes Annulla	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getAnnulla()
	{
		if (Annulla == null) 
		{
			Annulla = new JButton();
			Annulla.setBounds(new Rectangle(360,270,80,29));
			Annulla.setUI(getWindowsButtonUI());
			Annulla.setText("Annulla");
			Annulla.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Ends the whole JVM with status 0 in any state, including during a download.
					System.exit(0);
					System.out.println("actionPerformed()");
				}
			});
		}
		return Annulla;
	}
	

	/**
	 * This method initializes installare	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getInstallare() 
	{
		if (installare == null) 
		{
			installare = new JButton();
			installare.setBounds(new Rectangle(150,270,90,31));
			installare.setUI(getWindowsButtonUI());
			installare.setText("Ok");
			installare.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					System.out.println("actionPerformed()");
												
					// The button is disabled at once, so only one press creates an AutoUpgrade.
					installare.setEnabled(false);
					// A new AutoUpgrade built from the constructor arguments; it does no work
					// until check and go are called on it.
					au = new AutoUpgrade(modello,anno,aggURL,verDate,installDir);
					
					Thread t = new Thread()
					{
						public void run()
						{
							// Polls the progress values until the worker below interrupts this thread
							// as it ends; one more pass then shows the last values.
							boolean fine;
							do
							{
								fine = isInterrupted();
								percentuale.setText(au.getPerc()+"%");
								jProgressBar.setString(au.getPerc()+"%");
								jProgressBar.setValue(au.getPerc());
								byteDownload.setText(byteFormat(au.getCount()));
							} while (!fine);
						}
					};
					t.start();
					
					Thread w = new Thread()
					{
						
						public void run()
						{
							// newVer stays empty if check returns false or throws. go runs in
							// every case.
							String newVer = ""; 
							boolean check = false;
							
							try
							{
								check = au.check();
								if(check) 
									newVer = au.getVer();
								else
									newVer = "";
							}
							catch (IOException ec)
							{
								System.out.println("Problemi con il check della versione");
								ec.printStackTrace();
							}	
							// The button becomes Chiudi but stays disabled while go runs. Both
							// outcomes enable it again.
							Annulla.setText("Chiudi");
							Annulla.setEnabled(false);
							installare.setEnabled(false);
							try
							{
								
								au.go();
								
								descMess.setText("L'applicazione ha appena scaricato un aggiornamento importante e deve essere riavviata" 
					                 + " affinché l'aggiornamento venga installato."
					                 + "\n\nAggiornamento ver: "+newVer+" " 
					                 				+ "\n" + " \n" + "Premere 'Chiudi' e riaprire l'applicazione.");

								Annulla.setEnabled(true);
							}
							catch (Exception ex)
							{
								Annulla.setEnabled(true);
								descMess.setText("L'applicazione non è riuscita a aggiornare i file."
								                 + "\n\nPremere 'Chiudi' e riaprire l'applicazione.");
							}
							// Runs after either branch, so the polling thread always gets its last
							// pass and ends.
							t.interrupt();
						}
					};
					w.start();		
				}	
			});
		}
		return installare;
	}
	

	/**
	 * This method initializes jContentPane	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJContentPane()
	{
		if (jContentPane == null) 										

		{
			// Same folder as the splash image: the directory of the ini file plus localAppRoot. It
			// throws if the ini path has no separator.
			String dirGif = MainWinWrapper.getInitFileName().substring(0, MainWinWrapper.getInitFileName().lastIndexOf(File.separator))+File.separator+"localAppRoot"+File.separator;
					
			percentuale = new JLabel();
			percentuale.setBounds(new Rectangle(250,205,121,16));
			percentuale.setHorizontalAlignment(JLabel.CENTER);
			percentuale.setUI(getWindowsLabelUI());
			
			byteDownload = new JLabel();
			byteDownload.setBounds(new Rectangle(30,205,76,16));
			byteDownload.setUI(getWindowsLabelUI());
			
			ImageIcon icon = new ImageIcon(dirGif+"down.gif","Download");
			JLabel iconLabel = new JLabel(icon,JLabel.CENTER);
					

			descMess = new LabelComponent("La seguente funzione permette l'aggiornamento dell'applicazione all'ultima versione disponibile sul sito dell'Agenzia delle Entrate."
					                      + " E' sufficiente avere il collegamento internet attivo e premere 'OK'.\n"
					                      + "L'applicazione provvederà automaticamente a scaricare l'aggiornamento e ad installarlo.",6,'L');
			descMess.setFont(new Font(null, Font.PLAIN, 14));
			descMess.setBounds(new Rectangle(30,80,570,80));

			iconLabel.setBounds(new Rectangle(30,30,570,32));
			
			jContentPane = new JPanel();
			// No layout manager, so each component relies on the bounds set on it.
			jContentPane.setLayout(null);
			jContentPane.add(getJProgressBar(), null);
			jContentPane.add(iconLabel, null);
			jContentPane.add(descMess, null);
			jContentPane.add(byteDownload, null);
			jContentPane.add(percentuale, null);
			jContentPane.add(getInstallare(), null);
			jContentPane.add(getAnnulla(), null);

		}
		return jContentPane;
	}

	/**
	 * This method initializes jProgressBar	
	 * 	
	 * @return javax.swing.JProgressBar	
	 */
	private JProgressBar getJProgressBar() 
	{
		if (jProgressBar == null) 
		{
			// The default 0 to 100 range lets getPerc values go straight into setValue.
			jProgressBar = new JProgressBar();
			jProgressBar.setBounds(new Rectangle(30,225,570,25));
			jProgressBar.setUI(getWindowsProgressBarUI());
		}
		return jProgressBar;
	}

	/**
	 * This method initializes windowsButtonUI	
	 * 	
	 * @return com.sun.java.swing.plaf.windows.WindowsButtonUI	
	 */
	private WindowsButtonUI getWindowsButtonUI() 
	{
		// One UI delegate is shared by both buttons; the label and progress-bar getters do the
		// same.
		if (windowsButtonUI == null) 
		{
			windowsButtonUI = new WindowsButtonUI();
		}
		return windowsButtonUI;
	}


	/**
	 * This method initializes windowsLabelUI	
	 * 	
	 * @return com.sun.java.swing.plaf.windows.WindowsLabelUI	
	 */
	private WindowsLabelUI getWindowsLabelUI() 
	{
		if (windowsLabelUI == null) 
		{
			windowsLabelUI = new WindowsLabelUI();
		}
		return windowsLabelUI;
	}


	
	/**
	 * This method initializes windowsProgressBarUI	
	 * 	
	 * @return com.sun.java.swing.plaf.windows.WindowsProgressBarUI	
	 */
	private WindowsProgressBarUI getWindowsProgressBarUI() 
	{
		if (windowsProgressBarUI == null) 
		{
			windowsProgressBarUI = new WindowsProgressBarUI();
		}
		return windowsProgressBarUI;
	}


	/**
	 * This method initializes this
	 */
	private void initialize() 
	{
		System.out.println("Operative System: "+System.getProperty("os.name"));
		// A failure to set the look and feel is printed and ignored, keeping the current one.
		if(!isMac)
		{
			try 
			{
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			} catch (ClassNotFoundException e) 
			{
				e.printStackTrace();
			} catch (InstantiationException e) 
			{
				e.printStackTrace();
			} catch (IllegalAccessException e)
			{
				e.printStackTrace();
			} catch (UnsupportedLookAndFeelException e)
			{
				e.printStackTrace();
			}
		}
		this.setSize(640,350);
		this.setContentPane(getJContentPane());
		this.setTitle("Aggiorna Software");
		
		Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the fixed 640x350 window, e.g. a 1920x1080 screen gives (640, 365).
		this.setLocation((scrSize.width-640)/2,(scrSize.height-350)/2);
	}

}
