/*
 * Renders a leaf as one XML tag; the text content is the value stored beforehand through
 * setValore, so setValore must be called before createElement.
 */
package zallavo.REGQUOTE.archivio;

public class CampoXml implements XMLElement {
	public static final String attr_descr = "descr";
	protected String valore;
	
	public void setValore(String s)
	{
		valore = s;
	}
	
	public StringBuffer createElement(String id, String descrizione, boolean hasChildNodes)
	{
		StringBuffer retString = new StringBuffer();
		retString.append("<");
		retString.append(id);
		if (descrizione.length() > 0)
		{
			retString.append(" ");
			retString.append(attr_descr);
			retString.append("=\"");
			retString.append(descrizione);
			retString.append("\"");
		}
		// An empty value gives a self-closed tag, e.g. id "nome" with no description yields
		// <nome/>; hasChildNodes is not read here.
		if (valore.length() > 0)
		{
			retString.append(">");
			retString.append(valore);
			retString.append("</");
			retString.append(id);
			retString.append(">");
		} else {
		   retString.append("/>");
		}	
		return retString;
	}
}
