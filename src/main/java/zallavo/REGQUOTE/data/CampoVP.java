package zallavo.REGQUOTE.data;

public class CampoVP extends CampoDataElement {

	/**
	 * Restituisce il valore come float.
	 * 
	 * @return Il valore come float.
	 */
	public float F()
	{
		// Needs a dot as the decimal mark. "12.50" parses, but "12,50" throws
		// NumberFormatException, and so does "".
		return Float.parseFloat(getValore());
	}

	/**
	 * Costruttore per l'elemento.
	 * 
	 * @param id
	 * @param descrizione
	 */
	public CampoVP(String id, String descrizione)
	{
		// valore di default "0": una stringa vuota farebbe fallire F()
		super(id, descrizione, "0");
	}

	/**
	 * Costruttore per l'elemento.
	 * 
	 * @param id
	 * @param descrizione
	 * @param valore
	 */
	public CampoVP(String id, String descrizione, String valore) {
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
	public CampoVP(String id, String descrizione, String valore, CompositeDataElement parent) {
		super(id, descrizione, valore, parent);
	}
}
