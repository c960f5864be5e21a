package zallavo.REGQUOTE.utility;

import zallavo.REGQUOTE.resources.ResourceLoader;

import java.io.IOException;
import java.util.Hashtable;

public class UtilizzaRisorsa
{
    private RisorsaDescrizioni risorsa;

    /*
		     * classe interna atta a contenere gli elementi della risorsa
		     */
    
    private class RisorsaDescrizioni extends ResourceLoader
    {

		private static final long serialVersionUID = 6711624707191644035L;

		public RisorsaDescrizioni()
        { 
            super(new Hashtable<>());
        }
        
        /**
	     * implementa le istruzioni per creare l'oggetto da inserire nell'hashtable
	     * 
	     * @param value valore da convertire
	     */
	
	   protected Object createValue(String value)
	   {
	   	return value;
	   }

        
        public String getDescrizione(String codErrore)
        {
            String retDescrizione = (String)getValue(codErrore);
	        
            return retDescrizione == null
                   ? ""
                   : retDescrizione;
        }
	
	    public int getIndice(String codErrore)
	    {
	        String retDescrizione = (String)getValue(codErrore);
	        
	        return retDescrizione == null
	               ? 0
	               : Integer.parseInt(retDescrizione);
	    }
        
    }
    /**
     * costruttore che istanzia la classe che fa l'accesso alle risorse 
     * e le carica in memoria
     */
    
    public UtilizzaRisorsa(String nomeRisorsa) {
    	risorsa = new RisorsaDescrizioni();
        try {
			risorsa.load(nomeRisorsa + ".res");
		} catch (IOException e) {
			System.out.println("Non sono riuscito a caricare la risorsa:" + nomeRisorsa + "con la classe UtilizzaRisorsa");
			e.printStackTrace();
		}
		catch (RuntimeException e) {
			System.out.println("RuntimeException con la classe UtilizzaRisorsa");
			e.printStackTrace();
		}
	}
    
    
       
    public String getDescrizione(String codice)
    {
    	return risorsa.getDescrizione(codice);
    }
    
    public int getIndice(String codice) {
    	return risorsa.getIndice(codice);
    }
    
		    
    public boolean esisteCodice(String codice)
	{
	    // se la ricerca ha dato esito positivo...
	    return getDescrizione(codice).trim().length() != 0;
	}
}
