package zallavo.REGQUOTE.generale2009;

/**
 * Destinatario delle righe di diagnostico prodotte da <code>Diagnostici</code>.
 * Durante l'assistenza le segnalazioni non bloccanti vengono registrate per la conferma,
 * durante l'importazione le righe vanno nel log e il quadro/modulo viene segnato come non valido.
 */
public interface DataImporter
{
	/**
	 * Registra una segnalazione non bloccante con gli eventuali campi collegati.
	 *
	 * @param diaLine la riga di diagnostico
	 * @param linkedFields i codici dei campi collegati, o null
	 */
	public void recordDiaLine(String diaLine, String[] linkedFields);

	/**
	 * Scrive nel log la riga di diagnostico decodificata.
	 *
	 * @param diaLine la riga di diagnostico
	 */
	public void writeLogLine(String diaLine);

	/**
	 * Segna come non valido il quadro/modulo (quadro 2 caratteri + modulo 8 caratteri).
	 *
	 * @param quadroModulo quadro e modulo
	 */
	public void markAsInvalid(String quadroModulo);
}
