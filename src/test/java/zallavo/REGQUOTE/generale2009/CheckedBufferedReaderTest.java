package zallavo.REGQUOTE.generale2009;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.FileNotFoundException;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import zallavo.REGQUOTE.resources.ResourceLoader;

public class CheckedBufferedReaderTest {

	private final String osName = System.getProperty("os.name");

	/** A positional loader over the given resource. */
	private static class Righe extends ResourceLoader {
		private static final long serialVersionUID = 1L;

		Righe() {
			super(new Vector<Object>());
		}

		protected Object createValue(String value) {
			return value;
		}
	}

	@After
	public void ripristina() {
		System.setProperty("os.name", osName);
	}

	/**
	 * The check line is compared off Linux: the shipped province and comuni files and a good test
	 * file pass, a test file whose data no longer match its check line is refused.
	 */
	@Test
	public void rigaDiControllo() throws Exception {
		System.setProperty("os.name", "Windows 10");
		Righe prova = new Righe();
		prova.load("prova_controllo.res");
		assertEquals(2, prova.size());
		assertEquals("AB*CD", prova.elements().nextElement());

		Righe comuni = new Righe();
		comuni.load("comuni.res");
		Righe province = new Righe();
		province.load("province.res");
		assertEquals(110, province.size());

		try {
			new Righe().load("prova_controllo_errato.res");
			fail("check line not compared");
		}
		catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("caratteri di controllo errati"));
		}
	}

	/** A missing resource is a FileNotFoundException, not a NullPointerException. */
	@Test(expected = FileNotFoundException.class)
	public void risorsaAssente() throws Exception {
		new Righe().load("non_esiste.res");
	}
}
