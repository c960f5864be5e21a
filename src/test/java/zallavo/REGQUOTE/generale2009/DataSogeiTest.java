package zallavo.REGQUOTE.generale2009;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DataSogeiTest {

	/** Day counts between dates (the wizard's period checks): year ends, leap years, both forms. */
	@Test
	public void giorniFraDate() {
		assertEquals(1, new DataSogei("01012009").getGiulianoAnno() - new DataSogei("31122008").getGiulianoAnno());
		assertEquals(2, new DataSogei("01/03/2008").getGiulianoAnno() - new DataSogei("28/02/2008").getGiulianoAnno());
		assertEquals(365, new DataSogei("01012010").getGiulianoAnno() - new DataSogei("01012009").getGiulianoAnno());
		DataSogei d = new DataSogei("05/11/2009");
		assertEquals(5, d.getGiorno());
		assertEquals(11, d.getMese());
		assertEquals(2009, d.getAnno());
	}
}
