/*
 * Revalues a cadastral or land-income amount. The user types an amount, which is multiplied by the
 * factor given at construction, rounded to a whole number and written into the target DataField
 * before the dialog closes. The factor also selects the explanatory text, which FormLayout places
 * in rows above an "Importo" label and the input field.
 */
package zallavo.REGQUOTE.gui;

import zallavo.REGQUOTE.struct.DataField;
import zallavo.REGQUOTE.swingset.FilterInputField;
import zallavo.REGQUOTE.swingset.LabelComponent;

import java.awt.event.ActionEvent;

import javax.swing.JPanel;

/**
 * Finestra di dialogo per la rivalutazione della rendita catastale
 * e dei redditi dominicale e agrario.
 * 
 */

public class GroundBuildingDialog extends BasicDialog  {
	
		private static final long serialVersionUID = 1212418115281190654L;
		private double perc;
		private DataField component;
		public FilterInputField fif;
	
	/**
	 * percentuale is a multiplier, not a percent: 1.05 adds 5 percent. init only recognises the
	 * values 1.05, 1.7 and 1.8 when choosing a description.
	 */
	public GroundBuildingDialog(String title, DataField dataField, double percentuale){
		super(title);
		component = dataField;
		perc = percentuale;
		init();
	}
	/**
	 * Handles the dialog buttons.
	 * @param e the action event.
	 */
		public void actionPerformed( ActionEvent e ) {
			if( e.getSource() == butCancel )
			 closeDialog();
			if( e.getSource() == butMainOp) {
				// Empty input clears the target field instead of storing zero.
				String appo = fif.getValore().trim();
				if(appo.length() == 0) {
					component.setValore("");
					closeDialog();
					return;
				}
						
				// Only the last comma is turned into a decimal point before parsing. For example,
				// "1234,5" becomes 1234.5, which with perc 1.05 gives 1296.225, rounded to 1296.
				int index = appo.lastIndexOf(",");
				long risultato;
				if(index!=-1)  
				{
					risultato = Math.round(Double.valueOf(appo.substring(0, index) + "." + appo.substring(index+1, appo.length())).doubleValue() * perc);
				} else {
				    risultato = Math.round(Double.valueOf(fif.getValore().trim()).doubleValue() * perc);
				}			
				component.setValore(String.valueOf(risultato));	
				
				closeDialog();
			}
			
		}
		
		private void init() {

			String tipo = ""; //$NON-NLS-1$
			String tipo2 = ""; //$NON-NLS-1$
			String desc = "La funzione esegue la rivalutazione "; //$NON-NLS-1$
			// This is an exact double comparison with the constructor's literals. Any other factor
			// leaves tipo and tipo2 empty, so only the generic opening sentence is shown.
			if(perc == 1.05d) { 
				tipo = "della rendita catastale del 5 per cento.\n"; //$NON-NLS-1$
				tipo2 = "La rendita catastale deve essere rivalutata "; //$NON-NLS-1$
			}
			else if(perc == 1.7d)  {
				tipo = "del reddito agrario del 70 per cento.\n"; //$NON-NLS-1$
				tipo2 = "Il reddito agrario deve essere rivalutato "; //$NON-NLS-1$
			}
			else if(perc == 1.8d)  {
				tipo = "del reddito dominicale dell' 80 per cento.\n"; //$NON-NLS-1$
				tipo2 = "Il reddito dominicale deve essere rivalutato "; //$NON-NLS-1$
			}

			setSize(240, 210);
			setResizable(false);
			initialize();
			JPanel p = new JPanel();
			FormLayout fl = new FormLayout(5, 5);
			p.setLayout(fl);	
			LabelComponent descrizione = new LabelComponent(desc + tipo
					+ tipo2
					+ "se il dato viene dedotto dai valori catastali " +
					"oppure dal mod. 730.\nQuesta funzione non deve essere utilizzata " +
					"se i dati sono ricavati dal modello Unico.",7,'L');

			p.add(descrizione, "100%");					
			fl.insertLineMarker(p);	
			// A second marker at the same index adds one more vertical gap, leaving empty space
			// below the description.
			fl.insertLineMarker(p);	
			descrizione = new LabelComponent("Importo",1,'L');
			p.add(descrizione, "100%");					
			// H_GAP only, so no vertical gap is added between the label row and the input row.
			fl.insertLineMarker(p, FormLayout.H_GAP);
			fif = new FilterInputField("XXXXXXXX"," ",'N','L',15);

			p.add(fif,"60%");
			
			getContentPane().add(p);			
		
		}		
}
