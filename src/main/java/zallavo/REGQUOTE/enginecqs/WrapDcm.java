package zallavo.REGQUOTE.enginecqs;

import zallavo.REGQUOTE.generale2009.Util;
import zallavo.REGQUOTE.xmlbind.Telematico;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import sogei.V9TJU000.utility.HashCodeManagerAltri2;

public class WrapDcm {

	private String _nomeFileDcm;
	private String _versione = "";
	private String _data = "";
	private File fileDcm;
	private String heat = new String(""); 
	/**
	 * Header field widths sum to 1898 characters, plus CRLF. The first 13 sum to 1697, the offset
	 * write() seeks to.
	 */
	private int[] lunghezzeH = {1, 14, 5, 2, 16, 2, 10, 10, 461, 4, 4, 100, 1068, 200, 1};
	private int numDocumenti;
	/**
	 * Only slots 0, 2, 4, 6, 7 and 14 are filled.
	 */
	private String[] valoriH = new String[lunghezzeH.length];
	
	
	public WrapDcm(String nomeFileDcm, Telematico telematicoTag, boolean isFileInternet){
		this(nomeFileDcm, telematicoTag, isFileInternet, "000000", "00000000");
	}
	
	
	/**
	 * 
	 * @param nomeFileDcm Nome qualificato (path incluso) del file xcm.
	 * @param telematicoTag Tag telematico xml 
	 */
	public WrapDcm(String nomeFileDcm, Telematico telematicoTag, boolean isFileInternet, String vers, String data){
		
		_nomeFileDcm = nomeFileDcm;
		_versione = vers;
		_data = data;
		
		numDocumenti = 1;
		
		fileDcm = new File(nomeFileDcm);
		
		valoriH[0] = "A";//tipo di trasmissione
		valoriH[2] = telematicoTag.getDatiTelematico().getDatiFornitura().getCodiceFornitura();//codice fornitura
		valoriH[4] = telematicoTag.getDatiTelematico().getDatiFornitura().getCodiceFiscaleFornitore();//codice fiscale fornitore
		// Length is taken here, before the header and tail are added. A missing file gives 0.
		long lunghezzaDcm = fileDcm.length();
		valoriH[6] = Util.formNum(10, lunghezzaDcm);
		valoriH[7] = Util.formNum(10, numDocumenti);
		valoriH[14] = "A";

	}
	
	
	/**
	 * Appends to the heat field rather than a local, so each call adds to what earlier calls left.
	 */
	private String getHeat(){
		for(int i = 0; i < valoriH.length; i++){
			this.heat = this.heat + Util.formStr(lunghezzeH[i], valoriH[i],'L');
		}
		return (this.heat+"\r\n");
	}
	
	/** 
	 * qualificatore di fine file. E' uguale a
	 * 0 se numDocument = 1;
	 * 1 se numDocument > 1
	 */
	private int getInternetValue()
	{
		return (numDocumenti == 1) ? 0 : 1;		
	}		

	/**
	 * 15 + 9 + 1873 + 1 = 1898 characters plus CRLF, the same size as the header.
	 */
	private String getTail(){
		String lastCar = "A";
		
		return "Z              "+
		Util.formNum(9, numDocumenti)+
		Util.formStr(1873, "", 'L')+
		lastCar+"\r\n";
	}
	
	
	public void write(){
		try {
			FileInputStream in = new FileInputStream(fileDcm);
		    // Copies into "temp" in the original's directory. Both streams are closed before the
		    // original is deleted and temp takes its name.
		    File temp = new File(fileDcm.getAbsoluteFile().getParentFile(), "temp");
		    byte[] buffer;
	    	FileOutputStream out = null;
	    	try {
	    	out = new FileOutputStream(temp);
	    	
	    	int n;

	    	buffer = new byte[256];
	    	// Devo scrivere l'heat e replicare tutto il file xcm, poi scrivere il tail.
	    	out.write( this.getHeat().getBytes());
		    while( (n = in.read(buffer)) > -1 )
		    {
		    	out.write(buffer, 0, n);
		    }
		    
		    out.write( this.getTail().getBytes());
	    	} finally {
	    		try {
	    			if (out != null) out.close();
	    		} finally {
	    			in.close();
	    		}
	    	}
		    
		    if (!fileDcm.delete() || !temp.renameTo(new File(_nomeFileDcm))) {
		    	throw new IOException("Impossibile sostituire il file " + _nomeFileDcm + " con " + temp.getPath());
		    }
		    
		    
		    /*
		     * Scrive versione e data nella testata del file
		     * su cui si sta facendo il wrap
		     */
		    RandomAccessFile rndFile = new RandomAccessFile(this._nomeFileDcm, "rw");
		    // 1697 is the start of the 200-character header field at index 13. _data is read as
		    // two chars, skip one, two chars, skip one, the rest: "31/12/2009" gives "31122009".
		    try {
		    rndFile.seek(1697);
		    String remedio = 
		      (Util.versionWithoutPoint(_versione))+
		      (_data.substring(0, 2))+
		      (_data.substring(3, 5))+
		      (_data.substring(6));
		    rndFile.write(remedio.getBytes());
		    } finally {
		    rndFile.close();
		    }
		    rndFile = null;
		    
		    // Runs last, on the renamed and patched file.
		    new HashCodeManagerAltri2(this._nomeFileDcm, getInternetValue(), 1);

		} catch (FileNotFoundException e)	{
			System.out.println("Problemi con il wrap del file dcm");
			e.printStackTrace();
		} catch (IOException e)	{
			System.out.println("Problemi con il wrap del file dcm");
			e.printStackTrace();
		} catch (Throwable e) {
			System.out.println("Problemi con il wrap del file dcm");
			e.printStackTrace();
		}
	}

}
