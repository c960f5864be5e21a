/*
 * Holds one wizard field's code and value, decoding an extended code into flags for total or list
 * fields.
 */
package zallavo.REGQUOTE.wizard;

public class PathField
  { public String  codice;
    public String  valore;
    public boolean parziale         = false;
    public int     parentIndex      = -1;
    public boolean inLista          = false;
    public int     molteplicita;
    
    /**
     * Codes over 8 chars ending in TOT or LST are cut back to 8; parentIndex is the number between
     * the first "_" and the suffix, and for LST molteplicita spans char 9 up to that "_". Example:
     * "ABCDEFGH-4_12LST" gives molteplicita 4, parentIndex 12.
     */
    public PathField(String codice, String valore)
      { this.codice  = codice;
        this.valore  = valore;
        if(codice.length()>8)
          { int indexPos = codice.indexOf("_")+1;
            if(codice.endsWith("TOT"))
              { parziale = true;
                parentIndex = Integer.parseInt(codice.substring(indexPos,codice.length()-3));
                this.codice = codice.substring(0,8);
              }
            else if(codice.endsWith("LST"))
              { inLista = true;
                molteplicita = Integer.parseInt(codice.substring(9,indexPos-1));
                parentIndex = Integer.parseInt(codice.substring(indexPos,codice.length()-3));
                this.codice = codice.substring(0,8);
              }
            else
              { System.out.println("(!)Attenzione, il DataField ha un codice maggiore di 8 caratteri!");
              }
          }
      }
    
    public boolean isCalcField()
      { if(parziale || inLista) return true;
        return false;
      }
  }
