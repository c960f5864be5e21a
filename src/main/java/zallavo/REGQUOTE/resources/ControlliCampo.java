package zallavo.REGQUOTE.resources;

/**
 * ControlliCampo
 */

public class ControlliCampo {
	
	/**
	 * Formato del campo come numero di tipo enumerativo.<br>
	 * 
	 * I valori ammessi per il formato sono:<br>
	 * 
	 * Controlli.FORMATO_AN<br>
	 * Controlli.FORMATO_CB<br>
	 * Controlli.FORMATO_CF<br>
	 * Controlli.FORMATO_DA<br>
	 * Controlli.FORMATO_FA<br>
	 * Controlli.FORMATO_FN<br>
	 * Controlli.FORMATO_NP<br>
	 * Controlli.FORMATO_NU<br>
	 * Controlli.FORMATO_PC<br>
	 * Controlli.FORMATO_PI<br>
	 * Controlli.FORMATO_PR<br>
	 * Controlli.FORMATO_QU<br>
	 * 
	 */
	public int formato;
	
	/**
	 * Vincoli da soddisfare per il campo.
	 * 
	 */
	public String vincoli;
	
	/**
	 * Valore di ritorno.<br>
	 * 
	 * Valore di ritorno da utilizzare in caso non siano violati i vincoli.
	 */
	public int rcVincoli;
	
	/**
	 * Indica se il campo e' monomodulo.
	 */
	public boolean monomodulo;

	/**
	 * Costruttore. <br>
	 */
	public ControlliCampo(int formato, String vincoli, int rcVincoli,
			boolean monomodulo) {
		// Argument order follows the resource tokens as Controlli.createValue passes them. Built
		// there, formato and rcVincoli are never negative, and monomodulo is true only for a "Y"
		// token.
		super();
		this.formato = formato;
		this.vincoli = vincoli;
		this.rcVincoli = rcVincoli;
		this.monomodulo = monomodulo;
	}


	
}
