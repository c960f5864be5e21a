package zallavo.REGQUOTE.swingset;

import javax.swing.plaf.basic.BasicToolBarUI;

/**
 * UI della barra degli strumenti dell'applicazione (CustomToolBar).
 */
public class CustomToolBarUI extends BasicToolBarUI {
}
