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
    // The rule passes exactly when InstallerUtil.JVMCheck accepts "1.5" as the minimum.
    return new InstallerUtil().JVMCheck("1.5");
  }
}
