package zallavo.REGQUOTE.struct;

import zallavo.REGQUOTE.generale2009.BaseTelem;
import zallavo.REGQUOTE.generale2009.Campo;
import zallavo.REGQUOTE.generale2009.Dichiarazione;
import zallavo.REGQUOTE.generale2009.Util;
import zallavo.REGQUOTE.resources.RecordParser;

import java.io.File;
import java.io.IOException;

import sogei.V9TJU000.utility.HashCodeManagerAltri2;

/**
 *
 * Le specifiche tracciato contengono le informazioni necessarie a "disegnare"
 * il tracciato record.
 * 
 * Questa classe deve essere sottoclassata specificatamente per ciascun modulo. 
 */

public abstract class SpecificheTracciato {


	  /**
	   * Valore delle costanti
	   */	 
	public static final String A_CAPO = "\r\n";
	public int valueInternet = 0;

    /**
       * i tipi di modello per i quali e' previsto il programma
      */
    public static String[] TIPO_MODELLO = new String[3];

   /**
    * l'anno di applicabilita' del modello
    */
  public static String ANNO;

  public static String[]FILE_EXTENSION = new String[3];

   /**
    * i tipi di record variabili previsti per ciascun modello
    */
  public static char[][] TIPI_RECORD = new char[3][];

  /**
    * Lunghezze e nomi campo di record A
    */
  protected LunghezzeTracciato lungTracciatoRecA=null;

  /**
    * Lunghezze e nomi campo di record B
    */
  protected LunghezzeTracciato lungTracciatoRecB=null;

  /**
   * Lunghezze e nomi campo di record Z
   */
  protected LunghezzeTracciato lungTracciatoRecZ=null;

  /**
   * L'allineamento dei dati nei record variabili
   */
  protected char ALLINEAMENTO;

  /**
   * Costruttore.
   * 
   */
  public SpecificheTracciato() {
    // The three tables are created before the fill calls below, because those calls load into
    // them.
    super();
    lungTracciatoRecA = new LunghezzeTracciato();
    lungTracciatoRecB = new LunghezzeTracciato();
    lungTracciatoRecZ = new LunghezzeTracciato();

    // questi metodi possono essere ridefiniti dalle sottoclassi
    riempiLunghezzaA();
    // The fill methods are overridable and run before any subclass field initialiser. They read
    // TIPO_MODELLO[Controller.selectedModello] and ANNO, so both must be set before any instance
    // is built.
    riempiLunghezzaB();
    riempiLunghezzaZ();
  }

  /**
   * Nothing happens unless fileOK. valueInternet becomes 0 when isInternetFile() is true and 1
   * otherwise. The created object is not kept, so its effect comes from its constructor alone.
   */
  void autentica(boolean fileOK, String nomeFile) throws Throwable{
    if(fileOK) {
    	valueInternet = (isInternetFile()) ? 0 : 1;
    	new HashCodeManagerAltri2(nomeFile, valueInternet, 0);
    }
  }

  /**
   * Only the first 8 characters of the field code are looked up, so a shorter code throws. Format
   * -1 gives '0' (unknown field), formats 1, 2 and 4 give 'R', and any other format gives 'L'.
   */
  protected char determinaAllineamento(String tipoModello, Campo campo){
    char allineamento;
    int tipoDato = BaseTelem.getInstance().getControlli(tipoModello).getFormato(campo.getCodice().substring(0, 8));
    if (tipoDato == -1)
      allineamento = '0';
    else if (tipoDato==1 ||
          tipoDato==2 ||
          tipoDato==4)
      allineamento = 'R';
	    else
      allineamento = 'L';
    return allineamento;
  }
    // Record A
  public void fissaA(StringBuffer bufferFissaA){
    String[] valoreA = getValoreA();
    // Values are read at 1..length while formats are read zero-based at i-1. Formats 1, 2, 8 and 4
    // go through formStr with 'R', and all others go through formNum.
    for(int i=1;i<=getRecALength();i++){
      int tipodato = BaseTelem.getInstance().getRecordAcontrolli().getFormatoAt(i-1);
      if (tipodato==1 ||
          tipodato==2 ||
          tipodato==8 ||
          tipodato==4 ){
        bufferFissaA.append(
            Util.formStr(
                lungTracciatoRecA.prendiValore(i),
                valoreA[i],'R'));
      }
      else{
        bufferFissaA.append(
            Util.formNum(
                lungTracciatoRecA.prendiValore(i),
                valoreA[i]));
      }
    }
  }

   /**
   * Genera la parte fissa dei records b che comprende segnalazioni,note e indicatori
   * @param bufferFissaB
   */
  public void fissaB(StringBuffer bufferFissaB,RecordParser valoreB){
    for(int i=1;i<=getRecBLength();i++){
      int tipodato = BaseTelem.getInstance().getRecordBcontrolli().getFormatoAt(i-1);
      if (tipodato==1 ||
          tipodato==2 ||
          tipodato==8 ||
          tipodato==4 ){
        bufferFissaB.append(
          Util.formStr(
              lungTracciatoRecB.prendiValore(i),valoreB.prendiValore(i),'R'));
       }
       else if (tipodato == 199) {
          bufferFissaB.append(Util.formStr(
              lungTracciatoRecB.prendiValore(i),
              valoreB.prendiValore(i), 'L'));
       }
       else{
          bufferFissaB.append(
            Util.formNum(
                lungTracciatoRecB.prendiValore(i),valoreB.prendiValore(i).trim()));
              }
    }
  }


  /**
   * Genera la parte fissa (cioè i campi "CDEI") dei record variabili
   * @return StringBuffer
   */
  public StringBuffer fissaRecVariabili(char tipoRec, String cf, Dichiarazione dic, int modulo) {
     // dic is ignored here, so the result depends only on tipoRec, cf and modulo.
     return fissaRecVariabili(tipoRec, cf, modulo);
  }

  public StringBuffer fissaRecVariabili(char tipoRec, String cf, int modulo) {
    // The widths 1+16+8+48+16 add up to 89, the initial capacity.
    StringBuffer parteFissaCDEI = new StringBuffer(89);
    parteFissaCDEI.append(tipoRec);
    parteFissaCDEI.append(Util.formStr(16, cf, 'R'));
    parteFissaCDEI.append(Util.formNum(8, modulo));
    parteFissaCDEI.append(Util.formStr(48, " ", 'R'));
    parteFissaCDEI.append(Util.formStr(16, "02327910580", 'R'));

    return parteFissaCDEI;
  }

  public void fissaZ(StringBuffer bufferFissaZ, int[]iniziRiga){
    String[] valoreZ = getValoreZ(iniziRiga);
    for(int i=1;i<=getRecZLength();i++){
      int tipodato = BaseTelem.getInstance().getRecordZcontrolli().getFormatoAt(i-1);
      if (tipodato==1 ||
          tipodato==2 ||
          tipodato==8 ||
          tipodato==4 ){
        bufferFissaZ.append(
          Util.formStr(
                lungTracciatoRecZ.prendiValore(i),
                valoreZ[i],
                'R'));
      }
      else{
        bufferFissaZ.append(
              Util.formNum(
                  lungTracciatoRecZ.prendiValore(i),
                  valoreZ[i]));
      }
    }
  }

  /**
   * Restituisce il valore del campo allineamento nel rcord variabile selezionato
   * @return allineamento
   */
  public char getAllineamento(){
    return ALLINEAMENTO;
  }


  /**
   * il codice univoco identificativo della fornitura: tipo modello e anno di applicabilita'
   * @return String
   */
  public String getCodiceFornitura(){
    // The supply code is the selected model type followed by ANNO.
    return TIPO_MODELLO[Controller.selectedModello]+ANNO;
  }

  /**
   * Returns the first matching position, or -1 when TipoRec is not a record type of the selected
   * model.
   */
  public int getIndiceRecordVariabile(char TipoRec) {
    for (int i = 0; i < TIPI_RECORD[Controller.selectedModello].length; i++)
      if (TipoRec == TIPI_RECORD[Controller.selectedModello][i])
        return i;
    return -1;
  }

  public String getModelloFor(char recType) {
    // recType is not used, so every record type maps to the selected model.
    return TIPO_MODELLO[Controller.selectedModello];
  }

  /**
   * il numero di campi del record A
   * @return int
   */
  protected int getRecALength(){
    return lungTracciatoRecA.numeroElementi();
  }

  /**
   * il numero di campi del record B
   * @return int
   */
  public int getRecBLength(){
    return lungTracciatoRecB.numeroElementi();
  }
  /**
   * Restituisce il tipo di Record  in posizione indexTipoRec nell'Array
   * @param indexTipoRec
   * @return TIPI_RECORD[indexTipoRec]
   */
  public char getRecordVariabile(int indexTipoRec){
    return TIPI_RECORD[Controller.selectedModello][indexTipoRec];
  }

  /**
   * Restituisce il tipo di record corrispondente al campo ed imposta l'allineamento del suddetto
   * @param campo
   * @return TipoRec
   */
  public char getRecordVariabile(Campo campo){
	  // This call also sets ALLINEAMENTO as a side effect. It returns '\0' instead of the record
	  // type when the field format is unknown (-1).
	  char tipoRec = tipoRecordDaCampo(campo);
      String tipoModello=getModelloFor(tipoRec);
      ALLINEAMENTO = determinaAllineamento(tipoModello,campo);

      if (ALLINEAMENTO == '0')
    	  return '\0';
        
      return tipoRec;
    }

  /**
   * il numero di campi del record Z
   * @return int
   */
  private int getRecZLength(){
    return lungTracciatoRecZ.numeroElementi();
  }


  public char[] getTipiRecord() {
    return TIPI_RECORD[Controller.selectedModello];
  }

  protected String[] getValoreA(){
    // Indices 0..13 are always written below, so record A needs at least 11 fields (11+2+1 = 14
    // slots).
    String[] valoreA = new String[getRecALength()+ 2 + 1];
    RecordParser recordB = App.getController().getRecordB();
    // Element 1 of persistentData must be a ProfiloIntermediario, otherwise the cast throws.
    ProfiloIntermediario profInt = ((ProfiloIntermediario)App.getWindow().persistentData.elementAt(AppConstants.PERS_INTERMEDIARIO));
    String tipoFornitore=profInt.tipoFornitore;
    valoreA[0] = "A";
    valoreA[1] = "A";
    valoreA[2] = " ";
    valoreA[3] = getCodiceFornitura();
    valoreA[4] = tipoFornitore;
    // Supplier type "01" takes its value from the subclass via record B. Any other type uses the
    // intermediary's cf. A null tipoFornitore throws here.
    if (tipoFornitore.equals(ProfiloIntermediario.CONTRIBUENTE))
      valoreA[5] = getValoreAPersonale(recordB);
    else {
      valoreA[5] = profInt.cf;
    }
    valoreA[6] = " ";
    valoreA[7] = "0";
    valoreA[8] = "0";
    valoreA[9] = " ";
    valoreA[10] = " ";
    valoreA[11] = App.VER_DATE;
    valoreA[12] = "A"; //fissi
    valoreA[13] = A_CAPO;

    return valoreA;
  }

  protected abstract String getValoreAPersonale(RecordParser recordB);


  protected String[] getValoreZ(int[] iniziRiga) {
    // Indices 4.. hold the start row of each variable record type. For example, 3 types fill 4, 5
    // and 6, so the record needs at least 7 fields. iniziRiga is indexed by type position, so it
    // needs one entry per type. A null type list writes no start rows.
    String[] valoreZ = new String[getRecZLength() + 2 + 1];

    valoreZ[0] = "Z";
    valoreZ[1] = "Z"; //fissi
    valoreZ[2] = "";
    valoreZ[3] = "1"; // unica bobina
    for (int i = 0; i < (TIPI_RECORD[Controller.selectedModello] == null ? 0 : TIPI_RECORD[Controller.selectedModello].
                         length); i++) {
      valoreZ[4 + i] = String.valueOf(iniziRiga[getIndiceRecordVariabile(
          TIPI_RECORD[Controller.selectedModello][i])]);
    }
    valoreZ[getRecZLength()] = " ";
    valoreZ[getRecZLength() + 1] = "A"; //fissi
    valoreZ[getRecZLength() + 2] = A_CAPO;
    return valoreZ;
  }

  public File getWorkDir() {
	// Returns null in this class, so callers must cope with null unless a subclass overrides it.
	return null;
  }

  public boolean isInternetFile() {
    // The default is true, so autentica passes 0 unless this is overridden.
    return true;
  }

  protected void riempiLunghezzaA(){
       /** inizializza la lunghezza del record A */
	    try{
	    	// The resource name is the model type + ANNO + "_reca.res". A failed load is only
	    	// logged, and construction goes on with whatever the table holds.
	    	lungTracciatoRecA.load(TIPO_MODELLO[Controller.selectedModello]+ANNO+"_reca"+".res");
	    }
	    catch(IOException ioe){
	      System.out.println ("Specifiche"+TIPO_MODELLO[Controller.selectedModello]+ANNO+"-riempiLunghezzaA(): eccezione di I/O");
	      ioe.printStackTrace();
	    }
  }


  protected void riempiLunghezzaB(){
       /** inizializza la lunghezza del record B */
	    try{
	    	lungTracciatoRecB.load(TIPO_MODELLO[Controller.selectedModello]+ANNO+"_recb"+".res");
	    }
	    catch(IOException ioe){
	      System.out.println ("Specifiche"+TIPO_MODELLO[Controller.selectedModello]+ANNO+"-riempiLunghezzaB(): eccezione di I/O");
	      ioe.printStackTrace();
	    }
  }

  protected void riempiLunghezzaZ(){
       /** inizializza la lunghezza del record Z */
	    try{
	    	lungTracciatoRecZ.load(TIPO_MODELLO[Controller.selectedModello]+ANNO+"_recz"+".res");
	    }
	    catch(IOException ioe){
	      System.out.println ("Specifiche"+TIPO_MODELLO[Controller.selectedModello]+ANNO+"-riempiLunghezzaZ(): eccezione di I/O");
	      ioe.printStackTrace();
	    }
  }

protected char tipoRecordDaCampo(Campo campo) {
    // By default every field maps to the first record type of the selected model.
    return TIPI_RECORD[Controller.selectedModello][0];
}
}
