/*
 * State of a quadro holding data, which always counts as complete. Filling chooses EmptyState or a
 * fresh FilledState, and validation chooses InvalidState or FilledState. An update marks the
 * quadro available, with a message asking to view it again, or unavailable with the message
 * cleared.
 */
package zallavo.REGQUOTE.struct;

public class FilledState implements State {
private static final long serialVersionUID = 9114885849820524662L;

public void fill(boolean filled, DataObject data) {
	if (!filled) {
		data.setState(new EmptyState());
	} else
		data.setState(new FilledState());
	}
public void discard(boolean omitted, DataObject data) {
	// The data is emptied first and then discarded again, so the second call runs in whatever
	// state fill(false) left it in; discard(false) does nothing.
	if (omitted) {
		data.fill(false);
		data.discard(true);
		}
	}
public void update(boolean isAvailable, Quadro quadro) {
	if (isAvailable) {
		quadro.setState(new AvailableState());
		quadro.setStateMessage("E' necessario visualizzare nuovamente il quadro");
	} else {
		quadro.setState(new UnavailableState());
		quadro.setStateMessage("");
		}
	}
public boolean isComplete(Quadro quadro) {
	return true;
	}
public void validate(boolean valid, Quadro quadro) {
	if (!valid) {
		quadro.setState(new InvalidState());
	} else {
		quadro.setState(new FilledState());
		}
	}
public void remove(DataObject data) {
	// Empty first, then remove again, so removal runs from the state reached after emptying rather
	// than from this one.
	data.fill(false);
	data.remove();
	}
}
