/*
 * Holds a single lazily created main window, built by a factory that must be registered first.
 * Both accessors throw a RuntimeException with an empty message while no factory is set. All
 * methods synchronize on the class, so concurrent first calls create only one window.
 */
package zallavo.REGQUOTE.struct;

import zallavo.REGQUOTE.gui.MainWin;

public final class MainWinWrapper {
private static MainWinFactoryFunctor _factory = null;
private static MainWin _instance = null;

public synchronized static MainWin instance() {
	if (_factory == null)
		throw new RuntimeException("");
	if (_instance == null)
		_instance = _factory.makeInstance();

	return _instance;
	}
public synchronized static String getInitFileName() {
	if (_factory == null)
		throw new RuntimeException("");
	return _factory.getInitFileName();
	}
public synchronized static void setFactory(final MainWinFactoryFunctor factory) {
	_factory = factory;
	}
}
