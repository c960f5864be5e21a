package zallavo.REGQUOTE.swingset;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.GregorianCalendar;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Graphical DateField component
 *
 */
public class DateField extends javax.swing.JComponent implements java.awt.event.KeyListener, 
															     java.awt.event.FocusListener, 
															     java.awt.event.MouseListener, 
															     java.awt.datatransfer.ClipboardOwner {
    
	private static final long serialVersionUID = -1544743668273247688L;
    /** Day, month and year components */
	protected int day, month, year;
    /** Current date value parts, represented by a character array */
    protected char[] value;
    /** Char position in pixel */
    protected int[] charPos;
    /** Caret position*/
    protected int caretPos = 0;
    /** Width of separator character in pixel */
    protected int sepWidth = 12;
    /** Dimension obtained by the component */
    protected Dimension prefSize = null;
    /** Disabled foreground and selection colors */
    protected Color disabledForeground, selectionBackground, selectionForeground;
    
    /**
     * Set while text copied with Ctrl+C is on the clipboard with this field as owner; paint shows
     * it as a dashed outline.
     */
    protected boolean dateInClipboard = false;

	/**
	 * Bit DD puts a two-digit day before the month, and bit YYYY puts a four-digit year after it.
	 * value is then 2, 4, 6 or 8 chars for MM, DD, YYYY and COMPLETE.
	 */
	protected byte valueMask;
	/**
	 * Mask for the components present in the date. Only DAY and MONTH present, or FULL date. 
	 */	
	public static final byte MM = 0, DD = 1, YYYY = 2, COMPLETE = 3;
//	 Used month length lookup table
	public static final int MONTH_LENGTH[] = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	/**
	 * Both tables are indexed by zero-based month.
	 */
	public static final int LEAP_MONTH_LENGTH[] = { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	/** If true the date value includes also the year. */
	protected boolean includeYear = false;
	/** Only one ChangeEvent is needed since the event's only state is the source property.  
	 * The source of events generated is always "this". */
	protected transient ChangeEvent changeEvent = null;

	/** 
	 * Initialize a full date field component
	 */
	public DateField() {
		this( COMPLETE);
	}
	/**
	 * Initialize a date field with a specific part mask
	 */
	public DateField( byte valueMask) {
		super();
		addMouseListener( this); addKeyListener( this); addFocusListener( this);
		
		this.valueMask = valueMask;
		clearValue();
		setOpaque( true);
		setBackground( java.awt.SystemColor.window);
		setForeground( java.awt.SystemColor.controlText);
		setDisabledForeground( java.awt.Color.gray);
		selectionBackground = ( javax.swing.UIManager.getColor( "TextField.selectionBackground"));
		selectionForeground = ( javax.swing.UIManager.getColor( "TextField.selectionForeground"));
	}
	/**
	 * Initialize a day and month date field with a reference year  
	 */
	public DateField( int yearReference) {
		this( DateField.DD);
		// The DD mask has no year digits, so this year is only a reference; getValue appends it
		// when includeYear is set.
		year = yearReference;
	}
	/** Add a ChangeListener to the component */
    public void addChangeListener(ChangeListener l) {
    	listenerList.add(ChangeListener.class, l);
    }
	/** Add this component to a panel */
	public void addNotify() {
		super.addNotify();
		resetBounds();
	}
	/** Set the value to a trivial value */
	protected void clearValue() {
		String blank = "  ";
		if( hasDay()) blank = blank.concat( blank);
		if( hasYear()) blank = blank.concat( "    ");
		// Without year digits the stored reference year survives clearing; with them it is reset
		// to 0.
		updateValues( 0, 0, hasYear() ? 0 : year, blank.toCharArray());
	}
	/** Draw a dashed rectangle */
    public static void drawDashedRect(Graphics g, int x, int y, int width, int height){
		int dy = y+height-1; int dx = x+width-1;
		// The dots on the bottom and right edges shift by the parity of those edges. Side edges
		// are drawn only when taller than 3 px.
		int oddy = dy % 2; int oddx = dx % 2;
        for (int vx=x; vx < x+width; vx += 2){
            g.drawLine(vx,y,vx,y);
            g.drawLine(vx+oddy,dy,vx+oddy,dy);
        }
        if( height > 3) {
            for (int vy=y; vy < y+height; vy += 2){
                if( vy >= y+2 && vy <= y+height-1) g.drawLine(x,vy,x,vy);
                if( vy+oddx >= y+1 && vy+oddx <= y+height-2) g.drawLine(dx,vy+oddx,dx,vy+oddx);
            }
        }
    }
    /**
     * Fill with zeroes from left up to the length specified.
     */
	String fillZero( int val, int size) {
		// This pads but never truncates: fillZero(7, 2) gives "07", while fillZero(123, 2) stays
		// "123".
		String retValue = String.valueOf( val);
		while( retValue.length() < size) retValue = "0" + retValue;
		return retValue;
	}
	/** Notify all listeners that have registered interest for notification on this event type. */
    protected void fireStateChanged() { 
    	// Any value change clears the clipboard marker, since the copied text no longer matches.
    	lostOwnership( null, null);
        Object[] listeners = listenerList.getListenerList();
        // The listener list holds class/listener pairs and is walked from the end. One shared
        // event is built lazily.
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==ChangeListener.class) {
                if (changeEvent == null) {
                	changeEvent = new ChangeEvent(this);
                }
                ((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
            }   
        }
    }
	/**
	 * Provide custom caret and/or selection handling based on focus state of component (lost or gained).
	 */
	protected void focusChanged( boolean gained) {};
	/**
	 * Handle focus gain
	 */
	public void focusGained( java.awt.event.FocusEvent e) {
		focusChanged( true);
		repaint();
	}
	/**
	 * Handle focus loss
	 */
	public void focusLost( java.awt.event.FocusEvent e) {
		// Partial entries are padded on leaving, e.g. a day typed as "5 " becomes "05".
		formatValue();
		setCaretPosition( 0);
		focusChanged( false);
		repaint();
	}
	/**
	 * Add eventual missing zeroes in front of day, month and year
	 */
	public void formatValue() {
		// An empty field keeps its blanks instead of turning into zeros.
		if( isEmpty()) return;
		String formatVal = fillZero( month, 2);		
		if( hasDay()) formatVal = fillZero( day, 2) + formatVal;
		if( hasYear()) formatVal += fillZero( year, 4);
		value = formatVal.toCharArray();
	}
	/**
	 * Return preferred size of component
	 */
	public Dimension getPreferredSize() {
		// Stays 10x10 until resetBounds has run from addNotify or setFont.
		return ( prefSize == null) ? new Dimension( 10, 10) : prefSize;
	}
	public Color getSelectionBackground() {
		return selectionBackground;
	}
	public Color getSelectionForeground() {
		return selectionForeground;
	}
	public int getSeparatorWidth() {
		return sepWidth;
	}
	public String getValue() {
		if( isEmpty()) return "";
		String retStr = new String( value);
		// E.g. value "0503" with reference year 2010 and includeYear set gives "05032010".
		if( ! hasYear() && includeYear) retStr = retStr.concat( fillZero( year, 4));
		return retStr;
	}
	/**
	 * Return the screen rectangle
	 */
	 protected java.awt.Rectangle getViewRect() {
		Insets ins = getInsets();
		return new java.awt.Rectangle( ins.left, ins.top, getWidth()-ins.left-ins.right, getHeight()-ins.top-ins.bottom);
	}
	public Color getVisibleBackground() {
		return isEnabled() ? getBackground() : java.awt.SystemColor.control;
	}
	public Color getVisibleForeground() {
		return isEnabled() ? getForeground() : disabledForeground;
	}
	public boolean hasDay() {
		if( ( valueMask & DD) == DD) return true;
		return false;
	}
	public boolean hasYear() {
		if( ( valueMask & YYYY) == YYYY) return true;
		return false;
	}
	/**
	 * Explicitly allow or not the complete date.
	 */
	public void includeYear( boolean newValue) {
		includeYear = newValue;
	}
	/**
	 * Check if the date field contains a trivial value.
	 */
	public boolean isEmpty() {
		// The year counts only when the mask has year digits, so a day/month field holding a
		// reference year is still empty at 0/0.
		if( day + month + ( hasYear() ? year : 0) == 0) return true;
		return false;
	}
	/** Mark component focusable */
	public boolean isFocusTraversable() {
		return true;
	}
	public boolean isFullDate() {
		if( valueMask == COMPLETE) return true;
		return false;
	}
	/**
	 * Check for the inclusion of year (always 4 digits)
	 * @return True If the value of the control includes the year added at the end of the day and month.
	 */
	public boolean isYearIncluded() {
		return includeYear;
	}
	/**
	 * Handle only caret navigation, clear, number entry 
	 */
	public void keyPressed( java.awt.event.KeyEvent e) {
		// Only unmodified digit keys pass. A digit overwrites the character at the caret; nothing
		// shifts.
		if( e.getModifiers() == 0 && e.getKeyChar() >= '0' && e.getKeyChar() <= '9' && e.getKeyChar() != '*') {
			if( updateValueAt( caretPos, e.getKeyChar())) {
				fireStateChanged();
				// If caret cannot move then repaint screen
				if( !setCaretPosition( caretPos+1)) repaint( getViewRect());
			}
			return;
		}
		if( e.getKeyCode() == java.awt.event.KeyEvent.VK_RIGHT) {
			setCaretPosition( caretPos+1);
			return;
		}
		if( e.getKeyCode() == java.awt.event.KeyEvent.VK_LEFT) {
			setCaretPosition( caretPos-1);
			return;
		}
		if( e.getKeyCode() == java.awt.event.KeyEvent.VK_HOME) {
			setCaretPosition( 0);
			return;
		}
		if( e.getKeyCode() == java.awt.event.KeyEvent.VK_END) {
			setCaretPosition( value.length-1);
			return;
		}
		if( e.getKeyCode() == java.awt.event.KeyEvent.VK_BACK_SPACE) {
			// Backspace blanks the character under the caret, then moves left.
			if( updateValueAt( caretPos, ' ')) {
				fireStateChanged();
				// If caret cannot move then repaint screen
				if( !setCaretPosition( caretPos-1)) repaint( getViewRect());
			}
			return;
		}
		if( e.getKeyCode() == java.awt.event.KeyEvent.VK_DELETE) {
			if( updateValueAt( caretPos, ' ')) {
				fireStateChanged();
				// If caret cannot move then repaint screen
				if( !setCaretPosition( caretPos+1)) repaint( getViewRect());
			}
			return;
		}
		if( e.getKeyCode() == java.awt.event.KeyEvent.VK_C && e.isControlDown()) {
			// Padding first puts full two- and four-digit parts on the clipboard. Passing this as
			// owner lets lostOwnership clear the dashed marker.
			formatValue();
			String dateValue = getValue();
			if( dateValue.length() > 0) {
				java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
									new java.awt.datatransfer.StringSelection( dateValue), this);
				dateInClipboard = true;
				repaint( getViewRect());
			}
			return;
		}
		if( e.getKeyCode() == java.awt.event.KeyEvent.VK_V && e.isControlDown()) {
			java.awt.datatransfer.Transferable content = java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().getContents( this);
			if( content != null) {
				try {
                     String copiedStr = (String)content.getTransferData( java.awt.datatransfer.DataFlavor.stringFlavor);
					 // Pasted text goes through the same per-character checks; rejected characters
					 // beep but do not stop the rest.
					 setValue( copiedStr);
                 } catch ( Exception ex) {
                     java.awt.Toolkit.getDefaultToolkit().beep();
                     System.err.println("Couldn't get clipboard contents in format: " + java.awt.datatransfer.DataFlavor.stringFlavor.getHumanPresentableName()); 
                 }
			}
			return;
		}
	}
	public void keyReleased( java.awt.event.KeyEvent e) {}
	public void keyTyped( java.awt.event.KeyEvent e) {}
	/**
	 * Clear the clipboard marker when clipboard ownership is lost
	 */
	public void lostOwnership( java.awt.datatransfer.Clipboard clipboard, java.awt.datatransfer.Transferable contents) {
		dateInClipboard = false;
		repaint( getViewRect());
	}
	/**
	 * Calculate the month length based on the year.
	 * @param year If -1 return base non-leap month length 
	 */
	public int monthLength( int month, int year) {
		// month is zero-based here.
		if( year == -1) return MONTH_LENGTH[ month];
		GregorianCalendar gregCal = new GregorianCalendar();
		return gregCal.isLeapYear( year) ? LEAP_MONTH_LENGTH[ month] : MONTH_LENGTH[ month];
	}
	public void mouseClicked( java.awt.event.MouseEvent e) {}
	public void mouseEntered( java.awt.event.MouseEvent e) {}
	public void mouseExited( java.awt.event.MouseEvent e) {}
	/**
	 * Set caret by considering the pixel positions for each character
	 */
	public void mousePressed( java.awt.event.MouseEvent e) {
		// Without focus, the first click only focuses and puts the caret at 0. E.g. with digit
		// width 8 and separator 12, charPos starts {0,8,28,36}. A click 30 px past the inset gives
		// mousePos 31, which passes three positions, so the caret goes to 2.
		int mousePos = e.getX() - getInsets().left + 1;
		int lastPos = 0;
		// If has the focus calculate the caret position by considering pixel positions
		if( hasFocus()) {
			if( charPos[ caretPos] + charPos[1] > getViewRect().width)
				mousePos += charPos[ caretPos] + charPos[1] - getViewRect().width;
			while( lastPos < charPos.length && mousePos > charPos[ lastPos]) lastPos++;
		}
		requestFocus();
		setCaretPosition( Math.max( 0, lastPos-1));
	}
	public void mouseReleased( java.awt.event.MouseEvent e) {}
	/**
	 * Handle component drawing
	 */
	public void paint( Graphics g) {
		super.paint( g);
		java.awt.Rectangle oldClip = g.getClipBounds();
		java.awt.Rectangle vr = getViewRect();		
		
		// Scrolls so the caret cell stays visible; charPos[1] equals one digit width. E.g. a 40 px
		// view with the caret at 56 gives an offset of 56+8-40 = 24.
		int scrollOffset = 0;
		if( charPos[ caretPos] + charPos[1] > getViewRect().width && hasFocus()) 
			scrollOffset = charPos[ caretPos] + charPos[1] - getViewRect().width;

		// Move the graphics origin to the corner of the view rectangle
		g.translate( vr.x - scrollOffset, vr.y);
		// Set the clipping area from the view rectangle
		java.awt.Rectangle viewClip = new java.awt.Rectangle(vr.x-getInsets().left+scrollOffset, vr.y-getInsets().top, vr.width, vr.height);
		g.setClip( g.getClipBounds().intersection( viewClip));
		g.setFont( getFont());
		FontMetrics fm = getFontMetrics( getFont());
		// Draw from bottom left
		java.awt.Point brush = new java.awt.Point( 0, fm.getAscent());
		// Paint background
		g.setColor( getVisibleBackground());
		g.fillRect( 0, 0, vr.width+scrollOffset, vr.height);
		g.setColor( getVisibleForeground());
		// Print different characters
		int from, to;
		from = 0; to = 2;
		if( hasDay()) {
			paintSubValue( g, from, to, brush, fm, false);
			from = to; to += 2;
		}
		// Month is drawn without a trailing separator only when no year follows.
		paintSubValue( g, from, to, brush, fm, hasYear() ? false : true);
		if( hasYear()) {
			from = to; to = value.length;
			paintSubValue( g, from, to, brush, fm, true);
		}
		// Draw dashed rectangle from 0,0
		if( dateInClipboard) {
			// XOR drawing keeps the dots visible on any background colour.
			g.setXORMode( getBackground());
			drawDashedRect( g, 0, 0, vr.width+scrollOffset, vr.height);
			g.setPaintMode();
		}
		g.setClip( oldClip);
	}
	/** 
	 * Paint the separator char
	 */
	public void paintSeparator( Graphics g, java.awt.Point brush) {
		// The separator is drawn 4 px past the previous digit, inside the sepWidth gap.
		g.drawString( "/", brush.x + 4, brush.y);
	}
	/**
	 * Paint a sub-part of day, month or year value
	 */
	protected void paintSubValue( Graphics g, int from, int to, java.awt.Point brush, FontMetrics fm, boolean isLast) {
		for( int i = 0; i < to-from; i++) {
			// Start to calculate the position of the current character
			brush.x = charPos[ from+i];
			if( from+i == caretPos && hasFocus()) {
				g.setColor( selectionBackground);
				// The caret shows as a highlighted cell one digit wide, only while focused.
				g.fillRect( charPos[ caretPos], 0, charPos[1], fm.getHeight());
				g.setColor( selectionForeground);
				g.drawChars( value, from+i, 1, brush.x, brush.y);
				g.setColor( getVisibleForeground());			
			} else g.drawChars( value, from+i, 1, brush.x, brush.y);
		}
		if( ! isLast) {
			// Advance beyond last character
			brush.x += charPos[1];
			paintSeparator( g, brush);
			g.setColor( getVisibleForeground());
		}		
	}
	/** Remove a ChangeListener from the component */
    public void removeChangeListener(ChangeListener l) {
    	listenerList.remove(ChangeListener.class, l);
    }
	/**
	 * If the date field is placed inside a container then set the component size and find out character positions 
	 */
	protected void resetBounds() {
		Insets ins = getInsets();
		FontMetrics fm = getFontMetrics( getFont());
		int aCharWidth = fm.charWidth( '0');
		// Width counts digits, separators (two for a full date, one otherwise) and the left and
		// right insets. E.g. a full date with digit width 8 and sepWidth 12 gives 64+24 = 88 plus
		// the insets.
		prefSize = new Dimension( aCharWidth * value.length + sepWidth * ( isFullDate() ? 2 : 1) + ins.left + ins.right, fm.getHeight() + ins.top + ins.bottom);		
		// Setup array of character positions
		int adv = 0;
		// charPos is built only here, and painting and mouse handling index into it. With the
		// widths above, a full date gives {0,8,28,36,56,64,72,80}.
		charPos = new int[ value.length];
		charPos[0] = 0;
		for( int i=1; i< value.length; i++) {
			if( i == 2 || isFullDate() && i==4) adv += sepWidth;
			adv += aCharWidth; charPos[i] = adv;
		}
	}
	/**
	 * Set the component value to a trivial value.
	 */
	public void setBlankValue() {
		clearValue();
		fireStateChanged();
	}
	public boolean setCaretPosition( int pos) {
		// An out-of-range position leaves the caret unchanged and returns false; callers then
		// repaint themselves.
		if( pos >=0 && pos < value.length) {
			caretPos = pos;
			repaint( getViewRect());			
			return true;
		}
		return false;
	}
	/**
	 * Set the disabled foreground (used when the component is disabled)
	 */
	public void setDisabledForeground( Color newValue) {
		disabledForeground = newValue;
	}
    /** Handle enabling and disabling of component */
    public void setEnabled( boolean flag) {
    	super.setEnabled( flag);
    	setRequestFocusEnabled( flag);
    	repaint();
    }
    /** Set the new font and call resetBounds() */
    public void setFont( java.awt.Font f) {
    	super.setFont( f);
    	resetBounds();
    }
	public void setSelectionBackground( Color newValue) {
		selectionBackground = newValue;
	}
	public void setSelectionForeground( Color newValue) {
		selectionForeground = newValue;
	}
	public void setSeparatorWidth( int gap) {
		sepWidth = gap;
	}
	/**
	 *  Set all date components
	 */
	public void setValue( String value) {
		setValue( value, true);
	}
	public void setValue( String svalue, boolean repaint) {
		clearValue();
		// Clears first, then feeds characters one at a time. Characters past the field length are
		// ignored, and listeners are notified once at the end.
		for( int i=0; i < value.length && i < svalue.length(); i++) {
			setCaretPosition( i);
			updateValueAt( i, svalue.charAt( i));
		}
		fireStateChanged();
		if( repaint) repaint();
	}
	/**
	 * Put a character at the given position if the resulting date is acceptable.
	 */
	private boolean updateValueAt( int pos, char newChar) {
//		 Get int values of day and month
		boolean flag = false;
		int tempDay = day, tempMonth = month, tempYear = year;
		// Works on a copy, so a rejected character leaves value untouched.
		char[] tempValue = new char[ value.length];
		System.arraycopy( value, 0, tempValue, 0, value.length);
		tempValue[ pos] = newChar;
		try {
			String smonth;
			String sday, syear;
			int cursor = 0;
			if( hasDay()) {
				sday = new String( tempValue, cursor, 2).trim();
				tempDay = ( sday.length() == 0 ? 0 : Integer.parseInt( sday));
				cursor += 2;
			}  
			smonth = new String( tempValue, cursor, 2).trim();
			tempMonth = smonth.length() == 0 ? 0 : Integer.parseInt( smonth);
			if( hasYear()) {
				cursor += 2;
				syear = new String( tempValue, cursor, 4).trim();
				// A year with an inner blank counts as 0: "1 9 " gives 0, while "19  " trims to
				// 19.
				tempYear = ( syear.length() == 0 || syear.indexOf( " ") != -1 ? 0 : Integer.parseInt( syear));
			}
		} catch( Exception ex) {
			return false;
		}
		int maxday = 31;
		if( tempMonth > 0 && tempMonth <= 12) {
			// Years below 1000 are passed as 0, which GregorianCalendar treats as leap, so
			// February then allows 29 days.
			maxday = monthLength( tempMonth-1, tempYear > 999 ? tempYear : 0);
		}
		boolean dayOK4Month = tempDay <= maxday;
		// evenPos marks the first month digit.
		boolean evenPos = hasDay() ? ( pos == 2) : (pos == 0);
		flag = tempMonth <= 12 && dayOK4Month;
		// If the position is the first character of the day and there is not valid date
		// with so accept only this digit and skip the next empty char.
		if( ! flag && hasDay() && pos == 0) {
			flag = true;
			updateValues( tempDay, tempMonth, tempYear, tempValue);
			updateValueAt( pos + 1, ' ');
		} 
		// If the position is at month and day if length is acceptable with actual month.
		else if( ! flag && dayOK4Month && evenPos) {
			// The first month digit alone is taken as the month, e.g. "35" checks the day against
			// March, and the second digit is blanked.
			if( tempDay <= monthLength( tempMonth/10 - 1, tempYear)) {
				flag = true;
				updateValues( tempDay, tempMonth, tempYear, tempValue);
				updateValueAt( pos + 1, ' ');
			} else getToolkit().beep();
		}
		else if( flag) updateValues( tempDay, tempMonth, tempYear, tempValue);
		else getToolkit().beep();
		return flag;
	}
	private void updateValues( int tempDay, int tempMonth, int tempYear, char[] tempValue) {
		day = tempDay;
		month = tempMonth;
		year = tempYear;
		value = tempValue;
	}
}
