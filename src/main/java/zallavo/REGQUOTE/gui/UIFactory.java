/*
 * Builds the application's custom Swing look: icons drawn pixel by pixel with Graphics calls, a
 * menu UI and a separator UI that paint vertical fades, and borders for popup menus and split
 * panes. Callers get these through the static create and add methods. Some of those share one
 * instance through the iconCache array, indexed by the ICON_ constants; the others build a new
 * object on each call. Most icons translate the Graphics to their x,y origin, save the current
 * color, draw at fixed offsets, and then restore both, so callers see no lasting offset.
 * FadeMenuUI and FadeSeparatorUI both get their shading from the shared paintFadeBorder routine.
 */
package zallavo.REGQUOTE.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.MenuItemUI;
import javax.swing.plaf.SeparatorUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicMenuUI;
import javax.swing.plaf.basic.BasicSeparatorUI;

import sun.awt.SunToolkit;

/**
 * Methods to simplify UI creation.
 */
public class UIFactory {


	// ------------------------------------------------------------------
	// Common colors
	// ------------------------------------------------------------------

	public final static Color arancio		= new Color(255,192,152);
	/**
	 * Shared palette for the drawing code below: arancio colors the pencil strokes, lighterGray
	 * the ghost outlines, and contrLightGray the empty sheet's top and left edges; the empty
	 * sheet's fill uses a literal with the same components as paper.
	 */
	public final static Color lighterGray	= new Color(224,224,224);
	public final static Color contrLightGray= new Color(196,196,196);
	public final static Color paper			= new Color(255,255,244);
	public final static Color darkGreen		= new Color(0,64,0);
	public final static Color darkRed		= new Color(128,0,0);


	/**
	 * Read only by TwoRowsTextIcon, which adds a brighter copy of disabled text shifted one pixel
	 * when it is true; nothing in this class assigns it, so it stays false unless set from
	 * outside.
	 */
	public static boolean isWinLF;


	// ------------------------------------------------------------------
	// Various icons
	// ------------------------------------------------------------------

	static final int ARROW_SIZE   = 10;
	/**
	 * Triangle vertices inside a box ARROW_SIZE wide and twice as tall. With ARROW_SIZE 10 the
	 * next arrow is (0,0),(10,10),(0,20), pointing right, and the previous arrow is
	 * (10,0),(0,10),(10,20), pointing left. The arrow icons report 11 by 21 so the outline's last
	 * column and row fit.
	 */
	final static int[] arrowYs		= new int[] {0, ARROW_SIZE, ARROW_SIZE*2};
	final static int[] arrowNextXs	= new int[] {0, ARROW_SIZE, 0};
	final static int[] arrowPrevXs	= new int[] {ARROW_SIZE, 0, ARROW_SIZE};
	/**
	 * Sizes ShowDateEditorIcon as 7 by 4, which holds the four stacked rows its loop draws.
	 */
	static final int V_ARROW_SIZE = 3; // vertical size (from top to bottom)

	/**
	 * Slot numbers in iconCache for the shared module icons; every ICON_ value must stay below the
	 * cache length of 20 or the factories index out of bounds.
	 */
	final static int ICON_MOD_EMPTY			= 0;
	final static int ICON_MOD_FILLED		= 1;
	final static int ICON_MOD_EDITING		= 2;
	final static int ICON_MOD_GHOST			= 3;
	final static int ICON_MOD_UNAVAILABLE	= 4;
	final static int ICON_MOD_AVAILABLE		= 5;
	final static int ICON_MOD_INVALID		= 6;
	final static int ICON_MOD_RIEPILOGO		= 7;

	/**
	 * Open and closed variants of each folder state get separate slots, so both can be cached at
	 * the same time.
	 */
	final static int ICON_FOLDER_OPEN			= 8;
	final static int ICON_FOLDER_CLOSED			= 9;
	final static int ICON_FOLDER_GHOST			= 10;
	final static int ICON_FOLDER_OPEN_AVAIL		= 11;
	final static int ICON_FOLDER_CLOSED_AVAIL	= 12;
	final static int ICON_FOLDER_OPEN_UNAVAIL	= 13;
	final static int ICON_FOLDER_CLOSED_UNAVAIL	= 14;

	/**
	 * The date-editor toggle uses two slots, one for each pressed state, because each instance
	 * keeps its own fixed offset.
	 */
	final static int ICON_BUT_DATEUP			= 15;
	final static int ICON_BUT_DATEDOWN			= 16;
	final static int ICON_BUT_PRVARROW			= 17;
	final static int ICON_BUT_NXTARROW			= 18;
	final static int ICON_BUT_EXIT				= 19;

	/**
	 * Filled lazily by the create methods; a slot stays null until its factory first runs, and the
	 * folder slots are overwritten whenever a different color is requested.
	 */
	static Icon[] iconCache = new Icon[20];

	/**
	 * Single UI instance handed to every separator built by getMenuSeparator; it is created on the
	 * first FadeSeparatorUI.createUI call.
	 */
	static FadeSeparatorUI fadeSeparatorUI;


	// ------------------------------------------------------------------
	// UI objects
	// ------------------------------------------------------------------

	public static class FadeMenuUI extends BasicMenuUI {

		/**
		 * An empty title yields a 0 by 0 preferred size, so such a menu takes no room in the menu
		 * bar; otherwise the basic UI's size stands.
		 */
		public Dimension getPreferredSize(JComponent c) {
			JMenuItem button = (JMenuItem)c;
			return button.getText().length() == 0 ? new Dimension(0,0) : super.getPreferredSize(c);
		}

		public void paint(Graphics g, JComponent c) {
			JMenuItem button = (JMenuItem)c;
			ButtonModel model = button.getModel();
			Font f = c.getFont();
			g.setFont(f);
			FontMetrics fm = g.getFontMetrics(f);
			// Text starts two icon gaps from the left and 2 pixels from the top; every text draw
			// below uses these offsets.
			int tx = defaultTextIconGap*2, ty = 2;
			Color bg = c.getBackground();

			// A selected menu is drawn as a recessed tab: background fill, a 15-pixel fade at the
			// top and another at the bottom, a darker left edge and a brighter right edge.
			if (model.isSelected()) {
				Dimension s = c.getSize();
				g.setColor(bg);
				g.fillRect(0, 0, s.width, s.height);

				// by is taken before s.height is cut to 15, so the bottom fade covers the last 15
				// rows; s is reloaded afterwards because the cut changed it. For a 22-pixel menu
				// the top fade spans rows 0 to 14 and the bottom fade rows 7 to 21.
				int by = s.height - 15;
				s.height = 15;
				UIFactory.paintFadeBorder(g, bg, true, 0, 0, s, false, UIFactory.FadeSeparatorUI.FADE_TOP, true);
				UIFactory.paintFadeBorder(g, bg, true, 0, by, s, false, UIFactory.FadeSeparatorUI.FADE_BOTTOM, false);
				s = c.getSize();
				g.setColor(ConstColor.darker(bg));
				// The edge lines run from -1 to height+1, one pixel past the top and bottom of the
				// component.
				g.drawLine(0,-1,0,s.height+1);
				g.setColor(ConstColor.brighter(bg));
				g.drawLine(s.width-1,-1,s.width-1,s.height+1);
			}

			String text = button.getText();
			if( text != null && !text.equals("") ) {
				int ascent = fm.getAscent();

				if (model.isEnabled()) {
					// paint the text
					boolean isDown = model.isArmed() || model.isSelected();
					if (isDown) g.setColor(Color.blue);
					else g.setColor(button.getForeground());
					Rectangle oldClip = g.getClipBounds();
					// The title is drawn three times, each time clipped to one horizontal band
					// with a different color. With a font height of 16 and ty 2, ch starts at 8:
					// pass 0 clips y 12 to 20, ch then halves to 4, pass 1 clips y 8 to 12, and
					// pass 2 clips y 4 to 8. The result is three stacked shades.
					int ch = fm.getHeight()/2;
					for (int i=0; i<3; i++) {
						g.setClip(oldClip.x, ty+2 + (i<2 ? ch : 0), oldClip.width, ch+1);
						BasicGraphicsUtils.drawString( g, text, model.getMnemonic(), tx, ty + ascent);
						if (i<2) {
							// The color changes only after the first two passes; the third pass
							// keeps the shade set after pass 1.
							g.setColor(isDown ? ConstColor.darker(g.getColor(), 0.8) : ConstColor.brighter(g.getColor(), 0.6));
							if (i==0) ch/=2;
						}
					}
					// Restores the clip saved before the loop; otherwise later painting would be
					// confined to the last band.
					g.setClip(oldClip.x, oldClip.y, oldClip.width, oldClip.height);

				} else {
					// When the look and feel supplies a disabled color the text is drawn once in
					// it; otherwise it is etched by drawing a brighter copy and then a darker copy
					// one pixel up and left.
					if (UIManager.get("MenuItem.disabledForeground") instanceof Color) {
						g.setColor( UIManager.getColor("MenuItem.disabledForeground") );
						BasicGraphicsUtils.drawString(g, text, model.getMnemonic(), tx, ty + ascent);
					} else {
						g.setColor(button.getBackground().brighter());
						BasicGraphicsUtils.drawString( g, text, model.getMnemonic(), tx, ty + ascent);
						g.setColor( button.getBackground().darker());
						BasicGraphicsUtils.drawString( g, text, model.getMnemonic(), tx-1, ty + ascent-1);
					}
				}
			}
		}
	}

	/**
	 * Separator UI that shades its whole height with a fade from the top edge; the FADE_ constants
	 * also select which halves paintFadeBorder draws for other callers.
	 */
	public static class FadeSeparatorUI extends BasicSeparatorUI {

		/**
		 * FADE_FULL shades the top half downward and the bottom half upward; FADE_TOP shades only
		 * from the top edge and FADE_BOTTOM only from the bottom edge, each over the full height.
		 */
		public final static int FADE_FULL=0;
		public final static int FADE_TOP=1;
		public final static int FADE_BOTTOM=2;

		public final static int SIZE=8;

		/**
		 * Ignores its argument and returns one shared instance; sharing works because the class
		 * keeps no per-component fields.
		 */
		public static ComponentUI createUI(JComponent x) {
			if (fadeSeparatorUI == null) {
				fadeSeparatorUI = new FadeSeparatorUI();
			}
			return fadeSeparatorUI;
		}

		/**
		 * A width of 0 leaves the width to the layout, while the height is fixed at SIZE, 8
		 * pixels.
		 */
		public Dimension getPreferredSize(JComponent c) {
			return new Dimension(0, SIZE);
		}

		public void paint(Graphics g, JComponent c) {
			// Draws a sunken FADE_TOP fade with smoothed edge over the current component size, in
			// the component's own background color.
			paintFadeBorder(g, c.getBackground(), true, c.getSize(), false, FADE_TOP, true);
		}

	}

	// custom popup menu border with shadow
	public static class PopupMenuBorder extends LightBorder {
		private static final long serialVersionUID = -8766669251018308887L;
		/**
		 * Thickness in pixels of the shadow strips on the right and bottom; it is added to those
		 * two insets.
		 */
		int shadowHeight;
		/**
		 * One-shot flag, so the parent is made non-opaque on the first insets query only.
		 */
		boolean parentFound = false;

		public PopupMenuBorder(int sh) {
			shadowHeight = sh;
			// bg and raised are fields inherited from LightBorder; they set the color and bevel
			// direction of the frame drawn in paintBorder.
			bg = UIManager.getColor("control");
			raised = true;
		}

		public Insets getBorderInsets(Component c) {
			// The corners beside the shadow are left unpainted; with the parent non-opaque, its
			// background fill does not cover them.
			if (!parentFound) {
				Component pane = c.getParent();
				if ((pane != null) && (pane instanceof JComponent)) {
					((JComponent)pane).setOpaque(false);
				}
				parentFound = true;
			}
			// With shadowHeight 4 the insets are top 1, left 1, bottom 5, right 5, leaving room
			// for the one-pixel frame plus the shadow.
			return new Insets(1,1,1+shadowHeight,1+shadowHeight);
		}

		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			// The frame shrinks by sh so the shadow fits beside it, and both strips start sh+1
			// pixels in, which offsets the shadow. For width 100, height 60 and sh 4 this gives a
			// 95 by 55 frame, a bottom strip at (x+5, 56) of 96 by 4, and a right strip at (96,
			// y+5) of 4 by 51.
			int sh = shadowHeight;
			g.setColor(bg);
			g.draw3DRect(x,y,width-1-sh,height-1-sh, raised);
			g.setColor(new Color(48, 48, 48));
			g.fillRect(x+sh+1, height-sh, width-sh, sh);  // bottom
			g.fillRect(width-sh, y+sh+1, sh, height-sh*2-1);  // right
		}
	}

	/**
	 * Split-pane border that draws a double sunken frame around each child and a blended line
	 * across the top of the divider. It paints only horizontal splits and casts its component to
	 * JSplitPane, so it must be installed on one.
	 */
	static class CustomSplitBorder implements Border,Serializable {

		private static final long serialVersionUID = -5740809787179270423L;
		private Color bgcolor;

		public CustomSplitBorder(Color bgcolor) {
			this.bgcolor=bgcolor;
		}

		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			// divx stays 0 when there is no left child, so the divider line then starts at the
			// left edge.
			int divx = 0;
			JSplitPane splitPane = (JSplitPane)c;
			final Component child = splitPane.getLeftComponent();
			if (splitPane.getOrientation()==JSplitPane.HORIZONTAL_SPLIT) {
				if (child != null) {
					final Rectangle cBounds = child.getBounds();
					// For a left child 200 wide, the outer frame spans x 0 to 202 and the divider
					// line runs from x 202 to 202 plus the divider size.
					divx = cBounds.width + 2;
					g.setColor(bgcolor);
					g.draw3DRect( 0, 0, cBounds.width+2, cBounds.height+3, false);
					g.setColor(bgcolor.darker());
					g.draw3DRect( 1, 1, cBounds.width, cBounds.height+1, false);
				}
				// Divider line color comes from DialogBox.blend of the darker and plain background
				// with weight 3.0.
				g.setColor(DialogBox.blend(bgcolor.darker(), bgcolor, 3.0F));
				g.drawLine(divx,0,divx+splitPane.getDividerSize(),0);
				final Component child2 = splitPane.getRightComponent();
				if (child2 != null) {
					final Rectangle cBounds = child2.getBounds();
					g.setColor(bgcolor);
					// The right child's outer frame starts one pixel left of the child's x, so it
					// hugs the child the same way the left frame does.
					g.draw3DRect( cBounds.x-1, 0, cBounds.width+2, cBounds.height+3, false);
					g.setColor(bgcolor.darker());
					g.draw3DRect( cBounds.x, 1, cBounds.width, cBounds.height+1, false);
				}
			}
		}

		public Insets getBorderInsets(Component c)		{
			Component lc = ((JSplitPane)c).getLeftComponent();
			// Two pixels on every side, except no left inset when there is no left component,
			// matching the missing left frame.
			return new Insets(2, lc==null ? 0 : 2, 2, 2);
		}

		/**
		 * Reports itself opaque, so Swing expects it to fill the whole border area.
		 */
		public boolean isBorderOpaque() { return true; }
	}

	// folder closed icon
	public static class FolderClosedIcon implements Icon, Serializable {
		private static final long serialVersionUID = 3310515304708359072L;
		/**
		 * Fill color; the folder factories also compare it to decide whether the cached icon can
		 * be reused.
		 */
		Color col;

		public FolderClosedIcon(Color col) {
			this.col = col;
		}

		/**
		 * Draws a 13 by 15 folder inside the 16 by 16 box: a col fill, a black shadow on the
		 * bottom and right, a white highlight on the top and left, a darker outline, and the
		 * darkest line at the right.
		 */
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.translate(x,y);
			Color oldCol = g.getColor();

			g.setColor(col);
			g.fillRect(0,2,11,13);
			g.setColor(Color.black);
			g.drawLine(1,14,12,14); // bottom
			g.drawLine(12,1,12,14); // right
			g.setColor(Color.white);
			g.drawLine(1,1,10,1); // top
			g.drawLine(1,1,1,12); // left
			g.setColor(col.darker());
			g.drawRect(0,0,11,13);
			g.setColor(col.darker().darker());
			g.drawLine(11,0,11,13);

			g.setColor(oldCol);
			g.translate(-x,-y);
		}

		public int getIconWidth() {  return 16;  }
		public int getIconHeight() { return 16; }
	}

	// folder ghost
	public static class FolderGhostIcon implements Icon, Serializable {
		private static final long serialVersionUID = -7304987204420623729L;

		/**
		 * Uses only white and grays and takes no color, so one cached instance serves every
		 * caller.
		 */
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.translate(x,y);
			Color oldCol = g.getColor();

			g.setColor(Color.white);
			g.fillRect(0,2,11,13);
			g.setColor(Color.lightGray);
			g.drawLine(1,14,12,14); // bottom
			g.drawLine(12,1,12,14); // right
			g.setColor(lighterGray);
			g.drawRect(0,0,11,13);
			g.drawLine(11,0,11,13);

			g.setColor(oldCol);
			g.translate(-x,-y);
		}

		public int getIconWidth() {  return 16;  }
		public int getIconHeight() { return 16; }
	}

	// folder open icon
	public static class FolderOpenIcon implements Icon, Serializable {
		private static final long serialVersionUID = 3437665804316450317L;
		Color col;

		public FolderOpenIcon(Color col) {
			this.col = col;
		}

		/**
		 * Same bounds as the closed folder. Brighter strokes give the left and inner highlights,
		 * darker strokes the outline, and black the outer right edge.
		 */
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.translate(x,y);
			Color oldCol = g.getColor();

			g.setColor(col);
			g.fillRect(0,0,11,14);

			g.setColor(col.brighter());
			g.drawLine(1,1,1,12); // left
			g.drawLine(1,1,8,3);
			g.drawLine(7,14,8,14); // bottom
			g.setColor(col.darker());
			g.drawLine(0,0,0,13); // left
			g.drawLine(0,0,8,2);
			g.drawLine(1,13,8,15); // bottom
			g.drawLine(11,0,11,12);
			g.drawLine(11,12,10,12);
			// Darkens the current col.darker() once more, giving the same shade as
			// col.darker().darker().
			g.setColor(g.getColor().darker());
			g.drawLine(9,2,9,13);

			g.setColor(Color.black);
			g.drawLine(12,1,12,13); // right
			g.drawLine(12,13,10,13);
			g.drawLine(9,14,9,15);

			g.setColor(oldCol);
			g.translate(-x,-y);
		}

		public int getIconWidth() {  return 16;  }
		public int getIconHeight() { return 16; }
	}


	// ===================================================================
	//
	// Module icons
	//
	// ===================================================================

	private static class EmptyModuloIcon implements Icon, Serializable {
		private static final long serialVersionUID = -3872908990666039707L;
		/**
		 * Private, but the subclasses nested in this class can still call it, since nested classes
		 * share access.
		 */
		private EmptyModuloIcon() {}

		/**
		 * Draws a sheet with a cut top-right corner: a light 9 by 12 fill, dark bottom and right
		 * edges, light top and left edges, a second light-gray bottom/right line for depth, and a
		 * gray diagonal across the corner.
		 */
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.translate(x,y);
			Color oldCol = g.getColor();

			g.setColor(new Color(255,255,244));
			g.fillRect(2,2,9,12);
			g.setColor(Color.darkGray);
			g.drawLine(2,13,11,13); // bottom
			g.drawLine(11,13,11,4); // right
			g.drawLine(11,4,9,4);

			g.setColor(contrLightGray);
			g.drawLine(8,4,8,1);
			g.drawLine(8,1,1,1); // top
			g.drawLine(1,1,1,13); // left
			g.setColor(Color.lightGray);
			g.drawLine(2,14,12,14); // bottom
			g.drawLine(12,14,12,4); // right
			g.setColor(Color.gray);
			g.drawLine(11,3,9,1);

			g.setColor(oldCol);
			g.translate(-x,-y);
		}

		public int getIconWidth() {  return 16;  }
		public int getIconHeight() { return 16; }

		/**
		 * Ignores both arguments and runs the no-argument constructor; createEmptyModuloIcon
		 * builds its shared instance through this form with two nulls.
		 */
		EmptyModuloIcon(EmptyModuloIcon first, EmptyModuloIcon second) {
			this();
		}

	}

	private static class EditingModuloIcon extends EmptyModuloIcon {

		private static final long serialVersionUID = 274828510502161210L;

		private EditingModuloIcon() {}

		/**
		 * The base sheet restores color and translation itself, so the pencil overlay translates
		 * again from the caller's origin. Its strokes are the same as the enabled branch of
		 * EditNodeIcon.
		 */
		public void paintIcon(Component c, Graphics g, int x, int y) {
			// paint the empty modulo
			super.paintIcon(c, g, x, y);

			// and add the pencil
			g.translate(x,y);
			Color oldCol = g.getColor();

			g.setColor(Color.pink);
			g.fillRect(7,9,3,3);
			g.setColor(arancio);
			g.drawLine(8, 7, 14, 1); // central, brighter
			g.drawLine(10, 9, 16, 3);
			g.drawLine(10, 10, 16, 4);
			g.drawLine(6, 11, 7, 8);  // counterpoint
			g.setColor(Color.yellow);
			g.drawLine(9, 8, 15, 2); // central, darker
			g.drawLine(9, 9, 15, 3);
			g.setColor(Color.white);
			g.drawLine(8, 8, 14, 2); // central, brightest
			g.setColor(Color.orange.darker());
			g.drawLine(7, 12, 10, 11); // tip, outer border
			g.setColor(Color.black);
			g.drawLine(5,13,6,12); // tip, external drawing
			g.drawLine(10, 11, 17, 4); // central, darkest
			g.setColor(Color.red);
			g.drawLine(15, 1, 17, 3);
			g.setColor(Color.lightGray);
			g.drawLine(5,12,6,13); // small external drawing, darker

			g.setColor(oldCol);
			g.translate(-x,-y);
		}
	}

	private static class FilledModuloIcon extends EmptyModuloIcon {
		private static final long serialVersionUID = 8392312918725468794L;

		private FilledModuloIcon() {}

		/**
		 * Adds a red check mark on the sheet, doubled one row lower in brighter red so the stroke
		 * is two pixels thick.
		 */
		public void paintIcon(Component c, Graphics g, int x, int y) {
			// paint the empty modulo
			super.paintIcon(c, g, x, y);

			// paint mark
			g.translate(x,y);
			Color oldCol = g.getColor();
			g.setColor(Color.red);
			g.drawLine(4,7,7,10);
			g.drawLine(7,10,10,5);
			g.setColor(Color.red.brighter());
			g.drawLine(4,7,7,11);
			g.drawLine(7,11,10,5);
			g.setColor(oldCol);
			g.translate(-x,-y);
		}
	}

	private static class GhostModuloIcon implements Icon, Serializable {
		private static final long serialVersionUID = -5663635329514044613L;

		/**
		 * Same sheet outline as EmptyModuloIcon but in light grays on white, with a fill one pixel
		 * wider; it does not extend EmptyModuloIcon.
		 */
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.translate(x,y);
			g.setColor(Color.white);
			Color oldCol = g.getColor();

			g.fillRect(2,2,10,12);
			g.setColor(Color.lightGray);
			g.drawLine(2,13,11,13); // bottom
			g.drawLine(11,13,11,4); // right
			g.drawLine(11,4,9,4);

			g.setColor(lighterGray);
			g.drawLine(8,4,8,1);
			g.drawLine(8,1,1,1); // top
			g.drawLine(1,1,1,13); // left
			g.drawLine(2,14,12,14); // bottom
			g.drawLine(12,14,12,4); // right
			g.setColor(Color.lightGray);
			g.drawLine(11,3,9,1);

			g.setColor(oldCol);
			g.translate(-x,-y);
		}

		public int getIconWidth() {  return 16;  }
		public int getIconHeight() { return 16; }
	}

	private static class UnavailableIcon extends EmptyModuloIcon {
		private static final long serialVersionUID = -4106478593197504135L;

		private UnavailableIcon() {}

		/**
		 * Overlays a black bar at the sheet's right with a red dot at its top.
		 */
		public void paintIcon(Component c, Graphics g, int x, int y) {
			// paint the empty modulo
			super.paintIcon(c, g, x, y);

			// paint icon
			g.translate(x,y);
			Color oldCol = g.getColor();
			g.setColor(Color.black);
			g.fillRect(13,0,6,11);
			g.setColor(Color.red.darker());
			g.fillOval(13,0,6,6);
			g.setColor(Color.red);
			g.fillOval(14,1,4,4);
			g.setColor(oldCol);
			g.translate(-x,-y);
		}
	}

	private static class AvailableIcon extends EmptyModuloIcon {
		private static final long serialVersionUID = -7803374071629782021L;

		private AvailableIcon() {}

		/**
		 * Same bar as UnavailableIcon, but with a green dot at its lower end (y 5) instead of a
		 * red one at the top.
		 */
		public void paintIcon(Component c, Graphics g, int x, int y) {
			// paint the empty modulo
			super.paintIcon(c, g, x, y);

			// paint icon
			g.translate(x,y);
			Color oldCol = g.getColor();
			g.setColor(Color.black);
			g.fillRect(13,0,6,11);
			g.setColor(Color.green.darker());
			g.fillOval(13,5,6,6);
			g.setColor(Color.green);
			g.fillOval(14,6,4,4);
			g.setColor(oldCol);
			g.translate(-x,-y);
		}
	}

	private static class InvalidModuloIcon extends EmptyModuloIcon {
		private static final long serialVersionUID = 1807203958432909983L;

		private InvalidModuloIcon() {}

		/**
		 * Covers most of the sheet with a red block and draws white pixel strokes on it.
		 */
		public void paintIcon(Component c, Graphics g, int x, int y) {
			// paint the empty modulo
			super.paintIcon(c, g, x, y);

			// and add the invalid mark
			g.translate(x,y);
			Color oldCol = g.getColor();
			g.setColor(Color.red);
			g.fillRect(2,2,6,3);
			g.fillRect(2,5,9,8);
			g.setColor(Color.white);
			g.drawLine(4,4,7,4);
			g.drawLine(3,5,4,5);
			g.drawLine(7,5,8,5);
			g.drawLine(7,6,8,6);
			g.drawLine(6,7,7,7);
			g.drawLine(5,8,6,8);
			g.drawLine(5,9,6,9);
			g.drawLine(5,11,6,11);
			g.setColor(oldCol);
			g.translate(-x,-y);
		}
	}

	/**
	 * Not Serializable, unlike the plain folder icons. On each paint it builds a fresh folder of
	 * the requested shape, paints it, and then overlays the marker.
	 */
	private static class FolderUnavailableIcon implements Icon {

		Color col;
		boolean open;

		public FolderUnavailableIcon(Color col, boolean open) {
			this.col = col;
			this.open = open;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			if (open) new FolderOpenIcon(col).paintIcon(c,g,x,y);
			else new FolderClosedIcon(col).paintIcon(c,g,x,y);

			// paint icon
			g.translate(x,y);
			Color oldCol = g.getColor();
			// Repaints column 12 in the darkest folder shade before drawing the black bar,
			// replacing the base folder's black right edge.
			g.setColor(col.darker().darker());
			g.drawLine(12,1,12,14); // right
			g.setColor(Color.black);
			g.fillRect(13,0,6,11);
			g.setColor(Color.red.darker());
			g.fillOval(13,0,6,6);
			g.setColor(Color.red);
			g.fillOval(14,1,4,4);
			g.setColor(oldCol);
			g.translate(-x,-y);
		}

		public int getIconWidth() {  return 16;  }
		public int getIconHeight() { return 16; }
	}

	/**
	 * Same layering as FolderUnavailableIcon with the green marker; its column-12 repaint stops
	 * one row higher, at y 13.
	 */
	private static class FolderAvailableIcon implements Icon {

		Color col;
		boolean open;

		public FolderAvailableIcon(Color col, boolean open) {
			this.col = col;
			this.open = open;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			if (open) new FolderOpenIcon(col).paintIcon(c,g,x,y);
			else new FolderClosedIcon(col).paintIcon(c,g,x,y);

			// paint icon
			g.translate(x,y);
			Color oldCol = g.getColor();
			g.setColor(col.darker().darker());
			g.drawLine(12,1,12,13); // right
			g.setColor(Color.black);
			g.fillRect(13,0,6,11);
			g.setColor(Color.green.darker());
			g.fillOval(13,5,6,6);
			g.setColor(Color.green);
			g.fillOval(14,6,4,4);
			g.setColor(oldCol);
			g.translate(-x,-y);
		}

		public int getIconWidth() {  return 16;  }
		public int getIconHeight() { return 16; }
	}

	// ===================================================================
	//
	// Manipulators for toolbar icons
	//
	// ===================================================================

	// Previous date arrow
	private static class PreviousArrow implements Icon, Serializable {
		private static final long serialVersionUID = 3403378144582776244L;
		/**
		 * When null, the fill follows the button's state; otherwise this fixed color is used.
		 */
		Color col;

		public PreviousArrow(Color col) {
			this.col = col;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.translate(x,y);
			Color oldCol = g.getColor();
			// The state-driven path casts c to AbstractButton, so that form must only be used on
			// buttons. A disabled button gets no fill, only the outline. Rollover uses
			// ConstColor.formTitle, or its brighter 0.6 variant while pressed, and the idle color
			// is black.
			if (col == null) {
				AbstractButton button = (AbstractButton)c;
				ButtonModel model = button.getModel();
				if (model.isEnabled()) {
					if (model.isRollover()) g.setColor(model.isPressed() ? ConstColor.brighter(ConstColor.formTitle,0.6) : ConstColor.formTitle);
					else g.setColor(Color.black);
					g.fillPolygon(arrowPrevXs, arrowYs, 3);
				}
			} else {
				g.setColor(col);
				g.fillPolygon(arrowPrevXs, arrowYs, 3);
			}
			// Outlines the whole triangle in a lighter background shade, then redraws the upper
			// edge from (10,0) to (0,10) darker to give a bevel.
			g.setColor(c.getBackground().brighter());
			g.drawPolygon(arrowPrevXs, arrowYs, 3);
			g.setColor(c.getBackground().darker());
			g.drawLine(arrowPrevXs[0], arrowYs[0], arrowPrevXs[1], arrowYs[1]);
			g.setColor(oldCol);
			g.translate(-x,-y);
		}

		/**
		 * One extra pixel on each side holds the outline drawn on the last vertex column and row.
		 */
		public int getIconWidth() {  return ARROW_SIZE+1;  }
		public int getIconHeight() { return ARROW_SIZE*2+1; }
	}

	// Next date arrow
	private static class NextArrow implements Icon, Serializable {
		private static final long serialVersionUID = -5273912985296621486L;
		Color col;

		public NextArrow(Color col) {
			this.col = col;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.translate(x,y);
			Color oldCol = g.getColor();
			if (col==null) {
				AbstractButton button = (AbstractButton)c;
				ButtonModel model = button.getModel();
				if (model.isEnabled()) {
					if (model.isRollover()) g.setColor(model.isPressed() ? ConstColor.brighter(ConstColor.formTitle,0.6) : ConstColor.formTitle);
					else g.setColor(Color.black);
					g.fillPolygon(arrowNextXs, arrowYs, 3);
				}
			} else {
				g.setColor(col);
				g.fillPolygon(arrowNextXs, arrowYs, 3);
			}
			// The mirror bevel: the whole outline darker, then the lower edge from (10,10) to
			// (0,20) brighter.
			g.setColor(c.getBackground().darker());
			g.drawPolygon(arrowNextXs, arrowYs, 3);
			g.setColor(c.getBackground().brighter());
			g.drawLine(arrowNextXs[1], arrowYs[1], arrowNextXs[2], arrowYs[2]);
			g.setColor(oldCol);
			g.translate(-x,-y);
		}

		public int getIconWidth() {  return ARROW_SIZE+1;  }
		public int getIconHeight() { return ARROW_SIZE*2+1; }
	}


	// Exit button icon
	private static class ExitIcon implements Icon, Serializable {
		private static final long serialVersionUID = 5826880137403835381L;
		Color col;

		public ExitIcon(Color col) {
			this.col = col;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.translate(x,y);
			Color oldCol = g.getColor();
			// A 15 by 15 box whose sunken 3D frame spans pixels 0 to 15, filling the 16-pixel
			// icon.
			int boxSize = 15;
			if (col==null) {
				AbstractButton button = (AbstractButton)c;
				ButtonModel model = button.getModel();
				if (model.isEnabled()) {
					if (model.isRollover()) g.setColor(model.isPressed() ? ConstColor.brighter(ConstColor.formTitle,0.6) : ConstColor.formTitle);
					else g.setColor(Color.black);
					g.fillRect(0,0,boxSize,boxSize);
				}
			} else {
				g.setColor(col);
				g.fillRect(0,0,boxSize,boxSize);
			}
			g.setColor(c.getBackground());
			// A sunken frame in the background color, drawn whether or not the box was filled.
			g.draw3DRect(0,0,boxSize,boxSize,false);
			g.setColor(oldCol);
			g.translate(-x,-y);
		}

		public int getIconWidth() {  return 16;  }
		public int getIconHeight() { return 16; }
	}


	// Show data editor button icon
	private static class ShowDateEditorIcon implements Icon, Serializable {
		private static final long serialVersionUID = 72256710461420864L;
		/**
		 * A pressed icon gets 1 and draws one pixel right and down of the released one; the
		 * released icon is translated to (x-1, y).
		 */
		protected int press;

		public ShowDateEditorIcon(boolean pressed) {
			this.press = pressed ? 1 : 0;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.translate(x+press-1,y+press);
			g.setColor(Color.black);
			int i, offs=0;
			// Draws rows shrinking by one pixel at each end: i 3 gives (0,0) to (6,0), i 2 gives
			// (1,1) to (5,1), i 1 gives (2,2) to (4,2), and i 0 leaves the single pixel (3,3),
			// forming a downward triangle.
			for (i=3; i>=0; i--) {
				g.drawLine(offs,offs,offs+i*2,offs);
				offs++;
			}
			// Reverses exactly the translation applied above, so the caller's Graphics ends where
			// it started.
			g.translate(-x-press+1,-y-press);
		}

		public int getIconWidth() {  return V_ARROW_SIZE+4;  }
		public int getIconHeight() { return V_ARROW_SIZE+1; }
	}


	// Text icon
	private static class TextIcon implements Icon, Serializable {
		private static final long serialVersionUID = 4608943222970920271L;
		String txt = new String();
		Font font;
		FontMetrics fm;

		/**
		 * Metrics are taken from c once, here, for a 9-point plain Dialog font, so c must be
		 * non-null; later sizing does not consult any component.
		 */
		public TextIcon(String txt, Component c) {
			this.txt = txt;
			font = new Font("Dialog", Font.PLAIN, 9);
			fm = c.getFontMetrics(font);
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.translate(x,y);
			g.setColor(Color.black);
			g.setFont(font);
			// The text is drawn 2 pixels left of and 2 pixels above the position its ascent would
			// give, tightening it into the icon box.
			g.drawString(txt, -2, fm.getAscent()-2);
			g.translate(-x,-y);
		}

		/**
		 * Size comes from the stored metrics: the string's width by the font's full line height.
		 */
		public int getIconWidth() { return fm.stringWidth(txt); }
		public int getIconHeight() { return fm.getHeight(); }
	}


	// Two-rows text icon
	private static class TwoRowsTextIcon implements Icon, Serializable {
		private static final long serialVersionUID = 3178999149078190863L;
		String txt1 = new String();
		String txt2 = new String();
		Font font;
		FontMetrics fm;

		public TwoRowsTextIcon(String txt1, String txt2, int fontSize) {
			this.txt1 = txt1;
			this.txt2 = txt2;
			font = new Font("Dialog", Font.PLAIN, fontSize);
			// With no component at hand, metrics come from the default toolkit; the cast only
			// succeeds when that toolkit is a SunToolkit.
			fm = ((SunToolkit)Toolkit.getDefaultToolkit()).getFontMetrics(font);
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.translate(x,y);
			Color oldCol = g.getColor();
			g.setFont(font);
			AbstractButton button = (AbstractButton)c;
			ButtonModel model = button.getModel();

			// This local shadows the field, so painting uses the Graphics' metrics while the size
			// methods use the toolkit metrics from the constructor.
			FontMetrics fm = g.getFontMetrics();
			// Baselines sit at one and two reduced ascents. With an ascent of 11 the rows land on
			// y 10 and 20, and the icon reports a height of 22.
			int ascent = fm.getAscent()-1;
			if (model.isEnabled()) {
				g.setColor(button.getForeground());
				BasicGraphicsUtils.drawString( g, txt1, model.getMnemonic(), 0, ascent);
				BasicGraphicsUtils.drawString( g, txt2, model.getMnemonic(), 0, 2*ascent);
			} else {
				// The extra brighter copy, one pixel right and down, sits behind the darker text
				// for an etched look, but only when isWinLF is set.
				if (isWinLF) {
					g.setColor(button.getBackground().brighter());
					BasicGraphicsUtils.drawString( g, txt1, model.getMnemonic(), 1, ascent+1);
					BasicGraphicsUtils.drawString( g, txt2, model.getMnemonic(), 1, 2*ascent+1);
				}
				g.setColor(button.getBackground().darker());
				BasicGraphicsUtils.drawString( g, txt1, model.getMnemonic(), 0, ascent);
				BasicGraphicsUtils.drawString( g, txt2, model.getMnemonic(), 0, 2*ascent);
			}
			g.setColor(oldCol);
			g.translate(-x,-y);
		}

		/**
		 * Width is that of the longer of the two rows, measured with the constructor's metrics.
		 */
		public int getIconWidth() { return Math.max(fm.stringWidth(txt1), fm.stringWidth(txt2)); }
		public int getIconHeight() { return 2*fm.getAscent(); }
	}



	// ===================================================================
	//
	// Manipulators for Date-Editor and Date-Chooser icons
	//
	// ===================================================================

	private static class EditNodeIcon extends EmptyModuloIcon {
		private static final long serialVersionUID = 2129875745178845230L;
		/**
		 * When false, only an etched outline in background shades is drawn and the base sheet is
		 * skipped.
		 */
		boolean enabled;

		public EditNodeIcon() {
			this(true);
		}

		public EditNodeIcon( boolean enabled) {
			super();
			this.enabled = enabled;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Color oldCol = g.getColor();
			// The sheet is painted at (x-1, y+4) while the overlay uses (x, y+1), so the sheet
			// sits one pixel left of and three rows below the pencil's frame within the 18-pixel
			// box.
			if (enabled) super.paintIcon(c, g, x-1, y+4);
			g.translate(x,y+1);

			if (enabled) {
				g.setColor(Color.pink);
				g.fillRect(7,9,3,3);
				g.setColor(arancio);
				g.drawLine(8, 7, 14, 1); // central, brighter
				g.drawLine(10, 9, 16, 3);
				g.drawLine(10, 10, 16, 4);
				g.drawLine(6, 11, 7, 8);  // counterpoint
				g.setColor(Color.yellow);
				g.drawLine(9, 8, 15, 2); // central, darker
				g.drawLine(9, 9, 15, 3);
				g.setColor(Color.white);
				g.drawLine(8, 8, 14, 2); // central, brightest
				g.setColor(Color.orange.darker());
				g.drawLine(7, 12, 10, 11); // tip, outer border
				g.setColor(Color.black);
				g.drawLine(5,13,6,12); // tip, external drawing
				g.drawLine(10, 11, 17, 4); // central, darkest
				g.setColor(Color.red);
				g.drawLine(15, 1, 17, 3);
				g.setColor(Color.lightGray);
				g.drawLine(5,12,6,13); // small external drawing, darker
			} else {
				g.setColor(c.getBackground().brighter());
				g.drawLine(1,16,10,16);
				g.drawLine(10,16,10,11);
				g.drawLine(10,11,17,4);
				g.drawLine(17,3,15,1);
				g.drawLine(8,4,9,5);
				g.drawLine(7,8,5,13);
				g.setColor(c.getBackground().darker());
				g.drawLine(0,16,0,4);
				g.drawLine(0,4,7,4);
				g.drawLine(10,5,14,1);
				g.drawLine(8,8,10,10);
				g.drawLine(10,11,5,13);
			}

			g.setColor(oldCol);
			// Undoes the (x, y+1) translation, including the extra row.
			g.translate(-x,-(y+1));
		}

		public int getIconWidth() {  return 18;  }
		public int getIconHeight() { return 18; }
	}


	private static class DeleteNodeIcon extends EmptyModuloIcon {
		private static final long serialVersionUID = -4486529607513273447L;
		boolean enabled;

		public DeleteNodeIcon() {
			this(true);
		}

		public DeleteNodeIcon( boolean enabled) {
			super();
			this.enabled = enabled;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Color oldCol = g.getColor();
			// Uses the same sheet shift as EditNodeIcon, but the overlay is translated to (x, y)
			// with no extra row.
			if (enabled) super.paintIcon(c, g, x-1, y+4);
			g.translate(x,y);

			// Two crossing bands, each drawn from a dark orange stroke and a red stroke, laid over
			// the sheet.
			if (enabled) {
				g.setColor(Color.orange.darker());
				g.drawLine(5, 2, 13, 10);
				g.drawLine(4, 4, 11, 10);
				g.drawLine(4, 12, 15, 2);
				g.drawLine(5, 14, 12, 7);
				g.setColor(Color.red);
				g.drawLine(4, 13, 14, 4);
				g.drawLine(4, 14, 11, 7);
				g.drawLine(5, 3, 15, 13);
				g.drawLine(4, 3, 12, 10);
			} else {
				g.setColor(c.getBackground().brighter());
				g.drawLine(1,17,10,17); // bottom
				g.drawLine(10,17,10,9); // central
				g.drawLine(15,12,11,7);
				g.drawLine(11,7,15,1); // central high right
				g.drawLine(6,2,9,5);
				g.setColor(c.getBackground().darker());
				g.drawLine(0,17,0,5);
				g.drawLine(0,5,5,5); // high top
				g.drawLine(4,4,5,1);
				g.drawLine(10,8,12,10); // central
				g.drawLine(10,6,15,1); // central high right
			}

			g.setColor(oldCol);
			g.translate(-x,-y);
		}

		public int getIconWidth() { return 18; }
		public int getIconHeight() { return 18; }
	}


	private static class RestoreNodeIcon extends EmptyModuloIcon {
		private static final long serialVersionUID = -8647007793391966926L;
		boolean enabled;

		public RestoreNodeIcon() {
			this(true);
		}

		public RestoreNodeIcon( boolean enabled) {
			super();
			this.enabled = enabled;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Color oldCol = g.getColor();
			// Uses the same offsets as EditNodeIcon: the sheet at (x-1, y+4), the overlay at (x,
			// y+1).
			if (enabled) super.paintIcon(c, g, x-1, y+4);
			g.translate(x,y+1);

			// A dark gray outline is drawn first, then green strokes, then a final dark gray
			// segment on the bottom right; later strokes cover earlier ones where they meet.
			if (enabled) {
				g.setColor(Color.darkGray);
				g.drawLine(4,12,10,12); // bottom
				g.drawLine(10,12,5,7);
				g.drawLine(9,9,11,7); // top-right

				g.drawLine(11,7,13,7);
				g.drawLine(15,5,17,8); // right curve
				g.drawLine(17,9,15,14); // bottom

				g.setColor(Color.green);
				g.drawLine(4,7,8,11);
				g.drawLine(8,11,4,11); // bottom
				g.drawLine(4,11,4,8);
				g.fillRect(5,9,3,2);

				g.drawLine(7,8,11,5);
				g.drawLine(8,8,12,5); // top
				g.drawLine(8,9,10,7); // top-left
				g.drawLine(12,6,13,6);
				g.drawLine(13,5,15,8); // right curve
				g.drawLine(14,5,16,8); // right curve

				g.drawLine(13,14,15,9); // right curve
				g.drawLine(14,14,16,9); // right curve
				g.setColor(Color.darkGray);
				g.drawLine(15,14,13,14);
			} else {
				g.setColor(c.getBackground().brighter());
				g.drawLine(1,16,10,16); // bottom
				g.drawLine(10,16,10,8); // central
				g.drawLine(11,7,13,7);
				g.drawLine(13,14,15,14);
				g.drawLine(15,14,17,9);
				g.drawLine(17,8,15,5);
				g.drawLine(9,5,8,4);

				g.setColor(c.getBackground().darker());
				g.drawLine(0,16,0,4);
				g.drawLine(0,4,7,4); // high top
				g.drawLine(10,5,14,5);
				g.drawLine(13,13,14,9);
			}

			g.setColor(oldCol);
			g.translate(-x,-(y+1));
		}

		public int getIconWidth() { return 18; }
		public int getIconHeight() { return 18; }
	}


	private static class AddNewModuloIcon extends EmptyModuloIcon {
		private static final long serialVersionUID = -2000281157496909519L;
		boolean enabled;

		public AddNewModuloIcon() {
			this(true);
		}

		public AddNewModuloIcon( boolean enabled) {
			super();
			this.enabled = enabled;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Color oldCol = g.getColor();
			// The sheet is shifted further right, to (x+3, y+4), and the overlay goes to (x+2,
			// y+1), so the small white-and-yellow star in its 7 by 7 corner overlaps the sheet's
			// top-left.
			if (enabled) super.paintIcon(c, g, x+3, y+4);
			g.translate(x+2,y+1);

			if (enabled) {
				g.setColor(Color.white);
				g.drawLine(0,0,6,6);
				g.drawLine(6,0,0,6);
				g.setColor(Color.yellow);
				g.drawLine(3,0,3,6);
				g.drawLine(0,3,6,3);
			} else {
				g.setColor(c.getBackground().brighter());
				g.drawLine(3,16,11,16); // bottom
				g.drawLine(12,16,12,6);
				g.drawLine(12,6,10,4); // right-top-bottom

				g.drawLine(10,4,0,4); // top-right
				g.drawLine(1,6,6,1);
				g.drawLine(0,1,1,2);
				g.setColor(c.getBackground().darker());
				g.drawLine(9,4,5,3);
				g.drawLine(0,6,6,0);
				g.drawLine(0,0,2,2);
				g.drawLine(1,3,3,1);

				g.drawLine(2,6,2,16);
			}

			g.setColor(oldCol);
			g.translate(-(x+2),-(y+1));
		}

		public int getIconWidth() { return 18; }
		public int getIconHeight() { return 18; }
	}


	private static class WriteModuloIcon extends EmptyModuloIcon {
		private static final long serialVersionUID = 2363431493523319840L;
		boolean enabled;

		public WriteModuloIcon() {
			this(true);
		}

		public WriteModuloIcon( boolean enabled) {
			super();
			this.enabled = enabled;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.translate(x,y);
			Color oldCol = g.getColor();

			// Translating first means the sheet must be painted at 0,0; passing x and y again
			// would shift it twice.
			if (enabled) {
				// graphics is already translated
				super.paintIcon(c, g, 0, 0);

				// Four black text-like lines on the sheet: one short line at the top, then three
				// longer ones.
				g.setColor(Color.black);
				g.drawLine(4,3,6,3);
				g.drawLine(4,6,9,6);
				g.drawLine(4,8,9,8);
				g.drawLine(4,10,9,10);
			} else {
				// The disabled form draws only gray top/left edges and white bottom/right edges,
				// with no sheet fill.
				g.setColor(new Color(134,134,134));
				g.drawLine(2,2,2,14);
				g.drawLine(2,2,9,2); // top
				g.setColor(Color.white);
				g.drawLine(3,14,12,14); // bottom
				g.drawLine(12,14,12,5);; // right
				g.drawLine(10,2,12,4);
			}

			g.setColor(oldCol);
			g.translate(-x,-y);
		}

		public int getIconWidth() {  return 16;  }
		public int getIconHeight() { return 16; }
	}


	private static class ResetModuloIcon implements Icon, Serializable {
		private static final long serialVersionUID = -4945089010900111711L;
		/**
		 * Implements Icon directly, so the super() call in the constructor below reaches Object.
		 */
		boolean enabled;

		public ResetModuloIcon() {
			this(true);
		}

		public ResetModuloIcon(boolean enabled) {
			super();
			this.enabled = enabled;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.translate(x,y);
			Color oldCol = g.getColor();

			// Every stroke is a fixed color and position; strokes drawn later overwrite earlier
			// pixels where they cross.
			if (enabled) {
				g.setColor(new Color(255,192,152));				// arancio, orange, light

				g.drawLine(3,7,7,3);

				g.drawLine(8,2,11,1);

				g.drawLine(6,8,9,5);
				g.drawLine(6,9,10,5);

				g.setColor(new Color(255,175,175));				// red, brighter
				g.drawLine(10,2,11,2);
				g.drawLine(9,3,11,3);
				g.drawLine(10,3,10,4);

				g.setColor(Color.yellow);						// yellow
				g.drawLine(5,7,8,4);
				g.drawLine(5,8,9,4);

				g.setColor(new Color(150,98,0));					// dark orange
				g.drawLine(0,11,2,13);
				g.drawLine(3,13,11,5);

				g.setColor(new Color(220,146,0));				// cinnamon (darker arancio)
				g.drawLine(0,10,2,8);
				g.drawLine(11,5,12,2);

				g.setColor(new Color(240,0,0));					// intermediate red
				g.drawLine(1,10,2,10);
				g.drawLine(1,11,3,11);
				g.drawLine(2,12,3,12);

				g.setColor(new Color(128,128,128));				// dark gray
				g.drawLine(2,9,4,11);
				g.drawLine(4,8,5,9);
				g.drawLine(13,0,13,0);

				g.setColor(new Color(192,192,192));				// light gray
				g.drawLine(3,9,4,10);
				g.drawLine(3,8,5,10);
				g.drawLine(12,0,13,1);
				g.setColor(Color.black);
				g.drawLine(12,1,12,1);

				g.setColor(Color.white);
				g.drawLine(4,7,8,3);
				g.drawLine(0,12,3,15);
				g.drawLine(3,14,4,15);
				g.drawLine(4,14,5,15);
				g.drawLine(4,13,6,15);
				g.drawLine(5,13,7,15);
				g.drawLine(5,12,8,15);
			} else {
				g.setColor(new Color(134,134,134));
				g.drawLine(0,10,7,3);

				g.drawLine(8,2,11,1); // straight, top
				g.drawLine(12,1,13,0); // slanted, top
				g.drawLine(8,3,10,5); // slanted, top

				g.drawLine(3,9,4,10);
				g.setColor(Color.white);
				g.drawLine(0,11,2,13); // slanted, bottom
				g.drawLine(3,13,10,6);
				g.drawLine(11,5,12,2);

				g.drawLine(3,8,5,10);
			}

			g.setColor(oldCol);
			g.translate(-x,-y);
		}

		public int getIconWidth() {  return 16;  }
		public int getIconHeight() { return 16; }
	}


	private static class EuroIcon implements Icon, Serializable {
		private static final long serialVersionUID = -2324021724124920855L;
		boolean enabled;

		public EuroIcon() {
			this(true);
		}

		public EuroIcon(boolean enabled) {
			this.enabled = enabled;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.translate(x,y);
			Color oldCol = g.getColor();

			// The enabled symbol is built from yellow rows, then a gold shade along the bottom and
			// inner curve, then a lighter highlight on the upper left.
			if (enabled) {
				g.setColor(Color.yellow);
				g.drawLine(6,2,11,2);
				g.drawLine(5,3,11,3);
				g.drawLine(4,4,5,4);
				g.drawLine(4,5,5,5);
				g.drawLine(3,6,10,6);
				g.drawLine(3,7,5,7);
				g.drawLine(3,8,10,8);
				g.drawLine(3,9,5,9);
				g.drawLine(4,10,5,10);
				g.drawLine(5,11,6,11);
				g.drawLine(11,11,11,11);
				g.drawLine(6,12,11,12);
				g.drawLine(7,13,11,13);

				g.setColor(new Color(255,198,107));			// orange/gold
				g.drawLine(3,10,7,14);
				g.drawLine(7,14,11,14);

				g.drawLine(6,4,7,3);
				g.drawLine(8,3,9,3);
				g.drawLine(10,3,11,4);

				g.setColor(new Color(255,226,177));
				g.drawLine(2,8,2,8);
				g.drawLine(2,6,6,1);

				g.drawLine(6,1,11,1);
			} else {
				// The disabled form is etched: gray strokes for shadowed edges, then white strokes
				// for the highlighted ones.
				g.setColor(new Color(134,134,134));
				g.drawLine(6,1,11,1);
				g.drawLine(5,2,2,6);
				g.drawLine(2,7,3,9);
				g.drawLine(3,10,6,13);
				g.drawLine(5,9,6,11);
				g.drawLine(7,12,10,12);
				g.drawLine(5,5,6,4);
				g.drawLine(5,6,10,6);
				g.setColor(Color.white);
				g.drawLine(11,2,11,4);
				g.drawLine(7,3,10,3);
				g.drawLine(10,7,10,8);
				g.drawLine(5,8,10,8);
				g.drawLine(11,11,11,14);
				g.drawLine(7,14,10,14);
			}

			g.setColor(oldCol);
			g.translate(-x,-y);
		}

		public int getIconWidth() {  return 16;  }
		public int getIconHeight() { return 16; }
	}


	public static class CalculatorIcon implements Icon, Serializable {
		private static final long serialVersionUID = -7375442155826093070L;
		/**
		 * A fixed body shade, not taken from the constructor, used for the body lines and, made
		 * brighter, for the inner edge.
		 */
		Color col = new Color(177,226,255);
		boolean enabled;

		public CalculatorIcon() {
			this(true);
		}

		public CalculatorIcon(boolean enabled) {
			this.enabled = enabled;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.translate(x,y);
			Color oldCol = g.getColor();

			// Order matters, because later strokes overwrite earlier ones. For example, the body
			// line at y 10 drawn near the end repaints the black dot columns at x 7 and 9 on that
			// row.
			if (enabled) {
				g.setColor(Color.black);
				g.drawLine(4,14,11,14); // bottom
				g.drawLine(12,2,12,13); // right
				g.drawLine(5,3,10,3);
				g.drawLine(5,3,5,11); // left

				g.drawLine(7,9,7,11); // left dots
				g.drawLine(9,7,9,11); // right dots

				g.setColor(Color.white);
				g.drawLine(6,4,9,4); // wipe area
				g.drawLine(6,9,6,11);
				g.drawLine(7,7,7,7);
				g.drawLine(10,9,10,11); // dots
				g.drawLine(8,9,8,11);

				g.setColor(new Color(192,192,192));
				g.drawLine(6,5,10,5);
				g.drawLine(10,4,10,5);
				g.drawLine(6,7,6,7);

				g.setColor(Color.green);
				g.drawLine(8,7,8,7);

				g.setColor(Color.red);
				g.drawLine(10,7,10,7);

				g.setColor(col);
				g.drawLine(4,1,11,1); // top
				g.drawLine(3,2,3,13); // left
				g.drawLine(3,6,11,6); // middle
				g.drawLine(3,10,11,10);
				g.drawLine(3,12,11,12);
				g.drawLine(3,13,11,13); // bottom
				g.drawLine(11,2,11,13); // line
				g.drawLine(3,8,11,8); // middle

				g.setColor(col.brighter());
				g.drawLine(4,2,10,2); // smooth edge
				g.drawLine(4,2,4,12); // smooth edge
			} else {
				// The disabled form uses white and mid-gray pixels only, an etched outline with
				// dotted key positions.
				g.setColor(Color.white);
				g.drawLine(4,14,11,14); // bottom
				g.drawLine(12,2,12,13);; // right
				g.drawLine(6,5,10,5);
				g.drawLine(10,4,10,5);

				g.drawLine(5,9,10,9); // middle
				g.drawLine(5,11,10,11);
				g.drawLine(6,7,6,7);
				g.drawLine(9,7,9,7);

				g.setColor(new Color(128,128,128));
				g.drawLine(4,1,11,1);
				g.drawLine(3,2,3,13);;
				g.drawLine(5,3,10,3);
				g.drawLine(5,3,5,5);
				g.drawLine(5,7,5,7);
				g.drawLine(8,7,8,7);

				g.drawLine(5,9,5,9);
				g.drawLine(7,9,7,9);
				g.drawLine(9,9,9,9);
				g.drawLine(5,11,5,11);
				g.drawLine(7,11,7,11);
				g.drawLine(9,11,9,11);
			}

			g.setColor(oldCol);
			g.translate(-x,-y);
		}

		public int getIconWidth() {  return 16;  }
		public int getIconHeight() { return 16; }
	}


	private static class PencilIcon implements Icon, Serializable {
		private static final long serialVersionUID = -3870832579026436338L;
		Color col;

		/**
		 * A pencil alone, with no sheet behind it, drawn within the top-left 14 by 14 pixels.
		 */
		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.translate(x,y);
			Color oldCol = g.getColor();

			g.setColor(new Color(255,192,152));					// orange/gold
			g.drawLine(2, 10, 11, 1); // central, brighter
			g.drawLine(2, 10, 2, 12); // counterpoint (top)
			g.drawLine(2, 12, 3, 12); // counterpoint (side)
			g.setColor(new Color(255,166,106));					// darker orange/gold
			g.drawLine(4, 12, 13, 3);
			g.setColor(Color.white);
			g.drawLine(3, 10, 11, 2); // central, brightest
			g.setColor(Color.yellow);
			g.drawLine(3, 11, 12, 2); // central, darker
			g.drawLine(4, 11, 12, 3);
			g.setColor(Color.red);
			g.drawLine(12, 1, 13, 2);
			
			g.setColor(new Color(210,210,210));					// lighter gray
			g.drawLine(1, 12, 2, 13); // small external drawing, darker
			g.setColor(new Color(88,88,88));					// darker gray
			g.drawLine(1,13,1,13); // tip, external drawing
			

			g.setColor(oldCol);
			g.translate(-x,-y);
		}

		public int getIconWidth() {  return 16;  }
		public int getIconHeight() { return 16; }
	}


	private static class RiepilogoIcon extends EmptyModuloIcon {
		private static final long serialVersionUID = 8558466365335257811L;

		private RiepilogoIcon() {}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			// paint the empty modulo
			super.paintIcon(c, g, x, y);

			// paint marks
			g.translate(x,y);
			Color oldCol = g.getColor();
			g.setColor(Color.black);
			// Rows at y 4, 6, 8 and 10. The first row is black; the color switches to blue after
			// each pass, so rows 6, 8 and 10 are blue.
			for (int i=4; i<11; i+=2) {
				g.drawLine(3,i,4,i);
				g.drawLine(6,i,6,i);
				g.drawLine(8,i,9,i);
				g.setColor(Color.blue);
			}
			g.setColor(oldCol);
			g.translate(-x,-y);
		}
	}



	// ===================================================================
	//
	// Icon general factories
	//
	// ===================================================================

	public static void addPopupMenuBorder(JMenu menu, int shadowHeight) {
		// The popup is made non-opaque so the corners beside the shadow are not filled with its
		// background.
		menu.getPopupMenu().setOpaque(false);
		menu.getPopupMenu().setBorder(new PopupMenuBorder( shadowHeight));
	}

	public static void addPopupMenuBorder(JPopupMenu popmenu, int shadowHeight) {
		// Same setup for a stand-alone popup menu.
		popmenu.setOpaque(false);
		popmenu.setBorder(new PopupMenuBorder( shadowHeight));
	}

	public static Icon createAddNewModuloIcon() {
		// Icons with an enabled flag are built fresh on every call instead of being cached.
		return new AddNewModuloIcon();
	}

	public static Icon createAddNewModuloIcon( boolean enabled) {
		return new AddNewModuloIcon(enabled);
	}

	public static Icon createAvailableIcon() {
		// Cached: each call returns the same instance after the first.
		if (iconCache[ICON_MOD_AVAILABLE] == null) iconCache[ICON_MOD_AVAILABLE] = new AvailableIcon();
		return iconCache[ICON_MOD_AVAILABLE];
	}

	public static Icon createCalculatorIcon() {
		return new CalculatorIcon();
	}

	public static Icon createCalculatorIcon( boolean enabled) {
		return new CalculatorIcon(enabled);
	}

	public static Icon createDeleteNodeIcon() {
		return new DeleteNodeIcon();
	}

	public static Icon createDeleteNodeIcon( boolean enabled) {
		return new DeleteNodeIcon(enabled);
	}

	public static Icon createEditingModuloIcon() {
		if (iconCache[ICON_MOD_EDITING] == null) iconCache[ICON_MOD_EDITING] = new EditingModuloIcon();
		return iconCache[ICON_MOD_EDITING];
	}

	public static Icon createEditNodeIcon() {
		return new EditNodeIcon();
	}

	public static Icon createEditNodeIcon( boolean enabled) {
		return new EditNodeIcon(enabled);
	}

	public static Icon createEmptyModuloIcon() {
		// The shared empty sheet is built through the two-argument constructor.
		if (iconCache[ICON_MOD_EMPTY] == null) iconCache[ICON_MOD_EMPTY] = new EmptyModuloIcon(null, null);
		return iconCache[ICON_MOD_EMPTY];
	}

	public static Icon createEuroIcon() {
		return new EuroIcon();
	}

	public static Icon createEuroIcon( boolean enabled) {
		return new EuroIcon(enabled);
	}

	public static Icon createExitIcon( Color col) {              // ExitIcon
		// Only the state-driven form, with null color, is cached; each colored request gets its
		// own new icon.
		if (col == null) {
			if (iconCache[ICON_BUT_EXIT] == null) iconCache[ICON_BUT_EXIT] = new ExitIcon(null);
			return iconCache[ICON_BUT_EXIT];
		} else return new ExitIcon(col);
	}

	public static Icon createFilledModuloIcon() {
		if (iconCache[ICON_MOD_FILLED] == null) iconCache[ICON_MOD_FILLED] = new FilledModuloIcon();
		return iconCache[ICON_MOD_FILLED];
	}

	public static Icon createFolderClosedIcon(Color col) {
		// The slot holds only the last requested color. An equal color returns the cached
		// instance, while a different one replaces it, and earlier callers keep the icon they
		// already hold.
		if ((iconCache[ICON_FOLDER_CLOSED] == null) ||
			((iconCache[ICON_FOLDER_CLOSED]!= null) && (!((FolderClosedIcon)iconCache[ICON_FOLDER_CLOSED]).col.equals(col))))
			iconCache[ICON_FOLDER_CLOSED] = new FolderClosedIcon(col);
		return iconCache[ICON_FOLDER_CLOSED];
	}

	public static Icon createFolderOpenIcon(Color col) {
		if ((iconCache[ICON_FOLDER_OPEN] == null) ||
			((iconCache[ICON_FOLDER_OPEN]!= null) && (!((FolderOpenIcon)iconCache[ICON_FOLDER_OPEN]).col.equals(col))))
			iconCache[ICON_FOLDER_OPEN] = new FolderOpenIcon(col);
		return iconCache[ICON_FOLDER_OPEN];
	}

	public static Icon createFolderGhostIcon() {
		if (iconCache[ICON_FOLDER_GHOST] == null) iconCache[ICON_FOLDER_GHOST] = new FolderGhostIcon();
		return iconCache[ICON_FOLDER_GHOST];
	}

	public static Icon createFolderUnavailableIcon(Color col, boolean open) {
		// Open and closed shapes use separate slots, and each slot is replaced when the color
		// changes, as in createFolderClosedIcon.
		int iconIndex = open ? ICON_FOLDER_OPEN_UNAVAIL : ICON_FOLDER_CLOSED_UNAVAIL;
		if ((iconCache[iconIndex] == null) ||
			((iconCache[iconIndex]!= null) && (!((FolderUnavailableIcon)iconCache[iconIndex]).col.equals(col))))
			iconCache[iconIndex] = new FolderUnavailableIcon(col, open);
		return iconCache[iconIndex];
	}

	public static Icon createFolderAvailableIcon(Color col, boolean open) {
		int iconIndex = open ? ICON_FOLDER_OPEN_AVAIL : ICON_FOLDER_CLOSED_AVAIL;
		if ((iconCache[iconIndex] == null) ||
			((iconCache[iconIndex]!= null) && (!((FolderAvailableIcon)iconCache[iconIndex]).col.equals(col))))
			iconCache[iconIndex] = new FolderAvailableIcon(col, open);
		return iconCache[iconIndex];
	}

	public static Icon createGhostModuloIcon() {
		if (iconCache[ICON_MOD_GHOST] == null) iconCache[ICON_MOD_GHOST] = new GhostModuloIcon();
		return iconCache[ICON_MOD_GHOST];
	}

	public static Icon createInvalidModuloIcon() {
		if (iconCache[ICON_MOD_INVALID] == null) iconCache[ICON_MOD_INVALID] = new InvalidModuloIcon();
		return iconCache[ICON_MOD_INVALID];
	}

	public static LightBorder createLightGrayBorder(boolean raised) {
		// Takes its color from the look and feel's "control" entry at call time.
		return new LightBorder( raised, UIManager.getColor("control"));
	}

	public static MenuItemUI createMenuUI() {
		// A new menu UI on each call; it stores no state of its own, so sharing one would also
		// work.
		return new UIFactory.FadeMenuUI();
	}

	public static Icon createNextArrow(Color col) {
		if (col == null) {
			if (iconCache[ICON_BUT_NXTARROW] == null) iconCache[ICON_BUT_NXTARROW] = new NextArrow(null);
			return iconCache[ICON_BUT_NXTARROW];
		} else return new NextArrow(col);
	}

	public static Icon createPencilIcon() {
		return new PencilIcon();
	}

	public static Icon createPreviousArrow(Color col) {
		if (col == null) {
			if (iconCache[ICON_BUT_PRVARROW] == null) iconCache[ICON_BUT_PRVARROW] = new PreviousArrow(null);
			return iconCache[ICON_BUT_PRVARROW];
		} else return new PreviousArrow(col);
	}

	public static Icon createResetModuloIcon() {
		return new ResetModuloIcon();
	}

	public static Icon createResetModuloIcon( boolean enabled) {
		return new ResetModuloIcon(enabled);
	}

	public static Icon createRestoreNodeIcon() {
		return new RestoreNodeIcon();
	}

	public static Icon createRestoreNodeIcon( boolean enabled) {
		return new RestoreNodeIcon(enabled);
	}

	public static Icon createRiepilogoIcon() {
		if (iconCache[ICON_MOD_RIEPILOGO] == null) iconCache[ICON_MOD_RIEPILOGO] = new RiepilogoIcon();
		return iconCache[ICON_MOD_RIEPILOGO];
	}

	public static Icon createRiepilogoIcon( boolean enabled) {
		// Disabled requests get a new disabled WriteModuloIcon rather than a summary icon.
		if (enabled) return createRiepilogoIcon();
		else return new WriteModuloIcon( enabled);
	}

	public static Icon createShowDateEditorIcon(boolean pressed) {
		// The two pressed states map to two slots, so each keeps its own fixed offset.
		int iconConstant = pressed ? ICON_BUT_DATEDOWN : ICON_BUT_DATEUP;
		if (iconCache[iconConstant] == null) iconCache[iconConstant] = new ShowDateEditorIcon( pressed);
		return iconCache[iconConstant];
	}

	public static CustomSplitBorder createSplitBorder(Color bgcolor) {
		// A new border for each call, tied to the given background color.
		return new CustomSplitBorder(bgcolor);
	}

	public static Icon createTextIcon(String txt, Component c) {
		// The component is needed now because TextIcon reads its font metrics in the constructor.
		return new TextIcon(txt, c);
	}

	public static Icon createTwoRowsTextIcon(String txt1, String txt2, int fontSize) {
		return new TwoRowsTextIcon(txt1, txt2, fontSize);
	}

	public static Icon createUnavailableIcon() {
		if (iconCache[ICON_MOD_UNAVAILABLE] == null) iconCache[ICON_MOD_UNAVAILABLE] = new UnavailableIcon();
		return iconCache[ICON_MOD_UNAVAILABLE];
	}

	public static Icon createWriteModuloIcon() {
		return new WriteModuloIcon();
	}

	public static Icon createWriteModuloIcon( boolean enabled) {
		return new WriteModuloIcon(enabled);
	}



	// ===================================================================
	//
	// General-purpose graphics methods
	//
	// ===================================================================

	public static JSeparator getMenuSeparator() {
		// The separator gets the shared fade UI, so its preferred height is 8 and it paints a top
		// fade.
		JSeparator menuSeparator = new JSeparator();
		menuSeparator.setUI((SeparatorUI)FadeSeparatorUI.createUI(menuSeparator));
		return menuSeparator;
	}

	/** paint a border for a separator */
	public static void paintFadeBorder(Graphics g, Color bgcolor, boolean horizontal, int x, int y, Dimension s, boolean raised, int phaseType, boolean smoothEdge) {
		// FADE_FULL splits the height with integer division before conversion, so a height of 9
		// gives mid 4.0; the other types use the full height, so each half loop spans every row.
		float mid = (phaseType == FadeSeparatorUI.FADE_FULL) ? s.height/2 : (float)s.height;
		int offsy = 0;
		// The top half starts from a brighter shade when raised, or a darker one when sunken.
		// offsy records where the bottom half begins when both halves run.
		if ((phaseType == FadeSeparatorUI.FADE_FULL) || (phaseType == FadeSeparatorUI.FADE_TOP)) {
			offsy = (int)mid;
			g.setColor(raised ? bgcolor.brighter() : bgcolor.darker());
			for (int i=0; i<mid; i++) {
				// Each row passes the previous row's color and the background to DialogBox.blend
				// with weight (mid-i)/2. With mid 8 the weights run 4.0, 3.5 and so on down to
				// 0.5.
				g.setColor( DialogBox.blend( g.getColor(), bgcolor, (mid-i)/2 ));
				g.drawLine(x,y+i,x+s.width,y+i);
				// On the third row the edge line at y is redrawn in the current color.
				if (smoothEdge && (i==2)) g.drawLine(x,y,x+s.width,y);
			}
		}
		// The bottom half starts from the shade opposite to the top half, so the two halves bevel
		// in opposite directions.
		if ((phaseType == FadeSeparatorUI.FADE_FULL) || (phaseType == FadeSeparatorUI.FADE_BOTTOM)) {
			g.setColor(raised ? bgcolor.darker() : bgcolor.brighter());
			for (int i=0; i<mid; i++) {
				g.setColor( DialogBox.blend( g.getColor(), bgcolor, (mid-i)/2 ));
				// Rows are filled from the bottom edge upward. For FADE_FULL with height 8, mid
				// and offsy are both 4, so i 0 draws row y+7 and i 3 draws row y+4. For
				// FADE_BOTTOM with height 15, offsy is 0 and rows run from y+14 up to y.
				g.drawLine(x,y+(int)(mid-i+offsy)-1,x+s.width,y+(int)(mid-i+offsy)-1);
				// As in the top half, the third row redraws the outer edge, here the last row at
				// y+height-1.
				if (smoothEdge && (i==2)) g.drawLine(x,y+s.height-1,x+s.width,y+s.height-1);
			}
		}
	}


	// paint a border for a panel
	public static void paintFadeBorder(Graphics g, Color bgcolor, boolean horizontal, Dimension s, boolean raised, int phaseType, boolean smoothEdge) {
		// Shorthand for fading a panel-sized area whose origin is 0,0.
		paintFadeBorder( g, bgcolor, horizontal, 0, 0, s, raised, phaseType, smoothEdge);
	}

}
