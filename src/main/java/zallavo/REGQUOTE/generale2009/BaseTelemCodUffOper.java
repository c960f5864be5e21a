/*
 * Loads the operational office-code resource once, when the single shared instance is first
 * requested, and exposes its two token arrays. getCodUffVals gives the first token array and
 * getCodUffEleme gives the second. Each is returned as the loader's own array, so changes made by
 * one caller are seen by every later caller.
 */
package zallavo.REGQUOTE.generale2009;

import zallavo.REGQUOTE.resources.ResourceLoaderArray;

import java.io.IOException;

public class BaseTelemCodUffOper {

    /*FIELDS*/
    private static BaseTelemCodUffOper self = null;
    
    private class CodUffOperativi extends ResourceLoaderArray{
        private static final long serialVersionUID = 6711624707201644035L;
        
        public CodUffOperativi()
        {
        }

        protected Object createValue( String value )
        {
            return value;
        }
        
        public String [] getCodUffVals(){
            return m_aszResourceDataToken1;
        }
        
        public String [] getCodUffEleme(){
            return m_aszResourceDataToken2;
        }
        
    }

    
    public final static int ASSISTENZA = 0x0;
    public final static int CONTROLLI = 0x1;
    public final static int SERVER = 0x2;
    public final static int IMPORT = 0x3;
    public final static int RICEVUTE = 0x4;
    public final static int INPDAP = 0x5;
    public final static int NO_WEB = 0x0 ;
    public final static int WEB = 0x1;
    /**
     * These fields are not read inside this class.
     */
    public static int currentContext = ASSISTENZA;
    public static int currentSystem = WEB;

    private CodUffOperativi m_kCodUffOper;
    
    private BaseTelemCodUffOper() {
        this.riempiCodUff();
    }

    
    public static BaseTelemCodUffOper getInstance() {
            if (self == null)
                    self = new BaseTelemCodUffOper();

            return self;
    }
    
    private void riempiCodUff(){
        this.m_kCodUffOper = new CodUffOperativi();
        // An IOException or RuntimeException while loading is only printed. The instance is still
        // created and kept, and loading is never retried, because the constructor runs only once.
        try {
            m_kCodUffOper.load("cod_uff_oper.res");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException ex){
            ex.printStackTrace();
        }          
    }
    
    public String [] getCodUffEleme(){
        return this.m_kCodUffOper.getCodUffEleme();
    }
    
    public String [] getCodUffVals(){
        return this.m_kCodUffOper.getCodUffVals();
    }
}
