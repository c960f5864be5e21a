/*
 * Feeds XML strings to XMLParser through Registro, a consumer that records every callback as text,
 * and compares the resulting event list, the in() path query and getError(). Registro owns its
 * parser, so a callback can ask it about the current element path while a parse is still running.
 */
package zallavo.REGQUOTE.struct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

import org.junit.Test;

public class XMLParserTest {

	/** Records the events as ParseDemo receives them, plus in("RESOURCE TABLE") at each start. */
	private static class Registro implements XMLConsumer {
		/**
		 * Built in a field initializer, so the parser and its consumer are linked before any parse
		 * starts.
		 */
		XMLParser xp = new XMLParser(this);
		Vector<String> eventi = new Vector<String>();

		public void startElement(String nomeTag, Hashtable attributi) {
			// The TreeMap sorts the attributes, so the string does not depend on Hashtable order.
			eventi.add("start " + nomeTag + " " + new TreeMap<Object, Object>(attributi) + (xp.in("RESOURCE TABLE") ? " in" : ""));
		}

		public void characters(char[] ars, int start, int length) throws Exception {
			String s = new String(ars, start, length);
			// Throwing here checks that an exception from the consumer makes parse return false
			// and that its message reaches getError().
			if (s.equals("rifiuta"))
				throw new Exception("contenuto non valido");
			eventi.add("text " + s);
		}

		public void endElement(String nomeTag) {
			eventi.add("end " + nomeTag);
		}
	}

	private static DataInputStream flusso(String xml) throws Exception {
		return new DataInputStream(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void elementiAttributiTestoEPercorso() throws Exception {
		Registro r = new Registro();
		assertTrue(r.xp.parse(flusso("<?xml version=\"1.0\"?>\n<RESOURCE v=\"1\">\n  <TABLE id=\"t\" tipo=\"x\">\n"
				+ "    <ROW>Roma &amp; Lazio</ROW>\n  </TABLE>\n  <TABLE/>\n  <NOTE>fine</NOTE>\n</RESOURCE>")));
		assertEquals("", r.xp.getError());
		// Whitespace between tags gives no text events and &amp; arrives decoded. The empty TABLE
		// still gives a start and an end. ROW, nested in a TABLE, is also reported as in "RESOURCE
		// TABLE", while NOTE is not.
		assertEquals("[start RESOURCE {v=1}, start TABLE {id=t, tipo=x} in, start ROW {} in, text Roma & Lazio, end ROW, end TABLE, "
				+ "start TABLE {} in, end TABLE, start NOTE {}, text fine, end NOTE, end RESOURCE]", r.eventi.toString());
	}

	@Test
	public void documentoMalformatoOContenutoRifiutato() throws Exception {
		Registro r = new Registro();
		// The closing tag does not match the open b, so parsing fails.
		assertFalse(r.xp.parse(flusso("<a><b></a>")));
		assertTrue(r.xp.getError(), r.xp.getError().startsWith("Errore alla riga 1"));
		assertFalse(r.xp.parse(flusso("<a>rifiuta</a>")));
		assertTrue(r.xp.getError(), r.xp.getError().contains("contenuto non valido"));
	}
}
