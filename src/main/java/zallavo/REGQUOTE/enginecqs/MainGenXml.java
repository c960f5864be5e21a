/*
 * Reads a telematic XML file into a Telematico tree, turns the validation messages gathered while
 * reading into a diagnostic XML file, writes XML back out, and runs a Modello over the tree.
 * elaboraFileConJAXB must be called first, because it creates the TelematicoHandler that
 * scriviDocumentHandlerDGN and hasDIAHandlerMessages read; before that call the field is null. The
 * supply code, year, version and date given to the constructor are reused for the schema name and
 * for both Diagnostica objects built here.
 */
package zallavo.REGQUOTE.enginecqs;

import zallavo.REGQUOTE.archivio.ArchivioStrategy;
import zallavo.REGQUOTE.archivio.XmlStrategy;
import zallavo.REGQUOTE.data.DataElement;
import zallavo.REGQUOTE.diagnostica.Diagnostica;
import zallavo.REGQUOTE.diagnostica.ErrorParser;
import zallavo.REGQUOTE.xmlbind.Telematico;
import zallavo.REGQUOTE.xmlio.XMLIO;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MainGenXml {
	
	private TelematicoHandler _diaHandler;
	private String _codiceFornitura;
	private String _anno;
	private String _versione;
	private String _data;
	
	public MainGenXml(String codiceFornitura, String anno, String versione, String data) {
		super();
		this._codiceFornitura = codiceFornitura;
		this._anno = anno;
		this._versione = versione;
		this._data = data;
	}
	
	public Telematico elaboraFileConJAXB(String[] args) {
		// The schema name is the supply code and the year joined with no separator, so code X and
		// year 2009 give X2009. Only the first argument, trimmed, is used as the input file.
		String nameXSD = this._codiceFornitura + this._anno;
		String nameXML = args[0].trim();

		this._diaHandler = new TelematicoHandler();
		XMLIO xmlio = new XMLIO();
		Telematico root = xmlio.leggi(nameXSD, nameXML, this._diaHandler);
		return root;
	}
	
	public void scriviDocumentHandlerDGN(String nameFile, String nameDGN){
		int number = this._diaHandler.getDIAMessage().size();
		Diagnostica dia = new Diagnostica(nameFile, this._codiceFornitura + this._anno, this._versione, this._data);
		
		ErrorParser error;
		
		for (int i = 0; i < number; i++)	{//parsing
			// Message i and line i come from two parallel vectors that the handler fills together,
			// so the same index pairs each error with its line.
			error = new ErrorParser(this._diaHandler.getDIAMessage().elementAt(i), this._diaHandler.getDIALine().elementAt(i));
			dia.add(error);
		}
		this.scriviXML(nameDGN, dia);
	}
	
	public void scriviXML(String nameFile, DataElement archivioXML){
		ArchivioStrategy as = new XmlStrategy();
		as.initXmlFile();
		archivioXML.write(as);
		/** Scrittura XML finale **/
		try	{
			FileOutputStream out = new FileOutputStream(nameFile);
			try {
				// The bytes use the platform default charset, and failures are only printed, so
				// the caller cannot tell whether the file was written.
				out.write(as.getStringBuffer().toString().getBytes());	
			} finally {
				out.close();  	
			}
		} catch (FileNotFoundException e)	{
			e.printStackTrace();
		} catch (IOException ioException)	{
			ioException.printStackTrace();
		}
	}

	public void scriviXML(String nameFile, Telematico telematicoTag) {
		XMLIO xmlIO = new XMLIO();
		xmlIO.scriviXML(nameFile, XMLIO.JAXB_CONTEXT_PATH, telematicoTag);
	}
	
	public boolean hasDIAHandlerMessages(){
		if (this._diaHandler.getDIAMessage().size() > 0){
			return true;
		}
		return false;
	}

	public Diagnostica liquida(String nameFile, Telematico telematicoTag, Modello modello, Integer percentuale){
		Diagnostica diag = new Diagnostica(nameFile, this._codiceFornitura + this._anno, this._versione, this._data, 1);
		modello.liquida(telematicoTag, diag, percentuale);
		return diag;
	}
}
