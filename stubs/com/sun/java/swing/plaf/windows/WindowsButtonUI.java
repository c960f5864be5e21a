/*
 * Stand-in for a Windows-only JDK class (com.sun.java.swing.plaf.windows.WindowsButtonUI), which a
 * Linux JDK does not hold. It gives the button the plain Basic look of javax.swing.plaf.basic.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicButtonUI;

public class WindowsButtonUI extends BasicButtonUI {
}
