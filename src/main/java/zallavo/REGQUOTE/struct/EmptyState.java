/*
 * State of a quadro with no data: filling moves it to FilledState and an omitting discard moves it
 * to GhostState. Validation chooses InvalidState or a fresh EmptyState, remove always moves it to
 * RemovedState, and the quadro never counts as complete.
 */
package zallavo.REGQUOTE.struct;

public class EmptyState implements State {
private static final long serialVersionUID = -6318858401867436363L;

public void fill(boolean filled, DataObject data) {
	if (filled)
		data.setState(new FilledState());
	}
public void discard(boolean omitted, DataObject data) {
	if (omitted)
		data.setState(new GhostState());
	}
public void update(boolean isAvailable, Quadro quadro) {
	}
public boolean isComplete(Quadro quadro) {
	return false;
	}
public void validate(boolean valid, Quadro quadro) {
	if (!valid) {
		quadro.setState(new InvalidState());
	} else {
		quadro.setState(new EmptyState());
		}
	}
public void remove(DataObject data) {
	data.setState(new RemovedState());
	}
}
