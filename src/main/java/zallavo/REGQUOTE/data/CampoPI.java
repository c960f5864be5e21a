/*
 * Leaf field adding nothing to CampoDataElement; the two-argument constructor leaves the value
 * empty, read back through S().
 */
package zallavo.REGQUOTE.data;

public class CampoPI extends CampoDataElement {
	public CampoPI(String id, String descrizione, String valore) {
		super(id, descrizione, valore);
	}
	
	public CampoPI(String id, String descrizione) {
		super(id, descrizione);
	}

	public CampoPI(String id, String descrizione, String valore, CompositeDataElement parent) {
		super(id, descrizione, valore, parent);
	}
}
