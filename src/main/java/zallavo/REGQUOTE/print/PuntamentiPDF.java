package zallavo.REGQUOTE.print;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Two-level map from codice to a table of rows keyed by tipologia.
 */
public class PuntamentiPDF extends Hashtable<String, Hashtable<String, RigaPDF>>
{
	private static final long serialVersionUID = -6954943437100585627L;

	public PuntamentiPDF(){
		super();
	}

	public PuntamentiPDF(int initialCapacity){
		super(initialCapacity);
	}

	public PuntamentiPDF(int initialCapacity, int capacityIncrement){
		super(initialCapacity);
	}

	/**
	 * A row with the same codice and tipologia replaces the earlier one.
	 */
	public void addElementSort(RigaPDF riga)
	{
		Hashtable<String, RigaPDF> tipologia = 
				this.get(riga.getCodice());
		
		if (tipologia==null)
		{
			tipologia = new Hashtable<String, RigaPDF>(5); 
			tipologia.put(riga.getTipologia(), riga);
			this.put(riga.getCodice(), tipologia);
		}
		else
		{
			tipologia.put(riga.getTipologia(), riga);
		}
		
	}
	
	/**
	 * Removes every tipologia stored under the code at once.
	 */
	public void eliminaCodice (String codice){
		this.remove(codice);
	}
	
	/**
	 * Restituisce la prima occorrenza per codice indicato.
	 * @param codice
	 * @return RigaPDF o null se non trovata.
	 */
	public RigaPDF restituisciRiga(String codice)
	{
		Hashtable<String, RigaPDF> tipologie =  
				this.get(codice);
		
		if (tipologie==null)
		{
			return null;
		}
		else
		{
			// Hashtable keeps no insertion order, so the first row is whichever one the
			// enumeration yields first.
			Enumeration<RigaPDF> elementi = tipologie.elements();
			return elementi.nextElement();
		}
	}
	
	/**
	 * Restituisce la riga corrispondente al codice e alla tipologia.
	 * @param codice
	 * @param tipologia
	 * @return RigaPDF o null se non trovata.
	 */
	public RigaPDF restituisciRiga(String codice, String tipologia)
	{
		Hashtable<String, RigaPDF> tipologie =  
				this.get(codice);
		
		if (tipologie==null)
		{
			return null;
		}
		else
		{
			return tipologie.get(tipologia);
		}
	}
}
