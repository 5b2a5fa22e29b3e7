package host;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodePanel;

/** Runs custom-code classes through the stand-in host as its runner does, for the tests. */
public final class Hosted {
    public final CustomCodeHost host = new CustomCodeHost();
    /**
     * Grows with every run() and is never cleared.
     */
    public String out = "";

    public Hosted(String... variables) {
        for (String v : variables) {
            // Splits at the first '=', so values may contain '=' and may be empty. An argument
            // without '=' makes substring(0, -1) throw.
            host.variables.put(v.substring(0, v.indexOf('=')), v.substring(v.indexOf('=') + 1));
        }
    }

    private final ByteArrayOutputStream console = new ByteArrayOutputStream();

    /** Lines the console steps read; what they write is kept with the rest of the output. */
    public Hosted input(String... lines) {
        // Each line is given a newline. What the steps write stays in console until run() collects
        // it.
        host.services.put(ConsoleUtils.class, new ConsoleUtils(
                new BufferedReader(new StringReader(String.join("\n", lines) + "\n")), new PrintStream(console, true)));
        return this;
    }

    /** Runs each class in turn (uninstall when asked) and keeps what they print. */
    public Hosted run(boolean uninstall, Object... custom) throws Exception {
        PrintStream saved = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            for (Object c : custom) {
                host.run(c, uninstall);
            }
        } finally {
            // Restored in finally, so a class that throws does not leave System.out captured.
            System.setOut(saved);
        }
        // Printed output comes before console output. The reset keeps the next run from repeating
        // it.
        out += buf.toString() + console.toString();
        console.reset();
        return this;
    }

    private Thread panelThread;

    /** Shows the panel through the host, as the runner does, and returns once it is up. */
    public Hosted show(CustomCodePanel panel) throws Exception {
        // left() waits for this thread to end, so showPanel runs here and the caller can drive the
        // panel meanwhile.
        panelThread = new Thread(() -> {
            try {
                host.showPanel(panel);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        panelThread.start();
        // Waits up to 100 × 50 ms = 5 s for the frame to show with the panel in it.
        for (int i = 0; i < 100 && (host.frame == null || !host.frame.isVisible() || panel.getParent() == null); i++) {
            Thread.sleep(50);
        }
        // Lets events already queued on the event thread finish.
        SwingUtilities.invokeAndWait(() -> { });
        return this;
    }

    /** The text fields of the shown panel, in the order they were added. */
    public List<JTextComponent> fields() {
        List<JTextComponent> found = new ArrayList<>();
        collect(host.frame.getContentPane(), JTextComponent.class, found);
        return found;
    }

    /** Clicks the first button with this text, then closes and returns the messages it showed. */
    public String click(String text) throws Exception {
        List<AbstractButton> buttons = new ArrayList<>();
        collect(host.frame.getContentPane(), AbstractButton.class, buttons);
        AbstractButton button = buttons.stream().filter(b -> text.equals(b.getText())).findFirst().get();
        // This uses invokeLater because a click that opens a modal dialog would block
        // invokeAndWait until the dialog closed, and only the loop below closes it.
        SwingUtilities.invokeLater(button::doClick);
        String messages = "";
        // Always polls the full 20 × 50 ms = 1 s. Each visible dialog is closed and its first
        // option pane's message kept.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isVisible()) {
                    List<JOptionPane> panes = new ArrayList<>();
                    collect(w, JOptionPane.class, panes);
                    messages += panes.get(0).getMessage() + "\n";
                    SwingUtilities.invokeAndWait(w::dispose);
                }
            }
        }
        SwingUtilities.invokeAndWait(() -> { });
        return messages;
    }

    /** True once Next has left the panel. */
    public boolean left() throws Exception {
        // Waits at most 2 s.
        panelThread.join(2000);
        return !panelThread.isAlive();
    }

    /**
     * Depth-first in child order, so results keep the order the components were added.
     */
    private static <T> void collect(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                collect((Container) child, type, found);
            }
        }
    }

    public String get(String name) {
        Object value = host.variables.get(name);
        // null when the variable was never set.
        return value == null ? null : value.toString();
    }
}
