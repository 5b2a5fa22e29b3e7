package unnamed;

import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.testng.annotations.Test;

/** Opens the branding window; runs under the Xvfb display that .ci/run starts. */
public class BrandingFrameTest {

    @Test
    public void brandsFromTheWindowAndShowsHelp() throws Exception {
        File dir = DriverDirs.make("db2.jar", "6", "0", null);
        BrandingFrame[] frame = new BrandingFrame[1];
        // Swing components are built and changed on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new BrandingFrame();
            frame[0].setVisible(true);
            frame[0].filePrefixField.setText("XYZ");
            frame[0].packagePrefixField.setText("com.acme");
            frame[0].subprotocolField.setText("acme");
            frame[0].messagePrefixField.setText("Acme");
            frame[0].passwordField.setText("secret");
        });
        // "XYZ" was refused, so the file prefix is empty and branding stays off.
        assertFalse(frame[0].brandButton.isEnabled());
        assertTrue(frame[0].filePrefixField.getText().isEmpty(), "an insert past 2 characters is refused whole");
        SwingUtilities.invokeAndWait(() -> frame[0].filePrefixField.setText("XY"));
        assertFalse(frame[0].brandButton.isEnabled());
        // The button enables only once every field, the driver directory included, is filled.
        SwingUtilities.invokeAndWait(() -> frame[0].driverField.setText(dir.getPath()));
        assertTrue(frame[0].brandButton.isEnabled());

        SwingUtilities.invokeAndWait(() -> frame[0].brandButton.doClick());
        File branded = new File(dir, "XYdb2.jar");
        // Polls up to 100 × 100 ms = 10 s, closing each dialog it sees, until the finish message
        // shows.
        for (int i = 0; i < 100 && !closeDialogs().contains("Branding finished."); i++) {
            Thread.sleep(100);
        }
        // The rewritten class must name the new package.
        assertTrue(DriverDirs.classText(branded, "com/acme/jdbc/db2/DB2Driver.class").contains("com.acme.jdbc.db2"));

        SwingUtilities.invokeAndWait(() -> frame[0].helpButton.doClick());
        HelpFrame help = null;
        for (Window w : Window.getWindows()) {
            if (w instanceof HelpFrame && w.isVisible()) {
                help = (HelpFrame) w;
            }
        }
        assertTrue(help != null);
        JEditorPane pane = help.helpPane;
        assertTrue(pane.getDocument().getText(0, pane.getDocument().getLength()).contains("Vendor File Prefix"));
    }

    /** Closes the message dialogs the run shows and returns their messages. */
    private static String closeDialogs() {
        String messages = "";
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isVisible()) {
                // A JOptionPane dialog holds the pane as the first child of its content pane, so
                // any other dialog would fail this cast.
                messages += ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
                w.dispose();
            }
        }
        return messages;
    }
}
