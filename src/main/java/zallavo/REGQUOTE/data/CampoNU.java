package zallavo.REGQUOTE.data;

/**
 * Numeric field readable as int or long.
 */
public class CampoNU extends CampoDataElement {
	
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
	 * Costuttore per l'elemento.
	 * 
	 * @param id
	 * @param descrizione
	 * @param valore
	 */
	public CampoNU(String id, String descrizione, String valore) {
		super(id, descrizione, valore);
	}
	
	/**
	 * Costruttore per l'elemento.
	 * 
	 * @param id
	 * @param descrizione
	 */
	public CampoNU(String id, String descrizione) {
		// The default "0" lets I() and L() work on a new field.
		this(id, descrizione, "0");
	}
	
	/**
	 * Costuttore per l'elemento.
	 * 
	 * @param id
	 * @param descrizione
	 * @param valore
	 * @param parent
	 */
	public CampoNU(String id, String descrizione, String valore, CompositeDataElement parent) {
		super(id, descrizione, valore, parent);
	}
}
