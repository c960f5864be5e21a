/*
 * Abstract Swing controller that receives button, mouse, document, item and change events from the
 * form viewer and the quadro tree, and moves data between a confirmed Dichiarazione/recordB pair
 * held here and an editing pair held by modello. Opening a leaf node through opViewNodeInContainer
 * builds the form from a script, loads the editing copy under confirmLocked and backs up node
 * states. Calcola runs validateCard and Fine runs ok on background threads; diagnostics collected
 * by diaRecorder are confirmed one by one in confirmSegnalazioni. Annulla rebuilds the editing
 * copy from the confirmed one with resetEditData and puts back the saved states, while
 * confirmEditedData copies the edited data into the confirmed copy. Construction goes through
 * initializeSelectedModello, which must create specifiche before the empty recordB and recordB
 * before the modello that clones it.
 */
package zallavo.REGQUOTE.struct;

import zallavo.REGQUOTE.generale2009.Assistenza;
import zallavo.REGQUOTE.generale2009.BaseTelem;
import zallavo.REGQUOTE.generale2009.CF;
import zallavo.REGQUOTE.generale2009.Campo;
import zallavo.REGQUOTE.generale2009.ComuniProvincia;
import zallavo.REGQUOTE.generale2009.DiaException;
import zallavo.REGQUOTE.generale2009.Diagnostici;
import zallavo.REGQUOTE.generale2009.DicQuadro;
import zallavo.REGQUOTE.generale2009.Dichiarazione;
import zallavo.REGQUOTE.generale2009.Modello;
import zallavo.REGQUOTE.generale2009.Util;
import zallavo.REGQUOTE.generale2009.Visual;
import zallavo.REGQUOTE.gui.BasicDialog;
import zallavo.REGQUOTE.gui.ConstColor;
import zallavo.REGQUOTE.gui.DialogBox;
import zallavo.REGQUOTE.gui.FormLayout;
import zallavo.REGQUOTE.gui.FormViewer;
import zallavo.REGQUOTE.gui.MainWin;
import zallavo.REGQUOTE.gui.NodeObject;
import zallavo.REGQUOTE.gui.StampaDialog;
import zallavo.REGQUOTE.resources.RecordParser;
import zallavo.REGQUOTE.structCQS.DatiPagamento;
import zallavo.REGQUOTE.swingset.LabelComponent;
import zallavo.REGQUOTE.swingset.OutputField;
import zallavo.REGQUOTE.swingset.RadioPanel;
import zallavo.REGQUOTE.swingset.TitleComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Listens to every kind of event the form fields and the tree produce; subclasses supply
 * eliminaCalcolati and may override the empty hooks (closingTopForm, prepareTopForm,
 * showWizardFor, specificActions, notifyNewModulo) and the constant-returning queries.
 */
public abstract class Controller implements ActionListener, MouseListener, DocumentListener, ItemListener, ChangeListener {

	/**
	 * Static and shared by all instances: it selects the slot read from every per-modello table
	 * used here (TIPO_MODELLO, TOP_QUADRO, SCRIPT_DIR, the *_INDEX arrays and others); this class
	 * reads it but never assigns it.
	 */
	public static int selectedModello = 0;
	protected Modello modello;
	/**
	 * Last modType given to changeModello; a repeated, non-forced call with the same value returns
	 * without rebuilding modello.
	 */
	public int currentModello;
	/**
	 * Confirmed copy of the data; the copy being edited lives in modello and is rebuilt from this
	 * one by resetEditData and copied back by confirmEditedData.
	 */
	protected Dichiarazione dichiarazione;
	protected FormViewer container;
	/**
	 * Confirmed copy of the anagrafica record; modello.getRecordB() is the editing copy, refreshed
	 * from this one on Annulla and copied back into it by ok.
	 */
	public RecordParser recordB;
	
	/**
	 * Node whose form is open or selected; most methods dereference it without a null check, so it
	 * must be set through setCurrentNode before they run.
	 */
	protected NodeObject currentNode;
	protected JTree currentTree;
	protected int currentTab;
	
	protected Visual diaDecoder;
	protected DiaRecorder diaRecorder;
	public SpecificheTracciato specifiche;
	
	public boolean removeEmptyNode = false;
	
	/**
	 * State of currentNode saved when a form opens or a page changes; Annulla writes it back into
	 * the node's quadro.
	 */
	protected State nodeStateBackup;
	/**
	 * Single-slot array holding the top quadro's state, filled by backupNodeStates and read back
	 * by restoreNodeStates.
	 */
	protected State[] mainStatesBackup;
	/**
	 * True once the current form has been edited since the last confirm; isDataModified hides it
	 * for the top node.
	 */
	protected boolean dataModified;
	/**
	 * Set when edited data has been confirmed during the current form session; Annulla skips
	 * restoreNodeStates when it is true.
	 */
	protected boolean dataConfirmed;
	
	protected boolean isModUnico; // indica se si sta creando una nuova dichiarazione

	/**
	 * While true, resetConfirmedFields does nothing, so dataIn calls that refill the form
	 * programmatically don't clear the confirmation marks set on fields.
	 */
	protected boolean confirmLocked= false;

	/**
	 * Record field indexes, one slot per selectedModello value; 0 in DENOM_INDEX or PROGR_INDEX
	 * means the field isn't used, as updateIdentifyValue and getCurrentDichName test.
	 */
	public static int[] DENOM_INDEX  = { 0, 0, 0 };
	public static int[] COGNOME_INDEX= { 0, 0, 0 };
	public static int[] NOME_INDEX   = { 0, 0, 0 };
	public static int[] PROGR_INDEX  = { 0, 0, 0 };

	public static int[] ANAG_CF_RAPPR_INDEX  = { 0, 0, 0 };

	
	/**
	 * Starts from a new, empty Dichiarazione with modType 0.
	 */
	protected Controller(FormViewer container, boolean isModUnico) {
		this(new Dichiarazione(), container, isModUnico, 0);
	}

	/**
	 * Everything except the two fields set here is built by initializeSelectedModello.
	 */
	protected Controller(Dichiarazione dichiarazione, FormViewer container, boolean isModUnico, int modType) {
		this.dichiarazione= dichiarazione;
		this.container = container;
		initializeSelectedModello(modType, isModUnico);
	}

	/**
		Si occupa di tutte le azioni come comandi pulsante del FormViewer.
	*/
	public void actionPerformed(ActionEvent e) {
		// Dispatches on the command string; commands not matched here go to specificActions, and
		// any exception is reported in a dialog instead of escaping the event thread.
		String action= e.getActionCommand();
		try {
		if (action.equals("Avanti")) {
			// nextCard reports whether the move opened a page not yet present; the form is then
			// refilled from the confirmed dichiarazione.
			boolean newMod= container.nextCard();
			container.dataIn(dichiarazione);
			notifyNewModulo();
			// An invalid node is shown in editing mode (cardModified) but with dataModified false,
			// so the cancel button state follows that false value.
			if (currentNode.getState() instanceof InvalidState) {
				cardModified();
				dataModified= false;
				container.setCancelButtonState(dataModified);
			}
			else if (newMod) {
				// A newly added page counts as modified even before any field is typed, so
				// allowNewFormPage and Annulla treat it as unconfirmed.
				cardModified();
				dataModified= true;
			}
			// The state after moving is what Annulla will restore.
			nodeStateBackup= currentNode.getState();
		} else if (action.equals("Indietro")) {
				// Same refresh as Avanti, without the new-page case.
				container.previousCard();
				container.dataIn(dichiarazione);
				if (currentNode.getState() instanceof InvalidState) {
					cardModified();
					dataModified= false;
					container.setCancelButtonState(dataModified);
				}
				nodeStateBackup= currentNode.getState();
		}
		else if (action.equals("Annulla")) {
			boolean isAnagrafica= isAnagrafica();
			// The editing copy is rebuilt from the confirmed dichiarazione first, so every branch
			// below starts from the confirmed data.
			resetEditData();
			  // la Dichiarazione di editing viene riportata alla situazione originale
			  // (corrispondente alla Dichiarazione contenuta nel nodo corrente)
			if(!isDataModified()){ // nessuna modifica
				// Nothing was changed: the form is simply closed; for an anagrafica top node the
				// editing recordB and the node state are also put back.
				container.end();
				if (isTopNode()) {
					getCurrentTree().repaint();
					if (isAnagrafica) {
						modello.setRecordB((RecordParser)recordB.clone());
						currentNode.setState(nodeStateBackup);
					}
				}
			}
			else if(container.isMultiPageForm() && getMaxFormPage(dichiarazione) < 
							((NodeObject)currentNode.getParent()).getIndex(currentNode)+1){
				container.resetForm();
				validateCard();
				resetEditData();
			} else{ // dati modificati
				// Modified data: leave editing mode and refill the form from the restored copies.
				dataModified= false;
				container.setEditing(false); // mostra lo stato non-editing per il form corrente
				container.updateNavigation();
				getCurrentTree().repaint();
				if (isAnagrafica) {
					// The editing recordB is replaced by a clone of the confirmed one, then, with
					// the profile enabled, the intermediary and payment sections of both copies
					// are rewritten from the persistent profile data.
					modello.setRecordB((RecordParser)recordB.clone());
					if (App.profiloEnabled) {
					  ProfiloIntermediario pi= (ProfiloIntermediario)App.getWindow().persistentData.elementAt(AppConstants.PERS_INTERMEDIARIO);
					  // Six values in the order resetSezioneIntermediario receives them; the
					  // fourth and fifth are passed empty.
					  String[] datiInterm= { pi.tipoFornitore, pi.cf, pi.ncaf, "", "", pi.campoPrivacyCF };
					  ((Assistenza)modello).resetSezioneIntermediario(modello.getRecordB(), datiInterm);
					  ((Assistenza)modello).resetSezioneIntermediario(recordB, datiInterm);
					  DatiPagamento datiPagamento= (DatiPagamento) App.getWindow().persistentData.elementAt(AppConstants.PERS_DATI_PAGAMENTO);
					  String[] szaDatiPagamento= {
					  	                           datiPagamento.m_kCFContoCorrente,
					  	                           datiPagamento.m_kCFDelegatoPagamento,
					  	                           datiPagamento.m_kNumeroContoCorrente,
					  	                           datiPagamento.m_kCodiceABI,
					  	                           datiPagamento.m_kCodiceCAB,
					  	                           datiPagamento.m_kCodiceCIN };
					  ((Assistenza)modello).resetSezioneDatiPagamento(modello.getRecordB(), szaDatiPagamento);
					  ((Assistenza)modello).resetSezioneDatiPagamento(recordB, szaDatiPagamento);
					}
					// Anagrafica forms show recordB; all others show the dichiarazione.
					container.dataIn(recordB);
				}
				else {
					container.dataIn(dichiarazione);
				}
			}
			// si cerca di riportare alla situazione originale lo stato del nodo legato al form
			currentNode.getQuadro().state= nodeStateBackup;
			  // se i dati non sono stati confermati si ripristinano gli stati dei nodi principali
			if (!dataConfirmed)
				restoreNodeStates();
		}
    	else if (action.equals("Fine")) {
			// Runs ok() by reflection on a background thread with the waiting indicator on.
			processOperation(this, "ok");
    	}
    	else if (action.equals("Apri")) {
			if(currentTree != null && currentNode != null) {
				processOpViewNode();
			}
    	}
    	else if (action.equals("Elimina")) {
    		boolean proceed = true;
    		// Option 0 of the main window turns on the delete confirmation; without it deletion
    		// proceeds at once.
    		if (App.getWindow().isOptionSelected(0))
    			proceed = MainWin.showConfirmDialog("Confermare l'eliminazione dei dati associati all'elemento selezionato?", "Elimina") == JOptionPane.OK_OPTION;
    		if (proceed && currentTree != null && currentNode != null) {
    			opDeleteNode();
    			App.getWindow().dichModified= true;
    			App.getWindow().showStateChangedMessage();
    		}
    	}
    	else if (action.equals("Ripristina")) {
    		if(currentTree != null && currentNode != null) {
    			opRestoreNode();
    			App.getWindow().dichModified= true;
    			App.getWindow().showStateChangedMessage();
    		}
    	}
		else if (action.equals("Calcola")) {
			// Only starts when the glass layer isn't visible, so a click while it is shown is
			// ignored; validateCard then runs off the event thread.
			if (!App.getWindow().glassLayer.isVisible()) {
				App.getWindow().setWaiting(true);
				(new Thread() {
					public void run() {
						if (validateCard()) {
							App.getWindow().getFormViewer().setEditing(false);
							App.getWindow().getFormViewer().updateNavigation();
						}
						App.getWindow().setWaiting(false);
						App.getWindow().dichModified= true;
				 	}
				}).start();
			}
		}
		else
			specificActions(action);
		} catch(Exception ex) {
			ex.printStackTrace();
			MainWin.showMsgDialog("Si è verificato un errore interno:\n\n"+ex.getMessage(), "Errore", 3);
		}
	}

	/**
		Elimina il nodo corrente.
	*/
	public void opDeleteNode() {
		NodeObject nodeToDiscard= currentNode;
		// Colours are chosen from the root's text before deletion, as in opViewNodeInContainer.
		changeCardColors(((NodeObject)nodeToDiscard.getRoot()).getText());
		// Data is removed from the confirmed copy first; resetEditData then makes the editing copy
		// match it, and only then is the node's data object discarded.
		deleteData(nodeToDiscard, dichiarazione);
		resetEditData();
		nodeToDiscard.getDataObject().discard(true);

		getCurrentTree().repaint();	
		App.getWindow().updateToolbarAndMenuItems();
	}

	/**
		Elimina tutti i dati associati al nodo nodeToDiscard a partire dalla dichiarazione dic.
	*/
	protected void deleteData(NodeObject nodeToDiscard, Dichiarazione dic) {
		// Not forced: a node whose data object allows a void quadro stays in the tree.
		deleteData(nodeToDiscard, dic, false);
	}
		
	/**
		Elimina tutti i dati associati al nodo nodeToDiscard a partire dalla dichiarazione dic.
	*/
	protected void deleteData(NodeObject nodeToDiscard, Dichiarazione dic, boolean forced) {
		// Recurses over children from the last to the first, so removing a child from the tree
		// doesn't shift the indexes of children not yet visited.
		if (!nodeToDiscard.isLeaf()) { // nodo non terminale
			for (int i= nodeToDiscard.getChildCount() - 1; i >= 0; i--) {
				NodeObject child= (NodeObject)nodeToDiscard.getChildAt(i);
				deleteData(child, dic, forced);
				// After each child is emptied, the remaining moduli of its quadro are renumbered
				// to close the gap.
				if (child.getQuadro() != null)
					riordinaQuadro(dic, child.getQuadro().getValue(), child.getQuadro().evaluateIndex());
			}
			collapsePath(currentTree, nodeToDiscard);
		}
		else { // nodo terminale
			// Leaf: the key is the quadro value plus the 8-character module index, plus a
			// 3-character row index for multi-row nodes, where the module comes from the folder's
			// index and the row from the node's own.
			String modulo="";
			if (nodeToDiscard.isMultiRigo()) {
				modulo= Util.formNum(8, nodeToDiscard.getQuadro().getFolderQuadri().evaluateIndex());
				String riga= Util.formNum(3, nodeToDiscard.getQuadro().evaluateIndex());
				dic.eliminaQuadroModuloRiga(nodeToDiscard.getQuadro().getValue()+modulo+riga);
			}
			else {
				modulo= Util.formNum(8, nodeToDiscard.getQuadro().evaluateIndex());
				dic.eliminaQuadroModulo(nodeToDiscard.getQuadro().getValue()+modulo);
			}
			// Values other quadri derive from this module are removed too, through the subclass.
			eliminaCalcolati(dic, nodeToDiscard.getQuadro().getValue(), modulo);
		}
		// The node leaves the tree only when forced or when its quadro doesn't allow a void state,
		// and only while the parent has more children than getMinSiblingNum, so with the default
		// of 1 the last sibling always stays.
		if ((forced || !nodeToDiscard.getDataObject().isVoidAllowed()) && 
		     ((DefaultMutableTreeNode)nodeToDiscard.getParent()).getChildCount() >
		     getMinSiblingNum(nodeToDiscard))
			getCurrentTreeModel().removeNodeFromParent(nodeToDiscard);
	}

	// restituisce il numero minimo di nodi 'fratelli' per il quadro associato
	// al nodo nodeToDiscard: il nodo viene rimosso dall'albero solo se il
	// numero di nodi fratelli e' maggiore di quello minimo.
	protected int getMinSiblingNum(NodeObject nodeToDiscard) {
		return 1;
	}
	
	/**
	 * Collapses only an expanded path; a collapsed or unknown path is left as it is.
	 */
	public void collapsePath(JTree tree, NodeObject nodeToDiscard) {
		TreePath tp= new TreePath(nodeToDiscard.getPath());
		if (tree.isExpanded(tp))
			tree.collapsePath(tp);
	}
	
	/**
		Elimina i dati calcolati (cioè i campi ripresi da altri quadri) relativi
		al modulo modulo del quadro quadro.
	*/
	protected abstract void eliminaCalcolati(Dichiarazione dic, String quadro, String modulo);
	
	/**
	 * Goes through App.getController() rather than this instance, then expands the new node's path
	 * so it is visible.
	 */
	public void addStructNode(NodeObject newStructNode, NodeObject folder, int index) {
		App.getController().getCurrentTreeModel().insertNodeInto(newStructNode, folder, index);
		App.getController().getCurrentTree().expandPath(new TreePath(newStructNode.getPath()));
	}

	/**
	 * Decides whether a further page may be opened: never while editing; if the quadro is missing
	 * from the confirmed copy, only if it exists in the editing copy; otherwise by page count,
	 * e.g. confirmed 2 pages, edited 3: page 3 is allowed only when dataModified is true.
	 */
	public boolean allowNewFormPage(int editNmod, int currentNmod) {
		if (container.isEditing())
			return false;
		DicQuadro confQuadro= dichiarazione.getQuadro(currentNode.getQuadro().getValue());
		DicQuadro editQuadro= modello.getDichiarazione().getQuadro(currentNode.getQuadro().getValue());
		if (confQuadro == null) {
			if (editQuadro != null)
				return true;
			else
				return false;
		}
		int confNmod= getMaxFormPage(dichiarazione);
		if (dataModified) {
			int max= Math.max(confNmod, editNmod);
			return currentNmod <= max;
		}
		else
			return currentNmod <= confNmod;
	}


	/**
	 * Saves only the top quadro's state, and only when the selected modello has a top quadro.
	 */
	protected void backupNodeStates() {
		if (App.TOP_QUADRO[selectedModello] != null) {
			mainStatesBackup= new State[1];
			mainStatesBackup[0]= App.getWindow().savedData.
												   mainNodes.get(App.TOP_QUADRO[selectedModello]).getState();
		}
	}

	/** 
		Indica se il form collegato al file scriptName può essere mostrato (il file esiste),
		nel qual caso restituisce true.
	*/
	public boolean canCreateForm(String scriptName) {
		// True only when the script file exists at the given path.
		return (new File(scriptName)).exists();
	}

	/**
		Indica che il contenuto del form corrente è stato modificato.
	*/
	public void cardModified() {
		// Only the first change switches to editing mode; later events find the container already
		// editing and do nothing. Without a current tree only the flag is set.
		if(!container.isEditing() && !container.isEditingLocked()) {
			System.out.println("Start editing card");
			dataModified= true;
			if (getCurrentTree() != null) {
				container.setEditing(true); // mostra lo stato editing per la card corrente
				container.updateNavigation();
				getCurrentTree().repaint();
			}
		}
	}

	/**
	 * Sets the static ConstColor values used by every form: "system" (any case) selects the
	 * default colours, any other text the euro ones.
	 */
	public void changeCardColors(String rootText) {
		if (rootText.equalsIgnoreCase("system")) {
			ConstColor.formFace= ConstColor.sfondoDefault;
			ConstColor.formTitle= ConstColor.titoloDefault;
		}
		else {
			ConstColor.formFace= ConstColor.sfondoEuro;
			ConstColor.formTitle= ConstColor.titoloEuro;
		}
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
	 */
	public void changedUpdate(DocumentEvent e) {
		cardModified();
		// The document carries its field under the "sourceField" property; documents without it
		// only mark the card modified.
		DataField sourceField= (DataField)e.getDocument().getProperty("sourceField");
		if (sourceField != null)
			resetConfirmedFields(sourceField);
	}
	
	public void changeModello(int modType) {
		changeModello(modType, false);
	}
	
	/**
	 * Rebuilds modello for modType, then points diaDecoder and a new DiaRecorder at it and
	 * publishes that recorder through the static Diagnostici.dataImporter; createModello must come
	 * first because the recorder receives the new modello.
	 */
	public void changeModello(int modType, boolean forced){
		if (modType == currentModello && !forced)
			return;
		currentModello= modType;
		createModello(modType);

		diaDecoder.setModello(modello.getModName());
		diaRecorder= new DiaRecorder(modello, diaDecoder);
		Diagnostici.dataImporter= diaRecorder;
	}

	/**
	 * Constant 1 here.
	 */
	public int checkState() {
		return 1;
	}

	/**
	 * Appends a new page node after the last sibling; the new Quadro copies value, folder and
	 * delete flags of curNode's quadro and shares its state-change listener list, so listeners see
	 * both.
	 */
	public NodeObject cloneMultiNode(NodeObject curNode, int maxPage) {
		NodeObject folder= (NodeObject)curNode.getParent();
		Folder folderQuadri= curNode.getQuadro().getFolderQuadri();
		Quadro curQuadro= curNode.getQuadro();
		Quadro newQuadro= new Quadro(curQuadro.getValue(),
									folderQuadri,
									curQuadro.isVoidAllowed(),
									curQuadro.getAllowDelete());
		NodeObject newNode= TreeFactory.createGenericNode(newQuadro, curNode.getText(),
							  										(String)curNode.getTaskObject(), null);
		folderQuadri.add(newQuadro); // necessario per gestire correttamente gli indici dei quadri in caso
									 // di modulo o riga multipli
		newNode.getQuadro().setStateChangeListenerList(
										 	curNode.getQuadro().getStateChangeListenerList());
		getCurrentTreeModel().insertNodeInto(newNode, folder, folder.getChildCount());
		newNode.setState(new EmptyState());
		
		
		return newNode;
	}
	
	public void closingDich(){}

	protected void closingTopForm() {
	}

	// conferma i dati editati del form dichiarazione corrente con i dati precedenti
	public void confirmEditedData() {
		// The confirmed copy becomes a clone of the editing copy, so later edits don't reach it
		// until the next confirm.
		System.out.println("-- Conferma dati");
		dichiarazione= (Dichiarazione)modello.getDichiarazione().clone();
		
		dataModified= false;
		
		NodeObject curNode= App.getCurrentNode();
		// se il quadro è multipagina è necessario replicare i nodi del folder
		if (curNode.isMultiModulo() &&
			 	curNode.getParent().getChildCount() < dichiarazione.maxModuliDaQuadro(
						                                                     curNode.getQuadro().getValue())) {
			int maxPage= 0;
			int page= curNode.getParent().getChildCount() + 1;
			maxPage= dichiarazione.maxModuliDaQuadro(curNode.getQuadro().getValue());
			while (page <= maxPage) {
				App.getController().cloneMultiNode(curNode, page);
				((NodeObject)curNode.getParent().getChildAt(page-1)).getQuadro().fill(true);
				page++;
			}
		}
	}

	/**
	 * Walks the stored diagnostics and asks the user about each one for the current form; returns
	 * true when the store is empty or every shown one is ignored, false at the first Correggi.
	 */
	protected boolean confirmSegnalazioni() {
  	  int storeSize= diaRecorder.getDiaStore().size();
	  if (storeSize == 0)
	  	return true;
	  
	  boolean isAnagrafica= isAnagrafica();
	  // Outside anagrafica the form is refilled with the editing data under confirmLocked, so the
	  // fields about to be looked up hold the checked values.
	  if (!isAnagrafica) {
		  confirmLocked= true;
		  container.dataIn(modello.getDichiarazione());
		  confirmLocked= false;
	  }
	  int choice= -1;
	  int i= 0;
	  boolean confirmed= true;
	  boolean existsField=true;
	  String logLine= new String();
	  String diaLine= new String();
	  String diaCod= new String();
	  DataField diaField= null;
	  while (i < storeSize && confirmed) {
	  	  diaLine= diaRecorder.getStoredLine(i);
		  // Characters 23 to 39 of a stored line hold the field code followed by the module;
		  // isCurrentForm compares the module part.
		  if (!isCurrentForm(diaLine.substring(23, 39))){ // segnalazione riferita ad un altro form
		  	i++;
		  	continue;
		  }
		  // The field code alone is characters 23 to 31; for anagrafica it is mapped to the
		  // recordB field code.
		  diaCod = diaLine.substring(23, 31).trim();
		  
		  if(isAnagrafica) {
		  	diaCod= getCodRecB(diaCod);
		  }
		  diaField= container.getDataField(diaCod);
		  existsField = (diaField != null);
		  diaDecoder.setRigastring(diaLine);
		  logLine= diaDecoder.decodificaAssistenza(false);
		  // Once "Ignora tutti" (index 2) is chosen no further dialogs appear; fields already
		  // confirmed are also skipped. Only "Correggi", equal to JOptionPane.NO_OPTION, stops the
		  // loop.
		  if (choice != 2 && (!existsField || !diaField.isValueConfirmed())){
			  choice = DialogBox.showDialog(App.getWindow(),
			                        					logLine,
			                             				"",
				                             			3,
				                        				2,
				                        				new String[]{"Ignora", "Correggi", "Ignora tutti"});
			  confirmed= (choice != JOptionPane.NO_OPTION);
		  }
		  if (confirmed) {
			  diaRecorder.writeLogLine(logLine, false);
			  if (existsField) {
				    diaField.setValueConfirmed(true);
					// Linked fields get a "referenceField" property naming the confirmed field, so
					// a later edit of any of them clears that confirmation in
					// resetConfirmedFields.
					String[] linkedCods= diaRecorder.getStoredFields(i);
					if (linkedCods != null) {
						for (int j= 0; j < linkedCods.length; j++) {
							if (isAnagrafica)
								linkedCods[j]= getCodRecB(linkedCods[j]);
							DataField linkedField= container.getDataField(linkedCods[j]);
							if (linkedField != null)
								((JComponent)linkedField).putClientProperty("referenceField", diaCod);
						}
					}
			  }				
		  }
		  i++;
	  }
	  container.repaint();
	  // After a Correggi, focus goes to the field of that diagnostic when it exists on the form.
	  if (!confirmed && existsField)
		container.setFocusToField(diaField); // posiziona il cursore sul campo relativo all'ultima segnalazione da correggere
	  return confirmed;
	}

	// crea il modello per il tipo di modulo modType
	protected void createModello(int modType) {
		modello= getModInstance();
		modello.setRecordB((RecordParser)recordB.clone());
		resetEditData();
	}

	/**
	 * Loads the Specifiche class by name from the struct package plus App.DIR without its last
	 * three characters, then "Specifiche", TIPO_MODELLO and ANNO; on any failure it prints the
	 * error and returns null.
	 */
	protected SpecificheTracciato createSpecifiche() {
		SpecificheTracciato retSpecifiche= null;
		String modName= SpecificheTracciato.TIPO_MODELLO[selectedModello] + SpecificheTracciato.ANNO;
		try {
			retSpecifiche =
			    (SpecificheTracciato)Class.forName("zallavo.REGQUOTE.struct"+App.DIR.substring(0, App.DIR.length()-3)+".Specifiche"+modName).newInstance();
		}
		catch (Exception e) {
			System.out.println("Controller: eccezione nella creazione delle Specifiche "+modName+
												" (metodo 'createSpecifiche')");
			e.printStackTrace();
		}
		return retSpecifiche;
	}

	public void deduciAnagDaCF(DataField field, String codComune, String codProv,
						  String codDataNascita, String codSesso)
	{
		deduciAnagDaCF(field, codComune, codProv, codDataNascita, codSesso, null);
	}

	/**
	 * Acts only while editing and for a 16-character code whose CF check returns 0; comune and
	 * provincia are set only when the cadastral code is found, and the birth date is written as
	 * giorno + mese + anno.
	 */
	public void deduciAnagDaCF(DataField field, String codComune, String codProv,
						  String codDataNascita, String codSesso, String codCittad)
	{
		String valcf= field.getValore();
		if (container.isEditing() && valcf.length() == 16 && 
				new CF(valcf).getCfCodiceRitorno() == 0) {
			String[] comProv= ComuniProvincia.getComProvDaCodCat(CF.getCodiceCatastale(valcf));
			if (comProv != null) {
			  container.getDataField(codProv).setValore(comProv[1]);
			  container.getDataField(codComune).setValore(comProv[0]);
			}
			String anno= "19"+CF.getAnno(valcf);
			String mese= CF.getMese(valcf);
			String giorno= CF.getGiorno(valcf);
			container.getDataField(codDataNascita).
				setValore(giorno+mese+anno);
			container.getDataField(codSesso).setValore(CF.getSesso(valcf));
			// With a null codCittad, as from the five-argument overload, no citizenship field is
			// written.
			if (codCittad != null)
				container.getDataField(codCittad).setValore(CF.getCittadinanza(valcf));
		}
	}

	/**
	 * Removes the file named by getTelemFileName when it exists.
	 */
	protected void deleteTelemFile() {
		File telemFile= new File(App.getController().getTelemFileName());
		if (telemFile.exists())
			telemFile.delete();
	}

	public void editingCanceled(ChangeEvent e) {
	}

	public void editingStopped(ChangeEvent e) {
		// Shows the editing state for the current card.
		container.setEditing(true); // si mostra lo stato editing per la card corrente
		container.updateNavigation();
	}
	
	/** Si occupa di attivare o disattivare tutte le collezioni di 
	 * componenti del form corrente registrate nel FormViewer.
	 */
	public void enableFormCollections() {
		Enumeration<String> collIds= container.getKeysCollection();
		while (collIds.hasMoreElements()) {
			String currId= collIds.nextElement();
			Vector<Component> collFlds= container.getFieldsCollection(currId);
			if (collFlds != null) {
				boolean enableCollection= evalFormCollection(currId);
				for (int i= 0; i < collFlds.size(); i++) {
					Component fld= collFlds.elementAt(i);
					fld.setEnabled(enableCollection);
				}
			}
		}
	}
   
	/**
	 * "Impegno" is disabled when the intermediary's tipoFornitore is UFFICIO; all other ids stay
	 * enabled.
	 */
	public boolean evalFormCollection(String id) {   
		if (id.equals("Impegno"))
			return !getProfiloIntermediario().tipoFornitore.equals(ProfiloIntermediario.UFFICIO);
		else
			return true;
	}	

	/**
	 * "SoloIntermediario" is off for CONTRIBUENTE, "NotUfficio" is off for UFFICIO, every other id
	 * is on.
	 */
	public boolean evalFormSection(String id) {
		if (id.equals("SoloIntermediario"))
			return !getProfiloIntermediario().tipoFornitore.equals(ProfiloIntermediario.CONTRIBUENTE);
		else if (id.equals("NotUfficio"))
			return !getProfiloIntermediario().tipoFornitore.equals(ProfiloIntermediario.UFFICIO);
		else
			return true;
	}
	
	/** Genera il tracciato record contenente i dati della dichiarazione.
	* */
	protected boolean generaTracciato() {
		// The dialog appears only when scrivi reports success; the method returns false in either
		// case.
		if (new Tracciato(dichiarazione, recordB, specifiche).scrivi()) {
			mostraFinestra("");
		}
		return false;
	}

	protected void mostraFinestra(String altriMessaggi) {
		// The Internet line is included only when valueInternet is 0, and each version phrase only
		// when the matching VER_FI or VER_EN slot is non-null; altriMessaggi is appended at the
		// end.
		MainWin.showMsgDialog("I dati relativi alla "+App.TIPO_DOCUMENTO[selectedModello]+" sono riportati nel seguente documento:"+
			 DialogBox.hilight(App.ABSOLUTE_PATH + getTelemFileName())+
			 "Il documento può essere trasmesso telematicamente:\n"+
			 (specifiche.valueInternet == 0 ? 
					 "  -  via internet, utilizzando le funzioni \"prepara file\" e \"invia file\" dell'applicazione File Internet"+
					 (App.VER_FI[selectedModello] != null ?
					  	" versione "+App.VER_FI[selectedModello] +" o successiva.":".")+"\n" :
				""			                   
			 )+
			 "  -  attraverso il servizio Entratel, utilizzando la funzione \"autentica\" dell'applicazione Entratel"+
			 (App.VER_EN[selectedModello] != null ?
					  	" versione "+App.VER_EN[selectedModello] +" o successiva.":".")+altriMessaggi,
			 "Attenzione!");
	}

	public String getBlockedNodeMessage(NodeObject blockedNode) {
		return "In questa versione il quadro selezionato non è disponibile.";
	}

	/**
	 * Maps a diagnostic code to a recordB field code: "XXX" and "XXY" are tested before "XX"
	 * because they also start with it. The first three characters are always dropped, e.g. "XXX12"
	 * gives "#B0001"+"12"; other prefixes give an empty string, and the code needs at least three
	 * characters.
	 */
	private String getCodRecB(String codRecBDiagnostico) {
		String retString= codRecBDiagnostico.substring(3);
		if (codRecBDiagnostico.startsWith("XXX"))
			return "#B0001" + retString;
		else if (codRecBDiagnostico.startsWith("XXY"))
			return "#B0002" + retString;
		else if (codRecBDiagnostico.startsWith("XX"))
			return "#B0000" + retString;
		return new String();
	}
	
	public String getCurrentDichName() {
		// Record field 2 trimmed, plus "_" and the progressive number when the modello has a
		// PROGR_INDEX slot other than 0.
		return recordB.prendiValore(2).trim()+
				(PROGR_INDEX[selectedModello] != 0 ?
					"_"+Util.formNum(3, getProgressivoDocumento()) : "");
	}
	
	public NodeObject getCurrentNode() {
		return currentNode;
	}

	public int getCurrentTab() {
		return currentTab;
	}
	
	public JTree getCurrentTree() {
		return currentTree;
	}

    public DefaultTreeModel getCurrentTreeModel() {
        // Reads the tree of App.getController(), not necessarily this instance.
        return ((DefaultTreeModel)App.getController().getCurrentTree().getModel());
    }

	public Dichiarazione getDichiarazione() {
		return dichiarazione;
	}

	/**
	 * For a multi-row node the count is the highest row within the folder's module; otherwise it
	 * is the number of moduli of the quadro.
	 */
	public int getMaxFormPage(Dichiarazione dich) {
		if (currentNode.isMultiRigo())
			return dich.maxRigaDaQuadroModulo(currentNode.getQuadro().getValue(),
				Util.formNum(8, currentNode.getQuadro().getFolderQuadri().evaluateIndex()));
		else
			return dich.maxModuliDaQuadro(currentNode.getQuadro().getValue());
	}

	public Color getModColorFor(NodeObject rootNode) {
		return ConstColor.sfondoEuro;
	}

	public Modello getModello() {
		return modello;
	}
	
	/**
	 * Loads "zallavo.REGQUOTE.mod" + type + ".Modello" + type + ANNO by reflection. On failure it
	 * returns null.
	 */
	public Modello getModInstance() {
		Modello retModello= null;
		String modName= SpecificheTracciato.TIPO_MODELLO[selectedModello] + SpecificheTracciato.ANNO;
		try {
			retModello =
			    (Modello)Class.forName("zallavo.REGQUOTE.mod"+SpecificheTracciato.TIPO_MODELLO[selectedModello]+".Modello"+modName).newInstance();
		}
		catch (Exception e) {
			System.out.println("Controller: eccezione nella creazione del modello "+modName+" (metodo 'getModInstance')");
			e.printStackTrace();
		}
		return retModello;
	}

	public ProfiloIntermediario getProfiloIntermediario() {
		// The intermediary profile kept in the main window's persistent data.
		return (ProfiloIntermediario)App.getWindow().persistentData.elementAt(AppConstants.PERS_INTERMEDIARIO);
	}

	public String getProgressivoDocumento() {
		// Read from the confirmed recordB at the slot given by PROGR_INDEX.
		return getRecordB().prendiValore(PROGR_INDEX[selectedModello]);
	}

	public RecordParser getRecordB() {
		return recordB;
	}
		
	public String getTelemFileName() {
		// Archive directory + dich name + "_" + codice fornitura + the modello's file extension;
		// getCurrentDichName and specifiche must be available.
		return App.ARC_DIR+
						getCurrentDichName()+
						"_"+specifiche.getCodiceFornitura()+
						SpecificheTracciato.FILE_EXTENSION[selectedModello];
	}
    
    public String getUnavailableNodeMessage(NodeObject unavailableNode) {
		return TreeFactory.getUnavailableNodeMessage(unavailableNode);
    }

	protected void ghostingRoot(NodeObject root) {
    }

	public void initializeSelectedModello(int modType, boolean isModUnico) {
		initializeSelectedModello(modType, isModUnico, null);
	}

	/* Se newRecordB e' null allora viene creato il nuovo recordB vuoto.
	 */
	public void initializeSelectedModello(int modType, boolean isModUnico, RecordParser newRecordB) {
		this.isModUnico= isModUnico;
		diaDecoder= new Visual();
		specifiche= createSpecifiche();
		recordB= (newRecordB == null) ? new RecordParser(prepareEmptyRecB()): newRecordB;
		changeModello(modType, true);
		loadResources();
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
	 */
	public void insertUpdate(DocumentEvent e) {
		// Same handling as changedUpdate.
		cardModified();
		DataField sourceField= (DataField)e.getDocument().getProperty("sourceField");
		if (sourceField != null)
			resetConfirmedFields(sourceField);
	}

	public static Object invokeMethodFrom(Object metOwner, String metName) {
		return invokeMethodFrom(metOwner, metName, null);
	}
	
	/**
	 * Builds the parameter type list from the runtime classes: JTree instances match JTree and
	 * Boolean matches primitive boolean, any other argument must match its exact runtime class,
	 * and a null element throws on getClass. Null parameters look up a no-argument method; every
	 * failure is rethrown as a RuntimeException.
	 */
	public static Object invokeMethodFrom(Object metOwner, String metName, Object[] parameters) {
		Class[] parameterTypes= null;
		if (parameters != null) {
			parameterTypes= new Class[parameters.length];
			for(int i= 0; i < parameters.length; i++) {
				if(parameters[i] instanceof JTree)
					parameterTypes[i]= JTree.class;
				else if(parameters[i] instanceof Boolean)
					parameterTypes[i]= Boolean.TYPE;
				else
				    parameterTypes[i]= parameters[i].getClass();
			}
		}
		try {
			Method met= metOwner.getClass().getMethod(metName, parameterTypes);
			return met.invoke(metOwner, parameters);
		}
		// gestione delle eccezioni della chiamata via reflection
		catch(NoSuchMethodException ex) {
			ex.printStackTrace();
			System.out.println("FALLITO invokeMethodFrom!"+ex.getMessage());
			throw new RuntimeException("Metodo inesistente. Errore inaspettato");
		}
		catch(InvocationTargetException ex) {
			ex.printStackTrace();
			System.out.println("FALLITO invokeMethodFrom!"+ex.getMessage());
			throw new RuntimeException("Errore inaspettato");
		}
		catch(IllegalAccessException ex) {
			ex.printStackTrace();
			System.out.println("FALLITO invokeMethodFrom!"+ex.getMessage());
			throw new RuntimeException("Errore inaspettato");
		}
	}

	public static Object invokeStaticMethodFrom(Class metOwner, String metName) {
		return invokeStaticMethodFrom(metOwner, metName, null);
	}

	/**
	 * Same type mapping as invokeMethodFrom, but for static methods; any failure is printed and
	 * null is returned instead of an exception.
	 */
	public static Object invokeStaticMethodFrom(Class<?> metOwner, String metName, Object[] parameters) {
		Method met= null;
		Class[] parameterTypes= null;
		if (parameters != null) {
			parameterTypes= new Class[parameters.length];
			for(int i= 0; i < parameters.length; i++) {
				if(parameters[i] instanceof JTree)
					parameterTypes[i]= JTree.class;
				else if(parameters[i] instanceof Boolean)
					parameterTypes[i]= Boolean.TYPE;
				else
					parameterTypes[i]= parameters[i].getClass();
			}
		}
		try {
	    	met= metOwner.getMethod(metName, parameterTypes);
			return met.invoke(metOwner, parameters);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			System.out.println("FALLITO invokeStaticMethodFrom!");
			return null;
		}
	}


    // indica se il quadro corrente è quello relativo all'anagrafica
	public boolean isAnagrafica() {
		// Exact, case-sensitive match on "AN", while showForm compares it ignoring case.
		return (currentNode.getQuadro().getValue().equals("AN"));
	}

	public boolean isAnagraficaFilled() {
		// The frontespizio counts as filled when the first child of its tree root is in
		// FilledState.
		JTree treeFrontespizio= App.getWindow().savedData.getTreeType(SavedData.TREE_FRONTESPIZIO);
		return ((NodeObject)TreeFactory.getTreeRoot(treeFrontespizio).
										getFirstChild()).getState() instanceof FilledState;
	}

	public boolean isAnagraficaIncompleta() {
		// Shows the warning as a side effect when the current form isn't the anagrafica and the
		// anagrafica isn't filled.
		boolean isAnagraficaIncompleta= (!isAnagrafica() && !isAnagraficaFilled());
		if (isAnagraficaIncompleta)
			MainWin.showMsgDialog("E' necessario compilare i dati del Frontespizio",
		                  					"Attenzione!");
		return isAnagraficaIncompleta;
	}

	protected boolean isCurrentForm(String codiceCampo) {
		// The part after the first 8 characters is the module; it matches when empty or equal to
		// the current quadro's formatted index.
		String diaMod= codiceCampo.substring(8).trim();
		if (diaMod.length() == 0 || // si e' assunto che un diagnostico senza informazione sul
			                        // modulo riguardi sempre il modulo corrente
			 	diaMod.equals(Util.formNum(8, currentNode.getQuadro().evaluateIndex())))
		   return true;
		else
		   return false;
	}

    // indica se i dati correnti sono stati modificati
	public boolean isDataModified() {
		// The top node always reports false, so Annulla closes its form directly.
		if (isTopNode())
			return false;
		else
			return dataModified;
	}
    
	public boolean isQuadroRiepilogativo() {
		return false;
	}

	public boolean isTopFilled() {
		return TreeFactory.getTopQuadro().getState() instanceof FilledState;
	}

	public boolean isTopNode() {
		// False when there is no current node or it has no quadro.
		Quadro quadro= currentNode == null ? null : currentNode.getQuadro();
		return quadro == null ? false : quadro.getValue().equals(App.TOP_QUADRO[selectedModello]);
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent e) {
		cardModified();
		try {
			// Events from an inner component are attributed to its parent DataField; any other
			// source ends in the printed ClassCastException.
			JComponent source= (JComponent)e.getSource();
			if(!(source instanceof DataField))
				source= (JComponent)source.getParent();
			resetConfirmedFields((DataField)source);
		}
		catch (ClassCastException ex) {
			System.out.println("Errore nel metodo itemStateChanged:");
			ex.printStackTrace();
		}
	}

	// carica le risorse da associare ai diagnostici (controlli formali/liquidazione)
	protected void loadResources() {
		try {
			diaDecoder.riempiDescrizioni(isModUnico);
			// The count passed is 3, or 7 when the selected modello has TIPI_RECORD; for
			// isModUnico the year is the modello name from its fourth character onward.
			modello.riempiControlli(3+(SpecificheTracciato.TIPI_RECORD[selectedModello] != null ? 4 : 0));
			if (isModUnico) {
				String anno= modello.getModName().substring(3);
				BaseTelem.getInstance().riempiControlli(4, "IVA", anno);
			}
		}
		catch (IOException e) {
			System.out.println("Controller"+modello.getModName()+
					   							" eccezione nel metodo 'loadResources': impossibile accedere ai file di risorsa");
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		System.out.println("Mouse CLick");
	}
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
		System.out.println("Mouse mouseEntered");
	}
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
		System.out.println("Mouse mouseExited");
	}
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
		// A double click on a tree opens the node only while no form is shown; otherwise it beeps.
		if (e.getSource() instanceof JTree && e.getClickCount() == 2) {
			if (!App.getWindow().containerShown) {
				processOpViewNode();
			}
			else Toolkit.getDefaultToolkit().beep();
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
	}

	public void moveToSelection() {
		// Pending edits are confirmed before the form is refilled from the confirmed copy.
		if (dataModified) {
			confirmEditedData();
			dataConfirmed= true;
		}
		container.updateNavigation();
		container.dataIn(dichiarazione);
		if (currentNode.getState() instanceof InvalidState) {
			cardModified();
		}
		nodeStateBackup= currentNode.getState();
	}

	/**
	 * Questo è il metodo che viene chiamato quando si chiede di navigare al form
	 * successivo.
	 */
	public void notifyNewModulo() {
	}
	
	/**
		OK: conferma i dati editati del form corrente, aggiorna il recordB
		per l'anagrafica e, per il quadro principale, genera il tracciato.
	*/
	public void ok() {
		// Confirming first makes dichiarazione match the edited data before the anagrafica and
		// top-node steps read it.
		confirmEditedData();
			
		if (isAnagrafica()) {                 // regola di aggiornamento per l'anagrafica
			// The edited recordB becomes the confirmed one and the title pane is rebuilt from it.
			recordB= (RecordParser)modello.getRecordB().clone();
			updateIdentifyValue();
		}
		if (isTopNode()) {
			// For the top node closingTopForm runs before recordB is taken, then the record file
			// is generated; a failure is only logged, so the form still closes.
			closingTopForm();
			recordB= (RecordParser)modello.getRecordB().clone();
			try {
				generaTracciato();
			} catch (Exception e){
				System.out.println("!------ Errore nella generazione del File");
				e.printStackTrace();
			}					
		}
		// Only summary and top quadri are marked filled here.
		if (isQuadroRiepilogativo() || isTopNode())             // Usuale regola di aggiornamento
			currentNode.getQuadro().fill(true);
		container.end();
		App.getWindow().showStateChangedMessage();
	}
	
	public Dichiarazione openSerializedMod(String quadro, int nModulo) {
		return null;
	}
	
	/**
		Ripristina il nodo corrente.
	*/
	public void opRestoreNode() {
		NodeObject nodeToRestore= currentNode;
		// discard(false) undoes the discard; folder nodes are reopened because deleteData
		// collapsed them.
		nodeToRestore.getDataObject().discard(false);
		if (nodeToRestore.getState() instanceof FolderState) {                  // occorre riespandere
			TreePath tp= new TreePath(nodeToRestore.getPath());
			if (currentTree.isCollapsed(tp))
				currentTree.expandPath(tp);
		}
		App.getWindow().updateToolbarAndMenuItems();
		getCurrentTree().repaint();
	}
	
	public void opStampaDichiarazione() {
		// Forms switch to the default colours for printing and back to the euro colours
		// afterwards, since "" isn't "system".
		changeCardColors("system"); 
		try{			
			Object[] obj= { App.getWindow(), 
                            "Stampa", 
							App.getWindow().savedData.quadriStampa,
							dichiarazione,
							recordB };
			Class[] cls= new Class[obj.length];
			for (int i= 0; i < cls.length; i++)
				cls[i]= obj[i].getClass();		    	
			// The dialog class is loaded by name from App.DIR and ANNO and built with its first
			// public constructor from the obj values.
			StampaDialog stampaDialog= (StampaDialog)Class.forName("zallavo.REGQUOTE.gui"+App.DIR.substring(0, App.DIR.length()-3)+".StampaDialog"+App.DIR.substring(0, App.DIR.length()-3)+SpecificheTracciato.ANNO).getConstructors()[0].newInstance(obj);
			stampaDialog.setDicCompleted(isTopFilled());
			StampaPDF stpPDF = stampaDialog.showDialog();
			// Printing runs only when the dialog returns a StampaPDF.
			if (stpPDF != null)
				stpPDF.eseguiStampa(recordB, dichiarazione, "PRIVACY");
		} catch (Exception ex) { 
			ex.printStackTrace();
			System.out.println("FALLITO invokeMethodFrom!"+ex.getMessage());
			throw new RuntimeException("Metodo inesistente. Errore inaspettato");
		}	
    	changeCardColors("");
	}
	
	public void opStampaDichiarazione(String stampaConInvio) {
		changeCardColors("system"); 
		try{			
			Object[] obj= { App.getWindow(), 
                            "Stampa", 
							App.getWindow().savedData.quadriStampa,
							dichiarazione,
							recordB };
			Class[] cls= new Class[obj.length];
			for (int i= 0; i < cls.length; i++)
				cls[i]= obj[i].getClass();		    	
			StampaDialog stampaDialog= (StampaDialog)Class.forName("zallavo.REGQUOTE.gui"+App.DIR.substring(0, App.DIR.length()-3)+".StampaDialog"+App.DIR.substring(0, App.DIR.length()-3)+SpecificheTracciato.ANNO).getConstructors()[0].newInstance(obj);
			stampaDialog.setDicCompleted(isTopFilled());
			StampaPDF stpPDF = stampaDialog.showDialog();
			if (stpPDF != null)
				stpPDF.eseguiStampa(recordB, dichiarazione, "PRIVACY", "INVIO".equals(stampaConInvio));
		} catch (Exception ex) { 
			ex.printStackTrace();
			System.out.println("FALLITO invokeMethodFrom!"+ex.getMessage());
			throw new RuntimeException("Metodo inesistente. Errore inaspettato");
		}	
    	changeCardColors("");
	}
	
	/**
		Visualizza nel container il form associato al nodo corrente.
		Se il quadro non è disponibile, è stato scartato o è bloccato
		mostra un messaggio all'utente.
	*/
	public synchronized void opViewNodeInContainer() { 
		// Switches to the modello of the root's data object; unchanged types make this a no-op.
		changeModello(((DicData)((NodeObject)currentNode.getRoot()).getDataObject()).getMod_type());
		if(!currentNode.isLeaf()) {
			return;
		}
		if (isAnagraficaIncompleta()) // necessita la compilazione dell'anagrafica
			return;
		if (currentNode.getState() instanceof UnavailableState) {
			MainWin.showMsgDialog(getUnavailableNodeMessage(currentNode), "Attenzione!");
			return;
		}
		// A GhostState node either is blocked (RESTORE_NEVER) or was discarded; in both cases a
		// message is shown and nothing opens.
		if (!(currentNode.getState() instanceof GhostState)) 
			changeCardColors(((NodeObject)currentNode.getRoot()).getText());
		else {
			// A ghost node with getAllowDelete() == RESTORE_NEVER is blocked. Any other ghost node has been
			// discarded and can be made available again with Ripristina.
			if (currentNode.getQuadro().getAllowDelete() == AppConstants.RESTORE_NEVER) {
				MainWin.showMsgDialog(getBlockedNodeMessage(currentNode), "Impossibile compilare");
				return;
			}
			else {
				MainWin.showMsgDialog("Il quadro che si vuole compilare è stato scartato.\n"+
								"Per renderlo nuovamente disponibile utilizzare il bottone 'Ripristina'\n"+
								"sulla barra delle operazioni.",
								"Impossibile compilare");
				return;
			}
		}
		// Only TASK_SHOWFORM nodes with a non-blank task object open a form, read from SCRIPT_DIR
		// + task object + ".txt".
		if (currentNode.getTask() == AppConstants.TASK_SHOWFORM && ((String)currentNode.getTaskObject()).trim().length() > 0) {		
			// States and flags are saved before the form is built, so Annulla can restore them.
			backupNodeStates();
			nodeStateBackup= currentNode.getState();
			dataConfirmed= false;
			dataModified= false;
			boolean isInvalidNode= currentNode.getState() instanceof InvalidState;
			String scriptName= App.SCRIPT_DIR[selectedModello] + (String)currentNode.getTaskObject()+".txt";
			if (canCreateForm(scriptName)) {
				// showForm returns false when a diagnostic or a Correggi stops the opening; the
				// form is then not refilled.
				if (!showForm(scriptName))
					return;
				// The lock keeps the programmatic refill from clearing field confirmations.
				confirmLocked= true;
				if (isAnagrafica())
					container.dataIn(modello.getRecordB());
				else
					container.dataIn(modello.getDichiarazione());
				confirmLocked= false;
				// Empty nodes go through the wizard hook.
				if (currentNode.getState() instanceof EmptyState)
					showWizardFor(currentNode.getQuadro().getValue());
				if (isInvalidNode) {
					// Invalid nodes open in editing mode with dataModified false.
					cardModified();
					dataModified= false;
					container.setCancelButtonState(dataModified);
				}
			}  // il form esiste
			else
				MainWin.showMsgDialog("Il quadro selezionato non è disponibile",
			                      			"Attenzione!");
		}
	}

	public Vector<String> prepareEmptyRecB() {
		// One empty string per recordB field, as many as specifiche.getRecBLength(), so specifiche
		// must exist first.
		int recBSize= specifiche.getRecBLength();
		Vector<String> dataVect= new Vector<String>();
		String strVuota= "";
		for (int i= 0; i < recBSize; i++)
			dataVect.addElement(strVuota);
		return dataVect;
	}

	// prepara il form del quadro principale prima della compilazione
	protected void prepareTopForm() {
	}

	public static void processOperation(final Object methodOwner, final String opMethodName) {
		processOperation(methodOwner, opMethodName, null);
	}

	/**
	 * Runs the named method by reflection on a new thread; on failure with a form open the user
	 * may choose OK to end the form, and the waiting indicator is cleared in finally on every
	 * path.
	 */
	public static void processOperation(final Object methodOwner, 
			                            final String opMethodName, 
										final Object[] parameters) 
	{
		App.getWindow().setWaiting(true);
		(new Thread() {
			public void run() {
				try {
				  invokeMethodFrom(methodOwner, opMethodName, parameters);
				}
				catch (Exception e) {
				  System.out.println("Operazione  fallita: "+ e.getMessage());
				  e.printStackTrace();
				  if (App.getWindow().containerShown) {
					int sc= MainWin.showConfirmDialog("Si è verificato un errore interno:\n"+
					                                                e.getMessage()+
					                                                "\nScegliere 'Annulla' per continuare, ignorando il messaggio.\n"+
					                                                "Scegliere il tasto 'OK' per uscire dal quadro che si sta modificando: "+
					                                                "le modifiche apportate al modulo corrente potrebbero non essere state salvate",
					                                                "Errore",
					                                                JOptionPane.OK_CANCEL_OPTION);
					if (sc == JOptionPane.OK_OPTION) App.getWindow().getFormViewer().end();
				  }
				}
				finally {
				  App.getWindow().setWaiting(false);
				}
			}
		}).start();
	}

	/**
	 * Returns at once when no node is selected; the waiting indicator is cleared after
	 * opViewNodeInContainer even if it throws.
	 */
	public void processOpViewNode() {
		if (currentNode == null) return;
		App.getWindow().setWaiting(true);
		(new Thread() {
			public void run() {
				try {
				  opViewNodeInContainer();
				}
				catch (Exception e) {
					System.out.println("Operazione opViewNodeInContainer() fallita: "+ e.getMessage());
					e.printStackTrace();
				}
				  App.getWindow().setWaiting(false);
			}
		}).start();
	}


	/**
	 * Moves every field of quadro and modulo in rows daRiga..aRiga and in the columns of indCols
	 * up by one row: e.g. daRiga 2, aRiga 5, fields in rows 3 and 5 are rewritten into rows 2 and
	 * 4.
	 */
	public void riordinaRigheCertificazione(Dichiarazione dich, String quadro, 
									 String modulo,
									 int daRiga, int aRiga, String[] indCols) 
	{
		Vector<Campo> vCampi= null;
		Vector<Campo[]> tabRighe= new Vector<Campo[]>();
		Campo[] recRiga= new Campo[indCols.length];
		int lastRiga= -1;
		
		if (!(vCampi= dich.ricavaCampi(quadro,
							 		   null, null,
									   modulo,
									   true)).isEmpty()) {
			for (int c= 0; c < vCampi.size(); c++) { // scan colonne...
				Campo campo= vCampi.elementAt(c);
				int currRiga= Integer.parseInt(campo.getRiga());
				// Rows outside the range are left where they are.
				if (currRiga >= daRiga && currRiga <= aRiga) { // ... su righe indicate
					String currCol= campo.getColonna();
					int icol= -1;
					for (int ic= 0; ic < indCols.length; ic++) {
						if (indCols[ic].equals(currCol))
							icol= ic;
					}
					// Columns not listed in indCols are left where they are.
					if (icol != -1) { // colonna prevista
						// A row number greater than the last one starts a new group; the previous
						// group is stored only if it holds at least one field, which skips the
						// empty initial array.
						if (currRiga > lastRiga) {       // nuova riga
							for (int rr= 0; rr < recRiga.length; rr++) { // inserisce eventuale riga precedente
								if (recRiga[rr] != null) {
									tabRighe.addElement(recRiga);
									break;
								}
							}
							recRiga= new Campo[indCols.length];         // mette il nuovo campo...
							lastRiga= currRiga;
						}

						recRiga[icol]= campo;            // ...nella stessa riga
						// Each collected field is removed from its old position before the rows
						// are rewritten.
						dich.eliminaCampo(campo);                // cancella il vecchio campo
					}
				}
			}
		}
		// The last group is still pending after the scan and is stored here.
		for (int rr= 0; rr < recRiga.length; rr++) {  // inserisce ultima riga
			if (recRiga[rr] != null) {
				tabRighe.addElement(recRiga);
				break;
			}
		}
		// ricrea
		for (int r= 0; r < tabRighe.size(); r++) { // scan righe...
			recRiga= tabRighe.elementAt(r);
			for (int rr= 0; rr < recRiga.length; rr++) {              // ... e colonne
				if (recRiga[rr] != null) {
					// New code: quadro + 3-character row minus one + 3-character column from
					// indCols + modulo.
					String nuovoCod= quadro+Util.formNum(3, Integer.parseInt(recRiga[rr].getRiga())-1)
										   +Util.formNum(3, indCols[rr])+modulo; // nuova riga
					dich.scriviValoreCampo(nuovoCod, recRiga[rr].getValore());
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
	 */
	public void removeUpdate(DocumentEvent e) {
		cardModified();
		DataField sourceField= (DataField)e.getDocument().getProperty("sourceField");
		if (sourceField != null)
			resetConfirmedFields(sourceField);
	}

	/**
	 * Unless locked, clears the field's confirmation and that of the field named by its
	 * "referenceField" property, then drops the property so the link is used only once.
	 */
	private void resetConfirmedFields(DataField field) {
		if(!confirmLocked) {
		  if (field.isValueConfirmed())
			  field.setValueConfirmed(false);
		  DataField referenceField= container.getDataField((String)((JComponent)field).getClientProperty("referenceField"));
		  if (referenceField != null && referenceField.isValueConfirmed())
			referenceField.setValueConfirmed(false);
		  ((JComponent)field).putClientProperty("referenceField", null);
		}
	}
	
	public void resetEditData() {
		// The editing copy becomes a clone of the confirmed one.
		modello.setDichiarazione((Dichiarazione)dichiarazione.clone());
	}


	protected void restoreNodeStates() {
		if (App.TOP_QUADRO[selectedModello] != null) {
			// Writes the last saved state straight into the top quadro's state field;
			// backupNodeStates must have run for this modello.
			TreeFactory.getTopQuadro().state= mainStatesBackup[mainStatesBackup.length-1];
		}
		App.getWindow().updateMenuItems();
	}
	
	protected void restoringRoot(NodeObject nodeToRestore) {
    }

	public void selectEditedNode() {
		// Reselects the node and tab of the form being edited, and confirms pending edits while a
		// form is shown.
		if(getCurrentTree() != null) {
			System.out.println("--------ensure edited node selection");
			getCurrentTree().setSelectionPath(new TreePath(getCurrentNode().getPath()));
			App.getWindow().tabbed.setSelectedIndex(getCurrentTab());
			if(App.getWindow().containerShown)
				if (dataModified) {                     // regola di aggiornamento per la singola dichiarazione
					confirmEditedData();
					dataConfirmed= true;
				}
		}
		else System.out.println("----no current tree");
	}
	
	/**
	 * Se true, attiva il lock sulla conferma della scheda.
	 */
	public void setConfirmLocked(boolean locked) {
		confirmLocked= locked;
	}

	public void setCurrentNode(NodeObject newNode) {
		System.out.println("CurrNode="+newNode);
		currentNode= newNode;
		App.getWindow().updateToolbarAndMenuItems();
	}

	public void setCurrentTab(int tabIndex) {
		currentTab= tabIndex;
	}
	
	public void setCurrentTree(JTree newTree) {
		currentTree= newTree;
	}
	
	public void setDataModified(boolean modified) {
		dataModified= modified;
	}

	public void setDichiarazione(Dichiarazione newDich) {
		dichiarazione= newDich;
	}

	public void setEditData(Dichiarazione newDichiarazione) {
		modello.setDichiarazione(newDichiarazione);
	}

	public void setNodeStateBackup(State state) {
		nodeStateBackup= state;
	}
	
	public void setRecordB(RecordParser newRecB) {
		recordB= newRecB;
	}

	// visualizza il messaggio relativo ad un diagnostico
	// (si utilizza questo metodo quando si riceva un DiaException)

	public void showDiaMessage(String message) {
		// Outside anagrafica the form is refilled with the editing data under confirmLocked, so
		// the focused field shows the checked value.
		if(!isAnagrafica()) {
			confirmLocked= true;
			container.dataIn(modello.getDichiarazione());
			confirmLocked= false;
		}
		diaDecoder.setRigastring(message);
		// Characters 23 to 39 hold the field code: anagrafica codes are mapped to recordB codes,
		// codes longer than 8 carry a module number after the eighth character, codes of exactly 8
		// are used as is, shorter ones get no focus.
		String codCampo= message.substring(23, 39).trim();
		if (isAnagrafica())	// per l'anagrafica il diagnostico si riferisce ad un campo di recordB
			container.setFocusToField(getCodRecB(codCampo));
		else if (codCampo.length() > 8)
		    // il codice diagnostico specifica anche il numero di modulo, va'
		    // epurato prima di usarlo
		    container.setFocusToField(codCampo, Integer.parseInt(
		    										 codCampo.substring(8)));
		else if(codCampo.length() == 8)
			container.setFocusToField(codCampo);
		MainWin.showMsgDialog(diaDecoder.decodificaAssistenza(true), "Attenzione!", JOptionPane.INFORMATION_MESSAGE);
	}
	
    protected boolean showForm(String scriptName) {
		// Builds the cards from the script; for "AN" the intermediary's cf is written into field 2
		// of the editing recordB.
		String quadro= currentNode.getQuadro().getValue();
	
		container.createCardsFromScript(scriptName);
		if(quadro.equalsIgnoreCase("AN")) {
			ProfiloIntermediario pi= (ProfiloIntermediario)App.getWindow().persistentData.elementAt(AppConstants.PERS_INTERMEDIARIO);
			modello.getRecordB().impostaValore(pi.cf, 2);
		}
		enableFormCollections();
		App.getWindow().getFormViewer().validate();
		try {
			// Summary quadri are checked and liquidated as soon as they open, with a fresh log
			// area and diagnostic store, and confirmed unless the user picks Correggi.
			if (isQuadroRiepilogativo()) {
				JTextArea logArea= new JTextArea();
				diaRecorder.logArea= logArea;
				diaRecorder.diaStore= new Vector<DiaRecorder.DiaElement>();
				String modulo= Util.formNum(8, currentNode.getQuadro().evaluateIndex());
				modello.controlliFormaliAssistenza(currentNode.getQuadro().getValue());
				modello.preliquida(currentNode.getQuadro().getValue(), modulo);
				modello.liquidaAssistenza(quadro, modulo);
				if (!confirmSegnalazioni())
					return false;
				if (App.getWindow().isOptionSelected(1))
					showSegnalazioni(logArea);
				confirmEditedData();
			} else if (isTopNode()) {
				// The top node opens in editing mode with the cancel button state set to false.
				cardModified();
				dataModified= false;
				container.setCancelButtonState(dataModified);
				prepareTopForm();
			}
			return true;
		}
		catch(DiaException e) {
			// After a diagnostic the provisional data that produced it is confirmed and false is
			// returned, so the form isn't refilled by the caller.
			showDiaMessage(e.getMessage());
			if (isQuadroRiepilogativo()) {
			  cardModified();          // si assume che per una segnalazione i dati siano stati modificati,
			                           // quindi si abilita il tasto Annulla
			  dataModified= false;
			  container.setCancelButtonState(false);
			}
			confirmEditedData();       // conferma i dati provvisori con cui è stato generato il diagnostico
									   
			return false;
		}
	}
    
    /**
     * Shows an OK/Annulla dialog with the radio panel; returns the panel's value when OK (index 0,
     * equal to OK_OPTION) is chosen, otherwise an empty string, also when the dialog is closed.
     */
    public String showOptionEuroLire(){        
		JPanel p= new JPanel();
		FormLayout fl= new FormLayout(5, 5);
		p.setLayout(fl);
		fl.insertLineMarker(p);
		LabelComponent labels= new LabelComponent("Indica se intendi esporre i dati della " + App.TIPO_DOCUMENTO[selectedModello] + " tutti in migliaia di lire o tutti in unità di euro",  
										        	3);	
		p.add(labels, "100%");
		fl.insertLineMarker(p);
		RadioPanel radioEL= new RadioPanel("WZ000000", "", "Euro*Lire", "1*0", 'V');
		p.add(radioEL, "100%");
		radioEL.setOpaque(true);
		radioEL.setBackground(Color.lightGray);
		p.setPreferredSize(new Dimension(300, 100));
		String string1= "OK";
		Object[] options= { string1, "Annulla" };
		
		int n= JOptionPane.showOptionDialog(App.getWindow(), p,
				                             "Imposta euro/lire",    // Title
				                             JOptionPane.YES_NO_OPTION,
				                             JOptionPane.QUESTION_MESSAGE,
				                             null,  // Icon
				                             options,
				                             string1);
		String s= "";
		if (n == JOptionPane.OK_OPTION)
			s= radioEL.getValore();
		return s;
	}

	// visualizza l'elenco delle segnalazioni (se vi sono)
	// restituisce false se non vi sono segnalazioni da mostrare
	
	protected boolean showSegnalazioni(JTextArea logArea) {
		if (logArea.getText().length() > 0) {							 
				BasicDialog bd= new BasicDialog(App.getWindow(), "Elenco segnalazioni", true, true) {
					private static final long serialVersionUID = -4717109127757505910L;

					public void actionPerformed(ActionEvent e) 
					{
					    if (e.getActionCommand().equals("Cancel"))
						  closeDialog();
		   			}
				};
				LabelComponent labDescr= new LabelComponent("Ciascuna segnalazione del seguente elenco può essere rimossa aggiornando opportunamente i dati ovvero ignorata terminando la compilazione del quadro:",
																	3);
				logArea.setBackground(App.getWindow().getBackground());
				logArea.setEditable(false);
				bd.getCancelButton().setText("   Chiudi   ");
				bd.getCentralPanel().setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
				bd.getCentralPanel().setLayout(new BorderLayout());
				bd.getCentralPanel().add(labDescr, BorderLayout.NORTH);
				bd.getCentralPanel().add(new JScrollPane(logArea));
				bd.getRootPane().setDefaultButton(bd.getCancelButton());
				bd.getCancelButton().requestFocus();
				bd.getButtonPanel().remove(bd.getMainOperationButton());
				bd.setSize(500, 350);
				BasicDialog.center(bd, App.getWindow());
				bd.setVisible(true);
				return true;
		}
		return false;
	}

	public void showWizardFor(String quadro) {
	}

	protected void specificActions(String action) {
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent e) {
		// The source must be a DataField; otherwise the ClassCastException is printed.
		cardModified();
		try {
			resetConfirmedFields((DataField)e.getSource());
		} 
		catch (ClassCastException ex) {	
			System.out.println("Errore nel metodo stateChanged:");
			ex.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds the title pane: with a non-blank denominazione (DENOM_INDEX above 0) it shows
	 * codice fiscale and denominazione at 45% and 55%, otherwise codice fiscale, cognome and nome
	 * at 34%, 33% and 33%, each field code formed as "#B000" plus the 3-character index.
	 */
	public void updateIdentifyValue() {
		TitleComponent tc= container.getTitlePane();
		tc.removeAll();
		FormLayout fl= new FormLayout();
		tc.setLayout(fl);
		Font idFont= new Font("Dialog", Font.PLAIN, 11);
 		OutputField codFiscField= new OutputField("#B000002", "Codice Fiscale:", 'A', 'L');
		codFiscField.setFont(idFont);
		boolean isPNF = 
			DENOM_INDEX[selectedModello] > 0 &&
			recordB.prendiValore(DENOM_INDEX[selectedModello]).trim().length() > 0;
		if (isPNF) {
			tc.add(codFiscField, "45%");
			OutputField denominazione= 
				new OutputField("#B000"+Util.formNum(3, DENOM_INDEX[selectedModello]), 
		 	                    "Denominazione:", 'A', 'L');
			denominazione.setFont(idFont);
			tc.add(denominazione, "55%");
			tc.setIdentifyValue(new String[] { recordB.prendiValore(2),
											recordB.prendiValore(DENOM_INDEX[selectedModello]) });
		} else {
			tc.add(codFiscField, "34%");
			OutputField surnameField= new OutputField("#B000"+Util.formNum(3, COGNOME_INDEX[selectedModello]), 
											          "Cognome:", 'A', 'L');
			surnameField.setFont(idFont);
			tc.add(surnameField, "33%");
			OutputField nameField= new OutputField("#B000"+Util.formNum(3, NOME_INDEX[selectedModello]), 
					                               "Nome:",  'A', 'L');
			nameField.setFont(idFont);
			tc.add(nameField, "33%");
			tc.setIdentifyValue(new String[] { recordB.prendiValore(2),
											recordB.prendiValore(COGNOME_INDEX[selectedModello]),
											recordB.prendiValore(NOME_INDEX[selectedModello]) });
		}
	}
	
	public void updateNodeState(Quadro obs) {
		// When a quadro becomes available or unavailable the generated record file is deleted and
		// the menus refreshed.
		if (obs.getState() instanceof AvailableState ||
			obs.getState() instanceof UnavailableState) { // in teoria solo nel primo caso
			deleteTelemFile();
			App.getWindow().updateMenuItems();
		}
	}
	
	/**
		Si occupa del data out relativo al modulo corrente.
		Generalmente si occupa di invocare la data out del modello.
	*/
	public boolean validateCard() {
		// Reads the form into the editing copy and runs the checks; recordB for anagrafica, the
		// dichiarazione otherwise.
		boolean isAnagrafica= isAnagrafica();
		String modulo= Util.formNum(8, currentNode.getQuadro().evaluateIndex());
		try {
			// Cleared before the checks so that only code run during this validation can request
			// removal of an empty module node.
			removeEmptyNode= false;
			if (isAnagrafica) {
				container.dataOut(modello.getRecordB());
				modello.controllaFissaBAssistenza();
				modello.preliquidaFissaB();
			}
			else {
				container.dataOut(modello.getDichiarazione());
				modello.controlliFormaliAssistenza(currentNode.getQuadro().getValue());
				modello.preliquida(currentNode.getQuadro().getValue(), modulo);
			}
			if(removeEmptyNode) {
				container.deletingEmptyModuloNode(currentNode, modello.getDichiarazione());
			}
			// A fresh log area and diagnostic store collect only the diagnostics of this
			// liquidation.
			JTextArea logArea= new JTextArea();
			diaRecorder.logArea= logArea;
			diaRecorder.diaStore= new Vector<DiaRecorder.DiaElement>();
			modello.liquidaAssistenza(currentNode.getQuadro().getValue(), modulo);
			// Correggi stops validation with false.
			if (!confirmSegnalazioni())
				return false;
 			if (App.getWindow().isOptionSelected(1))
 				showSegnalazioni(logArea);
			
		} 
		catch (DiaException e) {
			showDiaMessage(e.getMessage());
			return false;
		}
		catch (EmptyFormException e) {
			System.out.println("Data out interrotto perché: "+e.getMessage());
			boolean valid= true;
			try {
				modello.liquidaAssistenza(currentNode.getQuadro().getValue(), modulo);
			}
			catch (DiaException e1) {
				System.out.println("Diagnostico nella liquidazione del form vuoto");
				valid= false;
			}
			confirmLocked= true;
			container.dataIn(modello.getDichiarazione());
			confirmLocked= false;
			confirmEditedData();
			dataConfirmed= true;
			container.setEditing(false); // si mostra lo stato non-editing per la card corrente
			currentNode.getQuadro().getFolderQuadri().validate(valid);
			nodeStateBackup= currentNode.getState();
			// An invalid result keeps editing mode with dataModified false; otherwise only
			// navigation is refreshed.
			if (currentNode.getState() instanceof InvalidState) {
				cardModified();
				dataModified= false;
				container.setCancelButtonState(dataModified);
			}
			else {
				container.updateNavigation();
			}
			return false;
		}
		
		if(!isAnagrafica){
			confirmLocked= true;
			container.dataIn(modello.getDichiarazione());
			confirmLocked= false;
			// When neither the quadro nor "M" plus its second character has this module, e.g. "RA"
			// and "MA", the quadro is marked not filled; a quadro value needs at least two
			// characters.
			if (!modello.getDichiarazione().esisteQuadroModulo(currentNode.getQuadro().getValue(), modulo) &&
			    !modello.getDichiarazione().esisteQuadroModulo("M"+currentNode.getQuadro().getValue().charAt(1), modulo)) {
			    currentNode.getQuadro().fill(false);
	       	   	return true;
			}
		}
		else {
			confirmLocked= true;
			container.dataIn(modello.getRecordB());
			confirmLocked= false;
		}
		// Any other successful validation marks the quadro filled.
		currentNode.getQuadro().fill(true);
		
		return true;
	}
	
	/**
	* Riordina i moduli del quadro quadro di modulo in modo da togliere
	* le 'buche' relative a form eliminati.
	*/
	protected void riordinaQuadro(Dichiarazione dic, String quadro, int modulo) {
		// A quadro missing from dic is skipped.
		DicQuadro qDic= dic.getQuadro(quadro);
		if (qDic != null)
			qDic.riordina(modulo);
	}
	
	/**
	 * Constant false here.
	 */
	protected boolean attivaFileInternet() {
		return false;
	}
}
