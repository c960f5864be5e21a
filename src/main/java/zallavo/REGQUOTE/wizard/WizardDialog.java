/*
 * Hosts a WizardFlow in a modal dialog: the flow component sits in a scrollable left pane of a
 * split, and the right side shows the current step's edit pane above Previous, Cancel and Next
 * buttons whose actions go straight to the flow. updateNavigation must be called after currentStep
 * changes; it swaps the shown edit pane and relabels the buttons. Warnings appear in a centred
 * message box drawn on the glass pane; while it is visible, the glass pane captures mouse clicks,
 * and a click or the OK button hides it.
 */
package zallavo.REGQUOTE.wizard;

import zallavo.REGQUOTE.gui.ConstColor;
import zallavo.REGQUOTE.gui.LightBorder;
import zallavo.REGQUOTE.gui.UIFactory;
import zallavo.REGQUOTE.swingset.LabelComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;

public class WizardDialog extends JDialog
  { private static final long serialVersionUID = -2232002973260019531L;
    /**
     * Scroll pane whose view is replaced by the current step's edit pane.
     */
    private JScrollPane     panelCard;
    private JPanel          buttonPane;
    private JButton         butPrevious;
    private JButton         butNext;
    private JButton         butCancel;
    
    private WizardFlow      wizardFlow;
    private WizMessage      wizMessage;
    
    
    /**
     * Window-close requests go through closeDialog, hiding and then disposing the dialog.
     */
    public class WizAdapter extends WindowAdapter
      { public void windowClosing(WindowEvent e)
          { closeDialog();
          }
      }
    
    /**
     * Glass-pane content: a fixed-size message panel with a painted title bar, a warning icon, the
     * message label and an OK button.
     */
    public class WizMessage extends JPanel
      { private static final long serialVersionUID = 7979585184409870882L;
        WizardDialog      wiz;
        public JButton    msgBut;
        public JPanel     msgPanel;
        public LabelComponent msgLabel;
      
        
        public WizMessage(WizardDialog wiz)
          { setOpaque(false);
            // The null layout lets the message panel keep the size and location set in
            // showWizMessage instead of being stretched over the whole glass pane.
            setLayout(null); // indispensabile!!!!!
            msgPanel = new JPanel();
            msgPanel.setBackground(SystemColor.control);
            msgPanel.setForeground(SystemColor.text);
            Dimension d = new Dimension(240,120);
            msgPanel.setSize(d);
            msgPanel.setLayout(new BorderLayout());
            
            JPanel p = new JPanel()
              { private static final long serialVersionUID = 94560614217301164L;

                // Paints a 14-pixel caption strip and title instead of any children, so this panel
                // serves only as a header; its height comes from the preferred size of 20.
                public void paint(Graphics g)
                  { g.setColor(SystemColor.activeCaption);
                    g.fillRect(1,1,getSize().width-2,14);
                    g.setColor(SystemColor.activeCaptionText);
                    g.setFont(new Font("Dialog",Font.BOLD,11));
                    g.drawString("Attenzione!",8,12);
                  }
              };
              p.setPreferredSize(new Dimension(0,20));
              
            JPanel imgPan = new JPanel()
              { private static final long serialVersionUID = 1093346058789075762L;

                // Draws the warning triangle four times, each layer shifted up and left, so the
                // lower layers form a shadow that darkens toward the yellow face on top; the
                // exclamation mark is then drawn in orange and offset black.
                public void paint(Graphics g)
                  { Color bgShadow = SystemColor.control.darker();
                    int xPoints[] = new int[9];
                        xPoints[0] = 13; xPoints[1] = 16; xPoints[2] = 28; xPoints[3] = 28; xPoints[4] = 26;
                        xPoints[5] =  2; xPoints[6] =  0; xPoints[7] =  0; xPoints[8] = 11;
                    int yPoints[] = new int[9];
                        yPoints[0] =  0; yPoints[1] =  1; yPoints[2] = 24; yPoints[3] = 27; yPoints[4] = 29;
                        yPoints[5] = 29; yPoints[6] = 27; yPoints[7] = 24; yPoints[8] =  2;
                    Polygon roundTriangle = new Polygon(xPoints,yPoints,9);
                      
                    g.translate(20,20);
                    g.setColor(blend(bgShadow,SystemColor.control,(float)0.5));
                    g.fillPolygon(roundTriangle);
                      
                    g.translate(-1,-1);
                    g.setColor(blend(bgShadow,SystemColor.control,(float)2));
                    g.fillPolygon(roundTriangle);
                      
                    g.translate(-1,-1);
                    g.setColor(bgShadow);
                    g.fillPolygon(roundTriangle);
                    g.translate(-2,-2);
                    g.setColor(Color.yellow);
                    g.fillPolygon(roundTriangle);
                      
                    g.setColor(Color.white);
                    g.drawLine(1,25,13,1);
                    g.setFont(new Font("TimesRoman",Font.BOLD,32));
                    g.setColor(Color.orange);
                    g.drawString("!",11,28);
                    g.setColor(Color.black);
                    g.drawString("!",9,26);
                  }
              };
              imgPan.setPreferredSize(new Dimension(60,0));
              
              msgLabel = new LabelComponent("   Inserire dei dati !!",6);
              msgLabel.setFont(new Font("Dialog",Font.PLAIN,12));
              msgLabel.setForeground(SystemColor.windowText);
              
              JPanel butPan = new JPanel();
              butPan.setBackground(SystemColor.control);
            
              msgBut = new JButton("   Ok   ");
              msgBut.setBackground(SystemColor.control);
              msgBut.setActionCommand("Ok");
              msgBut.setSize(msgBut.getPreferredSize());
              msgBut.setForeground(SystemColor.controlText);
              msgBut.addActionListener(new ActionListener()
                { public void actionPerformed(ActionEvent e)
                    { if(e.getActionCommand().equals("Ok")) showWizMessage(false,"");
                    }
                });
              butPan.add(msgBut);
              msgPanel.add(p,BorderLayout.NORTH);
              msgPanel.add(imgPan,BorderLayout.WEST);
              msgPanel.add(msgLabel,BorderLayout.CENTER);
              msgPanel.add(butPan,BorderLayout.SOUTH);
              msgPanel.setBorder(new LightBorder(true,SystemColor.control));
              add(msgPanel);
              validate();
          }

        /**
         * Weighted average per channel, with c1 weighted by ratio and c2 by 1: ratio 0.5 gives one
         * third c1, ratio 2 gives two thirds c1; each result lies between its inputs, so within
         * 0-255.
         */
        public Color blend(Color c1, Color c2, float ratio)
          { return new Color((int)((c1.getRed() * ratio + c2.getRed()) / (ratio + 1)),
                             (int)((c1.getGreen() * ratio + c2.getGreen()) / (ratio + 1)),
                             (int)((c1.getBlue() * ratio + c2.getBlue()) / (ratio + 1)));
          }
      }
    
    
    /**
     * Attached to the glass pane, so any click while a message shows dismisses it.
     */
    public class MouseAdap extends MouseAdapter
      { public void mousePressed(MouseEvent e)
          { showWizMessage(false,"");
          }
      }
    
    public WizardDialog(Frame owner, String title, WizardFlow initializedFlow)
      { super(owner,title,true);
        
        wizardFlow  = initializedFlow;
        // Called before the flow's preferred and minimum sizes are read below.
        wizardFlow.computeWidth();

        wizMessage = new WizMessage(this);

        setSize(550,300);
        // Centres on the owner: a 1000x700 owner at screen (100,50) puts the 550x300 dialog at
        // (325,250). getLocationOnScreen throws if the owner is not showing.
        setLocation((owner.getSize().width-getSize().width)/2 + owner.getLocationOnScreen().x,
                    (owner.getSize().height-getSize().height)/2 + owner.getLocationOnScreen().y);
        setGlassPane(wizMessage);
        getGlassPane().addMouseListener(new MouseAdap());
        ((Container)getGlassPane()).getComponent(0).setVisible(false);

        JPanel mainPanel = new JPanel();
        
        mainPanel.setLayout(new BorderLayout());
        //Inserisco il componente card iniziale.
        wizardFlow.flowSteps[wizardFlow.currentStep].getEditPane().doLayout();
        panelCard = new JScrollPane(wizardFlow.flowSteps[wizardFlow.currentStep].getEditPane());
        
        panelCard.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        panelCard.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        panelCard.getViewport().setBackground(ConstColor.formFace);
              
        mainPanel.add(panelCard,BorderLayout.CENTER);
        mainPanel.add(initializeButtonPanel(),BorderLayout.SOUTH);
        

        // Must come after initializeButtonPanel, which creates the button; it is disabled at start
        // whatever the step, and updateNavigation later enables it when currentStep is not 0.
        butPrevious.setEnabled(false);
        validate();
        
        JScrollPane scroll = new JScrollPane(wizardFlow)
          { private static final long serialVersionUID = -4874583173277178555L;

            // Reports the flow's minimum size so the split pane cannot shrink the left side below
            // it.
            public Dimension getMinimumSize()
              { return wizardFlow.getMinimumSize();
              }
          };
        
        scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scroll.getVerticalScrollBar().setUnitIncrement(20);
        scroll.setBorder(new LightBorder(false,ConstColor.formFace.brighter()));
        
        JSplitPane splitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,scroll,mainPanel);
        // Keeps at least 280 pixels for the step and the buttons when the divider moves.
        mainPanel.setMinimumSize(new Dimension(280,0));
        getContentPane().add(splitter,BorderLayout.CENTER);
        
        addWindowListener(new WizAdapter());
        
        // The divider starts at the flow's preferred width, so the flow is shown at that width.
        splitter.setDividerLocation(wizardFlow.getPreferredSize().width);
      }
    
    public void closeDialog()
      { setVisible(false);
        dispose();
      }
    
    //Gli eventi dei bottoni sono passati direttamente al WizardFlow.
    private JPanel initializeButtonPanel()
      { JPanel panButPrevious = new JPanel();
        butPrevious = new JButton("Indietro");
        
        butPrevious.setIcon(UIFactory.createPreviousArrow(null));
        
        butPrevious.setRolloverEnabled(true);
        butPrevious.setActionCommand("Indietro");
        butPrevious.addActionListener(wizardFlow);
        
        panButPrevious.add(butPrevious);
        
        JPanel panButCenter = new JPanel();
        butCancel = new JButton("Annulla");
        
        butCancel.setActionCommand("Annulla");
        butCancel.setRolloverEnabled(true);
        butCancel.setPreferredSize(butPrevious.getPreferredSize());
        butCancel.addActionListener(wizardFlow);
        
        panButCenter.add(butCancel);        
        
        JPanel panButNext = new JPanel();
        butNext = new JButton("Avanti");
        
        butNext.setActionCommand("Avanti");
        butNext.setRolloverEnabled(true);
        butNext.setIcon(UIFactory.createNextArrow(null));
        
        butNext.setPreferredSize(butPrevious.getPreferredSize());
        
        butNext.addActionListener(wizardFlow);
        
        panButNext.add(butNext);
        
        
        buttonPane = new JPanel(new BorderLayout(2,2));
        buttonPane.add(panButPrevious,BorderLayout.WEST);
        buttonPane.add(panButCenter,BorderLayout.CENTER);
        buttonPane.add(panButNext,BorderLayout.EAST);
        buttonPane.setBorder(new LightBorder(true));
        
        butPrevious.setVisible(wizardFlow.canGoBack());
        
        return buttonPane;
      }
    
    /**
     * Disables all three buttons; re-enabling goes through updateNavigation, so Previous and Next
     * again reflect the current step instead of simply staying on.
     */
    public void setNavigationEnabled(boolean flag)
      { butPrevious.setEnabled(flag);
        butCancel.setEnabled(flag);
        butNext.setEnabled(flag);
        if(flag) updateNavigation();
      }
    
    /**
     * true shows "Avanti" with the next arrow; false turns the button into "Fine" with the exit
     * icon, used on the last step.
     */
    public void setNextButtonState(boolean flag)
      { if(flag==true)
          { butNext.setText("Avanti");
            butNext.setIcon(UIFactory.createNextArrow(null));
          }
        else
          { butNext.setText("Fine");
            butNext.setIcon(UIFactory.createExitIcon(null));
          }
      }
    
    public void showWizMessage(String msg) 
      { showWizMessage(true, msg);
      }
  
    public void showWizMessage(boolean flag, String msg) 
      { showWizMessage(flag, msg, false);
      }
  
    /**
     * Size and position are set only when showing: a 300x118 box in the 550x300 dialog lands at
     * (125,91). Hiding keeps the size and only replaces the label text. Focus moves to OK so the
     * keyboard can dismiss the box.
     */
    public void showWizMessage(boolean flag, String msg, int w, int h) 
      { if(flag)
          { wizMessage.msgPanel.setSize(w, h);
            wizMessage.msgPanel.setLocation(
              getSize().width / 2 - wizMessage.msgPanel.getSize().width / 2,
              getSize().height / 2 - wizMessage.msgPanel.getSize().height / 2
            ); 
          }
        wizMessage.msgLabel.setText(msg);
        wizMessage.msgPanel.setVisible(flag);
        wizMessage.validate();
        getGlassPane().setVisible(flag);
        if(flag) wizMessage.msgBut.requestFocus();
      }

    /**
     * Large messages use a 500x128 box, others 300x118.
     */
    public void showWizMessage(boolean flag, String msg, boolean largeMessage)
      { showWizMessage(flag, msg, (largeMessage ? 500 : 300), (largeMessage ? 128 : 118));
      }
    
    /**
     * Refreshes the controls for wizardFlow.currentStep: Previous is enabled on any step but the
     * first, Next reads "Fine" on the last, and the card scroll pane is given that step's edit
     * pane and laid out again.
     */
    public void updateNavigation()
      { butPrevious.setEnabled(wizardFlow.currentStep != 0);
        setNextButtonState((wizardFlow.currentStep == (wizardFlow.flowSteps.length-1) ? false:true));
        panelCard.setViewportView(wizardFlow.flowSteps[wizardFlow.currentStep].getEditPane());
        panelCard.getViewport().getView().doLayout();
        panelCard.validate();
        validate();
        repaint();
      }
  }
