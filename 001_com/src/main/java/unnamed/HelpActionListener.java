package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes Help button clicks to BrandingFrame.onHelp.
 */
public class HelpActionListener implements ActionListener {
    public BrandingFrame adaptee;

    public HelpActionListener(BrandingFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
       adaptee.onHelp(e);
    }
}
