/*
 * Abstract sink for writing a data tree: composites call init before and close after their
 * children, leaves call createCampoElement, and getStringBuffer returns the output.
 */
package zallavo.REGQUOTE.archivio;

public abstract class ArchivioStrategy {
	public abstract void createCampoElement(String id, String descrizione, String valore);
	public abstract void initCompositeElement(String id, String descrizione, String valore, boolean hasChildNodes);
	public abstract void closeCompositeElement(String id, String descrizione, String valore, boolean hasChildNodes);
	public abstract void initXmlFile();
	public abstract StringBuffer getStringBuffer();
}
