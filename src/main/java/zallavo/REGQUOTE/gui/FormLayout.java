package zallavo.REGQUOTE.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A form-based layout manager. The form always uses its preferred height, since
 * size of form contents (dimension of components) cannot be increased or
 * reduced. Incidentally the form can be positioned (centered) vertically.
 * 
 */
public class FormLayout implements LayoutManager, Serializable {

	private static final long serialVersionUID = -4925924946440979403L;
	protected int formHeight;
	protected int formWidth;
	/**
	 * Each marker ends a row after the component at its index. An index of -1 adds space above the
	 * first row. Several markers with the same index add blank rows, and the do-while loops only
	 * find them if they sit next to each other in this vector.
	 */
	protected Vector<LineMarker> lineMarkers = new Vector<LineMarker>();
	protected Vector<Spacing> spacings = new Vector<Spacing>();
	/**
	 * A component with no entry here is laid out 4 pixels wide.
	 */
	protected Hashtable<Component, FLSize> compWidths = new Hashtable<Component, FLSize>();
	protected boolean isCentered;
	protected int hgap;
	protected int vgap;

	/**
	 * Marks the end of a row after the component at the given index.
	 */
	public static class LineMarker {

		public int gapMask;

		public int index;

		public LineMarker(int lmgapMask, int lmindex) {
			gapMask = lmgapMask;
			index = lmindex;
		}

		/**
		 * The mask of a marker controls the row that follows it: whether that row's components are
		 * spaced by hgap, and whether a vgap follows that row.
		 */
		public boolean letsHGap() {
			if ((gapMask & H_GAP) == H_GAP)
				return true;
			return false;
		}

		public boolean letsVGap() {
			if ((gapMask & V_GAP) == V_GAP)
				return true;
			return false;
		}
	}

	/**
	 * Horizontal space inserted after the component at the given index.
	 */
	public static class Spacing {
		public int index;
		public FLSize percSize;

		public Spacing(int index, FLSize percSize) {
			this.index = index;
			this.percSize = percSize;
		}
	}

	/**
	 * Width in pixels or in percent of the available row width.
	 */
	public static class FLSize {

		public int width;

		public boolean isPercent;

		public FLSize(int width, boolean isPercent) {
			this.width = width;
			this.isPercent = isPercent;
		}
	}

	public final static int NO_GAPS = 0;
	public final static int H_GAP = 1;
	public final static int V_GAP = 1 << 1;
	public final static int BOTH_GAPS = H_GAP | V_GAP;

	public FormLayout() {
		this(true, 5, 5);
	}
	public FormLayout(int hgap, int vgap) {
		this(true, hgap, vgap);
	}

	public FormLayout(boolean isCentered, int hgap, int vgap) {
		super();
		this.isCentered = isCentered;
		this.hgap = hgap;
		this.vgap = vgap;
	}

	/**
	 * Container.add(comp, "20%") reaches this method because this class is a plain LayoutManager.
	 * A plain add(comp) stores nothing, so the width falls back to 4 pixels.
	 */
	public void addLayoutComponent(String widthInRow, Component comp) {
		compWidths.put(comp, parseSize(widthInRow));
	}

	/**
	 * Keeps each visible component's x and puts it in the vertical middle of the row height. The
	 * loop touches indices rowStart to rowEnd - 1.
	 */
	private void centerCompsVerticallyInRow(Container target, int y, int width,
			int height, int rowStart, int rowEnd, boolean lethgap) {
		synchronized (target.getTreeLock()) {
			for (int i = rowStart - 1; i < rowEnd; i++) {
				if(i>rowStart - 1) {
					Component m = target.getComponent(i);
					if (m.isVisible()) {
						m.setLocation(m.getLocation().x, y
								+ (height - m.getSize().height) / 2);
					}
				}
			}
		}
	}

	/**
	 * Returns the top origin that centers the form vertically, never less
	 * than <code>startingY</code>.
	 */
	public int evalFormTopOrigin(Container target, int startingY) {
		// This must follow the same row and gap rules as layoutContainer, or the centred form
		// would be offset from the laid-out one.
		int newY = startingY;
		int nmembers = target.getComponentCount();
		int rowh = 0;
		boolean letVgap = true;
		int lm = indexOfLineMarkerAt(-1);
		if (lm > -1) {
			do {
				newY += getVgap();
				letVgap = getLineMarkerAt(lm).letsVGap();
				lm++;
			} while ((lm < lineMarkers.size())
					&& (getLineMarkerAt(lm).index == -1));
		}
		
		final int valid = 2;
		final int tooInvalid = 1;
		final int notValid = 0;
		
		// A row whose components are all hidden stays tooInvalid, so it adds its height (0) but no
		// vgap. One visible component makes the row valid.
		int lineState = notValid; //0 INVALID, 1=valid but too invalid, 2 valid
		for (int i = 0; i < nmembers; i++) {
			Component m = target.getComponent(i);
			if (m.isVisible()) {
				lineState = valid; /* line is valid, it has to be considered for all the calculations */
				rowh = Math.max(rowh, m.getPreferredSize().height);					
			}
			else if(lineState == notValid){
				lineState = tooInvalid; /* the row starts with hidden components: 
				no vertical gap is added for it */
			}
			
			lm = indexOfLineMarkerAt(i);
			if (lm > -1) {
				do {
					newY += rowh
							+ ((letVgap && lineState != tooInvalid) ? getVgap() : 0);
					letVgap = getLineMarkerAt(lm).letsVGap();
					
					if(i < nmembers -1)
						rowh=0; //the last row height is kept for the total
					lm++;
				} while ((lm < lineMarkers.size())
						&& (getLineMarkerAt(lm).index == i));
				lineState = notValid;
			}
		}
		int formH = newY + rowh;		
		// Example: container 300 high, form 200 high gives 50. A form taller than the container
		// gives a negative value, and startingY is used instead.
		int formY = (target.getSize().height - formH) / 2;
		return Math.max(startingY, formY);
	}

	/**
	 * Percent widths are taken from maxwidth, minus one hgap when a gap follows. Example: "50%" of
	 * 300 with hgap 5 gives 150 - 5 = 145. Pixel widths are used as given. A null size gives 4
	 * pixels.
	 */
	private float evalSize(FLSize sizeForm, int maxwidth, boolean letHgap) {
		float pixelValue = 4;
		if (sizeForm != null) {
			if (sizeForm.isPercent) {
				pixelValue = sizeForm.width * maxwidth / 100f;
				if (letHgap)
					pixelValue -= getHgap();
			} else
				pixelValue = sizeForm.width;
		}
		return pixelValue;
	}

	public int getHgap() {
		return hgap;
	}

	public LineMarker getLineMarkerAt(int index) {
		return lineMarkers.elementAt(index);
	}

	public Spacing getSpacingAt(int index) {
		return spacings.elementAt(index);
	}

	public int getVgap() {
		return vgap;
	}

	protected FLSize getWidthInRowFor(Component comp) {
		return compWidths.get(comp);
	}

	protected int indexOfLineMarkerAt(int compIndex) {
		for (int i = 0; i < lineMarkers.size(); i++) {
			if (lineMarkers.elementAt(i).index == compIndex)
				return i;
		}
		return -1;
	}

	protected int indexOfSpacingAt(int compIndex) {
		for (int i = 0; i < spacings.size(); i++) {
			if (spacings.elementAt(i).index == compIndex)
				return i;
		}
		return -1;
	}

	public void insertLineMarker(Container cont) {
		insertLineMarker(cont, BOTH_GAPS);
	}

	public void insertLineMarker(Container cont, int gapMask) {
		// Call this after adding the row's last component. On an empty container the index is -1,
		// which adds space above the first row.
		int ind = cont.getComponentCount() - 1;
		lineMarkers.addElement(new LineMarker(gapMask, ind));
	}

	public void insertSpacing(Container cont, String percWidth) {
		int ind = cont.getComponentCount() - 1;
		spacings.addElement(new Spacing(ind, parseSize(percWidth)));
	}

	/**
	 * Lays out the container in the specified panel.
	 * 
	 * @param target
	 *            the specified component being laid out.
	 * @see Container
	 */
	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			// One hgap is reserved so that a "100%" component fits. Example: width 310, no insets,
			// hgap 5: maxwidth 305, the component gets 300 and runs from x 5 to 305.
			int maxwidth = target.getSize().width
					- (insets.left + insets.right + getHgap());
			int nmembers = target.getComponentCount();

			float x = insets.left + getHgap();
			int y = insets.top + getVgap();
			int rowh = 0;
			int start = 0;
			boolean letHgap = true;
			boolean letVgap = true;
			int lm = indexOfLineMarkerAt(-1);
			int topOffset = 0;
			if (isCentered) {
				topOffset = evalFormTopOrigin(target, y) - y;
				y += topOffset;
			}
			if (lm > -1) {
				do {
					y += getVgap();
					letHgap = getLineMarkerAt(lm).letsHGap();
					letVgap = getLineMarkerAt(lm).letsVGap();
					lm++;
				} while ((lm < lineMarkers.size())
						&& (getLineMarkerAt(lm).index == -1));
			}
			x = addSpacingsAt(-1, x, maxwidth, letHgap);
			
			final int valid = 2;
			final int tooInvalid = 1;
			final int notValid = 0;
			
			int lineState = notValid; //0 INVALID, 1=valid but too invalid, 2 valid
			for (int i = 0; i < nmembers; i++) {
				Component m = target.getComponent(i);
				lm = indexOfLineMarkerAt(i);
				if (m.isVisible()) {
					lineState = valid;
					Dimension d = m.getPreferredSize();
					float tmpwidth = evalSize(getWidthInRowFor(m), maxwidth,
							(letHgap || (lm > -1)));
					d.width = (int) tmpwidth;
					// The height stays at the preferred height. Only the width comes from the form
					// size.
					m.setSize(d.width, d.height);
					// y is left as it is here and set by centerCompsVerticallyInRow when the row
					// is closed.
					m.setLocation((int) x, m.getLocation().y);
					x += tmpwidth;
					if (letHgap)
						x += getHgap();
					rowh = Math.max(rowh, d.height);
					// formWidth only grows across layouts. It is never reset, so the preferred
					// width does not shrink.
					formWidth = Math.max(formWidth, (int) x);
				} else if(lineState == notValid){
					lineState = tooInvalid;
				}
				if (lm > -1) {
					centerCompsVerticallyInRow(target, y, maxwidth, rowh,
							start, i + 1, letHgap);
					x = insets.left + getHgap();
					start = i + 1;
					do {
						y += rowh;
						if(letVgap && lineState != tooInvalid)
							y += getVgap();
						letHgap = getLineMarkerAt(lm).letsHGap();
						letVgap = getLineMarkerAt(lm).letsVGap();
						
						if(i < nmembers -1)
							rowh=0; //the last row height is kept for the form height
						lm++;
					} while ((lm < lineMarkers.size())
							&& (getLineMarkerAt(lm).index == i));
					lineState = notValid;
				}
				// Spacings are applied after the row-end handling. A spacing at the same index as
				// a marker therefore indents the next row, because x has already been reset.
				x = addSpacingsAt(i, x, maxwidth, letHgap);
			}
			// The last row may have no closing marker, but it still needs vertical centring.
			if (start != nmembers)
				centerCompsVerticallyInRow(target, y, maxwidth, rowh, start,
						nmembers, letHgap);
			// formHeight is only known after a layout pass. preferredLayoutSize reports 0 until
			// then.
			formHeight = y - topOffset + rowh + (letVgap ? getVgap() : 0);
		}
		// The preferred size depends on the values computed above, so the container is marked
		// invalid and its size is asked for again.
		target.invalidate();
	}

	/**
	 * Determines the minimum size of the <code>target</code> container using
	 * this layout manager.
	 * 
	 * <p>
	 * This method is called when a container calls its <code>getMinimumSize
	 * </code> method. Most applications do not call this method directly.
	 * @param target
	 *            the container in which to do the layout.
	 * @return the minimum dimensions to lay out the subcomponents of the
	 *         specified container.
	 * @see java.awt.Container
	 * @see FormLayout#preferredLayoutSize
	 * @see java.awt.Container#getMinimumSize
	 */
	public Dimension minimumLayoutSize(Container target) {
		return preferredLayoutSize(target);
	}

	/**
	 * Parses a size such as "20" (pixels) or "20%" (percent of the row width).
	 */
	private FLSize parseSize(String sizeForm) {
		// A null size gives a 4-pixel default. "20%" gives 20 percent. Any text Integer.parseInt
		// rejects raises a RuntimeException.
		FLSize flsize = new FLSize(4, false);
		if (sizeForm != null) {
			try {
				if (sizeForm.endsWith("%")) {
					flsize.width = Integer.parseInt(sizeForm.substring(0,
							sizeForm.length() - 1));
					flsize.isPercent = true;
				} else {
					flsize.width = Integer.parseInt(sizeForm);
				}
			} catch (Exception e) {
				throw new RuntimeException(
						"Invalid Size-in-Form value: \"" + sizeForm + "\"  (e.g. \"20\" or \"20%\")");
			}
		}
		return flsize;
	}

	/**
	 * Determines the preferred size of the <code>target</code> container using
	 * this layout manager, based on the components' sizes in the container.
	 * @param target
	 *            the container in which to do the layout.
	 * @return the preferred dimensions to lay out the subcomponents of the
	 *         specified container.
	 * @see java.awt.Container
	 * @see FormLayout#minimumLayoutSize
	 * @see java.awt.Container#getPreferredSize
	 */
	public Dimension preferredLayoutSize(Container target) {
		// This reports the width and height from the last layoutContainer call, not from the
		// components' current sizes.
		return new Dimension(formWidth + getHgap() * 2, formHeight);
	}

	/**
	 * Adds to x the spacings inserted after component compIndex (-1: before the first), each
	 * followed by one hgap when letHgap.
	 */
	private float addSpacingsAt(int compIndex, float x, int maxwidth, boolean letHgap) {
		int sp = indexOfSpacingAt(compIndex);
		if (sp > -1) {
			do {
				x += evalSize(getSpacingAt(sp).percSize, maxwidth,
						letHgap);
				if (letHgap)
					x += getHgap();
				sp++;
			} while ((sp < spacings.size())
					&& (getSpacingAt(sp).index == compIndex));
		}
		return x;
	}

	/**
	 * Removes the specified component from the layout.
	 * @param comp
	 *            the component to be removed.
	 */
	public void removeLayoutComponent(Component comp) {
		compWidths.remove(comp);
		Container parent = comp.getParent();
		int idx = -1;
		if (parent != null) {
			for (int i = 0; i < parent.getComponentCount(); i++) {
				if (parent.getComponent(i) == comp) {
					idx = i;
					break;
				}
			}
		}
		if (idx < 0)
			return;
		for (int i = 0; i < lineMarkers.size(); i++) {
			if (lineMarkers.elementAt(i).index >= idx)
				lineMarkers.elementAt(i).index--;
		}
		for (int i = 0; i < spacings.size(); i++) {
			if (spacings.elementAt(i).index >= idx)
				spacings.elementAt(i).index--;
		}
	}

	public void setHgap(int hgap) {
		this.hgap = hgap;
	}

	public void setVgap(int vgap) {
		this.vgap = vgap;
	}

	public String toString() {
		String str = isCentered ? ", vertically centered" : ", top alignment";
		return getClass().getName() + "[hgap=" + hgap + ",vgap=" + vgap + str
				+ "]";
	}
}
