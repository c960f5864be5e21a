package zallavo.REGQUOTE.data;

/**
 * Plain text field. All behaviour, including the empty default value from the two-argument
 * constructor, comes from CampoDataElement.
 */
public class CampoAN extends CampoDataElement {
	/**
	 * Construttore
	 * 
	 * @param id
	 * @param descrizione
	 * @param valore
	 */
	public CampoAN(String id, String descrizione, String valore)
	{
		super(id, descrizione, valore);
	}

	/**
	 * Construttore
	 * 
	 * @param id
	 * @param descrizione
	 */
	public CampoAN(String id, String descrizione)
	{
		super(id, descrizione);
	}

	/**
	 * Construttore
	 * 
	 * @param id
	 * @param descrizione
	 * @param valore
	 * @param parent
	 */
	public CampoAN(String id, String descrizione, String valore, CompositeDataElement parent)
	{
		super(id, descrizione, valore, parent);
	}
}
