package zallavo.REGQUOTE.resources;

import zallavo.REGQUOTE.generale2009.BaseTelem;
import zallavo.REGQUOTE.generale2009.CheckedBufferedReader;
import zallavo.REGQUOTE.generale2009.Util;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class for loading resources from the classpath
 */
public abstract class ResourceLoader implements Serializable {
    // resource file extension
    public static final String RES_EXT = ".res";
    
    // numero di campi per riga della risorsa
    protected int numControlliRes = 0;
      
    /**
     * Internal resource data structure.
     */
    protected Object resourceData;

    /**
     * Internal resource key flag.
     */
    protected boolean isKeyRequired;

    /**
     * Constructor with the resource data type.
     * @param resourceData the resource data type.
     */
    protected ResourceLoader(Object resourceData)
    {
        // The data type fixes the mode for the object's life: Hashtable means keyed lookups,
        // Vector means positional ones. A null argument fails with NullPointerException while the
        // message is built.
        if (resourceData instanceof Hashtable)
            isKeyRequired = true;
        else if (resourceData instanceof Vector)
            isKeyRequired = false;
        else
            throw new IllegalArgumentException(
                "Errore nel costruttore della classe '" +
                getClass().getName() + "': il tipo '" +
                resourceData.getClass().getName() + "' non è un argomento valido");

        this.resourceData = resourceData;
    }

    /**
     * Converts a string value into an object.
     * @param value the string value.
     * @return the object.
     */
    protected abstract Object createValue(String value);

    /**
     * Returns an enumeration of the data elements.
     * @return an enumeration of the data elements.
     */
    public Enumeration elements()
    {
        return isKeyRequired ? ((Hashtable)resourceData).elements() :
                               ((Vector)resourceData).elements();
    }

    /**
     * Retrieves the data value associated with the given key.
     * @param key the key into the resource bundle.
     * @return the object associated with the key, or null.
     * If the keys are required, the keys may be enumerated using the keys method, and
     * then the individual elements retrieved with a call to the getValue method.
     */
    protected Object getValue(String key)
    {
        return isKeyRequired ? ((Hashtable)resourceData).get(key) : null;
    }

    /**
     * Retrieves the data value object in a given position.
     * @param dataIndex the position index.
     * @return the object, or null.
     */
    protected Object getValueAt(int dataIndex)
    {
        return isKeyRequired ? null : ((Vector)resourceData).elementAt(dataIndex);
    }

    /**
     * Returns an enumeration of the keys.
     * @return an enumeration of the keys.
     */
    public Enumeration keys()
    {
        return isKeyRequired ? ((Hashtable)resourceData).keys() : null;
    }

    /**
     * Reads a resource from the given file name.
     * Comment lines are skipped.
     */
    public synchronized void load(String fileName) throws IOException, RuntimeException
    {
    	CheckedBufferedReader ckReader=null;
    	String line;	// current line of .res file
        int i=0; 		// current row into .res file
        long resCode=0;	// extracted value of the code line
     
        boolean firstLine=false;
        numControlliRes=0;
        
        // Class.getResourceAsStream resolves the name relative to this class's package unless it
        // starts with '/'. Loaded lines are added to the existing data, which is never cleared
        // here.
        ckReader = new CheckedBufferedReader(ResourceLoader.class.getResourceAsStream(fileName));
        
        try
        {        	
            // The check line is read, and the sum compared, only when BaseTelem.currentContext is
            // 0. Otherwise a leading comment line is simply skipped by the loop.
            if (BaseTelem.currentContext == 0)
                resCode=readResourceCheckCode(ckReader);
        	
            while ((line = ckReader.readLine()) != null)
            {        
                if(!ckReader.isCommentLine(line))
                {
                	if (!firstLine){
                		// The field count comes from the first data line only: the separators
                		// counted plus one, e.g. two '*' mean three fields.
                		numControlliRes=Util.contaCaratteri(line,'*',line.indexOf("="));
                		numControlliRes++;
                		firstLine=true;
                	}
               		loadData(line);
                	i++;
                }
            }
            
			// The check value is never compared on Linux.
			if (!System.getProperty("os.name").startsWith("Linux"))
	            if (BaseTelem.currentContext == 0)
	            	if (resCode!=ckReader.getCheckValue())
	                    throw new RuntimeException("caratteri di controllo errati");	            
        }
        catch (RuntimeException e)
        {
        	// Wraps every runtime failure, parse errors from createValue included, with the file
        	// name and the number of data lines already loaded. IOException passes through
        	// unwrapped.
        	throw new RuntimeException("Errore nella struttura del file " + 
        		  fileName + ":\n" + e.getMessage() + " " + i);
        }
        finally
        {
        	ckReader.close();
        }
    }

    protected void loadData(String line) 
    {
    	// An '=' after the first character makes the line a key=value entry for the Hashtable;
    	// otherwise the whole line goes to the Vector. A line of the wrong kind for the data type
    	// throws ClassCastException.
    	int pos=line.indexOf('=');
		if(pos>0)
		    ((Hashtable)resourceData).put(line.substring(0,pos).trim(),
					    createValue(line.substring(pos+1).trim()));
		else
			((Vector)resourceData).addElement(createValue(line.trim()));    	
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
        
        // The first line must be a comment whose text after its first character is the numeric
        // check code. A non-numeric code throws NumberFormatException.
        if (ckReader.isCommentLine(line = ckReader.readLine()))
        	return Long.parseLong(line.substring(1).trim());
        else
        	throw new RuntimeException("marchio di controllo assente o errato");
	}
    
    /**
     * Returns the number of resources in this resource bundle.
     * @return the number of resources in this resource bundle.
     */
    public int size() {
        return isKeyRequired ? ((Hashtable)resourceData).size() :
                               ((Vector)resourceData).size();
    }
}
