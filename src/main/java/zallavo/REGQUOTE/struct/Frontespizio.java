/*
 * Data object whose only active operation is fill, which goes to the current state. The state
 * starts as null, so setState must be called before fill. Void is never allowed, and the delete
 * flag is always 0, whatever is set.
 */
package zallavo.REGQUOTE.struct;

public class Frontespizio implements DataObject {
private static final long serialVersionUID = 5248479298541128012L;
private State state;

public void discard(boolean omitted) {
	}
public void fill(boolean filled) {
	state.fill(filled, this);
	}
public State getState() {
	return state;
	}
public void setState(State newState) {
	state = newState;
	}
public void remove() {
	}
public boolean isVoidAllowed() {
	return false;
	}
public byte getAllowDelete() {
	return 0;
	}
public void setAllowDelete(byte allowDelete) {
	}
}
