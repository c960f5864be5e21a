package zallavo.REGQUOTE.struct;

import java.util.Hashtable;

/**
 * Receives tag events; characters is the only callback allowed to throw, so invalid content is
 * rejected there.
 */
public interface XMLConsumer {
	/**
	 * Segnala l'inizio di un tag.
	 * @param nomeTag il nome del tag
	 * @param attributi gli attributi del tag in forma tabella attributo=valore
	 */
	public void startElement(String nomeTag, Hashtable attributi);
	
	/**
	 * Gestisce il contenuto del nodo
	 * @param ars caratteri del contenuto del tag
	 * @param start posizione iniziale del contenuto in ars
	 * @param length numero di caratteri del contenuto
	 * @throws Exception quando il contenuto non è valido
	 */
	public void characters(char[] ars, int start, int length) throws Exception;
	
	/**
	 * Segnala la fine di un tag.
	 * @param nomeTag il nome del tag
	 */
	public void endElement(String nomeTag);
}
