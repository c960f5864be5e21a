/*
 * Command-line demo that parses an XML file and prints the events it receives. The parser is given
 * this object as its consumer. As parse runs, it calls startElement, characters and endElement,
 * which print tag names, attributes and text content. It also prints a marker whenever the
 * parser's in check reports "RESOURCE TABLE".
 */
package zallavo.REGQUOTE.struct;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class ParseDemo implements XMLConsumer {
/**
 * Created when the field is initialised, before the constructor body runs, so the constructor can
 * start parsing at once.
 */
XMLParser xp = new XMLParser(this);
ParseDemo(DataInputStream dis) {
	try {
		// A false result prints the parser's error. Exceptions thrown while parsing are printed
		// to standard error.
		if (!xp.parse(dis))
			System.err.println(xp.getError());
	} catch (Exception e) {
		System.err.println("There is a problem: "+e);
		e.printStackTrace();
		}
	}
public void characters(char[] ch, int start, int lenght) {
	System.out.println("tag contain: ["+new String(ch,start,lenght)+"]");
	}
public void endElement(String name) {
	System.out.println("Ends tag: "+name);
	}
public static void main(String arg[]) {
	try {
		// With no argument, arg[0] throws ArrayIndexOutOfBoundsException, which is caught and
		// printed below.
		DataInputStream dis = new DataInputStream(new FileInputStream(arg[0]));
		new ParseDemo(dis);
	} catch (Exception e) {
		System.err.println("There is a problem: "+e);
		e.printStackTrace();
		}
	}
public void startElement(String name, Hashtable atts) {
	System.out.println("Begins tag: "+name);
	// Attributes print in the Hashtable's key order, which need not match their order in the file.
	Enumeration e = atts.keys();
	while (e.hasMoreElements()) {
		String s = (String)e.nextElement();
		System.out.println("   ."+s+" = "+(String)atts.get(s));
		}
	// The check runs after the start tag has been printed, so the marker appears under the tag
	// line.
	if (xp.in("RESOURCE TABLE"))
		System.out.println("==> in RESOURCE TABLE");
	}
}
