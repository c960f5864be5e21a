/*
 * Builds only the opening part of a composite's tag; XmlStrategy.closeCompositeElement later
 * appends either "</id>" or "/>".
 */
package zallavo.REGQUOTE.archivio;

public class CompositeXml implements XMLElement {
	public static final String attr_descr = "descr";

	public StringBuffer createElement(String id, String descrizione, boolean hasChildNodes)
	{
		StringBuffer retString = new StringBuffer();
		retString.append("<");
		retString.append(id);
		if (descrizione.trim().length() > 0)
		{
			retString.append(" ");
			retString.append(attr_descr);
			retString.append("=\"");
			retString.append(descrizione);
			retString.append("\"");
		}
		// Without children the tag stays open, e.g. "<gruppo", so the "/>" appended on close
		// completes it.
		if (hasChildNodes)
		{
			retString.append(">");
		}

		return retString;
	}
}
