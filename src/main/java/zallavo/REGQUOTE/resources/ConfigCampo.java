package zallavo.REGQUOTE.resources;

/**
 * ConfigCampo
 */

public class ConfigCampo {

	/**
	 * Formato del campo come numero di tipo enumerativo.<br>
	 * 
	 * I valori ammessi per il formato sono:<br>
	 * 
	 * Configurazioni.FORMATO_AN<br>
	 * Configurazioni.FORMATO_CB<br>
	 * Configurazioni.FORMATO_CF<br>
	 * Configurazioni.FORMATO_DA<br>
	 * Configurazioni.FORMATO_FA<br>
	 * Configurazioni.FORMATO_FN<br>
	 * Configurazioni.FORMATO_NP<br>
	 * Configurazioni.FORMATO_NU<br>
	 * Configurazioni.FORMATO_PC<br>
	 * Configurazioni.FORMATO_PI<br>
	 * Configurazioni.FORMATO_PR<br>
	 * Configurazioni.FORMATO_QU<br>
	 * 
	 */

	public int formato;
	
	/**
	 * Lunghezza del campo.<br>
	 * 
	 * Valori minori di zero non sono numericamente significativi.<br>
	 * 
	 */

	public int lunghezza;

	/**
	 * Valore di default del campo oppure, in caso indicato dalla tabella relativa, regole per la verfica di tale campo.<br>
	 * 
	 * Stringa contenente il valore di default del campo oppure, in caso indicato dalla tabella relativa, regole per la verfica di tale campo. 
	 * In questa seconda possibilità il valore del campo contiene l'eventuale frase di descrizione di tale regola.  Tali regole possono essere
	 * del tipo:<br>
	 * - <code>'** REGOLA LIPE 4.6650' </code><br>
	 * - <code>'** REGOLA LIPE 4.6670' </code><br>
	 * - <code>'** REGOLA LIPE 4.6680' </code><br>
	 * - <code>'** REGOLA LIPE Layout peculiare modulo riepilogativo' </code><br>
	 * 
	 */

	public String valore;
	
	/**
	 * Costruttore. <br>
	 */

	public ConfigCampo(int lunghezza, int formato, String valore) {
		// Parameter order is length, then format, which is the reverse of the field order.
		// Configurazioni.createValue passes the first resource token as length and the second as
		// format. Objects built there never hold negative values, and valore is the third token as
		// it was read, possibly empty.
		this.formato = formato;
		this.lunghezza = lunghezza;
		this.valore = valore;
	}
}
