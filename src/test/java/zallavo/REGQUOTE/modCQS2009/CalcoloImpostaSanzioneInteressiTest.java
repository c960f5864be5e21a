package zallavo.REGQUOTE.modCQS2009;

import static org.junit.Assert.assertArrayEquals;

import java.lang.reflect.Method;

import org.junit.Test;

/**
 * Gli interessi della registrazione tardiva, calcolati periodo per periodo con il tasso legale di
 * ciascuno.
 */
public class CalcoloImpostaSanzioneInteressiTest {

	/** 200 euro scaduti il 01/12/2014, pagati il 31/01/2015: 32 giorni all'1% (2014) e 30 giorni allo 0,5% (2015). */
	@Test
	public void ogniPeriodoUsaIlProprioTasso() throws Exception {
		// il metodo pubblico paga alla data di oggi: qui la data di pagamento e' fissata
		Method m = CalcoloImpostaSanzioneInteressi.class.getDeclaredMethod("calcolaImportoInteressi", String.class, String.class, String.class);
		m.setAccessible(true);
		String[] interessi = (String[]) m.invoke(CalcoloImpostaSanzioneInteressi.getInstance(), "20000", "01/12/2014", "31/01/2015");
		assertArrayEquals(new String[] { "0", "26" }, interessi);
	}
}
