package zallavo.REGQUOTE.struct;

/**
 * Tipo che definisce un qualsiasi tipo di dato del xml.
 * 
 */
public interface DataField {
  /**
   * @return Returns the valore.
   */
  String getValore();

  /**
   * @return Returns true if this field is numeric.
   */
  boolean isNumeric();

  /**
   * @param valore
   *          The valore to set.
   */
  void setValore(String valore);
  
  /**
   * @return Returns the valueConfirmed.
   */
  boolean isValueConfirmed();

  /**
   * @param valueConfirmed
   *          The valueConfirmed to set.
   */
  void setValueConfirmed(boolean valueConfirmed);
  
  /**
   * @return Returns true if this field accepts zero as a valid value.
   */
  boolean isAcceptZero();
}
