package zallavo.REGQUOTE.struct;

import zallavo.REGQUOTE.generale2009.Dichiarazione;
import zallavo.REGQUOTE.resources.RecordParser;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import org.w3c.dom.Element;

/**
 * Classe che realizza in memoria la struttura necessaria ad accantonare i dati
 * di lavoro. Definisce una serie di quadri che rappresentano nella loro
 * struttura la struttura decisionale della dichiarazione dei redditi. Definisce
 * inoltre liste di riepilogo degli eventi necessari a:
 * <li>aggiornare il tree corrente;</li>
 * <li>aggiornare il record;</li>
 * <li>aggiornare lo stato e i colori;</li> In sostanza rappresenta la parte
 * modello del paradigma model-view-control (MVC).
 **/
public class SavedData implements Serializable
{
	private static final long serialVersionUID = 3712954919386809769L;

	/**
	 * Indice del treeFrontespizio nell'array jtrees
	 */
	public static final int TREE_FRONTESPIZIO = 0;
	/**
	 * Indice del treeMod nell'array jtrees
	 */
	public static final int TREE_MOD = 1;
	
	/**
	 * Indice del treeIva nell'array jtrees
	 */
	public static final int TREE_IVA = 2;
	
	/**
	 * Indice del treeOpzioni nell'array jtrees
	 */
	public static final int TREE_OPZIONI = 3;
	
	/**
	 * Xml da cui si costruiscono i Tree Frontespizio e Modello
	 */
	public final static String[] tree_def_resources = new String[] {"tree_frontespizio.xml", "tree_mod.xml", "tree_iva.xml", "tree_opzioni.xml"};
	/**
	 * Vettore dei TREE utilizzati dall'applicazione, istanziati e inizializzati
	 * da initializeTreesAndDataModel.
	 **/
	public JTree[] jtrees;

	/**
	 * Struttura dati contenente i dati input immessi dagli utenti.
	 **/
	public Hashtable<String,java.lang.Object> dichiarazione;

	/**
	 * Record della dichiarazione.
	 **/
	public RecordParser recordB;

	/**
	 * Nome del file sorgente per la dichiarazione.
	 **/
	public String dichFileName;

	/**
	 * Riferimento ai quadri di riepilogo, indicizzati per identificativo.
	 **/
	public Hashtable<String,Quadro> mainNodes;
	
	/**
	 * Filled by parseDataModel together with mainNodes.
	 */
	public Hashtable<String, Vector<StampaInfo>> quadriStampa;

	/**
	 * Strutture condivise da tutto il modello.
	 **/
	public Vector<Object> data;

	/**
	 * As an inner class it holds a reference to its SavedData, so serializing it also writes the
	 * enclosing instance.
	 */
	public class NodeObserver implements StateChangeListener, PropertyChangeListener, Serializable
	{

		private static final long serialVersionUID = 5267466351467646289L;

		/**
		 * {@inheritDoc}
		 **/
		public void stateChanged(StateChangeEvent ste)
		{
			// aggiorna automaticamente lo stato dei nodi modificati 
			App.getController().updateNodeState((Quadro)ste.getSource());
		}

		/**
		 * Messages are forwarded only while a dichiarazione is open; the new value must be a
		 * String.
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			// Shows the property change performed by the changed object
			if (App.getWindow().isDichOpen())
				App.getWindow().setStateMessage((String)evt.getNewValue());
		}

	}

	public NodeObserver nodeObserver;

	/**
	 * Costruisce l'oggetto.
	 *
	 * @param dich
	 *            struttura dati e informazioni sulla dichiarazione
	 * @param recB
	 *            record dichiarazione elaborato
	 **/
	public SavedData(Dichiarazione dich, RecordParser recB)
	{
		// The SavedData keeps the table returned by shareData and does not copy it.
		this(dich.shareData(), recB);
	}

	/**
	 * Costruisce l'oggetto.
	 *
	 * @param dic struttura dati e informazioni sulla dichiarazione
	 * @param recB
	 *            record dichiarazione elaborato
	 **/
	public SavedData(Hashtable<String, java.lang.Object> dic, RecordParser recB)
	{
		// Objects shared with other packages.
		dichiarazione = dic;
		recordB = recB;
		// Objects local to struct package.
		nodeObserver = new NodeObserver();
		mainNodes = new Hashtable<String, Quadro>();
		quadriStampa = new Hashtable<String, Vector<StampaInfo>>();
	}

	/**
	 * @return dichiarazione
	 */
	public Hashtable<String, java.lang.Object> getDichiarazione()
	{
		return dichiarazione;
	}

	/**
	 * @return recordB
	 */
	public RecordParser getRecordB()
	{
		return recordB;
	}
	
	/**
	 * @return jtree
	 */
	public JTree getTreeType(int treeType)
	{
		// jtrees has at most two entries, so only TREE_FRONTESPIZIO and TREE_MOD are valid here.
		return this.jtrees[treeType];
	}

	/**
	 * Use jtrees.length value to determine the type of the Dichiarazione Model
	 */
	public void initializeTreesAndDataModel() {
		// One tree, or two when TIPI_RECORD has an entry for the selected modello. The jtrees
		// length then tells the model type.
		int treesNumber = 1;
		if (SpecificheTracciato.TIPI_RECORD[Controller.selectedModello] != null) {
			treesNumber = 2;
		}
		jtrees = new JTree[treesNumber];
		GuiObject guiData;
		
		guiData = parseDataModel(App.TREE_DIR[Controller.selectedModello] + tree_def_resources[TREE_FRONTESPIZIO]);
		jtrees[TREE_FRONTESPIZIO] = TreeFactory.initializeTree(guiData);
		if (treesNumber > 1) {
			guiData = parseDataModel(App.TREE_DIR[Controller.selectedModello] + tree_def_resources[TREE_MOD]);
			jtrees[TREE_MOD] = TreeFactory.initializeTree(guiData);
		}
	}
	
	/**
	 * The same nodeObserver and mainNodes go to all three steps in this order. The DicData built
	 * in the second step feeds the third.
	 */
	protected GuiObject parseDataModel(String xmlPath) {
		Element dataModule = DataModelFactory.parseModel(xmlPath);
		DataModelFactory.initializeRiepilogo(dataModule, nodeObserver, mainNodes);
		DicData dicData = DataModelFactory.initializeDicData(dataModule, mainNodes, nodeObserver);
		return DataModelFactory.initializeGuiData(dataModule, mainNodes, quadriStampa, dicData);
	}

	/**
	 * @param dichiarazione
	 *            dichiarazione da settare
	 */
	public void setDichiarazione(Hashtable<String, java.lang.Object> dichiarazione)
	{
		this.dichiarazione = dichiarazione;
	}

	/**
	 * @param recordB
	 *            RecordB da settare
	 */
	public void setRecordB(RecordParser recordB)
	{
		this.recordB = recordB;
	}
	
	/**
	 * Fields are written one by one, and readObject must read them in exactly this order. Only the
	 * tree models are written, not the JTree components; a missing second tree is written as null.
	 */
	private void writeObject(ObjectOutputStream stream) throws IOException {
		stream.writeObject(dichiarazione);
		stream.writeObject(recordB);
		stream.writeObject(dichFileName);
		stream.writeObject(mainNodes);
		stream.writeObject(quadriStampa);
		stream.writeObject(data);
		stream.writeObject(nodeObserver);
		writeTreeModel(jtrees[TREE_FRONTESPIZIO].getModel(), stream);
		writeTreeModel(jtrees.length > TREE_MOD ? jtrees[TREE_MOD].getModel() : null, stream);
	}
	
	/**
	 * No default reading takes place, so every field not listed here is left at its default. The
	 * trees are rebuilt from the stored models; a null second model gives a single tree.
	 */
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
		dichiarazione = (Hashtable<String, Object>) stream.readObject();
		recordB = (RecordParser) stream.readObject();
		dichFileName = (String) stream.readObject();
		mainNodes = (Hashtable<String, Quadro>) stream.readObject();
		quadriStampa = (Hashtable<String, Vector<StampaInfo>>) stream.readObject();
		data = (Vector<Object>) stream.readObject();
		nodeObserver = (NodeObserver) stream.readObject();
		TreeModel frontespizioModel = (TreeModel)stream.readObject();
		TreeModel modModel = (TreeModel)stream.readObject();
		jtrees = new JTree[modModel != null ? 2 : 1];
		jtrees[TREE_FRONTESPIZIO] = TreeFactory.initializeTree(frontespizioModel);
		if (modModel != null)
			jtrees[TREE_MOD] = TreeFactory.initializeTree(modModel);
	}
	
	protected void writeTreeModel(TreeModel tree, ObjectOutputStream stream) throws IOException {
		stream.writeObject(tree);
	}
	
}
