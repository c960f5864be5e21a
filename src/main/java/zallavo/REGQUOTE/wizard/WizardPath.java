package zallavo.REGQUOTE.wizard;

import zallavo.REGQUOTE.struct.DataField;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

/**
 * Records the steps taken through the wizard. The cursor points at the stored step being
 * revisited, and cursor == size means new steps are appended. The totali and colonne arrays are
 * indexed by PathField.parentIndex and hold 50 slots, so a parentIndex from 50 upward throws.
 */
public class WizardPath {
    protected Vector<PathStep> pathSteps;
    public int    cursor = 0;
    public int    maxModulo = 1;
    public Totale[] totali = new Totale[50];
    public Colonna[] colonne = new Colonna[50];

    public WizardPath() {
        pathSteps = new Vector<PathStep>();
    }

    public void addFieldToColonna(PathField fld) {
        // The Colonna is created on the first field for this index, so only that field's
        // molteplicita is used.
        if (this.colonne[fld.parentIndex]==null) {
            colonne[fld.parentIndex] = new Colonna(fld.molteplicita);
        }
        colonne[fld.parentIndex].addField(fld);
    }

    public void addFieldToTotale(PathField fld) {
        // The Totale is created on the first partial for this index, so only that field's codice
        // is used.
        if (this.totali[fld.parentIndex]==null) {
            totali[fld.parentIndex] = new Totale(fld.codice);
        }
        totali[fld.parentIndex].addParziale(fld.valore);
    }

    private boolean compareData(PathStep pStep1,PathStep pStep2,boolean hasVirtualFields) {
        // Only pStep1's kind is checked. A choice-only step compares just stepChosen.
        if (!pStep1.choiceOnly()) {
            // With virtual fields the field counts may differ, and only the first
            // pStep2.fields.length values are compared. pStep1 must then hold at least that many
            // fields.
            if  (!hasVirtualFields && pStep1.fields.length != pStep2.fields.length)
            {
                return false;
            }
            else {
                 for (int i=0;i<pStep2.fields.length;i++)
                  {
                   System.out.println("Valore: " + pStep1.fields[i].valore + " == " + pStep2.fields[i].valore);
                   if (!pStep1.fields[i].valore.equals(pStep2.fields[i].valore))
                    {
                        return false;
                       }
                }
            }
        }
        else
        {
          System.out.println("stepChosen: " + pStep1.stepChosen + " == " + pStep2.stepChosen);
          if (pStep1.stepChosen != pStep2.stepChosen)
          {
            return false;
          }
        }
        System.out.println("Compare OK");
        return true;
    }

    /**
     * Drops the last step without undoing its totals or columns. It throws on an empty path.
     */
    public void delete() {
        pathSteps.removeElementAt(pathSteps.size() - 1);
    }

    public PathStep getCurrentPathStep() {
        return pathSteps.elementAt(cursor);
    }

    public int getStepCount() {
        return pathSteps.size();
    }

    /**
     * True when no step is stored at the cursor. getCurrentPathStep() would throw there.
     */
    public boolean isCursorAtTheEnd() {
        if (cursor == pathSteps.size())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean isRelevantField() {
        return false;
    }

    public boolean isRelevantField(Component comp) {
        if (comp instanceof DataField && comp.isVisible())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Refills the pane from the stored step by position: the n-th visible DataField gets the n-th
     * stored value. A choice-only step puts the chosen number, as text, in every visible
     * DataField.
     */
    public void moveTo(int newCursorPosition,WizardStep wStep) {
        cursor=newCursorPosition;
        if (!getCurrentPathStep().choiceOnly())
        {
            Container pane= wStep.getEditPane();
            int fcount = 0;
            for (int i=0;i<pane.getComponents().length;i++)
            {
               // Stops when the pane has more visible fields than the step stored. Those extra
               // fields keep their current value.
               if (this.isRelevantField(pane.getComponent(i)) && (fcount) < getCurrentPathStep().fields.length)
               {
                ((DataField) (pane.getComponent(i))).setValore(getCurrentPathStep().fields[fcount++].valore);
               }
            }
        }
        else
        {
            Container pane= wStep.getEditPane();
            for (int i=0;i<pane.getComponents().length;i++) {
                if (this.isRelevantField(pane.getComponent(i))) {
                    ((DataField) (pane.getComponent(i))).setValore(String.valueOf(getCurrentPathStep().stepChosen));
                }
            }
        }
    }

    public PathStep pathStepAt(int position) {
        return pathSteps.elementAt(position);
    }

    private void removeStepsFromEndToCursor() {
        // devo rimuovere tutti gli step dopo questo punto, poichè
        // nel frattempo sono stati modificati i dati...

        // rimuovo dalla fine fino al cursor...
        for (int iDel=pathSteps.size() - 1;iDel>=cursor;--iDel) {
            System.out.println("Rimozione step in coda (at " + iDel + ")");
            if (!this.pathStepAt(iDel).choiceOnly()) {
                for (int i=0;i<this.pathStepAt(iDel).fields.length;i++) {
                    // A parziale field is checked before inLista, as in write. This undoes each
                    // field in the same collection it was added to.
                    if (this.pathStepAt(iDel).fields[i].parziale) {
                        this.totali[this.pathStepAt(iDel).fields[i].parentIndex].removeLastParziale();
                    }
                    else
                    if (this.pathStepAt(iDel).fields[i].inLista) {
                     this.colonne[this.pathStepAt(iDel).fields[i].parentIndex].removeLastField();
                    }
                }
            }

            // lo rimuovo dalla collection...
            pathSteps.removeElementAt(iDel);
        }
    }

    // la write scrive uno STEP nel percorso
    public void write(WizardStep wStep,WizardFlow wFlow) {
        // Two passes over the pane: the first counts the fields and the second fills an array of
        // exactly that size. Component order fixes the field order that moveTo relies on.
        Container pane = wStep.getEditPane();
        int fcount = 0;
        // setto i campi dello step (path step)
        for (int i=0;i<pane.getComponents().length;i++) {
          if (this.isRelevantField(pane.getComponent(i)))
           {
                fcount++;
           }
        }

        PathField[] fieldsInStep = new PathField[fcount];
        fcount = 0;
        for (int i=0;i<pane.getComponents().length;i++) {
            // aggiungo solo se i campi sono "rilevanti"
            // in questo modo scarto ad es. la label, quindi memorizzo
            // solo i DataField...
            if (this.isRelevantField(pane.getComponent(i))) {
                PathField newFld = new PathField
                (pane.getComponent(i).getName(),((DataField)pane.getComponent(i)).getValore());
                fieldsInStep[fcount] = newFld;
                fcount++;
            }
        }
        PathStep newPathStep = new PathStep(fieldsInStep,wStep.getPreviousStep());
        // Stays true unless the new step equals the one at the cursor. Re-adding an unchanged step
        // would count its partials twice.
        boolean dataChanged = true;

        // ore il problema è accodare o meno questo step...

        // se io sono alla fine del path posso accodare lo step
        // comunque per cui...

        if (isCursorAtTheEnd()) {
            pathSteps.addElement(newPathStep);
            if (wStep.hasVirtualFields) {
                wFlow.addVirtualFields();
            }
        }
        else {
            // altrimenti compare...
             if (!this.compareData(getCurrentPathStep(),newPathStep,wStep.hasVirtualFields)) {
                 // se differiscono rimuovo tutti i percorsi a "valle"
                this.removeStepsFromEndToCursor();
                 // e accodo lo step
                pathSteps.addElement(newPathStep);
                if (wStep.hasVirtualFields) {
                 wFlow.addVirtualFields();
                }
            }
            else {
             // se sono uguali NON faccio niente (non scrivo)
             dataChanged = false;
            }
        }

        // se ho modificato un campo
        // cerco il totale dei fields...
        if (dataChanged) {
            // Runs after the step is stored. parziale wins over inLista, matching
            // removeStepsFromEndToCursor.
            for (int i=0;i<newPathStep.fields.length;i++) {
                PathField fld = newPathStep.fields[i];
                if (fld.parziale) {
                    addFieldToTotale(fld);
                }
                else
                if (fld.inLista)
                {
                  addFieldToColonna(fld);
                }
            }
        }
    }

    // la writeChoice scrive il passo nei percorsi possibili in seguito
    // ad una scelta...
    // prima compara con il percorso step (se ha roba multiscelta)
    // in questo modo se ri-torno indietro e scelgo l'altra, "persiste"
    // la feature (s) che mi devo ricordare in teoria che ci sono...
    // devo fare un loop, rimuovere quello che ha scelto in precedenza e
    // aggiungere quello nuovo...
    public void writeChoice(int choice,int previousWStep) {
       // Same rule as write, but a choice step has no fields to total. Removing the downstream
       // steps still undoes their totals.
       PathStep newPathStep = new PathStep(choice,previousWStep);
        // coloro che sono nell'ultimo step insomma potranno aggiungere
        // qualsiasi roba...
        if (cursor==pathSteps.size())
        {
            pathSteps.addElement(newPathStep);  // lo aggiungo
        }
        // altrimenti compare...
        else
        {
         // se differiscono rimuovo tutti i percorsi a "valle"
         if (!this.compareData(getCurrentPathStep(),newPathStep,false))
         {
            this.removeStepsFromEndToCursor();
            pathSteps.addElement(newPathStep);  // lo aggiungo
         }
         else {
          // se sono uguali NON faccio niente
         }
        }
    }
}
