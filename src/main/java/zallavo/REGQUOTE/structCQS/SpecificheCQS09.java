/*
 * Tracciato specification for CQS09 whose getValoreAPersonale always returns an empty string,
 * whatever record is passed.
 */
package zallavo.REGQUOTE.structCQS;

import zallavo.REGQUOTE.resources.RecordParser;
import zallavo.REGQUOTE.struct.SpecificheTracciato;

public class SpecificheCQS09 extends SpecificheTracciato{

	public String getValoreAPersonale(RecordParser recordB)
	{
		return "";
	}

}
