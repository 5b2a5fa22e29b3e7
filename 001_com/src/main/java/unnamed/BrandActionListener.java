/*
 * Forwards the Brand button's action event to the frame's brand method, which runs the branding
 * checks.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adapter that connects a button to BrandingFrame.brand so the frame needs no anonymous listener
 * of its own.
 */
public class BrandActionListener implements ActionListener {
    public BrandingFrame adaptee;

    public BrandActionListener(BrandingFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
       adaptee.brand(e);
    }
}
