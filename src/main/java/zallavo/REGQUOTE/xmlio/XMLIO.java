package zallavo.REGQUOTE.xmlio;

import zallavo.REGQUOTE.base64codec.MyBase64;
import zallavo.REGQUOTE.generale2009.Dichiarazione;
import zallavo.REGQUOTE.generale2009.Util;
import zallavo.REGQUOTE.modCQS2009.ControlloCIN;
import zallavo.REGQUOTE.resources.RecordParser;
import zallavo.REGQUOTE.resources.schema.SchemaLoader;
import zallavo.REGQUOTE.struct.App;
import zallavo.REGQUOTE.struct.AppConstants;
import zallavo.REGQUOTE.struct.ProfiloIntermediario;
import zallavo.REGQUOTE.structCQS.DatiPagamento;
import zallavo.REGQUOTE.xmlbind.DocumentoType;
import zallavo.REGQUOTE.xmlbind.MarcaTemporaleType;
import zallavo.REGQUOTE.xmlbind.ObjectFactory;
import zallavo.REGQUOTE.xmlbind.Telematico;
import zallavo.REGQUOTE.xmlbind.Telematico.DatiTelematico.DatiAtto.DatiNegozio;
import zallavo.REGQUOTE.xmlbind.Telematico.DatiTelematico.DatiAtto.DatiSoggetto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Builds the JAXB Telematico tree from a Dichiarazione and a RecordParser, and reads or writes it
 * as XML. It works in two stages: the caricaMappa methods fill keyed maps, then the creaTag
 * methods read them. A key missing from a map becomes a null property, which JAXB leaves out of
 * the output.
 */
public class XMLIO
{
	/**
	 * La costante <code>JAXB_CONTEXT_PATH</code> contiene il path dell'implementazione JAXB.
	 */
	public static final String JAXB_CONTEXT_PATH = "zallavo.REGQUOTE.xmlbind";

	/**
	 * counter must stay above the constants, since static initializers run in textual order. Each
	 * ++counter then gives the next value: 1, 2, 3 and so on. Moving or inserting a constant
	 * renumbers every constant after it. The values only serve as distinct map keys within one
	 * run.
	 */
	private static int counter = 0;
	
	// Costanti che identificano i dati della parte iniziale del file XML, prima del tag <DatiAtto>
	public static final Integer TAG_DATITELEMATICO_ATTR_COD_UFFICIO_ENTRATE = new Integer(++counter);
	public static final Integer TAG_DATITELEMATICO_ATTR_CODICE_FISCALE_RICHIEDENTE = new Integer(++counter);
	public static final Integer TAG_DATITELEMATICO_ATTR_TIPO_RICHIEDENTE = new Integer(++counter);
	public static final Integer TAG_DATIFORNITURA_ATTR_CODICE_FORNITURA = new Integer(++counter);
	public static final Integer TAG_DATIFORNITURA_ATTR_CODICE_FISCALE_FORNITORE = new Integer(++counter);
	public static final Integer TAG_DATIFORNITURA_ATTR_TIPO_FORNITORE = new Integer(++counter);
	public static final Integer TAG_DESTINARIOAVVISO_ATTR_INTESTATARIO = new Integer(++counter);
	public static final Integer TAG_DESTINARIOAVVISO_ATTR_INDIRIZZO = new Integer(++counter);
	public static final Integer TAG_DESTINARIOAVVISO_ATTR_CAP = new Integer(++counter);
	public static final Integer TAG_DESTINARIOAVVISO_ATTR_LOCALITA = new Integer(++counter);
	public static final Integer TAG_DESTINARIOAVVISO_ATTR_PROVINCIA = new Integer(++counter);
	public static final Integer TAG_PAGAMENTOTELEMATICO_ATTR_CODICE_FISCALE_CONTO = new Integer(++counter);
	public static final Integer TAG_PAGAMENTOTELEMATICO_ATTR_CODICE_FISCALE_DELEGATO = new Integer(++counter);
	public static final Integer TAG_PAGAMENTOTELEMATICO_ATTR_NUMERO_CONTO_CORRENTE = new Integer(++counter);
	public static final Integer TAG_PAGAMENTOTELEMATICO_ATTR_CODICE_ABI = new Integer(++counter);
	public static final Integer TAG_PAGAMENTOTELEMATICO_ATTR_CODICE_CAB = new Integer(++counter);
	public static final Integer TAG_PAGAMENTOTELEMATICO_ATTR_NUMERO_CIN = new Integer(++counter);
	public static final Integer TAG_PAGAMENTOTELEMATICO_ATTR_CODICE_IBAN = new Integer(++counter);		// Non gestito
	
	// Costanti che identificano i dati della parte contenente il tag <DatiAtto>
	public static final Integer TAG_DATIATTO_ATTR_DATA_STIPULA = new Integer(++counter);
	public static final Integer TAG_DATIATTO_ATTR_ESENTE_REGISTRAZIONE = new Integer(++counter);
	public static final Integer TAG_DATIATTO_ATTR_EVENTI_ECCEZIONALI = new Integer(++counter);
	public static final Integer TAG_DATIATTO_ATTR_SANZIONI = new Integer(++counter);
	public static final Integer TAG_DATIATTO_ATTR_INTERESSI = new Integer(++counter);
	
	/**
	 * PROXY keys index m_kMappaDatiQuadriMultipli, not the simple map. They draw on the same
	 * counter, so they never collide with a TAG key.
	 */
	public static final Integer PROXY_LISTA_SOGGETTI = new Integer(++counter);
	
	public static final Integer TAG_DATISOGGETTO_ATTR_ID_SOGGETTO = new Integer(++counter);
	public static final Integer TAG_DATISOGGETTO_ATTR_CODICE_FISCALE_SOGGETTO = new Integer(++counter);
	public static final Integer TAG_DATISOGGETTO_ATTR_SOGGETTO_RAPPRESENTANTE = new Integer(++counter);
	public static final Integer TAG_DATISOGGETTO_ATTR_QUALIFICA_RAPPRESENTANTE = new Integer(++counter);
	
	public static final Integer PROXY_LISTA_NEGOZI = new Integer(++counter);

	public static final Integer TAG_DATINEGOZIO_ATTR_ID_NEGOZIO = new Integer(++counter);
	public static final Integer TAG_DATINEGOZIO_ATTR_CODICE_NEGOZIO = new Integer(++counter);
	public static final Integer TAG_DATINEGOZIO_ATTR_ID_NEGOZIO_PERMUTA = new Integer(++counter);
	public static final Integer TAG_DATINEGOZIO_ATTR_VALORE_NEGOZIO = new Integer(++counter);
	public static final Integer TAG_DATINEGOZIO_ATTR_SOGGETTO_DANTE_CAUSA = new Integer(++counter);
	public static final Integer TAG_DATINEGOZIO_ATTR_SOGGETTO_AVENTE_CAUSA = new Integer(++counter);

	public static final Integer TAG_INFOTASSAZIONE_ATTR_SOGGETTO_IVA = new Integer(++counter);
	public static final Integer TAG_INFOTASSAZIONE_ATTR_ESENTE = new Integer(++counter);
	public static final Integer TAG_INFOTASSAZIONE_ATTR_EFFETTI_SOSPESI = new Integer(++counter);
	
	public static final Integer TAG_TASSAZIONE_ATTR_CODICE_TRIBUTO = new Integer(++counter);
	public static final Integer TAG_TASSAZIONE_ATTR_IMPORTO = new Integer(++counter);

	public static final Integer TAG_AGEVOLAZIONE_ATTR_TIPO = new Integer(++counter);			// Non gestito
	public static final Integer TAG_AGEVOLAZIONE_ATTR_DESCRIZIONE = new Integer(++counter);		// Non gestito
	
	public static final Integer TAG_BOLLO_ATTR_IMPORTO = new Integer(++counter);
	public static final Integer TAG_BOLLO_ATTR_ESENTE = new Integer(++counter);

	public static final Integer TAG_ATTO_TAG_DOCUMENTO_ATTR_FORMATO = new Integer(++counter);
	public static final Integer TAG_ATTO_TAG_DOCUMENTO_FILEPATH = new Integer(++counter);
	public static final Integer TAG_ATTO_TAG_MARCATEMPORALE_ATTR_FORMATO = new Integer(++counter);
	public static final Integer TAG_ATTO_TAG_MARCATEMPORALE_FILEPATH = new Integer(++counter);
	
	public static final Integer TAG_PROCURASPECIALE_TAG_DOCUMENTO_ATTR_FORMATO = new Integer(++counter);
	public static final Integer TAG_PROCURASPECIALE_TAG_DOCUMENTO_FILEPATH = new Integer(++counter);
	
	// MappaDatiQuadriSemplici contiene i valori risultati dai quadri semplici del
	// file regquote.
	// KEY = Integer delle costanti TAG_xxx
	// VALUE = valore del dato
	private Map<Integer, String> m_kMappaDatiQuadriSemplici;
	// MappaDatiQuadriMultipli contiene i valori risultati dai quadri multipli del
	// file regquote.
	// KEY = Integer delle costanti PROXY_xxx
	// VALUE = elenco di valori in cui ogni elemento dell'elenco e` una Map di dati
	private Map<Integer, List<Map<Integer, String>>> m_kMappaDatiQuadriMultipli;
	
	// MappaIDDatiSoggetto contiene un riferimento agli oggetti <DatiSoggetto> creati
	// durante l'elaborazione della parte relativa al tag <DatiAtto>.
	// KEY = ID del soggetto
	// VALUE = oggetto DatiSoggetto
	private Map<String, DatiSoggetto> m_kMappaIDDatiSoggetto;


	/**
	 * Il costruttore <code>XMLIO</code> crea un oggetto XMLIO
	 */
	public XMLIO()
	{
		super();
	}


	/**
	 * Il metodo <code>creaTagTelematico</code> crea tutti i tag di cui e` composta l'istanza
	 * di tipo Telematico e restituisce l'oggetto Telematico.
	 * 
	 * @return Telematico Oggetto Telematico (rappresentazione JAXB del file regquote.xml).
	 */
	public Telematico creaTagTelematico(RecordParser recordB, Dichiarazione dichiarazione)
	{
		// Each call rebuilds all three instance maps, so the result depends only on the arguments.
		// The instance holds the state of one build at a time.
		ObjectFactory objFactory = new ObjectFactory();

		m_kMappaDatiQuadriSemplici = new Hashtable<Integer, String>();
		m_kMappaDatiQuadriMultipli = new Hashtable<Integer, List<Map<Integer, String>>>();
		
		caricaMappaDatiQuadriSemplici(recordB, dichiarazione, m_kMappaDatiQuadriSemplici);
		caricaMappaDatiQuadriMultipli(recordB, dichiarazione, m_kMappaDatiQuadriMultipli);
		
		// This map must be fresh before creaTagDatiTelematico runs: creaTagDatiSoggetto fills it
		// and creaTagDatiNegozio reads it.
		m_kMappaIDDatiSoggetto = new Hashtable<String, DatiSoggetto>();
		
		Telematico telematicoTag = objFactory.createTelematico();

		Telematico.DatiTelematico datiTelematicoTag = creaTagDatiTelematico(objFactory);
		telematicoTag.setDatiTelematico(datiTelematicoTag);
		
		return telematicoTag;
	}


	/**
	 * Il metodo <code>creaTagDatiTelematico</code> crea l'oggetto di tipo DatiTelematico.
	 * 
	 * @param objFactory oggetto JAXB di tipo ObjectFactory utilizzato per la creazione degli
	 * oggetti gestiti dalla classe.
	 * @return Telematico.DatiTelematico istanza di un oggetto DatiTelematico.
	 */
	private Telematico.DatiTelematico creaTagDatiTelematico(ObjectFactory objFactory)
	{
		Telematico.DatiTelematico datiTelematicoTag = objFactory.createTelematicoDatiTelematico();
	
		String codUfficioEntrate = m_kMappaDatiQuadriSemplici.get(TAG_DATITELEMATICO_ATTR_COD_UFFICIO_ENTRATE);
		datiTelematicoTag.setCodUfficioEntrate(codUfficioEntrate);
		
		String codiceFiscaleRichiedente = m_kMappaDatiQuadriSemplici.get(TAG_DATITELEMATICO_ATTR_CODICE_FISCALE_RICHIEDENTE);
		datiTelematicoTag.setCodiceFiscaleRichiedente(codiceFiscaleRichiedente);
		
		String tipoRichiedente = m_kMappaDatiQuadriSemplici.get(TAG_DATITELEMATICO_ATTR_TIPO_RICHIEDENTE);
		datiTelematicoTag.setTipoRichiedente(tipoRichiedente);

		Telematico.DatiTelematico.DatiFornitura datiFornituraTag = creaTagDatiFornitura(objFactory);
		datiTelematicoTag.setDatiFornitura(datiFornituraTag);
		
		Telematico.DatiTelematico.PagamentoTelematico pagamentoTelematicoTag = creaTagPagamentoTelematico(objFactory);
		datiTelematicoTag.setPagamentoTelematico(pagamentoTelematicoTag);
		
		Telematico.DatiTelematico.DatiAtto datiAttoTag = creaTagDatiAtto(objFactory);
		datiTelematicoTag.setDatiAtto(datiAttoTag);
		
		return datiTelematicoTag;
	}


	/**
	 * Il metodo <code>creaTagDatiFornitura</code> crea l'oggetto di tipo DatiFornitura.
	 * 
	 * @param objFactory oggetto JAXB di tipo ObjectFactory utilizzato per la creazione degli
	 * oggetti gestiti dalla classe.
	 * @return Telematico.DatiTelematico.DatiFornitura istanza di un oggetto
	 * DatiFornitura.
	 */
	private Telematico.DatiTelematico.DatiFornitura creaTagDatiFornitura(ObjectFactory objFactory)
	{
		Telematico.DatiTelematico.DatiFornitura datiFornituraTag = objFactory.createTelematicoDatiTelematicoDatiFornitura();
		
		String codiceFornitura = m_kMappaDatiQuadriSemplici.get(TAG_DATIFORNITURA_ATTR_CODICE_FORNITURA);
		datiFornituraTag.setCodiceFornitura(codiceFornitura);
		
		String codiceFiscaleFornitore = m_kMappaDatiQuadriSemplici.get(TAG_DATIFORNITURA_ATTR_CODICE_FISCALE_FORNITORE);
		datiFornituraTag.setCodiceFiscaleFornitore(codiceFiscaleFornitore);
		
		String tipoFornitore = m_kMappaDatiQuadriSemplici.get(TAG_DATIFORNITURA_ATTR_TIPO_FORNITORE);
		datiFornituraTag.setTipoFornitore(tipoFornitore);
		
		return datiFornituraTag;
	}


	/**
	 * Il metodo <code>creaTagPagamentoTelematico</code> crea l'oggetto di tipo PagamentoTelematico.
	 * 
	 * @param objFactory oggetto JAXB di tipo ObjectFactory utilizzato per la creazione degli
	 * oggetti gestiti dalla classe.
	 * @return Telematico.DatiTelematico.PagamentoTelematico istanza di un oggetto
	 * PagamentoTelematico.
	 */
	private Telematico.DatiTelematico.PagamentoTelematico creaTagPagamentoTelematico(ObjectFactory objFactory)
	{
		Telematico.DatiTelematico.PagamentoTelematico pagamentoTelematicoTag = objFactory.createTelematicoDatiTelematicoPagamentoTelematico();

		String codiceFiscaleConto = m_kMappaDatiQuadriSemplici.get(TAG_PAGAMENTOTELEMATICO_ATTR_CODICE_FISCALE_CONTO);
		pagamentoTelematicoTag.setCodiceFiscaleConto(codiceFiscaleConto);
		
		// Se presente inserisce il valore per il tag CodiceFiscaleDelegato
		String codiceFiscaleDelegato = m_kMappaDatiQuadriSemplici.get(TAG_PAGAMENTOTELEMATICO_ATTR_CODICE_FISCALE_DELEGATO);
		// The delegate key is only put when the value is non-blank; otherwise get returns null and
		// the attribute is left out.
		pagamentoTelematicoTag.setCodiceFiscaleDelegato(codiceFiscaleDelegato);
		
		String numeroContoCorrente = m_kMappaDatiQuadriSemplici.get(TAG_PAGAMENTOTELEMATICO_ATTR_NUMERO_CONTO_CORRENTE);
		pagamentoTelematicoTag.setNumeroContoCorrente(numeroContoCorrente);
		
		String codiceABI = m_kMappaDatiQuadriSemplici.get(TAG_PAGAMENTOTELEMATICO_ATTR_CODICE_ABI);
		pagamentoTelematicoTag.setCodiceABI(codiceABI);
		
		String codiceCAB = m_kMappaDatiQuadriSemplici.get(TAG_PAGAMENTOTELEMATICO_ATTR_CODICE_CAB);
		pagamentoTelematicoTag.setCodiceCAB(codiceCAB);
		
		String numeroCin = m_kMappaDatiQuadriSemplici.get(TAG_PAGAMENTOTELEMATICO_ATTR_NUMERO_CIN);
		pagamentoTelematicoTag.setNumeroCin(numeroCin);

		// No code puts the IBAN key, so this is always null.
		String codiceIBAN = m_kMappaDatiQuadriSemplici.get(TAG_PAGAMENTOTELEMATICO_ATTR_CODICE_IBAN);
		pagamentoTelematicoTag.setCodiceIBAN(codiceIBAN);

		return pagamentoTelematicoTag;
	}


	/**
	 * Il metodo <code>creaTagDatiAtto</code> crea l'oggetto di tipo DatiAtto.
	 * 
	 * @param objFactory oggetto JAXB di tipo ObjectFactory utilizzato per la creazione degli
	 * oggetti gestiti dalla classe.
	 * @return Telematico.DatiTelematico.DatiAtto istanza di un oggetto
	 * DatiAtto.
	 */
	private Telematico.DatiTelematico.DatiAtto creaTagDatiAtto(ObjectFactory objFactory)
	{
		Telematico.DatiTelematico.DatiAtto datiAttoTag = objFactory.createTelematicoDatiTelematicoDatiAtto();

		String dataStipula = m_kMappaDatiQuadriSemplici.get(TAG_DATIATTO_ATTR_DATA_STIPULA);
		datiAttoTag.setDataStipula(dataStipula);
		
		String esenteRegistrazione = m_kMappaDatiQuadriSemplici.get(TAG_DATIATTO_ATTR_ESENTE_REGISTRAZIONE);
		datiAttoTag.setEsenteRegistrazione(esenteRegistrazione);
		
		String sanzioni = m_kMappaDatiQuadriSemplici.get(TAG_DATIATTO_ATTR_SANZIONI);
		datiAttoTag.setSanzioni(sanzioni);

		String interessi = m_kMappaDatiQuadriSemplici.get(TAG_DATIATTO_ATTR_INTERESSI);
		datiAttoTag.setInteressi(interessi);
		
		String eventiEccezionali = m_kMappaDatiQuadriSemplici.get(TAG_DATIATTO_ATTR_EVENTI_ECCEZIONALI);
		datiAttoTag.setEventiEccezionali(eventiEccezionali);
		
		// Soggetti must be built before negozi. creaTagDatiSoggetto fills m_kMappaIDDatiSoggetto,
		// which creaTagDatiNegozio reads to link danti and aventi causa.
		List<DatiSoggetto> datiSoggettoTag = creaTagDatiSoggetto(objFactory);
		datiAttoTag.getDatiSoggetto().addAll(datiSoggettoTag);

		// With no CN module this is an empty list, so no DatiNegozio is added.
		List<DatiNegozio> datiNegozioTag = creaTagDatiNegozio(objFactory);
		// Il metodo non deve tornare un null perche` la presenza di almeno un negozio e` obbligatoria.
		datiAttoTag.getDatiNegozio().addAll(datiNegozioTag);
		
		Telematico.DatiTelematico.DatiAtto.Bollo bolloTag = creaTagBollo(objFactory);
		datiAttoTag.setBollo(bolloTag);
		
		Telematico.DatiTelematico.DatiAtto.Atto attoTag = creaTagAtto(objFactory);
		datiAttoTag.setAtto(attoTag);

		// A null ProcuraSpeciale leaves that node out of the output.
		Telematico.DatiTelematico.DatiAtto.ProcuraSpeciale procuraSpecialeTag = creaTagProcuraSpeciale(objFactory);
		datiAttoTag.setProcuraSpeciale(procuraSpecialeTag);
		
		return datiAttoTag;
	}


	/**
	 * Il metodo <code>creaTagDatiSoggetto</code> crea l'oggetto di tipo DatiSoggetto e lo inserisce
	 * nell'elenco restituito dalla funzione. Inoltre nella mappa m_kMappaIDDatiSoggetto
	 * viene salvato un riferimento per ogni oggetto DatiSoggetto creato.
	 * 
	 * @param objFactory oggetto JAXB di tipo ObjectFactory utilizzato per la creazione degli
	 * oggetti gestiti dalla classe.
	 * @return java.util.List istanza di un oggetto java.util.List contenente gli oggetti
	 * DatiSoggetto.
	 */
	private List<DatiSoggetto> creaTagDatiSoggetto(ObjectFactory objFactory)
	{
		List<DatiSoggetto> listaTagDatiSoggetto = new Vector<DatiSoggetto>();

		// The soggetti list is always put by caricaMappaDatiQuadriMultipli, possibly empty, so it
		// is never null here.
		List<Map<Integer, String>> listaDatiSoggetti = m_kMappaDatiQuadriMultipli.get(PROXY_LISTA_SOGGETTI);
		Iterator<Map<Integer, String>> listaDatiSoggettiIterator = listaDatiSoggetti.iterator();
		
		while (listaDatiSoggettiIterator.hasNext())
		{
			Map<Integer, String> mappaDatiSoggetto = listaDatiSoggettiIterator.next();

			DatiSoggetto datiSoggetto = objFactory.createTelematicoDatiTelematicoDatiAttoDatiSoggetto();

			datiSoggetto.setIdSoggetto(mappaDatiSoggetto.get(TAG_DATISOGGETTO_ATTR_ID_SOGGETTO));
			datiSoggetto.setCodiceFiscaleSoggetto(mappaDatiSoggetto.get(TAG_DATISOGGETTO_ATTR_CODICE_FISCALE_SOGGETTO));
			datiSoggetto.setSoggettoRappresentante(mappaDatiSoggetto.get(TAG_DATISOGGETTO_ATTR_SOGGETTO_RAPPRESENTANTE));
			datiSoggetto.setQualificaRappresentante(mappaDatiSoggetto.get(TAG_DATISOGGETTO_ATTR_QUALIFICA_RAPPRESENTANTE));
			
			// The key is the ID built by creaID, which is never "0", so it is always present;
			// Hashtable would reject a null key. IDs never repeat because the counter that builds
			// them only grows.
			m_kMappaIDDatiSoggetto.put(mappaDatiSoggetto.get(TAG_DATISOGGETTO_ATTR_ID_SOGGETTO), datiSoggetto);
			
			listaTagDatiSoggetto.add(datiSoggetto);
		}
		return listaTagDatiSoggetto;
	}


	/**
	 * Il metodo <code>creaTagDatiNegozio</code> crea l'oggetto di tipo DatiNegozio.
	 * 
	 * @param objFactory oggetto JAXB di tipo ObjectFactory utilizzato per la creazione degli
	 * oggetti gestiti dalla classe.
	 * @return java.util.List istanza di un oggetto java.util.List contenente gli oggetti
	 * DatiNegozio.
	 */
	private List<DatiNegozio> creaTagDatiNegozio(ObjectFactory objFactory)
	{
		List<DatiNegozio> listaTagDatiNegozio = new Vector<DatiNegozio>();

		// PROXY_LISTA_NEGOZI is put only when quadro CN has at least one negozio row.
		List<Map<Integer, String>> listaDatiNegozi = m_kMappaDatiQuadriMultipli.get(PROXY_LISTA_NEGOZI);
		if (listaDatiNegozi == null)
			// Non dovrebbe mai accadere perche` almeno un negozio e` obbligatorio.
			return listaTagDatiNegozio;

		Iterator<Map<Integer, String>> listaDatiNegoziIterator = listaDatiNegozi.iterator();
				
		while (listaDatiNegoziIterator.hasNext())
		{
			Map<Integer, String> mappaDatiNegozio = listaDatiNegoziIterator.next();

			DatiNegozio datiNegozio = objFactory.createTelematicoDatiTelematicoDatiAttoDatiNegozio();

			String idNegozio = mappaDatiNegozio.get(TAG_DATINEGOZIO_ATTR_ID_NEGOZIO);
			datiNegozio.setIdNegozio(idNegozio);
			
			String codiceNegozio = mappaDatiNegozio.get(TAG_DATINEGOZIO_ATTR_CODICE_NEGOZIO);
			datiNegozio.setCodiceNegozio(codiceNegozio);
			
			// IdNegozioPermuta is always null, since no code puts its key.
			datiNegozio.setIdNegozioPermuta(null);
			
			String valoreNegozio = mappaDatiNegozio.get(TAG_DATINEGOZIO_ATTR_VALORE_NEGOZIO);
			datiNegozio.setValoreNegozio(valoreNegozio);

			// The IDs are space-separated, as built by aggiornaDantiAventiCausa. An empty string
			// yields no tokens. Every negozio map holds both causa keys, so the tokenizer never
			// gets null. Each token is replaced by the DatiSoggetto object with that ID, because
			// the list holds objects, not ID strings. Every token is found, because the IDs were
			// taken from the same soggetti list.
			StringTokenizer stSoggettiDantiCausa = new StringTokenizer(mappaDatiNegozio.get(TAG_DATINEGOZIO_ATTR_SOGGETTO_DANTE_CAUSA));
			while (stSoggettiDantiCausa.hasMoreTokens())
			{
				String soggettoDanteCausa = stSoggettiDantiCausa.nextToken();
				datiNegozio.getIdSoggettoDanteCausa().add(m_kMappaIDDatiSoggetto.get(soggettoDanteCausa));
			}

			StringTokenizer stSoggettiAventiCausa = new StringTokenizer(mappaDatiNegozio.get(TAG_DATINEGOZIO_ATTR_SOGGETTO_AVENTE_CAUSA));
			while (stSoggettiAventiCausa.hasMoreTokens())
			{
				String soggettoAventeCausa = stSoggettiAventiCausa.nextToken();
				datiNegozio.getIdSoggettoAventeCausa().add(m_kMappaIDDatiSoggetto.get(soggettoAventeCausa));
			}
			
			DatiNegozio.InfoTassazione infoTassazioneTag = creaTagInfoTassazione(objFactory, mappaDatiNegozio);
			datiNegozio.setInfoTassazione(infoTassazioneTag);
			
			// Each negozio gets exactly one Tassazione.
			DatiNegozio.Tassazione tassazioneTag = creaTagTassazione(objFactory, mappaDatiNegozio);
			datiNegozio.getTassazione().add(tassazioneTag);

			// Agevolazione is always null, so it is left out of every negozio.
			DatiNegozio.Agevolazione agevolazioneTag = null;
			datiNegozio.setAgevolazione(agevolazioneTag);
			
			listaTagDatiNegozio.add(datiNegozio);
		}
		return listaTagDatiNegozio;
	}


	/**
	 * Il metodo <code>creaTagInfoTassazione</code> crea l'oggetto di tipo InfoTassazione.
	 * 
	 * @param objFactory oggetto JAXB di tipo ObjectFactory utilizzato per la creazione degli
	 * oggetti gestiti dalla classe.
	 * @param mappaDatiNegozio mappa relativa ai dati letti dal file regquote.
	 * @return Telematico.DatiTelematico.DatiAtto.DatiNegozio.InfoTassazione istanza di un oggetto
	 * InfoTassazione.
	 */
	private DatiNegozio.InfoTassazione creaTagInfoTassazione(ObjectFactory objFactory, Map<Integer, String> mappaDatiNegozio)
	{
		DatiNegozio.InfoTassazione infoTassazioneTag = objFactory.createTelematicoDatiTelematicoDatiAttoDatiNegozioInfoTassazione();

		String esente = mappaDatiNegozio.get(TAG_INFOTASSAZIONE_ATTR_ESENTE);
		infoTassazioneTag.setEsente(esente);
		
		String soggettoIva = mappaDatiNegozio.get(TAG_INFOTASSAZIONE_ATTR_SOGGETTO_IVA);
		infoTassazioneTag.setSoggettoIVA(soggettoIva);

		String effettiSospesi = mappaDatiNegozio.get(TAG_INFOTASSAZIONE_ATTR_EFFETTI_SOSPESI);
		infoTassazioneTag.setEffettiSospesi(effettiSospesi);

		return infoTassazioneTag;
	}


	/**
	 * Il metodo <code>creaTagTassazione</code> crea l'oggetto di tipo Tassazione.
	 * 
	 * @param objFactory oggetto JAXB di tipo ObjectFactory utilizzato per la creazione degli
	 * oggetti gestiti dalla classe.
	 * @param mappaDatiNegozio mappa relativa ai dati letti dal file regquote.
	 * @return Telematico.DatiTelematico.DatiAtto.DatiNegozio.Tassazione istanza di un oggetto
	 * Tassazione.
	 */
	private DatiNegozio.Tassazione creaTagTassazione(ObjectFactory objFactory, Map<Integer, String> mappaDatiNegozio)
	{
		DatiNegozio.Tassazione tassazioneTag = objFactory.createTelematicoDatiTelematicoDatiAttoDatiNegozioTassazione();

		String codiceTributo = mappaDatiNegozio.get(TAG_TASSAZIONE_ATTR_CODICE_TRIBUTO);
		tassazioneTag.setCodiceTributo(codiceTributo);
		
		String importo = mappaDatiNegozio.get(TAG_TASSAZIONE_ATTR_IMPORTO);
		tassazioneTag.setImporto(importo);
		
		return tassazioneTag;
	}


	/**
	 * Il metodo <code>creaTagAgevolazione</code> crea l'oggetto di tipo Agevolazione.
	 * 
	 * @param objFactory oggetto JAXB di tipo ObjectFactory utilizzato per la creazione degli
	 * oggetti gestiti dalla classe.
	 * @param mappaDatiNegozio mappa relativa ai dati letti dal file regquote.
	 * @return Telematico.DatiTelematico.DatiAtto.DatiNegozio.Agevolazione istanza di un oggetto
	 * Agevolazione.
	 */
	private DatiNegozio.Agevolazione creaTagAgevolazione(ObjectFactory objFactory, Map<Integer, String> mappaDatiNegozio)
	{
		DatiNegozio.Agevolazione agevolazioneTag = objFactory.createTelematicoDatiTelematicoDatiAttoDatiNegozioAgevolazione();

		String tipo = mappaDatiNegozio.get(TAG_AGEVOLAZIONE_ATTR_TIPO);
		agevolazioneTag.setTipo(tipo);
		
		String descrizione = mappaDatiNegozio.get(TAG_AGEVOLAZIONE_ATTR_DESCRIZIONE);
		agevolazioneTag.setDescrizione(descrizione);
		
		return agevolazioneTag;
	}


	/**
	 * Il metodo <code>creaTagBollo</code> crea l'oggetto di tipo Bollo.
	 * 
	 * @param objFactory oggetto JAXB di tipo ObjectFactory utilizzato per la creazione degli
	 * oggetti gestiti dalla classe.
	 * @return Telematico.DatiTelematico.DatiAtto.Bollo istanza di un oggetto
	 * Bollo.
	 */
	private Telematico.DatiTelematico.DatiAtto.Bollo creaTagBollo(ObjectFactory objFactory)
	{
		Telematico.DatiTelematico.DatiAtto.Bollo bolloTag = objFactory.createTelematicoDatiTelematicoDatiAttoBollo();

		String esente = m_kMappaDatiQuadriSemplici.get(TAG_BOLLO_ATTR_ESENTE);
		bolloTag.setEsente(esente);
		
		String importo = m_kMappaDatiQuadriSemplici.get(TAG_BOLLO_ATTR_IMPORTO);
		bolloTag.setImporto(importo);
		
		return bolloTag;
	}


	/**
	 * Il metodo <code>creaTagAtto</code> crea l'oggetto di tipo Atto.
	 * 
	 * @param objFactory oggetto JAXB di tipo ObjectFactory utilizzato per la creazione degli
	 * oggetti gestiti dalla classe.
	 * @return Telematico.DatiTelematico.DatiAtto.Atto istanza di un oggetto
	 * Atto.
	 */
	private Telematico.DatiTelematico.DatiAtto.Atto creaTagAtto(ObjectFactory objFactory)
	{
		Telematico.DatiTelematico.DatiAtto.Atto attoTag = objFactory.createTelematicoDatiTelematicoDatiAttoAtto();

		DocumentoType documentoTag = creaTagDocumento(objFactory, TAG_ATTO_TAG_DOCUMENTO_ATTR_FORMATO, TAG_ATTO_TAG_DOCUMENTO_FILEPATH);
		attoTag.setDocumento(documentoTag);
		
		MarcaTemporaleType marcaTemporaleTag = creaTagMarcaTemporale(objFactory, TAG_ATTO_TAG_MARCATEMPORALE_ATTR_FORMATO, TAG_ATTO_TAG_MARCATEMPORALE_FILEPATH);
		attoTag.setMarcaTemporale(marcaTemporaleTag);
		
		return attoTag;
	}


	/**
	 * Il metodo <code>creaTagProcuraSpeciale</code> crea l'oggetto di tipo ProcuraSpeciale.
	 * 
	 * @param objFactory oggetto JAXB di tipo ObjectFactory utilizzato per la creazione degli
	 * oggetti gestiti dalla classe.
	 * @return Telematico.DatiTelematico.DatiAtto.ProcuraSpeciale istanza di un oggetto
	 * ProcuraSpeciale.
	 */
	private Telematico.DatiTelematico.DatiAtto.ProcuraSpeciale creaTagProcuraSpeciale(ObjectFactory objFactory)
	{
		Telematico.DatiTelematico.DatiAtto.ProcuraSpeciale procuraSpecialeTag = objFactory.createTelematicoDatiTelematicoDatiAttoProcuraSpeciale();

		DocumentoType documentoTag = creaTagDocumento(objFactory, TAG_PROCURASPECIALE_TAG_DOCUMENTO_ATTR_FORMATO, TAG_PROCURASPECIALE_TAG_DOCUMENTO_FILEPATH);
		if (documentoTag.getValue() == null)	// No document -> no ProcuraSpeciale node
			return null;
		
		procuraSpecialeTag.setDocumento(documentoTag);
		
		return procuraSpecialeTag;
	}


	/**
	 * Il metodo <code>creaTagDocumento</code> crea l'oggetto di tipo Documento.
	 * 
	 * @param objFactory oggetto JAXB di tipo ObjectFactory utilizzato per la creazione degli
	 * oggetti gestiti dalla classe.
	 *
	 * @param chiavePerValoreAttributoFormato identificativo della posizione in mappa
	 * da cui recuperare il valore dell'attributo Formato.
	 * 
	 * @param chiavePerFilepath identificativo della posizione in mappa
	 * da cui recuperare il filepath dell'allegato da codificare in base64.
	 * 
	 * @return DocumentoType istanza di un oggetto Documento.
	 */
	private DocumentoType creaTagDocumento(ObjectFactory objFactory, Integer chiavePerValoreAttributoFormato, Integer chiavePerFilepath)
	{
		DocumentoType documentoTag = objFactory.createDocumentoType();

		String formato = m_kMappaDatiQuadriSemplici.get(chiavePerValoreAttributoFormato);
		documentoTag.setFormato(formato);
		
		String filepath = m_kMappaDatiQuadriSemplici.get(chiavePerFilepath);
		
		// "0" marks an empty field. If the path is "0" or no file exists there, the value stays
		// null, and creaTagProcuraSpeciale uses that null to drop the node. The path key is always
		// present, since Hashtable holds no null values.
		String fileCodificatoBase64 = null;
		if (!filepath.equals("0"))
		{
			File file = new File(filepath);
			
			if (file.exists())
				fileCodificatoBase64 = MyBase64.encodeBase64FiletoString(file);
		}
		documentoTag.setValue(fileCodificatoBase64);
		return documentoTag;
	}


	/**
	 * Il metodo <code>creaTagMarcaTemporale</code> crea l'oggetto di tipo MarcaTemporale.
	 * 
	 * @param objFactory oggetto JAXB di tipo ObjectFactory utilizzato per la creazione degli
	 * oggetti gestiti dalla classe.
	 *
	 * @param chiavePerValoreAttributoFormato identificativo della posizione in mappa
	 * da cui recuperare il valore dell'attributo Formato.
	 * 
	 * @param chiavePerFilepath identificativo della posizione in mappa
	 * da cui recuperare il filepath dell'allegato da codificare in base64.
	 * 
	 * @return MarcaTemporaleType istanza di un oggetto MarcaTemporale.
	 */
	private MarcaTemporaleType creaTagMarcaTemporale(ObjectFactory objFactory, Integer chiavePerValoreAttributoFormato, Integer chiavePerFilepath)
	{
		// Both branches below take their value from the same file path. If the path is "0" or the
		// file is missing, the FileInputStream constructor throws FileNotFoundException; it is
		// printed and the tag is returned with only Formato set.
		MarcaTemporaleType marcaTemporaleTag = objFactory.createMarcaTemporaleType();
		File file = null;

		String formato = m_kMappaDatiQuadriSemplici.get(chiavePerValoreAttributoFormato);
		marcaTemporaleTag.setFormato(formato);
		
		try {
			// Il primo byte del file decide se codificarlo in base64 o leggerlo cosi` com'e`
			FileInputStream fileInput = new FileInputStream(m_kMappaDatiQuadriSemplici.get(chiavePerFilepath));
			byte[] line = new byte[1];
			String riga = "";
			// read takes one byte. On an empty file it returns -1 and the byte stays zero, which
			// is not the character '0', so the text branch runs and estraiFile returns "".
			try {
				fileInput.read(line);
			} finally {
				fileInput.close();
			}
			riga = new String(line);	
			
			// When the first character is not '0', the file content goes in as text, read through
			// estraiFile.
			if(!(riga.equals("0"))){ 
				String filepath = m_kMappaDatiQuadriSemplici.get(chiavePerFilepath);
				
				String fileMarca = null;
				
				if (!filepath.equals("0"))	{
					file = new File(filepath);
					
					if (file.exists())
						fileMarca = estraiFile(file);
				}
				marcaTemporaleTag.setValue(fileMarca);
				
	 		} else { 
			// When the first character is '0', the file is base64-encoded, as in creaTagDocumento.
			String filepath = m_kMappaDatiQuadriSemplici.get(chiavePerFilepath);
		
			String fileCodificatoBase64 = null;
			
			if (!filepath.equals("0"))	{
				file = new File(filepath);
				
				if (file.exists())
					fileCodificatoBase64 = MyBase64.encodeBase64FiletoString(file);
			}
			marcaTemporaleTag.setValue(fileCodificatoBase64);		
	 		}
	 	}
 	 	catch (FileNotFoundException e) {
	 		e.printStackTrace();
	 	} catch (IOException e) {
	 		e.printStackTrace();
	 }
	 return marcaTemporaleTag;
	}


	/**
	 * Il metodo <code>leggi</code> legge il file XML contenente la rappresentazione JAXB.
	 * Se il file XSD e` specificato viene anche eseguita la verifica.
	 * 
	 * @param filenameSchemaXSD nome del file schema XSD di riferimento.
	 * @param filepathXML path del file XML rappresentante l'oggetto determinato dal file XSD.
	 * @param validationEventHandler handler utilizzato durante il controllo sul file XSD.
	 * @return Telematico oggetto Telematico restituito dal processo di unmarshalling del file
	 * XML. Se la verifica del file fallisce viene restituito null.
	 */
	public Telematico leggi(String filenameSchemaXSD, String filepathXML, ValidationEventHandler validationEventHandler)
	{
		// Every failure below prints the cause and returns null, so callers cannot tell one
		// failure from another.
		Unmarshaller unmarsh = null;
		try
		{
			JAXBContext jc = JAXBContext.newInstance(JAXB_CONTEXT_PATH);
			unmarsh = jc.createUnmarshaller();
		} catch (JAXBException e)
		{
			e.printStackTrace();
			return null;
		}

		// Without a schema, the input is checked only against the JAXB mapping.
		if (filenameSchemaXSD != null)
		{
			SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			Schema schema;
			try
			{
				InputStream inStream = new SchemaLoader().load(filenameSchemaXSD);
				try
				{
					InputSource inSource = new InputSource(inStream);
					SAXSource saxSource = new SAXSource(inSource);
					schema = schemaFactory.newSchema(saxSource);
				} finally
				{
					if (inStream != null)
					{
						try
						{
							inStream.close();
						} catch (IOException e)
						{
							e.printStackTrace();
						}
					}
				}
			} catch (SAXException e)
			{
				e.printStackTrace();
				System.out.println("Errore nel caricamento dello schema XSD:" + filenameSchemaXSD);
				return null;
			}
			// With a schema set, unmarshal validates while reading. Errors go to the event handler
			// set below, which decides whether reading continues.
			unmarsh.setSchema(schema);
		}

		if (validationEventHandler != null)
		{
			try
			{
				unmarsh.setEventHandler(validationEventHandler);
			}
			catch (JAXBException e)
			{
				e.printStackTrace();
				System.out.println("Errore nell'impostazione dell'xml handler");
				return null;
			}
		}

		Telematico root = null;
		try
		{
			// Passing a SAXSource with its own reader makes the unmarshaller parse with that
			// configured reader instead of creating one.
			root = (Telematico)unmarsh.unmarshal(creaSorgenteXMLSicura(filepathXML));
		} catch (JAXBException e)
		{
			e.printStackTrace();
			System.out.println("Errore nell'unmarshal dell'xml:" + filepathXML);
			return null;
		}
		return root;
	}


	/**
	 * Il metodo <code>creaSorgenteXMLSicura</code> prepara la sorgente SAX per l'unmarshalling
	 * con la risoluzione delle entita` esterne disabilitata.
	 * 
	 * @param filepathXML path del file XML da leggere.
	 * @return SAXSource sorgente da passare all'unmarshaller.
	 */
	private static SAXSource creaSorgenteXMLSicura(String filepathXML) throws JAXBException
	{
		try
		{
			// Namespace awareness is needed so that JAXB can match namespaced elements.
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			// These features stop the parser from fetching external entities and the external DTD.
			// A parser that does not recognise one of them throws SAXException, which is rethrown
			// as JAXBException; leggi then returns null instead of parsing with the feature unset.
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			XMLReader reader = spf.newSAXParser().getXMLReader();
			// The path is passed as the InputSource system ID, so the parser resolves it as a URI.
			return new SAXSource(reader, new InputSource(filepathXML));
		} catch (ParserConfigurationException | SAXException e)
		{
			throw new JAXBException(e);
		}
	}


	/**
	 * Il metodo <code>scriviXML</code> genera il file XML contenente la rappresentazione JAXB.
	 * 
	 * @param filename nome del file XML di riferimento.
	 * @param t Oggetto Telematico
	 * @return true se la creazione del file ha avuto successo, false altrimenti.
	 */
	public boolean scriviXML(String filename, String jaxbContext, Telematico t)
	{
		try 
		{
			// The context path comes from the caller, not from JAXB_CONTEXT_PATH, so it must name
			// the package that binds Telematico.
			JAXBContext jc = JAXBContext.newInstance(jaxbContext);
			Marshaller marsh = jc.createMarshaller();
			// The file is written and declared as ISO-8859-1.
			marsh.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
			marsh.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, new Boolean(true));
			marsh.marshal(t, new File(filename));
		} catch (JAXBException e) 
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}


	/**
	 * Fills the map read by the single-valued creaTag methods. Hashtable rejects null values, so
	 * every value put here must be non-null or put throws NullPointerException. Optional data is
	 * left out rather than put as null.
	 */
	private void caricaMappaDatiQuadriSemplici(RecordParser recordB, Dichiarazione dichiarazione, Map<Integer, String> mappaDati)
	{
		// persistentData must hold a ProfiloIntermediario at index 1 and a DatiPagamento at index
		// 3; any other type fails the cast with ClassCastException.
		ProfiloIntermediario pi = (ProfiloIntermediario)( App.getWindow()).persistentData.elementAt(AppConstants.PERS_INTERMEDIARIO);
		// TipoFornitore is always the empty string.
		String tipoFornitore = new String("");
		
		mappaDati.put(TAG_DATIFORNITURA_ATTR_TIPO_FORNITORE, tipoFornitore);
		mappaDati.put(TAG_DATIFORNITURA_ATTR_CODICE_FISCALE_FORNITORE, pi.cf);
		
		// NODO Destinatario Non Valorizzabile in questa Versione
		mappaDati.put(TAG_DESTINARIOAVVISO_ATTR_INTESTATARIO, "DatoNonPrevistoNellaVersioneFinale");
		mappaDati.put(TAG_DESTINARIOAVVISO_ATTR_INDIRIZZO, "DatoNonPrevistoNellaVersioneFinale");
		mappaDati.put(TAG_DESTINARIOAVVISO_ATTR_CAP, "00100");      
		mappaDati.put(TAG_DESTINARIOAVVISO_ATTR_LOCALITA, "DatoNonPrevistoNellaVersioneFinale");
		mappaDati.put(TAG_DESTINARIOAVVISO_ATTR_PROVINCIA, "RM");
		
		DatiPagamento	datiPagamentoModel = (DatiPagamento)( App.getWindow()).persistentData.elementAt(AppConstants.PERS_DATI_PAGAMENTO);
		mappaDati.put(TAG_PAGAMENTOTELEMATICO_ATTR_CODICE_FISCALE_CONTO, datiPagamentoModel.m_kCFContoCorrente);

		// Se valorizzato deve essere inserito nel file xml
		String cfDelegatoPagamento = datiPagamentoModel.m_kCFDelegatoPagamento;
				
		// Only a non-null, non-blank delegate CF is put. trim is used only in the check; the
		// untrimmed value is stored.
		if(!(cfDelegatoPagamento==null))	{
			if(!(cfDelegatoPagamento.trim().length()==0)){
		    mappaDati.put(TAG_PAGAMENTOTELEMATICO_ATTR_CODICE_FISCALE_DELEGATO, cfDelegatoPagamento);
		}}

		// The account number is passed to ControlloCIN.strechString with length 12 and fill '0'.
		String numeroContoCorrente = ControlloCIN.strechString(datiPagamentoModel.m_kNumeroContoCorrente, 12, '0', false);
		mappaDati.put(TAG_PAGAMENTOTELEMATICO_ATTR_NUMERO_CONTO_CORRENTE, numeroContoCorrente);
		
		mappaDati.put(TAG_PAGAMENTOTELEMATICO_ATTR_CODICE_ABI, datiPagamentoModel.m_kCodiceABI);
		mappaDati.put(TAG_PAGAMENTOTELEMATICO_ATTR_CODICE_CAB, datiPagamentoModel.m_kCodiceCAB);
		mappaDati.put(TAG_PAGAMENTOTELEMATICO_ATTR_NUMERO_CIN, datiPagamentoModel.m_kCodiceCIN);

		mappaDati.put(TAG_DATIFORNITURA_ATTR_CODICE_FORNITURA, "CQS00");

		// recordB fields 2 and 8 supply the requester's CF and the office code.
		mappaDati.put(TAG_DATITELEMATICO_ATTR_CODICE_FISCALE_RICHIEDENTE, recordB.prendiValore(2));
		mappaDati.put(TAG_DATITELEMATICO_ATTR_TIPO_RICHIEDENTE, "1");
		mappaDati.put(TAG_DATITELEMATICO_ATTR_COD_UFFICIO_ENTRATE, recordB.prendiValore(8));

		// Formatta la Data nel formato richiesto dal tracciato (YYYYMMDD)
		String dataDiStipula = recordB.prendiValore(14);
		// "0" means no date: the key stays absent and the attribute is omitted. Otherwise the
		// DDMMYYYY value is reordered. For example, "25032009" becomes "2009" + "03" + "25" =
		// "20090325". Fewer than 4 characters throws StringIndexOutOfBoundsException.
		if (!(dataDiStipula.equals("0")))
		{
			StringBuffer sbDataDiStipula = new StringBuffer(dataDiStipula.substring(4));
			sbDataDiStipula.append(dataDiStipula.substring(2, 4));
			sbDataDiStipula.append(dataDiStipula.substring(0, 2));
		
			mappaDati.put(TAG_DATIATTO_ATTR_DATA_STIPULA, sbDataDiStipula.toString()); 
		}
		
		// Field codes follow the codice layout: quadro name, then 3-digit riga, 3-digit colonna
		// and 8-digit modulo, e.g. "PP" "010" "001" "00000001".
		String eventoEccezionale = dichiarazione.prendiValoreCampo("PP01000100000001");
		mappaDati.put(TAG_DATIATTO_ATTR_EVENTI_ECCEZIONALI, eventoEccezionale);
		
		mappaDati.put(TAG_DATIATTO_ATTR_ESENTE_REGISTRAZIONE, "0");
		
		String sanzione = dichiarazione.prendiValoreCampo("PP00800100000001");
		// Sanzioni and interessi may have comma decimals, so they use the double conversion. They
		// are left out when "0".
		if (!sanzione.equals("0"))
		{
			mappaDati.put(TAG_DATIATTO_ATTR_SANZIONI, valoreDoubleInCentesimiDiEuro(sanzione));
		}
		
		String interessi = dichiarazione.prendiValoreCampo("PP00900100000001");	
		if (!interessi.equals("0"))
		{
			mappaDati.put(TAG_DATIATTO_ATTR_INTERESSI, valoreDoubleInCentesimiDiEuro(interessi));
		}
		// Bollo is always put. It is parsed as whole euros, so a value with decimals throws
		// NumberFormatException; "0" gives "0".
		String bollo = dichiarazione.prendiValoreCampo("PP00400100000001");	
		
		mappaDati.put(TAG_BOLLO_ATTR_IMPORTO, valoreLongInCentesimiDiEuro(bollo));
		mappaDati.put(TAG_BOLLO_ATTR_ESENTE, dichiarazione.prendiValoreCampo("PP00700100000001"));		

		mappaDati.put(TAG_ATTO_TAG_DOCUMENTO_ATTR_FORMATO, "pdf");
		mappaDati.put(TAG_ATTO_TAG_DOCUMENTO_FILEPATH, dichiarazione.prendiValoreCampo("PP00100100000001"));
		mappaDati.put(TAG_ATTO_TAG_MARCATEMPORALE_ATTR_FORMATO, "tsr");	
		
		mappaDati.put(TAG_ATTO_TAG_MARCATEMPORALE_FILEPATH, dichiarazione.prendiValoreCampo("PP00200100000001"));

		mappaDati.put(TAG_PROCURASPECIALE_TAG_DOCUMENTO_ATTR_FORMATO, "pdf");
		mappaDati.put(TAG_PROCURASPECIALE_TAG_DOCUMENTO_FILEPATH, dichiarazione.prendiValoreCampo("PP00300100000001"));
	}

	
	/**
	 * Builds the soggetti list from quadro CS (5 rows per module, 4 columns) and the negozi list
	 * from quadro CN (4 rows per module, 19 columns). Rows not in the model are skipped.
	 */
	private void caricaMappaDatiQuadriMultipli(RecordParser recordB, Dichiarazione dichiarazione, Map<Integer, List<Map<Integer, String>>> mappaDatiQuadriMultipli)
	{
		int numeroRigheQuadro = 5;
		String nomeQuadro = "CS";
		
		List<Map<Integer, String>> datiSoggetti = new Vector<Map<Integer, String>>();
		Map<Integer, String> mappaTempSoggetti = null;
		// The counter runs across all modules, so each soggetto ID is unique in the dichiarazione:
		// the nth accepted row gets creaID("S", n). For example, with rows 1 and 3 present in each
		// of two modules, row 1 of module 2 is creaID("S", 3).
		int contatoreSoggetti = 0;
		
		for (int indmod = 1; indmod <= dichiarazione.maxModuliDaQuadro(nomeQuadro); indmod++)
		{
			String modulo    = Util.formNum(8, indmod);
			for (int indriga = 1; indriga <= numeroRigheQuadro; indriga++) 
			{	
				String riga      = Util.formNum(3, indriga);
				// se non e' riga di modello, e' riga fantasma
				if (!dichiarazione.esisteQuadroRigaModello(nomeQuadro + riga + modulo))
					continue;
				contatoreSoggetti++;
				int colonne = 4;
				String[] codiceRigaColonna = new String[colonne];
				String[] valoreRigaColonna = new String[colonne];

				for (int indcol = 1; indcol <= colonne; indcol++)
				{
					codiceRigaColonna[indcol - 1] = codice(nomeQuadro, indriga, indcol, indmod);
					valoreRigaColonna[indcol - 1] = dichiarazione.prendiValoreCampo(codiceRigaColonna[indcol - 1]);
				}
				
				// The column 1 value read above is overwritten below by the generated ID, so it
				// never reaches the XML.
				mappaTempSoggetti = new Hashtable<Integer, String>();
				
				// Inserisci come 1° colonna l'ID per il relativo Soggetto
				valoreRigaColonna[0] = creaID("S", contatoreSoggetti);

				// Each pair maps a key to an index in valoreRigaColonna. Values equal to "0" are
				// skipped, so the key is absent and the attribute omitted. The ID at index 0 is
				// never "0", so it is always stored.
				Integer[][] chiaviDaCaricare =
				{
					{TAG_DATISOGGETTO_ATTR_ID_SOGGETTO, new Integer(0)},
					{TAG_DATISOGGETTO_ATTR_CODICE_FISCALE_SOGGETTO, new Integer(1)},
					{TAG_DATISOGGETTO_ATTR_SOGGETTO_RAPPRESENTANTE, new Integer(2)},
					{TAG_DATISOGGETTO_ATTR_QUALIFICA_RAPPRESENTANTE, new Integer(3)}
				};

				for (int indice = 0; indice < chiaviDaCaricare.length; indice++)
				{
					if (!valoreRigaColonna[chiaviDaCaricare[indice][1].intValue()].equals("0"))
						mappaTempSoggetti.put(chiaviDaCaricare[indice][0], valoreRigaColonna[chiaviDaCaricare[indice][1].intValue()]);
				}
					
				// The map is added even when it holds only the ID.
				datiSoggetti.add(mappaTempSoggetti);
			}
		}	
		
		// The soggetti list is always put, even when empty.
		mappaDatiQuadriMultipli.put(PROXY_LISTA_SOGGETTI, datiSoggetti);

		numeroRigheQuadro = 4;
		nomeQuadro = "CN";
		StringBuffer sbDantiCausa = new StringBuffer();
		StringBuffer sbAventiCausa = new StringBuffer();
		int contatoreNegozi = 0;
		
		List<Map<Integer, String>> datiNegozi = new Vector<Map<Integer, String>>();
		Map<Integer, String> mappaTempNegozi = null;		

		for (int indmod = 1; indmod <= dichiarazione.maxModuliDaQuadro(nomeQuadro); indmod++)
		{
			String modulo    = Util.formNum(8, indmod);

			for (int indriga = 1; indriga <= numeroRigheQuadro; indriga++) {
				String riga = Util.formNum(3, indriga);
				// se non e' riga di modello, e' riga fantasma
			if (!dichiarazione.esisteQuadroRigaModello(nomeQuadro + riga + modulo))
					continue;
				
				int colonne = 19;
				String[]    codiceRigaColonna = new String[colonne];
				String[]    valoreRigaColonna = new String[colonne];
				for (int indcol = 1; indcol <= colonne; indcol++)
				{
					codiceRigaColonna[indcol - 1] = codice(nomeQuadro, indriga, indcol, indmod);
					valoreRigaColonna[indcol - 1] = dichiarazione.prendiValoreCampo(codiceRigaColonna[indcol - 1]);
				}

				// Se sono tutte vuote aggiorno solo i Danti e Aventi causa del negozio corrente.
				if((valoreRigaColonna[1].equals("0")) &&  (valoreRigaColonna[2].equals("0")) &&  (valoreRigaColonna[12].equals("0")) && 
				   (valoreRigaColonna[14].equals("0")) &&  (valoreRigaColonna[15].equals("0"))   )
				{
					// A row whose columns 2, 3, 13, 15 and 16 are all "0" continues the current
					// negozio. It only adds its danti (columns 4-7) and aventi causa (columns
					// 8-11) to the current buffers.
					aggiornaDantiAventiCausa(sbDantiCausa, datiSoggetti, 4, 7, "S", valoreRigaColonna);
					aggiornaDantiAventiCausa(sbAventiCausa, datiSoggetti, 8, 11, "S", valoreRigaColonna);
						
				} else {
					
				// Alla 2° colonna aggancia le stringhe di ID relative ai
				// Dante e Avente causa
				if (mappaTempNegozi != null)
				{
						// A new negozio row first closes the previous one: its ID strings are
						// stored without the trailing space, and its map is added. On the first
						// negozio row mappaTempNegozi is still null, so nothing is flushed.
						mappaTempNegozi.put(TAG_DATINEGOZIO_ATTR_SOGGETTO_DANTE_CAUSA, sbDantiCausa.toString().trim());
							mappaTempNegozi.put(TAG_DATINEGOZIO_ATTR_SOGGETTO_AVENTE_CAUSA, sbAventiCausa.toString().trim());
							datiNegozi.add(mappaTempNegozi);            
					}
					
					
				// Only negozio rows are counted, not continuation rows, and the count runs across
				// modules.
				contatoreNegozi++; 
				// Ad ogni riga di tipo negozio occorre creare la mappa che mi raccoglie i dati di questo negozio 
					mappaTempNegozi = new Hashtable<Integer, String>();
				// Each negozio starts fresh buffers, seeded from the row's own columns 4-11.
				sbDantiCausa = new StringBuffer();
				sbAventiCausa = new StringBuffer();
	    	
				aggiornaDantiAventiCausa(sbDantiCausa, datiSoggetti, 4, 7, "S", valoreRigaColonna);
				aggiornaDantiAventiCausa(sbAventiCausa, datiSoggetti, 8, 11, "S", valoreRigaColonna);
				// The ID replaces column 1 only after the causa columns (indices 3-10) have been
				// read.
				valoreRigaColonna[0] = creaID("N", contatoreNegozi);

				Integer[][] chiaviDaCaricare =
				{
					{TAG_DATINEGOZIO_ATTR_ID_NEGOZIO, new Integer(0)},
						{TAG_DATINEGOZIO_ATTR_CODICE_NEGOZIO, new Integer(1)}
				};
				for (int indice = 0; indice < chiaviDaCaricare.length; indice++)
				{
					if (!valoreRigaColonna[chiaviDaCaricare[indice][1].intValue()].equals("0"))
						mappaTempNegozi.put(chiaviDaCaricare[indice][0], valoreRigaColonna[chiaviDaCaricare[indice][1].intValue()]);
				}
				// Il valore del negozio puo` essere inizialmente vuoto
				String valoreNegozio = valoreRigaColonna[2];
				if (!valoreNegozio.equals("0"))
					mappaTempNegozi.put(TAG_DATINEGOZIO_ATTR_VALORE_NEGOZIO, valoreLongInCentesimiDiEuro(valoreNegozio));
				// CodiceTributo is always "9814".
				mappaTempNegozi.put(TAG_TASSAZIONE_ATTR_CODICE_TRIBUTO, "9814");
			
				// importoTributo puo essere inizialmente vuoto
				String importoTributo = valoreRigaColonna[12];
			    // An empty importo stays "0" and is still put. Otherwise whole euros become cents,
			    // e.g. "150" becomes "15000".
			    if (!importoTributo.equals("0"))	{
						importoTributo = valoreLongInCentesimiDiEuro(importoTributo);
			    }
				mappaTempNegozi.put(TAG_TASSAZIONE_ATTR_IMPORTO, importoTributo);

				// SoggettoIVA is always "0". Columns 15 and 16 are stored as read, "0" included.
				mappaTempNegozi.put(TAG_INFOTASSAZIONE_ATTR_SOGGETTO_IVA, "0");
				mappaTempNegozi.put(TAG_INFOTASSAZIONE_ATTR_ESENTE, valoreRigaColonna[14]);           
				mappaTempNegozi.put(TAG_INFOTASSAZIONE_ATTR_EFFETTI_SOSPESI, valoreRigaColonna[15]);
			 } 
		  }
		} 
		// Aggiunge l'ultimo negozio all'elenco dei negozi
		if (mappaTempNegozi != null){
		// Alla 2° colonna aggancia le stringhe di ID relative ai
		// Dante e Avente causa
			mappaTempNegozi.put(TAG_DATINEGOZIO_ATTR_SOGGETTO_DANTE_CAUSA, sbDantiCausa.toString().trim());
			// The last negozio has no following row to close it, so it is flushed here. With no
			// negozio row, PROXY_LISTA_NEGOZI stays absent.
			mappaTempNegozi.put(TAG_DATINEGOZIO_ATTR_SOGGETTO_AVENTE_CAUSA, sbAventiCausa.toString().trim());
			datiNegozi.add(mappaTempNegozi);
		
			mappaDatiQuadriMultipli.put(PROXY_LISTA_NEGOZI, datiNegozi);
		}	
    }



	/**
	 * Il metodo <code>creaID</code> crea l'identificativo da applicare ai soggetti o ai negozi.
	 * Il codice ID e' formato dalla lettera Soggetto (S) o Negozio (N) seguita dal valore
	 * numerico formattato con Util.formNum su 6 posizioni.
	 * 
	 * @param letteraIdentificativa lettera identificativa del soggetto o del negozio.
	 * @param valore valore numerico.
	 * @return String stringa contenente l'identificativo.
	 */
	private String creaID(String letteraIdentificativa, int valore)
	{
		// The result is the letter followed by Util.formNum(6, valore). The "S" and "N" prefixes
		// keep soggetto and negozio IDs apart.
		StringBuffer sbID = new StringBuffer(letteraIdentificativa);
		sbID.append(Util.formNum(6, valore));
		return sbID.toString();
	}


	/**
	 * Il metodo <code>aggiornaDantiAventiCausa</code> crea una stringa contenente i codici
	 * identificativi dei soggetti passati come parametri.
	 * 
	 * @param sbDantiAventiCausa buffer contenente i codici identificativi (ID) dei soggetti
	 * che assumono il ruolo di danti o aventi causa.
	 * @param datiSoggetti lista contenente un riferimento ai soggetti esistenti in dichiarazione.
	 * @param colonnaInizio colonna di partenza di ricerca soggetti per il dante causa, e aventi causa.
	 * @param colonnaFine colonna di fine ricerca soggetti per il dante causa, e aventi causa.
	 * @param letteraIdentificativa lettera identificativa (S): soggetto (N): negozio.
	 * @param valoreRigaColonna array contenente i dati relativi ad un riga di negozio.
	 */
	private void aggiornaDantiAventiCausa(StringBuffer sbDantiAventiCausa, List<Map<Integer, String>> datiSoggetti, int colonnaInizio, int colonnaFine, String letteraIdentificativa, String[] valoreRigaColonna)
	{
		// colonnaInizio and colonnaFine are 1-based and inclusive: 4..7 reads indices 3..6. A CF
		// with no matching soggetto is skipped silently. A CF found in two columns appends its ID
		// twice. Each ID is followed by a space, which the caller trims. The buffer must be
		// non-null whenever a column holds a value.
		for (int indice = colonnaInizio; indice <= colonnaFine; indice++)
		{
			if (!valoreRigaColonna[indice - 1].equals("0"))
			{
				String idSoggetto = estraiIDSoggetto(datiSoggetti, valoreRigaColonna[indice - 1]);
				if (idSoggetto != null)
				{
					sbDantiAventiCausa.append(idSoggetto);
					sbDantiAventiCausa.append(" ");
				}
			}
		}
	}


	/**
	 * Il metodo <code>estraiIDSoggetto</code> estrae il codice di identificazione del soggetto
	 * scorrendo la lista dei soggetti (Atto -> soggetti dante causa e soggetti avente causa).
	 * 
	 * @param datiSoggetti lista contenente un riferimento ai soggetti esistenti in dichiarazione.
	 * @param CF codice fiscale del soggetto il cui ID e' da cercare.
	 * @return ID del soggetto avente come CF quello passato come parametro, altrimenti null.
	 */
	private String estraiIDSoggetto(List<Map<Integer, String>> datiSoggetti, String CF)
	{
		// The first match wins, so two soggetti with the same CF always resolve to the lower ID. A
		// soggetto whose CF was "0" has no CF key and never matches.
		Iterator<Map<Integer, String>> iteratorDatiSoggetti = datiSoggetti.iterator();
		
		while (iteratorDatiSoggetti.hasNext())
		{
			Map<Integer, String> datiSoggetto = iteratorDatiSoggetti.next();
			String cfSoggetto = datiSoggetto.get(TAG_DATISOGGETTO_ATTR_CODICE_FISCALE_SOGGETTO);
			if (cfSoggetto != null && cfSoggetto.equals(CF))
				return datiSoggetto.get(TAG_DATISOGGETTO_ATTR_ID_SOGGETTO);
		}
		return null;
	}


	/**
	 * Il metodo <code>valoreLongInCentesimiDiEuro</code> converte l'importo passato come parametro
	 * in centesimi di Euro restituendolo, alla fine, sotto forma di stringa di caratteri.
	 * 
	 *@param valore importo in Euro.
	 *@return String importo in cent di Euro.
	 */
	private String valoreLongInCentesimiDiEuro(String valore)
	{
		// The input must be whole euros, e.g. "12" becomes "1200". Decimals or blanks throw
		// NumberFormatException. Values above Long.MAX_VALUE / 100 overflow without error.
		long valoreInEuro = Long.parseLong(valore);
		long valoreInCentesimi = valoreInEuro * 100;
		return String.valueOf(valoreInCentesimi);
	}


	/**
	 * Il metodo <code>valoreDoubleInCentesimiDiEuro</code> converte l'importo passato come parametro
	 * in centesimi di Euro restituendolo, alla fine, sotto forma di stringa di caratteri.
	 * 
	 *@param valore importo in Euro (esempio 18,63).
	 *@return String importo in cent di Euro (esempio 1863).
	 */
	private String valoreDoubleInCentesimiDiEuro(String valore)
	{
		// The comma is the decimal separator, so "18,63" is read as 18.63. Math.round absorbs the
		// binary error in the product, which can fall slightly off the exact cent count; the
		// result is 1863.
		valore = valore.replace(',', '.');
		double valoreInEuro = Double.parseDouble(valore);
		double valoreInCentesimi = Math.round(valoreInEuro * 100);
		long valoreLongInCentesimi = (long) valoreInCentesimi;
		return String.valueOf(valoreLongInCentesimi);
	}


	/**
	 * Il metodo <code>codice</code> restituisce il codice campo nel formato adoperato a livello interno.
	 * 
	 *@param par_quadro nome del quadro.
	 *@param par_riga numero di riga del quadro.
	 *@param par_colonna numero di colonna del quadro.
	 *@param par_modulo numero di modulo del quadro.
	 *@return codice del campo.
	 */
	private String codice(String par_quadro,int par_riga,int par_colonna,int par_modulo)
	{
		// For example, codice("CN", 2, 5, 1) is "CN" + formNum(3, 2) + formNum(3, 5) + formNum(8,
		// 1). This is the 2+3+3+8 layout of the "PP" literal codes.
		return par_quadro+Util.formNum(3, par_riga)+Util.formNum(3, par_colonna)+Util.formNum(8, par_modulo);
	}
	
	/**
	 * Reads the whole file into memory as text in the platform default charset. The length is
	 * narrowed to int. A missing file or an I/O error returns "", so callers never get null.
	 */
	public static String estraiFile(File fileIn) 
{
	    //lettura dal file
		int file_length_long = new Long(fileIn.length()).intValue();
			try 
			{
				InputStream fin = new FileInputStream(fileIn);
				byte [] buff_file = new byte [file_length_long];
				int lung;
				try {
					lung = fin.read(buff_file);
				} finally {
					fin.close();
				}
				// A single read may return fewer bytes than requested. That case is treated as
				// failure and returns ""; it is not retried.
				if (lung != file_length_long ) 
				{
				  System.out.println("Errore nella lettura del file");
			      return "";
				}
				return new String(buff_file);
			} catch (FileNotFoundException e) 
			{
				e.printStackTrace();
				return "";
			} catch (IOException e) 
			{
				e.printStackTrace();
				return "";
			}
}
	

}
