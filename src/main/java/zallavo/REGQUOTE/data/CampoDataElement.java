package zallavo.REGQUOTE.data;

import zallavo.REGQUOTE.archivio.ArchivioStrategy;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Leaf of the data tree. It holds a value and never has children, so every child operation throws
 * IllegalArgumentException.
 */
public class CampoDataElement extends DataElement {

	/**
	 * Costruttore per l'elemento. Il campo valore e la descrizione vengono
	 * fissati a stringa vuota.
	 * 
	 * @param id
	 */
	public CampoDataElement(String id) {
		this(id, "");
	}

	/**
	 * Costruttore per l'elemento. Il campo valore viene fissato a stringa 
	 * vuota.
	 * 
	 * @param id
	 * @param descrizione
	 */
	public CampoDataElement(String id, String descrizione) {
		this(id, descrizione, "");
	}

	/**
	 * Costruttore per l'elemento.
	 * 
	 * @param id
	 * @param descrizione
	 * @param valore
	 */
	public CampoDataElement(String id, String descrizione, String valore) {
		this(id, descrizione, valore, null);
	}

	/**
	 * Costruttore per l'elemento.
	 * 
	 * @param id
	 * @param descrizione
	 * @param valore
	 * @param parent
	 */
	public CampoDataElement(String id, String descrizione, String valore, CompositeDataElement parent) {
		super(id, descrizione, valore, parent);
	}

	/**
	 * Override del metodo add. Non si possono aggiungere elementi.
	 * 
	 * @param el Elemento.
	 * @throws IllegalArgumentException sempre.
	 */
	public DataElement add(DataElement el) {
		// Throws so a leaf can never gain children. CompositeDAO only descends into
		// CompositeDataElement instances.
		throw new IllegalArgumentException("Impossibile aggiungere element.");
	}

	/**
	 * Override del metodo remove. Non si possono rimuovere elementi.
	 * 
	 * @param el Elemento.
	 * @throws IllegalArgumentException sempre.
	 */
	public DataElement remove(DataElement el) {
		throw new IllegalArgumentException("Impossibile rimuovere element.");
	}

	/**
	 * Restituisce il valore come stringa.
	 * 
	 * @return Il valore come stringa.
	 */
	public String S() {
		// Returns the stored text unchanged. It may be empty, or null if the field was built with
		// null.
		return getValore();
	}
	
	/**
	 * Restituisce un'enumrazione vuota.
	 * 
	 * @return Un'enumrazione vuota.
	 */
	public Enumeration dataElements() {
		// A new empty enumeration on each call, so loops over children treat a leaf as having
		// none.
		return new Enumeration() {
			public boolean hasMoreElements() {
				return false;
			}
			public Object nextElement() {
				throw new NoSuchElementException("OrderedHashtable Enumeration");
			}
		};
	}

	/**
	 * Metodo getElement. Non ha senso per un campo e quindi lancia 
	 * un'eccezione.
	 * 
	 * @param element
	 * @throws IllegalArgumentException sempre.
	 */
	public DataElement getElement(DataElement element) {
		throw new IllegalArgumentException("Impossibile aggiungere element.");
	}
	/**
	 * Override del metodo remove. Non si possono rimuovere elementi per indice
	 * perche` questo e` un campo.
	 * 
	 * @param ind Indice dell'elemento da rimuovere.
	 * @throws IllegalArgumentException sempre.
	 */
	public DataElement remove(int ind) {
		throw new IllegalArgumentException("Impossibile rimuovere element.");
	}

	/**
	 * Override del metodo remove. Non si possono rimuovere elementi per identificativo
	 * perche` questo e` un campo.
	 * 
	 * @param tag Identificativo dell'elemento da rimuovere.
	 * @throws IllegalArgumentException sempre.
	 */
	public DataElement remove(String tag) {
		throw new IllegalArgumentException("Impossibile rimuovere element.");
	}

	/**
	 * Override del metodo get. Non si possono prendere elementi per indice
	 * perche` questo e` un campo.
	 * 
	 * @param ind Indice dell'elemento desiderato.
	 * @throws IllegalArgumentException sempre.
	 */
	public DataElement get(int ind) {
		// Here get(int) throws, while composites return null for a missing entry. Check the
		// element type before calling it.
		throw new IllegalArgumentException("Impossibile prendere element.");
	}

	/**
	 * Override del metodo get. Non si possono prendere elementi per identificativo
	 * perche` questo e` un campo.
	 * 
	 * @param tag Identificativo dell'elemento desiderato.
	 * @throws IllegalArgumentException sempre.
	 */
	public DataElement get(String tag) {
		throw new IllegalArgumentException("Impossibile prendere element.");
	}

	/**
	 * Metodo di scrittura dell'elemento su archivio. Viene delegata la 
	 * scrittura alla strategia di archiviazione passata come argomento.
	 * 
	 * @param as La strategia di scrittura su archivio.
	 */
	public void write(ArchivioStrategy as) {
		// A leaf writes a single element. The raw value is passed on, and the strategy handles
		// escaping and trimming.
		as.createCampoElement(getId(), getDescrizione(), getValore());
	}
}
