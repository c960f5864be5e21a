/*
 * A form-layout panel for one wizard step that also listens to radio buttons and records the
 * selected option's number in pathChosen.
 */
package zallavo.REGQUOTE.wizard;

import zallavo.REGQUOTE.gui.ConstColor;
import zallavo.REGQUOTE.gui.FormLayout;
import zallavo.REGQUOTE.gui.ScrollableFormPanel;
import zallavo.REGQUOTE.swingset.RadioPanel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

public class WizardEditPane extends ScrollableFormPanel implements ItemListener
  { private static final long serialVersionUID = -4007298393776308744L;
    public  boolean           isPathChooser = false;
    public  int               lockType      = WizardFlow.LOCK_SINGLE;
    public  int               flagIndex     = -1;
    public  int               pathChosen;
    
    
    public WizardEditPane()
      { super(true);
        FormLayout fl = new FormLayout();
        setLayout(fl);
        setBackground(ConstColor.formFace);
      }
    
    /**
     * Acts only on SELECTED, so a deselection keeps the last choice; the source must be a
     * JRadioButton inside a RadioPanel whose getValore parses as an int, otherwise a
     * ClassCastException or NumberFormatException is thrown.
     */
    public void itemStateChanged(ItemEvent e)
      { if(e.getStateChange()==ItemEvent.SELECTED)
          { System.out.println("---EditPane------ItemStateChange---------");
            RadioPanel rPanel = (RadioPanel)((JRadioButton)e.getSource()).getParent();
            pathChosen = Integer.parseInt(rPanel.getValore());
          }
      }
  }
