/*
 * Supplies the fonts, colours and field border that the swingset components read from
 * SwingSet.getCurrentSetManager.
 */
package zallavo.REGQUOTE.swingset;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.border.Border;

public interface SetManager {
	Font getFormFont();
	Color getFormFace();
	Color getFormShade();
	Font getComboFont();
	Border getFieldBorder();
	Color getFieldBackground();
	Color getFieldBackground(JComponent field);
	Color getFieldHighlight();
}
