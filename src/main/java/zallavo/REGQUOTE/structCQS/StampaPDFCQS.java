/*
 * Prints CQS09 declarations by filling PDF templates. makeStampa first collects a template path
 * and a top-position code for each page, then opens one PdfLib over all of them. For each quadro
 * it prints the header and footer, reads field codes from its page scripts, and turns '*' markers
 * into page breaks. Values come from record B for '#' codes and from the dichiarazione otherwise,
 * and are printed through trattamento. cancellaPuntamentiNonNecessari also drops one record-B
 * mapping for the UFFICIO supplier type.
 */
package zallavo.REGQUOTE.structCQS;

import zallavo.REGQUOTE.generale2009.Campo;
import zallavo.REGQUOTE.generale2009.Dichiarazione;
import zallavo.REGQUOTE.generale2009.Util;
import zallavo.REGQUOTE.print.QuadriStampa;
import zallavo.REGQUOTE.print.RigaPDF;
import zallavo.REGQUOTE.print.VectorQuadri;
import zallavo.REGQUOTE.resources.RecordParser;
import zallavo.REGQUOTE.struct.App;
import zallavo.REGQUOTE.struct.AppConstants;
import zallavo.REGQUOTE.struct.Controller;
import zallavo.REGQUOTE.struct.PdfLib;
import zallavo.REGQUOTE.struct.ProfiloIntermediario;
import zallavo.REGQUOTE.struct.StampaPDF;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public class StampaPDFCQS extends StampaPDF {
	/**
	 * Top-position code compared with topPosition(pdf) values in stampaCFeNumeroModulo.
	 */
	final protected int SOLO_CODFISC_GRANDE_AF = 10;

	/**
	 * Empty override, so the call in makeStampa prints nothing.
	 */
	protected void datiIntestazione(RecordParser recB){

	}

	/**
	 * Puts a space after each character of the code: "ABC" becomes "A B C ". Only SOLO_CODFISC_GRANDE (4) and
	 * SOLO_CODFISC_GRANDE_AF (10) print the code, at different x. The "n di: total" footer is
	 * printed on every page.
	 */
	protected void stampaCFeNumeroModulo(String prot, int maxM, String cf,int pComun, RecordParser recordB, int topPage, int pagina, int diPagine) {
		String c_f = "";
		for(int i=0;i<cf.length();i++)
			c_f = c_f + cf.charAt(i)+" ";

		if (topPage == SOLO_CODFISC_GRANDE) {
			printManager.printText(pagina, 326f, 775f,c_f,12);
		}
		else if (topPage == SOLO_CODFISC_GRANDE_AF) {
			printManager.printText(pagina, 262f, 775f,c_f,12);
		}

		printManager.printText(pagina, 250f, 5f,""+pagina+" di: "+diPagine,10);
	}

	protected void makeStampa(String infile, String outfile, VectorQuadri quadriStampa,Dichiarazione dic, RecordParser recordB, boolean stampaInvio)
			throws Exception
	{
		recordB.prendiValore(2);
		String prot = Util.formNum(3,recordB.prendiValore(4).trim());

		Vector<String> listaTemplate = new Vector<String> ();
		cont$File = 1;
		int j=0;
		// One slot per template page, indexed by page-1. After the loop j equals the total page
		// count and is passed as diPagine. For example, quadri with 2 and 1 PDFs give j = 3.
		int[] arrayTopPosition = new int[quadriStampa.sizePdf()];
		for(Enumeration quadri = quadriStampa.elements();quadri.hasMoreElements();)
		{

			QuadriStampa quadroStampaLine = (QuadriStampa)quadri.nextElement();
			for (int i=0; i<quadroStampaLine.getFilePDF().length;i++) {
				String pdf = quadroStampaLine.getFilePDF()[i];
				arrayTopPosition[j++] = topPosition(pdf);
				listaTemplate.add(App.ABSOLUTE_PATH + App.QUADRI_DIR[Controller.selectedModello] + "" + pdf + ".pdf");
				cont$File ++;
			}
		}

		// Output goes to ABSOLUTE_PATH + "stampe" + separator + outfile, with the templates in the
		// collected order.
		printManager = new  PdfLib(listaTemplate,App.ABSOLUTE_PATH + "stampe" +File.separator+ outfile);
		try {

		datiIntestazione(recordB);
		// The page counter is shared across quadri. It is advanced by each '*' marker and once
		// after each quadro, so a quadro with n PDFs needs n-1 markers to stay aligned with
		// arrayTopPosition.
		int pagina=1;
		int paginaAC=0;
		for(Enumeration quadri = quadriStampa.elements();quadri.hasMoreElements();)
		{
			QuadriStampa quadroStampaLine = (QuadriStampa)quadri.nextElement();
			stampaCFeNumeroModulo(prot,quadroStampaLine.getNumModulo(),recordB.prendiValore(2),quadroStampaLine.getNumModulo(),
					recordB, arrayTopPosition[pagina-1], pagina, j);

			// Pages get the draft text while the top form is not filled, here and after each page
			// break.
			if(!App.getController().isTopFilled()){
				addBozzaText(pagina);
			}

			int modulo = 1;
			paginaAC = 0;

			// Codes from all of the quadro's page scripts are collected into one list, in script
			// order.
			Vector campi = new Vector();

			for (int i=0; i < quadroStampaLine.getFileScriptPagina().length;i++) {

				String file = quadroStampaLine.getFileScriptPagina() [i];
				ligthParseScript(campi,App.ABSOLUTE_PATH + App.SCRIPT_DIR[Controller.selectedModello]+File.separator+file +".txt");
			}

			for(Enumeration c=campi.elements();c.hasMoreElements();)
			{
				String codiceCampo = (String)c.nextElement();
				String valoreCampo ="";

				// A '*' entry starts the next page and carries no value.
				if(codiceCampo.charAt(0)=='*')
				{
					pagina ++;
					stampaCFeNumeroModulo(prot,quadroStampaLine.getNumModulo(),recordB.prendiValore(2),quadroStampaLine.getNumModulo(),
							recordB, arrayTopPosition[pagina-1], pagina, j);
					if(!App.getController().isTopFilled()){
						addBozzaText(pagina);
					}
					continue;
				}
				else
				{
					if(codiceCampo.charAt(0)=='#')
					{
						// The record-B index is the code from position 5 on: "#B000029" gives
						// "029", which is 29.
						valoreCampo = recordB.prendiValore(Integer.parseInt(codiceCampo.substring(5,codiceCampo.length())));
					}
					else
					{
						// The module number, formatted by Util.formNum to width 8, is appended to
						// form the full field code read from dic.
						Campo campoDaValutare = new Campo(codiceCampo+Util.formNum(8,quadroStampaLine.getNumModulo()),null);
						valoreCampo=dic.prendiValoreCampo(campoDaValutare);

					}
				}
				// Accents are converted before the blank and zero checks.
				valoreCampo = Util.convertiAccentate(valoreCampo);

				// Blank or zero values are not printed at all.
				if (valoreCampo.trim().length()==0 || isZero(valoreCampo) ) {
					continue;
				}

				// The mapping is looked up by the bare code without the module suffix; a missing
				// mapping is only logged.
				RigaPDF riga = getPuntamenti().restituisciRiga(codiceCampo);
				if(riga == null)
					System.out.println("Non trovato Codice Campo "+codiceCampo);
				else
				{
					String tipoCampo = riga.getTipologia();
					// A mapping with an empty tipologia prints nothing.
					if (tipoCampo.length() != 0) {
						trattamento(tipoCampo, valoreCampo, codiceCampo, pagina);
					}
				}
			}
			// Each quadro ends by moving to the next page.
			pagina++;
		}
		} finally {
			// Closing in finally releases the PDF output even when printing throws.
			printManager.close();
		}
	}
	
	@Override
	protected void cancellaPuntamentiNonNecessari(boolean stampaInvio) {
		// The superclass removals run first; this method adds to them.
		super.cancellaPuntamentiNonNecessari(stampaInvio);
		
		String[] codiciIntermediario={"#B000029"};
		ProfiloIntermediario pi=(ProfiloIntermediario)App.getWindow().persistentData.elementAt(AppConstants.PERS_INTERMEDIARIO);
		// For the UFFICIO supplier type the "#B000029" mapping is removed from getPuntamenti();
		// other types keep it.
		if(pi.tipoFornitore.equals(ProfiloIntermediario.UFFICIO)){
			for(int i=0;i<codiciIntermediario.length;i++)
				getPuntamenti().eliminaCodice(codiciIntermediario[i]);
		}
		else
			return;
	}}
