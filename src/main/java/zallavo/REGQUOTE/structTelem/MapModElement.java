/*
 * Keeps child elements keyed by their id, so every operation identifies a child only by the id of
 * the element passed in.
 */
package zallavo.REGQUOTE.structTelem;

import zallavo.REGQUOTE.data.DataElement;
import zallavo.REGQUOTE.generale2009.OrderedHashtable;

import java.util.Enumeration;

public class MapModElement extends CompositeModElement {
	private OrderedHashtable<String,ModElement> hashtable;
	public MapModElement(String id,DataElement dataElement,CompositeModElement compositeModElement) {
		super(id,dataElement,compositeModElement);
		hashtable=new OrderedHashtable<String,ModElement>();
	}
	public MapModElement(String id,DataElement dataElement) {
		super(id,dataElement);
		hashtable=new OrderedHashtable<String,ModElement>();
	}
	@Override
	public ModElement add(ModElement dataElement) {
		String key=dataElement.id;
		// A child with the same id replaces the earlier one, and the earlier one is returned; null
		// means the id was new.
		return hashtable.put(key,dataElement);
	}
	@Override
	public ModElement remove(ModElement dataElement) {
		String key=dataElement.id;
		// Any element with the right id works as the argument, and the stored element that was
		// removed is returned.
		return hashtable.remove(key);
	}
	@Override
	public ModElement getElement(ModElement dataElement) {
		String key=dataElement.id;
		return hashtable.get(key);
	}
	@Override
	public Enumeration<ModElement> modElements() {
		return hashtable.elements();
	}
}
