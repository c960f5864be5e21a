/*
 * Builds a modeless dialog that converts an amount typed in lire into euros. init lays out a
 * description, an editable lire field and a read-only euro field. The dialog listens to the lire
 * field's keys. On each key release keyReleased recomputes the euro value, shows it and places it
 * on the system clipboard, so it can be pasted elsewhere.
 */
package zallavo.REGQUOTE.gui;

import zallavo.REGQUOTE.generale2009.Util;
import zallavo.REGQUOTE.struct.App;
import zallavo.REGQUOTE.swingset.FilterInputField;
import zallavo.REGQUOTE.swingset.LabelBorder;
import zallavo.REGQUOTE.swingset.LabelComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Questa classe genera una finestra di dialogo che funge da "convertitore di
 * valuta" LIRE "->" EURO.
 */
public class EuroCalcDialog extends JDialog implements KeyListener
{

	private static final long serialVersionUID = 1103905085152329837L;
	/**
	 * Editable input; the dialog is registered as its key listener, so every keystroke here
	 * triggers a conversion.
	 */
	protected FilterInputField lire;
	/**
	 * Output only: disabled in init and written solely by keyReleased.
	 */
	protected FilterInputField euro;

	/**
	 * One owner shared by every clipboard write; setContents requires an owner, and losing
	 * ownership needs no action here.
	 */
	private static ClipboardOwner defaultClipboardOwner = new ClipboardObserver();

	static class ClipboardObserver implements ClipboardOwner
	{
		public void lostOwnership(Clipboard clipboard, Transferable contents)
		{
		}
	}

	public EuroCalcDialog()
	{
		// Owned by the application window and modeless, so the main window stays usable while it
		// is open.
		super(App.getWindow(), "Euroconvertitore", false);
		init();
	} // EuroCalcDialog

	public void closeDialog()
	{
		setVisible(false);
		dispose();
	} // closeDialog

	public void init()
	{
		// Clicking the window's close button does nothing by itself; closeDialog hides the dialog
		// and then disposes it.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		// panello descrizione testuale
		final LabelComponent descrizione = new LabelComponent(
			"La funzione converte gli importi inseriti in unità di Lire " +
			"nei corrispondenti importi in unità di Euro.\n" +
			"Il comando Ctrl-V inserirà il valore ottenuto nel campo selezionato",
			5, 'L');
		descrizione.setSize(250, 0);

		// bordo e dimensioni
		final EmptyBorder contentBorder = new EmptyBorder(5, 2, 3, 2) {
			private static final long serialVersionUID = 2457680044976197694L;
			// Ignores the x, y, width and height arguments and uses the component's own bounds to
			// draw two nested sunken frames: the outer in the background colour, the inner one
			// pixel further in and darker.
			public void paintBorder(
				Component c, Graphics g, int x, int y, int width, int height)
			{
				Rectangle cBounds = c.getBounds();

				Color bgcolor = c.getBackground();
				g.setColor(bgcolor);
				g.draw3DRect(0, 0, cBounds.width-1, cBounds.height-1, false);
				g.setColor(bgcolor.darker());
				g.draw3DRect(1, 1, cBounds.width-3, cBounds.height-3, false);
			} // paintBorder
		};

		// Height follows the description's preferred height, plus 85 pixels for the fields and
		// borders.
		this.setSize(250, descrizione.getPreferredSize().height + 85);
		System.out.println(descrizione.getPreferredSize().height);
		this.setResizable(false);
		// Centres the dialog horizontally over the owner window at a fixed y of 150: an 800-pixel
		// owner at screen x 100 gives (800-250)/2+100 = 475.
		this.setLocation(
			(App.getWindow().getSize().width-getSize().width)/2+
				App.getWindow().getLocationOnScreen().x,
			150);

		// NORTH ----------------------------------------------------------
		JPanel panNorth = new JPanel();
		EmptyBorder northBorder = new EmptyBorder(0, 12, 0, 0);
		panNorth.setBorder(northBorder);
		panNorth.add(descrizione);

		// CENTER ---------------------------------------------------------
		JPanel panCenter = new JPanel(new GridLayout(1, 2, 10, 10));
		// The 11-pixel top inset leaves room for the 8-pixel fade strip painted at the top of the
		// centre panel.
		EmptyBorder separator = new EmptyBorder(11, 3, 2, 3) {
			private static final long serialVersionUID = 4763213679356819857L;

			public void paintBorder(
				Component c, Graphics g, int x, int y, int width, int height)
			{
				Dimension s = c.getSize();
				s.height = 8;
				UIFactory.paintFadeBorder(
					g, c.getBackground(), true, s, false, 0, true);
			} // paintBorder
		};
		panCenter.setBorder(separator);
		Color bgColor = panCenter.getBackground();

		// A single instance is shared by both fields so they look the same.
		LightBorder lightBorder = new LightBorder(false);
		lightBorder.bg = bgColor;

		lire = new FilterInputField("lire", "", 'I', 'L', 12);
		lire.setBorder (BorderFactory.createCompoundBorder(
			new LabelBorder (
				"Lire:", Color.black, lire, true, bgColor),
						lightBorder));
		lire.addKeyListener(this);
		panCenter.add(lire);

		// Empty focus handlers replace the inherited focus behaviour for this display-only field.
		euro = new FilterInputField("euro", "", 'I', 'L', 12)
		{
			private static final long serialVersionUID = -7650322619258877476L;
			public void focusLost(FocusEvent e) {}
			public void focusGained(FocusEvent e) {}
		};
		euro.setBorder (BorderFactory.createCompoundBorder(
			new LabelBorder (
				"Euro:", Color.black, euro, true, bgColor),
							lightBorder));
		// Disabled so the user cannot type here; black disabled text keeps the result readable.
		euro.setEnabled(false);
		euro.setDisabledTextColor(Color.black);
		euro.setBackground(bgColor);
		panCenter.add(euro);

		// PANELLO -----------------------------------------------------
		JPanel contPanel = new JPanel();
		contPanel.setLayout(new BorderLayout());
		contPanel.setBorder(contentBorder);
		contPanel.add(panNorth, BorderLayout.NORTH);
		contPanel.add(panCenter, BorderLayout.CENTER);

		getContentPane().add(contPanel, BorderLayout.CENTER);

		this.setBackground(bgColor);
	} // init

	public void keyPressed(KeyEvent e) {}

	/**
	 * Example: 100000 lire / 1936.27 ≈ 51.645, which Math.round turns into 52 euro.
	 */
	public void keyReleased(KeyEvent e)
	{
		// cambio fisso: 1 euro = 1936,27 lire; risultato arrotondato a 0 decimali
		String euroVal =
			Util.arrotondaDecimali(String.valueOf(
				Math.round(Util.valoreDouble(Util.arrotondaDecimali(
					String.valueOf(Util.valoreDouble(lire.getValore())/1936.27), 2))))
			, 0);
		euro.setValore(euroVal);
		// Replaces the clipboard on every key release, so a paste always gives the latest result.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection (euroVal), defaultClipboardOwner);
	} // keyReleased

	public void keyTyped(KeyEvent e) {}

} // class EuroCalcDialog
