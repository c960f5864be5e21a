/*
 * Checks Util's static helpers with literal inputs: padding and zero-filling of fixed-width
 * fields, checks on 16-character and 11-digit codes, parsing, rounding and formatting of amounts,
 * and small string utilities. Each test calls Util directly, so no shared state or call order is
 * involved.
 */
package zallavo.REGQUOTE.generale2009;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilTest {

	/** Fixed-width record fields: exact width, padding side, null and over-long input. */
	@Test
	public void formStrEFormNum() {
		// 'R' pads on the right and 'L' on the left, up to exactly the given width; a null value
		// gives a field made only of spaces.
		assertEquals("02327910580     ", Util.formStr(16, "02327910580", 'R'));
		assertEquals("   42", Util.formStr(5, "42", 'L'));
		assertEquals("    ", Util.formStr(4, null, 'L'));
		// StampaPDF: formStr(2, decimali, 'R').trim() keeps the first two decimals
		assertEquals("12", Util.formStr(2, "123", 'R'));
		// formNum zero-fills an int, long or String on the left. An empty or null string gives
		// only zeros, and a nine-digit number in width 8 still yields exactly 8 characters.
		assertEquals("00000003", Util.formNum(8, 3));
		assertEquals("0000012345", Util.formNum(10, 12345L));
		assertEquals("001", Util.formNum(3, "001"));
		assertEquals("000", Util.formNum(3, ""));
		assertEquals("00", Util.formNum(2, (String)null));
		assertEquals(8, Util.formNum(8, 123456789).length());
	}

	/** Personal 16-character codes (also omocodici) and 11-digit numeric codes. */
	@Test
	public void controlloCFeCN() {
		assertTrue(Util.controlloCF("RSSMRA80A01H501U"));
		// Letters in place of the last digits still pass. A wrong check letter, Z in the month
		// position, or a 15-character code fails.
		assertTrue(Util.controlloCF("RSSMRA80A01H50MM"));
		assertFalse(Util.controlloCF("RSSMRA80A01H501A"));
		assertFalse(Util.controlloCF("RSSMRA80Z01H501U"));
		assertFalse(Util.controlloCF("RSSMRA80A01H501"));
		assertFalse(Util.controlloCF(""));
		// controlloCF also accepts an 11-digit code whose last digit checks; controlloCN accepts
		// only that form and rejects a letter or a 16-character code.
		assertTrue(Util.controlloCF("12345678903"));
		assertFalse(Util.controlloCF("12345678904"));
		assertTrue(Util.controlloCN("12345678903"));
		assertFalse(Util.controlloCN("1234567890A"));
		assertFalse(Util.controlloCN("RSSMRA80A01H501U"));
	}

	/** Numeric tests and amounts as the forms and the euro calculator use them. */
	@Test
	public void numeriEImporti() {
		// isNumericoAssoluto rejects the empty string and a sign but keeps leading zeros; numerico
		// allows at most one comma as decimal separator.
		assertFalse(Util.isNumericoAssoluto(""));
		assertFalse(Util.isNumericoAssoluto("-1"));
		assertTrue(Util.isNumericoAssoluto("0042"));
		assertTrue(Util.numerico("0,00"));
		assertTrue(Util.numerico("16"));
		assertFalse(Util.numerico(""));
		assertFalse(Util.numerico("1,2,3"));
		// Both the dot-thousands comma-decimal form and a plain dot-decimal form are read; text
		// that is not a number gives 0.
		assertEquals(1234.56, Util.valoreDouble("1.234,56"), 0);
		assertEquals(5.16, Util.valoreDouble("5.16"), 0);
		assertEquals(0, Util.valoreDouble("abc"), 0);
		// 10000 / 1936.27 is about 5.1645, which rounds to "5.16"; "0,125" rounds up to "0.13",
		// and the result always uses a dot.
		assertEquals("5.16", Util.arrotondaDecimali(10000 / 1936.27, 2));
		assertEquals("0.13", Util.arrotondaDecimali("0,125", 2));
		// Dots group the integer part only, and the part after the comma is kept as it is.
		assertEquals("1.234.567,5", Util.aggiungiMigliaia("1234567,5"));
		assertEquals("123", Util.aggiungiMigliaia("123"));
	}

	/** Resource lines, file names and version/date stamps of the batch checker. */
	@Test
	public void stringhe() {
		// Counting starts from the index of '=' (1), and both stars lie after it; a start of -1
		// counts over the whole string.
		assertEquals(2, Util.contaCaratteri("K=100*X*5", '*', "K=100*X*5".indexOf("=")));
		assertEquals(2, Util.contaCaratteri("10*1*0", '*', -1));
		// Only the extension of the last path part changes: the dot in the folder name stays, and
		// a name with no extension gets one added.
		assertEquals("dir.v2/x.dgn", Util.cambiaEstensione("dir.v2/x.xml", "dgn"));
		assertEquals("dir.v2/x.dcm", Util.cambiaEstensione("dir.v2/x", "dcm"));
		// Each version part is zero-padded to two digits ("090802") and the date loses its slashes
		// ("01012015").
		assertEquals("09080201012015", Util.versionWithoutPoint("9.8.2") + Util.dateWithoutSlash("01/01/2015"));
		assertEquals("Forli'", Util.convertiAccentate("Forlì"));
		String[] nomi = {"rossi", "Bianchi", "verdi"};
		// sort reorders the array in place; only the first and last positions are checked.
		Util.sort(nomi);
		assertEquals("Bianchi", nomi[0]);
		assertEquals("verdi", nomi[2]);
	}
}
