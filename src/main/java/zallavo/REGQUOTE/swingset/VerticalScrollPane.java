/*
 * A scroll pane that scrolls only vertically. The vertical bar is always shown and moves 20 pixels
 * per unit. Its viewport uses FixedWidthVPLayout, which sizes the view to the viewport's width
 * instead of the view's own preferred width.
 */
package zallavo.REGQUOTE.swingset;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.ViewportLayout;

public class VerticalScrollPane extends JScrollPane
{
	/**
	 * Viewport layout that keeps the view as wide as the viewport.
	 */
	private class FixedWidthVPLayout extends ViewportLayout
	{
		private static final long serialVersionUID = 2047570430945957714L;

		public void layoutContainer(Container parent)
		{
			JViewport vp = (JViewport) parent;
			Component view = vp.getView();
			if (view == null)
				return;
			
			Dimension viewPrefSize = view.getPreferredSize();
			Dimension vpSize = vp.getSize();
			Dimension extentSize = vp.toViewCoordinates(vpSize);
			Dimension viewSize = viewPrefSize;
			
			Point viewPosition = vp.getViewPosition();
			
			// If the visible extent runs past the end of the view, the scroll position snaps back
			// to the start on that axis.
			int maxY = viewPosition.y + extentSize.height;
			
			if (maxY > viewSize.height)
				viewPosition.y = 0;
			
			int maxX = viewPosition.x + extentSize.width;

			if (maxX > viewSize.width)
				viewPosition.x = 0;

			// At the top, a view shorter than the viewport is stretched to fill it; for example, a
			// 300-pixel view in a 400-pixel viewport gets 400.
			if (viewPosition.y == 0 && vpSize.height > viewPrefSize.height)
				viewPrefSize.height = vpSize.height;

			// Matching the viewport width means the view never needs horizontal scrolling.
			if (viewPosition.x == 0)
				viewPrefSize.width = vpSize.width;

			vp.setViewPosition(viewPosition);
			vp.setViewSize(viewPrefSize);
		}
	}

	private static final long serialVersionUID = -4157667877475241981L;

	public VerticalScrollPane()
	{
		this(null);
	}
	
	public VerticalScrollPane(Component view)
	{
		super(view);
		
		setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		getVerticalScrollBar().setUnitIncrement(20);
	}

	protected JViewport createViewport()
	{
		// The viewport is created during the superclass constructor, so this layout is in place
		// before the view is added.
		return new JViewport() {
			private static final long serialVersionUID = -6695266777945358064L;

			protected LayoutManager createLayoutManager()
			{
				return new FixedWidthVPLayout();
			}
		};
	}
}
