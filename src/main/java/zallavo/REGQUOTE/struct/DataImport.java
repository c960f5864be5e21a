/*
 * Imports a fixed-width archive of 1900-character records into the current modello's
 * dichiarazione. The caller is expected to run preload first: it checks the file and the record
 * sequence, and it sets codFornitura, which acceptFornitura and getResRecB read. load then reads
 * the file in 1900-byte blocks. It skips the header record 'A', loads record 'B' through a
 * RecordParser, and sends every accepted data record through importRecord and parseRecord, which
 * write each 24-character field slot into the dichiarazione. The static cancelled flag can stop
 * both loops. The empty hook methods let subclasses add mapping and merging steps.
 */
package zallavo.REGQUOTE.struct;

import zallavo.REGQUOTE.generale2009.Assistenza;
import zallavo.REGQUOTE.generale2009.BaseTelem;
import zallavo.REGQUOTE.generale2009.Diagnostici;
import zallavo.REGQUOTE.generale2009.Modello;
import zallavo.REGQUOTE.generale2009.Util;
import zallavo.REGQUOTE.resources.RecordParser;
import zallavo.REGQUOTE.structCQS.DatiPagamento;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JProgressBar;

/**
 * Questa classe gestisce l'importazione dei dati da un archivio a record di
 * 1900 caratteri; le sottoclassi la adattano alle varie situazioni possibili
 */
public class DataImport extends DiaRecorder {

    /**
     * Static, so it is shared by every importer. Each constructor resets it to false, and the
     * loops in preload and load stop as soon as it is true.
     */
    public static boolean cancelled = false;
    /**
     * Characters 15 to 19 of the first line. Only preload sets this, so acceptFornitura,
     * getResRecB and the 'B' case of load depend on preload having run.
     */
    protected String codFornitura;
    /**
     * Set in load to the trimmed codice fiscale of record B, but only when that value is neither
     * blank nor eleven zeros.
     */
    private String dichFileName;
    private String fileName;
    /**
     * Prefix placed before every error message returned by load.
     */
    String errMsg;
    public boolean[] hasRecordStudi = new boolean[3];
    /**
     * Holds each quadro/modulo id at most once, as markAsInvalid keeps it.
     */
    private Vector<String> invalidQM = new Vector<String>();
    /**
     * Only a JProgressBar is updated by load; any other Component is ignored.
     */
    private Component progressDisplay = null;

    /**
     * Costruttore
     */
    public DataImport(String fileName, Modello ref) {
        this(fileName, ref, true);
    }

    /**
     * Costruttore
     */
    public DataImport(String fileName, Modello modello, boolean writeLog) {
        // The log name goes to DiaRecorder only when writeLog is true; otherwise null is passed.
        super(modello, writeLog ? "import.log" : null);
        this.fileName = fileName;
        errMsg = "Impossibile interpretare il contenuto dell'archivio '" + this.fileName + "'.\n";
        // Clears a cancellation left over from an earlier import so the new one can run.
        cancelled = false;
    }

    protected boolean acceptFornitura(boolean isNewDich) {
        // The fornitura is accepted only when its five characters equal the type prefix of the
        // selected modello followed by ANNO; the isNewDich argument plays no part here.
        return (codFornitura.equals(SpecificheTracciato.TIPO_MODELLO[Controller.selectedModello] + SpecificheTracciato.ANNO));
    }

    protected boolean acceptRecord(char tipoRec) {
        // Scans the allowed record types of the selected modello in order. Callers handle 'A' and
        // 'B' before they reach this check.
        for (int i = 0; i < SpecificheTracciato.TIPI_RECORD[Controller.selectedModello].length; i++) {
            if (SpecificheTracciato.TIPI_RECORD[Controller.selectedModello][i] == tipoRec) {
                return true;
            }
        }
        return false;
    }

    protected void addImportedData() {
    }

    protected void dichMapping() {
    }

    //Getter e setter
    public String getCodFornitura() {
        return codFornitura;
    }

    public String getDichFileName() {
        return dichFileName;
    }

    public String getFileName() {
        return fileName;
    }

    public Vector getInvalidQM() {
        return invalidQM;
    }

    public java.awt.Component getProgressDisplay() {
        return progressDisplay;
    }

    /**
     * load appends "_recb.res" to this value to name the record B layout; for example, "UPF05"
     * gives "UPF05_recb.res".
     */
    protected String getResRecB() {
        return codFornitura;
    }

    protected String importRecord(String record, int rc, int contatoreRecord) {
        //il record deve avere una struttura tale da consentirci di verificare di che
        //modulo si tratta in modo da inserire nei quadri corretti i valori delle caselle
        //del file di importazione
        String retMsg = new String();
        boolean fl_carica = true;
        String codFisc = modello.BS(2);
        // Characters 1 to 16 of a data record hold the declarant's codice fiscale, which is
        // compared after trimming both sides.
        String CFCurrRec = record.substring(1, 17).trim();
        if (!codFisc.trim().equals(CFCurrRec)) {//1035=Incongruenza codice fiscale
            rc = Diagnostici.DIA(rc, 16, codFisc, "1035", "", CFCurrRec, "");
            fl_carica = false;
            retMsg = "Codice Fiscale dichiarante del record " + contatoreRecord + " diverso da quello indicato nel record di tipo 'B'";
        }
        // Characters 17 to 24 hold the eight-digit progressivo modulo.
        if (!Util.isNumericoAssoluto(record.substring(17, 25))) {//1034=Progressivo modulo errato (valore non numerico)
            rc = Diagnostici.DIA(rc, 16, codFisc, "1034", "", record.substring(17, 25), "");
            retMsg = "Progressivo modulo del record " + contatoreRecord + " non numerico";
            fl_carica = false;
        }
        // A numeric progressivo that is all zeros is also rejected.
        if (record.substring(17, 25).equals("00000000")) {//1034=Progressivo modulo errato (valore nullo)
            rc = Diagnostici.DIA(rc, 16, codFisc, "1034", "", record.substring(17, 25), "");
            retMsg = "Progressivo modulo del record " + contatoreRecord + " assente";
            fl_carica = false;
        }
        // The record is parsed only when all three checks pass. The updated rc stays local, and
        // only the message of the last failing check is returned.
        if (fl_carica) {
            rc = Util.aggRc(rc, parseRecord(record));
        }
        return retMsg;
    }

    public void initializeImportedTrees() {
    }

    public String load(boolean isNewDich) throws Exception {
        int i, rc, contatoreRecord;
        i = rc = contatoreRecord = 0;
        // One record per read; the 1900-byte size matches the record length checked in preload.
        byte[] rigaByte = new byte[1900];
        String retMsg = new String();
        String rigaString = "";

        FileInputStream fileIn = null;
        Exception rethrowErrorMsg = null;
        // Marks the import as running for BaseTelem; the finally block sets it back to 0 whatever
        // happens.
        BaseTelem.currentSystem = 3;
        // Registers this importer with Diagnostici while the import runs.
        Diagnostici.dataImporter = this;
        modello.riempiControlli(6);

        //try-finally per la chiusura del readable stream
        try {
            fileIn = new FileInputStream(fileName);
            // A read that returns fewer than 1900 bytes, or -1 at end of file, ends the loop at
            // its next test. The bytes are decoded with the platform default charset.
            i = fileIn.read(rigaByte);
            rigaString = new String(rigaByte);
            contatoreRecord++;
            //il controllo sulla lunghezza di 1900 c'e' in preload
            while (i == 1900 && rc < 16 && !cancelled) {
                // The progress value is the 1-based count of records read so far.
                if (progressDisplay != null && progressDisplay instanceof JProgressBar) {
                    ((JProgressBar) progressDisplay).setValue(contatoreRecord);
                }
                switch (rigaString.charAt(0)) {
                    case 'A':
                        break;

                    case 'B':
                        //se devo creare una nuova dichiarazione
                        RecordParser recB = new RecordParser(rigaString) {
                            private static final long serialVersionUID = 5125438447193084733L;

                            @Override
                            protected Object createValue(String value) {
                                return ((String) super.createValue(value)).trim();
                            }

                        };
                        recB.load(getResRecB() + "_recb" + ".res");
                        // For a new declaration a clone of the parsed record B is kept. Otherwise
                        // the controller's record B stays in use, and the archive must belong to
                        // the same declarant.
                        if (isNewDich) {
                            modello.setRecordB((RecordParser) recB.clone());
                        } else //se deve semplicemente aggiungere dati ad una dichiarazione esistente
                        {
                            //usa il record B della dichiarazione corrente
                            modello.setRecordB(App.getController().getRecordB());
                            if (!recB.prendiValore(2).equals(modello.BS(2))) {
                                rc = Diagnostici.DIA(rc, 16, modello.BS(2).trim(), "1048", "", "", "");
                                retMsg = errMsg + "L'archivio selezionato non contiene dati relativi al dichiarante";
                                // break only leaves the switch; the while condition then decides
                                // whether reading goes on.
                                break;
                            }
                        }
                        // A codice fiscale that is blank or made of eleven zeros counts as
                        // missing.
                        if (modello.BS(2).trim().length() != 0 && !modello.BS(2).trim().equals("00000000000")) {
                            dichFileName = modello.BS(2).trim();
                        } else {
                            retMsg = errMsg + "Codice Fiscale del dichiarante assente";
                            rc = Diagnostici.DIA(rc, 16, "", "1014", "", "", "");
                        }
                        break;

                    default:
                        // Record types that are not accepted are skipped without any message.
                        if (acceptRecord(rigaString.charAt(0))) {
                            // A later faulty record overwrites the message of an earlier one, so
                            // only the last error is reported.
                            String recErrMsg = importRecord(rigaString, rc, contatoreRecord);
                            if (recErrMsg.length() != 0) {
                                retMsg = errMsg + recErrMsg;
                            }
                        }
                        break;
                }
                rigaByte = null;
                // A fresh zero-filled buffer for each read, so bytes from the previous record
                // cannot carry over.
                rigaByte = new byte[1900];
                i = fileIn.read(rigaByte);
                rigaString = new String(rigaByte);
                contatoreRecord++;
            }
            // The declaration is published or merged only when no error message was produced.
            if (retMsg.length() == 0) {
                if (isNewDich) {
                    // With the profile enabled, the profile data is mapped and the intermediary
                    // and payment sections of record B are rewritten before record B is published.
                    if (App.profiloEnabled) {
                        // mapping fra dati del profilo, dati della dichiarazione importata e record B
                        dichMapping();
                        updateCodComuneCatast();
                        // scrittura nella sezione intermediario del Record B, utile solo se creo una nuovo modello
                        ProfiloIntermediario pi = App.getController().getProfiloIntermediario();
                        // The position order in this array is what resetSezioneIntermediario
                        // receives: type, codice fiscale, CAF number, two empty entries, privacy
                        // flag.
                        String[] datiInterm = {pi.tipoFornitore, pi.cf, pi.ncaf, "", "", pi.campoPrivacyCF};
                        ((Assistenza) modello).resetSezioneIntermediario(modello.getRecordB(), datiInterm);
                        // scrittura nella sezione Dati Pagamento del Record B, utile solo se creo una nuovo modello
                        DatiPagamento datiPagamento = (DatiPagamento) App.getWindow().persistentData.elementAt(AppConstants.PERS_DATI_PAGAMENTO);
                        String[] szaDatiPagamento = {datiPagamento.m_kCFContoCorrente, datiPagamento.m_kCFDelegatoPagamento, datiPagamento.m_kNumeroContoCorrente, datiPagamento.m_kCodiceABI, datiPagamento.m_kCodiceCAB, datiPagamento.m_kCodiceCIN};
                        ((Assistenza) modello).resetSezioneDatiPagamento(modello.getRecordB(), szaDatiPagamento);
                    }
                    // Record B is handed to the controller before the declaration.
                    App.getController().setRecordB(modello.getRecordB());
                    App.getController().setDichiarazione(modello.getDichiarazione());
                } else {
                    // When adding to an existing declaration, merging is left to the subclass
                    // hook.
                    addImportedData();
                }
            }
        } catch (Exception e) {
            // The exception is kept and rethrown only after the stream and the log have been
            // closed.
            rethrowErrorMsg = e;
            e.printStackTrace();
        } finally {
            try {
                if (fileIn != null) {
                    fileIn.close();
                }
                // The log output is closed even when the import failed.
                visual.getBufferedOutput().close();
            } catch (IOException e) {
                // An IOException raised while closing replaces any exception saved earlier.
                rethrowErrorMsg = e;
                e.printStackTrace();
            }
            BaseTelem.currentSystem = 0;
        }
        if (rethrowErrorMsg != null) {
            throw rethrowErrorMsg;
        }
        return retMsg;
    }

    @Override
    public void markAsInvalid(String quadroModulo) {
        // A duplicate id is ignored, so the list stays free of repeats.
        if (!invalidQM.contains(quadroModulo)) {
            invalidQM.addElement(quadroModulo);
        }
    }

    /**
     * Legge le caselle contenute nel record e ne scrive i valori nella
     * dichiarazione
     */
    protected int parseRecord(String record) {
        // After an 89-character fixed header come up to 75 slots of 24 characters: a 2-character
        // quadro, two 3-character codes and a 16-character value. For example, the first slot is
        // characters 89 to 112, with its value at 97 to 112.
        int lfissa = 89;
        int rc = 0;
        int i;
        int j;
        String codice, codiceDa6, valore, currQuadro, currModulo;
        j = 0;
        // The eight-digit modulo number is appended to every 8-character field code to form the
        // dichiarazione key.
        currModulo = record.substring(17, 25);
        i = lfissa;
        // j is the real limit: the last slot starts at 89 + 74 × 24 = 1865 and ends at 1888,
        // before 1900.
        while (i < 1900 && j < 75) {
            //codice
            currQuadro = record.substring(i, i + 2);
            codiceDa6 = currQuadro + record.substring(i + 2, i + 5) + record.substring(i + 5, i + 8);
            codice = codiceDa6 + currModulo;
            valore = record.substring(i + 8, i + 24).trim();
            // Slots where both the code and the value are blank are skipped.
            if (codiceDa6.trim().length() != 0 || valore.trim().length() != 0) {
                //i valori preceduti da '+' vengono accodati a quello gia' presente
                if (modello.getDichiarazione().esisteCampo(codice)) {
                    // For a field that already exists, only a value starting with '+' is accepted;
                    // it is appended as text, so "12" followed by "+3" gives "123". Any other
                    // value raises diagnostic 1022.
                    if (valore.startsWith("+")) {
                        valore = modello.getDichiarazione().prendiValoreCampo(codice) + valore.substring(1);
                        modello.getDichiarazione().scriviValoreCampo(codice, valore);
                    } else {
                        rc = Diagnostici.DIA(rc, 16, modello.BS(2), "1022", "", codice, "", 0.0, new String());
                    }
                } else {
                    int tipoControllo = modello.getControlli().getFormato(codiceDa6);
                    // A new field needs a known format for its code, and its middle three
                    // characters must not be "XXX"; otherwise diagnostic 1024 is raised.
                    if (tipoControllo != -1 && !codiceDa6.substring(2, 5).equals("XXX")) {
                        modello.getDichiarazione().scriviValoreCampo(codice, valore);
                    } else {
                        rc = Diagnostici.DIA(rc, 16, modello.BS(2), "1024", "", codice, "", 0.0, new String());
                    }
                }
            }
            i += 24;
            j++;
        }
        // The result is the combination of all the diagnostics raised for this record.
        return rc;
    }

    /**
     * Effettua alcuni controlli preliminari sull'archivio da importare
     *
     * @return String - restituisce un eventuale messaggio descrivente l'errore
     */
    // controllo sulla lunghezza del record in funzione del tipo di modello
    public String preload(boolean isNewDich) {
        // An empty return value means the archive passed every check.
        String strMsg = new String();
        File file = new File(fileName);
        if (!file.exists()) {
            strMsg = "L'archivio '" + fileName + "' \u00e8 inesistente.";
        } else {
            if (!file.canRead()) {
                strMsg = "Impossibile leggere l'archivio '" + fileName + "'.\n"
                        + "Il file \u00e8 probabilmente in uso da un'altra applicazione.";
            } else {
                // Same text as the errMsg field, rebuilt locally.
                String errMsg = "Impossibile interpretare il contenuto dell'archivio '" + fileName + "'.\n";
                try {
                    FileReader fr = new FileReader(file);
                    BufferedReader br = new BufferedReader(fr);
                    String strLine;
                    strLine = br.readLine();
                    // A missing or shorter first line is rejected before substring(15, 20) can
                    // fail.
                    if (strLine == null || strLine.length() < 20) {
                        br.close();
                        return errMsg + "Primo record della fornitura diverso dal tipo Record A.";
                    }
                    codFornitura = strLine.substring(15, 20);
                    br.close();
                } catch (IOException ex) {
                    strMsg = "Errore durante la lettura del file '" + fileName + "':";
                    ex.printStackTrace();
                }
                // Only UPF05 skips the size check; otherwise the length must be a whole number of
                // records, for example 3 records giving 5700 bytes.
                if (file.length() % 1900 == 0 || codFornitura.equals("UPF05")) {
                    try {
                        FileReader fr = new FileReader(file);
                        BufferedReader br = new BufferedReader(fr);
                        String strLine;
                        strLine = br.readLine();
                        // The file is read again from the start, so the first line checked here is
                        // the record A line.
                        if (strLine.charAt(0) != 'A') {
                            strMsg = errMsg + "Primo record della fornitura diverso dal tipo Record A.";
                        } else {
                            codFornitura = strLine.substring(15, 20);
                            if (!acceptFornitura(isNewDich)) {
                                strMsg = errMsg + "La funzione non pu\u00f2 essere utilizzata per l'archivio selezionato.";
                            } else {
                                boolean foundB = false;
                                // The line counter starts at 1 for record A, so every line inside
                                // the loop has recProg of at least 2, and any further 'A' is an
                                // error.
                                int recProg = 1;
                                // The loop stops at the first error message, at end of file, or on
                                // cancellation.
                                while ((strLine = br.readLine()) != null && strMsg.length() == 0 && !cancelled) {
                                    recProg++;
                                    // readLine drops the line terminator, so a line of 1898
                                    // characters stands for a 1900-byte record with a
                                    // two-character line end.
                                    if (strLine.length() == 1898) {
                                        switch (strLine.charAt(0)) {
                                            case 'A':
                                                if (recProg > 1) {
                                                    strMsg = errMsg + "Presenza di pi\u00f9 record di testa della fornitura (Record A).";
                                                }
                                                break;

                                            case 'B':
                                                if (foundB) {
                                                    strMsg = errMsg + "L'archivio selezionato contiene pi\u00f9 di una dichiarazione.";
                                                } else {
                                                    foundB = true;
                                                }
                                                break;

                                            default:
                                                if (acceptRecord(strLine.charAt(0))) {
                                                    // A data record that appears before record B breaks
                                                    // the required order.
                                                    if (!foundB) {
                                                        strMsg = errMsg + "Errore nella sequenza dei tipi record.";
                                                    }
                                                }
                                                break;
                                        }
                                    } else {
                                        // Only UPF06 tolerates lines of another length; they are
                                        // printed and not checked further.
                                        if (!codFornitura.equals("UPF06")) {
                                            strMsg = errMsg + "Presenza di record con lunghezza diversa da 1900 caratteri.";
                                        } else {
                                            System.out.println("Sto leggendo un record dic precompilata del 2006 lungo: " + strLine.length() + " byte");
                                        }
                                    }
                                }
                            }
                        }
                        // Closing the FileReader releases the file for this second pass.
                        fr.close();
                    } catch (IOException ex) {
                        strMsg = "Errore durante la lettura del file '" + fileName + "':";
                        ex.printStackTrace();
                    }
                } else {
                    strMsg = errMsg + "La dimensione dell'archivio selezionato non \u00e8 un multiplo di 1900 caratteri.";
                }
            }
        }
        return strMsg;
    }

    public void setDichFileName(String newValue) {
        dichFileName = newValue;
    }

    /**
     * load updates the value only when the component is a JProgressBar.
     */
    public void setProgressDisplay(Component newValue) {
        progressDisplay = newValue;
    }

    protected void updateCodComuneCatast() {
    }
}
