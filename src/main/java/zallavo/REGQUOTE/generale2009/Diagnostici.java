package zallavo.REGQUOTE.generale2009;

/**
 * Composizione e smistamento delle righe di diagnostico.
 * <p>
 * La riga e` lunga 106 caratteri:
 * <pre>
 *   0-15   codice fiscale del dichiarante
 *  16-17   gravita`
 *  18-21   codice errore
 *  22      spazio
 *  23-38   campo: codice di 8 caratteri + modulo di 8 caratteri (blank per l'anagrafica)
 *  39-54   valore dichiarato
 *  55-70   valore calcolato
 *  71-85   importo
 *  86-105  nota
 * </pre>
 * Durante l'importazione (BaseTelem.currentSystem == IMPORT) la riga va nel log del
 * <code>dataImporter</code>; altrimenti un diagnostico bloccante viene lanciato come
 * <code>DiaException</code> e gli altri vengono registrati per la conferma.
 */
public class Diagnostici
{
	/** Gravita` dalla quale il diagnostico e` bloccante. */
	public static final int BLOCCANTE = 16;

	/** Lunghezze dei campi della riga di diagnostico, nell'ordine. */
	static final int[] LUNGHEZZE = {16, 2, 4, 1, 16, 16, 16, 15, 20};

	static final int CF = 0, GRAVITA = 1, CODICE = 2, CAMPO = 4, DICHIARATO = 5, CALCOLATO = 6, IMPORTO = 7, NOTA = 8;

	/** Lunghezza della riga di diagnostico. */
	public static final int LUNGHEZZA_RIGA = 106;

	/** Destinatario delle righe (registratore dell'assistenza o importazione in corso). */
	public static DataImporter dataImporter;

	/**
	 * Emette un diagnostico.
	 *
	 * @return il codice di ritorno aggiornato con la gravita` del diagnostico
	 */
	public static int DIA(int rc, int gravita, String cf, String codErr, String campo, String dichiarato, String calcolato)
	{
		return DIA(rc, gravita, cf, codErr, campo, dichiarato, calcolato, 0.0, "");
	}

	/**
	 * Emette un diagnostico con importo e nota.
	 *
	 * @return il codice di ritorno aggiornato con la gravita` del diagnostico
	 */
	public static int DIA(int rc, int gravita, String cf, String codErr, String campo, String dichiarato, String calcolato, double importo, String nota)
	{
		String riga = creaRiga(gravita, cf, codErr, campo, dichiarato, calcolato, importo, nota);
		rc = Util.aggRc(rc, gravita);
		if (BaseTelem.currentSystem == BaseTelem.IMPORT)
		{
			dataImporter.writeLogLine(riga);
			// il campo con quadro e modulo individua il modulo da non caricare
			String codice = campoRiga(riga, CAMPO).trim();
			if (codice.length() == 16 && !codice.startsWith("XX"))
				dataImporter.markAsInvalid(codice.substring(0, 2) + codice.substring(8));
		}
		else if (gravita >= BLOCCANTE)
			throw new DiaException(riga);
		else
			dataImporter.recordDiaLine(riga, null);
		return rc;
	}

	/**
	 * Compone la riga di diagnostico di 106 caratteri.
	 */
	public static String creaRiga(int gravita, String cf, String codErr, String campo, String dichiarato, String calcolato, double importo, String nota)
	{
		return Util.formStr(LUNGHEZZE[CF], cf, 'R') +
		       Util.formNum(LUNGHEZZE[GRAVITA], gravita) +
		       Util.formStr(LUNGHEZZE[CODICE], codErr, 'R') +
		       " " +
		       Util.formStr(LUNGHEZZE[CAMPO], campo, 'R') +
		       Util.formStr(LUNGHEZZE[DICHIARATO], dichiarato, 'R') +
		       Util.formStr(LUNGHEZZE[CALCOLATO], calcolato, 'R') +
		       Util.formStr(LUNGHEZZE[IMPORTO], importo == 0.0 ? "" : String.valueOf(importo), 'L') +
		       Util.formStr(LUNGHEZZE[NOTA], nota, 'R');
	}

	/**
	 * Restituisce il campo di indice dato della riga di diagnostico (non trimmato).
	 */
	static String campoRiga(String riga, int indice)
	{
		int inizio = 0;
		for (int i = 0; i < indice; i++)
			inizio += LUNGHEZZE[i];
		return Util.formStr(LUNGHEZZA_RIGA, riga, 'R').substring(inizio, inizio + LUNGHEZZE[indice]);
	}
}
