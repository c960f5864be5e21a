package zallavo.REGQUOTE.data;

public class CampoN5 extends CampoDataElement {
	
	/**
	 * Restituisce il valore come int.
	 * 
	 * @return Il valore come int.
	 */
	public int I() {
		// Throws NumberFormatException for an empty, blank or padded value such as " 5".
		return Integer.parseInt(getValore());
	}

	/**
	 * Costruttore per l'elemento.
	 * 
	 * @param id
	 * @param descrizione
	 */
	public CampoN5(String id, String descrizione) {
		// The default "0" keeps I() parseable on a new field.
		this(id, descrizione, "0");
	}

	/**
	 * Costruttore per l'elemento.
	 * 
	 * @param id
	 * @param descrizione
	 * @param valore
	 */
	public CampoN5(String id, String descrizione, String valore) {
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
	public CampoN5(String id, String descrizione, String valore, CompositeDataElement parent) {
		super(id, descrizione, valore, parent);
	}
}
