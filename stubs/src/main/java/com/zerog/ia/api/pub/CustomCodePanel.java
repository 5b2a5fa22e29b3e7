// Stand-in for the installer framework that loads the custom code (com.zerog.ia.api.pub), which
// no registry serves: a plain replacement with only the members the custom code calls.
package com.zerog.ia.api.pub;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/** A panel is a Swing container that the host shows with a way to go on; what it adds fills it. */
public abstract class CustomCodePanel extends JPanel {
    public CustomCodePanel() {
        super(new BorderLayout());
    }

    /** Builds the panel; false means the host skips it. */
    public abstract boolean setupUI(CustomCodePanelProxy proxy);

    /** The panel's own check before the host leaves it. */
    public boolean okToContinue() {
        return true;
    }

    public boolean okToGoPrevious() {
        return true;
    }

    public String getTitle() {
        return "";
    }
}
