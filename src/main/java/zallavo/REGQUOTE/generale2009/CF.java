package zallavo.REGQUOTE.generale2009;

import zallavo.REGQUOTE.modCQS2009.ControlloCIN;

/**
 * Codice fiscale di persona fisica (16 caratteri): controllo formale, coerenza con cognome, nome,
 * data di nascita e sesso, e lettura dei dati che contiene. Le cifre sostituite da lettere per
 * omocodia (LMNPQRSTUV = 0-9) sono riconosciute.
 *
 * Codici di ritorno: 0 corretto; 1 lunghezza diversa da 16; 2 caratteri non ammessi nelle loro
 * posizioni (o giorno inesistente); 3 carattere di controllo errato; 5 non coerente con il
 * cognome; 6 con il nome; 7 con la data di nascita; 8 con il sesso.
 */
public class CF
{
	private static final String MESI = "ABCDEHLMPRST";
	private static final String OMOCODIA = "LMNPQRSTUV";
	/** Posizioni delle cifre (anno, giorno, codice del comune), sostituibili per omocodia. */
	private static final int[] POS_CIFRE = {6, 7, 9, 10, 12, 13, 14};

	private int codiceRitorno;

	public CF(String cf)
	{
		codiceRitorno = controlloFormale(cf);
	}

	/**
	 * Controlla il codice e poi la sua coerenza con i dati anagrafici.
	 *
	 * @param anno le ultime due cifre dell'anno di nascita
	 * @param sesso "M" o "F"
	 */
	public CF(String cf, String cognome, String nome, String anno, int mese, int giorno, String sesso)
	{
		codiceRitorno = controlloFormale(cf);
		if (codiceRitorno != 0)
			return;
		if (!cf.substring(0, 3).equals(codiceCognome(cognome)))
			codiceRitorno = 5;
		else if (!cf.substring(3, 6).equals(codiceNome(nome)))
			codiceRitorno = 6;
		else if (!getAnno(cf).equals(anno) || getMeseInt(cf) != mese || getGiornoInt(cf) != giorno)
			codiceRitorno = 7;
		else if (!getSesso(cf).equals(sesso))
			codiceRitorno = 8;
	}

	public int getCfCodiceRitorno()
	{
		return codiceRitorno;
	}

	/**
	 * Controllo formale di un codice di 16 caratteri; restituisce il codice di ritorno.
	 */
	static int controlloFormale(String cf)
	{
		if (cf == null || cf.length() != 16)
			return 1;
		for (int i = 0; i < 16; i++) {
			char c = cf.charAt(i);
			boolean cifra = false;
			for (int p = 0; p < POS_CIFRE.length; p++)
				cifra |= (POS_CIFRE[p] == i);
			if (cifra ? !(c >= '0' && c <= '9') && OMOCODIA.indexOf(c) < 0
					  : !(c >= 'A' && c <= 'Z'))
				return 2;
		}
		int giorno = Integer.parseInt(normalizza(cf).substring(9, 11));
		if (MESI.indexOf(cf.charAt(8)) < 0 || giorno % 40 < 1 || giorno % 40 > 31 || giorno > 71)
			return 2;
		// Il carattere di controllo si calcola come il CIN delle coordinate bancarie (stesse
		// tavole dei valori per le posizioni pari e dispari, resto della somma diviso 26 come
		// lettera): i 15 caratteri del codice sono seguiti da sette caratteri che valgono zero
		// nella loro posizione ('0' pari, '1' dispari) e dal carattere di controllo.
		boolean corretto = new ControlloCIN().isCorrect(cf.substring(0, 5), cf.substring(5, 10),
				cf.substring(10, 15) + "0101010", cf.substring(15));
		return corretto ? 0 : 3;
	}

	/** Il codice con le cifre di omocodia riportate a cifre. */
	private static String normalizza(String cf)
	{
		char[] c = cf.toCharArray();
		for (int p = 0; p < POS_CIFRE.length; p++) {
			int cifra = OMOCODIA.indexOf(c[POS_CIFRE[p]]);
			if (cifra >= 0)
				c[POS_CIFRE[p]] = (char)('0' + cifra);
		}
		return new String(c);
	}

	/** Le lettere A-Z del nome, maiuscole, con le accentate ridotte alla vocale. */
	private static String lettere(String s)
	{
		String maiuscole = Util.convertiAccentate(s).toUpperCase();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < maiuscole.length(); i++)
			if (maiuscole.charAt(i) >= 'A' && maiuscole.charAt(i) <= 'Z')
				sb.append(maiuscole.charAt(i));
		return sb.toString();
	}

	private static String consonanti(String s, boolean vocali)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
			if (("AEIOU".indexOf(s.charAt(i)) >= 0) == vocali)
				sb.append(s.charAt(i));
		return sb.toString();
	}

	/** Consonanti, poi vocali, poi X: le prime tre. */
	private static String codiceCognome(String cognome)
	{
		String l = lettere(cognome);
		return (consonanti(l, false) + consonanti(l, true) + "XXX").substring(0, 3);
	}

	/** Con quattro o piu' consonanti la prima, la terza e la quarta; altrimenti come il cognome. */
	private static String codiceNome(String nome)
	{
		String cons = consonanti(lettere(nome), false);
		if (cons.length() >= 4)
			return "" + cons.charAt(0) + cons.charAt(2) + cons.charAt(3);
		return codiceCognome(nome);
	}

	/** Anno di nascita, due cifre. */
	public static String getAnno(String cf)
	{
		return normalizza(cf).substring(6, 8);
	}

	/** Mese di nascita, "01".."12". */
	public static String getMese(String cf)
	{
		return Util.formNum(2, getMeseInt(cf));
	}

	public static int getMeseInt(String cf)
	{
		return MESI.indexOf(cf.charAt(8)) + 1;
	}

	/** Giorno di nascita, due cifre (per le donne il codice porta il giorno piu' 40). */
	public static String getGiorno(String cf)
	{
		return Util.formNum(2, getGiornoInt(cf));
	}

	public static int getGiornoInt(String cf)
	{
		return Integer.parseInt(normalizza(cf).substring(9, 11)) % 40;
	}

	/** "F" se il giorno nel codice supera 40, altrimenti "M". */
	public static String getSesso(String cf)
	{
		return Integer.parseInt(normalizza(cf).substring(9, 11)) > 40 ? "F" : "M";
	}

	/** Codice catastale del comune (o dello stato estero, Z...) di nascita, per esempio "H501". */
	public static String getCodiceCatastale(String cf)
	{
		return normalizza(cf).substring(11, 15);
	}

	/** "1" cittadinanza italiana, "2" estera: nato all'estero (codice catastale Z...). */
	public static String getCittadinanza(String cf)
	{
		return getCodiceCatastale(cf).startsWith("Z") ? "2" : "1";
	}
}
