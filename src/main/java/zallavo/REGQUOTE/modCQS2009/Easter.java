package zallavo.REGQUOTE.modCQS2009;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Easter
{
	/**
     * @param date
     * @return true se e' giorno di Pasqua di anno della data passata
	 * @throws YearOutOfRangeException 
     */
	public static final boolean isEaster(Date date) throws YearOutOfRangeException
	{
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		// Month is 0-based in both keys, which does not matter since only equality is tested; time
		// of day is ignored.
		int dateYMD = year*10000 + calendar.get(Calendar.MONTH)*100 + calendar.get(Calendar.DATE);
		Date easter = Easter.find(year);
		calendar.setTime(easter);
		int easterYMD = year*10000 + calendar.get(Calendar.MONTH)*100 + calendar.get(Calendar.DATE);
		if(easterYMD == dateYMD)
			return true;
		else
			return false;
	}
	
	/**
     * @param date
     * @return true se e' giorno di Pasquetta (famoso lunedi Dell'Angelo) di anno della data passata
	 * @throws YearOutOfRangeException 
     */
	public static final boolean isPasquetta(Date date) throws YearOutOfRangeException
	{
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// Stepping back one day makes the Monday after Easter match; the year is read after the
		// shift.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		int year = calendar.get(Calendar.YEAR);
		int dateYMD = year*10000 + calendar.get(Calendar.MONTH)*100 + calendar.get(Calendar.DATE);
		Date easter = Easter.find(year);
		calendar.setTime(easter);
		int easterYMD = year*10000 + calendar.get(Calendar.MONTH)*100 + calendar.get(Calendar.DATE);
		if(easterYMD == dateYMD)
			return true;
		else
			return false;
	}
	
	/**
     * @param annoPasqua
     * @return datetime della data della Pasqua nell'anno passato
     * @throws YearOutOfRangeException 
     */
	public static final Date find(int annoPasqua) throws YearOutOfRangeException
	{
		// Years outside 1583 to 2499 throw; the h and m constants below are picked per century.
		if (annoPasqua < 1583 || annoPasqua > 2499)
			throw new YearOutOfRangeException ();
		
		int a = annoPasqua % 19;
		int b = annoPasqua % 4;
		int c = annoPasqua % 7;
		
		int h = 0;
		int m = 0;
		
		if(annoPasqua >= 1583 && annoPasqua <= 1699)
		{
			h = 22; m = 2;
		}
		if(annoPasqua >= 1700 && annoPasqua <= 1799)
		{
			h = 23; m = 3;
		}
		if(annoPasqua >= 1800 && annoPasqua <= 1899)
		{
			h = 23; m = 4;
		}
		if(annoPasqua >= 1900 && annoPasqua <= 2099)
		{
			h = 24; m = 5;
		}
		if(annoPasqua >= 2100 && annoPasqua <= 2199)
		{
			h = 24; m = 6;
		}
		if(annoPasqua >= 2200 && annoPasqua <= 2299)
		{
			h = 25; m = 0;
		}
		if(annoPasqua >= 2300 && annoPasqua <= 2399)
		{
			h = 26; m = 1;
		}
		if(annoPasqua >= 2400 && annoPasqua <= 2499)
		{
			h = 25; m = 1;
		}
		
		// For 2024: a=10, b=0, c=1, h=24, m=5, so d=214%30=4, e=33%7=5, and d+e=9 gives March 31.
		int d =	(a*19 + h) % 30;
		int e =	(b*2 + c*4 + d*6 + m) %7;
		
    	Calendar calendar = new GregorianCalendar();
    	calendar.set(Calendar.YEAR, annoPasqua);
		
		if(d+e < 10)
		{
			calendar.set(Calendar.YEAR, annoPasqua);
    		calendar.set(Calendar.MONTH, Calendar.MARCH);
    		calendar.set(Calendar.DAY_OF_MONTH, (d+e+22));
		}
		else
		{
    		calendar.set(Calendar.MONTH, Calendar.APRIL);
    		int day = d+e-9;
    		// April results of 26, and of 25 when d=28, e=6 and a>10, are moved back a week to 19
    		// and 18.
    		if(26 == day)
    			day = 19;
    		if(25 == day &&
    		   	28 == d  && 
    		   	 6 == e  &&
    		   	 a > 10)
    			day = 18;
    		calendar.set(Calendar.DAY_OF_MONTH, day);
		}
		
		// Only date fields are set, so the time of day stays that of the moment of the call.
		return calendar.getTime();
	}
	
	// eccezione per anno fuori range
	public static class YearOutOfRangeException extends Exception {
		private static final long serialVersionUID = -7770017907805298727L;
	}
}
