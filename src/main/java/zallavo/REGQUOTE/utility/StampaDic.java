package zallavo.REGQUOTE.utility;

import zallavo.REGQUOTE.generale2009.Util;
import zallavo.REGQUOTE.struct.XMLConsumer;
import zallavo.REGQUOTE.struct.XMLParser;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Stampa su file la comunicazione di un dichiarante contenuta in un file telematico XML
 * (tag Telematico). La stampa va nella cartella del file telematico, nel file
 * &lt;codice fiscale&gt;.wri, e riporta ogni tag con i suoi attributi e il suo testo.
 * <p>
 * Si usa in tre passi, come fa StampaDicD: getDescrizioneArgomenti sceglie il file,
 * validaArgomenti riceve gli argomenti, main esegue la stampa.
 */
public class StampaDic {

	/**
	 * Codici di ritorno di main, secondo i messaggi di StampaDicD (1, lunghezza del file errata,
	 * non riguarda i file XML).
	 */
	private static final int OK = 0;
	private static final int FILE_NON_TROVATO = 2;
	private static final int ERRORE_LETTURA = 3;
	private static final int ERRORE_SCRITTURA = 4;
	private static final int CF_NON_PRESENTE = 5;
	private static final int CF_ERRATO = 6;
	private static final int ERRORE_CREAZIONE = 7;

	private static String nomeFile = null;
	private static Vector<String> argomenti = null;

	/**
	 * Sceglie il file da stampare.
	 * @param filePath percorso del file telematico
	 * @return le descrizioni degli argomenti da chiedere (il primo è il codice fiscale del
	 *         dichiarante), vuoto se il file non è un file telematico XML
	 */
	public static Vector<String> getDescrizioneArgomenti(String filePath) {
		nomeFile = filePath;
		Vector<String> descrizioni = new Vector<String>();
		StampaTag lettore = new StampaTag(null);
		try {
			DataInputStream dis = new DataInputStream(new FileInputStream(filePath));
			try {
				new XMLParser(lettore).parse(dis);
			} finally {
				dis.close();
			}
		} catch (Exception e) {
			System.out.println("StampaDic: " + e);
		}
		if ("Telematico".equals(lettore.radice))
			descrizioni.addElement("Codice Fiscale del Dichiarante");
		return descrizioni;
	}

	/**
	 * Riceve gli argomenti chiesti da getDescrizioneArgomenti.
	 * @param values values[0] il codice fiscale del dichiarante
	 * @return false se il codice fiscale manca o è formalmente errato
	 */
	public static boolean validaArgomenti(Vector<String> values) {
		argomenti = values;
		return values.size() > 0 && Util.controlloCF(values.elementAt(0).trim());
	}

	/**
	 * Stampa il file scelto con getDescrizioneArgomenti per gli argomenti dati a validaArgomenti.
	 * @param args non usati
	 * @return 0 se la stampa è stata scritta, altrimenti il codice dell'errore (da 2 a 7)
	 */
	public static int main(String[] args) {
		if (argomenti == null || argomenti.size() == 0)
			return CF_ERRATO;
		if (nomeFile == null || !new File(nomeFile).isFile())
			return FILE_NON_TROVATO;
		String cf = argomenti.elementAt(0);

		// lettura: la stampa si prepara in memoria e si scrive solo se il dichiarante c'è
		StampaTag stampa = new StampaTag(new StringBuffer());
		try {
			DataInputStream dis = new DataInputStream(new FileInputStream(nomeFile));
			try {
				if (!new XMLParser(stampa).parse(dis))
					return ERRORE_LETTURA;
			} finally {
				dis.close();
			}
		} catch (FileNotFoundException e) {
			return FILE_NON_TROVATO;
		} catch (IOException e) {
			return ERRORE_LETTURA;
		}
		if (stampa.cfRichiedente == null || !stampa.cfRichiedente.trim().equalsIgnoreCase(cf.trim()))
			return CF_NON_PRESENTE;

		// scrittura in <cartella del file>/<codice fiscale>.wri
		File fileStampa = new File(new File(nomeFile).getAbsoluteFile().getParentFile(), cf.trim() + ".wri");
		PrintWriter out = null;
		try {
			out = new PrintWriter(new FileWriter(fileStampa));
		} catch (IOException e) {
			return ERRORE_CREAZIONE;
		}
		out.print(stampa.righe.toString());
		out.close();
		if (out.checkError())
			return ERRORE_SCRITTURA;
		return OK;
	}

	/**
	 * Raccoglie il nome del tag radice e il codice fiscale del richiedente e, se righe non è
	 * null, vi scrive una riga per ogni tag, attributo e testo, rientrata secondo il livello.
	 */
	private static class StampaTag implements XMLConsumer {
		StringBuffer righe;
		String radice = null;
		String cfRichiedente = null;
		private String rientro = "";

		StampaTag(StringBuffer righe) {
			this.righe = righe;
		}

		public void startElement(String nomeTag, Hashtable attributi) {
			if (radice == null)
				radice = nomeTag;
			if (nomeTag.equals("DatiTelematico"))
				cfRichiedente = (String)attributi.get("CodiceFiscaleRichiedente");
			if (righe == null)
				return;
			righe.append(rientro + nomeTag + "\r\n");
			rientro = rientro + "    ";
			Iterator<?> nomi = new TreeMap<Object, Object>(attributi).keySet().iterator();
			while (nomi.hasNext()) {
				Object nome = nomi.next();
				righe.append(rientro + nome + " = " + attributi.get(nome) + "\r\n");
			}
		}

		public void characters(char[] ars, int start, int length) {
			if (righe != null)
				righe.append(rientro + new String(ars, start, length).trim() + "\r\n");
		}

		public void endElement(String nomeTag) {
			if (righe != null)
				rientro = rientro.substring(4);
		}
	}
}
