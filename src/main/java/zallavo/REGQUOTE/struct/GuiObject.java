/*
 * Serializable tree node for the interface. Each node links one DataObject with a description and
 * a script name, and may hold an ordered list of child nodes.
 */
package zallavo.REGQUOTE.struct;

import java.io.Serializable;
import java.util.Vector;

public class GuiObject implements Serializable {
	private static final long serialVersionUID = 4456806854237745009L;
	private DataObject dataObject;
	private String descrizione;
	private String scriptName;
	/**
	 * Null until the first add or setChildren, so getChildren can return null and remove before
	 * any add throws NullPointerException.
	 */
	private Vector<GuiObject> children;

public void add(GuiObject guiObject) {
	if (children == null)
		children = new Vector<GuiObject>(2);
	children.add(guiObject);
	}

public void remove(GuiObject guiObject){
	children.remove(guiObject);
	}

public GuiObject(final DataObject dataObject, final String descrizione, final String scriptName) {
	this.dataObject = dataObject;
	this.descrizione = descrizione;
	this.scriptName = scriptName;
	}

public GuiObject(final DataObject dataObject) {
	// Description and script name default to empty strings, never null.
	this(dataObject, "", "");
	}

public DataObject getDataObject() {
	return dataObject;
	}

public String getDescrizione() {
	return descrizione;
	}

public String getScriptName() {
	return scriptName;
	}

public Vector<GuiObject> getChildren() {
	return children;
	}

/**
 * Stores the given vector itself, so later add and remove calls change the caller's list.
 */
public void setChildren(final Vector<GuiObject> vector) {
	children = vector;
	}

}
