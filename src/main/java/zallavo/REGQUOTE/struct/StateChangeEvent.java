/*
 * Event that carries only its source object, passed to StateChangeListener.stateChanged.
 */
package zallavo.REGQUOTE.struct;

import java.util.EventObject;

public class StateChangeEvent extends EventObject {

	private static final long serialVersionUID = -5541746429465234182L;

	public StateChangeEvent(Object source) {
    super(source);
  }
}
