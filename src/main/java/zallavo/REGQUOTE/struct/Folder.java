/*
 * Quadro that groups child quadri and forwards each operation to them. Its constructor always
 * creates one first child with the same value, the given void and delete flags, and this folder as
 * its container. discard, fill, remove and validate visit the children from last to first and then
 * call the Quadro version on the folder itself. Listener registration reaches only the children.
 */
package zallavo.REGQUOTE.struct;

import java.util.Vector;

public class Folder extends Quadro {
private static final long serialVersionUID = 5760675537169051426L;
private Vector<Quadro> quadri;

public Folder(String value, boolean isRiepilogativo, boolean allowVoid, byte allowDelete) {
	// The folder's own Quadro part gets fixed true and byte 1 arguments; allowVoid and allowDelete
	// go only to the first child built below.
	super(value, isRiepilogativo, null, true, (byte) 1);
	// A summary (riepilogativo) folder keeps whatever state the Quadro constructor assigned; any
	// other folder gets FolderState.
	if (!isRiepilogativo)
		setState(new FolderState());
	quadri = new Vector<Quadro>();
	Quadro quadro = new Quadro(value, this, allowVoid, allowDelete);
	quadri.add(quadro);
	}
public Folder(String value, boolean allowVoid, byte allowDelete) {
	this(value, false, allowVoid, allowDelete);
}
public void add(Quadro quadro) {
	quadri.add(quadro);
	}
/**
 * The listener is added to each current child and not to the folder, so children added later do
 * not receive it.
 */
public synchronized void addStateChangeListener(StateChangeListener listener) {
	for (int i = 0 ; i < quadri.size() ; i++)
		quadri.elementAt(i).addStateChangeListener(listener);
	}
public void discard(boolean omitted) {
	for (int i = quadri.size() - 1 ; i >= 0 ;  i--)
		quadri.elementAt(i).discard(omitted);
	super.discard(omitted);
	}
public void fill(boolean filled) {
	for (int i = quadri.size() - 1 ; i >= 0 ;  i--)
		quadri.elementAt(i).fill(filled);
	super.fill(filled);
	}
public Vector<Quadro> getChildren() {
	return quadri;
	}
public void remove() {
	for (int i = quadri.size() - 1 ; i >= 0 ;  i--)
		quadri.elementAt(i).remove();
	super.remove();
	}
/**
 * This only unlinks the child from the list and does not change the child's state; remove() with
 * no argument is the call that cascades removal.
 */
public void remove(Quadro quadro) {
	quadri.remove(quadro);
	}
public synchronized void removeStateChangeListener(StateChangeListener listener) {
	for (int i = 0 ; i < quadri.size() ; i++)
		quadri.elementAt(i).removeStateChangeListener(listener);
	}
public void validate(boolean valid) {
	for (int i = quadri.size() - 1 ; i >= 0 ;  i--)
		quadri.elementAt(i).validate(valid);
	super.validate(valid);
	}
}
