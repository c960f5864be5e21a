package zallavo.REGQUOTE.generale2009;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Decodifica delle righe di diagnostico (vedi <code>Diagnostici</code>) in testo leggibile.
 * Le descrizioni degli errori vengono da <code>BaseTelem</code>, che le carica con
 * <code>riempiDescrizioni</code>.
 */
public class Visual
{
	private String modello = "";
	private String rigastring = "";
	// senza file di log le righe decodificate non vanno da nessuna parte
	private BufferedWriter bufferedOutput = new BufferedWriter(Writer.nullWriter());

	public Visual()
	{
	}

	/**
	 * @param modName nome del modello, es. "CQS09"
	 */
	public void setModello(String modName)
	{
		modello = modName;
	}

	/**
	 * Carica le descrizioni degli errori del modello impostato.
	 */
	public void riempiDescrizioni(boolean isModUnico) throws IOException
	{
		BaseTelem.getInstance().riempiDescrizioni(modello, isModUnico);
	}

	public void setRigastring(String diaLine)
	{
		rigastring = diaLine;
	}

	public void setBufferedOutput(BufferedWriter output)
	{
		bufferedOutput = output;
	}

	public BufferedWriter getBufferedOutput()
	{
		return bufferedOutput;
	}

	/**
	 * Decodifica la riga corrente per il log dell'importazione e la scrive sull'output bufferizzato.
	 *
	 * @return la riga decodificata, terminata da a capo
	 */
	public String decodificaDiagnostico() throws IOException
	{
		String campo = campo(Diagnostici.CAMPO);
		String riga = campo(Diagnostici.CF) + " " + campo(Diagnostici.CODICE) + " " + descrizione() +
		              (campo.length() > 0 ? " - campo " + campo : "") +
		              valori(" - dichiarato ", " - calcolato ") + "\n";
		bufferedOutput.write(riga);
		bufferedOutput.flush();
		return riga;
	}

	/**
	 * Decodifica la riga corrente per i messaggi dell'assistenza.
	 *
	 * @param bloccante vero per un errore bloccante, falso per una segnalazione da confermare
	 */
	public String decodificaAssistenza(boolean bloccante)
	{
		return (bloccante ? "Errore " : "Segnalazione ") + campo(Diagnostici.CODICE) + ": " + descrizione() +
		       valori("\nValore indicato: ", "\nValore calcolato: ") + "\n";
	}

	private String descrizione()
	{
		return BaseTelem.getInstance().getDescrizione(campo(Diagnostici.CODICE));
	}

	private String valori(String etichettaDichiarato, String etichettaCalcolato)
	{
		String dichiarato = campo(Diagnostici.DICHIARATO);
		String calcolato = campo(Diagnostici.CALCOLATO);
		return (dichiarato.length() > 0 ? etichettaDichiarato + dichiarato : "") +
		       (calcolato.length() > 0 ? etichettaCalcolato + calcolato : "");
	}

	private String campo(int indice)
	{
		return Diagnostici.campoRiga(rigastring, indice).trim();
	}
}
