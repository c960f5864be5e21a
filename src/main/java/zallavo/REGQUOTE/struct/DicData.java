package zallavo.REGQUOTE.struct;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Root holding quadri by code. It starts in FolderState, so its own fill and remove leave its
 * state unchanged.
 */
public class DicData implements DataObject {
private static final long serialVersionUID = -4081045353296567476L;
private Hashtable<String, Quadro> dicData = new Hashtable<String, Quadro>();
private State state = new FolderState();
private int mod_type = 0;
protected byte allowDelete = (byte) 1;
public DicData(int modType) {
	super();
	mod_type = modType;
	}
/**
 * Children are discarded first, then this object. Under FolderState, discard(true) moves it to
 * GhostFolderState.
 */
public void discard(boolean omitted) {
	Enumeration<Quadro> data = dicData.elements();
	while (data.hasMoreElements())
		data.nextElement().discard(omitted);
	state.discard(omitted, this);
	}
/**
 * @see DataObject#fill
 */
public void fill(boolean filled) {
	}
/** Restituisce l'oggetto dati associato al codice di quadro passato.
	@param key codice del quadro
	@return Quadro oggetto dati associato al codice del quadro
	*/
public Quadro get(final String key) {
	// Returns null for an unknown code. Hashtable throws NullPointerException for a null key.
	return dicData.get(key);
	}
public int getMod_type() {
	return mod_type;
	}
public State getState() {
	return state;
	}
/** Inserisce un oggetto dati nell'hashtable, assegnando ad esso il codice
	di quadro passato.
	@param key codice del quadro
	@param quadro oggetto dati da registrare
	*/
public void put(final String key, Quadro quadro) {
	// Replaces any quadro already stored under the same code. A null key or value throws
	// NullPointerException.
	dicData.put(key, quadro);
	}
/**
 * Children are removed before this object's state is asked to remove it.
 */
public void remove() {
	Enumeration<Quadro> data = dicData.elements();
	while (data.hasMoreElements())
		data.nextElement().remove();
	state.remove(this);
	}
public void setMod_type(int i) {
	mod_type = i;
	}
public void setState(State state) {
	this.state = state;
	}
public boolean isVoidAllowed() {
	return true;
	}
public byte getAllowDelete() {
	return allowDelete;
	}
public void setAllowDelete(byte allowDelete) {
	this.allowDelete = allowDelete;
	}
}
