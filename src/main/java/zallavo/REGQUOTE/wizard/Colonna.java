/*
 * Collects the PathField entries of one repeated column and rewrites each field's code as it is
 * added, so successive fields cycle through molteplicita rows from a start row and then advance
 * the module number.
 */
package zallavo.REGQUOTE.wizard;

import zallavo.REGQUOTE.generale2009.Util;

public class Colonna
  { public PathField[] campi = {};
    public int         molteplicita;
    public int         startRiga = -1;
    
    public Colonna(int molt)
      { molteplicita = molt;
      }
    
    public void addField(PathField fld)
      { int oldLength = campi.length;
        // Only the first field sets startRiga, read from code chars 2-4.
        if(oldLength==0) startRiga = Integer.parseInt(fld.codice.substring(2,5));
        PathField[] oldCampi = campi;
        campi = new PathField[oldLength+1];
        System.arraycopy(oldCampi,0,campi,0,oldLength);
        campi[oldLength] = fld;
        setFieldCodice(fld,oldLength);
      }
    
    public int evalNumModuloAt(int fldIndex)
      { return ((fldIndex/molteplicita)+1);
      }
    
    public void removeFields(int amount)
      { for(int i = 0;i<amount;i++) removeLastField();
      }
    
    public void removeLastField()
      { int oldLength = campi.length;
        PathField[] oldCampi = campi;
        campi = new PathField[oldLength-1];
        System.arraycopy(oldCampi,0,campi,0,oldLength-1);
      }
      
    /**
     * Keeps code chars 0-1 and 5-7, inserting row startRiga + fldIndex % molteplicita and module
     * fldIndex / molteplicita + 1; with molteplicita 3 and startRiga 10, index 4 gives row 11,
     * module 2.
     */
    public void setFieldCodice(PathField lastFieldAdded,int fldIndex)
      { lastFieldAdded.codice = lastFieldAdded.codice.substring(0,2)+        // codice modulo
                                Util.formNum(3,startRiga+(fldIndex%molteplicita)) + // num riga
                                lastFieldAdded.codice.substring(5,8)+       // colonna
                                Util.formNum(8,evalNumModuloAt(fldIndex));
      }
  }
