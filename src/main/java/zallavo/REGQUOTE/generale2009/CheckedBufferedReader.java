package zallavo.REGQUOTE.generale2009;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Lettore dei file di risorsa (.res, testo UTF-8). Tiene il valore di controllo delle righe
 * dati lette: la somma dei codici dei caratteri di ogni riga che non e' di commento, senza i
 * fine riga. La prima riga del file ("#n") porta lo stesso numero.
 */
public class CheckedBufferedReader extends BufferedReader
{
	private long checkValue = 0;

	/**
	 * @throws FileNotFoundException se lo stream e' null (risorsa assente).
	 */
	public CheckedBufferedReader(InputStream in) throws FileNotFoundException
	{
		super(new InputStreamReader(presente(in), StandardCharsets.UTF_8));
	}

	private static InputStream presente(InputStream in) throws FileNotFoundException
	{
		if (in == null)
			throw new FileNotFoundException("risorsa non trovata");
		return in;
	}

	public String readLine() throws IOException
	{
		String line = super.readLine();
		if (line != null && !isCommentLine(line))
			for (int i = 0; i < line.length(); i++)
				checkValue += line.charAt(i);
		return line;
	}

	/**
	 * Vero se la riga principia col cancelletto oppure e' vuota; falso per null (fine file).
	 */
	public boolean isCommentLine(String line)
	{
		return line != null && (line.startsWith("#") || line.trim().length() == 0);
	}

	public long getCheckValue()
	{
		return checkValue;
	}
}
