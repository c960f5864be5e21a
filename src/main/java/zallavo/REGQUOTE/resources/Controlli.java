package zallavo.REGQUOTE.resources;

import zallavo.REGQUOTE.generale2009.Util;

/**
 * Controlli
 */

public class Controlli extends ResourceLoader {

	private static final long serialVersionUID = -6992336800311307998L;

	/**
	 * Valore delimitatore.
	 */
	public static final char DELIMITER			= '*';		

	/**
	 * Tipi lista
	 * identificano le regole di controllo per i campi con condizioni specifiche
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
	public static final int FORMATO_DN			= 11;
	public static final int FORMATO_CN			= 12;

	/**
	 * Classi
	 * parte numerica, parte alfabetica, data, pulsanti
	 */
	public static final int FORMATO_NU			= 100;
	public static final int FORMATO_NN			= 199;
	public static final int FORMATO_DT			= 200;
	public static final int FORMATO_D4			= 204;
	public static final int FORMATO_D6			= 206;
	public static final int FORMATO_CB			= 300;

	/*******************************************************/


	/**
	 * Valore associato all'assenza di un boolean
	 */
	public static final boolean BOOLEAN_NOT_FOUND	= false;

	/**
	 * Valore associato all'assenza dei campi numerici
	 */
	public static final int INT_NOT_FOUND		= -1;

	/**
	 * Posizione Quadro nel Campo
	 */
	public static final int	QUADRO_POS			= 0;

	/**
	 * Posizione Riga nel Campo
	 */
	public static final int	RIGA_POS			= 2;

	/**
	 * Posizione Colonna nel Campo
	 */
	public static final int	COLONNA_POS			= 5;

	// risorsa non trovata
	// (il valore restituito se non viene
	// trovato elemento alcuno).
	// (resource not found)
	public static final String STRING_NOT_FOUND	= new String();

	// valore riga generica
	public static final String GENERIC_ROW = "XXX";


	public Controlli(Object resourceData)
	{
		super(resourceData);
	}

	/**
	 * Parses "formato*vincoli*rcVincoli[*monomodulo]", e.g. "100*X*5*Y" gives format 100, vincoli
	 * "X", rcVincoli 5, monomodulo true. Text after a fourth '*' is dropped.
	 */
	protected Object createValue(String value)
	{

		/* dividi */
		int j=0, i=0, currIndex=0;
		String[] valTkns = new String[4];
		do
		{
			j = value.indexOf(DELIMITER,currIndex);
			valTkns[i] = (j == INT_NOT_FOUND ? value.substring(currIndex) :
				value.substring(currIndex, j));
			currIndex = j+1;
		}
		while(++i < 4 && j >= 0);
		// Tests 3, not 4, so the monomodulo token may be missing; valTkns[3] then stays null.
		if (i < 3)
			throw new RuntimeException("Impossibile costruire l'oggetto\t" +
					"ControlliCampo: parametri insufficienti");

		// An empty rcVincoli token means 0. Any other non-numeric text gives -1, and the line is
		// rejected below.
		int formato = (Util.isNumericoAssoluto(valTkns[0]) ? 
				Integer.parseInt(valTkns[0]) : INT_NOT_FOUND),
				rcVincoli = (Util.isNumericoAssoluto(valTkns[2]) ? 
						Integer.parseInt(valTkns[2]) : (valTkns[2].length() > 0 ?
								INT_NOT_FOUND : 0));

		// Only a trimmed "Y" yields true. A missing token or any other text yields false.
		boolean monomudulo = (valTkns[3] == null) ? BOOLEAN_NOT_FOUND :
			(valTkns[3].trim().equals("Y")) ? true : BOOLEAN_NOT_FOUND;

		if (formato >= 0 && rcVincoli >= 0)
			return new ControlliCampo(formato, valTkns[1], rcVincoli,
					monomudulo);
		else
			throw new RuntimeException("Impossibile costruire l'oggetto ControlliCampo:" +
					" parametri non numerici");
	}

	/**
	 * Retrieves a {@link zallavo.REGQUOTE.resources.ControlliCampo}
	 * representing parameters configurations for the table at a given codCampo.
	 * Get the object without the generic row value if it was not present in the file
	 * Check on XXX used for date

	 *
	 * @param codCampo the codCampo in the resource.
	 * @return the ControlliCampo object, or null.
	 */
	public ControlliCampo getCampo(String codCampo)
	{
		// In Vector mode getValue is always null, so the generic lookup below also returns null.
		Object retObj = getValue(codCampo);
		if (retObj != null )
			return (ControlliCampo)retObj;
		else 
		{
			// Generic-row key: the characters from RIGA_POS up to COLONNA_POS become "XXX", e.g.
			// "AB001003" gives "ABXXX003". codCampo must have at least COLONNA_POS characters,
			// otherwise substring throws.
			String key2 = codCampo.substring(0, RIGA_POS) + GENERIC_ROW + 
			codCampo.substring(COLONNA_POS, codCampo.length());
			
			return (ControlliCampo)getValue(key2);
		}
	}

	/**
	 * Get the format for a given campo
	 * get the object specific for the row, if is not present get the generic one
	 * if RIGA_POS is not a number take the object of the generic row
	 * Check on XXX used for date
	 *
	 * @return the int format for a given campo, or {@link #INT_NOT_FOUND}.
	 */
	public int getFormato (String key)
	{
		Object retObj = getValue(key);
		if (retObj != null)
			return ((ControlliCampo)retObj).formato;
		else
		{
			// Unlike the other getters, the generic row is tried only when the row part is blank,
			// already "XXX" or numeric. Any other row text gives INT_NOT_FOUND. The key needs at
			// least COLONNA_POS characters.
			String riga = key.substring(RIGA_POS, COLONNA_POS);
			if ((riga.trim().length() == 0) || riga.equals(GENERIC_ROW) || 
					(Util.isNumericoAssoluto(riga)))
			{
				String key2 = key.substring(0, RIGA_POS) + GENERIC_ROW + 
				key.substring(COLONNA_POS, key.length());
				retObj = getValue(key2);

				if (retObj != null)
					return ((ControlliCampo)retObj).formato;
				else 
					return INT_NOT_FOUND;
			}
			else 
				return INT_NOT_FOUND;
		}
	}

	/**
	 * Get the format for a given campo at specific index
	 *
	 * @return the object, or {@link #INT_NOT_FOUND}.
	 */
	public int getFormatoAt(int dataIndex)
	{
		// Null only in keyed mode; in Vector mode an index out of range throws instead of
		// returning INT_NOT_FOUND.
		return ((getValueAt(dataIndex) != null) ?
				((ControlliCampo)getValueAt(dataIndex)).formato : INT_NOT_FOUND);
	}

	/**
	 * Get the monomodulo value for a given campo
	 * get the object specific for the row, if is not present get the generic one
	 *
	 * @return the boolean value of a given campo, or {@link #BOOLEAN_NOT_FOUND}.
	 */
	public boolean getMonomodulo(String key)
	{
		Object retObj = getValue(key);
		if (retObj != null)
			return ((ControlliCampo)retObj).monomodulo;
		else
		{
			// Same generic-row fallback as getCampo, with the same minimum key length.
			String key2 = key.substring(0, RIGA_POS) + GENERIC_ROW + 
			key.substring(COLONNA_POS, key.length());
			retObj = getValue(key2);
			if (retObj != null)
				return ((ControlliCampo)retObj).monomodulo;
			else 
				return BOOLEAN_NOT_FOUND;
		}
	}

	/**
	 * Get the monomodulo value for a given campo at specific index
	 *
	 * @return the boolean value of a given campo, or {@link #BOOLEAN_NOT_FOUND}.
	 */
	public boolean getMonomoduloAt(int dataIndex)
	{
		boolean retObj;

		retObj =  (((getValueAt(dataIndex) != null) ? 
				((ControlliCampo)getValueAt(dataIndex)).monomodulo : BOOLEAN_NOT_FOUND));
		return retObj;
	}

	/**
	 * Get the rcVincoli for a given campo
	 * get the object specific for the row, if is not present get the generic one
	 *
	 * @return the int code of a given campo, or {@link #INT_NOT_FOUND}.
	 */
	public int getRcVincoli(String key)
	{
		Object retObj = getValue(key);
		if (retObj != null)
			return ((ControlliCampo)retObj).rcVincoli;
		else
		{
			// Same generic-row fallback; a key shorter than COLONNA_POS throws.
			String key2 = key.substring(0, RIGA_POS) + GENERIC_ROW + 
			key.substring(COLONNA_POS, key.length());
			retObj = getValue(key2);

			if (retObj != null)
				return ((ControlliCampo)retObj).rcVincoli;
			else 
				return INT_NOT_FOUND;
		}
	}

	/**
	 * Get the rcVincoli for a given campo at specific index
	 *
	 * @return the int code of a given campo, or {@link #INT_NOT_FOUND}.
	 */
	public int getRcVincoliAt(int dataIndex)
	{
		return ((getValueAt(dataIndex) != null) ?
				((ControlliCampo)getValueAt(dataIndex)).rcVincoli : INT_NOT_FOUND);
	}

	/**
	 * Get the constraint Vincoli for a given campo
	 * get the object specific for the row, if is not present get the generic one
	 *
	 * @return the string value of a given campo, or {@link #STRING_NOT_FOUND}.
	 */
	public String getVincoli(String key)
	{
		Object retObj = getValue(key);
		if (retObj != null)
			return ((ControlliCampo)retObj).vincoli;
		else
		{
			// Same generic-row fallback; a miss on both keys returns the shared empty
			// STRING_NOT_FOUND.
			String key2 = key.substring(0, RIGA_POS) + GENERIC_ROW + 
			key.substring(COLONNA_POS, key.length());
			retObj = getValue(key2);
			if (retObj != null)
				return ((ControlliCampo)retObj).vincoli;
			else 
				return STRING_NOT_FOUND;
		}
	}

	/**
	 * Get the constraint Vincoli for a given campo at specific index
	 *
	 * @return the string value of a given campo, or {@link #STRING_NOT_FOUND}.
	 */
	public String getVincoliAt(int dataIndex)
	{
		return ((getValueAt(dataIndex) != null) ? 
				((ControlliCampo)getValueAt(dataIndex)).vincoli 
				: STRING_NOT_FOUND);
	}
}
