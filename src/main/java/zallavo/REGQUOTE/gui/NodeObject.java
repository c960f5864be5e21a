/*
 * A tree node pairs a display text with a DataObject and an optional task code and task object,
 * and it sorts quadro nodes by how deep their chain of folders goes. Renaming passes the new text
 * to the controller's current tree model for this node's path. State and discard calls are
 * forwarded to the wrapped DataObject.
 */
package zallavo.REGQUOTE.gui;

import zallavo.REGQUOTE.struct.App;
import zallavo.REGQUOTE.struct.DataObject;
import zallavo.REGQUOTE.struct.Folder;
import zallavo.REGQUOTE.struct.Quadro;
import zallavo.REGQUOTE.struct.State;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class NodeObject extends DefaultMutableTreeNode {
	
	private static final long serialVersionUID = 3513999859754553961L;
	
	protected String text;
	/**
	 * -1 means no task; the scriptName constructor sets 1 and stores the script name as the task
	 * object.
	 */
	protected int task = -1;
	protected Object taskObject = null;

	protected DataObject dataObject;

	public NodeObject(String text, boolean allowsChildren, DataObject dataObject) {
		super(text, allowsChildren);
		this.dataObject = dataObject;
		this.text = text;
	}

	public NodeObject(String text, boolean allowsChildren, DataObject dataObject, int task, Object taskObject) {
		this(text, allowsChildren, dataObject);
		this.taskObject = taskObject;
		this.task = task;
	}

    public NodeObject(String text, DataObject dataObject, String scriptName) {
        this(text, true, dataObject, 1, scriptName);
    }

	public NodeObject(String text, DataObject dataObject) {
		this(text, true, dataObject);
	}

	public int getTask() {
		return task;
	}
	
	public Object getTaskObject() {
		return taskObject;
	}
	
	public String getText() {
		return text;
	}

	protected boolean isAvailable() {
		// Requires a parent that is a NodeObject; on a node with no parent, the call on the null
		// result throws NullPointerException.
		return ((NodeObject)getParent()).isFolderComplete();
	}

	protected boolean isFolderComplete() {
		return true;
	}
	
	/**
	 * True when the quadro has a folder whose own folder is null, which is one level of nesting;
	 * two levels count as multi-rigo instead.
	 */
	public boolean isMultiModulo() {
		if(getQuadro() == null) return false;
		if(getQuadro().getFolderQuadri()!= null && !isMultiRigo()){
			return true;
		}
		return false;
	}

	public boolean isMultiRigo() {
		if (getQuadro() == null) return false;
		Folder multirigo = getQuadro().getFolderQuadri();
		if (multirigo == null) return false;
		if(multirigo.getFolderQuadri()!= null) return true;
		return false;
	}

	public boolean isSingleQuadro() {
		// A node whose data object is not a Quadro is neither multi-rigo nor multi-modulo, so it
		// counts as a single quadro.
		if(!isMultiRigo() && !isMultiModulo()) return true;
		return false;
	}

	public void setTask(int newValue) {
		task = newValue;
	}
	
	public void setTaskObject(Object newValue) {
		taskObject = newValue;
	}

	public void setText(String newValue) {
		text = newValue;
		// The model receives the node's full path from the root, so it can find this node and
		// notify its views of the new value.
		App.getController()
			.getCurrentTreeModel()
			.valueForPathChanged(new TreePath((Object[]) getPath()), newValue);
	}

	public DataObject getDataObject() { return dataObject; }

	public Quadro getQuadro() {
		try {
			// Casting null succeeds, so a null dataObject returns null, and any other non-Quadro
			// object also returns null through the caught exception.
			return (Quadro) dataObject;
		} catch (ClassCastException cce) {
			return null;
		}
	}

	/**
	 * Throws NullPointerException when dataObject is null, as do setState and discard.
	 */
	public State getState() { return dataObject.getState(); }

	public void setState(State state) { dataObject.setState(state); }

	public void discard(boolean omitted) { dataObject.discard(omitted); }
}
