/*
 * Serializable holder of seven public string fields for payment and bank-account data, each
 * starting as an empty string rather than null.
 */
package zallavo.REGQUOTE.structCQS;

import java.io.Serializable;

public class DatiPagamento implements Serializable{
	private static final long serialVersionUID = -1612197390291493915L;
	
	public String m_kCFContoCorrente = "";
	public String m_kCFDelegatoPagamento = "";
	public String m_kNumeroContoCorrente = "";
	public String m_kCodiceABI = "";
	public String m_kCodiceCAB = "";
	public String m_kCodiceCIN = "";
	public String m_kCodiceIBAN = "";
}
