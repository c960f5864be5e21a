/*
 * Implemented by models that process a Telematico tree, reporting into the given Diagnostica.
 */
package zallavo.REGQUOTE.enginecqs;

import zallavo.REGQUOTE.diagnostica.Diagnostica;
import zallavo.REGQUOTE.xmlbind.Telematico;

public interface Modello {
	void liquida(Telematico telematicoTag, Diagnostica diag, Integer percentuale);		
}
