package zallavo.REGQUOTE.resources;

import zallavo.REGQUOTE.generale2009.Util;

import java.util.Vector;

/**
 * Configurazioni
 */

public class Configurazioni extends ResourceLoader {

	private static final long serialVersionUID = 9186553786838069172L;

	/**
	 * Valore delimitatore.
	 */
	public static final char DELIMITER			= '*';		
	
	/**
	 * Tipi lista 
	 */
	public static final int FORMATO_AN			= 1;
	public static final int FORMATO_CF			= 2;

	public static final int FORMATO_PI			= 3;
	public static final int FORMATO_PR			= 4;
	public static final int FORMATO_DA			= 5;
	public static final int FORMATO_PC			= 6;
	public static final int FORMATO_QU			= 7;
	public static final int FORMATO_FA			= 8;
	public static final int FORMATO_FN			= 9;
	public static final int FORMATO_NP			= 10;

	/**
	 * Classi 
	 */
	public static final int FORMATO_NU			= 100;
	public static final int FORMATO_DT			= 200;
	public static final int FORMATO_CB			= 300;

	/*******************************************************/
	
	/**
	 * Valore associato all'assenza dei campi numerici
	 */
	public static final int INT_NOT_FOUND		= -1;

	// risorsa non trovata
	// (il valore restituito se non viene
	// trovato elemento alcuno).
	// (resource not found)
	public static final String STRING_NOT_FOUND	= new String();


	public Configurazioni(Object resourceData)
	{
		super(resourceData);
	}

	/**
	 * Restituisce il numero di configurazioni 
	 * 
	 * @return il numero di configurazioni, oppure {@link #INT_NOT_FOUND} se i dati sono indicizzati per chiave
	 */
	public int configCount()
	{
		// Only Vector mode can be counted; keyed data reports INT_NOT_FOUND.
		return (isKeyRequired) ? INT_NOT_FOUND:
				((Vector)resourceData).size();
	}

	/**
	 * Parses a line "length*format*valore", e.g. "10*1*ABC" gives length 10, format 1, valore
	 * "ABC". Text after a third '*' is dropped.
	 */
	protected Object createValue(String value)
	{

		/* dividi */
		int j=0, i=0, currIndex=0;
		String[] valTkns = new String[3];
		do
		{
			j = value.indexOf(DELIMITER,currIndex);
			// Relies on indexOf returning -1, the same value as INT_NOT_FOUND, when no delimiter
			// is left.
			valTkns[i] = (j == INT_NOT_FOUND ? value.substring(currIndex) :
				value.substring(currIndex, j));
			currIndex = j+1;
		}
		while(++i < 3 && j >= 0);
		// Fewer than two delimiters leave i below 3.
		if (i < 3)
			throw new RuntimeException("Impossibile costruire l'oggetto\t" +
					"ConfigCampo: parametri insufficienti");

		int lunghezza = (Util.isNumericoAssoluto(valTkns[0]) ?
				Integer.parseInt(valTkns[0]) : INT_NOT_FOUND), 
		formato = (Util.isNumericoAssoluto(valTkns[1]) ? 
				Integer.parseInt(valTkns[1]) : INT_NOT_FOUND);

		// Non-numeric length or format maps to -1 and is rejected here.
		if (formato >= 0 && lunghezza >= 0)
		    return new ConfigCampo(lunghezza, formato, valTkns[2]);
		else
			throw new RuntimeException("Impossibile costruire l'oggetto ConfigCampo:" +
					" parametri non numerici");
	}
	/**
	 * Retrieves a {@link zallavo.REGQUOTE.resources.ConfigCampo}
	 * representing parameters configurations for the table at a given index starting from zero.
	 *
	 * @param index the index into the resource.
	 * @return the ConfigCampo object, or null.
	 */
	public ConfigCampo getConfigAt(int index)
	{
		// Null only in keyed mode; in Vector mode an index out of range throws from elementAt.
		Object retObj = getValueAt(index);
		if (retObj != null )
			return (ConfigCampo)retObj;
		else 
			return null;
	}



}
