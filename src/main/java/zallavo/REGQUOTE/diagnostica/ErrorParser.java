package zallavo.REGQUOTE.diagnostica;

import zallavo.REGQUOTE.data.CampoAN;
import zallavo.REGQUOTE.data.CampoNU;
import zallavo.REGQUOTE.data.MapDataElement;

/**
 * Errore rilevato leggendo il file xml (forma o schema): messaggio del parser e riga.
 */
public class ErrorParser extends MapDataElement
{
	public ErrorParser(String messaggio, String riga)
	{
		super("ErroreParser");
		add(new CampoAN("Messaggio", "", messaggio, this));
		add(new CampoNU("Riga", "", riga, this));
	}
}
