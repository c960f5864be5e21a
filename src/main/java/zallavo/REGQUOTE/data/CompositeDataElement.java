package zallavo.REGQUOTE.data;

import zallavo.REGQUOTE.archivio.ArchivioStrategy;

import java.util.Enumeration;

/**
 * Tree node with children. These constructors always store a null value.
 */
public abstract class CompositeDataElement extends DataElement {

	/**
	 * Costruttore per l'elemento.
	 * Chiama il costruttore con descrizione vuota.
	 *
	 * @param id
	 */
	protected CompositeDataElement(String id)
	{
		this(id, "");
	}
	/**
	 * Costruttore per l'elemento.
	 * Chiama il costruttore con parent null.
	 *
	 * @param id
	 * @param descrizione
	 */
	protected CompositeDataElement(String id, String descrizione)
	{
		this(id, descrizione, null);
	}
	/**
	 * Costruttore per l'elemento.
	 * Chiama il costruttore della superclasse con valore null.
	 *
	 * @param id
	 * @param descrizione
	 * @param parent
	 */
	protected CompositeDataElement(String id, String descrizione, CompositeDataElement parent)
	{
		super(id, descrizione, null, parent);
	}

	/**
	 * Aggiunge l'elemento passato in coda all'elemento composito.
	 * Il metodo lancia l'eccezione IllegalArgumentException se si cerca
	 * di aggiungere l'elemento passato con un identificativo gia` esistente.
	 *
	 * @param el Elemento da aggiungere.
	 * @return Riferimento all'elemento aggiunto.
	 */
	public abstract DataElement add(DataElement el);

	/**
	 * Restituisce un'enumerazione degli elementi dati.
	 *
	 * @return Un'enumerazione degli elementi dati.
	 */
	public abstract Enumeration<DataElement> dataElements();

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
	 * come argomento e viene effettuata la scrittura degli elementi
	 * appartenenti all'elemento composito.
	 *
	 * @param as La strategia di scrittura su archivio.
	 */
	public void write(ArchivioStrategy as) {
		// Computed once and passed to both calls so the opening and closing tags agree. The count
		// comes from size(), which a subclass must override, because DataElement returns 0.
		boolean hasSubElements = (size() > 0);
		// Order is open, then each child in enumeration order, then close. XmlStrategy's depth
		// counter stays balanced only with this order.
		as.initCompositeElement(getId(), getDescrizione(), getValore(), hasSubElements);
		for (Enumeration<DataElement> e = this.dataElements(); e.hasMoreElements();)
		{
			e.nextElement().write(as);
		}
		// Gets the same flag as init. With false, XmlStrategy ends the start tag with "/>".
		as.closeCompositeElement(getId(), getDescrizione(), getValore(), hasSubElements);
	}
}
