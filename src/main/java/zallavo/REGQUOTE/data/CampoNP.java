package zallavo.REGQUOTE.data;

/**
 * Numeric field readable as int or long.
 */
public class CampoNP extends CampoDataElement {
	
	/**
	 * Restituisce il valore come int. 
	 * 
	 * @return Il valore come int.
	 */
	public int I() {
		// Throws NumberFormatException beyond int range, for example on 3000000000. L() accepts
		// that value.
		return Integer.parseInt(getValore());
	}

	/**
	 * Restituisce il valore come long. 
	 * 
	 * @return Il valore come long.
	 */
	public long L() {
		return Long.parseLong(getValore());
	}

	/**
	 * Costruttore per l'elemento. 
	 * 
	 * @param id
	 * @param descrizione
	 */
	public CampoNP(String id, String descrizione) {
		// The default "0" lets I() and L() work on a new field.
		super(id, descrizione, "0");
	}
	
	/**
	 * Costruttore per l'elemento.
	 * 
	 * @param id
	 * @param descrizione
	 * @param valore
	 */
	public CampoNP(String id, String descrizione, String valore) {
		super(id, descrizione, valore);
	}

	/**
	 * Costuttore per l'elemento.
	 *  
	 * @param id
	 * @param descrizione
	 * @param valore
	 * @param parent
	 */
	public CampoNP(String id, String descrizione, String valore, CompositeDataElement parent) {
		super(id, descrizione, valore, parent);
	}
}
