package unnamed;

import com.zerog.ia.api.pub.CustomCodeRule;

/**
 * This class is in charge of testing the current Java Virtual Machine
 * version on the desired system.
 */
public class JvmVersionRule extends CustomCodeRule
{
  /**
   * Evaluate whether or not the minimum JVM is installed.
   */
  public boolean evaluateRule()  
  {        
    InstallerUtil clg = new InstallerUtil(); 
    String verio = "1.5";
    boolean b14faz = clg.JVMCheck(verio);
    return b14faz;
  }
}
