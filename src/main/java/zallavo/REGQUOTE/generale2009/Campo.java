/*
 * Holds one declaration field as a code and its value, with no setters; the getters cut the code
 * at offsets 0, 2, 5, 8 and 16, so a code shorter than 16 characters makes them throw.
 */
package zallavo.REGQUOTE.generale2009;

import java.io.Serializable;

/**
 * Un campo della dichiarazione: codice di 16 caratteri (quadro 2 + riga 3 + colonna 3 +
 * modulo 8) e valore.
 */
public class Campo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String codice;
	private String valore;

	public Campo(String codice, String valore)
	{
		this.codice = codice;
		this.valore = valore;
	}

	public String getCodice()
	{
		return codice;
	}

	public String getValore()
	{
		return valore;
	}

	public String getQuadro()
	{
		return codice.substring(0, 2);
	}

	public String getRiga()
	{
		return codice.substring(2, 5);
	}

	public String getColonna()
	{
		return codice.substring(5, 8);
	}

	/**
	 * Returns characters 8 to 15, the module part, as text without parsing it to a number.
	 */
	public String getNumModello()
	{
		return codice.substring(8, 16);
	}
}
