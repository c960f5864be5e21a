/*
 * Draws a one-pixel 3D rectangle border, raised or lowered, in a fixed colour or, when none is
 * set, in the current set manager's form face colour, which is read again at each paint. The
 * insets are one pixel on every side, matching the single drawn line.
 */
package zallavo.REGQUOTE.gui;

import zallavo.REGQUOTE.swingset.SwingSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public class LightBorder extends AbstractBorder {

	private static final long serialVersionUID = -4840821051671853203L;

	protected boolean raised = true;
	protected Color bg;
	
	public LightBorder() {
		this(true);
	}
	
	public LightBorder(boolean _raised) {
		this(_raised, null);
	}
	
	public LightBorder(boolean _raised, Color _bg) {
		raised = _raised;
		bg = _bg;
	}

    public Insets getBorderInsets(Component c) {
        return new Insets(1, 1, 1, 1);
    }

    public boolean isBorderOpaque() { return false; }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		if (bg == null) {
			g.setColor(SwingSet.getCurrentSetManager().getFormFace());
		} else {
			g.setColor(bg);
		}
        // Width and height are reduced by one because draw3DRect covers width+1 by height+1
        // pixels, so the full values would spill one pixel past the component.
        g.draw3DRect(x, y, width - 1, height - 1, raised);
    }
    
    public Color getBg() {
        return bg;
    }
    
    public void setBg(Color _bg) {
        bg = _bg;
    }
}
