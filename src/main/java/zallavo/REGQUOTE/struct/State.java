/*
 * Serializable state contract whose operations act on DataObject or Quadro data; several take a
 * cascade flag.
 */
package zallavo.REGQUOTE.struct;

import java.io.Serializable;

public interface State extends Serializable {

   public void discard(boolean cascade, DataObject userData);

   public void fill(boolean cascade, DataObject userData);

   public void update(boolean cascade, Quadro userData);

   public boolean isComplete(Quadro userData);

   public void remove(DataObject userData);

   public void validate(boolean cascade, Quadro userData);

}
