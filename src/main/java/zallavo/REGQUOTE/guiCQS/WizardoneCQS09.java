/*
 * Wizard flow for CQS09 whose field-check and step-build hooks always return false and whose
 * specific-actions hook does nothing.
 */
package zallavo.REGQUOTE.guiCQS;

import zallavo.REGQUOTE.wizard.WizardFlow;

import java.awt.event.ActionListener;

/**
 * Wizard di sistema.
 *
 */
public class WizardoneCQS09 extends WizardFlow implements ActionListener
{
  protected boolean checkFields(String[] retVal) { return false; };
  protected boolean stepToBuild(String curStepName) { return false; };
  protected void specificActions(String stepNum) { };
}
