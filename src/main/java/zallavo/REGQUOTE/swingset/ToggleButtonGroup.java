/*
 * Keeps its own single selection so a member can be deselected and the group left empty, which a
 * plain ButtonGroup does not allow.
 */
package zallavo.REGQUOTE.swingset;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

/**
 * Button group whose selection can be cleared. skipSel ignores the callback
 * caused by deselecting the previously selected model.
 */
public class ToggleButtonGroup extends ButtonGroup {

	private static final long serialVersionUID = 6309319289449196341L;
	ButtonModel selection = null;
	public boolean skipSel = false;

	public ToggleButtonGroup() {
		super();
	}

	public javax.swing.ButtonModel getSelection() {
		return selection;
	}

	public boolean isSelected(javax.swing.ButtonModel m) {
		if (m == selection)
			return true;
		return false;
	}

	public void resetGroup()
	{
		ButtonModel oldSelection = selection;
		
		selection = null;
		
		if (oldSelection != null)
		{
			// Deselecting through the model calls back into setSelected; the flag makes that one
			// reentrant call return without changing selection.
			skipSel = true;
			oldSelection.setSelected(false);
		}
	}
	
	public void setSelected(javax.swing.ButtonModel m, boolean b) {
		if (skipSel) {
			skipSel = false;
			return;
		}
		
		if (b)
		{
			if (m != selection)
			{
				ButtonModel oldSelection = selection;
				// selection is updated before the old model is switched off, so that model's own
				// isSelected check then reports false.
				selection = m;
				
				if (oldSelection != null)
				{
					skipSel = true;
					oldSelection.setSelected(false);
				}
			}
		}
		else if (m == selection)
		{
			// Deselecting the current member leaves the group empty.
			selection = null;
		}
	}
}
