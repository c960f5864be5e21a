package zallavo.REGQUOTE.wizard;

import zallavo.REGQUOTE.struct.DataField;

// base di partenza per creare uno step di "disegno del wizard"
// comune a tutti i wizard, incapsula concetti di percorso ecc
public class WizardStep
{
 protected int previousStep;         // il passo precedente (sempre uno quindi scalare...)
 protected int[] nextSteps;          // i passi successivi (vettore di int = passi possibili)
 protected WizardEditPane editPane;  // il pane dove va messa la componentistica
 protected String description;       // la descrizione dell'help
 /**
  * When true, WizardPath.write skips the field-count check and calls wFlow.addVirtualFields()
  * after appending.
  */
 public boolean noIndent = false;
 public boolean hasVirtualFields = false;
 /**
  * When false, clearEditPane leaves every value in place.
  */
 public boolean autoClear = true;    // posso settare a false in caso non voglia che pulisca
 public int     stepType;
 protected String title;

 public WizardStep(int[] nextSteps,String description) {
   this(nextSteps,description,"");
 }

 /**
  * previousStep is not set here, so it stays 0 until setPreviousStep is called.
  */
 public WizardStep(int[] nextSteps,String description,String title){
  // di default autopuliz a prescindere...
  this.nextSteps = nextSteps;
  this.description = description;
  this.title = title;
  editPane = new WizardEditPane();
 }

 public WizardStep(int nextStep,String description){
  // A single next step is wrapped in a one-element array, so getNextSteps is always an array.
  this(new int[] { nextStep }, description,"");
 }

 public WizardStep(int nextStep,String description,String title){
  this(new int[] { nextStep }, description, title);
 }


 /**
  * Blanks only DataField components, setting each to an empty string. Labels and other components
  * are untouched.
  */
 public void clearEditPane() {
     // pulisce i campi del pannello editabile...
    for (int i=0;i<editPane.getComponents().length;i++)
    {
      if (editPane.getComponent(i) instanceof DataField && autoClear) {
          ((DataField)editPane.getComponent(i)).setValore("");
      }
    }
 }

 public String getDescription()
 {
   return description;
 }

 public WizardEditPane getEditPane(){
   return editPane;
 }

 public int[] getNextSteps()
 {
    return nextSteps;
 }

 public int getPreviousStep()
 {
    return previousStep;
 }

 public String getTitle() {
   return title;
 }

 public void setDescription(String newValue) {
  description = newValue;
 }

 public void setEditPane(WizardEditPane newValue) {
  editPane = newValue;
 }

 public void setNextSteps(int[] newValue) {
  nextSteps = newValue;
 }

 public void setPreviousStep(int newValue) {
  previousStep = newValue;
 }

 public void setTitle(String newValue) {
  title = newValue;
 }
};
