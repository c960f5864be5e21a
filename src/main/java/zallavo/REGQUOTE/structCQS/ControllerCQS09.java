/*
 * Controller for the CQS09 model, holding an Allegati instance that closingDich clears.
 * prepareTopForm builds a Telematico tree through XMLIO from record B and the dichiarazione,
 * derives totals, tax, penalty, interest and payment data from it, and writes each value into both
 * getDichiarazione() and getModello().getDichiarazione() before confirmEditedData. generaTracciato
 * builds the same tree and writes it as XML to the path from getTelemFileName, then reports the
 * outcome in a dialog.
 */
package zallavo.REGQUOTE.structCQS;

import zallavo.REGQUOTE.generale2009.Dichiarazione;
import zallavo.REGQUOTE.gui.DialogBox;
import zallavo.REGQUOTE.gui.FormViewer;
import zallavo.REGQUOTE.gui.MainWin;
import zallavo.REGQUOTE.modCQS2009.CalcoloImpostaSanzioneInteressi;
import zallavo.REGQUOTE.struct.App;
import zallavo.REGQUOTE.struct.Controller;
import zallavo.REGQUOTE.struct.SpecificheTracciato;
import zallavo.REGQUOTE.xmlbind.Telematico;
import zallavo.REGQUOTE.xmlio.XMLIO;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class ControllerCQS09 extends Controller  {

	int modMem = 0;
	/**
	 * Public, so other code reaches the attachment paths through this controller; the paths are
	 * cleared on closingDich.
	 */
	public Allegati m_kAllegati = new Allegati();

   public ControllerCQS09(FormViewer container,boolean isModUnico)
   {
      super(container,isModUnico);
   }
   
   public void closingDich() {
	   m_kAllegati.resetPerChiusura();
   }


   public String getTelemFileName()
   {

      // Path relative to the application root: "CQS09", separator, App.ARC_DIR, current
      // declaration name, "_", supply code, then the extension for selectedModello.
      return  "CQS09"+File.separator+App.ARC_DIR +getCurrentDichName() +
      "_" +
      specifiche.getCodiceFornitura() + SpecificheTracciato.FILE_EXTENSION[selectedModello];
   }



   /**
    * Empty override: no computed fields are removed for this model.
    */
   protected void eliminaCalcolati(Dichiarazione dic, String tipoDic, String contestoOrg)
   {

   }
      

   protected void  prepareTopForm()
   {
	   

   XMLIO xmlio = new XMLIO();
   Telematico telematicoTag = xmlio.creaTagTelematico(getRecordB(),
                                                    getDichiarazione());
	
   // Each negozio value is parsed as whole cents and summed. A non-numeric value makes
   // Long.parseLong throw, which ends the method before any field is written.
   long totaleNegoziGiuridiciInCentesimi = 0;
   List<Telematico.DatiTelematico.DatiAtto.DatiNegozio> listaNegozi = telematicoTag.getDatiTelematico().getDatiAtto().getDatiNegozio();
   Iterator<Telematico.DatiTelematico.DatiAtto.DatiNegozio> listaNegoziIterator = listaNegozi.iterator();
   while (listaNegoziIterator.hasNext()) {
      Telematico.DatiTelematico.DatiAtto.DatiNegozio datiNegozio = listaNegoziIterator.next();
      long valoreNegozio = Long.parseLong(datiNegozio.getValoreNegozio());
      totaleNegoziGiuridiciInCentesimi = totaleNegoziGiuridiciInCentesimi + valoreNegozio;
   }
   // Integer division drops the cents: 150050 + 49949 = 199999 cents gives 1999 euro.
   long totaleNegoziGiuridiciInEuro = totaleNegoziGiuridiciInCentesimi / 100;
   getDichiarazione().scriviValoreCampo("PP00500100000001", totaleNegoziGiuridiciInEuro);
   getModello().getDichiarazione().scriviValoreCampo("PP00500100000001", totaleNegoziGiuridiciInEuro);
   
   CalcoloImpostaSanzioneInteressi calcoloImpostaSanzioniInteressi = CalcoloImpostaSanzioneInteressi .getInstance();
   
   long lImpostaRegistroTotaleInCentesimi = calcoloImpostaSanzioniInteressi.calcolaImpostaRegistroTotaleInCentesimi(telematicoTag);
   // Unlike the negozi total, the tax keeps its cents as a double: 123456 cents gives 1234.56.
   double dImpostaRegistroTotaleInEuro = lImpostaRegistroTotaleInCentesimi / 100.0;
   getDichiarazione().scriviValoreCampo("PP00600100000001", dImpostaRegistroTotaleInEuro);
   getModello().getDichiarazione().scriviValoreCampo("PP00600100000001", dImpostaRegistroTotaleInEuro);
   
   // The value of PP00400100000001 depends only on whether PP00700100000001 currently reads
   // exactly "0": "15" if so, "0" otherwise.
   if(getDichiarazione().prendiValoreCampo("PP00700100000001").equals("0")) {
	   getDichiarazione().scriviValoreCampo("PP00400100000001", "15");
	   getModello().getDichiarazione().scriviValoreCampo("PP00400100000001", "15");
   }
   else {
	   getDichiarazione().scriviValoreCampo("PP00400100000001", "0");
	   getModello().getDichiarazione().scriviValoreCampo("PP00400100000001", "0");
   }
   
   // Penalty and interest are computed only when isSanzionabile holds and EventiEccezionali is not
   // "1"; otherwise both fields are set to "0".
   if (calcoloImpostaSanzioniInteressi.isSanzionabile(telematicoTag) &&
       !telematicoTag.getDatiTelematico().getDatiAtto().getEventiEccezionali().equals("1")) {
      
      
	  long lSanzioniInCentesimi = calcoloImpostaSanzioniInteressi.calcolaSanzioniInCentesimi(telematicoTag);
	  double sanzioniInEuro = lSanzioniInCentesimi / 100.0;
	  // String.valueOf on a double always shows a decimal part, e.g. 2500 cents is written as
	  // "25.0".
	  getDichiarazione().scriviValoreCampo("PP00800100000001",String.valueOf(sanzioniInEuro));
	  getModello().getDichiarazione().scriviValoreCampo("PP00800100000001",String.valueOf(sanzioniInEuro));
	  long lInteressiInCentesimi = calcoloImpostaSanzioniInteressi.calcolaInteressiInCentesimi(telematicoTag);
	  double interessiInEuro = lInteressiInCentesimi / 100.0;
	  getDichiarazione().scriviValoreCampo("PP00900100000001",String.valueOf(interessiInEuro));
	  getModello().getDichiarazione().scriviValoreCampo("PP00900100000001",String.valueOf(interessiInEuro));
	  
   }
   else {
	  getDichiarazione().scriviValoreCampo("PP00800100000001","0");
	  getModello().getDichiarazione().scriviValoreCampo("PP00800100000001","0");
	  getDichiarazione().scriviValoreCampo("PP00900100000001","0");
	  getModello().getDichiarazione().scriviValoreCampo("PP00900100000001","0");
   }
  

   
   // Payment fields are copied from PagamentoTelematico into both declarations.
   getDichiarazione().scriviValoreCampo("DP00100100000001", telematicoTag.getDatiTelematico().getPagamentoTelematico().getCodiceFiscaleConto());
   getModello().getDichiarazione().scriviValoreCampo("DP00100100000001", telematicoTag.getDatiTelematico().getPagamentoTelematico().getCodiceFiscaleConto());

   String cfDelegatoPagamento = telematicoTag.getDatiTelematico().getPagamentoTelematico().getCodiceFiscaleDelegato();
   // The delegate field is written only when non-blank, so an earlier value is left in place
   // otherwise.
   if ((cfDelegatoPagamento != null) && 
   (cfDelegatoPagamento.trim().length() != 0)) {
	   
	   getDichiarazione().scriviValoreCampo("DP00200100000001", cfDelegatoPagamento);
	   getModello().getDichiarazione().scriviValoreCampo("DP00200100000001", cfDelegatoPagamento);
   }

   getDichiarazione().scriviValoreCampo("DP00300100000001",telematicoTag.getDatiTelematico().getPagamentoTelematico().getNumeroContoCorrente());
   getModello().getDichiarazione().scriviValoreCampo("DP00300100000001",telematicoTag.getDatiTelematico().getPagamentoTelematico().getNumeroContoCorrente());

   getDichiarazione().scriviValoreCampo("DP00400100000001",telematicoTag.getDatiTelematico().getPagamentoTelematico().getCodiceABI());
   getModello().getDichiarazione().scriviValoreCampo("DP00400100000001",telematicoTag.getDatiTelematico().getPagamentoTelematico().getCodiceABI());

   getDichiarazione().scriviValoreCampo("DP00500100000001",telematicoTag.getDatiTelematico().getPagamentoTelematico().getCodiceCAB());
   getModello().getDichiarazione().scriviValoreCampo("DP00500100000001",telematicoTag.getDatiTelematico().getPagamentoTelematico().getCodiceCAB());

   getDichiarazione().scriviValoreCampo("DP00600100000001",telematicoTag.getDatiTelematico().getPagamentoTelematico().getNumeroCin());
   getModello().getDichiarazione().scriviValoreCampo("DP00600100000001",telematicoTag.getDatiTelematico().getPagamentoTelematico().getNumeroCin());

   // Called once, after every derived field has been written.
   confirmEditedData();
   }

   /**
    * Reads the recordB and dichiarazione fields directly. It returns false whether or not the XML
    * was written; only the dialog tells the two cases apart.
    */
   protected boolean generaTracciato()
   {
	   String telemFileName = getTelemFileName();
	   XMLIO xmlio = new XMLIO();
	   zallavo.REGQUOTE.xmlbind.Telematico telematicoTag = xmlio.creaTagTelematico(
	         recordB,
	         dichiarazione);
	   
	   // On success the dialog shows the absolute path, App.ABSOLUTE_PATH followed by the relative
	   // file name.
	   if (xmlio.scriviXML(telemFileName,
	                  XMLIO.JAXB_CONTEXT_PATH,
	                  telematicoTag ) ==	true)	                	   
		   {
		   MainWin.showMsgDialog("I dati relativi alla "+App.TIPO_DOCUMENTO[selectedModello]+
				   " sono riportati nel seguente documento:" +
				   DialogBox.hilight(App.ABSOLUTE_PATH+getTelemFileName())+
				   "Il documento può essere trasmesso telematicamente attraverso il servizio Entratel,\n"+
				   "utilizzando la funzione \"autentica\" dell'applicazione Entratel. E' obbligatorio\n"+
				   "prima dell'invio effettuare la funzione di \"Controllo e creazione dei file contenenti\n"+
				   "i soli documenti conformi\".",
				   "Attenzione!");
	   }
	   else
	   {
		   MainWin.showMsgDialog(
				   "Impossibile creare il documento per la trasmissione telematica.",
				   "Attenzione!");

	   }
	   return false;
   }

}
