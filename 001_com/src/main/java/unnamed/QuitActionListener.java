package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes Quit button clicks to BrandingFrame.quit.
 */
public class QuitActionListener implements ActionListener {
    public BrandingFrame adaptee;

    public QuitActionListener(BrandingFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
       adaptee.quit(e);
    }
}
