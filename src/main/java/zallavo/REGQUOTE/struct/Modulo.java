/*
 * Container of quadri that starts in FolderState and forwards fill and remove to each of them,
 * from last to first, before calling its own state. An omitting discard means emptying and then
 * removing everything; discard(false) does nothing. getValue reports the first quadro's index, or
 * 0 when there is none.
 */
package zallavo.REGQUOTE.struct;

import java.util.Vector;

public class Modulo implements DataObject {
private static final long serialVersionUID = 2682418082803812116L;
protected State state;
protected byte allowDelete = (byte) 1;
private Vector<Quadro> quadri;

public Modulo(Vector<Quadro> quadri) {
	super();
	this.quadri = quadri;
	// Under FolderState the final state.fill and state.remove calls do nothing, so the module's
	// effect comes only from its quadri.
	setState(new FolderState());
	}
public Modulo() {
	this(new Vector<Quadro>());
	}
public Vector<Quadro> getQuadri() {
	return quadri;
	}
public void setQuadri(Vector<Quadro> quadri) {
	this.quadri = quadri;
	}
public int getValue() {
	// A null or empty list gives 0 without calling any quadro. fill and remove have no such check
	// and throw NullPointerException on a null list.
	if (quadri == null || quadri.size() == 0)
		return 0;
	return quadri.elementAt(0).evaluateIndex();
	}
public void discard(boolean omitted) {
	if (omitted) {
		// The order matters: emptying first lets each quadro's remove run from its emptied state.
		fill(false);
		remove();
		}
	}
public void fill(boolean filled) {
	for (int i = quadri.size() - 1 ; i >= 0 ;  i--)
		quadri.elementAt(i).fill(filled);
	state.fill(filled, this);
	}
public void add(Quadro quadro) {
	quadri.add(quadro);
	}
public void remove(Quadro quadro){
	quadri.remove(quadro);
	}
public State getState() {
	return state;
	}
public void setState(State newState) {
	state = newState;
	}
public void remove() {
	for (int i = quadri.size() - 1 ; i >= 0 ;  i--)
		quadri.elementAt(i).remove();
	state.remove(this);
	}
public boolean isVoidAllowed() {
	return false;
	}
public byte getAllowDelete() {
	return allowDelete;
	}
public void setAllowDelete(byte allowDelete) {
	this.allowDelete = allowDelete;
	}
}
