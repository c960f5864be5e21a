package zallavo.REGQUOTE.data;

/**
 * Field with no typed accessor of its own. The value is kept as text, with no check on its format.
 */
public class CampoDT extends CampoDataElement{

	/**
	 * Costruttore per l'elemento.
	 * 
	 * @param id
	 * @param descrizione
	 */
	public CampoDT(String id, String descrizione) {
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
	public CampoDT(String id, String descrizione, String valore) {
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
	public CampoDT(String id, String descrizione, String valore, CompositeDataElement parent) {
		super(id, descrizione, valore, parent);
	}
}
