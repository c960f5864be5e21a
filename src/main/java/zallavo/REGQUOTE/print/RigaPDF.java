/*
 * Holds one placement entry for PDF output: a code, a type label, x and y coordinates, a page
 * number and a font size, each behind a plain getter and setter with no checks. PuntamentiPDF
 * files each entry under its code and then its type label, so that pair locates it.
 */
package zallavo.REGQUOTE.print;

public class RigaPDF {
	
	private String fieldCodice = new String();
	private int fieldX = 0;
	private int fieldY = 0;
	private String fieldTipologia = new String();
	private int fieldPagina = 0;
	private int fieldFontSize = 0;
	
	public String getCodice()
	{
		return fieldCodice;
	}
	public int getFontSize()
	{
		return fieldFontSize;
	}
	public int getPagina()
	{
		return fieldPagina;
	}
	public String getTipologia()
	{
		return fieldTipologia;
	}
	public int getX()
	{
		return fieldX;
	}
	public int getY()
	{
		return fieldY;
	}
	public void setCodice(String codice)
	{
		fieldCodice = codice;
	}
	public void setFontSize(int fontSize)
	{
		fieldFontSize = fontSize;
	}
	public void setPagina(int pagina)
	{
		fieldPagina = pagina;
	}
	public void setTipologia(String tipologia)
	{
		fieldTipologia = tipologia;
	}
	public void setX(int x)
	{
		fieldX = x;
	}
	public void setY(int y)
	{
		fieldY = y;
	}
	
}
