/*
 * A State that ignores every event and reports any quadro as complete.
 */
package zallavo.REGQUOTE.struct;

public class RemovedState implements State {

	private static final long serialVersionUID = 76733684448745607L;

	/**
	 * Returning true makes Riepilogo.stateChanged drop this quadro from its list of incomplete
	 * ones.
	 */
	public boolean isComplete(Quadro q) {
		return true;
	}

	public void fill(boolean clean, DataObject dobj) {
		;
	}

	public void fill(boolean clean, Quadro q) {
		;
	}

	public void discard(boolean clean, DataObject dobj) {
		;
	}

	public void update(boolean clean, Quadro q) {
		;
	}

	public void validate(boolean results, Quadro q) {
		;
	}

	public void remove(DataObject dobj) {
		;
	}

}
