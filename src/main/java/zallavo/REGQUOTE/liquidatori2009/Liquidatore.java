package zallavo.REGQUOTE.liquidatori2009;

import zallavo.REGQUOTE.generale2009.Diagnostici;
import zallavo.REGQUOTE.generale2009.Util;

/**
 * Base dei liquidatori: opera su un <code>ContenutoDocumento</code> e segnala gli errori con
 * le righe di diagnostico di <code>Diagnostici</code>, aggiornando <code>Costanti.RC</code>.
 */
public abstract class Liquidatore
{
	protected ContenutoDocumento doc;

	public Liquidatore(ContenutoDocumento doc)
	{
		this.doc = doc;
	}

	public abstract void liquida();

	/**
	 * Diagnostico sul campo indicato (riferimento di 16 caratteri).
	 */
	protected void DIA(int rc, String codErr, String codCampo, String valDich)
	{
		DIA(rc, codErr, codCampo, valDich, "");
	}

	/**
	 * Diagnostico sul campo indicato con valore dichiarato e calcolato.
	 * Un diagnostico bloccante interrompe la liquidazione con una DiaException.
	 */
	protected void DIA(int rc, String codErr, String codCampo, String valDich, String valCalc)
	{
		Costanti.RC = Diagnostici.DIA(Costanti.RC, rc, doc.recB.prendiValore(2), codErr, codCampo, valDich, valCalc);
	}

	/**
	 * Converte il codice di un campo del record B ("XXB" + posizione, es. "XXB2") nel riferimento
	 * di 16 caratteri delle righe di diagnostico ("XXB02" seguito da spazi). Le posizioni da 100
	 * a 199 diventano "XXX" + due cifre, quelle da 200 "XXY" + due cifre.
	 */
	public String restituisciCodiceCampo(String codiceCampo)
	{
		int i = 0;
		while (i < codiceCampo.length() && !Character.isDigit(codiceCampo.charAt(i)))
			i++;
		int posizione = Integer.parseInt(codiceCampo.substring(i));
		String prefisso = posizione >= 200 ? "XXY" : posizione >= 100 ? "XXX" : codiceCampo.substring(0, i);
		return Util.formStr(16, prefisso + Util.formNum(2, posizione % 100), 'R');
	}

	/**
	 * Valore numerico di un campo della dichiarazione; 0 se assente o non numerico.
	 */
	protected long L(String codiceCampo)
	{
		String valore = doc.dich.prendiValoreCampo(codiceCampo);
		return Util.isNumericoAssoluto(valore) ? Long.parseLong(valore) : 0;
	}
}
