/*
 * Main window of the CQS09 application, built on MainWin. main installs FactoryCQS09 and starts
 * the app. The overridden builders assemble File with two inherited entries removed, Impostazioni
 * with an added Dati pagamento entry, Aiuto, and a right-aligned reset button. actionPerformed
 * sends attach and remove commands to the controller's attachment handler, using the text after
 * the Allega or Rimuovi prefix as the attachment type, then refreshes the menus. updateMenuItems
 * picks a bit mask from the window state, and setMenuState maps each bit to menu entries by fixed
 * position, so the builders and the index constants must agree on item order.
 */
package zallavo.REGQUOTE.guiCQS;

import zallavo.REGQUOTE.gui.MainWin;
import zallavo.REGQUOTE.struct.App;
import zallavo.REGQUOTE.struct.Controller;
import zallavo.REGQUOTE.struct.MainWinWrapper;
import zallavo.REGQUOTE.structCQS.ControllerCQS09;
import zallavo.REGQUOTE.structCQS.FactoryCQS09;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Finestra principale dell'applicazione CQS09.
 */
public class MainWinCQS09 extends MainWin
{
    //
    // Indici dei menu.
    //
    private static final int MENU_INDEX_FILE             = 0;
    private static final int MENU_INDEX_IMPOSTAZIONI     = 1;
    private static final int MENU_INDEX_AIUTO            = 2;
    /**
     * Position of the Dati pagamento entry inside Impostazioni; it must match where
     * createMenuImpostazioni leaves the appended entry, or getDatiPagamentoMenuItem returns a
     * different item.
     */
    private static final int MENUITEM_INDEX_DATI_PAGAMENTO = 6;

    public static final String PROXY_ACTCMD_ALLEGA = "Allega";
    public static final String PROXY_ACTCMD_RIMUOVI = "Rimuovi";
    public static final String PROXY_ACTCMD_ATTO = "Atto";
    public static final String PROXY_ACTCMD_MARCA_TEMPORALE = "Marca temporale";
    public static final String PROXY_ACTCMD_PROCURA_SPECIALE = "Procura speciale";
    public static final String MENUTEXT_ALLEGA_ATTO = "Allega Atto";
    public static final String MENUTEXT_ALLEGA_MARCA_TEMPORALE = "Allega Marca temporale";
    public static final String MENUTEXT_ALLEGA_PROCURA_SPECIALE = "Allega Procura speciale";
    public static final String MENUTEXT_RIMUOVI_ATTO = "Rimuovi Atto";
    public static final String MENUTEXT_RIMUOVI_MARCA_TEMPORALE = "Rimuovi Marca temporale";
    public static final String MENUTEXT_RIMUOVI_PROCURA_SPECIALE = "Rimuovi Procura speciale";
    /**
     * Each command is the proxy prefix joined directly to a type name, so actionPerformed can
     * strip the prefix: AllegaMarca temporale yields Marca temporale, which equals
     * PROXY_ACTCMD_MARCA_TEMPORALE.
     */
    public static final String ACTCMD_ALLEGA_ATTO = "AllegaAtto";
    public static final String ACTCMD_ALLEGA_MARCA_TEMPORALE = "AllegaMarca temporale";
    public static final String ACTCMD_ALLEGA_PROCURA_SPECIALE = "AllegaProcura speciale";
    public static final String ACTCMD_RIMUOVI_ATTO = "RimuoviAtto";
    public static final String ACTCMD_RIMUOVI_MARCA_TEMPORALE = "RimuoviMarca temporale";
    public static final String ACTCMD_RIMUOVI_PROCURA_SPECIALE = "RimuoviProcura speciale";
    public static final String MENUTEXT_DATI_PAGAMENTO = "Dati pagamento...";
    public static final String ACTCMD_DATI_PAGAMENTO = "Dati pagamento...";
    
/**
 * Punto di ingresso della classe...
 *
 * @param args parametri a runtime
 */
public static void main(String[] args)
{
	// The factory is installed before startApp runs.
	MainWinWrapper.setFactory(new FactoryCQS09());
       
    MainWinCQS09.startApp(args);
}
    

	/**
	 * Gestisce le varie azioni sui menu
	 * 
	 * @param e evento.
	 */

	public void actionPerformed(ActionEvent e)
	{
        String kAction = e.getActionCommand();
        System.out.println("Operazione (override): "+kAction);
        
        // Allega is tested first, then Rimuovi, then Dati pagamento; any other command falls
        // through to the MainWin handler.
        if (kAction.startsWith(PROXY_ACTCMD_ALLEGA)) 
        {
            String sTipologia = kAction.substring(PROXY_ACTCMD_ALLEGA.length());
            System.out.println("Tipologia :"+sTipologia);
            ((ControllerCQS09) App.getController()).m_kAllegati.scegliFile(sTipologia);
            updateMenuItems();
        }
        else
        if (kAction.startsWith(PROXY_ACTCMD_RIMUOVI)) 
        {
            String sTipologia = kAction.substring(PROXY_ACTCMD_RIMUOVI.length());
            System.out.println("Tipologia :"+sTipologia);
            ((ControllerCQS09) App.getController()).m_kAllegati.rimuoviFile(sTipologia);
            updateMenuItems();
        }
        else
        if (kAction.startsWith(ACTCMD_DATI_PAGAMENTO))
        {
            showDatiPagamento(false);
        }
        else
            super.actionPerformed(e);
	}

    protected JMenuBar initializeMenuBar()
    {
         
        createMenuBar();
        
        // File
        menuBar.add(createMenuFile());
        
        // Impostazioni
        menuBar.add(createMenuImpostazioni());
                
        // Aiuto
        menuBar.add(createMenuAiuto());
        
        // The glue pushes the reset button to the right edge. The button must stay the last
        // component added, because updateLightButtons fetches it by position.
        menuBar.add(Box.createHorizontalGlue());
        menuBar.add(createResetButton());
        
        return menuBar;
    }

    protected JMenu createMenuFile()
    {
        JMenu m_menuFile = super.createMenuFile();

        /*
         * Vengono rimosse le due voci a partire dalla posizione 6.
         * */
        m_menuFile.remove(6);
        // After the first removal the following entry slides into index 6, so this call drops the
        // entry that was at index 7; the inherited menu must hold at least eight items.
        m_menuFile.remove(6);  // il successivo

        return m_menuFile;
    }

    protected JMenu createMenuImpostazioni()
    {
        JMenu menuImpostazioni = super.createMenuImpostazioni();

        addNewMenuItem(menuImpostazioni,
                       MENUTEXT_DATI_PAGAMENTO,
                       ACTCMD_DATI_PAGAMENTO, this);

        return menuImpostazioni;
    }

	protected JMenu createMenuAllegati()
	{
	   // Each entry's action command is Allega plus a type name, which matches the prefix test in
	   // actionPerformed; F5, F6 and F7 are passed as key codes.
	   JMenu menuAllegati = createMenu("Allegati", 'a');

       addNewMenuItem(menuAllegati,
                MENUTEXT_ALLEGA_ATTO, ACTCMD_ALLEGA_ATTO, this,
                KeyEvent.VK_F5);

       addNewMenuItem(menuAllegati,
                MENUTEXT_ALLEGA_MARCA_TEMPORALE,
                ACTCMD_ALLEGA_MARCA_TEMPORALE, this,
                KeyEvent.VK_F6);

       addNewMenuItem(menuAllegati,
                MENUTEXT_ALLEGA_PROCURA_SPECIALE,
                ACTCMD_ALLEGA_PROCURA_SPECIALE, this,
                KeyEvent.VK_F7);

	   return menuAllegati;
	}
	
	/**
	 * Aggiorna gli elementi contenuti nei menu.
	 */
	
	public void updateMenuItems()
	{
        // The item is fetched up front because the branch for a closed declaration resets its text
        // to the generic label.
        JMenuItem itemHelpQuadro = getMenuAiuto().getItem(2);

		if(isDichOpen())
		{
			// With the container shown, the mask is 0x00A0 (0x0020 plus 0x0080), which enables
			// only Istruzioni quadro and Opzioni.
			if (containerShown)
			{
                // Istruzioni quadro.
                setMenuState(0x00A0);
			}
			else
			{
                // Example: if the model is unico and the anagrafica is filled, the sum is 0x0FAE.
                // That enables Salva, Stampa, Istruzioni quadro and Opzioni, while Nuovo/Apri,
                // File item 8 and Dati pagamento stay off because bits 0x0001, 0x0010 and 0x1000
                // are clear.
                setMenuState(2 +   // Salva
						(App.isModUnico[Controller.selectedModello] ?
                           0x0100 :
                           0x0000) +
						0x0004 +   // Stampa dichiarazione
                        0x0020 +   // Istruzioni quadro
                        0x0080 +   // Opzioni
						(controller.isAnagraficaFilled() ?
								0x0008 :
								0x0000) +
                        0x0200 +
						0x0400 +
						0x0800);
			}
		}
		else
		{
            // The sum is 0x10D1. It enables Nuovo, Apri, Import, File item 8, Profilo, Opzioni and
            // Dati pagamento, and disables Salva, Stampa and Istruzioni quadro.
            setMenuState(1 +           // Nuova / Apri
                    0x0010 +
                    0x0040 +      // Profilo utente
                    0x0080 +      // Opzioni
                    0x1000);      // Dati pagamento

            // Ripristina istruzioni modello.
            itemHelpQuadro.setText("Istruzioni Quadro");
		}

		updateLightButtons();
	}

	/**
	 * Aggiorna lo stato (enabled/disabled) degli elementi di menu.
	 * 
	 * @param stateMask maschera di bit di stato (1 = abilitato).
	 */
	
	protected void setMenuState(int stateMask)
	{
		// menuShift becomes 1 when import is enabled, because the import entry at index 3 pushes
		// the later File items down one place; Salva then moves from 3 to 4 and Stampa from 6 to
		// 7.
		int menuShift = 0;
		
		// File/Nuovo
		getMenuFile().getItem(0).setEnabled((stateMask & 0x0001) != 0);

		// File/Apri
		getMenuFile().getItem(2).setEnabled((stateMask & 0x0001) != 0);
		
		if (App.importEnabled)
		{
			// File/Import da REG
			getMenuFile().getItem(3).setEnabled((stateMask & 0x0001) != 0);
			menuShift++;
		}
		// File/Salva
		getMenuFile().getItem(3 + menuShift).setEnabled((stateMask & 0x0002) != 0);

		// File/Salva con nome...
		getMenuFile().getItem(4 + menuShift).setEnabled((stateMask & 0x0002) != 0);

		// File/Stampa dichiarazione...
		getMenuFile().getItem(6 + menuShift).setEnabled((stateMask & 0x0004) != 0);

			// This entry is driven by bit 0x0010, which only the mask for a closed declaration
			// sets.
			getMenuFile().getItem(8 + menuShift).setEnabled((stateMask & 0x0010) != 0);

		// Impostazioni / Opzioni ...
			getMenuImpostazioni().getItem(3).setEnabled((stateMask & 0x0080) != 0);
		
		// When profiles are disabled, the profile entry is not touched and keeps its current
		// state.
		if (App.profiloEnabled)
		{
			// Impostazioni / Profilo utente ...
			getProfiloMenuItem().setEnabled((stateMask & 0x0040) != 0);
		}

		// Impostazioni / Dati pagamento ...
		getDatiPagamentoMenuItem().setEnabled((stateMask & 0x1000) != 0);

		// Aiuto / Istruzioni quadro
		getMenuAiuto().getItem(2).setEnabled((stateMask & 0x0020) != 0);		
	}

	/**
	 * Aggiorna lo stato (enabled/disabled) dei pulsanti posti a destra nella
	 * barra delle opzioni. Al momento vi e' un solo pulsante (Reset).
	 */
	
	protected void updateLightButtons()
	{
		// The last menu bar component is the reset button added by initializeMenuBar; this cast
		// fails if anything is appended after it.
		JButton lb = (JButton)menuBar.getComponent(menuBar.getComponentCount() - 1);
		lb.setEnabled(App.getCurrentNode() != null);
		// The button is enabled whenever a current node exists, but is visible only while a
		// declaration is open, the container is shown and the controller is not at the top node.
		lb.setVisible(isDichOpen() && containerShown && !controller.isTopNode());
	}

	protected JMenu getMenuFile() 
	{
		return menuBar.getMenu(MENU_INDEX_FILE);
	}

	protected JMenu getMenuImpostazioni() 
	{
		return menuBar.getMenu(MENU_INDEX_IMPOSTAZIONI);
	}

    protected JMenuItem getDatiPagamentoMenuItem()
    {
        return getMenuImpostazioni().getItem(MENUITEM_INDEX_DATI_PAGAMENTO);
    }

	protected JMenu getMenuAiuto() 
	{
		return menuBar.getMenu(MENU_INDEX_AIUTO);
	}

    protected void initializeController()
	{
        // actionPerformed casts App.getController() to ControllerCQS09 to reach m_kAllegati, so it
        // expects the controller to be of the type created here.
        controller = new ControllerCQS09(container,
        		App.isModUnico[Controller.selectedModello]);
	}
}
