/*
 * A toolbar that draws a sunken two-ring border in its own background colour and wraps each added
 * Action in a button fixed at its content size. Button text is hidden unless the caller asks for
 * it, and the toolbar always uses CustomToolBarUI whatever the look and feel.
 */
package zallavo.REGQUOTE.swingset;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class CustomToolBar extends JToolBar {
    
private static final long serialVersionUID = 6062001110412830866L;	

	private class ToolButton extends LightButton {
        
	private static final long serialVersionUID = -7777202051747648597L;

    public ToolButton(Action a) {
            super("", "", null);
            setAction(a);
        }
        
        /**
         * When text sits horizontally centred, icon and text stack vertically, so only the wider
         * one counts and 6 pixels go into the height. When text sits vertically centred, only the
         * taller counts and 6 go into the width. For example, text 40 wide with a 16-pixel icon
         * gives width 40 plus margin. Blank text adds no height.
         */
        public Dimension getPreferredSize() {
            Font font = getFont();
    	    FontMetrics fm = getFontMetrics(font);
    	    int textWidth = fm.stringWidth(getText());
            int textHeight = (getText().trim().length() > 0) ? fm.getHeight() : 0;
            int iconWidth = 0;
            int iconHeight = 0;
            int verticalMargin = 0;
            int horizontalMargin = 0;
            if (getIcon() != null) {
                iconWidth = getIcon().getIconWidth();
                iconHeight = getIcon().getIconHeight();
            } 
            if (getHorizontalTextPosition() == SwingConstants.CENTER) {
                verticalMargin = 6;
                if (textWidth > iconWidth) {
                    iconWidth = 0;
                } else { 
                    textWidth = 0;
                }
            }
            if (getVerticalTextPosition() == SwingConstants.CENTER) {
                horizontalMargin = 6;
                if (textHeight > iconHeight) {
                    iconHeight = 0;
                } else {
                    textHeight = 0;
                }
            }
            return new Dimension(iconWidth + horizontalMargin + textWidth + margin,
                    		     iconHeight + verticalMargin + textHeight + margin);
        }

        /**
         * Maximum and minimum both equal the preferred size, so a layout can neither stretch nor
         * shrink the button.
         */
        public Dimension getMaximumSize() {
            return getPreferredSize();
        }
        
        public Dimension getMinimumSize() {
            return getPreferredSize();
        }    
    }
       
    static class CustomToolBorder implements javax.swing.border.Border, java.io.Serializable {
        
    	private static final long serialVersionUID = 8785961400365268395L;

    	private Color bgcolor;
        
        public CustomToolBorder(Color bgcolor) {
            super();
            this.bgcolor = bgcolor;
        }
                
        /**
         * Ignores x, y, width and height and draws from the origin over the component's full
         * bounds. The second ring sits one pixel inside the first and is drawn darker.
         */
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            Rectangle cBounds = c.getBounds();
            g.setColor(bgcolor);
            g.draw3DRect(0, 0, cBounds.width-1, cBounds.height-1, false);
            g.setColor(bgcolor.darker());
            g.draw3DRect(1, 1, cBounds.width-3, cBounds.height-3, false);
        }
        
        public Insets getBorderInsets(Component c) {
            // The 5-pixel top inset leaves more room above the buttons than the 3 pixels below.
            return new Insets(5, 2, 3, 2);
        }

        public boolean isBorderOpaque() {
            return true;
        }
    }
    
    public CustomToolBar() {
        super();
        
        // The colour is read once here, so a later setBackground leaves the border unchanged.
        setBorder(new CustomToolBorder(getBackground()));
        putClientProperty("JToolBar.isRollover", Boolean.TRUE);
    }
    
    public JButton add(Action a, String actionCommand) {
        return add(a, false, actionCommand);
    }

    public JButton add(Action a, boolean showText, String actionCommand) {
        ToolButton b = new ToolButton(a);
        b.setActionCommand(actionCommand);
        if (!showText) {
            // With hideActionText the button drops the action's name, so its text is empty and
            // adds no height.
            b.putClientProperty("hideActionText", Boolean.TRUE);
        }
        add(b);
        return b;
    }
    
    public void updateUI() {
        setUI(new CustomToolBarUI());
        invalidate();
    }
}
