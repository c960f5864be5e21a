package zallavo.REGQUOTE.data;

/**
 * Field with no typed accessor of its own. Read it through S().
 */
public class CampoCF extends CampoDataElement {

	/**
	 * Costruttore per l'elemento.
	 * 
	 * @param id
	 * @param descrizione
	 */
	public CampoCF(String id, String descrizione) {
		// Leaves the value empty.
		super(id, descrizione);
	}

	/**
	 * Costruttore per l'elemento.
	 * 
	 * @param id
	 * @param descrizione
	 * @param valore
	 */
	public CampoCF(String id, String descrizione, String valore) {
		super(id, descrizione, valore);
	}

	/**
	 * Costruttore per l'elemento.
	 * 
	 * @param id
	 * @param descrizione
	 * @param valore
	 * @param parent
	 */
	public CampoCF(String id, String descrizione, String valore, CompositeDataElement parent) {
		super(id, descrizione, valore, parent);
	}
}
