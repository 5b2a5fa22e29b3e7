// Stand-in for the installer framework that loads the custom code (com.zerog.ia.api.pub), which
// no registry serves: a plain replacement with only the members the custom code calls.
package com.zerog.ia.api.pub;

import java.util.Map;

public class InstallerProxy extends IAProxy {
    /** Set by abortInstallation; the host ends the run with it. */
    public Integer abortCode;

    public InstallerProxy(Map<String, Object> variables, Map<Class<?>, Object> services) {
        super(variables, services);
    }

    public void abortInstallation(int exitCode) {
        abortCode = exitCode;
        System.out.println("Installation aborted with exit code " + exitCode);
    }
}
