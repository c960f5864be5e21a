/*
 * Shows a modal AWT alert built from static parts shared by every call: one Dialog per parent
 * frame, an icon canvas on the left, a single DialogBox canvas that paints the wrapped message,
 * and a button panel below. A showDialog call holds lock while it rebuilds the dialog if needed
 * and stores the message and type. It then creates the buttons, wraps the text into msgLines with
 * parseLine, and sizes and centers the window. It then blocks in setVisible until a button or the
 * close box sets userChoice and calls closeDialog. Lines tagged <path> or <high> are drawn in the
 * highlight color, and <path> lines widen the wrap limit instead of being split.
 */
package zallavo.REGQUOTE.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/*****************************************************************
 *  Modal dialog box for alerts information, warning, question   *
 *  and error messages. 										 *
 *  Messages can be customized with a simple HTML-like syntax.	 *
 *  This is what is really rendered.							 *
 *****************************************************************
 */
public class DialogBox extends Canvas implements ActionListener {
	private static final long serialVersionUID = 5235322160216913437L;

	/**
	 * Wrap limit for the message area in pixels, margins included; setLargeMode switches it
	 * between 500 and the screen width.
	 */
	public    static int MAX_WIDTH = 500;

	/**
	 * Slot indexes into the int array shared by parseLine and prepareMessage: pixel limit,
	 * measured line width, start index, length in characters, and overflow flag (0 none, 1 a
	 * single word ran past the limit, 2 the line broke before a word that did not fit).
	 */
	public    static final int WD_MAX_PX = 0;
	public    static final int WD_LINE_PX = 1;
	public    static final int WD_BEGIN_CH = 2;
	public    static final int WD_LINE_CH = 3;
	public    static final int WD_EXCEED_FLAG = 4;

	/**
	 * never use a modeless dialog box!
	 */
	protected static Dialog		 dialog   = null;
	protected static Panel		 panOptions = null;
	protected static Canvas		 iconPane = null;
	public    static final Object	 lock     = new Object();
	/**
	 * The one message canvas, created by MsgBoxModel; it paints msgLines and receives the button
	 * events.
	 */
	protected static DialogBox   msgBox   = null;
	protected static String      message  = "";
	/**
	 * Written by prepareMessage and read by prepareToShow to size the window.
	 */
	protected static Dimension   msgSize  = new Dimension(MAX_WIDTH,30);
	protected static int         margin   = 10;
	/**
	 * Filled by prepareMessage and cleared by closeDialog.
	 */
	protected static String[]    msgLines = null;

	/**
	 * OPT_NO and OPT_CANCEL double as mask bits (1 and 2); the confirm button is always shown, so
	 * OPT_CONFIRM adds nothing to a mask.
	 */
	public    static final int OPT_CONFIRM = 0;
	public    static final int OPT_NO = 1;
	public    static final int OPT_CANCEL = 2;

	/**
	 * Answer of the last dialog, set by a button or by closing the window.
	 */
	protected static int userChoice = OPT_CONFIRM;

	public    static final int MSG_NO_ICON = -1;
	public    static final int MSG_INFO = 0;
	public    static final int MSG_WARNING = 1;
	public    static final int MSG_QUESTION = 2;
	public    static final int MSG_ERROR = 3;
	public    static final int MSG_CUSTOM = 4;
	/**
	 * Chooses the icon painted and its size; MSG_CUSTOM draws customIcon.
	 */
	protected static int type = MSG_NO_ICON;
	protected static Image customIcon = null;
	
	// gives Italian linguistic preferences...
	//
	public    static final boolean italian= System.getProperty("user.language").equals("it");
 
	/**
	 * Color for <path> and <high> lines, changed by setHilightColor.
	 */
	protected static Color hilight = Color.blue;
				
	public    static final Color lgtBlue = new Color(128,128,255);
	public    static final Color medGreen = new Color(32,192,32);
	public    static final Color lgtGreen = new Color(64,224,64);
	public    static final Color lgtRed = new Color(255,128,128);

	/**
	 * Closing the window from its title bar counts as Cancel.
	 */
	static class WinAdap extends WindowAdapter {
		public void windowClosing(WindowEvent evt) {
			userChoice = OPT_CANCEL;
			closeDialog();
		}
	}

	static class IconPane extends Canvas {
		private static final long serialVersionUID = -4093580279952728153L;

		public void paint(Graphics g) {
			paintPredefinedIcon(g);
		}

		/**
		 * With no icon the pane takes no width; otherwise it is the icon width plus one margin, at
		 * a fixed 80 px height.
		 */
		public Dimension getPreferredSize() {
			if (type == MSG_NO_ICON)
				return new Dimension(0,0);
			return new Dimension(margin + getIconSize().width, 80);
		}
	}

	static class MsgBoxModel {
		/** normally called by updateDialogFor(), so that
		 *  msgBox is never null afterwards.
		 */
		public DialogBox getMsgBox() {
			// Creates the shared message canvas with a 12 pt Dialog font on first use.
			if (msgBox == null) {
				msgBox = new DialogBox();
				msgBox.setFont(new Font("Dialog",Font.PLAIN,12));
				msgBox.setForeground(SystemColor.controlText);
			}
			return msgBox;
		}
	}
	protected static MsgBoxModel model = new MsgBoxModel();

	/**
	 * Any command other than Confirm or No counts as Cancel; closing the modal dialog lets the
	 * showDialog call waiting in setVisible return.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("Confirm"))
			userChoice = OPT_CONFIRM;
		else
			if (e.getActionCommand().equals("No"))
				userChoice = OPT_NO;
			else
				userChoice = OPT_CANCEL;
		closeDialog();
	}
	
	/** blend two colors
	 */
	
	public static Color blend(Color primary, Color secondary) {
		return blend(primary, secondary, 1.0f);
	}
	
	/** blend two colors with primary biased.
	 */

	public static Color blend(Color primary, Color secondary, float weight) {
		// Per channel (primary*weight + secondary)/(weight+1): with weight 2, a background of 200
		// and a body of 0 give 400/3 = 133; weight 1 is the plain mean and 0.5 leans toward
		// secondary.
		return  new Color ((int) ((primary.getRed() * weight + secondary.getRed()) / (weight + 1.0f)),
	                           (int) ((primary.getGreen() * weight + secondary.getGreen()) / (weight + 1.0f)),
	                           (int) ((primary.getBlue() * weight + secondary.getBlue()) / (weight + 1.0f)));
	}

	/**
	 * Just closes the dialog box (should only be used
	 * when a user's selection on a button has been received).
	 */

	public static void closeDialog() {
		// The wrapped text is dropped; prepareMessage rebuilds it on the next showDialog.
		msgLines = null;
		dialog.dispose();
		dialog.setVisible(false);
	}

	/** low-level icon routines
	 */

	public static void drawBubble(Graphics g, Color colBody, Color colLight) {
		// Draws a 30 px ball. Edge arcs blended two parts background to one part body go down
		// first. Ovals at (3,3), (2,2) and (1,1) then fade from faint to full shadow. The body
		// goes at the origin, with a light arc on the upper left and a darker arc on the lower
		// right.
		Color bg = iconPane.getBackground();
		Color shadow = bg.darker();
		Color antiAlias = blend(bg, colBody, 2);

		g.setColor(antiAlias);
		g.drawArc(0,0, 29,29, 35, 200);
		g.drawArc(0,0, 27,27, 90,90);

		g.setColor(blend(shadow, bg, 0.5f));
		g.fillOval(3,3,30,30);
 
		g.setColor(blend(shadow, bg, 2));
		g.fillOval(2,2,30,30);

		g.setColor(shadow);
		g.fillOval(1,1,30,30);
	
		g.setColor(colBody);
		g.fillOval(0,0,30,30);
	
		g.setColor(colLight);
		g.drawArc(1,1, 26,26, 45,180);
	
		g.setColor(colBody.darker());
		g.drawArc(0,0, 28,28, 240,150);
	}

	public static void drawSymbol(Graphics g, String symbol, int basex, int basey, Color colFore, Color colShadow) {
	
		// The shadow copy goes first, 2 px down and right, so the foreground symbol lands on top.
		g.setColor(colShadow);
		g.drawString(symbol, basex + 2, basey + 2);
		g.setColor(colFore);
		g.drawString(symbol, basex, basey);
	}

	/** handling of shared GUI components
	 */

	public static Canvas getIconPane() {
		// Built once; its 32 pt bold font is the one the icon symbols are drawn with.
		if (iconPane == null) {
			iconPane = new IconPane();
			iconPane.setFont(new Font("TimesRoman",Font.BOLD,32));
		}
		return iconPane;
	}

	public static Dimension getIconSize() {
		// Predefined icons are 32 by 32, a custom icon takes its image size, anything else has no
		// size.
		if (type >= MSG_INFO && type <= MSG_ERROR)
			return new Dimension(32,32);
		else {
			if (type != MSG_CUSTOM || customIcon == null) {
				return new Dimension(0,0);
			} else
				return new Dimension(customIcon.getWidth( iconPane),
														 customIcon.getHeight(iconPane));
		}
	}

	public static int getMargin() {
		return margin;
	}

	public static MsgBoxModel getModel() {
		return model;
	}

	public static Panel getOptionPanel() {
		if (panOptions == null) {
			// Button row with an etched separator painted in its 8 px top inset.
			panOptions = new Panel(new FlowLayout(FlowLayout.CENTER,8,6)) {
				private static final long serialVersionUID = 5747373463174807963L;

				public void paint(Graphics g) {
					super.paint(g);
					Rectangle s = getBounds();
					s.height = 8;
					Color bgcolor = getBackground();
					// mid is 4, so each loop draws four rows: a dark band on rows 0 to 3, then a
					// light band on rows 7 down to 4.
					float mid = (s.height / 2);
					int offsy = (int )mid;

					g.setColor(bgcolor.darker());
					for (int i = 0; i < mid; i++) {
						// Each row blends the previous row's color toward the background with
						// weight (mid - i)/2, that is 2, 1.5, 1, 0.5, so the band fades; at i == 2
						// row 0 is redrawn in that softer color.
						g.setColor(blend(g.getColor(),bgcolor,(mid - i) / 2));
						g.drawLine(0,i,s.width,i);
						if (i == 2)
							g.drawLine(0,0,s.width,0);
					}
	
					g.setColor(bgcolor.brighter());
					for (int i = 0; i < mid; i++) {
						g.setColor(blend(g.getColor(),bgcolor,(mid - i) / 2));
						// With offsy 4 the row is 8 - i - 1, giving 7, 6, 5, 4; at i == 2 the
						// bottom row 7 is redrawn.
						g.drawLine(0,(int )(mid - i + offsy) - 1,s.width,(int )(mid - i + offsy) - 1);
						if (i == 2)
							g.drawLine(0,s.height -1,s.width,s.height -1);
					}
				}

				public Insets getInsets() {
					// Keeps the buttons below the 8 px groove drawn by paint.
					return new Insets(8,0,0,0);
				}
			};
		}
		return panOptions;
	}

	public static String hilight(String text) {
		// Puts text on its own line tagged <path>, so paint indents it in the highlight color and
		// prepareMessage widens the wrap limit to fit it.
		return new StringBuffer("\n<path>").append(text).append('\n').toString();
	}

	/** here's where of buttons are customized
	 */

	protected void initButtons(int butMask, String[] customLabels) {
		// The panel is shared across calls, so old buttons go first.
		panOptions.removeAll();
		Button but;
		// A mask of 3 adds No and Cancel beside the confirm button; 0 leaves the confirm button
		// alone.
		boolean hasNo = (butMask & OPT_NO) != 0;
		boolean hasCanc = (butMask & OPT_CANCEL) != 0;
		// Labels are indexed by OPT_CONFIRM, OPT_NO and OPT_CANCEL, so a caller array needs
		// entries up to the highest button shown; the default confirm label reads Yes when No is
		// present and OK otherwise.
		if (customLabels == null)  {
			if (italian) {
				customLabels = new String[] {(!hasNo) ? "    OK    " : "    S\u00ec    " , "    No    ", "  Annulla  "};
			} else {
				customLabels = new String[] {(!hasNo) ? "    OK    " : "   Yes   " , "    No    ", "  Cancel  "};
			}
		}
		but = new Button(customLabels[OPT_CONFIRM]);
		but.setActionCommand("Confirm");
		but.addActionListener(this);
		panOptions.add(but);

		if (hasNo) {
			but = new Button(customLabels[OPT_NO]);
			but.setActionCommand("No");
			but.addActionListener(this);
			panOptions.add(but);
		}

		if (hasCanc) {
			but = new Button(customLabels[OPT_CANCEL]);
			but.setActionCommand("Cancel");
			but.addActionListener(this);
			panOptions.add(but);
		}
		// Buttons copy the panel's font and background so styling of the panel carries over.
		for (int i = 0; i < panOptions.getComponentCount(); i++) {
			Component comp = panOptions.getComponent(i);
			comp.setFont(panOptions.getFont());
			comp.setBackground(panOptions.getBackground());
		}

		// Re-lays out the panel after its buttons changed.
		panOptions.validate();

	}

	public static boolean isDialogShown() {
		if(dialog != null && dialog.isVisible())
		   return true;
		else 
		   return false;
	}

	/**
	 * painting is here...
	 */

	public void paint(Graphics g) {
		// Everything shifts by margin, including the background fill.
		g.translate(margin,margin);
		FontMetrics fm = getFontMetrics(getFont());
		g.setColor(getBackground());
		g.fillRect(0,0,getSize().width,getSize().height);
		g.setColor(getForeground());
		g.setFont(getFont());
		// A single line starts lower, at font height plus descent, instead of the ascent used for
		// several lines.
		int ty = (msgLines.length > 1) ? fm.getAscent() : fm.getHeight() + fm.getDescent();	
		for (int i = 0; i < msgLines.length; i++) {
			// The 6-character tag is stripped; <path> lines are indented 20 px, <high> lines are
			// not, and both use the highlight color.
			if (msgLines[i].startsWith("<path>")) {
				g.setColor(hilight);
				g.drawString(msgLines[i].substring(6) , 20  , ty);	
				g.setColor(getForeground());
			} else
				if (msgLines[i].startsWith("<high>")) { 
					g.setColor(hilight);
					g.drawString(msgLines[i].substring(6) , 0  , ty);	
					g.setColor(getForeground());
			} else
				g.drawString(msgLines[i] , 0  , ty);

			ty += fm.getHeight();
		}
	}

	public static void paintPredefinedIcon(Graphics g) {
		Dimension iconSize = getIconSize();
		// Indents by margin and centers vertically: in an 80 px tall pane a 32 px icon starts at y
		// 24.
		g.translate(margin,(getIconPane().getSize().height - iconSize.height) / 2);
		Color bgShadow = iconPane.getBackground().darker();
		switch (type) {
		case MSG_INFO:
			drawBubble(g,Color.blue,lgtBlue);
			drawSymbol(g,"i",10,24,Color.white,Color.black);
			break;
		case MSG_WARNING:
			Polygon roundTriangle = new Polygon();
			// Nine points outline a rounded triangle about 28 by 29 px.
			roundTriangle.xpoints  = new int[] { 13,16, 28,28,26, 2, 0, 0,11};
			roundTriangle.ypoints  = new int[] {  0,1, 24,27,29,29,27,24, 2};
			roundTriangle.npoints = 9;
			// Shadow layers at (4,4), (3,3) and (2,2) go from faint to full shadow; the last
			// translate returns to the origin for the yellow body.
			g.translate(4,4);
			g.setColor(blend(bgShadow,iconPane.getBackground(),0.5f));
			g.fillPolygon(roundTriangle);
			g.translate(-1,-1);
			g.setColor(blend(bgShadow,iconPane.getBackground(),2));
			g.fillPolygon(roundTriangle);
			g.translate(-1,-1);
			g.setColor(bgShadow);
			g.fillPolygon(roundTriangle);
			g.translate(-2,-2);
			g.setColor(Color.yellow);
			g.fillPolygon(roundTriangle);
			g.setColor(Color.white);
			// White line along the left edge lights the triangle.
			g.drawLine(1 ,25, 13, 1);	
			drawSymbol(g,"!",9,26, Color.black,Color.orange);
			break;
		case MSG_QUESTION:
			drawBubble(g,medGreen, lgtGreen);
			drawSymbol(g,"?", 7,25, Color.white,Color.black);
			break;
		case MSG_ERROR:
			drawBubble(g,Color.red, lgtRed);
			drawSymbol(g,"\327", 6,25,Color.white,Color.black);
			break;
		default:
			// MSG_CUSTOM and any unknown type land here; only a custom image is drawn.
			if (customIcon != null)
				g.drawImage(customIcon, 0, 0, iconPane);
			break;
		}
	}

	/** this is the justification algorithm to form
	 *  the message text in several lines according
	 *  to the class Dialog Box standards. Returns the
	 *  line parsed, starting at WD_BEGIN_CH and limited
	 *  by WD_MAX_PX, and stores the line width in pixels
	 *  and its length in characters in the widths array.
	 *  
	 *  sets the WD_EXCEED_FLAG in the widths array
	 *  that will be appropriately interpreted in the
	 *  ruling method.
	 */

	public static String parseLine(String txt, int[] widths, FontMetrics fm) {
		// Adds each character's width from the line start; spaces and newlines record the last
		// break point and its width. If the next character would pass the limit after a break was
		// seen, the line ends at that break with flag 2; before any break the flag is 1 and the
		// word continues, so a word wider than the limit is never split.
		int iCursor = widths[WD_BEGIN_CH];
		int iLastWord  = iCursor;
		int chrSkip = 0;
		int advance    = 0;
		int lastAdv    = 0;
		boolean endLine = false;
		widths[WD_EXCEED_FLAG] = 0; /* reset method's flag */
		while (!endLine) {
			boolean firstWord = (iLastWord == widths[WD_BEGIN_CH]);
			// End of text closes the line at full length.
			if (iCursor >= txt.length()) {
				iLastWord = txt.length();
				lastAdv = advance;
				endLine = true;
			} else {
				char chr = txt.charAt(iCursor);
				int cw = (chr != '\n') ?
					fm.charWidth(chr)
					: 0;
				if (advance + cw > widths[WD_MAX_PX]) {
					if (!firstWord) {
						widths[WD_EXCEED_FLAG] = 2;
						endLine = true;
						continue;
					} else  {
						widths[WD_EXCEED_FLAG] = 1;
					}
				}
				if (chr == ' '
					|| chr == '\n') {
					iLastWord = iCursor;
					lastAdv = advance;
					if (chr == '\n') {
						// For a \r\n ending, chrSkip trims the \r from the returned text while the
						// length still counts it.
						if (iCursor > 0 && txt.charAt(iCursor - 1) == '\r')
							chrSkip = 1;
						endLine = true;
					}	
				}
				advance += fm.charWidth(chr);
				iCursor++;
			}
		}

		// Example, 100 px limit, 10 px characters, "hello world": the space at 5 records a break
		// at 50 px, d would reach 110, so the result is "hello", length 5, width 50, flag 2.
		widths[WD_LINE_CH] = iLastWord - widths[WD_BEGIN_CH];
		widths[WD_LINE_PX] = lastAdv;
		return txt.substring(widths[WD_BEGIN_CH], iLastWord - chrSkip);
	}

	/** prepares the message for painting
	 */

	protected void prepareMessage() {
		String line = new String();
		Vector<String> tmpLines = new Vector<String>();
		FontMetrics fm = getFontMetrics(getFont());
		int maxLineWidth = 0;
		// Wrap limit is MAX_WIDTH minus both margins: 480 px by default with margin 10.
		msgSize.setSize(MAX_WIDTH - margin * 2,getSize().height - margin * 2);
		int[] widths = new int[] {msgSize.width, 0, 0, 0, 0};

		// expand window if there are hilighted parts

		int maxPathWidth = msgSize.width;
		int ipath = 0;
		// Each <path> segment up to its newline is measured, tag included, and the widest one
		// raises the wrap limit so it stays on one line.
		while ((ipath = message.indexOf("<path>",ipath)) > -1) {
			int to = message.indexOf("\n",ipath);
			if (to == -1)
				to = message.length();
			int pathWidth = fm.stringWidth(message.substring(ipath,to));
			ipath = to + 1;
			if (pathWidth > maxPathWidth) {
				maxPathWidth = pathWidth;
				msgSize.width = maxPathWidth;
				widths[WD_MAX_PX] = maxPathWidth;
			}
		}

		while (widths[WD_BEGIN_CH] < message.length()) {
			line = parseLine(message, widths, fm);
			// +1 steps over the space or newline that ended the line; an overlong single word then
			// has its width capped at the wrap limit before the widest line is tracked.
			widths[WD_BEGIN_CH] += widths[WD_LINE_CH] + 1;
			tmpLines.addElement(line);

			// line max aligned to right margin if line is appended

			if (widths[WD_EXCEED_FLAG] == 1) 
				widths[WD_LINE_PX] = Math.min(widths[WD_LINE_PX], msgSize.width);
			
			// monitor longest line to rearrange window size

			maxLineWidth = Math.max(maxLineWidth, widths[WD_LINE_PX]);
		}
		msgLines = new String[tmpLines.size()];
		tmpLines.copyInto(msgLines);
		// Width is the widest line plus both margins; height allows one extra line with a 48 px
		// floor: three 15 px lines give max(60, 48) = 60.
		msgSize.setSize(maxLineWidth + margin * 2, Math.max((msgLines.length + 1 ) * fm.getHeight(), 48));
	}

	/** prepares dialog for showing to user.
	 */

	public static void prepareToShow() {

		// After pack the size is set by hand: insets plus the larger of icon pane plus message
		// width and the button row; height adds the message and button row. An icon pane of 42 and
		// message of 320 against buttons of 200 gives 362 plus insets.
		dialog.pack();

		Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
		Insets di = dialog.getInsets();
		dialog.setSize(di.left + Math.max(iconPane.getPreferredSize().width + msgSize.width, 
			panOptions.getPreferredSize().width) + di.right,
					   di.top + msgSize.height + panOptions.getPreferredSize().height + di.bottom);
		// Centers the dialog on the screen.
		dialog.setLocation((scrSize.width - dialog.getSize().width)/2 ,
						   (scrSize.height - dialog.getSize().height)/2);
		dialog.doLayout();
	}

	/** resets backgrounds, it can be user to discard
	 *  user's color-specific configurations.
	 */

	public static void resetBackgrounds() {
		// getMsgBox creates the message canvas if needed, so all three parts can be recolored
		// before the first dialog.
		getIconPane().setBackground(SystemColor.control);
		getOptionPanel().setBackground(SystemColor.control);
		getModel().getMsgBox().setBackground(SystemColor.control);
	}

	/** setHilightColor lets user change hilight color
	 *  by an well formatted path display.
	 */

	public static void setHilightColor(Color hcol) {
		hilight = hcol;
	}

	/** setLargeMode() allows the dialog to be as large as
	 *  user screen 
	 */

	public static void setLargeMode(boolean flag) {
		// Large mode lets wrapped lines run as wide as the screen.
		if (flag)
			MAX_WIDTH = Toolkit.getDefaultToolkit().getScreenSize().width;
		else
			MAX_WIDTH = 500;
	}

	/** margin tuning
	 */

	public static void setMargin(int newValue) {
		margin = newValue;
	}

	/**
	 * showDialog(): this is the interface of the modal dialog
	 *               box: e.g.
	 *
	 *					int res = DialogBox.showDialog(this, "Message...", "Dialog Title", 
	 *									DialogBox.OPT_CONFIRM | DialogBox.OPT_NO | DialogBox.OPT_CANCEL, DialogBox.MSG_QUESTION);
	 */

	public static int showDialog(Frame frm, String msg) {
		// Confirm button only (mask 0), empty title, no icon.
		return showDialog(frm,msg,new String(),OPT_CONFIRM,MSG_NO_ICON);
	}

	public static int showDialog(Frame frm, String msg, int butMask) {
		return showDialog(frm,msg,new String(),butMask);
	}

	public static int showDialog(Frame frm, String msg, String title, int butMask) {
		return showDialog(frm,msg,title,butMask,MSG_NO_ICON);
	}

	public static int showDialog(Frame frm, String msg, String title, int butMask, int msgType) {
		return showDialog(frm,msg,title,butMask,msgType, null);
	}	     

	public static int showDialog(Frame frm, String msg, String title, int butMask, int msgType, String[] customLabels) {
		// The lock serializes callers of the shared static parts. The dialog and msgBox must exist
		// first, and message and type must be set before prepareMessage and prepareToShow read
		// them. setVisible blocks on the modal dialog until closeDialog runs, so userChoice then
		// holds the answer.
		synchronized (lock) {
			updateDialogFor(frm);
			message = msg;
			type = msgType;
			dialog.setTitle(title);
			msgBox.initButtons(butMask, customLabels);
			msgBox.prepareMessage();
			prepareToShow();
			dialog.setVisible(true);
		}
		return userChoice;
	}

	// user defined icon override...

	public static int showDialog(Frame frm, String msg, String title, int butMask, Image userIcon) {
		synchronized (lock) {
			updateDialogFor(frm);
			message = msg;
			// type and customIcon must be set before prepareToShow, which sizes the icon pane from
			// them.
			type = MSG_CUSTOM;
			customIcon = userIcon;
			dialog.setTitle(title);
			msgBox.initButtons(butMask, null);
			msgBox.prepareMessage();
			prepareToShow();
			dialog.setVisible(true);
		}
		return userChoice;
	}

	/**
	 * updateDialogFor(): ruling method, checks GUI
	 *                    component coherence.
	 */

	private static void updateDialogFor(Frame frame) {
		// Rebuilt when none exists or the parent frame differs; the shared icon pane, message
		// canvas and button panel are added to the new dialog, which in AWT removes them from the
		// previous one.
		if (dialog == null || dialog.getParent() != frame) {
			dialog = new Dialog(frame, true);
			dialog.setLayout(new BorderLayout());
			dialog.add(getIconPane(), BorderLayout.WEST);
			dialog.add(model.getMsgBox(), BorderLayout.CENTER);
			dialog.add(getOptionPanel(), BorderLayout.SOUTH);
			dialog.addWindowListener(new WinAdap());
			dialog.setResizable(false);
			dialog.setBackground(SystemColor.control);
		}
	}
}
