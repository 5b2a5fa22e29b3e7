// Stand-in for the installer framework that loads the custom code (com.zerog.ia.api.pub), which
// no registry serves: a plain replacement with only the members the custom code calls.
package com.zerog.ia.api.pub;

public abstract class CustomCodeConsoleAction {
    protected CustomCodeConsoleProxy cccp;

    /** Called by the host before the step runs. */
    public void setProxy(CustomCodeConsoleProxy proxy) {
        cccp = proxy;
    }

    /** False means the host skips the step. */
    public boolean setup() {
        return true;
    }

    public abstract void executeConsoleAction() throws PreviousRequestException;

    public String getTitle() {
        return "";
    }
}
