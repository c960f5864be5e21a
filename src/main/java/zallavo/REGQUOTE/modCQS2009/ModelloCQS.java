package zallavo.REGQUOTE.modCQS2009;

import zallavo.REGQUOTE.diagnostica.Diagnostica;
import zallavo.REGQUOTE.diagnostica.ErrorDocument;
import zallavo.REGQUOTE.diagnostica.ErrorLiquidation;
import zallavo.REGQUOTE.generale2009.BaseTelem;
import zallavo.REGQUOTE.generale2009.BaseTelemCodUffOper;
import zallavo.REGQUOTE.generale2009.Util;
import zallavo.REGQUOTE.liquidatori2009.ContenutoDocumento;
import zallavo.REGQUOTE.liquidatori2009.Costanti;
import zallavo.REGQUOTE.liquidatori2009.Liquidatore;
import zallavo.REGQUOTE.xmlbind.DocumentoType;
import zallavo.REGQUOTE.xmlbind.MarcaTemporaleType;
import zallavo.REGQUOTE.xmlbind.Telematico;

import java.io.IOException;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Modello <code>Cessioni Quote Sociali</code>.
 * <p>
 * 
 */
public class ModelloCQS extends Liquidatore {
	
	/**
	 * Sentinels for "no position". A row of -1 adds neither a row suffix nor the module to the
	 * field key, so the modulo argument is ignored. A column of 0 adds no "_n" suffix.
	 * NO_MULTIMODULO matters only when a row is given.
	 */
	private static final int NO_MULTIMODULO = -1;
	private static final int NO_MULTIRIGO_PROGRESSIVO = -1;
	private static final int NO_MULTICOLONNA_PROGRESSIVO = 0;
	
	/**
	 * Quadro da liquidare
	 * 
	 */
	private String m_szQuadroDaLiquidare;
	
	/**
	 * Tag Generale della struttura derivate
	 * 
	 */
	private Telematico m_kTelematicoTag;
	
	/**
	 * Mappa di conversione del nome del campo in codice univoco
	 * 
	 */
	private Map<String, String> m_kMappaCampoCodiceUnico;
	
	/**
	 * Oggetto Diagnostica
	 * 
	 */
	private Diagnostica m_kDiag;
	
	/**
	 * Errore Document
	 * 
	 */
	private ErrorDocument m_kErrorDocument;
    
    
    /**
     * Costruttore diagnosi.
     * <p>
     * 
     * @param doc
     * @param telematicoTag
     * @param diag
     * @param tipo_fornitore
     * @param cf_fornitore
     * 
     */
    public ModelloCQS(ContenutoDocumento doc, Telematico telematicoTag, Diagnostica diag, int tipo_fornitore, String cf_fornitore) {
    
    	// Passing "" as quadro makes impostaCostanti pick the diagnosis settings and makes liquida
    	// run every section, including fornitura and pagamento. m_kDiag is assigned only after
    	// this() returns. Nothing in the constructor chain emits a diagnostic, so that order does
    	// not matter.
    	this(doc, telematicoTag, "", tipo_fornitore, cf_fornitore, 16);
    	
    	m_kDiag = diag;
    	// Every error found by this instance accumulates in this single ErrorDocument, which is
    	// built from the applicant's codice fiscale. telematicoTag and its DatiTelematico must be
    	// non-null here.
    	m_kErrorDocument = new ErrorDocument(telematicoTag.getDatiTelematico().getCodiceFiscaleRichiedente());
    	
    }
    
    
    /**
     * Costruttore liquidazione.
     * <p>
     * 
     * @param doc
     * @param telematicoTag
     * @param quadro
     * @param codiceGravitaErrore
     * 
     */
    public ModelloCQS(ContenutoDocumento doc, Telematico telematicoTag, String quadro, int codiceGravitaErrore) {
    	
    	// m_kDiag stays null, so errors go to DIA with a field code instead of into an
    	// ErrorDocument. liquida does work only for "AN", "CS", "CN" or "TT". An empty quadro here
    	// would also select the diagnosis constants and the full run.
    	this(doc, telematicoTag, quadro, 1, "XXXXXXXXXXX", codiceGravitaErrore);
    	
    	m_kDiag = null;
    	m_kErrorDocument = null;
    	
    }
    
    
    /**
     * Costruttore Private.
     * <p>
     * 
     * @param doc
     * @param telematicoTag
     * @param quadroDaLiquidare
     * @param tipo_fornitore
     * @param cf_fornitore
     * @param codiceGravitaErrore
     * 
     */
    private ModelloCQS(ContenutoDocumento doc, Telematico telematicoTag, String quadroDaLiquidare, int tipo_fornitore, String cf_fornitore, int codiceGravitaErrore) {
    
    	super(doc);
    	
    	// Assegna il tag Generale della struttura derivate
    	m_kTelematicoTag = telematicoTag;
    	
    	// Setta il quadro da liquidare
    	m_szQuadroDaLiquidare = quadroDaLiquidare;
    	
    	// Imposta le costanti del liquidatore a seconda del quadro
    	impostaCostanti(quadroDaLiquidare);
    	
    	// A failure to load the "CQS09" descriptions is only printed. Construction still
    	// completes, and codiceErrore2Msg later reads descriptions from the same BaseTelem
    	// instance.
    	try {
        	// Riempie le Descrizioni
			BaseTelem.getInstance().riempiDescrizioni("CQS09", false);
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    }
    
    
    /**
     * Imposta le costanti del liquidatore a seconda del quadro.
     * <hr>
     * @param quadroDaLiquidare
     * 
     */
	private void impostaCostanti(String quadroDaLiquidare) {
		
		// Costanti fields are static, so these assignments apply to every user of Costanti in the
		// process, not just this instance. The most recently constructed ModelloCQS decides the
		// values.
		Costanti.azzeraRC();
		
		// An empty quadro selects the diagnosis settings. Any named quadro selects liquidation,
		// where the three levels are all 16 and ASSISTENZA is true.
		if(quadroDaLiquidare.equals("")) {
			
			Costanti.ASSISTENZA =  false;
			
			Costanti.WARNING_CONTROLLI = 4;
			
			Costanti.CONFERMA = 14;
			
			Costanti.BLOCCANTE_NO_BP = 16;
			
		} else {
			
			Costanti.ASSISTENZA = true;
			
			Costanti.WARNING_CONTROLLI = 16;
			
			Costanti.CONFERMA = 16;
			
			Costanti.BLOCCANTE_NO_BP = 16;
			
		}
		
	}
    
    
    /**
     * Metodo di liquidazione del modello.
     * <p>
     * 
     */
	@Override
	public void liquida() {

		// An unrecognised quadro leaves liquida without any check or diagnostic.
		if(m_szQuadroDaLiquidare.equals("AN")) {
			
			liquidaAN();
			
		} else if(m_szQuadroDaLiquidare.equals("CS")) {
			
			liquidaCS();
			
		} else if(m_szQuadroDaLiquidare.equals("CN")) {
			
			liquidaCN();
			
		} else if(m_szQuadroDaLiquidare.equals("TT")) {
			
			// "TT" runs the same cross-checks as the full run but leaves out fornitura, anagrafica
			// and pagamento telematico.
			liquidaCS();
			
			liquidaCN();
			
			liquidaIncrocioSoggettiNegozi();
			
			liquidaBollo();
			
			liquidaFlagEventiEccezionali();
			
			// Sanzioni and interessi are checked only when EventiEccezionali is absent or "0". A
			// value of "1", or an invalid one already reported as 2516, skips them.
			if(m_kTelematicoTag.getDatiTelematico().getDatiAtto().getEventiEccezionali() == null || m_kTelematicoTag.getDatiTelematico().getDatiAtto().getEventiEccezionali().equals("0")) {
				liquidaSanzioniEInteressi();
			}
			
			liquidaAllegati();
			
		} else if(m_szQuadroDaLiquidare.equals("")) {
			
			// The full run additionally checks fornitura, the AN section and the pagamento
			// telematico, in this order.
			liquidaDatiFornitura();
			
			liquidaAN();
			
			liquidaCS();
			
			liquidaCN();
			
			liquidaIncrocioSoggettiNegozi();
			
			liquidaBollo();
			
			liquidaFlagEventiEccezionali();
			
			if(m_kTelematicoTag.getDatiTelematico().getDatiAtto().getEventiEccezionali() == null || m_kTelematicoTag.getDatiTelematico().getDatiAtto().getEventiEccezionali().equals("0")) {
				liquidaSanzioniEInteressi();
			}
			
			liquidaAllegati();
			
			liquidaPagamentoTelematico();
			
		}
		
	}
	
	
	/**
	 * Liquida la validita' del flag di indicazione degli eventi eccezionali
	 * 
	 */
	private void liquidaFlagEventiEccezionali() {
		
		// An absent flag is accepted; a present one must be exactly "0" or "1".
		if(m_kTelematicoTag.getDatiTelematico().getDatiAtto().getEventiEccezionali() != null) {
			String sFlagEV = m_kTelematicoTag.getDatiTelematico().getDatiAtto().getEventiEccezionali();
			if(! (sFlagEV.equals("0") || sFlagEV.equals("1")) )
				diagnosticaUnificata(16, "2516", "");
		}
		
	}

	
	/**
	 * Controlla che ogni soggetto compaia come dante causa o avente causa
	 * in almeno un negozio.
	 * <p>
	 * 
	 */
	private void liquidaIncrocioSoggettiNegozi() {
		// Gathers every subject id used as dante causa or avente causa across all negozi. It then
		// reports 2300 once for each declared subject that appears in neither list. Lookups are
		// linear scans of these lists.
		List<String> listaRuoliDantiCausa = new Vector<String>();
		List<String> listaRuoliAventiCausa = new Vector<String>();
		List<Telematico.DatiTelematico.DatiAtto.DatiNegozio> listaNegozi;
		Iterator<Telematico.DatiTelematico.DatiAtto.DatiNegozio> listaNegoziIterator;
		Telematico.DatiTelematico.DatiAtto.DatiNegozio datiNegozio;
		// The party lists are typed Object, and each element is cast to DatiSoggetto. They must
		// therefore hold subject objects, not id strings.
		List<Object> dantiCausa;
		Iterator<Object> dantiCausaIterator;
		Telematico.DatiTelematico.DatiAtto.DatiSoggetto ds;
		List<Object> aventiCausa;
		Iterator<Object> aventiCausaIterator;
		List<Telematico.DatiTelematico.DatiAtto.DatiSoggetto> listaSoggetti;
		Iterator<Telematico.DatiTelematico.DatiAtto.DatiSoggetto> listaSoggettiIterator;
		Telematico.DatiTelematico.DatiAtto.DatiSoggetto datiSoggetto;
		String id;
		
		// Recupera la lista dei negozi
		listaNegozi = m_kTelematicoTag.getDatiTelematico().getDatiAtto().getDatiNegozio();
		
		// Setta l'iteratore su di essa
		listaNegoziIterator = listaNegozi.iterator();
		
		// Fin tanto che ci sono negozi nella lista
		while(listaNegoziIterator.hasNext()) {
			
			// Recupera il dato negozio
			datiNegozio = listaNegoziIterator.next();
			
			// Recupera la sua lista di IdSoggettoDanteCausa
			dantiCausa = datiNegozio.getIdSoggettoDanteCausa();
			
			// Setta l'iteratore su di essa
			dantiCausaIterator = dantiCausa.iterator();
			
			// Fin tanto che ci sono dati anagrafici nella lista
			while(dantiCausaIterator.hasNext()) {
				
				// Recupera il dante causa
				ds = (Telematico.DatiTelematico.DatiAtto.DatiSoggetto)dantiCausaIterator.next();
			
				// Inserisce il suo identificativo nella lista dei dantiCausa
				listaRuoliDantiCausa.add(ds.getIdSoggetto());
				
			}
			
			// Recupera la sua lista di IdSoggettoAventiCausa
			aventiCausa = datiNegozio.getIdSoggettoAventeCausa();
			
			// Setta l'iteratore su di essa
			aventiCausaIterator = aventiCausa.iterator();
			
			// Fin tanto che ci sono dati anagrafici nella lista
			while(aventiCausaIterator.hasNext()) {
				
				// Recupera l'avente causa
				ds = (Telematico.DatiTelematico.DatiAtto.DatiSoggetto)aventiCausaIterator.next();
			
				// Inserisce il suo identificativo nella lista degli aventiCausa
				listaRuoliAventiCausa.add(ds.getIdSoggetto());
				
			}
			
		}
		
		// Recupera la lista dei soggetti
		listaSoggetti = m_kTelematicoTag.getDatiTelematico().getDatiAtto().getDatiSoggetto();
		
		// Setta l'iteratore su di essa
		listaSoggettiIterator = listaSoggetti.iterator();
		
		// Fin tanto che ci sono soggetti nella lista
		while(listaSoggettiIterator.hasNext()) {
			
			// Recupera il dato soggetto
			datiSoggetto = listaSoggettiIterator.next();
			
			// Recupera il suo identificativo
			id = datiSoggetto.getIdSoggetto();
			
			// Se l'identificativo non e' ne' fra i dantiCausa ne' tra gli aventiCausa
			if(listaRuoliAventiCausa.indexOf(id) == -1 && listaRuoliDantiCausa.indexOf(id) == -1) {
				
				// Diagnostica l'errore
				diagnosticaUnificata_new(16, "2300", "", NO_MULTIRIGO_PROGRESSIVO, NO_MULTICOLONNA_PROGRESSIVO, NO_MULTIMODULO, "");
				
			}
			
		}
		
	}


	/**
	 * Metodo di liquidazione dei dati della Fornitura.
	 * <p>
	 * 
	 */
	private void liquidaDatiFornitura() {
		
		String codiceFornitura;
		String codiceFiscaleFornitore;
		Vector<String> valAmmessi;
		
		// Recupera il codice fornitura
		codiceFornitura = m_kTelematicoTag.getDatiTelematico().getDatiFornitura().getCodiceFornitura();
		
		// Controlla il codiceFornitura
		valAmmessi = new Vector<String>();
		// CodiceFornitura is mandatory and must be exactly "CQS00". The supplier's fiscal code is
		// also mandatory and may be all digits.
		valAmmessi.add("CQS00");
		controllaCampo(codiceFornitura, "CodiceFornitura", NO_MULTIMODULO, NO_MULTICOLONNA_PROGRESSIVO, NO_MULTIRIGO_PROGRESSIVO, valAmmessi, true);
		
		// Recupera il codice fiscale del fornitore
		codiceFiscaleFornitore = m_kTelematicoTag.getDatiTelematico().getDatiFornitura().getCodiceFiscaleFornitore();
		
		// Controlla il codiceFiscaleFornitore
		controlloCF_new(codiceFiscaleFornitore, "CodiceFiscaleFornitore", NO_MULTIMODULO, NO_MULTICOLONNA_PROGRESSIVO, NO_MULTIRIGO_PROGRESSIVO, false, true);
		
	}

    
    /**
     * Metodo di liquidazione del quadro Anagrafico.
     * <p>
     * 
     */
	private void liquidaAN() {
		
		String codUff, cfRichiedente, tipoRichiedente, esenteRegistrazione;
		Vector<String> valAmmessi;
		
		/* ---------- Esegui i controlli sui Dati Anagrafici ---------- */
		
		// Leggi dal Tag DatiTelematico il codice ufficio entrate
		codUff = m_kTelematicoTag.getDatiTelematico().getCodUfficioEntrate();
		
		// Controlla codUff
		if(codUff.equals("")) {
			// The three checks exclude each other. Empty gives 2000 and a length other than 3
			// gives 2003. Only a 3-character code is looked up in the list from
			// BaseTelemCodUffOper, and a code not found there gives 1012.
			diagnosticaUnificata_new(16, "2000", "CodUfficioEntrate", NO_MULTIRIGO_PROGRESSIVO, NO_MULTICOLONNA_PROGRESSIVO, NO_MULTIMODULO, "");
		} else if(codUff.length() != 3) {
			diagnosticaUnificata_new(16, "2003", "CodUfficioEntrate", NO_MULTIRIGO_PROGRESSIVO, NO_MULTICOLONNA_PROGRESSIVO, NO_MULTIMODULO, codUff);
		} else {
			// Recupera i codici ufficio ammessi
			String[] codUffVals = BaseTelemCodUffOper.getInstance().getCodUffVals();
			// Controlla che codUff sia tra i codici ammessi
			if( !isContainedArray(codUffVals, codUff) ) {
				diagnosticaUnificata_new(16, "1012", "CodUfficioEntrate", NO_MULTIRIGO_PROGRESSIVO, NO_MULTICOLONNA_PROGRESSIVO, NO_MULTIMODULO, codUff);
			}
		}
		
		// Leggi dal Tag DatiTelematico il codice fiscale del richiedente
		cfRichiedente = m_kTelematicoTag.getDatiTelematico().getCodiceFiscaleRichiedente();
		
		// Esegui il controllo su cfRichiedente
		controlloCF_new(cfRichiedente, "CodiceFiscaleRichiedente", NO_MULTIMODULO, NO_MULTICOLONNA_PROGRESSIVO, NO_MULTIRIGO_PROGRESSIVO, true, true);
		
		// Leggi dal Tag DatiTelematico il tipo richiedente
		tipoRichiedente = m_kTelematicoTag.getDatiTelematico().getTipoRichiedente();
		
		// Controlla il tipo richiedente
		if(tipoRichiedente.equals("")) {
			// TipoRichiedente is mandatory and accepts only "1".
			diagnosticaUnificata_new(16, "2000", "TipoRichiedente", NO_MULTIRIGO_PROGRESSIVO, NO_MULTICOLONNA_PROGRESSIVO, NO_MULTIMODULO, "");
		} else if( !tipoRichiedente.equals("1") ) {
			diagnosticaUnificata_new(16, "1012", "TipoRichiedente", NO_MULTIRIGO_PROGRESSIVO, NO_MULTICOLONNA_PROGRESSIVO, NO_MULTIMODULO, tipoRichiedente);
		}
		
		// Controlli relativo alla DataDiStipula
		liquidaDataDiStipula();
		
		// Leggi dal Tag DatiTelematico il flag esente registrazione
		esenteRegistrazione = m_kTelematicoTag.getDatiTelematico().getDatiAtto().getEsenteRegistrazione();
		
		// Esegui i controlli sul flag esente registrazione
		valAmmessi = new Vector<String>();
		// EsenteRegistrazione is mandatory and must be "0".
		valAmmessi.add("0");
		controllaCampo(esenteRegistrazione, "EsenteRegistrazione", NO_MULTIMODULO, NO_MULTICOLONNA_PROGRESSIVO, NO_MULTIRIGO_PROGRESSIVO, valAmmessi, true);
		
	}

	
	/**
	 * Liquida il campo DataDiStipula.
	 * 
	 */
	private void liquidaDataDiStipula() {
		
		// DataStipula is expected as yyyyMMdd, e.g. "20080806". Each format failure reports a
		// single 1030 and returns, so the date-limit check runs only on a parsed date.
		String dataStipula;
		String annoStipula = null, meseStipula = null, giornoStipula = null; 
		int annoStipulaInt = 0, meseStipulaInt = 0, giornoStipulaInt = 0;
		Calendar calendarioStipula, calendarioStipulaLimite;
		
		// Recupera la DataStipula
		dataStipula = m_kTelematicoTag.getDatiTelematico().getDatiAtto().getDataStipula();
		
		// Se e' null o ha lunghezza 0
		if(dataStipula == null || dataStipula.equals("")) {
			
			// Diagnostica l'assenza del valore
			diagnosticaUnificata_new(16, "2000", "DataStipula", NO_MULTIRIGO_PROGRESSIVO, NO_MULTICOLONNA_PROGRESSIVO, NO_MULTIMODULO, "");
			
		} else {
			
			// Se la lunghezza e' errata
			if(dataStipula.length() != 8) {
				
				// Diagnostica l'errore
				diagnosticaUnificata_new(16, "1030", "DataStipula", NO_MULTIRIGO_PROGRESSIVO, NO_MULTICOLONNA_PROGRESSIVO, NO_MULTIMODULO, dataStipula);
				
				// La data e' errata
				return;
				
			}
			
			// Estrae l'anno, il mese e il giorno
			annoStipula = dataStipula.substring(0, 4);
			// The month and day are the next two-digit pairs, so "20081105" gives year 2008, month
			// 11, day 5.
			meseStipula = dataStipula.substring(4, 6);
			giornoStipula = dataStipula.substring(6, 8);
			
			// Prova a convertire le stringhe in int
			try {
				
				// A non-digit in any part raises NumberFormatException, which is reported as 1030.
				annoStipulaInt = Integer.parseInt(annoStipula);
				meseStipulaInt = Integer.parseInt(meseStipula);
				giornoStipulaInt = Integer.parseInt(giornoStipula);
				
			} catch (NumberFormatException nfe) {
				
				// Diagnostica l'errore
				diagnosticaUnificata_new(16, "1030", "DataStipula", NO_MULTIRIGO_PROGRESSIVO, NO_MULTICOLONNA_PROGRESSIVO, NO_MULTIMODULO, dataStipula);
				
				// La data e' errata
				return;
				
			}
			
			// Costruisce il Calendario Stipula e il Calendario Stipula Limite
			calendarioStipula = Calendar.getInstance();
			// clear() drops the current time of day from both calendars. The comparison is then on
			// dates alone, so a stipula on the limit day itself is accepted.
			calendarioStipula.clear();
			
			// Imposta il Calendario Stipula
			try {
				
				// Calendar months are zero-based, hence the -1.
				calendarioStipula.setLenient(false);
				calendarioStipula.set(annoStipulaInt, meseStipulaInt - 1, giornoStipulaInt);
				calendarioStipula.getTime();
				
			} catch(IllegalArgumentException iae) {
				
				// Diagnostica l'errore
				diagnosticaUnificata_new(16, "1030", "DataStipula", NO_MULTIRIGO_PROGRESSIVO, NO_MULTICOLONNA_PROGRESSIVO, NO_MULTIMODULO, dataStipula);
				
				// La data e' errata o non esiste
				return;
				
			} catch(ArrayIndexOutOfBoundsException aioobe) {
				
				// Diagnostica l'errore
				diagnosticaUnificata_new(16, "1030", "DataStipula", NO_MULTIRIGO_PROGRESSIVO, NO_MULTICOLONNA_PROGRESSIVO, NO_MULTIMODULO, dataStipula);
				
				// La data e' errata o non esiste
				return;
				
			}
			
			calendarioStipulaLimite = Calendar.getInstance();
			calendarioStipulaLimite.clear();
			// Month 7 is August in Calendar's zero-based numbering, so the limit is 6 August 2008.
			// Earlier dates give 2020, with the date shown as day / month / year, e.g. "5 / 8 /
			// 2008".
			calendarioStipulaLimite.set(2008, 7, 6);
			
			// Controlla DataStipula
			if(calendarioStipula.before(calendarioStipulaLimite)) {
				
				// Diagnostica l'errore
				diagnosticaUnificata_new(16, "2020", "DataStipula", NO_MULTIRIGO_PROGRESSIVO, NO_MULTICOLONNA_PROGRESSIVO, NO_MULTIMODULO, calendarioStipula.get(Calendar.DAY_OF_MONTH) + " / " + (calendarioStipula.get(Calendar.MONTH)+1) + " / " + calendarioStipula.get(Calendar.YEAR));
			}
			
		}
		
	}
	
	
	/**
	 * Metodo di liquidazione della sezione PAGAMENTOTELEMATICO
	 * <p>
	 * 
	 */
	private void liquidaPagamentoTelematico() {
		
		String cfConto, cfDelegato, numeroContoCorrente, codiceABI, codiceCAB, numeroCin;
		ControlloCIN controlloCIN;
		
		/* ----------------------- Eseguo i controlli sul PAGAMENTOTELEMATICO -----------------------*/
		
		// Leggi dal Tag DatiTelematico la sezione PAGAMENTOTELEMATICO
		cfConto      = m_kTelematicoTag.getDatiTelematico().getPagamentoTelematico().getCodiceFiscaleConto();
		// The account holder's fiscal code is mandatory and may be all digits.
		controlloCF_new(cfConto, "CodiceFiscaleConto", NO_MULTIMODULO, NO_MULTICOLONNA_PROGRESSIVO, NO_MULTIRIGO_PROGRESSIVO, false, true);
		
		cfDelegato = m_kTelematicoTag.getDatiTelematico().getPagamentoTelematico().getCodiceFiscaleDelegato();
		// The delegate's fiscal code is optional, but when present it must not be all digits.
		controlloCF_new(cfDelegato, "CodiceFiscaleDelegato", NO_MULTIMODULO, NO_MULTICOLONNA_PROGRESSIVO, NO_MULTIRIGO_PROGRESSIVO, true, false);
		
		numeroContoCorrente = m_kTelematicoTag.getDatiTelematico().getPagamentoTelematico().getNumeroContoCorrente();
		// NumeroContoCorrente is optional and at most 12 characters.
		controllaCampo(numeroContoCorrente, "NumeroContoCorrente", NO_MULTIMODULO, NO_MULTICOLONNA_PROGRESSIVO, NO_MULTIRIGO_PROGRESSIVO, 12, false, false, true);
		
		codiceABI = m_kTelematicoTag.getDatiTelematico().getPagamentoTelematico().getCodiceABI();
		// ABI and CAB are mandatory and must be exactly 5 characters.
		controllaCampo(codiceABI, "CodiceABI", NO_MULTIMODULO, NO_MULTICOLONNA_PROGRESSIVO, NO_MULTIRIGO_PROGRESSIVO, 5, true, true, true);
		
		codiceCAB = m_kTelematicoTag.getDatiTelematico().getPagamentoTelematico().getCodiceCAB();
		controllaCampo(codiceCAB, "CodiceCAB", NO_MULTIMODULO, NO_MULTICOLONNA_PROGRESSIVO, NO_MULTIRIGO_PROGRESSIVO, 5, true, true, true);
		
		numeroCin = m_kTelematicoTag.getDatiTelematico().getPagamentoTelematico().getNumeroCin();
		// NumeroCin is mandatory and exactly 1 character.
		controllaCampo(numeroCin, "NumeroCin", NO_MULTIMODULO, NO_MULTICOLONNA_PROGRESSIVO, NO_MULTIRIGO_PROGRESSIVO, 1, true, false, true);
		
		// The combined check runs even when the single fields have already failed their own
		// checks. Its failure is reported on NumeroCin with 2004.
		controlloCIN = new ControlloCIN();
		if(! controlloCIN.isCorrect(codiceABI, codiceCAB, numeroContoCorrente, numeroCin)) {
			diagnosticaUnificata(16, "2004", "NumeroCin");
		}
		
		
	}
	

	/**
	 * Metodo di liquidazione dei SOGGETTI.
	 * <p>
	 * 
	 */
	private void liquidaCS() {

		String idSoggetto, cfSoggetto, cfSoggettoRappresentante, qualificaRappresentante; 
		// This is the row within the current module, from 1 to 5; it wraps after the fifth
		// subject. Subjects 1-5 are module 1 and 6-10 are module 2. For example, the 12th subject
		// is reported as row 2 of module 3.
		int contaSoggetti = 0;
		int contaModuli = 1;
		Vector<String> valAmmessi;
		
		// More than 1000 subjects is reported once with 2507, but every subject is still checked.
		List<Telematico.DatiTelematico.DatiAtto.DatiSoggetto> listaSoggetti;
		
		/* ------------------------ Eseguo i controlli per ogni dato soggetto ------------------------ */
		// Recupera la lista dei soggetti
		listaSoggetti = m_kTelematicoTag.getDatiTelematico().getDatiAtto().getDatiSoggetto();
		
		// Se il numero di soggetti supera il massimo ammesso
		if(listaSoggetti.size() > 1000) {
			
			// Diagnostica l'errore
			diagnosticaUnificata(16, "2507", "");
			
		}
		
		// Lista d'appoggio idSoggetti
		List<String> listaIdSoggettiPresenti = new Vector<String>();
		
		// Lista d'appoggio CF Soggetti
		List<String> listaCFSoggettiPresenti = new Vector<String>();
		
		// Setta l'iteratore sulla lista
		Iterator<Telematico.DatiTelematico.DatiAtto.DatiSoggetto> listaSoggettiIterator = listaSoggetti.iterator();
		
		// Fin tanto che ci sono dati
		while(listaSoggettiIterator.hasNext()) {
			
			// Incrementa il contatore dei soggetti
			contaSoggetti++;
			
			// Recupera il dato soggetto
			Telematico.DatiTelematico.DatiAtto.DatiSoggetto datiSoggetto = listaSoggettiIterator.next();
			
			/* -------------------- Liquida IdSoggetti -------------------- */
			// Recupera l'IdSoggetto
			idSoggetto = datiSoggetto.getIdSoggetto();
			
			// Controlla l'idSoggetto
			liquidaIDs(idSoggetto, 'S', "IdSoggetto", contaSoggetti, NO_MULTICOLONNA_PROGRESSIVO, contaModuli, "2100", listaIdSoggettiPresenti);
			
			/* ------------------ CodiceFiscaleSoggetto ------------------- */
			
			// Recupera il Codice Fiscale del Soggetto
			cfSoggetto = datiSoggetto.getCodiceFiscaleSoggetto();
			
			// The duplicate test runs before the format check, so a repeated invalid fiscal code
			// can raise both 2511 and a format error.
			if(listaCFSoggettiPresenti.indexOf(cfSoggetto) == -1) {
				listaCFSoggettiPresenti.add(cfSoggetto);
			} else {
				// Diagnostica il codice fiscale duplicato
				diagnosticaUnificata(16, "2511", "");
			}
			
			// Controlla il codice fiscale soggetto
			controlloCF_new(cfSoggetto, "CodiceFiscaleSoggetto", contaSoggetti, NO_MULTICOLONNA_PROGRESSIVO, contaModuli, false, true);
			
			/* ---------------------- Liquida Rappresentanza ------------------------ */
			
			// Recupera il CodiceFiscaleSoggettoRappresentane
			cfSoggettoRappresentante = datiSoggetto.getSoggettoRappresentante();
			
			// Controlla il codiceFiscaleSoggettoRappresentane
			controlloCF_new(cfSoggettoRappresentante, "SoggettoRappresentante", contaSoggetti, NO_MULTICOLONNA_PROGRESSIVO, contaModuli, true, false);
			
			// Recupera la qualificaRappresentante
			qualificaRappresentante = datiSoggetto.getQualificaRappresentante();
			
			// Controlla la qualifica del rappresentante
			valAmmessi = new Vector<String>();
			// QualificaRappresentante is optional; when present it must be one of "1" to "6".
			valAmmessi.add("1");
			valAmmessi.add("2");
			valAmmessi.add("3");
			valAmmessi.add("4");
			valAmmessi.add("5");
			valAmmessi.add("6");
			controllaCampo(qualificaRappresentante, "QualificaRappresentante", contaSoggetti, NO_MULTICOLONNA_PROGRESSIVO, contaModuli, valAmmessi, false);
			
			// Liquida l'incrocio fra il codice fiscale del rappresentante e la qualifica del rappresentante
			if(cfSoggettoRappresentante != null && qualificaRappresentante == null) {
				// The representative's fiscal code and qualifica must come together. One without
				// the other gives 2509 or 2510, reported on the field that is missing.
				diagnosticaUnificata_new(16, "2509", "QualificaRappresentante", contaSoggetti, NO_MULTICOLONNA_PROGRESSIVO, contaModuli);
			}
			if(cfSoggettoRappresentante == null && qualificaRappresentante != null) {
				diagnosticaUnificata_new(16, "2510", "SoggettoRappresentante", contaSoggetti, NO_MULTICOLONNA_PROGRESSIVO, contaModuli);
			}
			
			// Ogni 5 soggetti passa al modulo successivo
			if(contaSoggetti % 5 == 0) {
				
				// Azzera il contatore dei soggetti
				contaSoggetti = 0;
				
				// Incrementa il numero di moduli
				contaModuli++;
				
			}
			
		}
		
	}
	
	
	/**
	 * Metodo di liquidazione dei NEGOZI.
	 * <p>
	 * 
	 */
	private void liquidaCN() {

		// For each negozio this checks the id and a mandatory value of at most 13 characters. It
		// also checks the code, both party lists, and that no subject is on both sides (2401 for
		// each shared id). Last come the IVA flag and the tribute code and amount of the first
		// tassazione.
		String idNegozio, valoreNegozio, codiceNegozio, esente, soggettoIva, codiceTributo, importoTributo;
		// This is the row within the current module, from 1 to 4; it wraps after the fourth
		// negozio. For example, the 9th negozio is reported as row 1 of module 3.
		int contaNegozi = 0;
		int contaModuli = 1;
		Vector<String> valAmmessi;

		List<Telematico.DatiTelematico.DatiAtto.DatiNegozio> listaNegozi;

		/* ------------------------ Eseguo i controlli per ogni dato negozio ------------------------- */
		
		// Recupera l'elenco dei Negozi
		listaNegozi = m_kTelematicoTag.getDatiTelematico().getDatiAtto().getDatiNegozio();
		
		// More than 1000 negozi is reported once with 2508; every negozio is still checked.
		if(listaNegozi.size() > 1000) {
			
			// Diagnostica l'errore
			diagnosticaUnificata(16, "2508", "");
			
		}
		
		// Lista d'appoggio
		List<String> listaIdNegoziPresenti = new Vector<String>();
		
		// Iteratore sulla lista
		Iterator<Telematico.DatiTelematico.DatiAtto.DatiNegozio> listaNegoziIterator = listaNegozi.iterator();
		
		// Fin tanto che ci sono Negozi nell'elenco
		while(listaNegoziIterator.hasNext()) {
			
			// Incrementa il progressivo
			contaNegozi++;
			
			// Recupera il Negozio
			Telematico.DatiTelematico.DatiAtto.DatiNegozio datiNegozio = listaNegoziIterator.next();
			
			/* ----------------- Liquida IdNegozi ----------------- */
			// Recupera l'IdNegozio
			idNegozio = datiNegozio.getIdNegozio();
			
			// Controlla l'IdNegozio
			liquidaIDs(idNegozio, 'N', "IdNegozio", contaNegozi, NO_MULTICOLONNA_PROGRESSIVO, contaModuli, "2200", listaIdNegoziPresenti);
			
			/* ----------------- ValoreNegozio ----------------- */
			valoreNegozio = datiNegozio.getValoreNegozio();
			
			// Controlla ValoreNegozio
			controllaCampo(valoreNegozio, "ValoreNegozio", contaNegozi, NO_MULTICOLONNA_PROGRESSIVO, contaModuli, 13, false, true, true);
			
			/* ----------------- CodiceNegozio ----------------- */
			codiceNegozio = datiNegozio.getCodiceNegozio();
			
			// Controlla il codice negozio
			valAmmessi = new Vector<String>();
			// CodiceNegozio is mandatory and must be "1114".
			valAmmessi.add("1114");
			controllaCampo(codiceNegozio, "CodiceNegozio", contaNegozi, NO_MULTICOLONNA_PROGRESSIVO, contaModuli, valAmmessi, true);
			
			
			// Both party lists must be non-empty. They share code 2400, so a negozio with neither
			// side raises 2400 twice.
			if(datiNegozio.getIdSoggettoAventeCausa().size() == 0) {
				
				// Diagnostica l'errore
				diagnosticaUnificata(16, "2400", "");
				
			}
			
			if(datiNegozio.getIdSoggettoDanteCausa().size() == 0) {
				
				// Diagnostica l'errore
				diagnosticaUnificata(16, "2400", "");
				
			}
			
			// Controlla che i Dante Causa non abbiano un identificativo presente tra gli AventeCausa
			List<String> listaRuoliDantiCausa = new Vector<String>();
			
			// Recupera la lista di IdSoggetto DanteCausa
			List<Object> dantiCausa = datiNegozio.getIdSoggettoDanteCausa();
			
			// Recupera l'iteratore
			Iterator<Object> dantiCausaIterator = dantiCausa.iterator();
			
			// Fin tanto che ci sono DanteCausa
			while(dantiCausaIterator.hasNext()) {
				
				// Recupera il DanteCausa
				Telematico.DatiTelematico.DatiAtto.DatiSoggetto ds = (Telematico.DatiTelematico.DatiAtto.DatiSoggetto)dantiCausaIterator.next();
				
				// Inserisce il suo identificativo nella lista
				listaRuoliDantiCausa.add(ds.getIdSoggetto());
				
			}
			
			// Recupera la lista di IdSoggetto AventeCausa
			List<Object> aventiCausa = datiNegozio.getIdSoggettoAventeCausa();
			
			// Recupera l'iteratore
			Iterator<Object> aventiCausaIterator = aventiCausa.iterator();
			
			// Fin tanto che ci sono AventiCausa
			while(aventiCausaIterator.hasNext()) {
				
				// Recupera l'AventeCausa
				Telematico.DatiTelematico.DatiAtto.DatiSoggetto ds = (Telematico.DatiTelematico.DatiAtto.DatiSoggetto)aventiCausaIterator.next();
				
				// Se l'id e' presente anche fra i DanteCausa
				if(listaRuoliDantiCausa.indexOf(ds.getIdSoggetto()) != -1) {
					
					// Diagnostica l'errore
					diagnosticaUnificata(16, "2401", "");
					
				}
				
			}
			
			// Recupera se il negozio giuridico e' esente o meno
			esente = datiNegozio.getInfoTassazione().getEsente();
			
			// Recupera il flag soggetto IVA
			soggettoIva = datiNegozio.getInfoTassazione().getSoggettoIVA();
			
			// Controlla i dati iva
			valAmmessi = new Vector<String>();
			// SoggettoIVA is mandatory and accepts only "0". InfoTassazione and its Esente value
			// must be present.
			valAmmessi.add("0");
			controllaCampo(soggettoIva, "SoggettoIVA", contaNegozi, NO_MULTICOLONNA_PROGRESSIVO, contaModuli, valAmmessi, true);
			
			// Recupera il codice tributo
			codiceTributo = datiNegozio.getTassazione().get(0).getCodiceTributo();
			
			// Controlla il codice tributo
			valAmmessi = new Vector<String>();
			// Only the first Tassazione entry is read, so the list must hold at least one. Its
			// CodiceTributo must be "9814".
			valAmmessi.add("9814");
			controllaCampo(codiceTributo, "CodiceTributo", contaNegozi, NO_MULTICOLONNA_PROGRESSIVO, contaModuli, valAmmessi, true);
			
			// Recupera l'importo tributo
			importoTributo = datiNegozio.getTassazione().get(0).getImporto();
			
			// Controlla l'importo tributo
			valAmmessi = new Vector<String>();
			// Se il negozio non e' esente
			if(esente.equals("0")) {
				// L'importo tributo deve essere pari al valoreImpostaRegistro
				long valoreImpostaRegistro = 20000;
				// The amount is compared as text, so it must match exactly: "20000" when Esente is
				// "0", and "0" otherwise. A value like "020000" is rejected.
				String szValoreImpostaRegistro = String.valueOf(valoreImpostaRegistro);
				valAmmessi.add(szValoreImpostaRegistro);
			} else {
				// L'importo tributo deve essere zero
				valAmmessi.add("0");
			}
			// This is reported under "Importo" with the negozio's row, e.g. row 1 maps to
			// "CN001013".
			controllaCampo(importoTributo, "Importo", contaNegozi, NO_MULTICOLONNA_PROGRESSIVO, contaModuli, valAmmessi, true);
			
			// Ogni 4 negozi passa al modulo successivo
			if(contaNegozi % 4 == 0) {
				
				// Azzera il progressivo dei negozi
				contaNegozi = 0;
				
				// Incrementa il numero di moduli
				contaModuli++;
				
			}
			
		}
		
	}
	
	
	/**
	 * Metodo di liquidazione del formato IDs.
	 * 
	 * @param id
	 * @param letteraId
	 * @param identificativoTag
	 * @param progressivoRigo
	 * @param progressivoColonna
	 * @param modulo
	 * @param codiceErrore
	 * @param listaIdPresenti
	 *
	 */
	private void liquidaIDs(String id, char letteraId, String identificativoTag, int progressivoRigo, int progressivoColonna, int modulo, String codiceErrore, List<String> listaIdPresenti) {
		
		// Controlla gli identificativi
		if(id.equals("")) {
			// The id must be non-null. A valid id is 7 characters, the expected letter followed by
			// 6 digits, e.g. "S000001" or "N000012". A wrong length gives 2003 with the value
			// minus its first character, so "S12" is shown as "12".
			diagnosticaUnificata_new(16, "2000", identificativoTag, progressivoRigo, progressivoColonna, modulo, "");
		} else if(id.length() == 7) {
			
			// Verifica che il primo carattere sia la lettera attesa e il resto sia numerico
			if(id.charAt(0) != letteraId) {
				diagnosticaUnificata_new(16, "1030", identificativoTag, progressivoRigo, progressivoColonna, modulo, id);
			} else if(! Util.isNumericoAssoluto(id.substring(1))) {
				diagnosticaUnificata_new(16, "1030", identificativoTag, progressivoRigo, progressivoColonna, modulo, id);
			}
			
			// The duplicate test runs even when the format check failed, so a malformed repeated
			// id gets both errors. The duplicate error uses codiceErrore (2100 for subjects, 2200
			// for negozi) and shows the id without its letter, e.g. "000001".
			if(listaIdPresenti.indexOf(id) == -1) {
				listaIdPresenti.add(id);
			} else {
				diagnosticaUnificata_new(16, codiceErrore, identificativoTag, progressivoRigo, progressivoColonna, modulo, id.substring(1));
			}
			
		} else {
			
			// Diagnostica l'errore relativo alla lunghezza
			diagnosticaUnificata_new(16, "2003", identificativoTag, progressivoRigo, progressivoColonna, modulo, id.substring(1));
			
		}
		
	}
	
	
	/**
	 * Metodo di liquidazione del Bollo
	 * <p>
	 * 
	 */
	
	private void liquidaBollo() {
		
		String esente, importo;
		Vector<String> valAmmessi;
		
		// Recupera il valore Esente
		esente = m_kTelematicoTag.getDatiTelematico().getDatiAtto().getBollo().getEsente();
		
		// Recupera l'importo del bollo
		importo = m_kTelematicoTag.getDatiTelematico().getDatiAtto().getBollo().getImporto();
		
		// Effettua il controllo sul valore dell'importo
		valAmmessi = new Vector<String>();
		
		// Se il bollo non e' esente
		if(esente.equals("0")) {
			// When Esente is "0" the stamp amount must be exactly "1500"; otherwise it must be
			// "0". Esente must be present.
			valAmmessi = new Vector<String>();
			valAmmessi.add("1500");
		} else {
			valAmmessi = new Vector<String>();
			valAmmessi.add("0");
		}
		
		// Row -1 keeps the lookup key as plain "Importo", which has no entry in the field map.
		controllaCampo(importo, "Importo", NO_MULTIRIGO_PROGRESSIVO, NO_MULTICOLONNA_PROGRESSIVO, NO_MULTIMODULO, valAmmessi, true);
		
	}
	
	
	/**
	 * Metodo di liquidazione delle Sanzioni e degli Interessi.
	 * <p>
	 * 
	 */
	private void liquidaSanzioniEInteressi() {
		
		CalcoloImpostaSanzioneInteressi calcoloImpostaSanzioniInteressi;
		String sanzioniDichiarate, interessiDichiarati;
		long lSanzioneDichiarata, lInteressiDichiarati;
		long lSanzioneCalcolata, lInteressiCalcolati;
		
		// The declared amounts are compared only when isSanzionabile holds for this telematico.
		calcoloImpostaSanzioniInteressi  = CalcoloImpostaSanzioneInteressi.getInstance();
		
		// Recupera le sanzioni dichiarate
		sanzioniDichiarate = m_kTelematicoTag.getDatiTelematico().getDatiAtto().getSanzioni();
		
		// Recupera gli interessi dichiarati
		interessiDichiarati = m_kTelematicoTag.getDatiTelematico().getDatiAtto().getInteressi();
		
		// Se deve essere effettuato questo controllo
		if(calcoloImpostaSanzioniInteressi.isSanzionabile(m_kTelematicoTag)) {
			
			// Controlla la sanzione
			lSanzioneDichiarata = 0;
			// An absent declared value counts as 0, and a present one must parse as a long. Only
			// declaring less than the computed cents is reported (2514, 2515); declaring more
			// passes.
			if(sanzioniDichiarate != null) {
				try {
					lSanzioneDichiarata = Long.parseLong(sanzioniDichiarate);
				} catch (NumberFormatException nfe) {
					diagnosticaUnificata_new(16, "2001", "Sanzioni", NO_MULTIRIGO_PROGRESSIVO, NO_MULTICOLONNA_PROGRESSIVO, NO_MULTIMODULO, sanzioniDichiarate);
				}
			}
			
			// Controlla l'interesse
			lInteressiDichiarati = 0;
			if(interessiDichiarati != null) {
				try {
					lInteressiDichiarati = Long.parseLong(interessiDichiarati);
				} catch (NumberFormatException nfe) {
					diagnosticaUnificata_new(16, "2001", "Interessi", NO_MULTIRIGO_PROGRESSIVO, NO_MULTICOLONNA_PROGRESSIVO, NO_MULTIMODULO, interessiDichiarati);
				}
			}
			
			// Calcola la sanzione
			lSanzioneCalcolata = calcoloImpostaSanzioniInteressi.calcolaSanzioniInCentesimi(m_kTelematicoTag);
			
			// Calcola gli interessi
			lInteressiCalcolati = calcoloImpostaSanzioniInteressi.calcolaInteressiInCentesimi(m_kTelematicoTag);
			
			// Se la sanzione dichiarata e' minore della sanzione calcolata
			if(lSanzioneDichiarata < lSanzioneCalcolata) {
				
				// Diagnostica l'errore
				diagnosticaUnificata(16, "2514", "");
				
			}
			
			// Se l'interesse dichiarato e' minore dell'interesse calcolato
			if(lInteressiDichiarati < lInteressiCalcolati) {
				
				// Diagnostica l'errore
				diagnosticaUnificata(16, "2515", "");
				
			}
			
		}
		
	}
	
	
	/**
	 * Metodo di liquidazione degli Allegati al Modello 
	 * <p>
	 * 
	 */
	private void liquidaAllegati() {
		
		String formatoAtto, formatoMarcaTemporale;
		
		// Recupera l'ATTO
		DocumentoType documentoAtto = m_kTelematicoTag.getDatiTelematico().getDatiAtto().getAtto().getDocumento();
		
		// Controlla il formato dell'ATTO
		formatoAtto = documentoAtto.getFormato();
			
		// The format must match exactly in lower case, so "PDF" gives 2500.
		if(!formatoAtto.equals("pdf")) {
			diagnosticaUnificata(16, "2500", "");
		}
		
		// Controlla il contenuto del campo value
		if(documentoAtto.getValue() == null) {
			// Missing content gets a different code per mode: 2503 in diagnosis and 2505 in
			// liquidation. A value that is only whitespace is rejected with 2512 only in diagnosis
			// mode.
			String codErrore = "2505";
			if(m_kDiag != null) codErrore = "2503"; 
			diagnosticaUnificata(16, codErrore, "");
		} else if(m_kDiag != null && documentoAtto.getValue().trim().length() == 0) {
			diagnosticaUnificata(16, "2512", "Atto");
		}
			
		// Recupera la MarcaTemporaleAtto
		MarcaTemporaleType marcaTemporaleAtto = m_kTelematicoTag.getDatiTelematico().getDatiAtto().getAtto().getMarcaTemporale();
		
		// Controlla il formato della marca temporale
		formatoMarcaTemporale = marcaTemporaleAtto.getFormato();
			
		// The time stamp format must be exactly "tsr". Both Atto and its MarcaTemporale must be
		// present.
		if(!formatoMarcaTemporale.equals("tsr")) {
			diagnosticaUnificata(16, "2501", "");
		}
		
		// Controlla il contenuto del campo value
		if(marcaTemporaleAtto.getValue() == null) {
			// Missing content gives 2504 in diagnosis and 2506 in liquidation. A whitespace-only
			// value gives 2513, also reported under "Atto", only in diagnosis mode.
			String codErrore = "2506";
			if(m_kDiag != null) codErrore = "2504"; 
			diagnosticaUnificata(16, codErrore, "");
		} else if(m_kDiag != null && marcaTemporaleAtto.getValue().trim().length() == 0) {
			diagnosticaUnificata(16, "2513", "Atto");
		}
		
		// Recupera i dati relativi alla procura speciale
		Telematico.DatiTelematico.DatiAtto.ProcuraSpeciale procuraSpeciale = m_kTelematicoTag.getDatiTelematico().getDatiAtto().getProcuraSpeciale();
		
		// Se la procura speciale esiste
		if(procuraSpeciale != null) {
			
			// Recupera l'allegato
			DocumentoType documentoProcura = procuraSpeciale.getDocumento();
			
			// Se l'allegato esiste
			if(documentoProcura != null) {
				
				// Controlla il formato
				formatoAtto = documentoProcura.getFormato();
					
				// The procura speciale and its document are optional. Only the format is checked,
				// not the content.
				if(!formatoAtto.equals("pdf")) {
					diagnosticaUnificata(16, "2502", "");
				}
				
			}
			
		}
		
	}
	
	
	/*  --------------------------------------------------------------------------- */
	/*                   Metodi comuni ai diversi modelli di versamento.             */
	/*  --------------------------------------------------------------------------- */
    
	/**
	 * Verifica se il parametro e' presente nel vettore.
	 * <p>
	 * 
	 * @param valori vettore contenenti stringhe costanti
	 * @param valore parametro da cercare nel vettore valori
	 * 
	 * @return true se il valore e' presente
	 * 
	 */
	private boolean isContainedArray(String[] valori, String valore) {
		// Cicla per cercare il valore
		for(int i = 0; i < valori.length; i++) {
			// Se lo trova restituisce true
			if(valore.equals(valori[i])) {
				// valore must be non-null; the array is scanned linearly.
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Liquidazione di un codice fiscale.
	 * <p> 
	 *  
	 * @param valoreCF
	 * @param identificativoTag
	 * @param progressivoRigo
	 * @param progressivoColonna 
	 * @param modulo
	 * @param soloAlfanumerico vero se il CF non puo' essere solo numerico
	 * @param isObbligatorio
	 * 
	 */
	private void controlloCF_new(String valoreCF, String identificativoTag, int progressivoRigo, int progressivoColonna, int modulo, boolean soloAlfanumerico, boolean isObbligatorio) {
		
		// Se il campo non esiste
		if(valoreCF == null) {
			
			// Se deve esistere
			if(isObbligatorio) {
				
				// Diagnostica l'errore
				diagnosticaUnificata_new(16, "2000", identificativoTag, progressivoRigo, progressivoColonna, modulo, "");
				
			}
			
			// Ritorna
			return;
			
		}
		
		// Se e' obbligatorio e ha lunghezza zero
		if(isObbligatorio && valoreCF.equals("")) {
			
			// Diagnostica l'assenza del CF
			diagnosticaUnificata_new(16, "2000", identificativoTag, progressivoRigo, progressivoColonna, modulo, "");
			
		} else {
			
			// Se deve essere solo alfanumerico e il codice fiscale e' numerico
			if(soloAlfanumerico && Util.isNumericoAssoluto(valoreCF)) {
				
				// Diagnostica l'errore
				diagnosticaUnificata_new(16, "2010", identificativoTag, progressivoRigo, progressivoColonna, modulo, "");
				
			} else {
				
				// Se non e' un codice fiscale corretto
				if( !Util.controlloCF(valoreCF) ) {
					
					// Diagnostica l'errore
					diagnosticaUnificata_new(16, "1013", identificativoTag, progressivoRigo, progressivoColonna, modulo, valoreCF);
					
				}
				
			}
			
		}
		
	}
	
	/**
	 * Controlli su di un campo del modello.
	 * <p>
	 * 
	 * @param valoreCampo
	 * @param identificativoTag
	 * @param progressivoRigo
	 * @param progressivoColonna
	 * @param modulo 
	 * @param lunghezza
	 * @param lunghezzaFissa
	 * @param soloNumerico
	 * @param isObbligatorio
	 * 
	 */
	private void controllaCampo(String valoreCampo, String identificativoTag, int progressivoRigo, int progressivoColonna, int modulo, int lunghezza, boolean lunghezzaFissa, boolean soloNumerico, boolean isObbligatorio) {
		
		// Se il campo non esiste
		if(valoreCampo == null) {
			
			// Se e' obbligatorio
			if(isObbligatorio) {
				
				// Diagnostica l'errore di assenza
				diagnosticaUnificata_new(16, "2000", identificativoTag, progressivoRigo, progressivoColonna, modulo, "");
				
			}
			
			// Ritorna
			return;
			
		}
		
		// Se e' obbligatorio e ha lunghezza zero
		if(isObbligatorio && valoreCampo.equals("")) {
			
			// Diagnostica l'assenza
			diagnosticaUnificata_new(16, "2000", identificativoTag, progressivoRigo, progressivoColonna, modulo, "");
			
		} else if(lunghezzaFissa && valoreCampo.length() != lunghezza) {
			
			// With lunghezzaFissa the length must equal lunghezza exactly; otherwise lunghezza is
			// a maximum. A null value skips all checks, giving 2000 only when the field is
			// mandatory. An empty mandatory value gives only 2000, a wrong length only 2003.
			diagnosticaUnificata_new(16, "2003", identificativoTag, progressivoRigo, progressivoColonna, modulo, valoreCampo);
			
		} else if( !lunghezzaFissa && valoreCampo.length() > lunghezza) {
			
			diagnosticaUnificata_new(16, "2003", identificativoTag, progressivoRigo, progressivoColonna, modulo, valoreCampo);
			
		} else if(soloNumerico && !valoreCampo.equals("") && !Util.isNumericoAssoluto(valoreCampo)) {
			
			diagnosticaUnificata_new(16, "2001", identificativoTag, progressivoRigo, progressivoColonna, modulo, valoreCampo);
			
		}
		
	}
	
	/**
	 * Controlli su di un campo del modello.
	 * <p>
	 * 
	 * @param valoreCampo
	 * @param identificativoTag
	 * @param progressivoRigo
	 * @param progressivoColonna
	 * @param modulo 
	 * @param valoriAmmessi
	 * @param isObbligatorio
	 * 
	 */
	private void controllaCampo(String valoreCampo, String identificativoTag, int progressivoRigo, int progressivoColonna, int modulo, Vector<String> valoriAmmessi, boolean isObbligatorio) {
		
		// Se il campo non esiste ritorna
		if(valoreCampo == null) {
			
			// Diagnostica l'assenza
			if(isObbligatorio) {
				// A missing mandatory value gives 2000, and a missing optional value passes.
				// Either way nothing else is checked.
				diagnosticaUnificata_new(16, "2000", identificativoTag, progressivoRigo, progressivoColonna, modulo, "");
			}
			return;
			
		}
		
		// An empty mandatory value gives only 2000. An empty optional value is still matched
		// against the allowed list.
		if(isObbligatorio && valoreCampo.equals("")) {
			
			// Diagnostica il campo vuoto
			diagnosticaUnificata_new(16, "2000", identificativoTag, progressivoRigo, progressivoColonna, modulo, "");
			
		} else if(valoriAmmessi.indexOf(valoreCampo) == -1) {
			
			// Matching is exact and case-sensitive. When there is a single allowed value, it is
			// also passed as the expected value. For example, CodiceFornitura "CQS01" is reported
			// together with "CQS00".
			if(valoriAmmessi.size() == 1) {
				
				diagnosticaUnificata_new(16, "2004", identificativoTag, progressivoRigo, progressivoColonna, modulo, valoreCampo, valoriAmmessi.get(0));
				
			} else {
				
				diagnosticaUnificata_new(16, "2004", identificativoTag, progressivoRigo, progressivoColonna, modulo, valoreCampo);
				
			}
			
		}
		
	}
	
	/* ------------------------------------------------------- */
	/*                    Diagnostica Unificata                */
	/* ------------------------------------------------------- */
	
	/**
	 * Diagnostica l'errore in base al tipo utilizzo dell'applicazione.
	 * <p>
	 * 
	 * @param rc
	 * @param codiceErrore
	 * @param nomeCampo 
	 */
	private void diagnosticaUnificata(int rc, String codiceErrore, String nomeCampo) {
		
		// Diagnostica l'errore
		diagnosticaUnificata_new(rc, codiceErrore, nomeCampo, NO_MULTIRIGO_PROGRESSIVO, NO_MULTICOLONNA_PROGRESSIVO, NO_MULTIMODULO);
		
	}
	
	/**
	 * Diagnostica l'errore in base al tipo utilizzo dell'applicazione.
	 * <p>
	 * 
	 * @param rc
	 * @param codiceErrore
	 * @param nomeCampo
	 * @param progressivoRigo 
	 * @param progressivoColonna 
	 * @param modulo 
	 */
	private void diagnosticaUnificata_new(int rc, String codiceErrore, String nomeCampo, int progressivoRigo, int progressivoColonna, int modulo) {
		
		// The output path depends on m_kDiag. In diagnosis mode an ErrorLiquidation is appended to
		// m_kErrorDocument and the document is added to m_kDiag. In liquidation mode the field
		// name is turned into a field code and the error is raised through DIA.
		String codiceCampo;
		
		// Se bisogna scrivere la diagnostica
		if(m_kDiag != null) {
			
			// Scrive l'errore
			scriviDiagn(m_kErrorDocument, rc, nomeCampo, codiceErrore2Msg(codiceErrore));
			
			// Aggiunge il documento alla diagnostica
			m_kDiag.add(m_kErrorDocument);
			
		} else {
			
			/* ---------------- Liquida l'errore per il BloccanteProgressivo ---------------- */
			codiceCampo = nomeCampoToCodiceUnicoStyle_new(nomeCampo, progressivoRigo, progressivoColonna, modulo);
			
			// When the name has no mapping, the error is still raised, with an empty field code.
			// This includes the empty nomeCampo used by many cross-checks.
			if(codiceCampo != null) {
				
				// A 16-character code is passed to DIA unchanged, such as the Sanzioni code
				// "PP00800100000001". Shorter codes like "XXB2" go through restituisciCodiceCampo
				// first.
				if(codiceCampo.length() == 16) {
					
					// Diagnostica l'errore
					DIA(rc, codiceErrore, codiceCampo, "");
					
				} else {
					
					// Diagnostica l'errore
					DIA(rc, codiceErrore, restituisciCodiceCampo(codiceCampo), "");
					
				}
				
			} else {
				
				// Diagnostica l'errore
				DIA(rc, codiceErrore, "", "");
				
			}
			
		}
		
	}
	
	/**
	 * Diagnostica l'errore in base al tipo utilizzo dell'applicazione.
	 * <p>
	 * 
	 * @param rc
	 * @param codiceErrore
	 * @param nomeCampo
	 * @param progressivoColonna 
	 * @param progressivoRigo 
	 * @param modulo 
	 * @param valoreDichiarato
	 */
	private void diagnosticaUnificata_new(int rc, String codiceErrore, String nomeCampo, int progressivoRigo, int progressivoColonna, int modulo, String valoreDichiarato) {
		
		String codiceCampo;
		
		// Se bisogna scrivere la diagnostica
		if(m_kDiag != null) {
			
			// Scrive l'errore
			scriviDiagn(m_kErrorDocument, rc, nomeCampo, codiceErrore2Msg(codiceErrore), valoreDichiarato);
			
			// Aggiunge il documento alla diagnostica
			m_kDiag.add(m_kErrorDocument);
			
		} else {
			
			/* ---------------- Liquida l'errore per il Bloccante ---------------- */
			codiceCampo = nomeCampoToCodiceUnicoStyle_new(nomeCampo, progressivoRigo, progressivoColonna, modulo);
			
			// When the name has no mapping, the error is raised with an empty field code and the
			// declared value is not passed on.
			if(codiceCampo != null) {
				
				if(codiceCampo.length() == 16) {
					
					// Diagnostica l'errore
					DIA(rc, codiceErrore, codiceCampo, valoreDichiarato);
					
				} else {
					
					// Diagnostica l'errore
					DIA(rc, codiceErrore, restituisciCodiceCampo(codiceCampo), valoreDichiarato);
					
				}
				
			} else {
				
				// Diagnostica l'errore
				DIA(rc, codiceErrore, "", "");
				
			}
			
		}
		
	}
	
	/**
	 * Diagnostica l'errore in base al tipo utilizzo dell'applicazione.
	 * <p>
	 * 
	 * @param rc
	 * @param codiceErrore
	 * @param nomeCampo
	 * @param progressivoRigo 
	 * @param progressivoColonna 
	 * @param modulo 
	 * @param valoreDichiarato
	 * @param valoreCalcolato
	 */
	private void diagnosticaUnificata_new(int rc, String codiceErrore, String nomeCampo, int progressivoRigo, int progressivoColonna, int modulo, String valoreDichiarato, String valoreCalcolato) {
		
		String codiceCampo;
		
		// Se bisogna scrivere la diagnostica
		if(m_kDiag != null) {
			
			// Scrive l'errore
			scriviDiagn(m_kErrorDocument, rc, nomeCampo, codiceErrore2Msg(codiceErrore), valoreCalcolato, valoreDichiarato);
			
			// Aggiunge il documento alla diagnostica
			m_kDiag.add(m_kErrorDocument);
			
		} else {
			
			/* ---------------- Liquida l'errore per il Bloccante ---------------- */
			codiceCampo = nomeCampoToCodiceUnicoStyle_new(nomeCampo, progressivoRigo, progressivoColonna, modulo);
			
			if(codiceCampo != null) {
				
				if(codiceCampo.length() == 16) {
					
					// Diagnostica l'errore
					DIA(rc, codiceErrore, codiceCampo, valoreDichiarato, valoreCalcolato);
					
				} else {
					
					// Diagnostica l'errore
					DIA(rc, codiceErrore, restituisciCodiceCampo(codiceCampo), valoreDichiarato, valoreCalcolato);
					
				}
				
			} else {
				
				// Diagnostica l'errore
				DIA(rc, codiceErrore, "", "", "");
				
			}
			
		}
		
	}
	
	/**
	 * Transforma il Codice dell'errore nel sua descrizione relativa al modello.
	 * <p>
	 * 
	 * @param codiceErrore
	 * 
	 * @return msg
	 * 
	 */
	private String codiceErrore2Msg(String codiceErrore) {

		// Recupera la descrizione dell'errore
		String msg = BaseTelem.getInstance().getDescrizione(codiceErrore);
		
		// Restituisce la descrizione
		return msg;
		
	}
	
	/**
	 * Transforma il Nome del Campo nel sue codice univoco.
	 * <p>
	 * 
	 * @param nomeCampo
	 * @param progressivoRigo
	 * @param progressivoColonna
	 * @param modulo 
	 * 
	 * @return codiceCampo
	 * 
	 */
	private String nomeCampoToCodiceUnicoStyle_new(String nomeCampo, int progressivoRigo, int progressivoColonna, int modulo) {
		
		// The map is filled on the first lookup and kept for the life of this instance. Soggetti
		// keys exist for rows 1 to 5 and negozi keys for rows 1 to 4. This is why liquidaCS wraps
		// its row counter after 5 and liquidaCN after 4.
		String codiceCampo;
		
		// Se non e' stata riempita la mappa
		if(m_kMappaCampoCodiceUnico == null) {
			
			// Riempie la mappa con tutti i valori
			m_kMappaCampoCodiceUnico = new Hashtable<String, String>();
			
			/* ----------------- Dati Anagrafici ---------------- */
			m_kMappaCampoCodiceUnico.put("CodiceFiscaleRichiedente", "XXB2");
			m_kMappaCampoCodiceUnico.put("TipoRichiedente", "XXB4");
			m_kMappaCampoCodiceUnico.put("CodUfficioEntrate", "XXB8");
			m_kMappaCampoCodiceUnico.put("DataStipula", "XXB14");
			// These three entries already hold 16-character codes, so they reach DIA without
			// conversion.
			m_kMappaCampoCodiceUnico.put("Sanzioni", "PP00800100000001");
			m_kMappaCampoCodiceUnico.put("Interessi", "PP00900100000001");
			m_kMappaCampoCodiceUnico.put("EventiEccezionali", "PP01000100000001");
			
			/* ------------------------------------------------- */
			/*                PagamentoTelematico                */
			/* ------------------------------------------------- */
			m_kMappaCampoCodiceUnico.put("CodiceFiscaleConto", "XXB15");
			m_kMappaCampoCodiceUnico.put("CodiceFiscaleDelegato", "XXB16");
			m_kMappaCampoCodiceUnico.put("CodiceABI", "XXB17");
			m_kMappaCampoCodiceUnico.put("CodiceCAB", "XXB18");
			m_kMappaCampoCodiceUnico.put("NumeroContoCorrente", "XXB19");
			m_kMappaCampoCodiceUnico.put("NumeroCin", "XXB20");
			
			/* ------------------------------------------------- */
			/*                     SOGGETTI                      */
			/* ------------------------------------------------- */
			m_kMappaCampoCodiceUnico.put("IdSoggetto1", "CS001001");
			m_kMappaCampoCodiceUnico.put("CodiceFiscaleSoggetto1", "CS001002");
			m_kMappaCampoCodiceUnico.put("SoggettoRappresentante1", "CS001003");
			m_kMappaCampoCodiceUnico.put("QualificaRappresentante1", "CS001004");
			
			m_kMappaCampoCodiceUnico.put("IdSoggetto2", "CS002001");
			m_kMappaCampoCodiceUnico.put("CodiceFiscaleSoggetto2", "CS002002");
			m_kMappaCampoCodiceUnico.put("SoggettoRappresentante2", "CS002003");
			m_kMappaCampoCodiceUnico.put("QualificaRappresentante2", "CS002004");
			
			m_kMappaCampoCodiceUnico.put("IdSoggetto3", "CS003001");
			m_kMappaCampoCodiceUnico.put("CodiceFiscaleSoggetto3", "CS003002");
			m_kMappaCampoCodiceUnico.put("SoggettoRappresentante3", "CS003003");
			m_kMappaCampoCodiceUnico.put("QualificaRappresentante3", "CS003004");
			
			m_kMappaCampoCodiceUnico.put("IdSoggetto4", "CS004001");
			m_kMappaCampoCodiceUnico.put("CodiceFiscaleSoggetto4", "CS004002");
			m_kMappaCampoCodiceUnico.put("SoggettoRappresentante4", "CS004003");
			m_kMappaCampoCodiceUnico.put("QualificaRappresentante4", "CS004004");
			
			m_kMappaCampoCodiceUnico.put("IdSoggetto5", "CS005001");
			m_kMappaCampoCodiceUnico.put("CodiceFiscaleSoggetto5", "CS005002");
			m_kMappaCampoCodiceUnico.put("SoggettoRappresentante5", "CS005003");
			m_kMappaCampoCodiceUnico.put("QualificaRappresentante5", "CS005004");
			
			/* ------------------------------------------------- */
			/*                      NEGOZI                       */
			/* ------------------------------------------------- */
			m_kMappaCampoCodiceUnico.put("IdNegozio1", "CN001001");
			m_kMappaCampoCodiceUnico.put("CodiceNegozio1", "CN001002");
			m_kMappaCampoCodiceUnico.put("ValoreNegozio1", "CN001003");
			m_kMappaCampoCodiceUnico.put("IdSoggettoDanteCausa1_1", "CN001004");
			m_kMappaCampoCodiceUnico.put("IdSoggettoDanteCausa1_2", "CN001005");
			m_kMappaCampoCodiceUnico.put("IdSoggettoDanteCausa1_3", "CN001006");
			m_kMappaCampoCodiceUnico.put("IdSoggettoDanteCausa1_4", "CN001007");
			m_kMappaCampoCodiceUnico.put("IdSoggettoAventeCausa1_1", "CN001008");
			m_kMappaCampoCodiceUnico.put("IdSoggettoAventeCausa1_2", "CN001009");
			m_kMappaCampoCodiceUnico.put("IdSoggettoAventeCausa1_3", "CN001010");
			m_kMappaCampoCodiceUnico.put("IdSoggettoAventeCausa1_4", "CN001011");
			m_kMappaCampoCodiceUnico.put("CodiceTributo1", "CN001012");
			m_kMappaCampoCodiceUnico.put("Importo1", "CN001013");
			m_kMappaCampoCodiceUnico.put("SoggettoIVA1", "CN001014");
			m_kMappaCampoCodiceUnico.put("Esente1", "CN001015");
			m_kMappaCampoCodiceUnico.put("EffettiSospesi1", "CN001016");
			
			m_kMappaCampoCodiceUnico.put("IdNegozio2", "CN002001");
			m_kMappaCampoCodiceUnico.put("CodiceNegozio2", "CN002002");
			m_kMappaCampoCodiceUnico.put("ValoreNegozio2", "CN002003");
			m_kMappaCampoCodiceUnico.put("IdSoggettoDanteCausa2_1", "CN002004");
			m_kMappaCampoCodiceUnico.put("IdSoggettoDanteCausa2_2", "CN002005");
			m_kMappaCampoCodiceUnico.put("IdSoggettoDanteCausa2_3", "CN002006");
			m_kMappaCampoCodiceUnico.put("IdSoggettoDanteCausa2_4", "CN002007");
			m_kMappaCampoCodiceUnico.put("IdSoggettoAventeCausa2_1", "CN002008");
			m_kMappaCampoCodiceUnico.put("IdSoggettoAventeCausa2_2", "CN002009");
			m_kMappaCampoCodiceUnico.put("IdSoggettoAventeCausa2_3", "CN002010");
			m_kMappaCampoCodiceUnico.put("IdSoggettoAventeCausa2_4", "CN002011");
			m_kMappaCampoCodiceUnico.put("CodiceTributo2", "CN002012");
			m_kMappaCampoCodiceUnico.put("Importo2", "CN002013");
			m_kMappaCampoCodiceUnico.put("SoggettoIVA2", "CN002014");
			m_kMappaCampoCodiceUnico.put("Esente2", "CN002015");
			m_kMappaCampoCodiceUnico.put("EffettiSospesi2", "CN002016");
			
			m_kMappaCampoCodiceUnico.put("IdNegozio3", "CN003001");
			m_kMappaCampoCodiceUnico.put("CodiceNegozio3", "CN003002");
			m_kMappaCampoCodiceUnico.put("ValoreNegozio3", "CN003003");
			m_kMappaCampoCodiceUnico.put("IdSoggettoDanteCausa3_1", "CN003004");
			m_kMappaCampoCodiceUnico.put("IdSoggettoDanteCausa3_2", "CN003005");
			m_kMappaCampoCodiceUnico.put("IdSoggettoDanteCausa3_3", "CN003006");
			m_kMappaCampoCodiceUnico.put("IdSoggettoDanteCausa3_4", "CN003007");
			m_kMappaCampoCodiceUnico.put("IdSoggettoAventeCausa3_1", "CN003008");
			m_kMappaCampoCodiceUnico.put("IdSoggettoAventeCausa3_2", "CN003009");
			m_kMappaCampoCodiceUnico.put("IdSoggettoAventeCausa3_3", "CN003010");
			m_kMappaCampoCodiceUnico.put("IdSoggettoAventeCausa3_4", "CN003011");
			m_kMappaCampoCodiceUnico.put("CodiceTributo3", "CN003012");
			m_kMappaCampoCodiceUnico.put("Importo3", "CN003013");
			m_kMappaCampoCodiceUnico.put("SoggettoIVA3", "CN003014");
			m_kMappaCampoCodiceUnico.put("Esente3", "CN003015");
			m_kMappaCampoCodiceUnico.put("EffettiSospesi3", "CN003016");
			
			m_kMappaCampoCodiceUnico.put("IdNegozio4", "CN004001");
			m_kMappaCampoCodiceUnico.put("CodiceNegozio4", "CN004002");
			m_kMappaCampoCodiceUnico.put("ValoreNegozio4", "CN004003");
			m_kMappaCampoCodiceUnico.put("IdSoggettoDanteCausa4_1", "CN004004");
			m_kMappaCampoCodiceUnico.put("IdSoggettoDanteCausa4_2", "CN004005");
			m_kMappaCampoCodiceUnico.put("IdSoggettoDanteCausa4_3", "CN004006");
			m_kMappaCampoCodiceUnico.put("IdSoggettoDanteCausa4_4", "CN004007");
			m_kMappaCampoCodiceUnico.put("IdSoggettoAventeCausa4_1", "CN004008");
			m_kMappaCampoCodiceUnico.put("IdSoggettoAventeCausa4_2", "CN004009");
			m_kMappaCampoCodiceUnico.put("IdSoggettoAventeCausa4_3", "CN004010");
			m_kMappaCampoCodiceUnico.put("IdSoggettoAventeCausa4_4", "CN004011");
			m_kMappaCampoCodiceUnico.put("CodiceTributo4", "CN004012");
			m_kMappaCampoCodiceUnico.put("Importo4", "CN004013");
			m_kMappaCampoCodiceUnico.put("SoggettoIVA4", "CN004014");
			m_kMappaCampoCodiceUnico.put("Esente4", "CN004015");
			m_kMappaCampoCodiceUnico.put("EffettiSospesi4", "CN004016");
			
		}
		
		// Builds the lookup key from the field name plus optional row and column suffixes.
		// Example: nomeCampo "IdSoggetto", row 2, module 3 gives key "IdSoggetto2". That maps to
		// "CS002001", and Util.formNum(8, "3") is appended to it. With row -1, "CodiceABI" stays
		// "CodiceABI" and maps to "XXB17" with nothing appended.
		String szProgressivoRigo = "", szProgressivoColonna = "", szModulo = "";
		
		// Compone il codice campo in formato GENERALE
		if(progressivoRigo != NO_MULTIRIGO_PROGRESSIVO) {
			// The module goes into the code only together with a row, so errors reported with
			// NO_MULTIRIGO_PROGRESSIVO carry no module whatever value is passed.
			szProgressivoRigo = String.valueOf(progressivoRigo);
			szModulo = Util.formNum(8, String.valueOf(modulo));
		}
		
		// A column n greater than 0 adds "_n". For example, "IdSoggettoDanteCausa" row 1 column 2
		// becomes "IdSoggettoDanteCausa1_2", which maps to "CN001005".
		if(progressivoColonna != NO_MULTICOLONNA_PROGRESSIVO) {
			szProgressivoColonna = "_" + String.valueOf(progressivoColonna);
		}
		
		nomeCampo += szProgressivoRigo;
		nomeCampo += szProgressivoColonna;
		
		// Recupera il nome unico del campo
		codiceCampo = m_kMappaCampoCodiceUnico.get(nomeCampo);
		
		// Se il codiceCampo e' valido
		if(codiceCampo != null) {
			// A name with no mapping returns null, and the module suffix is not appended.
			codiceCampo = codiceCampo + szModulo;
		}
		
		// Restituisce il codice campo
		return codiceCampo; 
		
	}
	
	/**
	 * Scrive una linea d'errore in diagnostica.
	 * <p>
	 * 
	 * @param ed
	 * @param rc
	 * @param field
	 * @param descrizione 
	 */
	private void scriviDiagn(ErrorDocument ed, int rc, String field, String descrizione) {
		// Creazione dell'errore
		ErrorLiquidation er = new ErrorLiquidation(rc, field, descrizione);
		// Aggiunge dell'errore 
		ed.add(er);
	}
	
	/**
	 * Scrive una linea d'errore in diagnostica.
	 * <p>
	 * 
	 * @param ed
	 * @param rc
	 * @param field 
	 * @param descrizione 
	 * @param dichiarato 
	 * 
	 */
	private void scriviDiagn(ErrorDocument ed, int rc, String field, String descrizione, String dichiarato) {
		// Creazione dell'errore
		ErrorLiquidation er = new ErrorLiquidation(rc, field, descrizione, dichiarato);
		// Aggiunge dell'errore
		ed.add(er);
	}
	
	/**
	 * Scrive una linea d'errore in diagnostica.
	 * <p>
	 * 
	 * @param ed
	 * @param rc
	 * @param field
	 * @param descrizione 
	 * @param calcolato 
	 * @param dichiarato 
	 */
	private void scriviDiagn(ErrorDocument ed, int rc, String field, String descrizione, String calcolato, String dichiarato) {
		
		// I valori restano testo: possono non essere numerici (es. CodiceFornitura "CQS01")
		ed.add(new ErrorLiquidation(rc, field, descrizione, calcolato, dichiarato));
		
	}
	
	/**
	 * Scrive una linea d'errore in diagnostica.
	 * <p>
	 * 
	 * @param ed
	 * @param rc
	 * @param field
	 * @param descrizione 
	 * @param calcolato 
	 * @param dichiarato 
	 */
	private void scriviDiagn(ErrorDocument ed, int rc, String field, String descrizione, long calcolato, long dichiarato) {
		
		// Creazione dell'errore
		ErrorLiquidation er = new ErrorLiquidation(rc, field, descrizione, calcolato, dichiarato);
		
		// Aggiunge dell'errore
		ed.add(er);
		
	}

}
