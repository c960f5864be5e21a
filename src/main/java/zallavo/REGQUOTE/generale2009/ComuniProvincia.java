package zallavo.REGQUOTE.generale2009;

import zallavo.REGQUOTE.resources.ResourceLoader;
import zallavo.REGQUOTE.resources.ResourceLoaderArray;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Comuni e province, letti una volta dalle risorse:
 * - province.res (lo stesso file delle liste province di App): SIGLA*SIGLA  Nome*Regione;
 * - comuni.res: PROVINCIA*CODICE CATASTALE*NOME*SOPPRESSO (1 soppresso, 0 no), con le
 *   province storiche FU, PL, ZA e gli stati esteri sotto EE.
 */
public class ComuniProvincia
{
	private static final String[] NESSUN_COMUNE = {"Selezionare prima la Provincia"};

	/** sigla -> regione */
	private static Hashtable<String,String> regioni;
	/** righe di comuni.res: {provincia, codice catastale, nome, soppresso} */
	private static Vector<String[]> comuni;

	private ComuniProvincia()
	{
	}

	private static class Province extends ResourceLoaderArray
	{
		Hashtable<String,String> regioni = new Hashtable<String,String>();

		protected void loadData(String line)
		{
			super.loadData(line);
			String[] token = line.split("\\*");
			regioni.put(token[0].trim(), token.length > 2 ? token[2].trim() : "");
		}
	}

	private static class Comuni extends ResourceLoader
	{
		private static final long serialVersionUID = 1L;

		Comuni()
		{
			super(new Vector<Object>());
		}

		protected Object createValue(String value)
		{
			String[] token = value.split("\\*");
			for (int i = 0; i < token.length; i++)
				token[i] = token[i].trim();
			return token;
		}
	}

	private static synchronized void carica()
	{
		if (comuni != null)
			return;
		try {
			Province province = new Province();
			province.load("province.res");
			Comuni com = new Comuni();
			com.load("comuni.res");
			Vector<String[]> righe = new Vector<String[]>();
			for (Enumeration<?> e = com.elements(); e.hasMoreElements();)
				righe.addElement((String[])e.nextElement());
			regioni = province.regioni;
			comuni = righe;
		}
		catch (IOException e) {
			throw new RuntimeException("Dati di comuni e province non leggibili: " + e.getMessage(), e);
		}
	}

	private static Vector<String[]> comuniDaProv(String prov)
	{
		carica();
		Vector<String[]> risultato = new Vector<String[]>();
		for (int i = 0; i < comuni.size(); i++)
			if (comuni.elementAt(i)[0].equals(prov.trim()))
				risultato.addElement(comuni.elementAt(i));
		return risultato;
	}

	/**
	 * I nomi dei comuni della provincia; {"Selezionare prima la Provincia"} se non ce ne sono.
	 */
	public static String[] getComDaProv(String prov)
	{
		Vector<String[]> righe = comuniDaProv(prov);
		if (righe.isEmpty())
			return NESSUN_COMUNE.clone();
		String[] nomi = new String[righe.size()];
		for (int i = 0; i < nomi.length; i++)
			nomi[i] = righe.elementAt(i)[2];
		return nomi;
	}

	/**
	 * Parallelo a getComDaProv: diverso da 0 per un comune soppresso.
	 */
	public static int[] getComSoppDaProv(String prov)
	{
		Vector<String[]> righe = comuniDaProv(prov);
		if (righe.isEmpty())
			return new int[1];
		int[] soppressi = new int[righe.size()];
		for (int i = 0; i < soppressi.length; i++)
			soppressi[i] = Integer.parseInt(righe.elementAt(i)[3]);
		return soppressi;
	}

	/**
	 * La regione della provincia, "" se la provincia non e' in province.res.
	 */
	public static String getRegDaProv(String prov)
	{
		carica();
		String regione = regioni.get(prov.trim());
		return (regione == null) ? "" : regione;
	}

	/**
	 * {codice catastale, aliquota} del comune della provincia; l'aliquota non e' fra i dati
	 * forniti e vale "". Per un comune sconosciuto {"", ""}.
	 */
	public static String[] getCodCatastaleEAliquota(String prov, String nomeComune)
	{
		Vector<String[]> righe = comuniDaProv(prov);
		for (int i = 0; i < righe.size(); i++)
			if (righe.elementAt(i)[2].equals(nomeComune.trim()))
				return new String[] {righe.elementAt(i)[1], ""};
		return new String[] {"", ""};
	}

	/**
	 * {comune, provincia} del codice catastale, null se il codice non e' noto.
	 */
	public static String[] getComProvDaCodCat(String codCat)
	{
		carica();
		for (int i = 0; i < comuni.size(); i++)
			if (comuni.elementAt(i)[1].equals(codCat))
				return new String[] {comuni.elementAt(i)[2], comuni.elementAt(i)[0]};
		return null;
	}
}
