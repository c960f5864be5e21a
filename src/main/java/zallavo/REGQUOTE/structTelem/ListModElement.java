/*
 * Keeps child elements in a Vector in insertion order, allows duplicates, and finds an element by
 * equality with the element itself.
 */
package zallavo.REGQUOTE.structTelem;

import zallavo.REGQUOTE.data.DataElement;

import java.util.Enumeration;
import java.util.Vector;

public class ListModElement extends CompositeModElement {
	Vector<ModElement> listElements;
	public ListModElement(String id,DataElement dataElement) {
		super(id,dataElement);
		listElements=new Vector<ModElement>();
	}
	public ListModElement(String id,DataElement dataElement,CompositeModElement compositeModElement) {
		super(id,dataElement,compositeModElement);
		listElements=new Vector<ModElement>();
	}
	@Override
	public ModElement add(ModElement dataElement) {
		// Appends without checking for duplicates; the return value is always null, unlike the map
		// version, which returns the element it replaced.
		listElements.addElement(dataElement);
		return null;
	}
	@Override
	public ModElement remove(ModElement dataElement) {
		// Removes only the first equal entry and returns the argument, or null when nothing
		// matched.
		return listElements.remove(dataElement)?dataElement:null;
	}
	@Override
	public ModElement getElement(ModElement dataElement) {
		int position=listElements.indexOf(dataElement);
		// When an equal entry is present this returns the caller's own argument, not the stored
		// entry.
		return position>=0?dataElement:null;
	}
	public ModElement getElementAt(int position) {
		return listElements.elementAt(position);
	}
	@Override
	public Enumeration<ModElement> modElements() {
		return listElements.elements();
	}
}
