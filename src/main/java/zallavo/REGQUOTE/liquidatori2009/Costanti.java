package zallavo.REGQUOTE.liquidatori2009;

/**
 * Gravita` dei diagnostici e codice di ritorno della liquidazione in corso.
 * I valori sono impostati dal liquidatore secondo il modo di lavoro (diagnosi o assistenza).
 */
public class Costanti
{
	/** Vero durante l'assistenza alla compilazione. */
	public static boolean ASSISTENZA = false;

	/** Gravita` delle segnalazioni di anomalia. */
	public static int WARNING_CONTROLLI = 4;

	/** Gravita` degli errori da confermare. */
	public static int CONFERMA = 14;

	/** Gravita` degli errori bloccanti. */
	public static int BLOCCANTE_NO_BP = 16;

	/** Gravita` massima dei diagnostici emessi dall'ultimo azzeramento. */
	public static int RC = 0;

	public static void azzeraRC()
	{
		RC = 0;
	}
}
