/*
 * Collects JAXB validation events. Warnings are dropped, while errors and fatal errors each append
 * their message and their line number, as text, to two vectors that stay the same length, so
 * entries match by index.
 */
package zallavo.REGQUOTE.enginecqs;

import java.util.Vector;

import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.bind.ValidationEventLocator;

public class TelematicoHandler implements ValidationEventHandler {
	private Vector<String> _diaMessage = new Vector<String>();
	private Vector<String> _line = new Vector<String>();
	public boolean handleEvent(ValidationEvent event)
	{
		int severita = event.getSeverity();
		ValidationEventLocator locator = event.getLocator();
		switch (severita) {
		case ValidationEvent.WARNING:
			break;
		case ValidationEvent.ERROR:
			_diaMessage.add(convert(event.getMessage()));
			_line.add(new Integer(locator.getLineNumber()).toString());
			break;
		case ValidationEvent.FATAL_ERROR:
			_diaMessage.add(convert(event.getMessage()));
			_line.add(new Integer(locator.getLineNumber()).toString());
			break;
		default: System.err.println("Non si dovrebbe mai finire qui: zallavo::IDTE::cqs::engine::TelematicoHandler::handleEvent(ValidationEvent event)");
		}
		// Returning true asks the JAXB provider to continue, so reading goes on after an error and
		// later errors can also be collected.
		return true;
	}
	
	private String convert(String message){
		// Square brackets become round ones, so [a] becomes (a).
		String out = message.replace('[', '(');
		out = out.replace(']', ')');
		return out;
	}
	
	public Vector<String> getDIAMessage(){
		return this._diaMessage;
	}
	
	public Vector<String> getDIALine(){
		return this._line;
	}
}
