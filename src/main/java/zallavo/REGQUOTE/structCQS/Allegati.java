/*
 * Keeps the file paths picked as attachments for three kinds, "Atto", "Marca temporale" and
 * "Procura speciale". scegliFile opens an AWT file dialog that starts in the last directory used
 * and checks the pick with controllaFile, which in turn calls controllaEstensione. It then stores
 * the path and writes it into the same field of both the controller's dichiarazione and the
 * model's dichiarazione. rimuoviFile clears a path and writes "0" into both. resetPerChiusura only
 * clears the in-memory paths.
 */
package zallavo.REGQUOTE.structCQS;

import zallavo.REGQUOTE.gui.DialogBox;
import zallavo.REGQUOTE.gui.MainWin;
import zallavo.REGQUOTE.struct.App;

import java.awt.FileDialog;
import java.io.File;

public class Allegati {
	/**
	 * Directory of the last chosen file, reused as the dialog's starting directory;
	 * resetPerChiusura does not clear it.
	 */
	private String m_szLastPath;
	
	/**
	 * One path per attachment kind; each is null until a file is accepted, and again after removal
	 * or reset.
	 */
	private String m_szAttoFilePath;
	private String m_szMarcaTemporaleFilePath;
	private String m_szProcuraSpecialeFilePath;
	
	public Allegati(){
		
	}

	/**
	 * Checks run in order (exists, readable, extension) and the first failure decides the message.
	 * Exactly one dialog is shown: "Attenzione!" with type 1 on failure, "Avviso" with type 0 on
	 * success. The path itself is stored by the caller.
	 */
	public boolean controllaFile(String tipologia, String filePath){
		boolean oghey = true;
		String strMsg = new String();
		File file = new File(filePath);

		if (!file.exists())
		{
			strMsg = "Il file:" + DialogBox.hilight(filePath) +
						"è inesistente.";
			oghey = false;
		}
		else if (!file.canRead())
		{
			strMsg = "Impossibile leggere il file:" + DialogBox.hilight(filePath)+
						"Il file è probabilmente in uso da un'altra applicazione.";
			oghey = false;
		}
		else if (!controllaEstensione(tipologia, file)) {
				strMsg = "Impossibile allegare il file:" + DialogBox.hilight(filePath) +
							"Il formato del file non è supportato.";
				oghey = false;
		}
		else {
			strMsg = "Il percorso del file:" + DialogBox.hilight(filePath) +
			      				"è stato registrato. Il file indicato sarà allegato " +
			      				"al documento predisposto per la trasmissione telematica";
		}	
		
		MainWin.showMsgDialog(strMsg,
					!oghey?"Attenzione!":"Avviso",
					!oghey?1:0);

		return oghey;
	}
	
	/**
	 * Returns true only when a file was picked, passed controllaFile and the tipologia is one of
	 * the three kinds. Cancelling leaves getFile null, so the method returns false without any
	 * message.
	 */
	public boolean scegliFile(String tipologia){
		FileDialog fd = new FileDialog(App.getWindow(),"Scegli il file da allegare");
		if(m_szLastPath != null)
			fd.setDirectory(m_szLastPath);
		fd.setVisible(true);
		if(fd.getFile()!=null && fd.getFile().length()>0){
			try{
				// The directory is saved before validation, so a rejected file still becomes the
				// next starting point.
				m_szLastPath = fd.getDirectory();
				String filePath = fd.getDirectory() + fd.getFile();	
				
				if(!controllaFile(tipologia, filePath))
					return false;
				
				// Each kind writes the same path under the same field code into both declarations,
				// keeping them in step; rimuoviFile and the getters rely on the same three
				// strings.
				if(tipologia.equals("Atto")) {
					m_szAttoFilePath = filePath;
					App.getController().getDichiarazione().scriviValoreCampo("PP00100100000001", m_szAttoFilePath);
					App.getController().getModello().getDichiarazione().scriviValoreCampo("PP00100100000001", m_szAttoFilePath);
					return true;
				}
				else if(tipologia.equals("Marca temporale")) {
					m_szMarcaTemporaleFilePath = filePath;
					App.getController().getDichiarazione().scriviValoreCampo("PP00200100000001", m_szMarcaTemporaleFilePath);
					App.getController().getModello().getDichiarazione().scriviValoreCampo("PP00200100000001", m_szMarcaTemporaleFilePath);
					return true;
				}
				else if(tipologia.equals("Procura speciale")) {
					m_szProcuraSpecialeFilePath = filePath;
					App.getController().getDichiarazione().scriviValoreCampo("PP00300100000001", m_szProcuraSpecialeFilePath);
					App.getController().getModello().getDichiarazione().scriviValoreCampo("PP00300100000001", m_szProcuraSpecialeFilePath);
					return true;
				}
				
				// An unknown tipologia ends here, after controllaFile has already shown its
				// dialog.
				return false;
			}
			catch(Exception ex){
				MainWin.showMsgDialog("Si è verificato un errore durante la procedura\n" +
							"di caricamento del file","Attenzione!", 1);
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Writes "0", not an empty string, into both declarations. An unknown tipologia changes
	 * nothing and shows the warning dialog.
	 */
	public boolean rimuoviFile(String tipologia){
		boolean rimosso = false;
		if(tipologia.equals("Atto")) {
			m_szAttoFilePath = null;
			App.getController().getDichiarazione().scriviValoreCampo("PP00100100000001", "0");
			App.getController().getModello().getDichiarazione().scriviValoreCampo("PP00100100000001", "0");
			rimosso = true;
		}
		else if (tipologia.equals("Marca temporale")) {
			m_szMarcaTemporaleFilePath = null;
			App.getController().getDichiarazione().scriviValoreCampo("PP00200100000001", "0");
			App.getController().getModello().getDichiarazione().scriviValoreCampo("PP00200100000001", "0");
			rimosso = true;
		}
		else if (tipologia.equals("Procura speciale")) {
			m_szProcuraSpecialeFilePath = null;
			App.getController().getDichiarazione().scriviValoreCampo("PP00300100000001", "0");
			App.getController().getModello().getDichiarazione().scriviValoreCampo("PP00300100000001", "0");
			rimosso = true;
		}
		
		if(rimosso)
			MainWin.showMsgDialog("Il file è stato rimosso", "Avviso", 0);
		else
			MainWin.showMsgDialog("Impossibile rimuovere il file", "Attenzione!", 1);
		
		return rimosso;
	}
	
	public String getAttoFilePath(){
		return m_szAttoFilePath;
	}
	
	public String getMarcaTemporaleFilePath(){
		return m_szMarcaTemporaleFilePath;
	}
	
	public String getProcuraSpecialeFilePath(){
		return m_szProcuraSpecialeFilePath;
	}
	
	/**
	 * Only the three in-memory paths are cleared; values already written into the declaration
	 * fields stay.
	 */
	public void resetPerChiusura(){
		m_szAttoFilePath = null;
		m_szMarcaTemporaleFilePath = null;
		m_szProcuraSpecialeFilePath = null;
	}
	
	/**
	 * The extension runs from the last dot to the end and is compared without regard to case. For
	 * example, "atto.firmato.P7M" gives ".P7M", which is accepted for Atto. A name with no dot
	 * gives "", which fails all three kinds, while any other tipologia is accepted.
	 */
	public boolean controllaEstensione(String sTipolofia, File file){
		int puntoIndex = file.getName().lastIndexOf(".");
		// a file name without a dot has no extension
		String sEstensione = puntoIndex < 0 ? "" : file.getName().substring(puntoIndex,
				file.getName().length());
		
		if(sTipolofia.equals("Atto")) {
			if(!sEstensione.equalsIgnoreCase(".pdf") && !sEstensione.equalsIgnoreCase(".p7m"))
				return false;
		}
		else if(sTipolofia.equals("Marca temporale")) {
			if(!sEstensione.equalsIgnoreCase(".tsr"))
				return false;
		}
		else if(sTipolofia.equals("Procura speciale")) {
			if(!sEstensione.equalsIgnoreCase(".pdf") && !sEstensione.equalsIgnoreCase(".p7m"))
				return false;
		}
		
		return true;
	}
}
