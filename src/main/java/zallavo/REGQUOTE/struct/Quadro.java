package zallavo.REGQUOTE.struct;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Vector;

/**
 * Classe che rappresenta un quadro generico.
 **/
public class Quadro implements Serializable, DataObject
{
	private static final long serialVersionUID = -8340334369297587851L;
	protected byte allowDelete;
	protected boolean allowVoid;
	protected Folder folderQuadri;
	protected Riepilogo riepilogo;
	/**
	 *Lo stato di validita' dei dati del quadro in formato testuale. 
	 **/
	protected String stateMessage;
	/**
	 * Stato del quadro sulla base del riepilogo.
	 **/
	protected State state;
	/**
	 * Lista di oggetti interessati all'evento aggiornamento stato.
	 * Definito utilizzando un tipo sincronizzato per poter cosi'
	 * supportare l'accesso al dato da parte di thread diversi. 
	 **/
	protected Vector<StateChangeListener> stateChangeListenerList;
	/**
	 * Identificativo testuale del quadro.
	 **/
	protected String value;

	/**
	 * Supporto per comunicazione degli eventi a componenti interessati
	 **/
	protected PropertyChangeSupport propertySupport = new PropertyChangeSupport(
			this);

	public Quadro(String value)
	{
		// Defaults: not a summary quadro, no folder, may stay empty, allowDelete 1.
		this(value, false, null, true, (byte) 1);
	}

	public Quadro(String id, boolean riepilogativo, Folder multimodulo,
			boolean allowVoid, byte allowDelete)
	{
		value = id;
		folderQuadri = multimodulo;
		this.allowVoid = allowVoid;
		this.allowDelete = allowDelete;
		// viene settato il meccanismo di riepilogo
		if (riepilogativo)
		{
			// Only summary quadri get a state here. Others keep a null state until setState is
			// called, and discard, fill, validate, isComplete and remove need one. No listener is
			// registered yet, so this fires to no one.
			setState(new AvailableState());
			riepilogo = new Riepilogo(this);
		}
	}

	public Quadro(String id, Folder multimodulo, boolean allowVoid,
			byte allowDelete)
	{
		this(id, false, multimodulo, allowVoid, allowDelete);
	}

	/**
	 * Questa implementazione di default non permette l'aggiunta di figli.
	 * 
	 * @param q
	 *            riferimento al quadro.
	 **/
	public void add(Quadro q)
	{
		// Leaf quadri have no children; only overriding classes accept add.
		throw new RuntimeException("Quadro " + value
				+ " operazione 'add' non consentita");
	}

	/**
	 * The listener list is created lazily on the first registration.
	 */
	public synchronized void addStateChangeListener(StateChangeListener scl)
	{
		if (stateChangeListenerList == null)
			stateChangeListenerList = new Vector<StateChangeListener>();
		stateChangeListenerList.add(scl);
	}

	/**
	 * Genera l'evento discard sul quadro.
	 * 
	 * @param clean
	 *            valore passato allo stato corrente.
	 **/
	public void discard(boolean clean)
	{
		state.discard(clean, this);
	}

	/**
	 * Valuta l'indice del quadro a partire dalla collaborazione con il folder
	 * di appartenenza. In sostanza uno a partire dalla prima posizione.
	 * 
	 * @return indice del quadro.
	 **/
	public int evaluateIndex()
	{
		if (folderQuadri == null)
		{
			return 1;
		}
		// indexOf gives -1 when this quadro is not among the children, so the result is then 0.
		// Otherwise the index is 1-based.
		return folderQuadri.getChildren().indexOf(this) + 1;
	}

	/**
	 * Genera l'evento fill (riempimento) sul quadro.
	 * 
	 * Se il quadro non risulta riempito e non ammette di restare vuoto
	 * viene rimosso.
	 * 
	 * @param clean
	 *            true se il quadro e' riempito, false altrimenti.
	 **/
	public void fill(boolean clean)
	{
		state.fill(clean, this);
		// The state is updated before any removal. remove does nothing when this is the folder's
		// only child.
		if (clean == false)
		{
			if (allowVoid == false)
			{
				remove(); // "La riga deve essere sempre compilata "
			}
		}
	}

	protected void fireStateChanged(StateChangeEvent ste)
	{
		Vector list;
		synchronized (this)
		{
			if (stateChangeListenerList == null)
				return;
			// The list is copied under the lock and listeners run outside it. Listeners may then
			// add or remove themselves during dispatch without altering the loop.
			list = (Vector) stateChangeListenerList.clone();
		}
		for (int i = 0; i < list.size(); i++)
		{
			((StateChangeListener) list.get(i)).stateChanged(ste);
		}
	}

	/**
	 * Concede lo stato di permesso alla cancellazione del quadro o di eventuali
	 * riferimenti ai figli. La restituisce lo stato di protezione del quadro.
	 * 
	 * @return byte con significato di abilitazione cancellazione richiesta.
	 **/
	public byte getAllowDelete()
	{
		return allowDelete;
	}

	/**
	 * Questa implementazione di default non permette la restituzione di figli.
	 * 
	 * @return null.
	 **/
	public Vector<Quadro> getChildren()
	{
		return null;
	}

	/**
	 * @return the multimodulo
	 */
	public Folder getFolderQuadri()
	{
		return folderQuadri;
	}

	/**
	 * @return the riepilogo
	 */
	public Riepilogo getRiepilogo()
	{
		return riepilogo;
	}

	/**
	 * @return the state
	 */
	public State getState()
	{
		return state;
	}

	/**
	 * @return the stateChangeListenerList
	 */
	public Vector<StateChangeListener> getStateChangeListenerList()
	{
		return stateChangeListenerList;
	}

	/**
	 * @return the value
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * Questo metodo restituisce true se il quadro e stato completato.
	 * 
	 * @return true se completo false altrimenti.
	 **/
	public boolean isComplete()
	{
		return state.isComplete(this);
	}

	/**
	 * Rimuove il quadro dal folder di appartenenza, se non e' l'unico figlio.
	 */
	public void remove()
	{
		// The last child of a folder is never removed. Its state is notified before the folder
		// drops it.
		if (folderQuadri == null || folderQuadri.getChildren().size() == 1)
			return;
		state.remove(this);
		folderQuadri.remove(this);
	}

	/**
	 * Questa implementazione di default NON permette la rimozione di eventuali
	 * figli.
	 * 
	 * @param q
	 *            riferimento al quadro.
	 **/
	public void remove(Quadro q)
	{
		throw new RuntimeException("Quadro " + value
				+ " operazione 'remove' non consentita");
	}

	public synchronized void removeStateChangeListener(StateChangeListener scl)
	{
		if (stateChangeListenerList != null)
			stateChangeListenerList.remove(scl);
	}

	/**
	 * Imposta lo stato di cancellabilita' del quadro o di eventuali
	 * riferimenti ai figli.
	 * 
	 * @param v
	 *            lo stato di cancellabilita' o meno del quadro.
	 **/
	public void setAllowDelete(byte v)
	{
		allowDelete = v;
	}

	/**
	 * @param multimodulo
	 *            the multimodulo to set
	 */
	public void setFolderQuadri(Folder multimodulo)
	{
		this.folderQuadri = multimodulo;
	}

	/**
	 * @param riepilogo
	 *            the riepilogo to set
	 */
	public void setRiepilogo(Riepilogo riepilogo)
	{
		this.riepilogo = riepilogo;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(State state, boolean fireEvent)
	{
		// Passing false changes the state without notifying listeners such as a Riepilogo.
		this.state = state;
		if (fireEvent)
			fireStateChanged(new StateChangeEvent(this));
	}

	public void setState(State state)
	{
		setState(state, true);
	}

	/**
	 * @param stateChangeListenerList the stateChangeListenerList to set
	 */
	public synchronized void setStateChangeListenerList(
			Vector<StateChangeListener> stateChangeListenerList)
	{
		this.stateChangeListenerList = stateChangeListenerList;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value)
	{
		this.value = value;
	}

	/**
	 * Genera l'evento valid di validazione sul quadro.
	 * 
	 * @param results
	 *            true in caso di certificazione di successo false altrimenti.
	 **/
	public void validate(boolean results)
	{
		state.validate(results, this);
	}

	/**
	 * @return the allowVoid
	 */
	public boolean isVoidAllowed()
	{
		return allowVoid;
	}

	/**
	 * @return the stateMessage
	 */
	public String getStateMessage()
	{
		return stateMessage;
	}

	/**
	 * @param stateMessage
	 *            the stateMessage to set
	 */
	public void setStateMessage(String stateMessage)
	{
		String oldValue = this.stateMessage;
		// The summary quadro "TT" gets " di Riepilogo" appended. Others get a space and their id,
		// so "Incompleto" on quadro "RA" becomes "Incompleto RA". An empty message stays empty; a
		// null one throws.
		if (value.equals("TT"))
		{
			this.stateMessage = stateMessage.length() > 0 ? stateMessage
					+ " di Riepilogo" : stateMessage;
		}
		else
		{
			this.stateMessage = stateMessage.length() > 0 ? stateMessage + " "
					+ value : stateMessage;
		}
		// PropertyChangeSupport does not fire when old and new values are equal and non-null.
		propertySupport.firePropertyChange("stateMessage",
				oldValue, this.stateMessage);
	}

	public synchronized void addPropertyChangeListener(PropertyChangeListener l)
	{
		propertySupport.addPropertyChangeListener(l);
	}

	public synchronized void removePropertyChangeListener(
			PropertyChangeListener l)
	{
		propertySupport.removePropertyChangeListener(l);
	}
}
