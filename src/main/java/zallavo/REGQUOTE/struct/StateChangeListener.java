/*
 * Listener that is notified through its single stateChanged callback with a StateChangeEvent.
 */
package zallavo.REGQUOTE.struct;

import java.util.EventListener;

public interface StateChangeListener extends EventListener {

	  public void stateChanged(StateChangeEvent event);
	}
