/*
 * Declares the serializable data-node contract: discard, fill and remove operations, a swappable
 * State, and void and delete flags.
 */
package zallavo.REGQUOTE.struct;

import java.io.Serializable;

public interface DataObject extends Serializable {

void discard(boolean omitted);
void fill(boolean filled);
void remove();
State getState();
void setState(State newState);
boolean isVoidAllowed();
void setAllowDelete(byte newAllowDelete);
byte getAllowDelete();
}
