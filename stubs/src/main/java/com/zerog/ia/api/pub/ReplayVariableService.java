// Stand-in for the installer framework that loads the custom code (com.zerog.ia.api.pub), which
// no registry serves: a plain replacement with only the members the custom code calls.
package com.zerog.ia.api.pub;

import java.util.LinkedHashMap;
import java.util.Map;

/** Records the variables that a response file is to hold, with their titles. */
public class ReplayVariableService {
    private final Map<String, String> registered = new LinkedHashMap<>();

    public void register(String variable, String title) {
        registered.put(variable, title);
    }

    public Map<String, String> getRegistered() {
        return registered;
    }
}
