/*
 * An ordered element list whose extra accessors take one-based positions.
 */
package zallavo.REGQUOTE.structTelem;

import zallavo.REGQUOTE.data.DataElement;

public class Tabella extends ListModElement {
   int rows=1;
   public Tabella(String id,DataElement dataElement,int rows) {
      super(id,dataElement);
      this.rows=rows;
   }
   public Tabella(String id,DataElement dataElement,CompositeModElement compositeModElement,int rows) {
      super(id,dataElement,compositeModElement);
      this.rows=rows;
   }
   public ModElement remove(int progressivo) {
      // The pre-decrement turns position 1 into index 0, so 0, or a position above the size, makes
      // the Vector throw an index exception.
      return listElements.remove(--progressivo);
   }
   public ModElement elementAt(int progressivo) {
      return listElements.elementAt(--progressivo);
   }
   
}
