/*
 * Validates a fixed-layout supply archive and, if it passes, parses its second record (the B
 * record) through a RecordParser. load checks existence and readability, then controlFile checks
 * size, supply code and record order, and only on success does loadRecB reopen the file to build
 * the parser. The outcome is reported through _message and _importCorrect, which callers read via
 * the getters after load returns; an optional progress bar is advanced while records are scanned.
 */
package zallavo.REGQUOTE.wizard;

import zallavo.REGQUOTE.resources.RecordParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JProgressBar;

/******************************************************************************
Classe che controlla la struttura di un archivio di fornitura e ne importa
il record B.
******************************************************************************/
public class ImportRecB
  { private RecordParser                _recB             = null;
    private String                      _message          = "";
    private boolean                     _importCorrect    = false;
    /**
     * Supply codes allowed for this use, compared exactly against chars 15-19 of the first record.
     */
    private String[]                    _codeToAccept;
    private String                      _codFornitura     = "";
    private JProgressBar                _prgBar           = null;
    
    
    public ImportRecB(String[] codeToAccept) 
      { _codeToAccept = codeToAccept;
      }

    
    /**************************************************************************
    Restituisce il codice della fornitura
    **************************************************************************/
    public String getCodFornitura() 
      { return _codFornitura;
      }

    
    /**************************************************************************
    Restituisce il messaggio (esplicativo dell'esito negativo delle operazioni in
    corso, se ci sono stati errori)
    **************************************************************************/
    public String getMessage()
      { return _message;
      }

    
    /**************************************************************************
    Restituisce il recordParser relativo all'archivio importato
    **************************************************************************/
    public RecordParser getRecB()
      { return _recB;
      }

    
    /**************************************************************************
    Restituisce true se l'import e' andato a buon fine
    **************************************************************************/
    public boolean getImportCorrect()
      { return _importCorrect;
      }
    
    
    /**************************************************************************
    Consente di passare il nome del file da importare
    **************************************************************************/
    public void load(String nameFile) 
      { File file = new File(nameFile);
        // Each early exit leaves a message and _importCorrect false; loadRecB runs only after
        // controlFile accepts the whole file.
        if (!file.exists()) 
          { _message = "L'archivio '" + nameFile + "' \u00e8 inesistente!";
            _importCorrect = false;
            return;
          }
        if(!file.canRead())
          { _message = "Impossibile leggere l'archivio '" + nameFile + "'.\n" +
                       "Il file \u00e8 probabilmente in uso da un'altra applicazione!";
            _importCorrect = false;
            return;
          }
      
        if (controlFile(file)) 
          { loadRecB(file);
          }
      }

    
    /**************************************************************************
    Effettua i controlli di base sulla correttezza del file
    **************************************************************************/
    protected boolean controlFile(File file) 
      { boolean codeAccepted;
        
        // An empty file has length 0, so it passes this size check and is then caught by the null
        // first line below.
        if (file.length() % 1900 != 0) 
          { _message = "La dimensione dell'archivio selezionato non \u00e8 un multiplo di 1900 caratteri!";
            _importCorrect = false;
            return false;
          }

        FileReader fr = null;
        // Leggo il primo record
        try 
          { fr = new FileReader(file);
            BufferedReader br = new BufferedReader(fr);
            String strLine = br.readLine();
            if (strLine == null) 
              { _message = "L'archivio selezionato \u00e8 vuoto!";
                _importCorrect = false;
                return false;
              }
            // A first line shorter than 20 characters makes substring throw
            // StringIndexOutOfBoundsException, which is not an IOException and so propagates out
            // of load.
            String codFornitura = strLine.substring(15, 20);
            codeAccepted = false;
            // Controllo che il tipo fornitura sia presente nell'array passato al costruttore
            for (int i = 0; i < _codeToAccept.length; i++) 
              { if (_codeToAccept[i].equals(codFornitura)) 
                  { codeAccepted = true;
                    break;
                  }
              }
            if (!codeAccepted) 
              { _message = "La funzione non pu\u00f2 essere utilizzata per l'archivio selezionato!";
                _importCorrect = false;
                return false;
              }
            // Controllo la testata
            if (strLine.charAt(0) != 'A') 
              { _message = "Primo record della fornitura diverso dal tipo Record A!";
                _importCorrect = false;
                return false;
              }
            // controllo l'archivio fornitura
            boolean recApresent = true;
            boolean foundB      = false;
            boolean foundZ      = false;
            int contatoreRecord = 0;
            // Scans the records after the header: a B must come before any other type, and the
            // last record must be Z; once a message is set the loop stops at the next record. With
            // records A, B, X, Z the file passes; with A, X, B, Z the X fails the sequence check
            // because no B has been seen yet.
            while ((strLine = br.readLine()) != null) 
              { if(_message.length()!=0) break;
                // The value counts the records after the header already processed; the bar's range
                // is left to the caller.
                if(_prgBar!=null) _prgBar.setValue(contatoreRecord);
                switch (strLine.charAt(0)) 
                  { case 'A' : foundZ = false;
                               if(recApresent) 
                                 { _message += "Presenza di pi\u00f9 record di testa della fornitura (Record A)!\n";
                                   _importCorrect = false;
                                 }
                               break;
                    // foundZ is reset by every non-Z record, so a Z only counts as the trailer
                    // when it is the final line.
                    case 'B' : foundZ = false;
                               if(foundB) 
                                 { _message = "L'archivio selezionato contiene pi\u00f9 di una dichiarazione (Record B)!\n";
                                   _importCorrect = false;
                                 }
                               foundB = true;
                               
                               break;
                    case 'Z' : if (!foundB) 
                                 { _message = "Errore nella sequenza dei tipi record!\n";
                                   _importCorrect = false;
                                 }
                               // Only consecutive Z records trigger this message.
                               if(foundZ) 
                                 { _message = "Presenza di pi\u00f9 record di coda nella fornitura (Record Z)!\n";
                                   _importCorrect = false;
                                 }
                               foundZ = true;
                               break;
                    default  : foundZ = false;
                               if (!foundB) 
                                 { _message = "Errore nella sequenza dei tipi record!\n";
                                   _importCorrect = false;
                                 }
                               break;
                  }
                contatoreRecord++;
              }
            // Checked only when no other error was found, so an earlier message is kept.
            if (_message.length()==0 && !foundZ) 
              { _message = "Ultimo record della fornitura diverso dal tipo Record Z!\n";
                _importCorrect = false;
              }
            fr.close();
            
            if (_message.length() != 0) 
              { return false;
              }
            
            
            return true;
          }
        catch (IOException ex) 
          { _message = "Errore durante la lettura del file!";
            _importCorrect = false;
          }
        finally
          { if (fr != null)
              { try { fr.close(); } catch (IOException ex) { }
              }
          }
        
        
        
        return false;
      }

    
    /**************************************************************************
    Effettua l'import del tracciato B
    **************************************************************************/
    protected void loadRecB(File file) 
      { FileReader fr = null;
        try 
          { fr = new FileReader(file);
            BufferedReader br = new BufferedReader(fr);
            String strLine = br.readLine();
            String codFornitura = strLine.substring(15, 20);
            strLine = br.readLine();
            // Anonymous RecordParser that trims every value produced by the base createValue,
            // which must therefore return a String.
            _recB = new RecordParser(strLine) 
              { private static final long serialVersionUID = -219770687132569070L;
                protected Object createValue(String value) 
                  { return ((String) super.createValue(value)).trim();
                  }
              };
            // The field layout comes from a resource named after the supply code plus "_recb.res";
            // only after it loads are the code and the success flag set.
            _recB.load(codFornitura+"_recb"+".res");
            _codFornitura   = codFornitura;
            _importCorrect = true;
            // Fills the bar once the import completes.
            if(_prgBar!=null) _prgBar.setValue(_prgBar.getMaximum());
          }
        catch(IOException e) 
          { _message = "Errore durante la lettura del file!";
            _importCorrect = false;
          }
        finally
          { if (fr != null)
              { try { fr.close(); } catch (IOException ex) { }
              }
          }
      }
    
    /**
     * Optional; without it, scanning runs with no progress updates, and it must be set before load
     * to take effect.
     */
    public void setProgressBar(JProgressBar pb)
      { _prgBar = pb;
      }
  }
