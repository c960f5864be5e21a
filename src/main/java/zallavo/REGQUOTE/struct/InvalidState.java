package zallavo.REGQUOTE.struct;

/**
 * Quadro that failed validation. It is never complete; as in FilledState, remove empties the data
 * and then removes it again from the resulting state.
 */
public class InvalidState implements State {
private static final long serialVersionUID = 3103358113729731191L;

/**
 * As in FilledState, it empties the data first and then discards again from the resulting state.
 */
public void discard(boolean omitted, DataObject data) {
	if (omitted) {
		data.fill(false);
		data.discard(true);
		}
	}
public void fill(boolean filled, DataObject data) {
	if (filled)
		data.setState(new FilledState());
	else
		data.setState(new EmptyState());
	}
public void update(boolean isAvailable, Quadro quadro) {
	}
public boolean isComplete(Quadro quadro) {
	return false;
	}
public void validate(boolean valid, Quadro quadro) {
	if (valid) {
		quadro.setState(new FilledState());
	} else {
		quadro.setState(new InvalidState());
		}
	}
public void remove(DataObject data) {
	data.fill(false);
	data.remove();
	}
}
