package zallavo.REGQUOTE.diagnostica;

import zallavo.REGQUOTE.data.CampoAN;
import zallavo.REGQUOTE.data.ListDataElement;
import zallavo.REGQUOTE.data.MapDataElement;

/**
 * Errori di un documento, identificato dal codice fiscale del richiedente.
 */
public class ErrorDocument extends MapDataElement
{
	private ListDataElement errori;
	private int gravita = 0;

	public ErrorDocument(String codiceFiscale)
	{
		super("Documento");
		add(new CampoAN("CodiceFiscale", "", codiceFiscale, this));
		errori = new ListDataElement("Errori", "", this);
		add(errori);
	}

	public void add(ErrorLiquidation errore)
	{
		errori.add(errore);
		gravita = Math.max(gravita, errore.getGravita());
	}

	/**
	 * @return la gravita` massima degli errori del documento, 0 se non ne ha
	 */
	public int getGravita()
	{
		return gravita;
	}
}
