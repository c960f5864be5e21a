package zallavo.REGQUOTE.data;

/**
 * Field with no typed accessor of its own. Read the value through S(). Adding or removing children
 * throws, as for every CampoDataElement.
 */
public class CampoPR extends CampoDataElement {
	/**
	 * Constructs a CampoPR object with the given parameters.
	 * These ones are passed on to the superclass constructor.  
	 * 
	 * @param id
	 * @param descrizione
	 */
	public CampoPR(String id, String descrizione)
	{
		// Leaves the value empty, unlike the numeric fields, which default to "0".
		super(id, descrizione);
	}
	/**
	 * Constructs a CampoPR object with the given parameters. 
	 * 
	 * @param id
	 * @param descrizione
	 * @param valore
	 */
	public CampoPR(String id, String descrizione, String valore)
	{
		super(id, descrizione, valore);
	}
	/**
	 * Constructs a CampoPR object with the given parameters.
	 * These ones are passed on to the superclass constructor.
	 * 
	 * @param id
	 * @param descrizione
	 * @param valore
	 * @param parent
	 */
	public CampoPR(String id, String descrizione, String valore, CompositeDataElement parent)
	{
		super(id, descrizione, valore, parent);
	}
}
