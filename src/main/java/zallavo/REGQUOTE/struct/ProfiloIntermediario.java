package zallavo.REGQUOTE.struct;

import java.io.Serializable;

/**
 * Rappresenta i dati del profilo da utilizzare nella compilazione della privacy
 * e del cf dei fornitori
 */
public class ProfiloIntermediario implements Serializable {

	/**
	 * Versione dell'oggetto serializzato
	 */
	private static final long serialVersionUID = -7612197390291493915L;

	/**
	 * Every field starts as an empty string, never null.
	 */
	public ProfiloIntermediario() {
		tipoFornitore = "";
		campoPrivacyCF = "";
		cf = "";
		ncaf = "";
		cfOrdine = "";

	}

	/**
	 * Indica il tipo di fornitore del software
	 */
	public String tipoFornitore, campoPrivacyCF, cf, ncaf, cfOrdine;

	/**
	 * Valore del campo "Tipo Fornitore"
	 */
	public static final String CONTRIBUENTE = "01";
	/**
	 * Amministratore di Stato
	 */
	public static final String AMM_STATO = "06";
	/**
	 * Valore del campo "Tipo Fornitore"
	 */
	public static final String INTEMEDIARIO = "10";
	/**
	 * Valore del campo "Tipo Fornitore"
	 */
	public static final String UFFICIO = "13";

	/**
	 * These are static, so all instances share them and serialization of an instance does not
	 * write them.
	 */
	public static int[] listaIntermediari;

	public static int cf_intermediario_index;
	public static int cf_privacy_index;

}
