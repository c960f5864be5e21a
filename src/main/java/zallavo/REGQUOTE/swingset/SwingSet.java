/*
 * Keeps one process-wide SetManager in a static field; SingleRadioButton reads its form font from
 * it.
 */
package zallavo.REGQUOTE.swingset;

public class SwingSet {
    public static SetManager currentSetManager;
    
    public static SetManager getCurrentSetManager() {
        return currentSetManager;
    };
    
    public static void setCurrentSetManager(SetManager manager) {
        currentSetManager = manager;
    }
}
