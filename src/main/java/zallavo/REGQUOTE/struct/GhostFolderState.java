/*
 * Folder state after an omitting discard. Only discard(false) leaves it, going back to
 * FolderState; every other call does nothing, and the folder never counts as complete.
 */
package zallavo.REGQUOTE.struct;

public class GhostFolderState implements State {
private static final long serialVersionUID = -879221472116151115L;

public void discard(boolean omitted, DataObject data) {
	if (!omitted) {
		data.setState(new FolderState());
	}
	}
public void fill(boolean filled, DataObject data) {
	}
public void update(boolean isAvailable, Quadro quadro) {
	}
public boolean isComplete(Quadro quadro) {
	return false;
	}
public void validate(boolean valid, Quadro quadro) {
	}
public void remove(DataObject data) {
	}
}
