/*
 * Stand-in for a Windows-only JDK class (com.sun.java.swing.plaf.windows.WindowsProgressBarUI), which a
 * Linux JDK does not hold. It gives the progress bar the plain Basic look of javax.swing.plaf.basic.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicProgressBarUI;

public class WindowsProgressBarUI extends BasicProgressBarUI {
}
