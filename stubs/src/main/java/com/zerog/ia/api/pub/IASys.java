// Stand-in for the installer framework that loads the custom code (com.zerog.ia.api.pub), which
// no registry serves: a plain replacement with only the members the custom code calls.
package com.zerog.ia.api.pub;

public class IASys {
    private static boolean previousEnabled = true;

    /** While disabled, "back" at a console prompt is taken as a plain answer. */
    public static void setPreviousEnabled(boolean enabled) {
        previousEnabled = enabled;
    }

    public static boolean isPreviousEnabled() {
        return previousEnabled;
    }
}
