/*
 * Prints a tax declaration into one PDF by filling page templates with field values at fixed
 * positions. readXML parses the model's printProperties file through SAX into the arrays of
 * section names, pointer file names, groups, codes to delete or to treat as integrative, and
 * per-template header codes. createQuadriList then turns the sections present in the Dichiarazione
 * into a VectorQuadri, and aggiungiPuntamenti loads the pointer rows (code, x, y, font size, type)
 * into the shared PuntamentiPDF. makeStampa opens a PdfLib over the template list, reads each
 * section's script files to get field codes and page breaks, and sends each non-empty value to a
 * drawing helper chosen by the row's type. Subclasses supply the first-page data and the page
 * headers, and the helpers need printManager, which exists only while makeStampa runs.
 */
package zallavo.REGQUOTE.struct;

import zallavo.REGQUOTE.generale2009.Campo;
import zallavo.REGQUOTE.generale2009.Dichiarazione;
import zallavo.REGQUOTE.generale2009.Util;
import zallavo.REGQUOTE.gui.MainWin;
import zallavo.REGQUOTE.print.PuntamentiPDF;
import zallavo.REGQUOTE.print.QuadriStampa;
import zallavo.REGQUOTE.print.RigaPDF;
import zallavo.REGQUOTE.print.VectorQuadri;
import zallavo.REGQUOTE.resources.RecordParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Super-process to handle all the MOD figures.
 *
 */
public abstract class StampaPDF { 

	/**
	 * Default header codes returned by topPosition: PAGINA_PRIMA for a template whose name ends in
	 * digit 1, PAGINA_CONTINUAZIONE otherwise.
	 */
	protected final int PAGINA_PRIMA=0;
	protected final int PAGINA_CONTINUAZIONE=1;
	
	/**
	 * Header layout codes that the "pdf" entries of the properties file map to template names;
	 * topPosition returns them and makeStampa hands them to stampaCFeNumeroModulo, whose subclass
	 * implementation decides what each one draws.
	 */
	protected final int SOLO_CODFISC_PICCOLO=0;
	protected final int PROGCOMUNIC_CF_GRANDE=1;
	protected final int CF_PROGCERTIF_PICCOLO=2;
	protected final int MOD_CODFISC_GRANDE=3;
	protected final int SOLO_CODFISC_GRANDE=4;
	protected final int SOLO_PROTOCOLLO=5;
	protected final int MOD_CODFISC_PICCOLO=6;
	protected final int SOLO_CODFISC_PICCOLO_DESTRA=7;
	protected final int DATI_RECORD_B=8;
	protected final int SENZA_INTESTAZIONE=9;
	
	
    /**
     * Stays null until eseguiStampa builds it from the declaration or setQuadriStampa supplies a
     * user-chosen list; once it is set, eseguiStampa neither rebuilds it nor calls readXML again.
     */
    private VectorQuadri quadriStampa=null;
    
    /**
     * Shared table of pointer rows. riempiPuntamenti fills it, cambiaPuntamenti and
     * cancellaPuntamentiNonNecessari alter it, and every drawing helper reads it through
     * getPuntamenti.
     */
    private PuntamentiPDF fieldPuntamenti = new PuntamentiPDF();
    
    /**
     * Receives one entry per "pdf" element on each readXML call, so each further read appends the
     * same pairs again; topPosition stops at the first match, so repeats return the same code.
     */
    private IntestazioniParticolari intPar=new IntestazioniParticolari();
    
    /**
     * Base name of the properties file; readXML adds the selected model's quadri directory in
     * front and ".ini" after it.
     */
    protected String printProperties = "printProperties";

    /**
     * Parallel arrays rebuilt from intPar at the start of each eseguiStampa, so index y in both
     * refers to the same template name and code.
     */
    protected String[] intestazioneParticolareQuadri=new String[0];
    protected int[]  intestazioneParticolareCodici=new int[0];
    
    /**
     * Filled from '*'-separated attributes. quadriPerQuadro sections are added for each of their
     * own modules, quadriPerModulo sections once per module number of the whole declaration, and
     * nomiPuntamenti names the pointer files to load.
     */
    protected String[] quadriPerQuadro = new String[0];
    protected String[] quadriPerModulo = new String[0];
    protected String[] nomiPuntamenti  = new String[0];
    
    /**
     * Codes removed from the pointer table before printing, and codes whose rows are switched to
     * type "SX" for integrative declarations.
     */
    private String[] puntamentiDaCancellare  = new String[0];
    private String[] codiciCampoIntegrativa  = new String[0];
    
    /**
     * Groups from the "gruppiTxt" attribute: '-' separates groups and '*' separates members, so
     * "A*B-C" gives {{"A","B"},{"C"}}. They are passed to StampaFactory with keyGruppiTxt.
     */
    protected String[][] gruppiTxT = new String[0][0];
    
    /**
     * Set by makeStampa to one for the first template plus one for each section template added
     * after it.
     */
    protected int cont$File=0;
    
    protected String keyGruppiTxt="MODULO";
    
    /**
     * Created in makeStampa and closed when it ends; the drawing helpers and addBozzaText
     * dereference it, so they only work during makeStampa.
     */
    protected PdfLib printManager = null;
    
    /**
     * Coppie nome pdf / codice di intestazione lette da printProperties.ini.
     */
    public class IntestazioniParticolari {
        /**
         * Each entry is stored as "pdf*codice". getPdf cuts at the first '*', so a template name
         * that contains '*' would be split there.
         */
        private Vector<String> pdfCodici = new Vector<String>();
        
        public void add(String pdf,String codice) {
            // A missing attribute is concatenated as the text "null"; for a missing codice,
            // getCodice then throws NumberFormatException when eseguiStampa copies the entries.
            pdfCodici.addElement(pdf+"*"+codice);
        }
        
        public String getPdf(int i) {
            String appo = pdfCodici.elementAt(i);
            return appo.substring(0,appo.indexOf("*"));
        }
        
        public int getCodice(int i) {
            String appo = pdfCodici.elementAt(i);
            // Parses everything after the first '*', so an entry stored as "Q1*3" yields 3.
            return Integer.parseInt(appo.substring(appo.indexOf("*")+1,appo.length()));
        }
        
        public int getSize() {
            return pdfCodici.size();
        }
    }

    /**
     * Aggiunge i puntamenti ad fieldPuntamenti.
     */
    protected void aggiungiPuntamenti(RecordParser recB) {
        // Each name is resolved under the selected model's quadri directory, and every file adds
        // its rows to the same sorted table.
        for (int i=0; i<nomiPuntamenti.length; i++) {
            riempiPuntamenti( App.ABSOLUTE_PATH+App.QUADRI_DIR[Controller.selectedModello]+nomiPuntamenti[i]);
        }
        // Runs after all files are loaded because cambiaPuntamenti looks up rows that must already
        // be in the table.
        if (dicIsIntegrativa(recB)) {
            //Per le dichiarazioni integrative i campi indicati vengono stampati come "SX"
            cambiaPuntamenti();
        }
    }
    
    /**
     * Imposta la tipologia "SX" sui puntamenti dei campi dell'integrativa.
     */
    protected void cambiaPuntamenti() {
        for (int i=0; i<codiciCampoIntegrativa.length ; i++) {
            // Every code listed in codiciIntegrativa must have a loaded row; restituisciRiga's
            // result is used without a null test.
            RigaPDF rigaPDF = getPuntamenti().restituisciRiga(codiciCampoIntegrativa[i]);
            rigaPDF.setTipologia("SX");
            // Passes the changed row back to the table's sorted insert.
            getPuntamenti().addElementSort(rigaPDF);
        }
    }

    /**
     * Ritorna true se la dichiarazione e' una Integrativa. Le sottoclassi possono ridefinirlo.
     */
    protected boolean dicIsIntegrativa(RecordParser recB) {
        // With this default, cambiaPuntamenti is reached only through a subclass override that
        // returns true.
        return false;
    }

    /**
     * Cancella i puntamenti indicati in "cancellaCodici", tranne quando si stampa l'invio
     * e il fornitore non e' di tipo "10".
     */
    protected void cancellaPuntamentiNonNecessari(boolean stampaInvio) {
        
        // Deletion is skipped only when printing the submission copy for a provider whose type
        // differs from ProfiloIntermediario.INTEMEDIARIO; the profile comes from the main window's
        // persistent data at index PERS_INTERMEDIARIO.
        if (stampaInvio && !((ProfiloIntermediario)App.getWindow().persistentData.elementAt(AppConstants.PERS_INTERMEDIARIO)).tipoFornitore.equals(ProfiloIntermediario.INTEMEDIARIO)) return; 
        
        for (int i=0; i<puntamentiDaCancellare.length ; i++) 
            getPuntamenti().eliminaCodice(puntamentiDaCancellare[i]);
    }

    /**
     * Stampa solo la casella di iva corretta.
     */
    private void caselleIva(String campo,String valore,int pagina) { 
        // Acts only on field V1000001; other codes print nothing. Each test is a substring search,
        // so a value "VAVC" marks both the VA and the VC box, and a box whose row (code plus box
        // name) is missing is skipped.
        if (campo.equals("V1000001")) {
            // Rediamo la riga relativa all'iva
            if (valore.indexOf("VA")>=0) {
                RigaPDF riga = getPuntamenti().restituisciRiga(campo,"VA");
                if (riga!=null) {
                    int f = riga.getFontSize();
                    int x = riga.getX();
                    int y = riga.getY();
                    printManager.printText(pagina,x,y,"X",f);
                }
            }
            if (valore.indexOf("VB")>=0) {
                RigaPDF riga = getPuntamenti().restituisciRiga(campo,"VB");
                if (riga!=null) {
                    int f = riga.getFontSize();
                    int x = riga.getX();
                    int y = riga.getY();
                    printManager.printText(pagina,x,y,"X",f);
                }
            }
            if (valore.indexOf("VC")>=0) {
                RigaPDF riga = getPuntamenti().restituisciRiga(campo,"VC");
                if (riga!=null) {
                    int f = riga.getFontSize();
                    int x = riga.getX();
                    int y = riga.getY();
                    printManager.printText(pagina,x,y,"X",f);
                }
            }
            if (valore.indexOf("VD")>=0) {
                RigaPDF riga = getPuntamenti().restituisciRiga(campo,"VD");
                if (riga!=null) {
                    int f = riga.getFontSize();
                    int x = riga.getX();
                    int y = riga.getY();
                    printManager.printText(pagina,x,y,"X",f);
                }
            }
            if (valore.indexOf("VE")>=0) {
                RigaPDF riga = getPuntamenti().restituisciRiga(campo,"VE");
                if (riga!=null) {
                    int f = riga.getFontSize();
                    int x = riga.getX();
                    int y = riga.getY();
                    printManager.printText(pagina,x,y,"X",f);
                }
            }
            if (valore.indexOf("VF")>=0) {
                RigaPDF riga = getPuntamenti().restituisciRiga(campo,"VF");
                if (riga!=null) {
                    int f = riga.getFontSize();
                    int x = riga.getX();
                    int y = riga.getY();
                    printManager.printText(pagina,x,y,"X",f);
                }
            }
            if (valore.indexOf("VG")>=0) {
                RigaPDF riga = getPuntamenti().restituisciRiga(campo,"VG");
                if (riga!=null) {
                    int f = riga.getFontSize();
                    int x = riga.getX();
                    int y = riga.getY();
                    printManager.printText(pagina,x,y,"X",f);
                }
            }
            if (valore.indexOf("VH")>=0) {
                RigaPDF riga = getPuntamenti().restituisciRiga(campo,"VH");
                if (riga!=null) {
                    int f = riga.getFontSize();
                    int x = riga.getX();
                    int y = riga.getY();
                    printManager.printText(pagina,x,y,"X",f);
                }
            }
            if (valore.indexOf("VJ")>=0) {
                RigaPDF riga = getPuntamenti().restituisciRiga(campo,"VJ");
                if (riga!=null) {
                    int f = riga.getFontSize();
                    int x = riga.getX();
                    int y = riga.getY();
                    printManager.printText(pagina,x,y,"X",f);
                }
            }
            if (valore.indexOf("VL")>=0) {
                RigaPDF riga = getPuntamenti().restituisciRiga(campo,"VL");
                if (riga!=null) {
                    int f = riga.getFontSize();
                    int x = riga.getX();
                    int y = riga.getY();
                    printManager.printText(pagina,x,y,"X",f);
                }
            }
            if (valore.indexOf("VT")>=0) {
                RigaPDF riga = getPuntamenti().restituisciRiga(campo,"VT");
                if (riga!=null) {
                    int f = riga.getFontSize();
                    int x = riga.getX();
                    int y = riga.getY();
                    printManager.printText(pagina,x,y,"X",f);
                }
            }
            if (valore.indexOf("VO")>=0) {
                RigaPDF riga = getPuntamenti().restituisciRiga(campo,"VO");
                if (riga!=null) {
                    int f = riga.getFontSize();
                    int x = riga.getX();
                    int y = riga.getY();
                    printManager.printText(pagina,x,y,"X",f);
                }
            }
            if (valore.indexOf("VX")>=0) {
                RigaPDF riga = getPuntamenti().restituisciRiga(campo,"VX");
                if (riga!=null) {
                    int f = riga.getFontSize();
                    int x = riga.getX();
                    int y = riga.getY();
                    printManager.printText(pagina,x,y,"X",f);
                }
            }
        }
    }

    /**
     * Stampa una X nella casella se il valore e' "1" o "C".
     */
    private void cb(String campo,String valore,int pagina) {
        // Only "1" and "C" produce a mark, and the row for campo must exist because its result is
        // used directly.
        if (valore.equals("1") || valore.equals("C")) {
            RigaPDF riga = getPuntamenti().restituisciRiga(campo);
            int f = riga.getFontSize();
            int x = riga.getX();
            int y = riga.getY();
            printManager.printText(pagina,x,y,"X",f);
        }
    }

    /**
     * Stampa il codiceFiscale con i caratteri separati da spazi.
     */
    private void cf(String campo,String valore,int pagina) {
        RigaPDF riga = getPuntamenti().restituisciRiga(campo);
        int f = riga.getFontSize();
        int x = riga.getX();
        int y = riga.getY();
        // Puts a space after every character and trims the last one, so "ABC123" prints as "A B C
        // 1 2 3".
        String c_f ="";
        for (int i=0; i<valore.length();i++) 
            c_f = c_f + valore.charAt(i)+" ";
        printManager.printText(pagina,x,y,c_f.trim(),f);
    }

    /**
     * Crea una lista di quadri id quadri presenti nella dichiarazione.
     */
    protected VectorQuadri createQuadriList(Dichiarazione dic) { 
        
        // The factory collects entries in insertion order in sf.quadri, so the groups and group
        // key are set before anything is added. The personal data section "AN" is always added
        // first, as module 1.
        StampaFactory sf = new StampaFactory();
        sf.setGruppi(gruppiTxT);
        sf.setGruppiPer(keyGruppiTxt);
        
        // Aggiungo in tutti i casi i dati anagrafici
        sf.addQuadriStampa("AN","DatiAnagrafici",1);
        
        // For each section printed per its own count, modules 1 to maxModuliDaQuadro are tried,
        // and only those that exist are added. The module number is formatted with Util.formNum(8,
        // i), the same suffix makeStampa appends to field codes.
        for(int y=0;y<quadriPerQuadro.length;y++) {
            String quadro = quadriPerQuadro[y];
            int maxModuli = dic.maxModuliDaQuadro(quadro);
            for(int i=1; i<=maxModuli; i++) {
                if (dic.esisteQuadroModulo(quadro,Util.formNum(8,i)))
                    sf.addQuadriStampa(quadro,quadro,i);
            }//for
        }//for
        
        // Module-major order: for modules 1 and 2 and sections X and Y, the list becomes X1, Y1,
        // X2, Y2.
        int maxModuli = dic.maxModuli();
        for(int i=1; i<=maxModuli; i++) {
          boolean flagVLSez2 = false;
          for(int y=0;y<quadriPerModulo.length;y++) {
            // "VLsez1" and "VLsez2" are checked for existence as "VL" but added under their own
            // names, so each picks its own templates and scripts.
            String quadro =(!quadriPerModulo[y].equals("VLsez1") && !quadriPerModulo[y].equals("VLsez2"))? quadriPerModulo[y]: "VL";
            //Un "VL" viene aggiunto anche se un quadro precedente del modulo e' gia' stato aggiunto.
            if ( quadro.equals("VL") && flagVLSez2 || dic.esisteQuadroModulo(quadro,Util.formNum(8,i)) ) {
                             	
              // Because && binds tighter than ||, a VL section is also added when any earlier
              // section of the same module was added, even if VL has no data; the flag is reset at
              // the start of each module.
              sf.addQuadriStampa(quadriPerModulo[y],quadriPerModulo[y],i);
              flagVLSez2=true;
            }
          }//for
        }//for
        // The model's top section is always appended last as module 1, without an existence check.
        sf.addQuadriStampa(App.TOP_QUADRO[Controller.selectedModello],App.TOP_QUADRO[Controller.selectedModello],1);
        System.out.println("VECT="+sf.quadri);
        return sf.quadri;
    }
    
    /**
     * Crea una lista di quadri basandosi sul Vettore passato in input (serve a far decidere all'utente il tipo di quadri da stampare)
     */
    public VectorQuadri createQuadriList(String[] quadriSelected, Dichiarazione dic) {
        
            // Loads the properties here because this overload can run before eseguiStampa; each
            // call appends the "pdf" entries to intPar again.
            readXML();
            
            StampaFactory sf = new StampaFactory();
            sf.setGruppi(gruppiTxT);
            sf.setGruppiPer(keyGruppiTxt);
            String quadroperQuadro = "";
            boolean esisteQuadroInQuadri = false;
            
            int i = 0;
            // Only the first selected name is compared with "AN", so personal data is printed only
            // when "AN" comes first in quadriSelected.
            if (i<quadriSelected.length)
                if (quadriSelected[i].equals("AN"))
                  sf.addQuadriStampa("AN","DatiAnagrafici",1);
            
            // quadroperQuadro keeps its previous value when the current section is not selected,
            // but esisteQuadroInQuadri stays false, so no entry is added; the flag is cleared at
            // the end of each pass.
            for(int y=0;y<quadriPerQuadro.length;y++) {
                for (int j=0; j<quadriSelected.length; j++)
                    if (quadriPerQuadro[y].equals(quadriSelected[j])){
                        quadroperQuadro = quadriPerQuadro[y];
                        esisteQuadroInQuadri = true;
                    }
                int maxModuli = dic.maxModuliDaQuadro(quadroperQuadro);
                for(int i1=1; i1<=maxModuli; i1++) {
                    if (esisteQuadroInQuadri && dic.esisteQuadroModulo(quadroperQuadro,Util.formNum(8,i1))){
                        // The top section is left out here because it is appended at the end only
                        // when selected.
                        if (!quadroperQuadro.equals(App.TOP_QUADRO[Controller.selectedModello]))
                            sf.addQuadriStampa(quadroperQuadro,quadroperQuadro,i1);    
                    }
                }//for
                esisteQuadroInQuadri = false;
            }//for
            
            //	inserisco i quadri per modulo selezionati
            
            Vector<String> v1 = new Vector<String>();
            
            // v1 keeps the selected names that are per-module sections, so the loop below can
            // filter by it.
            for(int y=0;y<quadriSelected.length;y++) {
                for (int j=0; j<quadriPerModulo.length; j++)
                    if (quadriSelected[y].equals(quadriPerModulo[j])){
                        v1.addElement(quadriSelected[y]);
                    }
            }
            // Same module-major order as the other overload, but each name is tested as it stands,
            // with no VLsez1/VLsez2 to VL mapping. After this, the top section is added once for
            // each time it appears in the selection, provided its module 1 exists.
            for(int i1=1; i1<=dic.maxModuli(); i1++) {
                for(int y=0;y<quadriPerModulo.length;y++) {
                    String quadro = quadriPerModulo[y];
                    if (dic.esisteQuadroModulo(quadro,Util.formNum(8,i1)) && v1.contains(quadro)){ 
                        sf.addQuadriStampa(quadro,quadro,i1);
                    }
                }//for
            }
            
            //	Aggiungo il quadro di ultima facciata
            for (int y=0; y<quadriSelected.length; y++)
                if (quadriSelected[y].equals(App.TOP_QUADRO[Controller.selectedModello]) 
                && dic.esisteQuadroModulo(App.TOP_QUADRO[Controller.selectedModello],Util.formNum(8,1))) 
                    sf.addQuadriStampa(App.TOP_QUADRO[Controller.selectedModello],App.TOP_QUADRO[Controller.selectedModello],1);
            
            v1.removeAllElements();
            System.out.println("VECT="+sf.quadri);
            return sf.quadri;
        
    }
    
    /**
     * Called by makeStampa after PdfLib is opened and before any section page, to fill the first
     * template from record B.
     */
    protected abstract void datiIntestazione(RecordParser recordB);

    /**
     * Stampa una data nelle parti GG, MM, AAAA/AAA/AA e PROG.
     */
    private void dt(String campo,String valore,int pagina) {
       // The parts depend on length: 6 characters are MMAAAA, 4 are GGMM, and any other length is
       // GG, MM, AAAA and the rest as PROG. "150320241" gives 15, 03, 2024 and "1"; the AAA row
       // gets "024" and the AA row "24".
       try {
        RigaPDF riga = getPuntamenti().restituisciRiga(campo);
        // The base row supplies only the font size; each part is placed at its own row found by
        // code plus part name, and a missing part row is skipped.
        int f = riga.getFontSize();
        String mm="";
        String aa="";
        String gg="";
        String pr="";
        
        if (valore.length()==6) {
           mm = valore.substring(0,2);
           aa = valore.substring(2,valore.length());
        }
        else
           if (valore.length()==4) {
              gg = valore.substring(0,2);
              mm = valore.substring(2,valore.length());
           }
           else {
              gg = valore.substring(0,2);
              mm = valore.substring(2,4);
              aa = valore.substring(4,8);
              pr = valore.substring(8,valore.length());
           }

        riga = getPuntamenti().restituisciRiga(campo,"GG");
        // Any length other than 4 or 6 below 8 throws in the substring calls, and so does a
        // 4-character value once the AAA or AA part is reached; the catch then ends the method and
        // nothing more is printed.
        int x=0;
        int y=0;
        if (riga!=null) {
           x = riga.getX();
           y = riga.getY();
           printManager.printText(pagina,x,y,gg,f);
        }

        riga = getPuntamenti().restituisciRiga(campo,"MM");
        if (riga!=null){
           x = riga.getX();
           y = riga.getY();
           printManager.printText(pagina,x,y,mm,f);
        }

        riga = getPuntamenti().restituisciRiga(campo,"AAAA");
        if (riga!=null) {
           x = riga.getX();
           y = riga.getY();
           printManager.printText(pagina,x,y,aa,f);
        }

        riga = getPuntamenti().restituisciRiga(campo,"AAA");
        if (riga!=null) {
           x = riga.getX();
           y = riga.getY();
           printManager.printText(pagina,x,y,aa.substring(1,aa.length()),f);
        }

        riga = getPuntamenti().restituisciRiga(campo,"AA");
        if (riga!=null){
           x =riga.getX();
           y=riga.getY();
           printManager.printText(pagina,x,y,aa.substring(2,aa.length()),f);
        }

        riga = getPuntamenti().restituisciRiga(campo,"PROG");
        if (riga!=null){
           x = riga.getX();
           y = riga.getY();
           printManager.printText(pagina,x,y,pr,f);
        }
       }
       catch (Exception e) {
       }
    }

    /**
     * Expects at least eight characters in GGMMAAAA order, so "01022024" prints as "01/02/2024". A
     * shorter value throws here without a catch, which ends makeStampa, and eseguiStampa then
     * returns 16.
     */
    private void dtl(String campo,String valore,int pagina) {
        RigaPDF riga = getPuntamenti().restituisciRiga(campo);
        int f = riga.getFontSize();
        int x = riga.getX();
        int y = riga.getY();
        printManager.printText(pagina,x,y,valore.substring(0,2)+"/"+valore.substring(2,4)+"/"+valore.substring(4,8),f);
    }

    /**
     * Each part is spaced out, so "15032024" prints "1 5 ", "0 3 " and "2 0 2 4 " on the rows "G
     * G", "M M" and "A A". A missing row or a value under eight characters throws, the catch
     * swallows it, and the remaining parts are not printed.
     */
    private void dts(String campo,String valore,int pagina) {
        try {
            RigaPDF riga = getPuntamenti().restituisciRiga(campo);
            int f = riga.getFontSize();
            
            String gg  = valore.substring(0,2);
            String g_g = "";
            for (int i=0; i<gg.length();i++) {
                g_g = g_g + gg.charAt(i)+ " ";
            }
            
            String mm = valore.substring(2,4);
            String m_m="";
            for (int i=0; i<mm.length();i++) {
                m_m = m_m + mm.charAt(i)+ " ";
            }
            
            String aa  = valore.substring(4,8);
            String a_a = "";
            for (int i=0; i<aa.length();i++) {
                a_a = a_a + aa.charAt(i)+ " ";
            }
            
            riga = getPuntamenti().restituisciRiga(campo,"G G");
            int x = riga.getX();
            int y = riga.getY();

            printManager.printText(pagina,x,y,g_g,f);

            riga = getPuntamenti().restituisciRiga(campo,"M M");
            x = riga.getX();
            y = riga.getY();
            printManager.printText(pagina,x,y,m_m,f);

            riga = getPuntamenti().restituisciRiga(campo,"A A");
            x = riga.getX();
            y = riga.getY();
            if (riga!=null)  printManager.printText(pagina,x,y,a_a,f);
        }
        catch (Exception e) {
        }
    }

    /**
     * Method eseguiStampa.
     */
    public int eseguiStampa(RecordParser recB, Dichiarazione dic, String nomeFile) {
           // Passes stampaInvio as false, so the configured pointer codes are always deleted on
           // this path.
           return eseguiStampa(recB, dic, nomeFile, false);
    }
    
    /** 
     * Crea in output il file pdf relativo ai quadri che si vogliono stampare e lo apre.
     * Ritorna 0 se la stampa e' terminata, 16 se mancano i file di generazione, 8 se l'apertura fallisce.
     */
    public int eseguiStampa(RecordParser recB, Dichiarazione dic, String nomeFile,
                                     boolean stampaInvio) {
         
        // The properties are read only while no section list exists; when setQuadriStampa supplied
        // one, the properties must already have been read, for example by createQuadriList with a
        // selection.
        if ( quadriStampa==null ) readXML() ;

        // The header code arrays are rebuilt from intPar here so topPosition sees every entry read
        // so far.
        intestazioneParticolareQuadri=new String[intPar.getSize()];
        intestazioneParticolareCodici=new int[intPar.getSize()];
        for (int y=0; y<intPar.getSize(); y++) {
            intestazioneParticolareCodici[y]=intPar.getCodice(y);
            intestazioneParticolareQuadri[y]=intPar.getPdf(y);
        }
        
        /*
         * Quadri Stampa contiene informazioni relativi ai quadri presenti sulla dichiarazione.
         */
        if (quadriStampa==null) quadriStampa=createQuadriList(dic);
             
        // The name joins record B field 2, "_", the model type and the year, ending in ".pdf".
        String fileout = generaNomeFileOut(recB);
        // The folder is created relative to the working directory, while makeStampa writes under
        // App.ABSOLUTE_PATH plus "stampe" and the open command below uses the relative path.
        File dir = new File("stampe");
        if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdir();
        }//if
        
        //Carico i puntamenti e li do in pasto al printManager
        try {
            
            /*
             * Aggiunge i puntamenti ad fieldPuntamenti.
             */
            aggiungiPuntamenti(recB);
            
            /*
             * Cancella i puntamenti non necessari.
             */
            cancellaPuntamentiNonNecessari(stampaInvio);
            
            /*
             * Produce in output il file di stampa.
             */
            makeStampa(nomeFile, fileout,quadriStampa,dic,recB,stampaInvio);
            
        } catch (Exception e) {
            // Every exception from loading, deleting or makeStampa ends here, including the
            // RuntimeException from ligthParseScript and errors raised by PdfLib, and all of them
            // return 16 with the same message.
            System.out.println("File Not Found");
            MainWin.showMsgDialog("File di generazione non trovati","Errore di Stampa");
            return 16;
        }
        
        //Eseguo il file
        try {
            System.out.println("stampe"+File.separator+fileout);
            System.out.println("....Fine Stampa");
            // Opens the finished file through the main window's command runner; an exception from
            // it falls to the catch below and returns 8.
            App.getWindow().executeCommand("stampe"+File.separator+fileout);
            return 0;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            // A message longer than 20 characters is matched against the PDF write error to show a
            // hint about an open previous print; any other long message is shown as is, and a
            // short or null one is shown directly, using toString when null.
            if (e.getMessage()!=null && e.getMessage().length()>20) 
                if( e.getMessage().equals("Unable to write PDF file.") ) 
                    MainWin.showMsgDialog("Stampa non possibile per errore in scrittura! \n(Controllare che la stampa precedente non sia ancora aperta)","Errore di Stampa");
                else
                    MainWin.showMsgDialog(e.getMessage(),"Errore di Stampa");
                
            else
                MainWin.showMsgDialog(e.getMessage()!=null ? e.getMessage() : e.toString(),"Errore di Stampa");
            return 8;
        }
    }

    /**
     * Stampa una X nella casella indicata dal valore.
     */
    private void figlio(String campo,String valore,int pagina) {
       try {
        // The value names the box: its row is code plus value, and the base row gives the font
        // size. A missing row raises NullPointerException, which the catch drops, so nothing is
        // printed.
        RigaPDF riga = getPuntamenti().restituisciRiga(campo);
        int f = riga.getFontSize();

        riga = getPuntamenti().restituisciRiga(campo,valore);
        int x = riga.getX();
        int y = riga.getY();

        printManager.printText(pagina,x,y,"X",f);
       }
       catch (Exception e) { 
       }
    }

    /**
     * Stampa direttamente la firma SE valorizzata.
     */
    private void firma(String campo,String valore,int pagina) {
        RigaPDF riga = getPuntamenti().restituisciRiga(campo);
        int f = riga.getFontSize();
        int x = riga.getX();
        int y = riga.getY();
        String firma="";
        // Only a value of "1" after trimming prints "APPOSTA FIRMA"; any other value prints empty
        // text at the same position.
        if (valore.trim().equals("1"))
            firma="APPOSTA FIRMA";
        printManager.printText(pagina,x,y,firma,f);
    }

    /**
     * Stampa una X nella casella GCn per ogni carattere '1' in posizione n del valore.
     */
    private void gc(String campo,String valore,String tipo,int pagina){
       try {
        // One box per character: a value "0101" marks GC2 and GC4. The first '1' whose GC row is
        // missing throws, the catch ends the loop, and later boxes stay empty.
        for (int i=0; i<valore.length(); i++) {
           RigaPDF riga = getPuntamenti().restituisciRiga(campo);
           int f = riga.getFontSize();
           int casella = i + 1;

           if (valore.charAt(casella-1) == '1') {
              riga = getPuntamenti().restituisciRiga(campo,"GC"+casella);
              int x = riga.getX();
              int y = riga.getY();
              printManager.printText(pagina,x,y,"X",f);
           }
        }
       }
       catch (Exception e) {
       }
    }

    /**
     * Stampa una X nella casella indicata dal valore.
     */
    private void gcb(String campo,String valore,int pagina) {
       try {
        // Used by trattamento for numeric types: the value selects the row code plus value, and a
        // missing row is dropped in silence.
        RigaPDF riga = getPuntamenti().restituisciRiga(campo);
        int f = riga.getFontSize();

        riga = getPuntamenti().restituisciRiga(campo,valore);
        int x = riga.getX();
        int y = riga.getY();

        printManager.printText(pagina,x,y,"X",f);
       }
       catch (Exception e) { 
       }
    }

    /**
     * Ritorna il nome del file di stampa.
     */
    protected String generaNomeFileOut(RecordParser recB) {
        return recB.prendiValore(2)+"_"+SpecificheTracciato.TIPO_MODELLO[Controller.selectedModello]+SpecificheTracciato.ANNO+".pdf";
    }

    /**
     * Gets the fieldPuntamenti property (PuntamentiPDF) value.
     */
    protected PuntamentiPDF getPuntamenti() {
        return fieldPuntamenti;
    }

    /**
     * Runs the command line, waits for the process and returns its exit code. It returns -1111
     * when the process cannot start and 0 when the wait is interrupted.
     */
    public static int handleExt(String np){
       Process p = null;
       boolean ex = false;
       try {
          Runtime r = Runtime.getRuntime();
          p = r.exec(np);
          ex = true;
       } catch ( Exception e ) {
            ex = false;
            return -1111;
       }
       if (ex) {
          try {
             int exitCode = p.waitFor();
             p.destroy();
             return exitCode;
          } catch (InterruptedException e) {
             e.printStackTrace();
          }
       }
       return 0;
    }

    /**
     * Legge gli attributi di un elemento del file di proprieta'.
     */
    private void initProperties(String name, Attributes attributes) {
        // Called once per XML element. Only "quadri", "gruppi", "puntamenti" and "pdf" are
        // handled, and each read replaces the matching arrays, except intPar, which only grows.
        String[] appo=null;
        String key="";
        if (name.equals("quadri")) {
            key = attributes.getValue("quadriPerQuadro");
            if (key!=null) {
                // In "quadri", both attributes are optional; a missing one leaves the previous
                // array in place.
                appo = tokenizePropertyValue(key,'*');
                quadriPerQuadro = new String[appo.length];
                System.arraycopy(appo, 0, quadriPerQuadro, 0, appo.length);
                appo = null;
            }
            key = attributes.getValue("quadriPerModulo");

            if (key!=null) {
                appo = tokenizePropertyValue(key,'*');
                quadriPerModulo = new String[appo.length];
                System.arraycopy(appo, 0, quadriPerModulo, 0, appo.length);
                appo = null;
            }
        } 
        else if (name.equals("gruppi")) {
            // "gruppiTxt" and, below, "nomefile" are required: a missing value makes
            // tokenizePropertyValue throw NullPointerException, which ends the parse inside
            // readXML, and the arrays not yet reached keep their old values.
            key = attributes.getValue("gruppiTxt");
            String[] arrayString = null;
            appo = tokenizePropertyValue(key,'-');

            gruppiTxT = new String[appo.length][];

            for (int i=0; i<appo.length; i++) {
                // Splits each '-' group on '*' into one row of the jagged gruppiTxT array.
                arrayString = tokenizePropertyValue(appo[i],'*');
                gruppiTxT[i] = new String[arrayString.length];
                for(int y=0; y<arrayString.length; y++)
                    gruppiTxT[i][y]=arrayString[y];
                arrayString = null;
            }
        } 
        else if (name.equals("puntamenti")) {
            key = attributes.getValue("nomefile");
            appo = tokenizePropertyValue(key,'*');
            nomiPuntamenti = new String[appo.length];
            System.arraycopy(appo, 0, nomiPuntamenti, 0, appo.length);
            appo=null;
            // "cancellaCodici" and "codiciIntegrativa" are optional; when one is absent its array
            // keeps its previous value, initially empty.
            key = attributes.getValue("cancellaCodici");
            if (key!=null) {
                appo = tokenizePropertyValue(key,'*');
                puntamentiDaCancellare = new String[appo.length];
                System.arraycopy(appo, 0, puntamentiDaCancellare, 0, appo.length);
                appo=null;
            }
            key = attributes.getValue("codiciIntegrativa");  
            if (key!=null) {
                appo = tokenizePropertyValue(key,'*');
                codiciCampoIntegrativa = new String[appo.length];
                System.arraycopy(appo, 0, codiciCampoIntegrativa, 0, appo.length);
                appo=null;
            }
        } else if (name.equals("pdf")) {
            // Each "pdf" element adds one name and header code pair.
            intPar.add(attributes.getValue("nome"),attributes.getValue("codice"));
        }
    }

    /**
     * Controlla che la stringa passata sia composta solo da zeri.
     */
    protected boolean isZero(String s) {
        // An empty string also returns true, so makeStampa skips blank values as well as "0" or
        // "000", while a value such as "0,00" is still printed.
        for (int i=0; i<s.length(); i++){
          if (s.charAt(i)!='0')
            return false;
        }//for
        return true;
    }

    /**
     * Legge lo script indicato e aggiunge a campi i codici dei campi da stampare
     * e un "*" per ogni salto pagina. I campi che iniziano con '^' e le parti tra
     * InizioNoStampa e FineNoStampa vengono saltati.
     */
    protected Vector<String> ligthParseScript(Vector<String> campi, String fileName) {
        
        // Record B field 11 equal to "1" marks the declaration as reserved, which decides whether
        // NextPageRis or NextPageNonRis adds a page break.
        boolean isRiservata = App.getController().getRecordB().prendiValore(11).equals("1");
        
        BufferedReader in = null;
        
        try {
            FileReader fr = new FileReader(fileName);
            in = new BufferedReader(fr);
            
            boolean isStampa = true;
            String line;
            while ((line = in.readLine()) != null) {
                // The command is the trimmed text before the first '('; a line without '(' becomes
                // "EMPTY" and is skipped before its parameters are parsed.
                String comando = parseComando(line);
                
                // The markers are not counted, so the first FineNoStampa turns printing back on,
                // however many InizioNoStampa came before it.
                if (comando.equals("InizioNoStampa")) isStampa = false;
                
                if (comando.equals("FineNoStampa")) isStampa = true;

                if (comando.equals("EMPTY")) continue;

                String parametri = parseParameters(line);
                
                if (isStampa) {
                    if (comando.equals("CampoInput") || comando.equals("CampoOutput") || comando.equals("ComboInput") || 
                        comando.equals("RadioPannello") || comando.equals("CheckPannello") || comando.equals("CampoData") || 
                        comando.equals("CampoDoppio") || comando.equals("SingleRadio") || comando.equals("CampiStampa") || 
                        comando.equals("ComboEdit") || comando.equals("CFAnagrafica") || comando.equals("CampoText") || 
                        comando.equals("InputText")) {
                        // The field code is the first ';'-separated parameter; codes starting with
                        // '^' are left out. A field command with no parameters throws
                        // NoSuchElementException, which is wrapped below.
                        StringTokenizer st = new StringTokenizer(parametri,";");
                        String campo = st.nextToken();
                        if ( campo.charAt(0) != '^' ) 
                            campi.addElement( campo );
                    } 
                    else if (comando.equals("NextPage") ) { 
                        // A "*" entry tells makeStampa to move to the next page and print its
                        // header.
                        campi.addElement("*");
                    } 
                    else if (comando.equals("NextPageRis")) {
                        if ( isRiservata ) { 
                            campi.addElement("*" );
                        }
                        else
                            System.out.println("Caso Non Riservata");
                    }
                    else if (comando.equals("NextPageNonRis")) {
                        if ( isRiservata )
                            System.out.println("Caso Riservata");
                        else    
                            campi.addElement("*" );
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Errore in ligthParseScript");
            // Wraps the error so it leaves the method unchecked; eseguiStampa catches it and
            // returns 16.
            throw new RuntimeException(e);
        } finally {
            if (in!=null) try { in.close(); } catch (IOException e) {}
        }
        // Returns the same vector it was given. A read error is passed on to the caller.
        return campi;
    }

    /**
     * Aggiunge la scritta di bozza sulla pagina.
     */
    protected void addBozzaText(int pagina) {
        // Draws the draft watermark at a fixed position and size on the given page; makeStampa
        // calls it for each page while the top section is not filled.
        printManager.addBozza(pagina,140.0F,250.0F,"B O Z Z A",100);
    }

    /**
     * Stampa i caratteri dei campi input su foglio, ma con un allineamento a destra o a sinistra fisso.
     * Con l'opzione S il numero viene allineato a sinistra. Stampando i primi "Numcaratteri" del campo, cioe' i piu' significativi
     * Con l'opzione D il numero viene allineato a destra. Stampando gli ultimi "Numcaratteri" del campo, cioe' i meno significativi.
     */
    private void numeroPerfetto(String campo,String valore,int pagina) {
        // The type string holds the alignment letter at index 3 and a one-digit count at index 5.
        // With "D", a count of 4, "123456" and font 9, each character takes (int)(9/1.8)=5 points,
        // so x moves left by 5*4-3=17 and "3456" is printed. With "S", "1234" is printed at the
        // row's x.
        RigaPDF riga = getPuntamenti().restituisciRiga(campo);
        String tipocampo=riga.getTipologia();
        int f = riga.getFontSize();
        int x = riga.getX();
        int y = riga.getY();
        int l = valore.length();
        String allineamento=tipocampo.substring(3,4);
        int numeroDelleCifre=Integer.parseInt(tipocampo.substring(5,6));
        // A value no longer than the count is printed whole, and with "D" it is shifted by its own
        // length.
        if (allineamento.equals("D")){
            if (numeroDelleCifre<valore.length()){
                x = x - ((int) (f/1.8) * numeroDelleCifre) +3; //3 La constant per farlo avviare un puntino piu in la
            }else{
                x = x - ((int) (f/1.8) * l) +3; //3 La constant per farlo avviare un puntino piu in la
            }
        }
        if (numeroDelleCifre<valore.length()){
            if (allineamento.equals("D")){
                valore= valore.substring(valore.length()-numeroDelleCifre,valore.length()); //Da destra a sinistra.
            } else if (allineamento.equals("S")) {
                valore= valore.substring(0,numeroDelleCifre); //Da sinistra a destra.
            }
        }
        printManager.printText(pagina,x,y,valore,f);
    }

    /**
     * Restitusuisce il comando presente nel file.
     */
    private String parseComando(String line) {
        // "CampoInput(ABC;1;2)" gives "CampoInput".
        if ( line.indexOf("(") > -1 ) {
            return line.substring(0,line.indexOf("(")).trim();
        }
        else
            return "EMPTY";
    }

    /**
     * Restitusuisce i parametri associati ad un comando.
     */
    private String parseParameters(String line) {
        // Takes the second '('-delimited token and drops its last character, so
        // "CampoInput(ABC;1;2)" gives "ABC;1;2". A line with nothing after '(' makes the second
        // nextToken throw NoSuchElementException.
        if (line.trim().equals("")) return "";

        StringTokenizer st = new StringTokenizer(line,"(");
        String out = null;

        st.nextToken();
        out = st.nextToken();

        if (out == null)
           return "" ;
        else
           return out.substring(0,out.length()-1);

    }

    /**
     * Stampa direttamente il valore del quadro:
     * "1" diventa "X", "2" diventa "P", "3" diventa "M".
     */
    private void piccoleMedieImprese(String campo,String valore,int pagina) {
        RigaPDF riga = getPuntamenti().restituisciRiga(campo);
        int f = riga.getFontSize();
        int x = riga.getX();
        int y = riga.getY();
        // Values other than 1, 2 or 3 are printed unchanged.
        if (valore.trim().equals("1")) valore="X"; 
        else if (valore.trim().equals("2")) valore="P";
        else if (valore.trim().equals("3")) valore="M";
        printManager.printText(pagina,x,y,valore,f);
    }

    /**
     * Fill the printing fiels position.
     */
    protected void  riempiPuntamenti( String fileName) {
        // Each line must be "code;x;y;fontSize;type". StringTokenizer skips empty tokens, so an
        // empty field shifts the rest. A missing file reports an IOException and loads nothing,
        // and a bad or empty line stops loading at that line while keeping the rows read before
        // it.
        BufferedReader in = null;
        String line = "";
        try {
            FileReader fr = new FileReader(fileName);
            in = new BufferedReader(fr);

            while ((line = in.readLine()) != null) {
                StringTokenizer st = new StringTokenizer(line,";");
                RigaPDF c = new RigaPDF();
                
                c.setCodice(st.nextToken());
                c.setX(Integer.parseInt((st.nextToken())));
                c.setY(Integer.parseInt(st.nextToken()));
                c.setFontSize(Integer.parseInt(st.nextToken()));
                c.setTipologia(st.nextToken());
                
                getPuntamenti().addElementSort(c);
            }
        } catch (IOException e) {
            System.out.println("puntamenti non presenti");
            System.out.println("file :"+fileName);
        } catch (Exception e) {
            System.out.println("errore nel caricamento dei puntamenti per la stampa");
            System.out.println("linea in errore :"+line);
        } finally {
            if (in!=null) try { in.close(); } catch (IOException e) {}
        }
    }

    /**
     * Reads the xml properties.
     */
    protected void readXML() {
        FileInputStream input = null;
        try {
            // Turns off external general and parameter entities, so the parser does not load
            // external resources named in entity declarations.
            XMLReader parser = XMLReaderFactory.createXMLReader();
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Every start element goes to initProperties by local name; the handler is also the
            // error handler, whose DefaultHandler behaviour ignores recoverable errors and throws
            // on fatal ones.
            DefaultHandler handler = new DefaultHandler() {
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    initProperties(localName, attributes);
                }
            };

            parser.setContentHandler(handler);
            parser.setErrorHandler(handler);

            // The file is the model's quadri directory plus printProperties plus ".ini", even
            // though its content is parsed as XML.
            input = new FileInputStream(App.ABSOLUTE_PATH+App.QUADRI_DIR[Controller.selectedModello]+printProperties+".ini");
            InputSource source = new InputSource(input);

            parser.parse(source);
        }catch (Exception ex) { 
            // Any failure is only logged, and the fields keep whatever values were set before it.
            System.out.println("Error in the Initialize Print Properties");
        } finally {
            if (input!=null) try { input.close(); } catch (IOException e) {}
        }
    }

    /**
     * Stampa una X nella casella del sesso indicato dal valore.
     */
    private void sesso(String campo,String valore,int pagina) {
        try {
            // The value is the box code, such as "M" or "F", and its row is code plus value; a
            // missing row prints nothing.
            RigaPDF riga = getPuntamenti().restituisciRiga(campo);
            int f = riga.getFontSize();

            riga = getPuntamenti().restituisciRiga(campo,valore);
            int x = riga.getX();
            int y = riga.getY();

            printManager.printText(pagina,x,y,"X",f);
        }
        catch (Exception e) { 
        }
    }

    /**
     * Sets the fieldPuntamenti property (PuntamentiPDF) value.
     */
    protected void setPuntamenti(PuntamentiPDF Puntamenti) {
        fieldPuntamenti = Puntamenti;
    }

    /**
     * Sets the quadriStampa (VectorQuadri) property value.
     */
    public void setQuadriStampa(VectorQuadri vq) {
        this.quadriStampa=vq;
    }

    /**
     * Stampa il settore di appartenenza se valorizzato.
     */
    private void settore(String campo,String valore,int pagina) {
        try {
            // Marks the box whose row is code plus value; a missing row is dropped by the catch.
            RigaPDF riga = getPuntamenti().restituisciRiga(campo);
            int f = riga.getFontSize();

            riga = getPuntamenti().restituisciRiga(campo,valore);
            int x = riga.getX();
            int y = riga.getY();

            printManager.printText(pagina,x,y,"X",f);
        }
        catch (Exception e) { 
        }
    }

    /**
     * Stampa dell'intestazione in testa alla pagina.
     */
    protected abstract void stampaCFeNumeroModulo(String prot,int numModulo,String codiceFiscale,int i,RecordParser recordB,int topPosition,int pagina,int numero_pagine);

    /**
     * Stampa il valore del campo nella posizione del puntamento.
     */
    private void tc(String campo,String valore,int pagina) {
        // Prints the value unchanged at the row's position; the row must exist.
        RigaPDF riga = getPuntamenti().restituisciRiga(campo);
        int f = riga.getFontSize();
        int x = riga.getX();
        int y = riga.getY();
        printManager.printText(pagina,x,y,valore,f);
    }

    /**
     * Ricava la lunghezza di taglio dal tipo campo "SXnn"; non stampa nulla.
     */
    private void tcxxx(String tipoCampo,String campo,String valore){
       RigaPDF riga = getPuntamenti().restituisciRiga(campo);
       int f = riga.getFontSize();
       int x = riga.getX();
       int y = riga.getY();
       int cut = 0;
       int len = valore.length();
       try{
          // Reads the length after "SX", so "SX10" with value "ABC" gives 10, capped to 3; a
          // non-numeric suffix only logs a message.
          cut = Integer.parseInt(tipoCampo.substring(2));
          if (len < cut) cut = len;
       }catch(NumberFormatException e){ 
            System.out.println("Errore di sintassi puntamenti");
       }
    }

    /**
     * Stampa quadro allineato a destra.
     */
    private void tn(String campo,String valore,int pagina) {
        // The value is formatted by Util.aggiungiMigliaia before measuring. At font 10 each
        // character counts (int)(10/1.8)=5 points, so a 7-character result starts 7*5-3=32 points
        // left of the row's x.
        valore = Util.aggiungiMigliaia(valore);
        RigaPDF riga = getPuntamenti().restituisciRiga(campo);
        int f = riga.getFontSize();
        int x = riga.getX();
        int y = riga.getY();
        int l = valore.length();
        x = x - ((int) (f/1.8) * l) +3; //3 La constant per farlo avviare un puntino piu in la
        printManager.printText(pagina,x,y,valore,f,'D');
    }

    /**
     * Perform a StringTokenizer.
     */
    private String[] tokenizePropertyValue(String value,char separator) { 
        // Unlike StringTokenizer, empty tokens are kept: "A**B" gives {"A","","B"}, "A*" gives
        // {"A",""}, and "" gives {""}. A null value throws NullPointerException.
        int start = 0;
        int index = 0;
        
        Vector<String> tokens = new Vector<String>();
        
        while ((index = value.indexOf(separator, index)) != -1) {
            tokens.addElement(value.substring(start, index++));
            start = index;
        }
        
        tokens.addElement(value.substring(start));
        
        String[] retArray = new String[tokens.size()];
        tokens.copyInto(retArray);
        
        return retArray;
    }

    /**
     * Ritorna il tipo di intestazione del pdf: il codice particolare se configurato,
     * altrimenti PAGINA_PRIMA se il nome finisce con 1, PAGINA_CONTINUAZIONE negli altri casi.
     */
    protected int topPosition(String pdf) {
        // The template name is compared with the configured names ignoring case, and the first
        // match's code wins.
        for (int j=0; j<intestazioneParticolareQuadri.length;j++) {
            if (pdf.equalsIgnoreCase(intestazioneParticolareQuadri[j])) return intestazioneParticolareCodici[j];
        }//for
        // Uses the numeric value of the name's last character: "Q1" gives PAGINA_PRIMA, "Q2" gives
        // PAGINA_CONTINUAZIONE, and a final letter, which has a value of 10 or more, also gives
        // PAGINA_CONTINUAZIONE. An empty name throws StringIndexOutOfBoundsException.
        int pag = Character.getNumericValue(pdf.charAt( pdf.length()-1)); 
        if (pag==1) return PAGINA_PRIMA; else return PAGINA_CONTINUAZIONE;
    }

    /**
     * Gestisce i campi puntati in modo speciale, come SX a sinistra, DX a destra, DT data.
     */
    protected void trattamento(String tipoCampo,String valoreCampo,String codiceCampo,int pagina) {
        // The first matching test wins, so the order matters. "SX" followed by more characters
        // goes to tcxxx before plain "SX" goes to tc; "GC" needs at least one more character; "F"
        // reaches sesso and "A" reaches figlio. A numeric type goes to gcb last, and a type that
        // matches nothing prints nothing.
        tipoCampo = tipoCampo.trim();
        if ( tipoCampo.length()>2 && tipoCampo.substring(0,2).equals("SX") ) tcxxx(tipoCampo,codiceCampo,valoreCampo);
        else if ( tipoCampo.equals("SX") )  tc(codiceCampo,valoreCampo,pagina);
        else if ( tipoCampo.equals("DX") )  tn(codiceCampo,valoreCampo,pagina);
        else if ( tipoCampo.equals("DT") )  dtl(codiceCampo,valoreCampo,pagina);
        else if ( tipoCampo.length()>2 && tipoCampo.substring(0,2).equals("GC") ) gc(codiceCampo,valoreCampo,tipoCampo,pagina);
        else if ( tipoCampo.equals("CB") )  cb(codiceCampo,valoreCampo,pagina);
        else if ( tipoCampo.equals("FIRMA"))  firma(codiceCampo,valoreCampo,pagina);
        else if ( tipoCampo.equals("GG") || tipoCampo.equals("MM") ||
            tipoCampo.equals("AA") || tipoCampo.equals("AAA") ||
            tipoCampo.equals("AAAA") )    dt(codiceCampo,valoreCampo,pagina);
        else if ( tipoCampo.equals("G G") || tipoCampo.equals("M M") ||
            tipoCampo.equals("A A") )    dts(codiceCampo,valoreCampo,pagina);
        else if ( tipoCampo.equals("CF") )  cf(codiceCampo,valoreCampo,pagina);
        else if ( tipoCampo.equals("XCF") ) tc(codiceCampo,valoreCampo,pagina);
        else if ( tipoCampo.equals("M") || tipoCampo.equals("F")) sesso(codiceCampo,valoreCampo,pagina);
        else if ( tipoCampo.equals("F") || tipoCampo.equals("A") || tipoCampo.equals("D")) figlio(codiceCampo,valoreCampo,pagina);
        else if ( tipoCampo.equals("PMI")) piccoleMedieImprese(codiceCampo,valoreCampo,pagina);
        else if ( tipoCampo.equals("A") || tipoCampo.equals("T"))  settore(codiceCampo,valoreCampo,pagina);
        else if ( tipoCampo.equals("INT") || tipoCampo.equals("DEC") )  virgola(codiceCampo,valoreCampo,pagina);
        else if ( tipoCampo.equals("VA") || tipoCampo.equals("VB") || 
            tipoCampo.equals("VC") || tipoCampo.equals("VD") ||
            tipoCampo.equals("VE") || tipoCampo.equals("VF") ||
            tipoCampo.equals("VG") || tipoCampo.equals("VH") ||
            tipoCampo.equals("VK") || tipoCampo.equals("VL") ||
            tipoCampo.equals("VO") || tipoCampo.equals("VS") ||
            tipoCampo.equals("VT") || tipoCampo.equals("VV") ||
            tipoCampo.equals("VW") || tipoCampo.equals("VY") ||
            tipoCampo.equals("VZ") )  
            caselleIva(codiceCampo,valoreCampo,pagina);
        else if ( tipoCampo.length()>=2 && tipoCampo.substring(0,2).equals("NP")) numeroPerfetto(codiceCampo,valoreCampo,pagina);
        else if ( Util.numerico(tipoCampo) ) gcb(codiceCampo,valoreCampo,pagina);
    }

    /**
     * Stampa separatamente la parte intera (INT) e i decimali (DEC) di un importo.
     */
    private void virgola(String campo,String valore,int pagina) {
        // "1234,5" splits into "1234" and "5"; the decimals are padded by Util.formStr and
        // trimmed, a single digit gets a trailing zero, and an empty part becomes "00". A value
        // without a comma is all integer part with "00" decimals.
        try {
            RigaPDF riga = getPuntamenti().restituisciRiga(campo);
            int f = riga.getFontSize();
            String interi   = "";
            String decimali = "";
            StringTokenizer numero = new StringTokenizer(valore,",");
            
            if (numero.countTokens() == 2) {
                interi   = numero.nextToken();
                decimali = numero.nextToken();
            }else{
                //Mancano i decimali
                interi   = numero.nextToken();
                decimali = "00";
            }
            decimali = Util.formStr(2,decimali,'R').trim();
            if (decimali.length() == 1) { 
                decimali = (decimali + "0");
            } else if (decimali.length() == 0) { 
                decimali =  "00";
            }
            
            riga = getPuntamenti().restituisciRiga(campo,"INT");
            if (riga!=null) {
                int x = riga.getX();
                int y = riga.getY();
                // The integer part is right-aligned from the INT row by the same width estimate as
                // tn, and the decimals start at the DEC row.
                interi = Util.aggiungiMigliaia(interi);
                int l = interi.length();
                x = x - ((int) (f/1.8) * l) +3; //3 La constant per farlo avviare un puntino piu in la
                printManager.printText(pagina,x,y,interi,f);
            }
            riga = getPuntamenti().restituisciRiga(campo,"DEC");
            if (riga!=null) {
                int x = riga.getX();
                int y = riga.getY();
                printManager.printText(pagina,x,y,decimali,f);
            }
        }
        catch(Exception e) { 
        }
    }

    /**
     * Crea il file di output in formato PDF, da un elenco di file di template:
     * il primo e' infile, seguito dai pdf di ciascun quadro da stampare.
     */
    protected void makeStampa(String infile, String outfile, VectorQuadri quadriStampa, Dichiarazione dic, RecordParser recordB, boolean stampaInvio) throws Exception {
        /*
         * Prende il prot del record B
         */
        String prot = Util.formNum(3,recordB.prendiValore(4).trim());
        
        // The first template is infile; after it come each section's templates in list order, so
        // template n of this list becomes page n+1 of the output.
        Vector<String> listaTemplate = new Vector<String>();
        
        //Prima pagina
        listaTemplate.add(App.ABSOLUTE_PATH+App.QUADRI_DIR[Controller.selectedModello]+infile+".pdf");
        
        //Le altre pagine successive
        cont$File = 1;
        int j=0;
        // One header code per section template, indexed by page number minus 2 because page 1 is
        // infile. After the loop, j holds the number of section templates, and j+1 is passed on as
        // the total page count.
        int[] arrayTopPosition = new int[quadriStampa.sizePdf()];
        for ( Iterator<QuadriStampa> iter = quadriStampa.iterator(); iter.hasNext(); ) {
            QuadriStampa quadroStampaLine = iter.next();
            for (int i=0; i<quadroStampaLine.getFilePDF().length; i++) {
                String pdf = quadroStampaLine.getFilePDF()[i];
                arrayTopPosition[j]=topPosition(pdf);
                j++;
                listaTemplate.add(App.ABSOLUTE_PATH+App.QUADRI_DIR[Controller.selectedModello]+pdf+".pdf");
                cont$File++;
            }
        }//for
        
         // The output goes to App.ABSOLUTE_PATH plus "stampe"; the finally below closes it even
         // when filling fails.
         printManager = new PdfLib(listaTemplate, App.ABSOLUTE_PATH+"stampe"+File.separator+outfile);
        try {
        
        /*
         * Inserisce i dati di intestazione.
         */
        datiIntestazione(recordB);
        
        //la prima pagina e' gia' stampata: da ora in poi il printManager e' settato sulle pagine successive
        int pagina =2;
        
        // Page numbering starts at 2 because datiIntestazione fills page 1. Each section begins
        // with its header and, while the top section is not filled, the draft mark.
        for ( Iterator<QuadriStampa> iter = quadriStampa.iterator(); iter.hasNext(); ) {
            QuadriStampa quadroStampaLine = iter.next();
            
            /*
             * Stampa l'intestazione della pagina del quadro.
             */
            stampaCFeNumeroModulo(prot, quadroStampaLine.getNumModulo(),recordB.prendiValore(2),
                quadroStampaLine.getNumModulo(), recordB, arrayTopPosition[pagina-2], pagina, j+1);
            
            if (!App.getController().isTopFilled()) addBozzaText(pagina);
            
            /*
             * Raccoglie i campi degli script del quadro.
             */
            Vector<String> campi = new Vector<String>();
            // All of a section's script files are read in order into one list, so their page
            // breaks follow one another.
            for (int i=0; i<quadroStampaLine.getFileScriptPagina().length; i++) {
                String file=quadroStampaLine.getFileScriptPagina()[i];
                ligthParseScript(campi,App.ABSOLUTE_PATH+App.SCRIPT_DIR[Controller.selectedModello]+File.separator+file+".txt");
            }
            
            for ( Iterator<String> iter2 = campi.iterator(); iter2.hasNext(); ) {
                
                String codiceCampo = iter2.next();
                String valoreCampo="";
                // salto pagina
                if (codiceCampo.charAt(0) == '*') {
                    // A section with two templates needs exactly one break in its scripts: it then
                    // fills pages 2 and 3, and the increment after it moves the next section to
                    // page 4. More breaks than templates run past arrayTopPosition and end the
                    // print with code 16.
                    pagina++;
                    stampaCFeNumeroModulo(prot, quadroStampaLine.getNumModulo(),recordB.prendiValore(2),
                       quadroStampaLine.getNumModulo(), recordB, arrayTopPosition[pagina-2], pagina, j+1);
                    if ( !App.getController().isTopFilled() ) addBozzaText(pagina);
                }
                else {
                    Campo campoDaValutare;
                    // Codes starting with '#' read record B, taking the field number from the
                    // characters at index 5 onward. Any other code gets the module number in the
                    // same 8-digit form used by createQuadriList and is looked up in the
                    // declaration.
                    if (codiceCampo.charAt(0) == '#') {
                        valoreCampo=recordB.prendiValore(Integer.parseInt(codiceCampo.substring(5,codiceCampo.length())));
                    }else{
                    campoDaValutare=new Campo(codiceCampo+Util.formNum(8,quadroStampaLine.getNumModulo()),null);
                    valoreCampo=dic.prendiValoreCampo(campoDaValutare);
                    }
                    // The value passes through Util.convertiAccentate before the checks. Blank and
                    // all-zero values are skipped, leaving their boxes empty.
                    valoreCampo=Util.convertiAccentate(valoreCampo);
                    if (valoreCampo.trim().length()==0 || isZero(valoreCampo) );
                    else {
                        // A code with no pointer row is only logged, and a row with an empty type
                        // is skipped, so neither stops the print.
                        RigaPDF riga = getPuntamenti().restituisciRiga(codiceCampo);
                        if (riga == null) {
                            System.out.println("Non trovato Codice Campo "+codiceCampo);
                        }
                        else {
                            String tipoCampo = riga.getTipologia();
                            if ( tipoCampo.length()==0 );
                            else trattamento(tipoCampo,valoreCampo,codiceCampo,pagina);
                        }
                    }
                }
            }//foreach
            // Moves from the last page of this section to the first page of the next one.
            pagina++;
        }//foreach quadriStampa
        } finally {
            // Closing writes out the PDF; the next eseguiStampa call then opens the file it
            // produced.
            printManager.close();
        }
    }//proc
}
