/*
 * Shows an image from the localAppRoot folder next to the ini file in a borderless window centred
 * on the screen. Any ActionEvent sent to it hides and disposes the window.
 */
package zallavo.REGQUOTE.gui;

import zallavo.REGQUOTE.struct.MainWinWrapper;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * 
 * Visualizza un'immagine centrata sullo schermo
 * (titolo e versione del programma)
 *
 */
public class SplashScreen extends Window implements ActionListener 
{
	private static final long serialVersionUID = 2015660330866543710L;
	private Image img;
		
	public SplashScreen(Frame frm,String imgStr) 
	{
		super(frm);
		
		// Takes everything before the last separator of the ini path and adds localAppRoot. For
		// example, "/opt/app/conf.ini" gives "/opt/app/localAppRoot/". A path with no separator
		// makes substring throw.
		String dir = MainWinWrapper.getInitFileName().substring(0, MainWinWrapper.getInitFileName().lastIndexOf(File.separator))+File.separator+"localAppRoot"+File.separator;
		
		img = MainWin.prepareNormalImage(dir+imgStr,this);
		
		// The size is read only once, so the image must already be loaded here. An image that is
		// not loaded yet reports -1 for each side.
		Dimension imgSize = new Dimension(img.getWidth(this),img.getHeight(this));
		
		Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		// Centres the window, e.g. a 600-wide image on a 1920-wide screen gives x = 660.
		this.setBounds((scrSize.width-imgSize.width)/2,(scrSize.height-imgSize.height)/2,imgSize.width,imgSize.height);
	}
	
	public void actionPerformed(ActionEvent e) 
	{	
		this.setVisible(false);
		this.dispose();
	}
	
	public void paint(Graphics g) 
	{
		g.drawImage(img,0,0,this);
	}
	

}
