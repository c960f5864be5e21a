package zallavo.REGQUOTE.generale2009;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CFTest {

	/** What the forms fill in from a code: birth date, sex, birthplace (through ComuniProvincia). */
	@Test
	public void deduzioneAnagraficaDalCodice() {
		String cf = "VRDLCU75D52F205C";
		assertEquals(0, new CF(cf).getCfCodiceRitorno());
		assertEquals("75", CF.getAnno(cf));
		assertEquals("04", CF.getMese(cf));
		assertEquals(4, CF.getMeseInt(cf));
		assertEquals("12", CF.getGiorno(cf));
		assertEquals(12, CF.getGiornoInt(cf));
		assertEquals("F", CF.getSesso(cf));
		assertEquals("1", CF.getCittadinanza(cf));
		assertArrayEquals(new String[] {"MILANO", "MI"},
				ComuniProvincia.getComProvDaCodCat(CF.getCodiceCatastale(cf)));

		// omocodice: the letter M in the cadastral digits stands for 1
		String omocodice = "RSSMRA80A01H50MM";
		assertEquals(0, new CF(omocodice).getCfCodiceRitorno());
		assertEquals("H501", CF.getCodiceCatastale(omocodice));
		assertEquals("M", CF.getSesso(omocodice));
		assertEquals("01", CF.getGiorno(omocodice));
		assertEquals("2", CF.getCittadinanza("RSSMRA80A01Z112F"));
	}

	/** Formal errors: length, characters out of place, impossible day, check character. */
	@Test
	public void codiciErrati() {
		assertEquals(1, new CF("RSSMRA80A01H501").getCfCodiceRitorno());
		assertEquals(2, new CF("RSSMRA8XA01H501U").getCfCodiceRitorno());
		assertEquals(2, new CF("RSSMRA80A32H501U").getCfCodiceRitorno());
		assertEquals(3, new CF("RSSMRA80A01H501B").getCfCodiceRitorno());
	}

	/** Coherence with the personal data: 5 for the surname, another code for the name. */
	@Test
	public void coerenzaConCognomeENome() {
		String cf = "MRTMTT91D08F205J";
		assertEquals(0, new CF(cf, "Martì", "Matteo", "91", 4, 8, "M").getCfCodiceRitorno());
		assertEquals(5, new CF(cf, "Rossi", "Matteo", "91", 4, 8, "M").getCfCodiceRitorno());
		int nome = new CF(cf, "Marti", "Marco", "91", 4, 8, "M").getCfCodiceRitorno();
		assertEquals(6, nome);
		// four or more consonants: first, third and fourth (GNN for Giovanni, BNCGNN85T10A944B)
		assertEquals(0, new CF("BNCGNN85T10A944B", "Bianchi", "Giovanni", "85", 12, 10, "M").getCfCodiceRitorno());
		assertEquals(3, new CF("BNCGNN85T10A944C", "Bianchi", "Giovanni", "85", 12, 10, "M").getCfCodiceRitorno());
	}
}
