package zallavo.REGQUOTE.resources;

import zallavo.REGQUOTE.generale2009.BaseTelem;
import zallavo.REGQUOTE.generale2009.CheckedBufferedReader;
import zallavo.REGQUOTE.generale2009.Util;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class ResourceLoaderArray {
    // resource file extension
    public static final String RES_EXT = ".res";
    
    // numero di campi per riga della risorsa
    protected int numControlliRes = 0;
      
    
    /*
     * cache dei token di risorsa
     */
    private Vector<String> m_vecResourceDataToken1;
    protected String[] m_aszResourceDataToken1;    

    private Vector<String> m_vecResourceDataToken2;
    protected String[] m_aszResourceDataToken2;       
    /**
     * Constructor.
     */
    protected ResourceLoaderArray()
    {
    	// empty
    }


    /**
     * Reads a resource from the given file name.
     * Comment lines are skipped.
     */
    public synchronized void load(String fileName) throws IOException, RuntimeException
    {
    	m_vecResourceDataToken1 = new Vector<String>();
    	m_vecResourceDataToken2 = new Vector<String>();
    	
    	// elemento segnaposto all'indice zero
    	m_vecResourceDataToken1.add(" ");
    	m_vecResourceDataToken2.add(" ");
    	
    	CheckedBufferedReader ckReader=null;
    	String line;	// current line of .res file
        int i=0; 		// current row into .res file
        long resCode=0;	// extracted value of the code line
     
        boolean firstLine=false;
        numControlliRes=0;
        
        ckReader = new CheckedBufferedReader(ResourceLoaderArray.class.getResourceAsStream(fileName));
        
        try
        {        	
            // As in ResourceLoader, the check line is read only in context 0, and the sum is
            // compared only outside Linux.
            if (BaseTelem.currentContext == 0)
                resCode=readResourceCheckCode(ckReader);
        	
            while ((line = ckReader.readLine()) != null)
            {        
                if(!ckReader.isCommentLine(line))
                {
                	if (!firstLine){
                		numControlliRes=Util.contaCaratteri(line,'*',line.indexOf("="));
                		numControlliRes++;
                		firstLine=true;
                	}
               		loadData(line);
                	i++;
                }
            }
            
			if (!System.getProperty("os.name").startsWith("Linux"))
	            if (BaseTelem.currentContext == 0)
	            	if (resCode!=ckReader.getCheckValue())
	                    throw new RuntimeException("caratteri di controllo errati");	            
        }
        catch (RuntimeException e)
        {
        	throw new RuntimeException("Errore nella struttura del file " + 
        		  fileName + ":\n" + e.getMessage() + " " + i);
        }
        finally
        {
        	ckReader.close();
        }
        
        // Reached only if loading succeeded; after a failure the arrays keep their previous
        // contents. Each successful load rebuilds them from scratch.
        initArrays();
    }

    protected void loadData(String line) 
    {
    	// The whole line is tokenized, key text included. StringTokenizer skips empty tokens, so
    	// "A**B" gives "A" and "B". Fewer than two tokens throw NoSuchElementException, which load
    	// reports as a structure error. Tokens after the second are ignored.
    	StringTokenizer stLine = new StringTokenizer(line, "*");
    	
    	// spezza la linea e popola i due vettori
    	// con i due token di riferimento
    	String token1 = stLine.nextToken();
    	m_vecResourceDataToken1.add(token1);
    	
       	String token2 = stLine.nextToken();
    	m_vecResourceDataToken2.add(token2);
    }

	/**
	 * Legge la prima riga del file, se principiala col cancelletto
	 * esegue e restituisce il check, altrimenti viene lanciata un'eccezione.
	 * 
	 * @throws IOException 
	 */
	private long readResourceCheckCode(CheckedBufferedReader ckReader) throws IOException
	{
        String line;
        
        if (ckReader.isCommentLine(line = ckReader.readLine()))
        	return Long.parseLong(line.substring(1).trim());
        else
        	throw new RuntimeException("marchio di controllo assente o errato");
	}
	
	
	// copia i vettori temporanei negli array finali
    private void initArrays()
    {
    	// create dei due array finali di risorsa
    	m_aszResourceDataToken1 = new String[m_vecResourceDataToken1.size()];
    	m_aszResourceDataToken2 = new String[m_vecResourceDataToken2.size()];
    	
    	// popola di token
    	for (int i=0; i<m_vecResourceDataToken1.size(); i++){
    		m_aszResourceDataToken1[i] = m_vecResourceDataToken1.get(i);
    	}
 
    	for (int i=0; i<m_vecResourceDataToken2.size(); i++){
    		m_aszResourceDataToken2[i] = m_vecResourceDataToken2.get(i);
    	}
    	
    	// The temporary vectors are released once copied; afterwards only the arrays hold the
    	// data.
    	m_vecResourceDataToken1 = null;
    	m_vecResourceDataToken2 = null;
    }
}
