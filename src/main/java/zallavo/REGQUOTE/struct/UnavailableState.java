/*
 * A Quadro state with nothing to show: fill, discard, remove and validate do nothing, and
 * isComplete is always false.
 */
package zallavo.REGQUOTE.struct;

public class UnavailableState implements State {
	private static final long serialVersionUID= -6672987048825816079L;
	
	@Override
	public void discard(boolean omitted, DataObject data){}
	@Override
	public void fill(boolean filled, DataObject data){}
	@Override
	public boolean isComplete(Quadro quadro) {
		return false;
	}
	public void remove(DataObject data){}
	@Override
	public void update(boolean isAvailable, Quadro quadro) {
		// Becoming available installs an AvailableState plus a user message; otherwise a new
		// UnavailableState replaces this one and the message stays unchanged.
		if (isAvailable) {
			quadro.setState(new AvailableState());
            quadro.setStateMessage("E' ora possibile visualizzare il quadro");
		}
		else 
			quadro.setState(new UnavailableState());
	}
	@Override
	public void validate(boolean isValidated, Quadro quadro) {}
}
