package zallavo.REGQUOTE.data;

import zallavo.REGQUOTE.archivio.ArchivioStrategy;

import java.util.Enumeration;

/**
 * Base of the data tree of fields and groups. The typed accessors B, F, I, L and S throw
 * IllegalArgumentException unless a subclass overrides them.
 */
public abstract class DataElement
{
	private String _valore;
	private String _id;
	private String _descrizione;
	private DataElement _parent;

	/**
	 * No argument is checked. A null id, description or value is stored as is and fails only when
	 * used, for example on write.
	 */
	protected DataElement(String id, String descrizione, String valore, DataElement parent)
	{
		_id = id;
		_descrizione = descrizione;
		_valore = valore;
		_parent = parent;
	}

	/**
	 * Aggiunge l'elemento passato in coda all'elemento composito.
	 * Il metodo lancia l'eccezione IllegalArgumentException se si cerca
	 * di aggiungere l'elemento passato con un identificativo gia` esistente.
	 *
	 * @param el L'elemento da aggiungere.
	 * @return Riferimento all'elemento aggiunto.
	 */
	public abstract DataElement add(DataElement el);

	/**
	 * Restituisce il valore come booleano.
	 *
	 * @return Il valore come booleano.
	 */
	public boolean B()
	{
		// Overridden by CampoCB, and every other element throws.
		throw new IllegalArgumentException("Impossibile restituire boolean.");
	}

	/**
	 * Restituisce un'enumerazione degli elementi dati.
	 *
	 * @return Un'enumerazione degli elementi dati.
	 */
	public abstract Enumeration dataElements();

	/**
	 * Restituisce il valore come float.
	 *
	 * @return Il valore come float.
	 */
	public float F()
	{
		// Overridden by CampoVP, and every other element throws.
		throw new IllegalArgumentException("Impossibile restituire float.");
	}

	/**
	 * Permette di reperire un elemento dati per indice.
	 * Il metodo restituisce il riferimento al dataElement con l'indice
	 * richiesto se esiste, altrimenti restituisce null.
	 *
	 * @param ind Indice dell'elemento desiderato.
	 * @return Il riferimento al dataElement con l'indice richiesto se esiste.
	 */
	public abstract DataElement get(int ind);

	/**
	 * Permette di reperire un elemento dati per identificativo.
	 * Il metodo restituisce il riferimento al dataElement con l'identificativo
	 * richiesto se esiste, altrimenti restituisce null.
	 *
	 * @param tag Identificativo dell'elemento desiderato.
	 * @return Il riferimento al dataElement con l'identificativo richiesto se esiste.
	 */
	public abstract DataElement get(String tag);

	/**
	 * Restituisce la descrizione.
	 *
	 * @return La descrizione.
	 */
	public String getDescrizione()
	{
		return _descrizione;
	}

	/**
	 * Restituisce l'identificativo dell'elemento.
	 *
	 * @return L'identificativo dell'elemento.
	 */
	public String getId()
	{
		return _id;
	}

	/**
	 * Restituisce il riferimento al padre dell'elemento.
	 *
	 * @return Il riferimento al padre dell'elemento.
	 */
	public DataElement getParent()
	{
		return _parent;
	}

	/**
	 * Restituisce il valore.
	 *
	 * @return Il valore.
	 */
	public String getValore()
	{
		return _valore;
	}

	/**
	 * Restituisce il valore come intero.
	 *
	 * @return Il valore come intero.
	 */
	public int I()
	{
		// Overridden by CampoN5, CampoNP and CampoNU, and every other element throws.
		throw new IllegalArgumentException("Impossibile restituire int.");
	}

	/**
	 * Restituisce il valore come long.
	 *
	 * @return Il valore come long.
	 */
	public long L()
	{
		// Overridden by CampoNP and CampoNU, and every other element throws.
		throw new IllegalArgumentException("Impossibile restituire long.");
	}

	/**
	 * Rimuove il elemento identificato dall'indice passato come argomento.
	 * Il metodo lancia l'eccezione IllegalArgumentException se si cerca
	 * di rimuovere l'elemento passato con un indice non esistente.
	 *
	 * @param ind Indice dell'elemento da rimuovere.
	 * @return Riferimento all'elemento rimosso.
	 */
	public abstract DataElement remove(int ind);

	/**
	 * Rimuove il elemento identificato dall'identificativo passato come argomento.
	 * Il metodo lancia l'eccezione IllegalArgumentException se si cerca
	 * di rimuovere l'elemento passato con un id non esistente.
	 *
	 * @param tag Identificativo dell'elemento da rimuovere.
	 * @return Riferimento all'elemento rimosso.
	 */
	public abstract DataElement remove(String tag);

	/**
	 * Cerca e rimuove l'elemento passato come argomento.
	 *
	 * @param el Elemento da rimuovere.
	 * @return Riferimento all'elemento rimosso.
	 */
	public abstract DataElement remove(DataElement el);

	/**
	 * Metodo di scrittura dell'elemento su archivio.
	 * Viene delegata la scrittura alla strategia di archiviazione passata
	 * come argomento.
	 *
	 * @param as La strategia di scrittura su archivio.
	 */
	public abstract void write(ArchivioStrategy as);

	/**
	 * Restituisce il valore come stringa.
	 *
	 * @return Il valore come stringa.
	 */
	public String S()
	{
		// Overridden by CampoDataElement, so fields return their raw value and composites throw.
		throw new IllegalArgumentException("Impossibile restituire String.");
	}

	/**
	 * Imposta la descrizione.
	 *
	 * @param s La descrizione.
	 */
	public void setDescrizione(String s)
	{
		_descrizione = s;
	}

	/**
	 * Imposta l'id.
	 *
	 * @param s L'id.
	 */
	public void setId(String s)
	{
		_id = s;
	}

	/**
	 * Imposta l'elemento padre.
	 *
	 * @param element L'elemento da impostare.
	 */
	public void setParent(DataElement element)
	{
		// Only sets the link. It does not add the element to the new parent's children, so keeping
		// both sides consistent is up to the caller.
		_parent = element;
	}

	/**
	 * Imposta il valore.
	 *
	 * @param s Il valore.
	 */
	public void setValore(String s)
	{
		// No parsing happens here. A value such as "abc" is accepted and fails only when I(), L()
		// or F() reads it.
		_valore = s;
	}
	
	/**
	 * Restituisce size.
	 * 
	 * @return size.
	 */
	public int size(){
		// The base value is 0. CompositeDataElement.write treats 0 as having no children.
		return 0;
	}
}
