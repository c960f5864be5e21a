package zallavo.REGQUOTE.struct;

/**
 * Stato per dire che il quadro e' disponibile
 * 
 * 
 */
public class AvailableState implements State {

  private static final long serialVersionUID = -8491509584975128470L;

  public void update(boolean isAvailable, Quadro quadro) {
    if (isAvailable) {
      quadro.setState(new AvailableState());
    } else {
      quadro.setState(new UnavailableState());
      quadro.setStateMessage("");
    }
  }

  public void discard(boolean omitted, DataObject data) {
  }

  public void fill(boolean filled, DataObject data) {
    // Marco quadro come compilato
    if (filled) {
      data.setState(new FilledState());
    }
  }

  public boolean isComplete(Quadro quadro) {
    // Mi metto gia' nell'ottica di dire sempre di NO
    return false;
  }

  public void validate(boolean valid, Quadro quadro) {
    // Non faccio niente
  }

  public void remove(DataObject quadro) {
  }

}
