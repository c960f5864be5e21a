/*
 * State of a discarded quadro, which counts as complete. discard(false) brings it back to
 * EmptyState and remove moves it to RemovedState. Filling and validation do nothing, so a ghost
 * stays a ghost until it is discarded again with false.
 */
package zallavo.REGQUOTE.struct;

public class GhostState implements State {
private static final long serialVersionUID = 2944816405156247428L;

/**
 * Overload taking a Quadro; it ignores the call, as the DataObject version at the end does.
 */
public void fill(boolean filled, Quadro quadro) {
	}
public void discard(boolean omitted, DataObject data) {
	if (!omitted) {
		data.setState(new EmptyState());
	}
	}
public void update(boolean isAvailable, Quadro quadro) {
	}
public boolean isComplete(Quadro quadro) {
	return true;
	}
public void validate(boolean valid, Quadro quadro) {
	}
public void fill(boolean filled, DataObject data) {
	}
public void remove(DataObject data) {
	data.setState(new RemovedState());
	}

}
