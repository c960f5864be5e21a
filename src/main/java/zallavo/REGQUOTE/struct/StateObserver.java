/*
 * Observer callback that receives the State involved plus an untyped argument.
 */
package zallavo.REGQUOTE.struct;

public interface StateObserver {

	 public void update(State subject, Object arg);

}
