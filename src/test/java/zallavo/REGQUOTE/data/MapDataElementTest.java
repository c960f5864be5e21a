/*
 * Tests MapDataElement, ListDataElement and CompositeDAO on small trees built by hand. A map holds
 * one child per id, reachable by id or by position, and both a duplicate add and a missing remove
 * throw IllegalArgumentException. A list holds repeated groups under one id, which CompositeDAO
 * reaches by repetition index, copies into another map, and writes to XML through XmlStrategy.
 */
package zallavo.REGQUOTE.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Enumeration;

import org.junit.Test;

import zallavo.REGQUOTE.archivio.XmlStrategy;

public class MapDataElementTest {

	/** A map refuses a second child with the same id and keeps insertion order. */
	@Test
	public void mappaSenzaDuplicati() {
		MapDataElement riepilogo = new MapDataElement("Riepilogo");
		// Kept as a reference so that assertSame proves the same object comes back, not an equal
		// one.
		CampoDataElement scartati = new CampoDataElement("DocumentiScartati", "", "0", riepilogo);
		riepilogo.add(new CampoDataElement("DocumentiLetti", "", "3", riepilogo));
		riepilogo.add(scartati);
		try {
			// Same id with value "1": the add must throw and leave the first child, with value
			// "0", in place.
			riepilogo.add(new CampoDataElement("DocumentiScartati", "", "1", riepilogo));
			fail("duplicate id accepted");
		}
		catch (IllegalArgumentException e) {
			// atteso
		}
		assertSame(scartati, riepilogo.get("DocumentiScartati"));
		// Position 1 is the second child added; position 2 is past the end and gives null rather
		// than an exception.
		assertSame(scartati, riepilogo.get(1));
		assertNull(riepilogo.get(2));
		Enumeration<DataElement> e = riepilogo.dataElements();
		assertEquals("DocumentiLetti", e.nextElement().getId());
		assertEquals("DocumentiScartati", e.nextElement().getId());

		// Remove returns the child it took out, and the size drops from 2 to 1.
		assertSame(scartati, riepilogo.remove("DocumentiScartati"));
		assertEquals(1, riepilogo.size());
		try {
			riepilogo.remove("DocumentiScartati");
			fail("missing id removed");
		}
		catch (IllegalArgumentException e2) {
			// atteso
		}
	}

	/**
	 * Group repetitions share an id in a list; CompositeDAO copies the tree and finds a field in
	 * the repetition asked for.
	 */
	@Test
	public void ripetizioniInListaEDao() {
		MapDataElement doc = new MapDataElement("Documento");
		ListDataElement soggetti = new ListDataElement("Soggetti", "", doc);
		doc.add(soggetti);
		for (int i = 0; i < 2; i++) {
			// Both groups use the id "Soggetto", which the list accepts where a map would refuse
			// the second.
			MapDataElement soggetto = new MapDataElement("Soggetto", "", soggetti);
			soggetto.add(new CampoDataElement("CodiceFiscale", "", "CF" + i, soggetto));
			soggetti.add(soggetto);
		}
		assertEquals(2, soggetti.size());
		assertNull(soggetti.get(2));

		CompositeDAO dao = new CompositeDAO(doc);
		// A bare CampoDataElement serves only as the id to look up: repetition 1 is the second
		// group, so "CF1"; repetition 2 does not exist and gives null.
		assertEquals("CF1", dao.retrieve(new CampoDataElement("CodiceFiscale"), 1).S());
		assertNull(dao.retrieve(new CampoDataElement("CodiceFiscale"), 2));

		MapDataElement copia = new MapDataElement("Copia");
		new CompositeDAO(copia).insert(soggetti);
		assertEquals(2, copia.get("Soggetti").size());

		XmlStrategy xml = new XmlStrategy();
		doc.write(xml);
		String testo = xml.getStringBuffer().toString();
		// Splitting on the tag gives one more piece than there are tags, so 3 pieces means each
		// repetition was written once.
		assertEquals(2, testo.split("<CodiceFiscale").length - 1);
	}
}
