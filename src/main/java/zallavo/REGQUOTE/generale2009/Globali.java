package zallavo.REGQUOTE.generale2009;

/**
 * Variabili globali della liquidazione, passate al Modello con setVarGlob.
 */
public class Globali
{
	public Globali()
	{
	}
}
