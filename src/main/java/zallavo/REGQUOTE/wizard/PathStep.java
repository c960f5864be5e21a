/*
 * Records one wizard step, either as the fields shown or as the chosen option alone; choiceOnly
 * reports the latter, detected by fields being null.
 */
package zallavo.REGQUOTE.wizard;

public class PathStep
  { public PathField[] fields = null;
    public int         previous;
    public int         stepChosen = -1;
    
    public PathStep(PathField[] fields, int previous)
      { this.fields   = fields;
        this.previous = previous;
      }
    
    public PathStep(int choice, int previous)
      { stepChosen = choice;
        this.previous = previous;
      }
    
    public boolean choiceOnly()
      { if(fields==null) return true;
        return false;
      }
  }
