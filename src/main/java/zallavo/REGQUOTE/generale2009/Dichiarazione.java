package zallavo.REGQUOTE.generale2009;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

/**
 * I dati della dichiarazione: i campi, ognuno con il codice di 16 caratteri quadro(2) + riga(3)
 * + colonna(3) + modulo(8), per esempio "PP00500100000001". La tabella interna ha per chiave il
 * quadro e per valore il suo DicQuadro; un quadro senza campi non vi compare.
 */
public class Dichiarazione implements Cloneable, Serializable
{
	private static final long serialVersionUID = 1L;

	private Hashtable<String,Object> quadri;

	public Dichiarazione()
	{
		quadri = new Hashtable<String,Object>();
	}

	/**
	 * Dichiarazione sulla tabella data (quella di shareData, per esempio riletta da un documento
	 * salvato); la tabella non viene copiata.
	 */
	public Dichiarazione(Hashtable<String,Object> dati)
	{
		quadri = dati;
	}

	/**
	 * Copia completa: i valori della copia non sono condivisi con l'originale.
	 */
	public Object clone()
	{
		Hashtable<String,Object> copia = new Hashtable<String,Object>();
		for (Map.Entry<String,Object> quadro : quadri.entrySet())
			copia.put(quadro.getKey(), ((DicQuadro)quadro.getValue()).copia());
		return new Dichiarazione(copia);
	}

	/**
	 * La tabella interna, senza copia.
	 */
	public Hashtable<String,Object> shareData()
	{
		return quadri;
	}

	/**
	 * Il valore del campo, "0" se il campo non c'e'.
	 */
	public String prendiValoreCampo(String codice)
	{
		DicQuadro dq = getQuadro(codice.substring(0, 2));
		String valore = (dq == null) ? null : dq.campi.get(codice);
		return (valore == null) ? "0" : valore;
	}

	public String prendiValoreCampo(Campo campo)
	{
		return prendiValoreCampo(campo.getCodice());
	}

	/**
	 * Scrive il valore del campo. Un valore vuoto, o "0" quando lo zero non e' accettato, toglie
	 * il campo.
	 *
	 * @return 0 campo inserito, 1 valore sostituito, 2 nessun valore scritto (campo tolto).
	 */
	public int scriviValoreCampo(String codice, String valore, boolean accettaZero)
	{
		String quadro = codice.substring(0, 2);
		DicQuadro dq = getQuadro(quadro);
		if (valore == null || valore.trim().length() == 0 || (!accettaZero && valore.equals("0"))) {
			if (dq != null) {
				dq.campi.remove(codice);
				if (dq.campi.isEmpty())
					quadri.remove(quadro);
			}
			return 2;
		}
		if (dq == null) {
			dq = new DicQuadro();
			quadri.put(quadro, dq);
		}
		return (dq.campi.put(codice, valore) == null) ? 0 : 1;
	}

	/**
	 * Come scriviValoreCampo(codice, valore, true): "0" viene scritto.
	 */
	public int scriviValoreCampo(String codice, String valore)
	{
		return scriviValoreCampo(codice, valore, true);
	}

	public int scriviValoreCampo(String codice, long valore)
	{
		return scriviValoreCampo(codice, String.valueOf(valore));
	}

	/**
	 * Importo con la virgola e due decimali: 18.625 diventa "18,63".
	 */
	public int scriviValoreCampo(String codice, double valore)
	{
		return scriviValoreCampo(codice, Util.arrotondaDecimali(valore, 2).replace('.', ','));
	}

	public boolean esisteCampo(String codice)
	{
		DicQuadro dq = getQuadro(codice.substring(0, 2));
		return dq != null && dq.campi.containsKey(codice);
	}

	/**
	 * Vero se un campo qualsiasi ha il modulo dato (8 cifre).
	 */
	public boolean esisteModulo(String modulo)
	{
		for (Object dq : quadri.values())
			if (((DicQuadro)dq).haModulo(modulo))
				return true;
		return false;
	}

	public boolean esisteQuadro(String quadro)
	{
		return quadri.containsKey(quadro);
	}

	public boolean esisteQuadroModulo(String quadro, String modulo)
	{
		DicQuadro dq = getQuadro(quadro);
		return dq != null && dq.haModulo(modulo);
	}

	/**
	 * Vero se la riga del modulo ha almeno un campo.
	 *
	 * @param quadroRigaModulo quadro(2) + riga(3) + modulo(8)
	 */
	public boolean esisteQuadroRigaModello(String quadroRigaModulo)
	{
		return !ricavaCampi(quadroRigaModulo.substring(0, 2), quadroRigaModulo.substring(2, 5),
				null, quadroRigaModulo.substring(5, 13), true).isEmpty();
	}

	public void eliminaCampo(Campo campo)
	{
		scriviValoreCampo(campo.getCodice(), null);
	}

	public void eliminaQuadro(String quadro)
	{
		quadri.remove(quadro);
	}

	/**
	 * @param quadroModulo quadro(2) + modulo(8)
	 */
	public void eliminaQuadroModulo(String quadroModulo)
	{
		elimina(quadroModulo.substring(0, 2), null, quadroModulo.substring(2, 10));
	}

	/**
	 * @param quadroModuloRiga quadro(2) + modulo(8) + riga(3): il modulo viene prima della riga.
	 */
	public void eliminaQuadroModuloRiga(String quadroModuloRiga)
	{
		elimina(quadroModuloRiga.substring(0, 2), quadroModuloRiga.substring(10, 13),
				quadroModuloRiga.substring(2, 10));
	}

	private void elimina(String quadro, String riga, String modulo)
	{
		Vector<Campo> campi = ricavaCampi(quadro, riga, null, modulo, true);
		for (int i = 0; i < campi.size(); i++)
			eliminaCampo(campi.elementAt(i));
	}

	/**
	 * Il quadro con i suoi campi, null se il quadro non ha dati.
	 */
	public DicQuadro getQuadro(String quadro)
	{
		return (DicQuadro)quadri.get(quadro);
	}

	/**
	 * Il numero di modulo piu' alto fra tutti i quadri, 0 se non ci sono campi.
	 */
	public int maxModuli()
	{
		int max = 0;
		for (Object dq : quadri.values())
			max = Math.max(max, ((DicQuadro)dq).maxModulo());
		return max;
	}

	/**
	 * Il numero di modulo piu' alto del quadro, 0 se il quadro non ha campi.
	 */
	public int maxModuliDaQuadro(String quadro)
	{
		DicQuadro dq = getQuadro(quadro);
		return (dq == null) ? 0 : dq.maxModulo();
	}

	/**
	 * Il numero di riga piu' alto del modulo del quadro, 0 se il modulo non ha campi.
	 */
	public int maxRigaDaQuadroModulo(String quadro, String modulo)
	{
		int max = 0;
		Vector<Campo> campi = ricavaCampi(quadro, null, null, modulo, true);
		for (int i = 0; i < campi.size(); i++)
			max = Math.max(max, Integer.parseInt(campi.elementAt(i).getRiga()));
		return max;
	}

	/**
	 * I campi che hanno il quadro, la riga (3 cifre), la colonna (3 caratteri) e il modulo (8
	 * cifre) dati, per codice crescente; null vale "qualsiasi". I Campo restituiti sono copie:
	 * per cambiare i dati si usano scriviValoreCampo ed eliminaCampo.
	 *
	 * @param conModuli tutti i moduli compresi (i chiamanti passano sempre true).
	 */
	public Vector<Campo> ricavaCampi(String quadro, String riga, String colonna, String modulo, boolean conModuli)
	{
		Vector<Campo> risultato = new Vector<Campo>();
		for (String q : new TreeSet<String>(quadri.keySet())) {
			if (quadro != null && !quadro.equals(q))
				continue;
			for (Map.Entry<String,String> campo : getQuadro(q).campi.entrySet()) {
				String codice = campo.getKey();
				if ((riga == null || codice.substring(2, 5).equals(riga)) &&
					(colonna == null || codice.substring(5, 8).equals(colonna)) &&
					(modulo == null || codice.substring(8, 16).equals(modulo)))
					risultato.addElement(new Campo(codice, campo.getValue()));
			}
		}
		return risultato;
	}

	/**
	 * Tutti i campi, per codice crescente.
	 */
	public Enumeration<Campo> elementi()
	{
		return ricavaCampi(null, null, null, null, true).elements();
	}
}
