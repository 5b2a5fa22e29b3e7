// Stand-in for the installer framework that loads the custom code (com.zerog.ia.api.pub), which
// no registry serves: a plain replacement with only the members the custom code calls.
package com.zerog.ia.api.pub;

import java.util.Map;

public class UninstallerProxy extends IAProxy {
    public UninstallerProxy(Map<String, Object> variables, Map<Class<?>, Object> services) {
        super(variables, services);
    }
}
