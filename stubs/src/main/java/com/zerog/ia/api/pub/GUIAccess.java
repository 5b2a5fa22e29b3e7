// Stand-in for the installer framework that loads the custom code (com.zerog.ia.api.pub), which
// no registry serves: a plain replacement with only the members the custom code calls.
package com.zerog.ia.api.pub;

import java.awt.Frame;

/** The host's window that panels are shown in. */
public class GUIAccess {
    private final Frame frame;

    public GUIAccess(Frame frame) {
        this.frame = frame;
    }

    public Frame getFrame() {
        return frame;
    }
}
