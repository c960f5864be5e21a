package zallavo.REGQUOTE.modCQS2009;

import zallavo.REGQUOTE.utility.TrasformaDate;
import zallavo.REGQUOTE.xmlbind.Telematico;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Calcola l'imposta di registro da versare, le sanzioni e gli interessi
 * per un tag Telematico.
 */
public class CalcoloImpostaSanzioneInteressi {

	/**
	 * Ritardo concesso in giorni
	 */
	public static long GIORNI_RITARDO_CONCESSI = 21;
	
	// ==========================================================================
	// SINGLETON METHODS
	
	// il riferimento al singleton
	private static CalcoloImpostaSanzioneInteressi m_kTheInstance = null;
	
	// elenco di date e tassi di interesse di mora 
	private Vector<Map<String, String>> m_kVecTassiInteresse;
	
	// --------------------------------------------------------------------------
	/**
	 * Costruttore privato
	 */
	private CalcoloImpostaSanzioneInteressi() {
		
		// The rate table is built once, when the singleton is created.
		this.initTassiInteressi();
        
	}
	
	// --------------------------------------------------------------------------
	/**
	 * Recupera il riferimento al singleton.
	 * 
	 * @return il riferimento al singleton
	 */
	public static CalcoloImpostaSanzioneInteressi getInstance() {
		
		if (m_kTheInstance == null) {
			// Created on the first call; later calls return the same instance.
			m_kTheInstance = new CalcoloImpostaSanzioneInteressi();
		}
		
		return m_kTheInstance;
	}
	
	// --------------------------------------------------------------------------
	/**
	 * Popola il vettore con i tassi di interesse legale per ogni periodo
	 */
	private void initTassiInteressi() {
		
		m_kVecTassiInteresse = new Vector<Map<String, String>>();
		
        // Rows must stay newest first: the lookup takes the first start date before the payment
        // and then walks to older rows. Each rate is an annual percentage valid from its date
        // until the next newer row.
        String[][] dataInizio_tasso = {
                     {"01/01/2015", "0.5"},
        		     {"01/01/2014", "1.0"},
        		     {"01/01/2012", "2.5"},
        		    {"01/01/2011", "1.5"},
        		    {"01/01/2010", "1.0"},
        		    {"01/01/2008", "3.0"},
        		    {"01/01/2004", "2.5"},
        		    {"01/01/2002", "3.0"},
        		    {"01/01/2001", "3.5"},
                    {"01/01/1999", "2.5"},
                    {"01/01/1997", "5.0"},
                    {"01/01/1991", "10.0"},   
        };
        
        for (int i = 0; i < dataInizio_tasso.length; i++) {
        
			Map<String, String> ht = new Hashtable<String, String>();
			// The keys "dataInizio" and "tasso" are the ones read back in calcolaImportoInteressi.
			ht.put("dataInizio", dataInizio_tasso[i][0]);
			ht.put("tasso", dataInizio_tasso[i][1]);
			m_kVecTassiInteresse.add(ht);
        }
	}

	// ==========================================================================
	// METHODS

	/**
	 * Recupera il totale dell'imposta di registro associato al tag Telematico.
	 * 
	 * @param telematicoTag
	 *            tag Telematico con i dati della presentazione
	 *            
	 * @return imposta di registro totale
	 */
	public long calcolaImpostaRegistroTotaleInCentesimi(Telematico telematicoTag) {
				
		long impostaRegistro = 0;
		
		// recupera la lista dei negozi
		List<Telematico.DatiTelematico.DatiAtto.DatiNegozio> listaNegozi = telematicoTag.getDatiTelematico().getDatiAtto().getDatiNegozio();
		// recupera l'iteratore
		Iterator<Telematico.DatiTelematico.DatiAtto.DatiNegozio> listaNegoziIterator = listaNegozi.iterator();
		// cicla fino alla fine della lista, sommando l'imposta di registro esistente per ogni negozio (che non sia esente!)
		while (listaNegoziIterator.hasNext()) {
			Telematico.DatiTelematico.DatiAtto.DatiNegozio datiNegozio = listaNegoziIterator.next();
			// Only an esente value of exactly "1" skips a negozio; if getEsente() returns null,
			// equals throws NullPointerException.
			if(!datiNegozio.getInfoTassazione().getEsente().equals("1"))
			{
				// l'imposta di registro è di 2 € !!!
				impostaRegistro += 200;							                           				
			}
		}
		
		return (impostaRegistro * 100);
	}
	
	/**
	 * Verifica se è possibile calcolare le sanzioni associate al tag Telematico.
	 * 
	 * @param telematicoTag
	 *            tag Telematico con i dati della presentazione
	 * 
	 * @return vero se sono calcolabili, false altrimenti
	 */
	public boolean isSanzionabile(Telematico telematicoTag) {
		
		// recupera la data della stipula dal telematicoTag
		String dataStipula = telematicoTag.getDatiTelematico().getDatiAtto().getDataStipula();
		
		String annoStipula = null;
		String meseStipula = null;
		String giornoStipula = null;

		int annoStipulaInt = 0;
		int meseStipulaInt = 0;
		int giornoStipulaInt = 0;
		
		annoStipula = dataStipula.substring(0, 4);
		meseStipula = dataStipula.substring(4, 6);
		giornoStipula = dataStipula.substring(6, 8);
		annoStipulaInt = Integer.parseInt(annoStipula);
		meseStipulaInt = Integer.parseInt(meseStipula);
		giornoStipulaInt = Integer.parseInt(giornoStipula);
		
		// crea un calendario con la data della stipula
		Calendar calendarioStipula = Calendar.getInstance();
		calendarioStipula.clear();
		// Calendar months are zero based, and clear() leaves the time at local midnight instead of
		// the current time of day. The stipula date is read as yyyyMMdd.
		calendarioStipula.set(annoStipulaInt, meseStipulaInt - 1, giornoStipulaInt);
		// calcola data scadenza in millisecondi
		Calendar cDataScadenza = Calendar.getInstance();
		long dataStipulaInMillis = calendarioStipula.getTimeInMillis();
		cDataScadenza.setTimeInMillis(dataStipulaInMillis);
		cDataScadenza.add(Calendar.DATE, (int) GIORNI_RITARDO_CONCESSI);

		Date dDataScadenza = cDataScadenza.getTime();
		
		
		// verifica se la scadenza cade in un giorno non lavorativo (festivita' o sabato o domenica)
		try {
			boolean bFestivo = true;

			while (bFestivo) {
				// Every match pushes the deadline one day and tests again, so consecutive closures
				// chain: 25/12 on a Friday moves through 26/12 and the weekend to Monday 28/12.
				if ((cDataScadenza.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) // domenica
						|| (cDataScadenza.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) // sabato
						|| (cDataScadenza.get(Calendar.MONTH) == Calendar.JANUARY && cDataScadenza.get(Calendar.DAY_OF_MONTH) == 1) // 1 gennaio
						|| (cDataScadenza.get(Calendar.MONTH) == Calendar.JANUARY && cDataScadenza.get(Calendar.DAY_OF_MONTH) == 6) // 6 gennaio
						|| (cDataScadenza.get(Calendar.MONTH) == Calendar.APRIL && cDataScadenza.get(Calendar.DAY_OF_MONTH) == 25) // 25 aprile
						|| (cDataScadenza.get(Calendar.MONTH) == Calendar.MAY && cDataScadenza.get(Calendar.DAY_OF_MONTH) == 1) // 1 maggio
						|| (cDataScadenza.get(Calendar.MONTH) == Calendar.JUNE && cDataScadenza.get(Calendar.DAY_OF_MONTH) == 2) // 2 giugno
						|| (cDataScadenza.get(Calendar.MONTH) == Calendar.NOVEMBER && cDataScadenza.get(Calendar.DAY_OF_MONTH) == 1) // 1 novembre
						|| (cDataScadenza.get(Calendar.MONTH) == Calendar.DECEMBER && cDataScadenza.get(Calendar.DAY_OF_MONTH) == 8) // 8 dicembre
						|| (cDataScadenza.get(Calendar.MONTH) == Calendar.DECEMBER && cDataScadenza.get(Calendar.DAY_OF_MONTH) == 25) // 25 dicembre
						|| (cDataScadenza.get(Calendar.MONTH) == Calendar.DECEMBER && cDataScadenza.get(Calendar.DAY_OF_MONTH) == 26) // 26 dicembre
						|| (cDataScadenza.get(Calendar.MONTH) == Calendar.AUGUST && cDataScadenza.get(Calendar.DAY_OF_MONTH) == 15) // 15 agosto
						|| Easter.isPasquetta(dDataScadenza)) // Pasquetta
				{
					cDataScadenza.add(Calendar.DATE, 1);
					dDataScadenza = cDataScadenza.getTime();
				} else {
					bFestivo = false;
				}
			}
		} catch (Exception e) {
			//daTrattare
		}
		
		// recupera la data corrente in millisecondi
		long dataCorrenteInMillis = System.currentTimeMillis();
		
		// se data di scadenza calcolata è inferiore alla data corrente, allora la copia misure cautelari è tardiva, ovvero sanzionabile!
		if (cDataScadenza.getTimeInMillis() < dataCorrenteInMillis) {
			// The deadline is midnight at the start of its day, so any moment after that midnight
			// returns true.
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Calcola le sanzioni associate al tag Telematico.
	 * 
	 * @param telematicoTag
	 *            tag Telematico con i dati della presentazione
	 * 
	 * @return sanzione in centesimi
	 */
	public long calcolaSanzioniInCentesimi(Telematico telematicoTag) {
		
		long sanzioneInCentesimi = 0L;
		
		// recupera l'imposta di registro in centesimi
		long impostaRegistroInCentesimi = this.calcolaImpostaRegistroTotaleInCentesimi(telematicoTag);
		
		String szImpostaRegistroInCentesimi = String.valueOf(impostaRegistroInCentesimi);
				
		// recupera la data di scadenza
		String dataScadenza = this.calcolaDataScadenza(telematicoTag);
		
		// recupera la data di pagamento (data corrente)
		String dataPagamento = this.calcolaDataPagamento(System.currentTimeMillis());
		
		// calcola la sanzione (restituisce in euro, in forma di array in quanto sara' composto da interi e centesimi)
		String[] sanzioni = this.calcolaImportoSanzioni(szImpostaRegistroInCentesimi, dataScadenza, dataPagamento);
		
		// metto codice come se fossero euro ma invece sono centesimi
		if (sanzioni[1].length() < 2) {
			// A one-digit fraction is tens of cents: 1.5 becomes "1" and "50", i.e. 150.
			sanzioni[1] = sanzioni[1]+"0";
		}
		// Integer part plus two fraction digits read as cents: "24" and "00" give 2400.
		String szSanzioneInCentesimi = new StringBuffer(sanzioni[0]).append(sanzioni[1]).toString();
		sanzioneInCentesimi = Long.parseLong(szSanzioneInCentesimi);
		
		return sanzioneInCentesimi;
	}
	
	/**
	 * Calcola gli interessi associate al tag Telematico.
	 * 
	 * @param telematicoTag
	 *            tag Telematico con i dati della presentazione
	 * 
	 * @return interessi in centesimi
	 */
	public long calcolaInteressiInCentesimi(Telematico telematicoTag) {
		
		long interesseInCentesimi = 0L;
		
		// recupera l'imposta di registro in centesimi
		long impostaRegistroInCentesimi = this.calcolaImpostaRegistroTotaleInCentesimi(telematicoTag);
		
		String szImpostaRegistroInCentesimi = String.valueOf(impostaRegistroInCentesimi);
		
		// recupera la data di scadenza
		String dataScadenza = this.calcolaDataScadenza(telematicoTag);
		
		// recupera la data di pagamento (data corrente)
		String dataPagamento = this.calcolaDataPagamento(System.currentTimeMillis());
		
		// calcola gli interessi (restituisce in euro, in forma di array in quanto sara' composto da interi e centesimi)
		String[] interessi = this.calcolaImportoInteressi(szImpostaRegistroInCentesimi, dataScadenza, dataPagamento);
		
		//metto codice come se fossero euro ma invece sono centesimi
		if (interessi[1].length() < 2) {
			// As for sanctions: 0.5 becomes "0" and "50", i.e. 50 cents; "0.03" already gives "03"
			// and 3 cents.
			interessi[1] = interessi[1]+"0";
		}
		
		// restituisce gli interessi in centesimi!
		String szInteresseInCentesimi = new StringBuffer(interessi[0]).append(interessi[1]).toString();
		interesseInCentesimi = Long.parseLong(szInteresseInCentesimi);
		
		return interesseInCentesimi;
		
	}
	
	/**
	 * Calcola l'importo delle sanzioni.
	 * 
	 * @param impostaRegistroInCentesimi
	 * 			imposta di registro totale in centesimi
	 * @param scadenza
	 * 			data di scadenza dell'imposta
	 * @param dataPagamento
	 * 			data di effettivo pagamento
	 * 
	 * @return importo sanzioni in euro 
	 */
	private String[] calcolaImportoSanzioni(String impostaRegistroInCentesimi, String scadenza, String dataPagamento) {
		
		String sanzioni = "";
		String[] sanzArray = new String[2];
		
		// recupera l'imposta sanata in euro
		double imposta = Integer.parseInt(impostaRegistroInCentesimi)/100.00;
		
		double sanz = 0.0;
		int deltaGiorni = this.contaGiorni(scadenza, dataPagamento)[0];
		Date dataVecchieAliquote = TrasformaDate.getData("31", "01", "2011");
		
		Vector vDataScadenza = TrasformaDate.getData(scadenza);
		Date dDataScadenza = TrasformaDate.getData((String)vDataScadenza.elementAt(0), (String)vDataScadenza.elementAt(1), (String)vDataScadenza.elementAt(2));
		// Deadlines strictly before 31/01/2011 use 10, 12 or 120 percent; later ones use 12, 15 or
		// 120.
		if (dDataScadenza.before(dataVecchieAliquote)) {
			// The bands are inclusive at the top: 90 days is still the first band, 365 the second.
			if (deltaGiorni <= 90) {
				sanz = (imposta * 10) / 100;
			} else if (deltaGiorni > 90 && deltaGiorni <= 365) {
				sanz = (imposta * 12) / 100;
			} else if (deltaGiorni > 365) {
				sanz = (imposta * 120) / 100;
			}
		} else {
			// Here zero or negative days, including the -1 that contaGiorni returns on a parse
			// error, leave the sanction at 0.
			if (deltaGiorni <= 90 && deltaGiorni > 0) {
				sanz = (imposta * 12) / 100;
			} else if (deltaGiorni > 90 && deltaGiorni <= 365) {
				sanz = (imposta * 15) / 100;
			} else if (deltaGiorni > 365) {
				sanz = (imposta * 120) / 100;
			}	
		}
		
		sanz = this.impostaDecimali(sanz, 2);
		sanzioni = String.valueOf(sanz);
		// split takes a regex, so the dot is escaped; an unescaped "." would match every
		// character.
		sanzArray = sanzioni.split("\\.");
		
		String[] fullArray = new String[]{sanzArray[0],sanzArray[1]};
	
		return fullArray;
	}
	
	/**
	 * Calcola l'importo delle sanzioni nel caso di pagamento a cavallo delle vecchie e nuove aliquote.
	 * 
	 * @param scadenza
	 * 			data di scadenza dell'imposta
	 * @param dataPagamento
	 * 			data di effettivo pagamento
	 * @param par_Imposta
	 * 			imposta di registro totale
	 * 
	 * @return importo sanzioni 
	 */
	private double calcoloSanzioniMisto(String scadenza, String dataPagamento, double par_Imposta) {
		
		// Old percentages apply up to 31/01/2011 and new ones from 01/02/2011, and the two are
		// summed: deadline 01/01/2011 and payment 01/06/2011 give 30 days at 10 plus 120 days at
		// 15, i.e. 25 percent of the tax.
		int deltaGiorniOLD = this.contaGiorni(scadenza, "31/01/2011")[0];
		int deltaGiorniNEW = this.contaGiorni("01/02/2011", dataPagamento)[0];
		
		double sanz = 0.0;
		
		if (deltaGiorniOLD <= 90) {
			sanz = (par_Imposta * 10) / 100;
		} else if (deltaGiorniOLD > 90 && deltaGiorniOLD <= 365) {
			sanz = (par_Imposta * 12) / 100;
		} else if (deltaGiorniOLD > 365) {
			sanz = (par_Imposta * 120) / 100;
		}
		
		if (deltaGiorniNEW <= 90) {
			sanz += (par_Imposta * 12) / 100;
		} else if (deltaGiorniNEW > 90 && deltaGiorniNEW <= 365) {
			sanz += (par_Imposta * 15) / 100;
		} else if (deltaGiorniNEW > 365) {
			sanz += (par_Imposta * 120) / 100;
		}
	
		return sanz;
	}
	
	/**
	 * Calcola l'importo degli interessi.
	 * 
	 * @param impostaRegistroInCentesimi
	 * 			imposta di registro totale in centesimi 
	 * @param dataScadenza
	 * 			data di scadenza dell'imposta
	 * @param dataPagamento
	 * 			data di effettivo pagamento 
	 * 
	 * @return importo interessi in euro
	 */
	private String[] calcolaImportoInteressi(String impostaRegistroInCentesimi, String dataScadenza, String dataPagamento) {
		
		String[] interessi = new String[2];
		
		double dInteressi = 0.0;
		double interessiNew = 0.0;
		int[] durata = this.contaGiorni(dataScadenza, dataPagamento);
		int giorniInteressi = durata[0];
		// Days are counted inclusively: from 10/03/2015 to 20/03/2015 contaGiorni gives 10, so
		// interest runs on 11 days.
		giorniInteressi++;
		int inizio = 0;
        double tasso = 0.0;
        Hashtable tasso_giorni = new Hashtable();
		
        double impostaReg = Double.parseDouble(impostaRegistroInCentesimi)/100.00;
		//	Ciclo sull'array con il tasso di interesse per ogni intervallo di tempo
		//	Se trovo una data vuol dire che parte da li, quindi mi salvo il numero da qui in poi
        for(int i=0;i<m_kVecTassiInteresse.size();i++)
        {  
        	tasso_giorni = (Hashtable)m_kVecTassiInteresse.get(i);
           	Hashtable dataValidata = validaData((String)tasso_giorni.get("dataInizio"));
           	String dataInizioTasso = (String)dataValidata.get("risultato");
           	// confrontaDate(a, b) is true only when b is strictly before a, so this finds the
           	// newest rate starting before the payment date; a payment on a start date itself falls
           	// to the older rate.
           	boolean confronto = confrontaDate(dataPagamento, dataInizioTasso);
            if(confronto) {
            	// If no row matches, inizio stays 0.
            	inizio = i;
                i=m_kVecTassiInteresse.size();
             }
        }
        //	data di confronto (utile per calcolo interessi): nella prima iterazione sarà la data di pagamento e
        //	succesivamente (se ce ne sono, cioè due tasse di interesse) avrà la data del cambio del tasso.
		String dataConfronto = dataPagamento;
        //	ciclo sull'array dei tassi, rispetto alla data di ingresso (inizio)
		for(int j = inizio; j < m_kVecTassiInteresse.size(); j++)
		{
			// The rate is read after tasso_giorni moves to entry j, so each pass applies the rate
			// of the period whose slice it computes.
			tasso_giorni = (Hashtable)m_kVecTassiInteresse.get(j);
			tasso = Double.parseDouble((String)tasso_giorni.get("tasso"));
			Hashtable dataValidata = validaData((String)tasso_giorni.get("dataInizio"));
			String dataInizioTasso = (String)dataValidata.get("risultato");
			
			// deltaTasso is the days from this rate's start to dataConfronto, deltaPagamento the
			// days from the deadline to dataConfronto; a larger deltaPagamento means the unpaid
			// span reaches back past this rate's start.
			int deltaTasso = this.contaGiorni(dataInizioTasso, dataConfronto)[0];
			int deltaPagamento = this.contaGiorni(dataScadenza, dataConfronto)[0];
			
			if( deltaPagamento > deltaTasso )
			{
				giorniInteressi = giorniInteressi - deltaTasso;
				if(giorniInteressi > 0)
				{
					// Simple annual interest on deltaTasso days, e.g. 200.00 euro at 0.5 for 11
					// days gives 200/365*11*0.5/100 = 0.0301, rounded later to 0.03.
					interessiNew = impostaReg/365*deltaTasso*tasso/100 ;	
					dInteressi = dInteressi+interessiNew;
				}
				else 
				{
					// Once the remaining days reach zero or less, the loop ends without adding
					// this slice.
					j = m_kVecTassiInteresse.size();
				}
				// Later passes measure back from this rate's start date, so each slice covers only
				// its own period.
				dataConfronto = (String)tasso_giorni.get("dataInizio");
			}
			else
			{
				// Last slice: the days from the deadline to dataConfronto, counted inclusively,
				// then the loop ends.
				interessiNew = impostaReg/ 365*(deltaPagamento+1)*tasso/100 ;
				dInteressi = dInteressi+interessiNew;
				j = m_kVecTassiInteresse.size();
			}
		}
		// variabile per salvare l'importo degli interessi in euro
		dInteressi = this.impostaDecimali(dInteressi, 2);
		String intermedio = String.valueOf(dInteressi);
		
		// String.valueOf of a rounded double gives integer and fraction digits split at the dot.
		interessi = intermedio.split("\\.");
		return interessi;
		
	}
	
	/**
	 * Restituisce la data di scadenza dell'imposta di registro
	 * 
	 * @param telematicoTag
	 *            tag Telematico con i dati della presentazione
	 * 
	 * @return data scadenza imposta registro 
	 */
	private String calcolaDataScadenza(Telematico telematicoTag)
	{
		// recupera la data della stipula dal telematicoTag
		String dataStipula = telematicoTag.getDatiTelematico().getDatiAtto().getDataStipula();
		
		String annoStipula = null;
		String meseStipula = null;
		String giornoStipula = null;
	
		int annoStipulaInt = 0;
		int meseStipulaInt = 0;
		int giornoStipulaInt = 0;
		
		annoStipula = dataStipula.substring(0, 4);
		meseStipula = dataStipula.substring(4, 6);
		giornoStipula = dataStipula.substring(6, 8);
		annoStipulaInt = Integer.parseInt(annoStipula);
		meseStipulaInt = Integer.parseInt(meseStipula);
		giornoStipulaInt = Integer.parseInt(giornoStipula);
		
		// crea un calendario con la data della stipula
		Calendar calendarioStipula = Calendar.getInstance();
		calendarioStipula.clear();
		calendarioStipula.set(annoStipulaInt, meseStipulaInt - 1, giornoStipulaInt);
		// calcola data scadenza in millisecondi
		long dataStipulaInMillis = calendarioStipula.getTimeInMillis();
		Calendar dataScadenza = Calendar.getInstance();
		dataScadenza.clear();
		dataScadenza.setTimeInMillis(dataStipulaInMillis);
		dataScadenza.add(Calendar.DATE, (int) GIORNI_RITARDO_CONCESSI);
		Date dDataScad = dataScadenza.getTime();
		
		// verifica se la scadenza cade in un giorno non lavorativo (festivita' o sabato o domenica)
		try {
			boolean bFestivo = true;

			while (bFestivo) {
				if ((dataScadenza.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) // domenica
						|| (dataScadenza.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) // sabato
						|| (dataScadenza.get(Calendar.MONTH) == Calendar.JANUARY && dataScadenza.get(Calendar.DAY_OF_MONTH) == 1) // 1 gennaio
						|| (dataScadenza.get(Calendar.MONTH) == Calendar.JANUARY && dataScadenza.get(Calendar.DAY_OF_MONTH) == 6) // 6 gennaio
						|| (dataScadenza.get(Calendar.MONTH) == Calendar.APRIL && dataScadenza.get(Calendar.DAY_OF_MONTH) == 25) // 25 aprile 
						|| (dataScadenza.get(Calendar.MONTH) == Calendar.MAY && dataScadenza.get(Calendar.DAY_OF_MONTH) == 1) // 1 maggio
						|| (dataScadenza.get(Calendar.MONTH) == Calendar.JUNE && dataScadenza.get(Calendar.DAY_OF_MONTH) == 2) // 2 giugno
						|| (dataScadenza.get(Calendar.MONTH) == Calendar.NOVEMBER && dataScadenza.get(Calendar.DAY_OF_MONTH) == 1) // 1 novembre
						|| (dataScadenza.get(Calendar.MONTH) == Calendar.DECEMBER && dataScadenza.get(Calendar.DAY_OF_MONTH) == 8) // 8 dicembre
						|| (dataScadenza.get(Calendar.MONTH) == Calendar.DECEMBER && dataScadenza.get(Calendar.DAY_OF_MONTH) == 25) // 25 dicembre
						|| (dataScadenza.get(Calendar.MONTH) == Calendar.DECEMBER && dataScadenza.get(Calendar.DAY_OF_MONTH) == 26) // 26 dicembre
						|| (dataScadenza.get(Calendar.MONTH) == Calendar.AUGUST && dataScadenza.get(Calendar.DAY_OF_MONTH) == 15) // 15 agosto
						|| Easter.isPasquetta(dDataScad)) // Pasquetta
				{
					dataScadenza.add(Calendar.DATE, 1);
					dDataScad = dataScadenza.getTime();
				} else {
					bFestivo = false;
				}
			}
		} catch (Exception e) {
			//daTrattare
		}
		
		
		// MONTH is zero based, hence the +1.
		int annoScadenzaInt = dataScadenza.get(Calendar.YEAR);
		int meseScadenzaInt = dataScadenza.get(Calendar.MONTH) + 1;
		int giornoScadenzaInt = dataScadenza.get(Calendar.DAY_OF_MONTH);
		
		StringBuffer sbDataScadenza = new StringBuffer();
		// Day and month are zero padded because contaGiorni, validaData and confrontaDate read
		// dd/MM/yyyy at fixed positions.
		if (giornoScadenzaInt < 10) {
			sbDataScadenza.append("0");
		}
		sbDataScadenza.append(giornoScadenzaInt);
		sbDataScadenza.append("/");
		if (meseScadenzaInt < 10) {
			sbDataScadenza.append("0");
		}
		sbDataScadenza.append(meseScadenzaInt);
		sbDataScadenza.append("/");
		sbDataScadenza.append(annoScadenzaInt);
		
		return sbDataScadenza.toString();
		
	}
	
	/**
	 * Restituisce la data di pagamento (data corrente)
	 * 
	 * @param millis
	 *            numero di millisecondi della data di pagamento
	 * 
	 * @return data pagamento imposta registro 
	 */
	private String calcolaDataPagamento(long millis)
	{
		// recupera la data corrente in millisecondi
		long dataCorrenteInMillis = System.currentTimeMillis();
		
		// calcola data pagamento
		Calendar dataPagamento = Calendar.getInstance();
		dataPagamento.clear();
		dataPagamento.setTimeInMillis(dataCorrenteInMillis);

		int annoPagamentoInt = dataPagamento.get(Calendar.YEAR);
		int mesePagamentoInt = dataPagamento.get(Calendar.MONTH) + 1;
		int giornoPagamentoInt = dataPagamento.get(Calendar.DAY_OF_MONTH);
				
		StringBuffer sbDataPagamento = new StringBuffer();
		if (giornoPagamentoInt < 10) {
			sbDataPagamento.append("0");
		}
		sbDataPagamento.append(giornoPagamentoInt);
		sbDataPagamento.append("/");
		if (mesePagamentoInt < 10) {
			sbDataPagamento.append("0");
		}
		sbDataPagamento.append(mesePagamentoInt);
		sbDataPagamento.append("/");
		sbDataPagamento.append(annoPagamentoInt);
		
		return sbDataPagamento.toString();
	}
	
	/**
	 * Conta quanti giorni ci sono tra la data di inizio e quella di fine.
	 * 
	 * @param dataInizio
	 * 			data iniziale per il computo dei giorni
	 * @param dataFine
	 * 			data finale per il computo dei giorni
	 * 
	 * @return numero di giorni trascorsi tra le due date 
	 */
	private int[] contaGiorni(String dataInizio, String dataFine)
	{
		// SimpleDateFormat is lenient by default, so 31/02/2011 parses as 03/03/2011.
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Date dataBegin = null;
        Date dataEnd = null;

        try
        {
            dataBegin = df.parse(dataInizio);
            dataEnd = df.parse(dataFine);
        }
        catch (ParseException e)
        {
        	e.printStackTrace();
            // On a parse error the array has only two entries, both -1; callers read index 0.
            return new int[]{-1, -1};
        }

        Calendar cal1 = null;
        Calendar cal2 = null;

        // In the default zone, adding ZONE_OFFSET and DST_OFFSET turns each parsed local midnight
        // into a whole day, also across a daylight saving change.
        cal1 = Calendar.getInstance();
        cal2 = Calendar.getInstance();

        // Get the represented date in milliseconds
        cal1.setTime(dataBegin);
        long ldate1 = (dataBegin.getTime() + cal1.get(Calendar.ZONE_OFFSET) + cal1.get(Calendar.DST_OFFSET));
        cal2.setTime(dataEnd);
        long ldate2 = (dataEnd.getTime() + cal2.get(Calendar.ZONE_OFFSET) + cal2.get(Calendar.DST_OFFSET));

        // Calculate difference in days
        int hr1 = (int) (ldate1 / 3600000);
        int hr2 = (int) (ldate2 / 3600000);

        int days1 = hr1 / 24;
        int days2 = hr2 / 24;
        // Whole days: 31/01/2011 to 01/03/2011 gives 29.
        int dateDiff = days2 - days1;

        int tempWeek = cal2.get(Calendar.DAY_OF_WEEK) - cal1.get(Calendar.DAY_OF_WEEK);
        int weekOffset = ((tempWeek < 0) ? 1 : 0);
        int weekDiff = dateDiff / 7 + weekOffset;

        int yearDiff = cal2.get(Calendar.YEAR) - cal1.get(Calendar.YEAR);
        // Months count calendar boundaries: 31/01/2011 to 01/03/2011 gives 2.
        int monthDiff = (yearDiff * 12) + cal2.get(Calendar.MONTH) - cal1.get(Calendar.MONTH);


		int[] conteggi = new int[] {dateDiff, monthDiff, yearDiff};
		
		return conteggi;
	}
	

	
	// arrotonda l'importo al numero di cifre decimali indicato
	private double impostaDecimali(double importo, int numCifre)
	{
		String cifreDecS = "1";
		int cifreDec = 1;
		
		while (numCifre > 0) {
			cifreDecS = cifreDecS+"0";
			numCifre--;
		}
		// Two digits give the factor 100.
		cifreDec = Integer.parseInt(cifreDecS);
		
		importo = importo*cifreDec;
		// Math.round rounds half up: 0.125 becomes 12.5, then 13, then 0.13.
		importo = Math.round(importo);
		importo = importo / cifreDec;
		
		return importo;
	}
	
    /**
     * Controlla se la data e' valida e restituisce eventualmente il risultato opportuno al parser
     * @param dataValida data di cui verificare la validità
     * @return riferimenti alla data
     */
	private Hashtable<String, String> validaData(String dataValida)
	{
		Hashtable<String, String> ris = new Hashtable<String, String>();
		String risultato = "";
        boolean valida = true;
        String gg = "";
        String mm = "";
        String aaaa = "";
        
        String data = "";
        int lunghezza = dataValida.length();
        for (int pos = 0; pos < lunghezza; pos++)
        {
        	char c = dataValida.charAt(pos);
        	// '/' and '-' are dropped, so 01/01/2015, 01-01-2015 and 01012015 are read the same
        	// way.
        	if(c!='/' && c!='-')
        	{
        		data = data + c;
        	}
        }
        
        try
        { 
           // Try parsing 'data' to an integer
           Integer.parseInt(data); 
                
           if(data.length() == 6)
           {
        	   String secolo = "";
        	   // Two-digit years below 50 become 20xx, the rest 19xx: 010149 gives 2049, 010150
        	   // gives 1950.
        	   if(Integer.parseInt(data.substring(data.length()-2)) < 50)
        	   {
        		   secolo = "20";
        	   }
        	   else
        	   {
        		   secolo = "19";
        	   }
        	   
        	   data = data.substring(0,4) + secolo + data.substring(data.length()-2);
           }
           // Validate date
           if (data.length() != 8) valida = false;
           else {
               gg = data.substring(0,2);
               Integer giorno = new Integer(gg);
               int day = giorno;
               
               mm = data.substring(2,4);
               Integer mese = new Integer(mm);
               int month = mese;
               
               aaaa = data.substring(4,8);
               Integer anno = new Integer(aaaa);
               int year = anno;
               
               if (month < 1 || month > 12) { // check month range
                  valida = false;
               }
               
               if (day < 1 || day > 31) {
                  valida = false;
               }
               
               if ( (month==4 || month==6 || month==9 || month==11) &&
                    (day==31) ) {
                  valida = false;
               } // check month length
               
               if (month == 2) { // check for february 29th
                  boolean leap = (year%4 == 0 &&
                             (year%100 != 0 || year%400 == 0));
                  if (day>29 || (day == 29 && !leap)) {
                     valida = false;
                  }
               }
               // Years before 1900 are rejected even when day and month are valid.
               if(year < 1900) {
                  valida = false;
               }
           }
        }
        catch (Exception ex) {
            valida = false;
        }
           // For an invalid date "risultato" stays empty and "valid" is "false".
           if(valida){
		   risultato = gg+"/"+mm+"/"+aaaa;
           }        
        
        ris.put("valid",""+valida);
        ris.put("risultato", risultato);
        return ris;
	}
	
	
    /**
     * Controlla se dataFine e' anteriore a dataInizio
     * @param dataInizio data di inizio
     * @param dataFine data di fine
     * @return valore di verità di dataFine < dataInizio
     */
	private boolean confrontaDate(String dataInizio, String dataFine)
	{
		boolean minore = false;
       	int annoFine = Integer.parseInt(dataFine.substring(dataFine.length()-4));
       	int annoInizio = Integer.parseInt(dataInizio.substring(dataInizio.length()-4));
       	
       	// Assumes dd/MM/yyyy with a two-digit day: for a ten-character string the month is
       	// characters 3 and 4.
       	int meseFine = Integer.parseInt(dataFine.substring(3,dataFine.length()-5));
       	int meseInizio = Integer.parseInt(dataInizio.substring(3,dataInizio.length()-5));
       	   
       	int giornoFine = Integer.parseInt(dataFine.substring(0,2));
       	int giornoInizio = Integer.parseInt(dataInizio.substring(0,2));
        
        // Year, then month, then day decide; equal dates return false.
        if(annoFine-annoInizio < 0)
        {
        	minore = true;
        }
        else if(meseFine-meseInizio < 0 && annoFine-annoInizio == 0)
        {
        	minore = true;
        }
        else if(giornoFine - giornoInizio < 0 && meseFine-meseInizio == 0 && annoFine-annoInizio == 0)
        {
        	minore = true;
        }

		return minore;
	}

}
