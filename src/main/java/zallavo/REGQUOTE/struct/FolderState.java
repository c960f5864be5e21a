/*
 * State used by folders and modules. fill, validate and remove do nothing here, so those calls
 * have effect only through children. An update always puts a new FolderState in place, and an
 * omitting discard switches to GhostFolderState.
 */
package zallavo.REGQUOTE.struct;

import java.util.Vector;

public class FolderState implements State {
private static final long serialVersionUID = -3059136931820347569L;

public void update(boolean isAvailable, Quadro quadro) {
	quadro.setState(new FolderState());
	}
public void discard(boolean omitted, DataObject data) {
	if (omitted) {
		data.setState(new GhostFolderState());
	}
	}
public void fill(boolean filled, DataObject data) {
	}
public boolean isComplete(Quadro quadro) {
	// The cast means this state must only be attached to a Folder; on any other Quadro it throws
	// ClassCastException.
	Vector<Quadro> quadri = ((Folder)quadro).getChildren();
	// A folder with no children is never complete. For example, with 0 children this is false and
	// the loop is skipped, while with children it returns false at the first incomplete child.
	boolean retValue = quadri.size() > 0;
	for (int i = 0 ; i < quadri.size() ; i++)
		if (!quadri.elementAt(i).isComplete())
			return false;
	return retValue;
	}
public void validate(boolean valid, Quadro quadro) {
	}
public void remove(DataObject data) {
	}
}
