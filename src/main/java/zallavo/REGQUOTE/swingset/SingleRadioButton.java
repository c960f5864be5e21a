/*
 * A radio button used as a form data field: it holds a fixed value, getValore returns that value
 * only while the button is selected, and setValore selects the button when given the same value.
 * When the button is in a ToggleButtonGroup, the group leader clears the whole group if its field
 * is set to an empty string. The font is read from the current SetManager when the button is
 * constructed.
 */
package zallavo.REGQUOTE.swingset;

import zallavo.REGQUOTE.struct.DataField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JRadioButton;

public class SingleRadioButton extends JRadioButton implements DataField
{
	private static final long serialVersionUID = -6674796758466174967L;

	private boolean acceptZero = false;
	protected boolean numeric = true;
	protected boolean confirmed = false;
	protected String value;

	protected ToggleButtonGroup tbgroup = null;
	protected boolean groupLeader = false;

	public SingleRadioButton(String code, String label, String value)
	{
		this(code, label, value, false);
	}
	
	public SingleRadioButton(String code, String label, String value, boolean acceptZero)
	{
		this.acceptZero = acceptZero;
		setName(code);
		setBackground(Color.white);
		setText(label);
		// SwingSet's current manager has to be set before any button is constructed, because the
		// font is read from it here.
		setFont(SwingSet.getCurrentSetManager().getFormFont());
		setOpaque(false);
		this.value = value;
	}

	public Dimension getPreferredSize()
	{
		Dimension d = super.getPreferredSize();
		// The height shrinks to one font line, so stacked buttons sit close together.
		d.height = getFontMetrics(getFont()).getHeight();
		return d;
	}

	public String getValore()
	{
		return isSelected() ? value : "";
	}

	public boolean isGroupLeader()
	{
		return groupLeader;
	}

	public boolean isNumeric()
	{
		return numeric;
	}

	public boolean isValueConfirmed()
	{
		return confirmed;
	}

	public void resetButtonGroup()
	{
		if (tbgroup != null)
			tbgroup.resetGroup();
		else
			setSelected(false);
	}

	public void setButtonGroup(ToggleButtonGroup group)
	{
		getModel().setGroup(group);
		tbgroup = group;
	}

	public void setFont(Font font)
	{
		super.setFont(font);
	}

	public void setGroupLeader(boolean newValue)
	{
		groupLeader = newValue;
	}

	public void setNumeric(boolean flag)
	{
		numeric = flag;
	}

	public void setValore(String value)
	{
		// For example, with value "2": setValore("2") selects the button, setValore("") clears the
		// group only if this button is the leader, and any other string leaves the state
		// unchanged.
		if (value.equals(this.value))
			setSelected(true);
		else if (value.equals("") && isGroupLeader())
			resetButtonGroup();
	}

	public void setValueConfirmed(boolean confirmed)
	{
		this.confirmed = confirmed;
		repaint();
	}

	public void updateUI()
	{
		setUI(RadioPanel.getRadioCustomUI());
	}

	public boolean isAcceptZero() {
		return acceptZero;
	}
}
