package zallavo.REGQUOTE.generale2009;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * I campi di un quadro della dichiarazione, per codice crescente (codice di 16 caratteri ->
 * valore). E' l'oggetto che la Dichiarazione tiene per quel quadro, quindi ogni modifica vale
 * per la dichiarazione stessa.
 */
public class DicQuadro implements Serializable
{
	private static final long serialVersionUID = 1L;

	TreeMap<String,String> campi = new TreeMap<String,String>();

	/**
	 * Toglie la 'buca' lasciata dal modulo eliminato: ogni campo dei moduli successivi passa al
	 * modulo precedente (il 3 diventa 2, il 4 diventa 3...). Il modulo e' quello di un form
	 * tolto: i campi che vi fossero rimasti vengono eliminati.
	 */
	public void riordina(int modulo)
	{
		TreeMap<String,String> spostati = new TreeMap<String,String>();
		for (Iterator<Map.Entry<String,String>> it = campi.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String,String> campo = it.next();
			int numModulo = Integer.parseInt(campo.getKey().substring(8, 16));
			if (numModulo > modulo)
				spostati.put(campo.getKey().substring(0, 8) + Util.formNum(8, numModulo - 1), campo.getValue());
			if (numModulo >= modulo)
				it.remove();
		}
		campi.putAll(spostati);
	}

	boolean haModulo(String modulo)
	{
		for (String codice : campi.keySet())
			if (codice.substring(8, 16).equals(modulo))
				return true;
		return false;
	}

	int maxModulo()
	{
		int max = 0;
		for (String codice : campi.keySet())
			max = Math.max(max, Integer.parseInt(codice.substring(8, 16)));
		return max;
	}

	DicQuadro copia()
	{
		DicQuadro copia = new DicQuadro();
		copia.campi.putAll(campi);
		return copia;
	}
}
