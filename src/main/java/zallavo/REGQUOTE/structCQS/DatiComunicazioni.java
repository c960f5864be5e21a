/*
 * Serializable holder of five public string fields for address-style data, each starting as an
 * empty string.
 */
package zallavo.REGQUOTE.structCQS;

import java.io.Serializable;

public class DatiComunicazioni implements Serializable{
	private static final long serialVersionUID = -2612197390291493915L;
	
	public String m_kIntestatario = "";
	public String m_kIndirizzo = "";
	public String m_kCAP = "";
	public String m_kLocalita = "";
	public String m_kProvincie = "";
}
