/*
 * Keeps diagnostic lines and their linked fields, and turns diagnostic lines into log text. Each
 * recordDiaLine call appends one entry to an ordered store, which is read back by index.
 * writeLogLine can first pass a line through a Visual decoder, then appends the result to the log
 * component if that component is a JTextArea. The constructors set up the Visual decoder and an
 * optional log file before any logging happens.
 */
package zallavo.REGQUOTE.struct;

import zallavo.REGQUOTE.generale2009.DataImporter;
import zallavo.REGQUOTE.generale2009.Modello;
import zallavo.REGQUOTE.generale2009.Visual;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JTextArea;

public class DiaRecorder implements DataImporter {
	protected Modello modello;
	protected Visual visual;
	protected Component logArea = null;
	/**
	 * Entries stay in insertion order, so index n returns the n-th recorded line together with its
	 * fields.
	 */
	protected Vector<DiaElement> diaStore = new Vector<DiaElement>();

	protected class DiaElement {
		String line;
		String[] fields;

public DiaElement(String lineToStore, String[] fieldsToStore) {
	super();
	line = lineToStore;
	fields = fieldsToStore;
	}
}

public DiaRecorder(Modello modello, Visual diaDecoder) {
	this(modello, diaDecoder, null);
	}

public DiaRecorder(Modello modello, Visual diaDecoder, String logFilename) {
	super();
	this.modello = modello;
	try {
		// With no decoder supplied, a new one is configured from the model name, and descriptions
		// are filled with true when that name starts with "U".
		if (diaDecoder == null) {
			visual = new Visual();
			String modName = modello.getModName();
			visual.setModello(modName);
			visual.riempiDescrizioni(modName.startsWith("U"));
		} else
			visual = diaDecoder;

		// A null or empty name means no buffered output. If opening the file throws IOException,
		// the message is printed and visual keeps its already assigned decoder, but it has no
		// output.
		if (logFilename != null && logFilename.length() > 0)
			visual.setBufferedOutput(new BufferedWriter(new FileWriter(logFilename)) );
	} catch (IOException e) {
		System.out.println("Eccezione nella creazione dell'oggetto DataImport");
		}
	}

public DiaRecorder(Modello modello, String logFilename) {
	this(modello, null, logFilename);
	}

public Vector<DiaElement> getDiaStore() {
	return diaStore;
	}

public Component getLogArea() {
	return logArea;
	}

/**
 * An index outside 0..size-1 makes Vector.elementAt throw ArrayIndexOutOfBoundsException;
 * getStoredLine behaves the same way.
 */
public String[] getStoredFields(int storeIndex) {
	return diaStore.elementAt(storeIndex).fields;
	}

public String getStoredLine(int storeIndex) {
	return diaStore.elementAt(storeIndex).line;
	}

public void markAsInvalid(String quadroModulo) {
	}

public void recordDiaLine(String diaLine, String[] linkedFields) {
	diaStore.addElement(new DiaElement(diaLine, linkedFields));
	}

public void setDiaStore(Vector<DiaElement> parV_DiaStore) {
	// Stores the given vector reference itself, so later recordDiaLine calls add to the caller's
	// vector.
	diaStore = parV_DiaStore;
	}

public void setLogArea(Component newValue) {
	logArea = newValue;
	}

public void writeLogLine(String diaLine) {
	writeLogLine(diaLine, true);
	}

public void writeLogLine(String diaLine, boolean decod) {
	String logLine = diaLine;
	try {
		// With decod true the logged text is the decoder's output, not the raw line; if decoding
		// throws, the stack trace is printed and nothing is appended.
		if (decod) {
			visual.setRigastring(diaLine);
			logLine = visual.decodificaDiagnostico();
			}
		// A null log area or any component that is not a JTextArea is skipped without notice.
		if (logArea != null && (logArea instanceof JTextArea))
			((JTextArea)logArea).append(logLine);
	} catch (Exception e) {
		System.out.println("Eccezione nella scrittura dei diagnostici:");
		e.printStackTrace();
		}
	}
}
