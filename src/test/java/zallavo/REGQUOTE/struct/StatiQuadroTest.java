package zallavo.REGQUOTE.struct;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Stati di un quadro di un folder a piu' righe: la rimozione porta allo stato rimosso anche il
 * quadro rimasto non valido dopo un controllo fallito.
 */
public class StatiQuadroTest {

	@Test
	public void quadroNonValidoRimossoDalFolder() {
		// come DataModelFactory e Controller.cloneMultiNode: un folder con la sua prima riga, poi una
		// riga aggiunta, entrambe vuote
		Folder folder = new Folder("CN", true, (byte) 1);
		Quadro secondo = new Quadro("CN", folder, true, (byte) 1);
		folder.add(secondo);
		for (Quadro q : folder.getChildren())
			q.setState(new EmptyState());
		secondo.validate(false);
		assertTrue(secondo.getState() instanceof InvalidState);
		secondo.remove();
		assertTrue(secondo.getState() instanceof RemovedState);
		assertFalse(folder.getChildren().contains(secondo));
	}
}
