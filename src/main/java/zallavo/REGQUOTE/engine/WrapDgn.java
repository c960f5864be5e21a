package zallavo.REGQUOTE.engine;

import zallavo.REGQUOTE.generale2009.Util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Racchiude il file diagnostico .dgn fra un record di testa e uno di coda, come WrapDcm fa per
 * il file .dcm. I record sono lunghi 106 caratteri compreso il fine riga (la lunghezza che
 * GestoreClasse assegna ai diagnostici "CQS00"):
 * <pre>
 * testa: "A" + 14 spazi + codice fornitura (5) + lunghezza del diagnostico xml (10) + 73 spazi + "A" + CRLF
 * coda:  "Z" + 14 spazi + codice fornitura (5) + 83 spazi + "A" + CRLF
 * </pre>
 */
public class WrapDgn {

	private String _nomeFileDgn;
	private String _codiceFornitura;

	public WrapDgn(String nomeFileDgn, String codiceFornitura) {
		_nomeFileDgn = nomeFileDgn;
		_codiceFornitura = codiceFornitura;
	}

	private String getHeat(long lunghezzaDgn) {
		return "A" + Util.formStr(14, null, 'L') + Util.formStr(5, _codiceFornitura, 'R') +
		       Util.formNum(10, lunghezzaDgn) + Util.formStr(73, null, 'L') + "A\r\n";
	}

	private String getTail() {
		return "Z" + Util.formStr(14, null, 'L') + Util.formStr(5, _codiceFornitura, 'R') +
		       Util.formStr(83, null, 'L') + "A\r\n";
	}

	/**
	 * Errori di lettura o scrittura vengono stampati, non lanciati.
	 */
	public void write() {
		try {
			File fileDgn = new File(_nomeFileDgn);
			byte[] diagnostico = Files.readAllBytes(fileDgn.toPath());
			byte[] testa = getHeat(diagnostico.length).getBytes();
			// il diagnostico xml non termina con un a capo: la coda va su una riga propria
			boolean aCapo = diagnostico.length > 0 && diagnostico[diagnostico.length - 1] == '\n';
			byte[] coda = ((aCapo ? "" : "\r\n") + getTail()).getBytes();
			byte[] wrap = new byte[testa.length + diagnostico.length + coda.length];
			System.arraycopy(testa, 0, wrap, 0, testa.length);
			System.arraycopy(diagnostico, 0, wrap, testa.length, diagnostico.length);
			System.arraycopy(coda, 0, wrap, testa.length + diagnostico.length, coda.length);
			Files.write(fileDgn.toPath(), wrap);
		} catch (IOException e) {
			System.out.println("Problemi con il wrap del file dgn");
			e.printStackTrace();
		}
	}
}
