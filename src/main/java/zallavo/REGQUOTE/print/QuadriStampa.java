package zallavo.REGQUOTE.print;

/**
 * Holds PDF files and page scripts together with a module number and a row number.
 */
public class QuadriStampa 
{
	private String[] fieldFilePDF;
	private String[] fieldFileScriptPagina;
	private int fieldNumModulo;
	private int fieldNumRiga;
	
	/**
	 * Quadri di Stampa.
	 * @param filePDF array dei file PDF
	 * @param fileScriptPagina array degli script di pagina
	 * @param numModulo numero del modulo
	 * @param numRiga numero della riga
	 */
	public QuadriStampa(String[] filePDF, String[] fileScriptPagina, int numModulo, int numRiga)
	{
		// The arrays are stored as passed, not copied, so later changes by the caller show
		// through.
		fieldFilePDF = filePDF;
		fieldFileScriptPagina = fileScriptPagina;
		fieldNumModulo = numModulo;
		fieldNumRiga = numRiga;
	}
	
	public String[] getFilePDF()
	{
		return fieldFilePDF;
	}
	
	public String[] getFileScriptPagina()
	{
		return fieldFileScriptPagina;
	}
	
	public int getNumModulo()
	{
		return fieldNumModulo;
	}
	
	public int getNumRiga()
	{
		return fieldNumRiga;
	}
	public void setFilePDF(String[] filePDF)
	{
		fieldFilePDF = filePDF;
	}
	public void setFileScriptPagina(String[] fileScriptPagina)
	{
		fieldFileScriptPagina = fileScriptPagina;
	}

	public void setNumModulo(int numModulo)
	{
		fieldNumModulo = numModulo;
	}
	
	public void setNumRiga(int numRiga)
	{
		fieldNumRiga = numRiga;
	}
	// restituisce il numero di file PDF nell'array fieldFilePDF
	public int sizePdf(){
		return fieldFilePDF.length;
	}
}
