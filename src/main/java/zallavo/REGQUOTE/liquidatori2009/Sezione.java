package zallavo.REGQUOTE.liquidatori2009;

/**
 * Liquidatore di una sezione di quadro: le righe da <code>primaRiga</code> a
 * <code>ultimaRiga</code> del quadro, in ciascuno dei moduli fino a <code>numMaxMod</code>.
 */
public abstract class Sezione extends Liquidatore
{
	protected String quadro;
	protected long numMaxMod;
	protected int primaRiga;
	protected int ultimaRiga;

	public Sezione(ContenutoDocumento doc, String quadro, long numMaxMod, int primaRiga, int ultimaRiga)
	{
		super(doc);
		this.quadro = quadro;
		this.numMaxMod = numMaxMod;
		this.primaRiga = primaRiga;
		this.ultimaRiga = ultimaRiga;
	}

	public long getNumMaxMod()
	{
		return numMaxMod;
	}

	public void liquida()
	{
		liquidaComponente();
	}

	protected abstract void liquidaComponente();
}
