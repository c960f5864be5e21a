/*
 * A node of the element tree that pairs an id with a DataElement and an optional parent composite.
 */
package zallavo.REGQUOTE.structTelem;

import zallavo.REGQUOTE.data.DataElement;

public class ModElement {
   String               id;
   DataElement          dataElement;
   CompositeModElement  compositeModElement;
   public String getId() {
      return id;
   }
   /**
    * Storing the parent only records the back reference; the parent's add must still be called for
    * this node to appear among its children.
    */
   public ModElement(String id,DataElement dataElement,CompositeModElement compositeModElement) {
      this.id=id;
      this.dataElement=dataElement;
      this.compositeModElement=compositeModElement;
   }
   public ModElement(String id,DataElement dataElement) {
      // Leaves the parent null, as for a root node.
      this(id,dataElement,null);
   }
   public CompositeModElement getCompositeModElement() {
      return compositeModElement;
   }
   public DataElement getDataElement() {
      return dataElement;
   }
}
