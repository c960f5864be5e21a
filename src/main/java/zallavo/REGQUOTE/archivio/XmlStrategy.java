/*
 * Serializes a data tree into XML text in archivioBuffer as the tree's write methods call it.
 * initXmlFile must be called before anything else for the declaration to lead the buffer. Each
 * initCompositeElement raises tab_num and its matching closeCompositeElement lowers it, so calls
 * must nest. Leaf and composite tags come from lazily created CampoXml and CompositeXml helpers,
 * with values and descriptions escaped first.
 */
package zallavo.REGQUOTE.archivio;

import java.util.Hashtable;

public class XmlStrategy extends ArchivioStrategy {
	private CampoXml campo;
	private CompositeXml composite;
	StringBuffer archivioBuffer = new StringBuffer();
	private String nomeFile = "";
	/**
	 * Current nesting depth, used as the count of tabs after each new line.
	 */
	private int tab_num = 0;

	// caratteri speciali XML e relative entita`
	private Hashtable<String, String> _characterEntities = new Hashtable<String, String>();

	public XmlStrategy() {
		_characterEntities.put("<", "&lt;");
		_characterEntities.put("&", "&amp;");
		_characterEntities.put(">", "&gt;");
		_characterEntities.put("\"", "&quot;");
		_characterEntities.put("'", "&apos;");
	}

	/**
	 * Replaces each special character separately. For example, a<b becomes a&lt;b. Text that
	 * already holds "&amp;" gets its "&" escaped again.
	 */
	private String characterEntities(String valore) {
		String newValore = "";
		String c;
		for (int i = 0; i < valore.length(); i++) {
			c = "" + valore.charAt(i);
			if (_characterEntities.containsKey(c)) {
				newValore = newValore + _characterEntities.get(c);
			} else {
				newValore = newValore + c;
			}
		}
		return newValore;
	}

	public void closeCompositeElement(String id, String descrizione, String valore, boolean hasChildNodes)
	{
		// Decrement before indenting so the closing tag lines up with its opening: a composite
		// opened at depth 1 raised tab_num to 2 and closes at 1. Without children the "/>" still
		// goes on a fresh indented line after the open tag.
		tab_num--;
		indent(tab_num);
		if (hasChildNodes)
		{
			
			archivioBuffer.append("</").append(id).append(">");
		}
		else
		{
			archivioBuffer.append("/>");
		}
	}
	
	public void createCampoElement(String id, String descrizione, String valore)
	{
		// Trimming happens before escaping, so surrounding spaces never reach the output and an
		// all-space value becomes a self-closed tag.
		valore = valore.trim();
		descrizione = descrizione.trim();
		
		if (campo == null)
		{
			campo = new CampoXml();
		}
		
		// il valore e la descrizione vengono scritti con i caratteri speciali sostituiti dalle entita`
		campo.setValore(characterEntities(valore));

		indent(tab_num);
		archivioBuffer.append(campo.createElement(id, characterEntities(descrizione), false));
	}

	private StringBuffer createTabBuffer(int num)
	{
		StringBuffer tabBuff = new StringBuffer();
		for (int i = 0; i < num; i++)
		{
			tabBuff.append("\t");
		}
		return tabBuff;
	}

	public String getNomeFile() {
		return nomeFile;
	}

	public StringBuffer getStringBuffer() {
		return archivioBuffer;
	}

	private void indent(int tabNumber)
	{
		archivioBuffer.append("\n").append(createTabBuffer(tabNumber));
	}

	public void initCompositeElement(String id, String descrizione, String valore, boolean hasChildNodes)
	{
		// Post-increment: this tag is indented at the current depth, and its children one tab
		// deeper.
		indent(tab_num++);
		
		if (composite == null)
		{
			composite = new CompositeXml();
		}
		
		archivioBuffer.append(composite.createElement(id, characterEntities(descrizione), hasChildNodes));
	}

	public void initXmlFile()
	{
		// The declared ISO-8859-1 encoding describes the text only; the buffer itself is not
		// encoded here.
		archivioBuffer.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
	}

	public void setNomeFile(String nomeFile) {
		this.nomeFile = nomeFile;
	}
}
