/*
 * A panel that a JScrollPane scrolls vertically while it stretches to the viewport's width,
 * because it tracks the viewport's width but not its height. A unit scroll moves unitIncrement
 * pixels, 24 by default. A block scroll moves one visible height minus one unit, so one unit of
 * the previous view stays visible.
 */
package zallavo.REGQUOTE.gui;

import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

public class ScrollableFormPanel extends JPanel implements Scrollable {

	private static final long serialVersionUID = 8277369346337756308L;

	protected int unitIncrement = 24;

	public ScrollableFormPanel() {
		super();
	}


	public ScrollableFormPanel(int _unitIncrement) {
		unitIncrement = _unitIncrement;
	}

	public ScrollableFormPanel(LayoutManager layout) {
		super(layout);
	}

	public ScrollableFormPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}

	public ScrollableFormPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}

	public Dimension getPreferredScrollableViewportSize() {
		// Uses the layout manager's preferred size, and falls back to getPreferredSize when there
		// is no layout.
		return (getLayout() != null ? getLayout().preferredLayoutSize(this) : getPreferredSize());
	}

	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		// With a 300-pixel view and a unit of 24, a block scroll moves 276 pixels; a view of 24
		// pixels or less moves by its full height.
		return (visibleRect.height > unitIncrement ? visibleRect.height - unitIncrement : visibleRect.height);
	}

	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	public boolean getScrollableTracksViewportWidth() {
		return true;
	}

	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return unitIncrement;
	}

	public int getUnitIncrement() {
		return unitIncrement;
	}

	public void setUnitIncrement(int newValue) {
		unitIncrement = newValue;
	}

}
