/*
 * Tests Dichiarazione, a store of field values keyed by 16-character codes: quadro (2), row (3),
 * column (3) and module (8). It covers the default "0" for absent fields, the return codes of
 * writes and removals, ascending code order, deletion by row and by module with their different
 * key layouts, module renumbering, clone independence and reopening from the shared table.
 */
package zallavo.REGQUOTE.generale2009;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class DichiarazioneTest {

	private static String codice(String quadro, int riga, int colonna, int modulo) {
		// For example, codice("CS", 1, 4, 2) gives "CS00100400000002".
		return quadro + Util.formNum(3, riga) + Util.formNum(3, colonna) + Util.formNum(8, modulo);
	}

	/** Absent fields read "0"; blank (or "0" where zero is not accepted) removes the field. */
	@Test
	public void valoriEZero() {
		Dichiarazione d = new Dichiarazione();
		// Reading an absent field gives "0" and does not create its quadro, so getQuadro still
		// returns null.
		assertEquals("0", d.prendiValoreCampo("PP00700100000001"));
		assertNull(d.getQuadro("PP"));

		// The write returns 0 for a new field, 1 for an overwrite and 2 for a removal; "0" with
		// false removes the field, and the emptied quadro goes with it.
		assertEquals(0, d.scriviValoreCampo("PP00700100000001", "1", false));
		assertEquals(1, d.scriviValoreCampo("PP00700100000001", "2", false));
		assertEquals("2", d.prendiValoreCampo(new Campo("PP00700100000001", null)));
		assertEquals(2, d.scriviValoreCampo("PP00700100000001", "0", false));
		assertFalse(d.esisteCampo("PP00700100000001"));
		assertFalse(d.esisteQuadro("PP"));

		// With true, "0" is stored as a value, while a blank still removes the field.
		assertEquals(0, d.scriviValoreCampo("PP00400100000001", "0", true));
		assertTrue(d.esisteCampo("PP00400100000001"));
		assertEquals(2, d.scriviValoreCampo("PP00400100000001", "", true));
		assertFalse(d.esisteCampo("PP00400100000001"));

		// amounts keep the Italian comma and two decimals (read back by XMLIO as cents)
		d.scriviValoreCampo("PP00600100000001", 1862.5 / 100.0);
		assertEquals("18,63", d.prendiValoreCampo("PP00600100000001"));
		// A long value is stored without decimals.
		d.scriviValoreCampo("PP00500100000001", 123L);
		assertEquals("123", d.prendiValoreCampo("PP00500100000001"));
	}

	/** Fields come back in ascending code order, whatever order they were written in. */
	@Test
	public void ricavaCampiInOrdine() {
		Dichiarazione d = new Dichiarazione();
		d.scriviValoreCampo(codice("CS", 2, 1, 1), "b");
		d.scriviValoreCampo(codice("PP", 1, 1, 1), "c");
		d.scriviValoreCampo(codice("CS", 1, 4, 2), "x");
		d.scriviValoreCampo(codice("CS", 1, 1, 1), "a");
		d.scriviValoreCampo(codice("CN", 1, 1, 1), "n");

		// Null filters and true return every field. Codes compare as strings, so CN precedes CS
		// and PP, and within CS row 1 of module 2 precedes row 2 of module 1, because the row
		// comes before the module in the code.
		Vector<Campo> tutti = d.ricavaCampi(null, null, null, null, true);
		String[] attesi = {codice("CN", 1, 1, 1), codice("CS", 1, 1, 1), codice("CS", 1, 4, 2),
				codice("CS", 2, 1, 1), codice("PP", 1, 1, 1)};
		assertEquals(attesi.length, tutti.size());
		for (int i = 0; i < attesi.length; i++)
			assertEquals(attesi[i], tutti.elementAt(i).getCodice());
		assertEquals(attesi[0], d.elementi().nextElement().getCodice());

		// Only module 00000001 of CS: rows 001 and 002; the field of row 1 in module 2 is left
		// out.
		Vector<Campo> modulo1 = d.ricavaCampi("CS", null, null, "00000001", true);
		assertEquals(2, modulo1.size());
		assertEquals("001", modulo1.elementAt(0).getRiga());
		assertEquals("002", modulo1.elementAt(1).getRiga());
		assertEquals(2, d.maxRigaDaQuadroModulo("CS", "00000001"));
		assertEquals(2, d.maxModuliDaQuadro("CS"));
		assertEquals(2, d.maxModuli());
		// A quadro with no fields counts 0 modules.
		assertEquals(0, d.maxModuliDaQuadro("XX"));
	}

	/** Row and module deletions use their own key layouts (row+module vs module+row). */
	@Test
	public void righeEModuli() {
		Dichiarazione d = new Dichiarazione();
		d.scriviValoreCampo(codice("CS", 1, 1, 1), "a");
		d.scriviValoreCampo(codice("CS", 2, 1, 1), "b");
		d.scriviValoreCampo(codice("CS", 2, 1, 2), "c");
		// This check takes quadro, then row, then module.
		assertTrue(d.esisteQuadroRigaModello("CS" + "002" + "00000001"));
		assertFalse(d.esisteQuadroRigaModello("CS" + "003" + "00000001"));

		// This deletion takes quadro, then module, then row: it removes row 2 of module 1 only,
		// and module 1 still exists through row 1.
		d.eliminaQuadroModuloRiga("CS" + "00000001" + "002");
		assertFalse(d.esisteQuadroRigaModello("CS" + "002" + "00000001"));
		assertTrue(d.esisteQuadroRigaModello("CS" + "002" + "00000002"));
		assertTrue(d.esisteQuadroModulo("CS", "00000001"));

		// Deleting the quadro-module key removes every row of module 1 and leaves module 2.
		d.eliminaQuadroModulo("CS" + "00000001");
		assertFalse(d.esisteModulo("00000001"));
		assertTrue(d.esisteModulo("00000002"));
	}

	/** Removing a module's form shifts the later modules down into its place. */
	@Test
	public void riordinaChiudeLaBuca() {
		Dichiarazione d = new Dichiarazione();
		for (int m = 1; m <= 3; m++)
			d.scriviValoreCampo(codice("CN", 1, 1, m), "v" + m);
		// A second row in module 3 checks that the whole module moves, not only its first row.
		d.scriviValoreCampo(codice("CN", 2, 3, 3), "w3");

		d.eliminaQuadroModulo("CN" + "00000002");
		// With module 2 deleted, riordina(2) renumbers module 3 as 2, so afterwards module 3 no
		// longer exists and the count is 2.
		d.getQuadro("CN").riordina(2);
		assertEquals("v1", d.prendiValoreCampo(codice("CN", 1, 1, 1)));
		assertEquals("v3", d.prendiValoreCampo(codice("CN", 1, 1, 2)));
		assertEquals("w3", d.prendiValoreCampo(codice("CN", 2, 3, 2)));
		assertFalse(d.esisteModulo("00000003"));
		assertEquals(2, d.maxModuliDaQuadro("CN"));
	}

	/** The confirmed copy and the editing copy must not share values. */
	@Test
	public void cloneIndipendente() {
		Dichiarazione d = new Dichiarazione();
		d.scriviValoreCampo("PP00100100000001", "a");
		// Changes on either side must not show on the other: the original loses its quadro and
		// reads "0", while the copy keeps "b" and its new field "c".
		Dichiarazione copia = (Dichiarazione)d.clone();
		copia.scriviValoreCampo("PP00100100000001", "b");
		copia.scriviValoreCampo("PP00200100000001", "c");
		d.eliminaQuadro("PP");
		assertEquals("0", d.prendiValoreCampo("PP00100100000001"));
		assertEquals("b", copia.prendiValoreCampo("PP00100100000001"));
		assertEquals("c", copia.prendiValoreCampo("PP00200100000001"));
	}

	/** A saved document (SavedData serializes shareData) reopens with the same fields. */
	@Test
	@SuppressWarnings("unchecked")
	public void salvataggioERiapertura() throws Exception {
		Dichiarazione d = new Dichiarazione();
		d.scriviValoreCampo("CS00100100000001", "RSRLWX43Y41X667P");
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(buf);
		// shareData yields the Hashtable that is serialized; the constructor at the reopening
		// takes the table read back.
		out.writeObject(d.shareData());
		out.close();
		Hashtable<String,Object> letti = (Hashtable<String,Object>)new ObjectInputStream(
				new ByteArrayInputStream(buf.toByteArray())).readObject();
		Dichiarazione riaperta = new Dichiarazione(letti);
		assertEquals("RSRLWX43Y41X667P", riaperta.prendiValoreCampo("CS00100100000001"));
		// the table is shared, not copied
		riaperta.scriviValoreCampo("CS00200100000001", "x");
		// A second Dichiarazione built on the same table sees the field written through the first
		// one.
		assertEquals("x", new Dichiarazione(letti).prendiValoreCampo("CS00200100000001"));
	}
}
