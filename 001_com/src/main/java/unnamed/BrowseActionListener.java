/*
 * Forwards the Browse button's action event to the frame's browse method, which opens the
 * directory chooser.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adapter that connects the "..." button to BrandingFrame.browse for picking the driver directory.
 */
public class BrowseActionListener implements ActionListener {
    public BrandingFrame adaptee;

    public BrowseActionListener(BrandingFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
       adaptee.browse(e);
    }
}
