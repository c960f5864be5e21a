package zallavo.REGQUOTE.struct;

import java.awt.Font;

/**
 * Questa interfaccia contiene le costanti utilizzare nell'applicazione.
 * 
 *  
 */

public interface AppConstants {

  int WINDOW_MIN_HEIGHT = 350;
  int CONTAINER_MIN_WIDTH = 400;
  int TABBED_MIN_WIDTH = 119;
  int DESKTOP_MIN_WIDTH = 100;
  int WINDOW_MIN_WIDTH = 534;
  int SCROLLBAR_SIZE = 13;
  int GAP_WIZ = 100;
  int GAP_LEFT = 3;
  int GAP_TITLE_HEADER = 2;
  Font comboFont = new Font("Dialog", Font.PLAIN, 9);
  Font formFont1 = new Font("Dialog", Font.PLAIN, 10);
  Font formFont2 = new Font("Dialog", Font.PLAIN, 11);
  Font formFont3 = new Font("Dialog", Font.BOLD, 11);
  Font formFont4 = new Font("Dialog", Font.BOLD, 13);
  // Indici per l tab della personalizzazione
  public static final int PERS_PROGRESSIVO = 0;
  public static final int PERS_INTERMEDIARIO = 1;
  public static final int PERS_OPTMASK = 2;
  public static final int PERS_DATI_PAGAMENTO = 3;
  public static final int PERS_DATI_COMUNIC = 4;
  // Valore non settato
  public static final int VALUE_NONE = -1;
  // Valori per i due modelli disponibili
  public static final int MOD_DICH = 0;
  public static final int MOD_IVA_UNICO = 1;
  // Valori per i controlli
  public static final int MODULO_MONO = 10;
  public static final int MODULO_BY_PARENT = 11;
  public static final int MODULO_BY_ITSELF = 12;
  // Indice per la tabella dei versamenti
  public static final int TAB_VERSAMENTI = 5;
  // Stati possibili di un dato campo
  public static final int STATE_NONE = -1;
  public static final int STATE_EMPTY = 0;
  public static final int STATE_FILLED = STATE_EMPTY + 1;
  public static final int STATE_GHOST = STATE_FILLED + 1;
  public static final int STATE_CLEARED = STATE_GHOST + 1;
  public static final int STATE_DELETED = STATE_CLEARED + 1;
  public static final int STATE_AVAILABLE = STATE_DELETED + 1;
  public static final int STATE_UNAVAILABLE = STATE_AVAILABLE + 1;
  public static final int STATE_INVALID = STATE_UNAVAILABLE + 1;
  // Uso di questa costante per delete never
  public static final byte DEL_NEVER = 0;
  // Uso di questa costante per delete ghost
  public static final byte DEL_GHOST = 1;
  // Uso di questa costante per restore never
  public static final byte RESTORE_NEVER = 2;
  // Valore della task
  public static final int TASK_NONE = -1;
  public static final int TASK_SHOWFORM = 1;
  // Valore per parlare di gerarchie
  public static final int HIERARCHY_NONE = -1;
  public static final int HIERARCHY_BOTTOM = 0;
  public static final int HIERARCHY_FIRST = 1;
  public static final int HIERARCHY_SECOND = 2;
  public static final int HIERARCHY_TOP = HIERARCHY_BOTTOM + 5;
  // Valori per i moduli aggiuntivi
  public static final int VER_BASE_ONLY = 0;
  public static final int VER_ADDON_IVA = 1;
  public static final int VER_ADDON_ALTRIREDD = 2;
  public static final int VER_COMPLETE = 3;
  // Vero se il sistema operativo e' Mac OS
  static public final boolean isMac = System.getProperty("os.name")
    .toLowerCase()
    .startsWith("mac");
  // Testi delle voci di menu per la stampa
  static public final String menuTextStampa = "Stampa";
  static public final String menuTextStampaInvio = menuTextStampa + "/Invia";

  static final public int
    ////////////////////////////////////////
    // Menu
    ////////////////////////////////////////
    // Attiva l'item Apri . . .
    MENU_OPEN_ENAB
    = 0x0001,
    // Attiva l'item Salva
    MENU_SAVE_ENAB
    = 0x0002,
    // Attiva l'item Chiudi
    MENU_CLOSE_ENAB
    = 0x0004,
    // Attiva l'item Stampa...
    MENU_PRINT_ENAB
    = 0x0008,
    // Attiva l'item Esci
    MENU_EXIT_ENAB
    = 0x0010,
    // Attiva l'help del quadro
    MENU_HELP_QUADRO_ENAB
    = 0x0020,
    // Attiva il menu Profilo
    MENU_PROFILE_ENAB
    = 0x0040,
    // Attiva il menu Dim. carattere
    MENU_CHARDIM_ENAB
    = 0x0080,
    // Attiva il menu Studi di settore
    MENU_STUDISETTORE_ENAB
    = 0x0100,
    // Attiva il menu Allega atto
    MENU_ALLEGA_ATTO_ENAB
    = 0x0200,
    // Attiva il menu Allega marca
    MENU_ALLEGA_MARCA_ENAB
    = 0x0400,
    // Attiva il menu Allega procura
    MENU_ALLEGA_PROCURA_ENAB
    = 0x0800,
    // Attiva il menu Dati pagamento
    MENU_DATI_PAGAMENTO_ENAB
    = 0x1000;
}
