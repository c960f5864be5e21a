/*
 * Declares the container kind of element in a tree of ModElement nodes. Subclasses must hold child
 * elements and supply add, remove, lookup and enumeration; ListModElement keeps children in order,
 * and MapModElement keys them by id.
 */
package zallavo.REGQUOTE.structTelem;

import zallavo.REGQUOTE.data.DataElement;

import java.util.Enumeration;

public abstract class CompositeModElement extends ModElement {
	protected CompositeModElement(String id,DataElement dataElement,CompositeModElement compositeModElement) {
		super(id,dataElement,compositeModElement);
	}
	protected CompositeModElement(String id,DataElement dataElement) {
		super(id,dataElement);
	}
	public abstract ModElement add(ModElement dataElement);
	public abstract ModElement remove(ModElement dataElement);
	public abstract ModElement getElement(ModElement dataElement);
	public abstract Enumeration<ModElement> modElements();
}
