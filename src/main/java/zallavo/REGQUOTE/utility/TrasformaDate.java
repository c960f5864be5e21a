package zallavo.REGQUOTE.utility;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

public class TrasformaDate {

   /*
	* differenzaDate
	* @return int[]     4 elementi,  0 anni          1 mesi            2 tot.giorni     3 giorni di approsimazione
	*/
	public static final int[] differenzaDate (String par_sDataInizio, String par_sDataFine) {
		long 			durataGiorni		= 0,
						durataMesi			= 0,
						timeIn 				= 0,
						timeFin				= 0;
		int 			ritorno[]           = new int[4];
		
		Calendar dataIn = Calendar.getInstance();
		Calendar dataFin = Calendar.getInstance();
		
		int annoIn   = Integer.valueOf( par_sDataInizio.substring(4,8)).intValue();
		int meseIn   = Integer.valueOf( par_sDataInizio.substring(2,4)).intValue()-1;  // Perché i Mesi Calendar li vuole da 0 a 11
		int giornoIn = Integer.valueOf( par_sDataInizio.substring(0,2)).intValue();

		int annoFin   = Integer.valueOf( par_sDataFine.substring(4,8)).intValue();
		int meseFin   = Integer.valueOf( par_sDataFine.substring(2,4)).intValue()-1;  // Perché i Mesi Calendar li vuole da 0 a 11
		int giornoFin = Integer.valueOf( par_sDataFine.substring(0,2)).intValue();
	
		dataIn.clear();
		dataFin.clear();

		dataIn.set(annoIn,  meseIn,  giornoIn, 0, 0, 0);
		dataFin.set(annoFin, meseFin, giornoFin, 0, 0, 0);

		timeIn  = dataIn.getTime().getTime();
		timeFin = dataFin.getTime().getTime();
				
		// Divido per il numero di millisecondi nella giornata
		durataGiorni = Math.round((timeFin - timeIn) / (1000.0 * 60 * 60 * 24 )) + 1; 
		
		// Trasformo il numero dei giorni in numero di mesi, correggendo la differenza al 15, se sopra aumento di 1 il numero dei mesi
   		durataMesi = (long) (durataGiorni / 30.4375);
		// Visto che considero i mesi, arrotondo quindi correggo in maniera empirica ovvero dal 15 in su
	   	if ((durataGiorni % 30.4375) > 15)
   			durataMesi += 1; 
   		
   		// se più di un anno ritorno gli anni ed i mesi
   		ritorno[0] = (int) (durataMesi / 12);
		ritorno[1] = (int) (durataMesi % 12);
		ritorno[2] = (int) durataGiorni;
		if (ritorno[0] == 0 && ritorno[1] == 0 )
			ritorno[3] = new Double((durataGiorni % 30.4375)).intValue();

		return ritorno;
	}

	
	public static final Vector getData(String par_sDataIntera) {
		// Esempio di Ritorno
		// 3 elementi	=  0 = giorno
		// 				   1 = mese
		// 				   2 = anno 
		Vector<Object> dtData = new Vector<Object>(3);
		// Valorizzazione di Default
		dtData.insertElementAt(""   , 0);
		dtData.insertElementAt(""   , 1);
		dtData.insertElementAt(""   , 2);
		String sData = par_sDataIntera.trim(); 
		if ( ! sData.equalsIgnoreCase("")) {
			// Controllo Presenza Separatori se esiste lo "/" oppure "-"
			if (sData.indexOf("/") == -1 && sData.indexOf("-") == -1 ) 
					// I Caratteri passati sono senza separatori:  DDMMAAAA
			{
				dtData.setElementAt(sData.substring(0, 2), 0);
				dtData.setElementAt(sData.substring(2, 4), 1);
				dtData.setElementAt(sData.substring(4, 8), 2);
			} else
			{
				// Oggetto con separatori:  DD/MM/AAAA oppure DD-MM-AAAA
				dtData.setElementAt(sData.substring(0, 2), 0);
				dtData.setElementAt(sData.substring(3, 5), 1);
				dtData.setElementAt(sData.substring(6, 10), 2);
			}
		}

		return dtData;
	}
	
	/**
	 * Trasforma tre stringhe in data.
	 * 
	 * @param pGG è una stringa di due numeri rappresentante il giorno (dd)
	 * @param pMM è una stringa di due numeri rappresentante il mese (mm)
	 * @param pAA è una stringa di quattro numeri rappresentante l'anno (yyyy)
	 * @return torna la data collegata alle tre stringhe, null altrimenti
	 */
	public static Date getData(String pGG, String pMM, String pAA) {
		
		if (pGG == null) {
			return null;
		}
		
		if ((pGG.trim().length()!=2) & (pGG.trim().length()!=1)) {
			return null;
		}
		
		if (pMM == null) {
			return null;
		}
		
		if ((pMM.trim().length()!=2) & (pMM.trim().length()!=1)) {
			return null;
		}
		
		if (pAA == null) {
			return null;
		}
		
		if (pAA.trim().length()!=4) {
			return null;
		}
		
		String data=null;
		Date d1 = null;
		SimpleDateFormat simpleDate;
		simpleDate =  new SimpleDateFormat("ddMMyyyy", Locale.ITALY);
		simpleDate.setLenient(false);
		
		if (pGG.trim().length()<2) {
			data = new String("0");
			data=data+pGG.trim();
		}
		else {
			data = new String(pGG.trim());
		}
		
		if (pMM.trim().length()<2) {
			data=data+"0";
		}
		data=data+pMM.trim()+pAA.trim();
		
		d1 = simpleDate.parse(data, new ParsePosition(0));
		return d1;
	}
	
	/**
	 * Torna la data odierna.
	 * 
	 * @return oggetto Date contenente la data odierna
	 */
	public static Date getDataOdierna() {
			Calendar cal = Calendar.getInstance();
			Date today = cal.getTime();
			return today;
		}
	
	/**
	 * Torna la data odierna in formato stringa.
	 * 
	 * @return oggetto String contenente la data odierna
	 */
	public static String getDataOdiernaToString() {
			Calendar cal = Calendar.getInstance();
			int iaa = cal.get(Calendar.YEAR);
			int imm = cal.get(Calendar.MONTH)+1;
			int igg = cal.get(Calendar.DATE);
	        String sgg=null;
	        String smm=null;
	        
	        if((Integer.toString(igg)).length()<2) {
	        	sgg = new String("0"+Integer.toString(igg));
	        }
	        else {
	        	sgg=Integer.toString(igg);
	        }
	        
	        if((Integer.toString(imm)).length()<2) {
	        	smm = new String("0"+Integer.toString(imm));
	        }
	        else {
	        	smm=Integer.toString(imm);
	        }
			
			String i = new String(sgg+"/"+smm+"/"+Integer.toString(iaa));
			return i;
		}
	
   public static final String getDataOraSistemaToString() {
   	Locale locale = 						new Locale("ITALIAN","ITALY"); 
   	String dateOut = 						null;
   	
   	SimpleDateFormat sDtFormat = 			new SimpleDateFormat("yyyyMMddHHmmssSSS", locale);
   	Calendar cal = 							Calendar.getInstance(java.util.Locale.ITALY);
   	dateOut =								sDtFormat.format(cal.getTime());
   	return dateOut;
   }
   /**
    * torna la data come stringa.
    * 
    * @param par_sData è una stringa di 8 caratteri che tratta la data come DDMMYYYY
    * @return torna una stringa del tipo DD/MM/YYYY
    */
   public static final String getFormatData(String par_sData) {
   	if (par_sData.length()!=8)
   		return par_sData;
   	String sGiorno = par_sData.substring(0,2);
   	String sMese = par_sData.substring(2,4);
   	String sAnno = par_sData.substring(4,8);
   	
   	return sGiorno+"/"+sMese+"/"+sAnno; 
   }
}
