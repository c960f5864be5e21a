package zallavo.REGQUOTE.generale2009;

import zallavo.REGQUOTE.utility.TrasformaDate;

import java.util.Vector;

/**
 * Una data nella forma ggmmaaaa (o gg/mm/aaaa) con il suo numero di giorno giuliano, per contare
 * i giorni fra due date.
 */
public class DataSogei
{
	private int giorno;
	private int mese;
	private int anno;

	public DataSogei(String data)
	{
		Vector<?> gma = TrasformaDate.getData(data);
		giorno = Integer.parseInt((String)gma.elementAt(0));
		mese = Integer.parseInt((String)gma.elementAt(1));
		anno = Integer.parseInt((String)gma.elementAt(2));
	}

	/**
	 * Numero del giorno giuliano (1 gennaio 2000 = 2451545): la differenza fra due date e' il
	 * numero di giorni fra loro.
	 */
	public long getGiulianoAnno()
	{
		long a = (14 - mese) / 12;
		long y = anno + 4800 - a;
		long m = mese + 12 * a - 3;
		return giorno + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
	}

	public int getGiorno()
	{
		return giorno;
	}

	public int getMese()
	{
		return mese;
	}

	public int getAnno()
	{
		return anno;
	}
}
