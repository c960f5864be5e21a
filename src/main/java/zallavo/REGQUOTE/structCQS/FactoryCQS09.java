/*
 * Factory for the CQS09 window: gives the init file path "CQS09/CQS09.ini", built with the
 * platform separator, and a new MainWinCQS09 on each makeInstance call.
 */
package zallavo.REGQUOTE.structCQS;

import zallavo.REGQUOTE.gui.MainWin;
import zallavo.REGQUOTE.guiCQS.MainWinCQS09;
import zallavo.REGQUOTE.struct.MainWinFactoryFunctor;

import java.io.File;

public class FactoryCQS09 implements MainWinFactoryFunctor {
  public String getInitFileName()
  {
    return "CQS09"+File.separator+"CQS09.ini";
  }
   public MainWin makeInstance()
   {
      return new MainWinCQS09();
   }
}
