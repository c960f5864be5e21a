package zallavo.REGQUOTE.main;

import zallavo.REGQUOTE.diagnostica.Diagnostica;
import zallavo.REGQUOTE.engine.WrapDgn;
import zallavo.REGQUOTE.enginecqs.MainGenXml;
import zallavo.REGQUOTE.enginecqs.WrapDcm;
import zallavo.REGQUOTE.generale2009.Util;
import zallavo.REGQUOTE.modCQS.ModelloCQS09;
import zallavo.REGQUOTE.xmlbind.Telematico;

import java.util.Vector;

/**
 * Static entry point for the CQS model. main runs one check, writes the .dgn file and, when a
 * third argument is given, the .dcm file. The getters report the state of the last run.
 */
public class MCQS09
{
	//data aggiornamento al formato gg/mm/aaaa
	private static final String data = "01/01/2015";
	
	//descrizione
	private static final String descrizione = "Cessioni Quote Societarie 2015   ";
	
	//variabili status
	private static String stato = new String();
	private static Integer percentuale = new Integer(0);
	public static final String versione = "9.8.2";
	
	private static Diagnostica diag = null;
	
	private static boolean fornituraCorretta = true;
	private static Boolean multiDisk = new Boolean(false);

	
	/** Costante Esito assegnato *  */
	public static final int ESITO_OK = 0;
	/** Costante Esito Fornitura con errori * */
	public static final int ESITO_SCARTO = 1;

/*
 * restituisce la descrizione del modello
 * descrizione di 35 caratteri + versione di 8 + data 
 */
	public static String descrizione()
	{
		// The three fields are 35, 8 and 10 characters wide; the date "01/01/2015" fills its 10
		// exactly.
		return(Util.formStr(35,descrizione,'R')+Util.formStr(8,versione,'R')+Util.formStr(10,data,'R'));
	}

	public static String getData()
	{
		return data;
	}
	public static Boolean getMultiDisk() {
		return MCQS09.multiDisk;
	}

	public static void setMultiDisk(Boolean newValue) {
		MCQS09.multiDisk = newValue;
	}

	public static Vector<Boolean> getParametri()
	{
		Vector<Boolean> v = new Vector<Boolean>();
		v.add(new Boolean(false)); // non visualizzare il parametro
		v.add(new Boolean(true)); // visualizzare il parametro
		return v;
	}
/**
	 * Accesso alla percentuale
	 * @return Integer Percentuale
	 */
	public static Integer getPercentuale()
	{
		return percentuale;
	}

	/**
	 * Accesso alla versione
	 * @return String Versione
	 */
	public static String getVersione()
	{
		return versione;
	}

	public static void main(String[] args)
	{		
		diag = null;
		MainGenXml main = new MainGenXml("CQS","09",getVersione(),getData());
		//esegui
		stato = "Esecuzione...";
		System.out.println(stato);
		
 		//elabora file xml liquidando i quadri richiesti (chiama liquida)
		stato = "Verifica fornitura in corso..."; 
		System.out.println(stato);
		
		Telematico telematicoTag = main.elaboraFileConJAXB(args);
		
		// args[0] is the input and args[1] names the .dgn output, so at least two arguments are
		// required.
		String fileDgn = zallavo.REGQUOTE.generale2009.Util.cambiaEstensione(args[1],"dgn");
		
		percentuale = new Integer(30);
		// A failed check writes only the .dgn and stops before liquida, so diag stays null and the
		// summary reports zeros.
		if ( main.hasDIAHandlerMessages())
		{
			main.scriviDocumentHandlerDGN(args[0], fileDgn);
			WrapDgn wdgn = new WrapDgn(fileDgn,"CQS00");
			wdgn.write();

			fornituraCorretta = false;
			percentuale = new Integer(100);
			getStato();
			return; //stop per fornitura errata
		}						
		
		stato = "Elaborazione in corso...";
		System.out.println(stato);
		diag = main.liquida(args[0], telematicoTag, new ModelloCQS09(), percentuale);

		//se il numero di documenti scartati e' != da 0
		//vuol dire che la verifica sui tag non ha dato buon esito
		//e la fornitura non e' correttamente elaborabile
		fornituraCorretta = diag.get("Riepilogo").get("DocumentiScartati").I()==0;

	
		// This is set here because liquida receives an immutable Integer and cannot move this
		// field past 30.
		percentuale = new Integer(100);
		getStato();
		
		main.scriviXML(fileDgn, diag);
		
		WrapDgn wdgn = new WrapDgn(fileDgn,"CQS00");
		wdgn.write();

		// The .dcm is produced only when a third argument is given.
		if(args.length<3)
			return;

		String fileDcm = zallavo.REGQUOTE.generale2009.Util.cambiaEstensione(args[2],"dcm");
		//crea il file dcm scrivendo i dati del telematico
		main.scriviXML(fileDcm, telematicoTag);
		WrapDcm wdcm = new WrapDcm(fileDcm,telematicoTag,false,versione,getData());
		wdcm.write();
	}			

	
	/**
	 * Funzione per la restituzione della versione e della data
	 * @return String versione e data
	 */
	public static String restituisciVerData()
	{
		return (Util.versionWithoutPoint(versione)+Util.dateWithoutSlash(data));
	}
	public static void setPercentuale(Integer percentuale) {
		MCQS09.percentuale = percentuale;
	}

	public static String restituisciRiepilogo()
	{
		// Every counter reads "0" before main has run or after a failed check.
		String ctrDichiarazioni = diag==null ? "0" : diag.get("Riepilogo").get("DocumentiControllati").getValore();
		String ctrScartate = diag==null ? "0" : diag.get("Riepilogo").get("DocumentiScartati").getValore();
		String ctrConfermate = diag==null ? "0" : diag.get("Riepilogo").get("DocumentiConfermati").getValore();
		String ctrSegnalate = diag==null ? "0" : diag.get("Riepilogo").get("DocumentiSegnalati").getValore();
		String ctrCorrette = diag==null ? "0" : diag.get("Riepilogo").get("DocumentiCorretti").getValore();
		
		String riepilogo = "Sono stati elaborati "+ctrDichiarazioni+" documenti di cui:\n"+
		                   "  scartati per errori bloccanti: "+ctrScartate+"\n"+
								 "  con errori confermati        : "+ctrConfermate+"\n"+
								 "  con segnalazioni di anomalia : "+ctrSegnalate+"\n"+
								 "  senza segnalazioni           : "+ctrCorrette+"\n";
		return (riepilogo);
	}

	/**
	 * fornituraCorretta starts true, so this is ESITO_OK until main finds handler messages or
	 * discarded documents.
	 */
	public static int getEsito()
	{
		if (!fornituraCorretta)
			return ESITO_SCARTO;
		else
			return ESITO_OK;
	}


	/**
	 * Accesso alla variabile stato
	 * @return String stato
	 */
	public static String getStato()
	{
		if (stato == null)
		{
			try
			{
				stato = new String();
			}
			catch (Throwable exception)
			{
				System.err.println("Exception creating stato property.");
			}
		}
		// At 0% the previous message is returned unchanged and nothing is printed.
		if (percentuale.intValue() != 0)
		{
			stato = "Esecuzione al..." + percentuale.toString() + "%";
			System.out.println(stato);
		}
		return stato;
	}
}
