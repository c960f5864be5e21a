package zallavo.REGQUOTE.generale2009;

import zallavo.REGQUOTE.resources.Controlli;
import zallavo.REGQUOTE.resources.RecordParser;

import java.io.IOException;

/**
 * Modello di assistenza: tiene il record B e la dichiarazione in compilazione e offre i punti
 * di aggancio dei controlli. Le sottoclassi si chiamano "Modello" + tipo + anno (es. ModelloCQS09)
 * e vengono create per riflessione; i controlli segnalano gli errori con <code>DiaException</code>
 * o tramite <code>Diagnostici.dataImporter</code>.
 */
public abstract class Modello
{
	private RecordParser recordB;
	private Dichiarazione dichiarazione;
	private Globali varGlob;

	public Dichiarazione getDichiarazione()
	{
		return dichiarazione;
	}

	public void setDichiarazione(Dichiarazione dichiarazione)
	{
		this.dichiarazione = dichiarazione;
	}

	public RecordParser getRecordB()
	{
		return recordB;
	}

	public void setRecordB(RecordParser recordB)
	{
		this.recordB = recordB;
	}

	/**
	 * Valore del record B alla posizione data (da 1); BS(2) e` il codice fiscale del dichiarante.
	 */
	public String BS(int pos)
	{
		return recordB.prendiValore(pos);
	}

	/**
	 * Nome del modello, tipo + anno: per ModelloCQS09 e` "CQS09".
	 */
	public String getModName()
	{
		return getClass().getSimpleName().substring("Modello".length());
	}

	/**
	 * Carica i controlli del modello.
	 *
	 * @param recMask combinazione di BaseTelem.CTRL_AZ, CTRL_B e CTRL_VAR
	 */
	public void riempiControlli(int recMask) throws IOException
	{
		BaseTelem.getInstance().riempiControlli(recMask, getModName().substring(0, 3), getModName().substring(3));
	}

	public Controlli getControlli()
	{
		return BaseTelem.getInstance().getControlli(getModName().substring(0, 3));
	}

	public void setVarGlob(Globali varGlob)
	{
		this.varGlob = varGlob;
	}

	public abstract String getVersione();

	/** Controlli formali del quadro; il modello base non ne ha. */
	public void controlliFormaliAssistenza(String quadro)
	{
	}

	/** Calcoli che precedono la liquidazione del quadro/modulo; il modello base non ne ha. */
	public void preliquida(String quadro, String modulo)
	{
	}

	/** Liquidazione del quadro/modulo; il modello base non ne ha. */
	public void liquidaAssistenza(String quadro, String modulo)
	{
	}

	/** Controlli del record B; il modello base non ne ha. */
	public void controllaFissaBAssistenza()
	{
	}

	/** Calcoli sul record B; il modello base non ne ha. */
	public void preliquidaFissaB()
	{
	}
}
