/*
 * Checks the static lookups of ComuniProvincia against the shipped data: region from province,
 * comuni of a province, cadastral code and rate from province and comune, the reverse lookup from
 * cadastral code, and the flags for suppressed comuni.
 */
package zallavo.REGQUOTE.generale2009;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ComuniProvinciaTest {

	/** Province and comune combos, region and cadastral code, answered from the shipped data. */
	@Test
	public void datiForniti() {
		assertEquals("Lazio", ComuniProvincia.getRegDaProv("RM"));
		// "EE" yields an empty region, although the lookup at Z112 returns it as the province of a
		// foreign state.
		assertEquals("", ComuniProvincia.getRegDaProv("EE"));
		assertArrayEquals(new String[] {"ROMA"}, ComuniProvincia.getComDaProv("RM"));
		assertArrayEquals(new String[] {"ANDRIA", "BARLETTA", "TRANI"}, ComuniProvincia.getComDaProv("BT"));
		assertArrayEquals(new String[] {"H501", ""}, ComuniProvincia.getCodCatastaleEAliquota("RM", "ROMA"));
		// A comune outside the province yields two empty strings, whereas an unknown cadastral
		// code yields null.
		assertArrayEquals(new String[] {"", ""}, ComuniProvincia.getCodCatastaleEAliquota("RM", "MILANO"));
		assertArrayEquals(new String[] {"ROMA", "RM"}, ComuniProvincia.getComProvDaCodCat("H501"));
		assertArrayEquals(new String[] {"GERMANIA", "EE"}, ComuniProvincia.getComProvDaCodCat("Z112"));
		assertNull(ComuniProvincia.getComProvDaCodCat("Q999"));
	}

	/** Historic provinces list only suppressed comuni; an unknown province asks for one first. */
	@Test
	public void soppressiEProvinciaSconosciuta() {
		assertArrayEquals(new String[] {"FIUME"}, ComuniProvincia.getComDaProv("FU"));
		// Each flag lines up with the comune at the same position in getComDaProv: 1 for
		// suppressed, 0 otherwise.
		assertArrayEquals(new int[] {1}, ComuniProvincia.getComSoppDaProv("FU"));
		assertArrayEquals(new int[] {0, 0, 0}, ComuniProvincia.getComSoppDaProv("BT"));
		// An unknown province gets a single prompt entry, and its flags array keeps the same
		// length of one.
		assertArrayEquals(new String[] {"Selezionare prima la Provincia"}, ComuniProvincia.getComDaProv("XY"));
		assertEquals(1, ComuniProvincia.getComSoppDaProv("XY").length);
	}
}
