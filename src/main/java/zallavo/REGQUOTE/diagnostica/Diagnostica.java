package zallavo.REGQUOTE.diagnostica;

import zallavo.REGQUOTE.archivio.ArchivioStrategy;
import zallavo.REGQUOTE.data.CampoAN;
import zallavo.REGQUOTE.data.CampoNU;
import zallavo.REGQUOTE.data.DataElement;
import zallavo.REGQUOTE.data.ListDataElement;
import zallavo.REGQUOTE.data.MapDataElement;

import java.util.Enumeration;

/**
 * Diagnostica di una fornitura, scritta nel file .dgn:
 * <pre>
 * Diagnostica
 *   NomeFile, Modello, Versione, Data
 *   Riepilogo: DocumentiControllati, DocumentiScartati, DocumentiConfermati,
 *              DocumentiSegnalati, DocumentiCorretti
 *   ErroriParser: ErroreParser (Messaggio, Riga) ...       errori di lettura del file
 *   Documenti: Documento (CodiceFiscale, Errori: Errore ...) ...   errori dei controlli
 * </pre>
 * ErroriParser e Documenti compaiono solo se contengono elementi.
 * Il riepilogo viene ricalcolato a ogni lettura e scrittura, perche' gli errori di un documento
 * possono arrivare dopo che il documento e` stato aggiunto.
 */
public class Diagnostica extends MapDataElement
{
	/** Gravita` dalla quale il documento e` scartato. */
	public static final int GRAVITA_BLOCCANTE = 16;
	/** Gravita` dalla quale il documento ha errori da confermare. */
	public static final int GRAVITA_CONFERMA = 14;

	private int numDocumenti;
	private MapDataElement riepilogo;
	private ListDataElement erroriParser;
	private ListDataElement documenti;

	/**
	 * Diagnostica di un file non elaborato (nessun documento controllato).
	 */
	public Diagnostica(String nomeFile, String modello, String versione, String data)
	{
		this(nomeFile, modello, versione, data, 0);
	}

	/**
	 * @param numDocumenti numero di documenti controllati
	 */
	public Diagnostica(String nomeFile, String modello, String versione, String data, int numDocumenti)
	{
		super("Diagnostica");
		this.numDocumenti = numDocumenti;
		add(new CampoAN("NomeFile", "", nomeFile, this));
		add(new CampoAN("Modello", "", modello, this));
		add(new CampoAN("Versione", "", versione, this));
		add(new CampoAN("Data", "", data, this));
		MapDataElement r = new MapDataElement("Riepilogo", "", this);
		r.add(new CampoNU("DocumentiControllati", "", String.valueOf(numDocumenti), r));
		r.add(new CampoNU("DocumentiScartati", "", "0", r));
		r.add(new CampoNU("DocumentiConfermati", "", "0", r));
		r.add(new CampoNU("DocumentiSegnalati", "", "0", r));
		r.add(new CampoNU("DocumentiCorretti", "", String.valueOf(numDocumenti), r));
		add(r);
		riepilogo = r;
	}

	public void add(ErrorParser errore)
	{
		if (erroriParser == null)
			add(erroriParser = new ListDataElement("ErroriParser", "", this));
		erroriParser.add(errore);
	}

	/**
	 * Aggiunge il documento una sola volta: i controlli lo ripassano dopo ogni errore.
	 */
	public void add(ErrorDocument documento)
	{
		if (documenti == null)
			add(documenti = new ListDataElement("Documenti", "", this));
		for (Enumeration<DataElement> e = documenti.dataElements(); e.hasMoreElements();)
			if (e.nextElement() == documento)
				return;
		documenti.add(documento);
	}

	@Override
	public DataElement get(String tag)
	{
		aggiornaRiepilogo();
		return super.get(tag);
	}

	@Override
	public void write(ArchivioStrategy as)
	{
		aggiornaRiepilogo();
		super.write(as);
	}

	private void aggiornaRiepilogo()
	{
		// durante la costruzione il riepilogo non c'e` ancora
		if (riepilogo == null)
			return;
		int scartati = 0, confermati = 0, segnalati = 0;
		if (documenti != null)
			for (Enumeration<DataElement> e = documenti.dataElements(); e.hasMoreElements();)
			{
				int gravita = ((ErrorDocument)e.nextElement()).getGravita();
				if (gravita >= GRAVITA_BLOCCANTE)
					scartati++;
				else if (gravita >= GRAVITA_CONFERMA)
					confermati++;
				else if (gravita > 0)
					segnalati++;
			}
		riepilogo.get("DocumentiScartati").setValore(String.valueOf(scartati));
		riepilogo.get("DocumentiConfermati").setValore(String.valueOf(confermati));
		riepilogo.get("DocumentiSegnalati").setValore(String.valueOf(segnalati));
		riepilogo.get("DocumentiCorretti").setValore(String.valueOf(numDocumenti - scartati - confermati - segnalati));
	}
}
