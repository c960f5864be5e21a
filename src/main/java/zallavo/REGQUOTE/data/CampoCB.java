package zallavo.REGQUOTE.data;

public class CampoCB extends CampoDataElement {

	/**
	 * Restituisce il valore come boolean. 
	 * 
	 * @return Il valore come boolean.
	 */
	public boolean B() {
		// Only exactly "1" is true. "0", "" and "true" are false, and a null value throws.
		return getValore().equals("1");
	}

	/**
	 * Costruttore per l'elemento.
	 *  
	 * @param id
	 * @param descrizione
	 */
	public CampoCB(String id, String descrizione) {
		// The default value is "", so B() returns false until a value is set.
		super(id, descrizione);
	}

	/** 
	 * Costruttore per l'elemento.
	 * 
	 * @param id
	 * @param descrizione
	 * @param valore
	 */
	public CampoCB(String id, String descrizione, String valore) {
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
	public CampoCB(String id, String descrizione, String valore, CompositeDataElement parent) {
		super(id, descrizione, valore, parent);
	}
}
