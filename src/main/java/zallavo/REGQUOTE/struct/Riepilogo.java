package zallavo.REGQUOTE.struct;

import java.io.Serializable;
import java.util.Vector;

/**
 * Classe che realizza le notifiche ai quadri dipendenti. 
 **/
public class Riepilogo implements StateChangeListener, Serializable
{
	private static final long serialVersionUID = -490756757185633656L;

	private class LinkedData implements Serializable {

		private static final long serialVersionUID = -3974976006540958181L;

		/**
		 * Lista dei figli linkati al quadro riepilogativo.
		 **/
		private Vector<DataObject> data;

		public LinkedData() {
			data = new Vector<DataObject>();
		}
		
		public void add(DataObject dataObj) {
			// A quadro is listed at most once, however many incomplete notifications arrive.
			if (data.indexOf(dataObj) == -1) data.add(dataObj);
		}
		
		public void remove(DataObject dataObj) {
			// This method preserves the order of the Vector mantained by the Data Model.
			data.remove(dataObj);
		}
		
		public boolean isEmpty() {
			if (data.size() == 0) return true;
			else return false;
		}
	}
	
	private LinkedData linkedData;
	
	private Quadro quadroRiepilogativo;
	
	/**
	 * Costruisce il riepilogo associato al quadro riepilogativo indicato.
	 * 
	 * @param quadroRiepilogativo
	 *            quadro il cui stato viene aggiornato dalle notifiche.
	 **/
	public Riepilogo(Quadro quadroRiepilogativo)
	{
		linkedData = new LinkedData();
		this.quadroRiepilogativo = quadroRiepilogativo;
	}

	/**
	 * Sources must be Quadro instances. Incomplete quadri are tracked, and the summary is updated
	 * with true only when none remain.
	 */
	public void stateChanged(StateChangeEvent ste) {
		Quadro dataObj = (Quadro)ste.getSource();
		if (dataObj.isComplete())
			linkedData.remove(dataObj);
		else
			linkedData.add(dataObj);
		
		// Update the state of the quadro riepilogativo
		quadroRiepilogativo.getState().update(linkedData.isEmpty(), quadroRiepilogativo);
	}

	/**
	 * Returns the internal vector itself, so changes made by the caller affect the summary.
	 */
	public Vector<DataObject> getLinkedData() {
		return linkedData.data;
	}
}
