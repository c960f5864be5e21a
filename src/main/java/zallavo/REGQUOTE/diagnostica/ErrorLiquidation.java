package zallavo.REGQUOTE.diagnostica;

import zallavo.REGQUOTE.data.CampoAN;
import zallavo.REGQUOTE.data.CampoNU;
import zallavo.REGQUOTE.data.MapDataElement;

/**
 * Errore rilevato dai controlli di un documento: gravita`, campo, descrizione dell'errore ed
 * eventuali valori dichiarato e calcolato.
 */
public class ErrorLiquidation extends MapDataElement
{
	private int gravita;

	public ErrorLiquidation(int rc, String campo, String descrizione)
	{
		super("Errore");
		gravita = rc;
		add(new CampoNU("Gravita", "", String.valueOf(rc), this));
		add(new CampoAN("Campo", "", campo, this));
		add(new CampoAN("Descrizione", "", descrizione, this));
	}

	public ErrorLiquidation(int rc, String campo, String descrizione, String dichiarato)
	{
		this(rc, campo, descrizione);
		add(new CampoAN("Dichiarato", "", dichiarato, this));
	}

	public ErrorLiquidation(int rc, String campo, String descrizione, String calcolato, String dichiarato)
	{
		this(rc, campo, descrizione, dichiarato);
		add(new CampoAN("Calcolato", "", calcolato, this));
	}

	public ErrorLiquidation(int rc, String campo, String descrizione, long calcolato, long dichiarato)
	{
		this(rc, campo, descrizione, String.valueOf(calcolato), String.valueOf(dichiarato));
	}

	/**
	 * @return la gravita` dell'errore (16 bloccante, 14 da confermare, meno di 14 segnalazione)
	 */
	public int getGravita()
	{
		return gravita;
	}
}
