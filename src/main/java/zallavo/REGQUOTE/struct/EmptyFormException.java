/*
 * Unchecked exception with an optional message, so methods that throw it need not declare it.
 */
package zallavo.REGQUOTE.struct;

public class EmptyFormException extends RuntimeException {
private static final long serialVersionUID = 4098977574961961L;

public EmptyFormException() {
	super();
	}
public EmptyFormException(String s) {
	super(s);
	}
}
