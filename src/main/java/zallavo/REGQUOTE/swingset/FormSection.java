package zallavo.REGQUOTE.swingset;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;

public class FormSection extends JComponent {
	private static final long serialVersionUID = -2908725967960634541L;
	private String title;
	private boolean underline;
	private static final int TITLE_GAP = 3;

	/**
	 * Constructor for the FormSection object
	 */
	public FormSection() {
		this("", false);
	}

	/**
	 * Constructor for the FormSection object
	 */
	public FormSection(String title) {
		this(title, false);
	}

	/**
	 * Constructor for the FormSection object
	 */
	public FormSection(String title, boolean underline) {
		this.title = title;
		this.underline = underline;
		setFont(SwingSet.getCurrentSetManager().getFormFont());
	}

	/**
	 * Gets the preferredSize attribute of the FormSection object
	 * 
	 * @return The preferredSize value
	 */
	public Dimension getPreferredSize() {
		final Insets i = getInsets();
		// Width stays at the current width; height fits one text line plus insets.
		return new Dimension(getWidth(), i.top + getFontMetrics(getFont()).getHeight() + i.bottom);
	}

	/**
	 * Paints either an underlined centered title, a plain colored line (title "color")
	 * or a sunken line with the title on it.
	 */
	public void paint(Graphics g) {
		// Underline mode draws a rule just below the title baseline and centers the title, pinned
		// to x 0 when it is wider than the component.
		if (underline) {
			g.setFont(getFont());
			final FontMetrics fm = getFontMetrics(getFont());
			final int titleWidth = fm.stringWidth(title);
			final int titleAscent = fm.getAscent();
			g.setColor(SwingSet.getCurrentSetManager().getFormShade());
			g.drawRect(0, titleAscent + 1, getWidth(), 1);
			g.setColor(Color.black);
			g.drawString(title, Math.max(0, (getWidth() - titleWidth) / 2), titleAscent);
		} else if(title.equals("color")){
			g.setColor(SwingSet.getCurrentSetManager().getFormShade());
			g.fillRect(TITLE_GAP, getHeight() / 2, getWidth()-2*TITLE_GAP-1, 2);
		}else {
			g.setColor(SwingSet.getCurrentSetManager().getFormFace());
			g.draw3DRect(TITLE_GAP, getHeight() / 2, getWidth() - 5 - 3, 1, false);
			g.setFont(getFont());
			final FontMetrics fm = getFontMetrics(getFont());
			final int titleWidth = fm.stringWidth(title);
			final int titleAscent = fm.getAscent();
			final int titleDescent = fm.getDescent();
			if (title.length() > 0) {
				// This patch in the face color masks the sunken line behind the title. It extends
				// 4 pixels past the text on each side, and the text starts at TITLE_GAP + 15.
				g.fillRect(TITLE_GAP + 11, getHeight() / 2, titleWidth + 8, titleAscent + titleDescent);
				g.setColor(Color.black);
				g.drawString(title, TITLE_GAP + 15, (getHeight() + titleAscent - titleDescent) / 2);
			}
		}
	}
}
