package zallavo.REGQUOTE.resources;

import zallavo.REGQUOTE.generale2009.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

/**
 * RecordParser
 *
 */
 
public class RecordParser extends ResourceLoader implements Cloneable, 
														    Serializable {

	private static final long serialVersionUID = 7193977118667218608L;

	/**
	 * Stringa da convertire in strutture date.
	 */
	private String recordToParse;
	
	/**
	 * Posizione all'interno di <code>recordToParse</code>.
	 */
	private int pos=0;
	
	/**
	 * Costruttore: comunica al padre che il tipo del dato e' un <code>Vector</code>
	 * e delega il caricamento dei dati (poi) al metodo <code>load</code>.
	 *
	 */
	public RecordParser(String recordToParse)
	{
		super(new Vector());
		this.recordToParse = recordToParse;
	}

	public RecordParser(Vector resourceData) 
	{
		super(resourceData);
	}
	
	public Object clone()
	{
		Object newRecParser;
		// Before load, the copy gets the record with pos 0 and empty data. After load,
		// recordToParse is null and the Vector is cloned, sharing its element strings.
		if (recordToParse != null)
			newRecParser =  new RecordParser(recordToParse);
		else
			newRecParser =  new RecordParser((Vector)((Vector)resourceData).clone());
		return newRecParser;
	}
	
	/**
	 * Estrae da <code>recordToParse</code> il prossimo campo della lunghezza indicata
	 */
	protected Object createValue(String value) 
	{
		// Each value is a field length, and fields are cut in load order from the current pos.
		// Lengths "3" then "5" on "ABCDEFGHIJ" give "ABC" and "DEFGH". A length past the end of
		// the record makes substring throw.
		int length = 0;
		
		if (Util.isNumericoAssoluto(value))
		{
			length = Integer.parseInt(value);
			String retString = recordToParse.substring(pos, pos+length);
			pos += length;
			return retString;
		}
		else
			throw new RuntimeException("Impossibile creare l'elemento a posizione " + 
				pos + ": lunghezza non numerica");
	}

	/**
	 * Modifica il valore dell'elemento alla posizione data.
	 * @param posizione un intero indicante la posizione iniziale da 1.
	 * @param valore il valore da sostituire al precedente.
	 */

	public void impostaValore(String valore, int posizione)
	{
		((Vector)resourceData).setElementAt(valore, posizione-1);
	}

	/**
	 * Carica i dati dalla risorsa indicata.
	 * @param fileName il nome della risorsa.
	 */

	public synchronized void load(String fileName) throws FileNotFoundException, IOException
	{
		super.load(fileName);
		// Cleared so that clone copies the parsed values instead of building an unloaded parser.
		recordToParse = null;
	}
	
	/**
	 * Recupera il valore dell'elemento alla posizione indicata.
	 * @param posizione un intero indicante la posizione iniziale da 1.
	 * @return Il valore del token oppure null se i dati sono indicizzati per chiave.
	 */

	public String prendiValore(int posizione)
	{
		// Position is 1-based; in keyed mode the result is null.
		return (String)getValueAt(posizione-1);
	}
}
