/*
 * STAND-IN FOR OUTSIDE CODE. The real sogei.V9TJU000.utility.HashCodeManagerAltri2 is a
 * third-party library (file sealing for telematic files) that no registry serves; this small
 * replacement, written from the callers (enginecqs.WrapDcm, struct.SpecificheTracciato), only
 * keeps the program working. Its seal is its own: the SHA-256 of the file, not the original
 * algorithm, so files sealed here are not accepted by the real receiving services.
 */
package sogei.V9TJU000.utility;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Seals a produced file in place. The file must end with a record terminated by "A" + CRLF
 * (the tail record of a .dcm or of a fixed-record supply); the 64 characters just before that
 * final "A" must be blank. They are replaced by the SHA-256 of the whole file, in lowercase hex,
 * computed while they are still blank: to check a file, blank them again and recompute.
 */
public class HashCodeManagerAltri2 {

	/** Length of the seal (SHA-256 in hex). */
	public static final int LUNGHEZZA_SIGILLO = 64;

	/**
	 * @param nomeFile the file to seal
	 * @param valueInternet 0 for a file sent over internet, 1 otherwise (both sealed alike here)
	 * @param tipo 1 for an XML .dcm file, 0 for a fixed-record file (both sealed alike here)
	 */
	public HashCodeManagerAltri2(String nomeFile, int valueInternet, int tipo) throws IOException {
		RandomAccessFile file = new RandomAccessFile(nomeFile, "rw");
		try {
			byte[] contenuto = new byte[(int) file.length()];
			file.readFully(contenuto);
			int fine = contenuto.length - 3; // position of the final "A" before CRLF
			if (fine < LUNGHEZZA_SIGILLO || contenuto[fine] != 'A' || contenuto[fine + 1] != '\r' || contenuto[fine + 2] != '\n')
				throw new IOException("File da sigillare senza record di coda: " + nomeFile);
			for (int i = fine - LUNGHEZZA_SIGILLO; i < fine; i++)
				if (contenuto[i] != ' ')
					throw new IOException("Spazio per il sigillo non libero: " + nomeFile);
			file.seek(fine - LUNGHEZZA_SIGILLO);
			file.write(esadecimale(MessageDigest.getInstance("SHA-256").digest(contenuto)).getBytes("US-ASCII"));
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		} finally {
			file.close();
		}
	}

	private static String esadecimale(byte[] dati) {
		StringBuilder sb = new StringBuilder();
		for (byte b : dati)
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}
}
