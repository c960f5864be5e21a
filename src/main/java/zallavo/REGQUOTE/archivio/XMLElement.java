/*
 * Builds an element's tag text from id, description and child flag.
 */
package zallavo.REGQUOTE.archivio;

public interface XMLElement {
	public StringBuffer createElement(String id, String descrizione, boolean hasChildNodes);
}
