/*
 * Declares six index constants numbered 0 to 5, and three operations for implementers. One takes a
 * code and a type; the two reset methods each take a RecordParser and a String array.
 */
package zallavo.REGQUOTE.generale2009;

import zallavo.REGQUOTE.resources.RecordParser;

/**
 * Interfaccia "Assistenza".
 */

public interface Assistenza
{
	public final static int INT_TIPOFORN = 0;
	public final static int INT_CF = 1;
	public final static int INT_NCAF = 2;
	public final static int INT_CFRESP = 3;
	public final static int INT_CFIMP = 4;
	public final static int INT_CF_PRIVACY = 5;

    public void liquidaAssistenza(String cod, String tipo); 
	public void resetSezioneIntermediario(RecordParser currentRecord, String[] om_dep);

    public void resetSezioneDatiPagamento(RecordParser currentRecord, String[] om_dep);
}
