/*
 * Builds the Swing trees that show a declaration's structure, and helps detach and reattach them
 * around saving. Trees come from a GuiObject hierarchy. The root's direct children are created
 * when the tree model is built, and deeper levels are created on first access by
 * DynamicUtilNodeObject. SoJTree and NodeElementRenderer ask the application window for tooltip
 * text, node labels and movability, and pick icons and colours from each node's State.
 * prepareTreeToSave and readdSavedTree, plus completeSavedTree, remove and add the same window
 * listeners and the tooltip registration.
 */
package zallavo.REGQUOTE.struct;

import zallavo.REGQUOTE.gui.LightBorder;
import zallavo.REGQUOTE.gui.NodeObject;
import zallavo.REGQUOTE.gui.UIFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TreeFactory implements Serializable {
	private static final long serialVersionUID = -4288563489588378940L;

	public static class DynamicUtilNodeObject extends NodeObject {
		private static final long serialVersionUID = 2852843424812379460L;
		/**
		 * True when the node was given a non-null children vector, which also decides isLeaf.
		 */
		protected boolean hasChildren;
		protected Vector<GuiObject> childValue;
		/**
		 * Set on first access so the children vector is turned into nodes only once.
		 */
		protected boolean loadedChildren;

		/**
		 * Each GuiObject becomes a lazy node that holds its own children vector, so only this one
		 * level is built. A null vector adds nothing.
		 */
		public static void createChildren(NodeObject parent, Vector<GuiObject> children) {
			GuiObject go;
			int counter;

			if (children == null)
				return;

			int maxCounter = children.size();

			for (counter = 0; counter < maxCounter; counter++) {
				go = children.elementAt(counter);
				parent.add(new DynamicUtilNodeObject(go, go.getChildren()));
			}
		}

		public DynamicUtilNodeObject(GuiObject value, Vector<GuiObject> children) {
			super(value.getDescrizione(), value.getDataObject());
			String script = value.getScriptName();
			// getScriptName must not be null. A non-empty name makes the node open that form when
			// chosen.
			if (script.length() != 0) {
				taskObject = script;
				task = AppConstants.TASK_SHOWFORM;
			}

			loadedChildren=false;
			childValue = children;
			// A null vector marks a leaf. An empty but non-null vector still allows children, so
			// the node is shown as a folder with nothing in it.
			if (children != null)
				setAllowsChildren(true);
			else
				setAllowsChildren(false);
		}

		/**
		 * Answers without loading children, so the renderer can ask whether a node is a leaf
		 * without expanding anything.
		 */
		public boolean isLeaf() {
			return !getAllowsChildren();
		}

		@Override
		public int getChildCount() {
			if (!loadedChildren)
				loadChildren();
			return super.getChildCount();
		}

		protected void loadChildren() {
			// Set before creating the children, so they are added only once.
			loadedChildren = true;

			createChildren(this, childValue);
		}

		@Override
		public TreeNode getChildAt(int index) {
			if (!loadedChildren)
				loadChildren();

			return super.getChildAt(index);
		}

		@Override
		public Enumeration children() {
			if (!loadedChildren)
				loadChildren();

			return super.children();
		}
	}

	public static class SoJTree extends JTree {
		private static final long serialVersionUID = -5496651222660843931L;

		public SoJTree(TreeModel model) {
			super(model);
		}

		/**
		 * The root is a plain NodeObject whose direct children are built now. Passing false to
		 * DefaultTreeModel makes leaf status come from isLeaf.
		 */
		protected static TreeModel createTreeModel(GuiObject value) {
			NodeObject root = new NodeObject(value.getDescrizione(), value.getDataObject());
			DynamicUtilNodeObject.createChildren(root, value.getChildren());
			return new DefaultTreeModel(root, false);
		}

		@Override
		public Point getToolTipLocation(MouseEvent e) {
			// A tooltip is placed only over a node that has tooltip text. Returning null otherwise
			// lets Swing use its default location.
			TreePath path4xy = getPathForLocation(e.getX(), e.getY());

			if (path4xy != null) {
	        	String tt = App.getWindow().tooltipForCoveredNodes(e);

	        	if (tt != null) {
					Point p = getPathBounds(path4xy).getLocation();

					// Aggiustamento tooltip
					p.setLocation(p.x + 17, p.y - 1);
					return p;
	        	}
			}
			return null;
		}

		@Override
		public String getToolTipText(MouseEvent e) {
			return App.getWindow().tooltipForCoveredNodes(e);
		}
	}

	private static class NodeElementRenderer extends DefaultTreeCellRenderer {
		private static final long serialVersionUID = 7568436981860866395L;

		public NodeElementRenderer() {
			setBorderSelectionColor(Color.white);
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			// The same renderer draws every cell, so each call resets font, selection state and
			// colours before applying per-node changes.
			setFont(tree.getFont());

			selected = sel;
			this.hasFocus = hasFocus;
			setBorderSelectionColor(hasFocus ? Color.yellow : Color.white);

			Color col;
			NodeObject node = (NodeObject) value;
			NodeObject nodeMod;
			setText(App.getWindow().getNodeText(node));

			// Form editing counts only for the tree that the controller reports as current.
			boolean isEditingForm = App.getWindow().getFormViewer().isEditing() && App.getController().getCurrentTree() == tree;

			// Red and white mark the selected node while its form is being edited. Otherwise the
			// look-and-feel colours saved in defaultSelBackground and defaultSelForeground are
			// restored.
			setBackgroundSelectionColor(isEditingForm ? Color.red : defaultSelBackground);
			setTextSelectionColor(isEditingForm ? Color.white : defaultSelForeground);

			setForeground(sel ? getTextSelectionColor() : getTextNonSelectionColor());

			// Blue marks nodes the window allows moving to, except while a form is being edited.
			if (!isEditingForm && App.getWindow().containerShown && App.getWindow().canMoveToNode(node)) {
				setForeground(Color.blue);
			}

			State nodeState = node.getDataObject().getState();

			// Selezione modulo (Foglia)
			if (leaf) {
				// For leaves the first matching test sets the icon. An invalid state therefore
				// wins over editing, and the "Riepilogo " label wins over Filled, Ghost, Available
				// and Unavailable.
				if (nodeState instanceof InvalidState) {
					setIcon(UIFactory.createInvalidModuloIcon());
				}
				else if (isEditingForm && node == App.getCurrentNode()) {
					setIcon(UIFactory.createEditingModuloIcon());
				}
				else if (getText().startsWith("Riepilogo ")) {
					setIcon(UIFactory.createRiepilogoIcon());
				}
				else if (nodeState instanceof FilledState) {
					setIcon(UIFactory.createFilledModuloIcon());
				}
				else if (nodeState instanceof GhostState) {
					setIcon(UIFactory.createGhostModuloIcon());
					setForeground(Color.lightGray);
				}
				else if (nodeState instanceof AvailableState) {
					setIcon(UIFactory.createAvailableIcon());
				}
				else if (nodeState instanceof UnavailableState) {
					setIcon(UIFactory.createUnavailableIcon());
				}
				else {
					setIcon(UIFactory.createEmptyModuloIcon());
				}
			}
			// No-foglia
			else {
				// Folder icons use a colour that the controller gives for the tree's root node.
				nodeMod = (NodeObject) node.getRoot();

				col = App.getController().getModColorFor(nodeMod);

				if (nodeState instanceof GhostFolderState) {
					setIcon(UIFactory.createFolderGhostIcon());
					setForeground(Color.lightGray);
				}
				else if (nodeState instanceof AvailableState) {
					setIcon(UIFactory.createFolderAvailableIcon(col, expanded));
				}
				else if (nodeState instanceof UnavailableState) {
					setIcon(UIFactory.createFolderUnavailableIcon(col, expanded));
				}
				else
					setIcon(expanded ? UIFactory.createFolderOpenIcon(col) :
						UIFactory.createFolderClosedIcon(col));
			}

			return this;
		}
	}

	/**
	 * Read once when the class loads and used to restore selection colours after editing ends.
	 */
	private static final Color defaultSelBackground = UIManager.getColor("Tree.selectionBackground");
	private static final Color defaultSelForeground = UIManager.getColor("Tree.selectionForeground");

	public static String availableQuadro = new String();
	public static boolean onceFilled = false;

	/**
	 * Clears the selection and current node, and collapses the root when it is a GhostFolderState.
	 * It adds the window listeners without removing them first, so it should follow a detach such
	 * as prepareTreeToSave.
	 */
	public static void completeSavedTree(JTree tree) {

		// Deseleziona il nodo corrente
		tree.setSelectionPath(null);
		App.getController().setCurrentNode(null);

		NodeObject treeRoot = getTreeRoot(tree);
		if (treeRoot.getState() instanceof GhostFolderState)
			tree.collapsePath(new TreePath(treeRoot.getPath()));

		// The window handles clicks, selection changes and expansion requests for every tree.
		tree.addMouseListener(App.getWindow());
		tree.addTreeSelectionListener(App.getWindow());
		tree.addTreeWillExpandListener(App.getWindow());

		ToolTipManager.sharedInstance().registerComponent(tree);
	}

	public static JScrollPane createTreePane(JTree tree) {
		JScrollPane pane = new JScrollPane(tree);

		pane.setBorder(new LightBorder(false, UIManager.getColor("controlShadow")));

		return pane;
	}

	public static NodeObject[] getNodes() {
		return null;
	}

	public static Quadro getTopQuadro() {
		return App.getWindow().savedData.mainNodes.get(App.TOP_QUADRO[Controller.selectedModello]);
	}

	/**
	 * Expects the model root to be a NodeObject, which holds for models built by createTreeModel.
	 */
	public static NodeObject getTreeRoot(JTree tree) {
		return (NodeObject) tree.getModel().getRoot();
	}

	public static String getUnavailableNodeMessage(NodeObject unavailableNode) {
		return new String("E' necessario completare la compilazione dei quadri selezionati");
	}

	/**
	 * The root GuiObject holds a new DicData for modType and has no script name.
	 */
	public static JTree initEmptyTree(String rootText, int modType) {
		GuiObject gObj = new GuiObject(new DicData(modType), rootText, null);
		return initializeTree(gObj);
	}

	/**
	 * Removes what readdSavedTree or completeSavedTree added, and takes the tree out of its
	 * current container.
	 */
	public static void prepareTreeToSave(JTree tree) {
		tree.removeMouseListener(App.getWindow());
		tree.removeTreeSelectionListener(App.getWindow());
		tree.removeTreeWillExpandListener(App.getWindow());

		// Rimozione temporanea TreeTab
		tree.getParent().remove(tree);

		// The shared ToolTipManager keeps registered components, so the tree is unregistered while
		// detached.
		ToolTipManager.sharedInstance().unregisterComponent(tree);
	}

	/**
	 * Wraps the tree in a new scroll pane at the given tab and revalidates. It then adds back the
	 * listeners and tooltip registration removed by prepareTreeToSave.
	 */
	public static void readdSavedTree(JTree tree, int treeTabPos) {
		App.getWindow().tabbed.setComponentAt(treeTabPos, TreeFactory.createTreePane(tree));
		App.getWindow().tabbed.validate();
		App.getWindow().tabbed.repaint();

		tree.addMouseListener(App.getWindow());
		tree.addTreeSelectionListener(App.getWindow());
		tree.addTreeWillExpandListener(App.getWindow());

		ToolTipManager.sharedInstance().registerComponent(tree);
	}

	public static JTree initializeTree(GuiObject guiData) {
		return initializeTree(SoJTree.createTreeModel(guiData));
	}

	public static JTree initializeTree(TreeModel model) {
		// Every tree gets the state-based renderer, cannot be edited, and allows one selected node
		// at a time.
		SoJTree retTree = new SoJTree(model);

		retTree.setCellRenderer(new NodeElementRenderer());
		retTree.setEditable(false);
		retTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		retTree.setAutoscrolls(true);
		return retTree;
	}

	/**
	 * Wraps data, label and script name in a new GuiObject and gives it the children vector, so
	 * those children load lazily.
	 */
	public static DynamicUtilNodeObject createGenericNode(DataObject data, String descrizione, String scriptName, Vector<GuiObject> children) {
		return new DynamicUtilNodeObject(new GuiObject(data, descrizione, scriptName), children);
	}
}
