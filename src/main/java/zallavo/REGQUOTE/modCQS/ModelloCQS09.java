package zallavo.REGQUOTE.modCQS;

import zallavo.REGQUOTE.diagnostica.Diagnostica;
import zallavo.REGQUOTE.enginecqs.Modello;
import zallavo.REGQUOTE.generale2009.Assistenza;
import zallavo.REGQUOTE.generale2009.BaseTelem;
import zallavo.REGQUOTE.liquidatori2009.ContenutoDocumento;
import zallavo.REGQUOTE.liquidatori2009.ModelloLiquidazione;
import zallavo.REGQUOTE.modCQS2009.ModelloCQS;
import zallavo.REGQUOTE.resources.RecordParser;
import zallavo.REGQUOTE.xmlbind.Telematico;
import zallavo.REGQUOTE.xmlio.XMLIO;

import java.util.Vector;

/**
 * Links the engine to ModelloCQS. Both entry points wrap the CodiceFiscaleRichiedente value in a
 * placeholder document and hand it to ModelloCQS.
 */
public class ModelloCQS09 extends ModelloLiquidazione implements Assistenza, Modello
{
	/** QUESTO FLAG INDICA SE IL MODULO E' DI ASSISTENZA O NO */
	boolean assistenza = false;


	@Override
	public String getVersione()
	{
		// This literal must match MCQS09.versione, so both change together.
		return "9.8.2";
	}
	
	// implementa l'interfaccia assistenza
	@Override
	public void liquidaAssistenza(String quadro, String modulo)
	{
	  int codiceGravitaErrore = -1;
	  // gestione tagTelematico come unit
	   XMLIO xmlio = new XMLIO();
	   Telematico telematicoTag = xmlio.creaTagTelematico(getRecordB(),getDichiarazione());
			
	  // creo un contenuto documento fittizio solo 
	  // per trasferire il codice fiscale al modello
	  ContenutoDocumento dummyDoc = creaDummyDoc(telematicoTag);
	  
	  // assistenza solo sui sistemi 0 e 3
	  assistenza = BaseTelem.currentSystem == 0 || BaseTelem.currentSystem == 3;

	  // Quadro "TT" runs with error severity 16 and any other quadro with 4; the initial -1 is
	  // always replaced.
	  if(quadro.equals("TT"))
	    codiceGravitaErrore = 16;
	  else 
	    codiceGravitaErrore = 4;
	 ModelloCQS modello = new ModelloCQS(dummyDoc, telematicoTag, quadro, codiceGravitaErrore);
	  modello.liquida();
	}
	
	/**
	 * The placeholder is built on two empty fields; only B2 carries data.
	 */
	private ContenutoDocumento creaDummyDoc(Telematico telematicoTag) {
		  Vector vec = new Vector();
		  vec.add(""); vec.add("");
		  RecordParser rp = new RecordParser(vec);

		  // documento fittizio
		  ContenutoDocumento dummyDoc = new ContenutoDocumento(rp, null);
		  String CF = telematicoTag.getDatiTelematico().getCodiceFiscaleRichiedente();
		  dummyDoc.inserisciCampo("B2", CF);
		  return dummyDoc;
	}

	/**
	  * implementa l'interfaccia modello
	  * esegue la vera e propria liquidazione
	  * utilizza il dato diagnostica per tenere traccia
	  * di quanto liquidato
	  */
	 public void liquida(Telematico telematicoTag, Diagnostica diag, Integer percentuale)
	 {
		// Reassigning the parameter changes only the local copy; the caller's Integer is
		// untouched.
		percentuale = new Integer(0);

	  // creo un contenuto documento fittizio solo 
	  // per trasferire il codice fiscale al modello
	  ContenutoDocumento dummyDoc = creaDummyDoc(telematicoTag);
	  int tipoFornitore = -1;
	  String szTipoFornitore = telematicoTag.getDatiTelematico().getDatiFornitura().getTipoFornitore();
	  // A non-numeric supplier type leaves -1, which is passed to ModelloCQS unchanged.
	  try{ tipoFornitore = Integer.parseInt(szTipoFornitore);}
	  catch (NumberFormatException e) {}
	  String CFFornitore = telematicoTag.getDatiTelematico().getDatiFornitura().getCodiceFiscaleFornitore();
	  ModelloCQS modello = new ModelloCQS(dummyDoc, telematicoTag, diag, tipoFornitore, CFFornitore);
	  modello.liquida(); // esegue il liquidatore

	  percentuale = new Integer(100);
	 }

	public void resetSezioneIntermediario(RecordParser recB, String[] datiIntermediario)
	{
		// Only element 1 is used, so the array needs at least two entries.
		recB.impostaValore(datiIntermediario[1],	   5);
	}
	public void resetSezioneDatiPagamento(RecordParser recB, String[] dati)
	{
		// dati needs six entries. Indices 2 to 4 go to positions 19, 17 and 18, not in order.
		recB.impostaValore(dati[0],	   15);
		recB.impostaValore(dati[1],	   16);
		recB.impostaValore(dati[2],	   19);
		recB.impostaValore(dati[3],	   17);
		recB.impostaValore(dati[4],	   18);
		recB.impostaValore(dati[5],	   20);
	}
}
