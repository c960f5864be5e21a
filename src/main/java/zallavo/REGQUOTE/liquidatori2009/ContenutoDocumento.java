package zallavo.REGQUOTE.liquidatori2009;

import zallavo.REGQUOTE.generale2009.Dichiarazione;
import zallavo.REGQUOTE.resources.RecordParser;

/**
 * Documento da liquidare: il record B e la dichiarazione (che puo` mancare).
 */
public class ContenutoDocumento
{
	RecordParser recB;
	Dichiarazione dich;

	public ContenutoDocumento(RecordParser recB, Dichiarazione dich)
	{
		this.recB = recB;
		this.dich = dich;
	}

	/**
	 * Scrive un valore nel documento. "B" seguito da un numero indica la posizione del record B
	 * (es. "B2" e` il codice fiscale del dichiarante); ogni altro codice e` un campo della
	 * dichiarazione.
	 */
	public void inserisciCampo(String codice, String valore)
	{
		if (codice.startsWith("B") && codice.length() < 16)
			recB.impostaValore(valore, Integer.parseInt(codice.substring(1)));
		else
			dich.scriviValoreCampo(codice, valore);
	}
}
