/*
 * Stand-in for a Windows-only JDK class (com.sun.java.swing.plaf.windows.WindowsLabelUI), which a
 * Linux JDK does not hold. It gives the label the plain Basic look of javax.swing.plaf.basic.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicLabelUI;

public class WindowsLabelUI extends BasicLabelUI {
}
