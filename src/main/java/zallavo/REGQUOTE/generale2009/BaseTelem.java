/*
 * Holds the control rules and description tables loaded from .res resources in one lazily created
 * shared instance. Controls are kept in a three-slot array chosen by model type, plus separate
 * record A, B and Z controls. Descriptions are kept in three repositories, for messages, activity
 * codes and office codes. Each riempi method must run before the matching getter, because until
 * then these fields are null.
 */
package zallavo.REGQUOTE.generale2009;

import zallavo.REGQUOTE.resources.Controlli;
import zallavo.REGQUOTE.resources.ResourceLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class BaseTelem 
{
	/*FIELDS*/
	private static BaseTelem self = null;

	private Controlli[] controlli;
	private Controlli recordAcontrolli;
	private Controlli recordBcontrolli;
	private Controlli recordZcontrolli;
	private RepDescrizioni descrizioni;
	private RepDescrizioni descCodAtt;
        private RepDescrizioni descCodUff;
	
	/**
	 * These are bit flags for the recMask of riempiControlli. They can be combined with |, and 0x7
	 * loads everything.
	 */
	public static final int  
	CTRL_AZ  = 0x1, 
	CTRL_B   = 0x2, 
	CTRL_VAR = 0x4;
	
	public static final int
	POS_ALTRI = 0,
	POS_770 = 1,
	POS_IVA = 2;


	public static final int
	VALUE_INTERNET = 0,
	VALUE_NO_INTERNET = 1;	
	
	/**
	 * createValue stores each value string unchanged, and getDescrizione turns a missing code into
	 * an empty string instead of null.
	 */
	private class RepDescrizioni extends ResourceLoader
	{
		private static final long serialVersionUID = 6711624707191644035L;

		public RepDescrizioni()
		{
			super(new Hashtable<Object,Object>());
		}

		protected Object createValue( String value )
		{
			return value;
		}

		public String getDescrizione(String codErrore)
		{
			String retDescrizione = (String)getValue(codErrore);
			return (retDescrizione == null) ? new String() : retDescrizione;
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
	 * These fields are static and writable from outside. They start as ASSISTENZA and WEB and are
	 * not read in this class.
	 */
	public static int currentContext = ASSISTENZA;
	public static int currentSystem = WEB;
	
	private BaseTelem() 
	{
		controlli = new Controlli[3];
		
	}
	
	public Controlli getControlli(String tipoModello)
	{
		return controlli[getControlliIndex(tipoModello)];
	}
	
	public int getControlliIndex(String tipoModello)
	{
		// 770 maps to slot 1, IVA maps to slot 2, and every other type maps to slot 0.
		if(tipoModello.equals("770"))
			return POS_770;
		else if(tipoModello.equals("IVA"))
			return POS_IVA;
		else
			return POS_ALTRI;
	}
	
	
	public RepDescrizioni getDescCodAtt() {
		return descCodAtt;
	}
	
	public String getDescCodAtt(String codice) {
		return descCodAtt.getDescrizione(codice);
	}
        
        public RepDescrizioni getDescCodUff() {
            return descCodUff;
        }
	
	public String getDescCodUff(String codice) {
		return descCodUff.getDescrizione(codice);
	}
             
        /**
         * Reverse lookup: scans the office-code keys in the order keys() returns them and gives
         * the first code whose description equals the text exactly, or an empty string if none
         * does.
         */
        public String getCodUff(String descrizione) {
            Enumeration keys = descCodUff.keys();
            while(keys.hasMoreElements()){
                String codice = (String)keys.nextElement();
                String desc = descCodUff.getDescrizione(codice);
                if(desc.equals(descrizione)){
                    return codice;
                }
            }
            return "";
        }

	public String getDescrizione(String codice) {
		return descrizioni.getDescrizione(codice);
	}

	public static BaseTelem getInstance() 
	{
		if (self == null)
			self = new BaseTelem();
			
		return self;	
	}
	
	public Controlli getRecordAcontrolli() {
		return recordAcontrolli;
	}

	public Controlli getRecordBcontrolli() {
		return recordBcontrolli;
	}

	public Controlli getRecordZcontrolli() {
		return recordZcontrolli;
	}
	
	
	public void riempiControlli(int recMask, String tipoModello, String anno) throws FileNotFoundException, IOException
	{		
		int pos = getControlliIndex(tipoModello);
		// The slot is replaced with a fresh empty Controlli even when CTRL_VAR is clear, so
		// earlier rules for this model type are dropped either way.
		this.controlli[pos] = new  Controlli(new Hashtable<Object,Object>());
		// File names are type, year and a suffix: type 770 with year 2009 gives
		// 7702009_controlli.res, plus the _reca, _recz and _recb variants.
		String controlliPath = tipoModello + anno + "_controlli";
		if ((recMask & CTRL_VAR) != 0)
			controlli[pos].load(controlliPath+".res"); 
		if ((recMask & CTRL_AZ) != 0)
		{
			recordAcontrolli = new Controlli(new Vector<Object>());
			recordAcontrolli.load(controlliPath + "_reca" +".res");
			recordZcontrolli = new Controlli(new Vector<Object>());
			recordZcontrolli.load(controlliPath + "_recz" + ".res");
		}
		if ((recMask & CTRL_B) != 0)
		{		
			recordBcontrolli = new Controlli(new Vector<Object>());
			recordBcontrolli.load(controlliPath + "_recb" + ".res");
		}
	}
	
	public void riempiControlli(String tipoModello, String anno) throws FileNotFoundException, IOException
	{
		riempiControlli(CTRL_VAR | CTRL_AZ | CTRL_B, tipoModello, anno);
	}
	
        public void riempiDescCodAtt() throws IOException {
            descCodAtt = new RepDescrizioni();
            descCodAtt.load("cod_att_09.res");
        }
        
        public void riempiDescCodUff() throws IOException {
            descCodUff = new RepDescrizioni();
            descCodUff.load("cod_uff.res");
        }
        
	public void riempiDescrizioni(String modello, boolean isModUnico) throws IOException
	{	
            descrizioni = new RepDescrizioni();
            // The year is everything after the first three characters, so model ABC2009 yields
            // 2009 and loads generale2009_descrizioni.res first.
            String anno = modello.substring(3);
            descrizioni.load("generale"+anno+"_descrizioni"+".res");

            // For the combined model, the IVA and U tables go into the same repository before the
            // model's own file, which is loaded last.
            if(isModUnico){
                descrizioni.load("IVA"+anno+"_descrizioni"+".res");
                descrizioni.load("U"+anno+"_descrizioni"+".res");
            }
            
            descrizioni.load(modello +"_descrizioni"+".res");
	}
	
	public void setControlli(String tipoModello, Controlli newControlli)
	{
		controlli[getControlliIndex(tipoModello)] = newControlli;
	}
	

}
