package zallavo.REGQUOTE.struct;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Legge un documento XML con il parser SAX del JDK e ne passa gli eventi a un XMLConsumer:
 * l'inizio di ogni tag con i suoi attributi, il testo contenuto e la fine del tag.
 * Il testo compreso tra due tag arriva in una sola chiamata; il testo fatto di soli spazi
 * (l'indentazione tra i tag) non viene passato.
 */
public class XMLParser {

	private XMLConsumer consumer;

	private String error = "";

	/**
	 * I nomi dei tag aperti, dalla radice al tag corrente.
	 */
	private Vector<String> tagAperti = new Vector<String>();

	private StringBuffer testo = new StringBuffer();

	/**
	 * @param consumer chi riceve gli eventi del documento
	 */
	public XMLParser(XMLConsumer consumer) {
		this.consumer = consumer;
	}

	/**
	 * Legge tutto il documento.
	 * @param dis il flusso da cui leggere il documento
	 * @return false, con il motivo in getError(), se il documento non è ben formato o se il
	 *         consumer rifiuta un contenuto; true altrimenti
	 * @throws IOException in caso di errore di lettura del flusso
	 */
	public boolean parse(DataInputStream dis) throws IOException {
		error = "";
		tagAperti.removeAllElements();
		testo.setLength(0);
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(dis), new Gestore());
			return true;
		} catch (SAXParseException e) {
			error = "Errore alla riga " + e.getLineNumber() + ": " + e.getMessage();
		} catch (SAXException e) {
			error = (e.getException() != null) ? e.getException().toString() : e.getMessage();
		} catch (ParserConfigurationException e) {
			error = e.toString();
		}
		return false;
	}

	/**
	 * @return il motivo dell'ultimo parse fallito, stringa vuota se non ci sono errori
	 */
	public String getError() {
		return error;
	}

	/**
	 * Dice se la posizione corrente è dentro il percorso dato, cioè se tra i tag aperti (il
	 * tag corrente compreso) compaiono di seguito i nomi indicati.
	 * @param percorso nomi di tag separati da spazi, per esempio "RESOURCE TABLE"
	 */
	public boolean in(String percorso) {
		StringTokenizer st = new StringTokenizer(percorso, " ");
		String[] nomi = new String[st.countTokens()];
		for (int i = 0; i < nomi.length; i++)
			nomi[i] = st.nextToken();
		if (nomi.length == 0)
			return false;
		for (int inizio = 0; inizio + nomi.length <= tagAperti.size(); inizio++) {
			int i = 0;
			while (i < nomi.length && nomi[i].equals(tagAperti.elementAt(inizio + i)))
				i++;
			if (i == nomi.length)
				return true;
		}
		return false;
	}

	/**
	 * Passa al consumer il testo raccolto dall'ultimo tag, se non è fatto di soli spazi.
	 */
	private void passaTesto() throws SAXException {
		if (testo.toString().trim().length() > 0) {
			char[] ch = testo.toString().toCharArray();
			try {
				consumer.characters(ch, 0, ch.length);
			} catch (Exception e) {
				throw new SAXException(e);
			}
		}
		testo.setLength(0);
	}

	/**
	 * Riceve gli eventi SAX e li gira al consumer.
	 */
	private class Gestore extends DefaultHandler {

		public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
			passaTesto();
			Hashtable<String, String> attributi = new Hashtable<String, String>();
			for (int i = 0; i < atts.getLength(); i++)
				attributi.put(atts.getQName(i), atts.getValue(i));
			tagAperti.addElement(qName);
			consumer.startElement(qName, attributi);
		}

		public void characters(char[] ch, int start, int length) {
			testo.append(ch, start, length);
		}

		public void endElement(String uri, String localName, String qName) throws SAXException {
			passaTesto();
			consumer.endElement(qName);
			tagAperti.removeElementAt(tagAperti.size() - 1);
		}
	}
}
