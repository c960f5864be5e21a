package zallavo.REGQUOTE.generale2009;

/**
 * Diagnostico bloccante sollevato durante i controlli di assistenza.
 * Il messaggio e` la riga di diagnostico (vedi <code>Diagnostici</code>):
 * chi la riceve legge il campo dal carattere 23 al 39.
 * E` unchecked perche' i metodi di liquidazione non dichiarano eccezioni.
 */
public class DiaException extends RuntimeException
{
	private static final long serialVersionUID = -3275136954283711509L;

	/**
	 * @param rigaDiagnostico la riga di diagnostico di 106 caratteri
	 */
	public DiaException(String rigaDiagnostico)
	{
		super(rigaDiagnostico);
	}
}
