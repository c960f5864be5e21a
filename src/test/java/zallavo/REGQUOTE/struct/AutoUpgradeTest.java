/*
 * Runs AutoUpgrade against a JDK HttpServer on a free loopback port, which serves whatever bytes
 * the files map holds under the request path. Setup registers a one-entry zip, so every test can
 * download it. Each test then adds its own version file and builds AutoUpgrade with the server URL
 * and a fresh temporary install folder. It checks check() and getVer(), and in some tests go() or
 * main, against the files left on disk. The zip entry is stamped with ORA, which the tests compare
 * against file modification times.
 */
package zallavo.REGQUOTE.struct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Aggiornamento contro un server HTTP locale che serve verCQS09.txt e aggCQS09.zip.
 */
public class AutoUpgradeTest {

	/**
	 * Passed unchanged as the fourth argument to both the constructor and main.
	 */
	private static final String VER_DATE = "09080201012015";
	/**
	 * Set as the zip entry's time by zip(). The unpacked file must carry it, and
	 * versioneVecchiaLasciata dates its installed file ORA + 1000 so that file is newer than the
	 * entry.
	 */
	private static final long ORA = 1262304000000L; // 1/1/2010

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private HttpServer server;
	/**
	 * Maps a request path, without its leading slash, to the response body. A path with no key
	 * gets a 404.
	 */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private String url;
	/**
	 * When true, the handler passes 0 as the response length, which HttpServer sends as a chunked
	 * body with no Content-Length.
	 */
	private boolean senzaLunghezza;

	@Before
	public void avviaServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back when url is built. A
		// backlog of 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				// substring(1) drops the leading slash, so "/verCQS09.txt" looks up the key
				// "verCQS09.txt".
				byte[] b = files.get(ex.getRequestURI().getPath().substring(1));
				if (b == null) {
					// A length of -1 sends the 404 with no body at all.
					ex.sendResponseHeaders(404, -1);
				} else {
					ex.sendResponseHeaders(200, senzaLunghezza ? 0 : b.length);
					OutputStream os = ex.getResponseBody();
					os.write(b);
					os.close();
				}
				// Closes the exchange on both branches, including the 404 one where no body stream
				// was opened.
				ex.close();
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// The archive is the same for every test; only the version file differs.
		files.put("aggCQS09.zip", zip("CQS09/quadri/AN.txt", "nuovo AN"));
	}

	@After
	public void fermaServer() {
		server.stop(0);
	}

	@Test
	public void versioneNuovaScompattata() throws Exception {
		// The served text "090803" is expected back from getVer() as "9.8.3".
		files.put("verCQS09.txt", "090803\n".getBytes(StandardCharsets.US_ASCII));
		File dir = tmp.newFolder("inst");
		AutoUpgrade au = new AutoUpgrade("CQS", "09", url, VER_DATE, dir.getPath());
		assertTrue(au.check());
		assertEquals("9.8.3", au.getVer());
		au.go();
		File an = new File(dir, "CQS09/quadri/AN.txt");
		assertEquals("nuovo AN", new String(Files.readAllBytes(an.toPath()), StandardCharsets.US_ASCII));
		// The unpacked file must take its modification time from the zip entry.
		assertEquals(ORA, an.lastModified());
		// The downloaded archive must not be left in the install folder after go().
		assertFalse(new File(dir, "temp.zip").exists());
	}

	@Test
	public void versioneServitaSenzaLunghezza() throws Exception {
		senzaLunghezza = true; // risposta chunked, senza Content-Length
		files.put("verCQS09.txt", "090803\n".getBytes(StandardCharsets.US_ASCII));
		AutoUpgrade au = new AutoUpgrade("CQS", "09", url, VER_DATE, tmp.newFolder("inst").getPath());
		assertTrue(au.check());
		assertEquals("9.8.3", au.getVer());
	}

	@Test
	public void versioneVecchiaLasciata() throws Exception {
		files.put("verCQS09.txt", "090801\n".getBytes(StandardCharsets.US_ASCII));
		File dir = tmp.newFolder("inst");
		File an = new File(dir, "CQS09/quadri/AN.txt");
		an.getParentFile().mkdirs();
		Files.write(an.toPath(), "AN installato".getBytes(StandardCharsets.US_ASCII));
		an.setLastModified(ORA + 1000);
		AutoUpgrade au = new AutoUpgrade("CQS", "09", url, VER_DATE, dir.getPath());
		// The served "090801" does not count as new, so check() returns false.
		assertFalse(au.check());
		// AutoUpgrade.main scarica comunque: il file installato piu' recente resta com'e'
		AutoUpgrade.main(new String[] { "CQS", "09", url, VER_DATE, dir.getPath() });
		// The installed file is dated ORA + 1000, which is later than the archive entry's ORA, so
		// its own content must survive the download.
		assertEquals("AN installato", new String(Files.readAllBytes(an.toPath()), StandardCharsets.US_ASCII));
	}

	/**
	 * Builds, in memory, an archive holding the single entry nome with testo as its content.
	 */
	private static byte[] zip(String nome, String testo) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bos);
		ZipEntry e = new ZipEntry(nome);
		e.setTime(ORA);
		zos.putNextEntry(e);
		zos.write(testo.getBytes(StandardCharsets.US_ASCII));
		zos.closeEntry();
		zos.close();
		return bos.toByteArray();
	}
}
