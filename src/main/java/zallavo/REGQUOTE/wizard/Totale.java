/*
 * Accumulates partial amounts for one code in a growing array and sums them on demand as a decimal
 * string.
 */
package zallavo.REGQUOTE.wizard;

public class Totale
  { public long[] parziali = {};
    public String codice;
    
    public Totale(String codice)
      { this.codice = codice;
      }
    
    public void addParziale(long parz)
      { int oldLength = parziali.length;
        long[] oldParziali = parziali;
        parziali = new long[oldLength+1];
        System.arraycopy(oldParziali,0,parziali,0,oldLength);
        parziali[oldLength] = parz;
      }
    
    /**
     * An empty string adds 0; text that Long.parseLong rejects is reported on the console and adds
     * nothing, so the count of partials does not grow.
     */
    public void addParziale(String parz)
      { try
          { long lngParz = 0;
            if(!parz.equals("")) lngParz = Long.parseLong(parz);
            addParziale(lngParz);
          }
        catch(NumberFormatException ex)
          { ex.printStackTrace();
            System.out.println("(!)ERRORE in Totale.addParziale(): il valore del parziale non può essere convertito in valore long.");
          }
      }
    
    /**
     * Requires at least one partial; on an empty array the new length of -1 throws
     * NegativeArraySizeException.
     */
    public void removeLastParziale()
      { int oldLength = parziali.length;
        long[] oldParziali = parziali;
        parziali = new long[oldLength-1];
        System.arraycopy(oldParziali,0,parziali,0,oldLength-1);
      }
    
    public void removeParziali(int amount)
      { for(int i = 0;i<amount;i++) removeLastParziale();
      }
    
    public String somma()
      { long tot = 0;
        // Long addition wraps on overflow.
        for(int i = 0;i<parziali.length;i++) tot = tot+parziali[i];
        return String.valueOf(tot);
      }
  }
