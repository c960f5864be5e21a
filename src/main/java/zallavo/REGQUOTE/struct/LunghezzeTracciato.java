/*
 * Loads a list of numeric values as a resource. Each value is kept as the string read, and it is
 * parsed only when prendiValore asks for it.
 */
package zallavo.REGQUOTE.struct;

import zallavo.REGQUOTE.resources.ResourceLoader;

import java.util.Vector;

public class LunghezzeTracciato extends ResourceLoader {
private static final long serialVersionUID = 1808974649571542378L;

public LunghezzeTracciato() {
	super(new Vector<>());
	}
protected Object createValue(String value) {
	return value;
	}
public int numeroElementi() {
	// Counts the entries in the Vector passed to the superclass constructor.
	return ((Vector<?>)resourceData).size();
	}
public int prendiValore(int indice) {
	// The index is 1-based: prendiValore(1) reads element 0. A non-numeric entry throws
	// NumberFormatException.
	return Integer.parseInt((String)getValueAt(indice-1));
	}
}
