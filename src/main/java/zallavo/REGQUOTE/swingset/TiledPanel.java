/*
 * A panel with no layout manager and a fixed light-yellow background. It draws the given image 50
 * pixels in from its bottom-right corner and, while setWaiting(true) is in effect, a shadowed wait
 * message near the top-left. run repaints every 100 ms until the next paint has run.
 */
package zallavo.REGQUOTE.swingset;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Panel that draws an image near its bottom-right corner and, while waiting,
 * a "please wait" message.
 */
public class TiledPanel extends JPanel implements Runnable
{
	private static final long serialVersionUID = 3026453931749890110L;
	private Image imgTile;
	private int ix, iy;
	/**
	 * Stays nonzero until the first paint; paint sets it to 0, which ends the loop in run.
	 */
	private volatile int offs = 1000;
	private boolean waiting = false;
	
	public TiledPanel(Image imgTile)
	{
		this.imgTile = imgTile;
		ix = this.imgTile.getWidth(this);
		iy = this.imgTile.getHeight(this);

		setLayout(null);
		setBackground(new java.awt.Color(255, 251, 218));
	}
	
	public boolean isWaiting()
	{
		return waiting;
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		offs=0;
		int x = getSize().width - ix - 50;
		int y = getSize().height - iy - 50;
		g.drawImage(imgTile, x, y, this);
		if (waiting)
		{
			g.setFont(new Font("Dialog", Font.BOLD, 24));
			g.setColor(Color.white);
			// The text is drawn in white one pixel down and to the right, then in black, which
			// gives it a shadow.
			g.drawString("Attendere...", 51, 51);
			g.setColor(Color.black);
			g.drawString("Attendere...", 50, 50);
		}
	}
	
	public void run()
	{
		System.out.println("Tiled Panel: starting animation...");
		while(offs>0)
		{
			repaint();
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				System.out.println("Tiled Panel: animation interrupted!");
			}
		}
		System.out.println("Tiled Panel: done.");
	}
	
	public void setWaiting(boolean newValue)
	{
		waiting = newValue;
		repaint();
	}
}
