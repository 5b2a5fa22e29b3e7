// Stand-in for the installer host's part (not rebuilt): loads custom-code classes by name and
// runs them as the installer would, with variables given as NAME=VALUE, then prints the variables.
package host;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.CustomCodeConsoleProxy;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.CustomCodeRule;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.PreviousRequestException;
import com.zerog.ia.api.pub.ReplayVariableService;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Usage: CustomCodeHost [uninstall] CLASS... [NAME=VALUE...]. The classes run in order on the
 * same variables: an action's install (or uninstall), a rule evaluated, a console step on this
 * terminal, a panel in a window whose Next button leaves it once the panel's okToContinue agrees.
 */
public class CustomCodeHost {
    public final Map<String, Object> variables = new TreeMap<>();
    public final Map<Class<?>, Object> services = new HashMap<>();
    public JFrame frame;
    /** The exit code an action aborted the installation with; later classes do not run. */
    public Integer abortCode;

    public CustomCodeHost() {
        services.put(ConsoleUtils.class, new ConsoleUtils(new BufferedReader(new InputStreamReader(System.in)), System.out));
        services.put(ReplayVariableService.class, new ReplayVariableService());
    }

    public static void main(String[] args) throws Exception {
        CustomCodeHost host = new CustomCodeHost();
        boolean uninstall = false;
        List<String> classes = new ArrayList<>();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (eq > 0) {
                host.variables.put(arg.substring(0, eq), arg.substring(eq + 1));
            } else if (arg.equals("uninstall")) {
                uninstall = true;
            } else {
                classes.add(arg);
            }
        }
        for (int i = 0; i < classes.size() && host.abortCode == null; i++) {
            host.run(Class.forName(classes.get(i)).getDeclaredConstructor().newInstance(), uninstall);
        }
        System.out.println("Variables:");
        host.variables.forEach((name, value) -> System.out.println("  " + name + "=" + value));
        ((ReplayVariableService) host.services.get(ReplayVariableService.class)).getRegistered()
                .forEach((name, title) -> System.out.println("Response file variable: " + name + " (" + title + ")"));
        System.exit(host.abortCode == null ? 0 : host.abortCode);
    }

    public void run(Object custom, boolean uninstall) throws Exception {
        String name = custom.getClass().getName();
        if (custom instanceof CustomCodeAction) {
            CustomCodeAction action = (CustomCodeAction) custom;
            if (uninstall) {
                action.uninstall(new UninstallerProxy(variables, services));
                System.out.println(name + " uninstall: " + action.getUninstallStatusMessage());
            } else {
                InstallerProxy ip = new InstallerProxy(variables, services);
                action.install(ip);
                abortCode = ip.abortCode;
                System.out.println(name + " install: " + action.getInstallStatusMessage());
            }
        } else if (custom instanceof CustomCodeRule) {
            System.out.println(name + " rule: " + ((CustomCodeRule) custom).evaluateRule());
        } else if (custom instanceof CustomCodeConsoleAction) {
            CustomCodeConsoleAction step = (CustomCodeConsoleAction) custom;
            step.setProxy(new CustomCodeConsoleProxy(variables, services));
            try {
                if (step.setup()) {
                    step.executeConsoleAction();
                }
            } catch (PreviousRequestException e) {
                System.out.println(name + ": previous step requested");
            }
        } else if (custom instanceof CustomCodePanel) {
            showPanel((CustomCodePanel) custom);
        } else {
            throw new IllegalArgumentException(name + " is no custom-code class");
        }
    }

    /** Shows the panel and returns once Next has left it (at once if setupUI skips it). */
    public void showPanel(CustomCodePanel panel) throws Exception {
        CountDownLatch left = new CountDownLatch(1);
        SwingUtilities.invokeAndWait(() -> {
            if (frame == null) {
                frame = new JFrame();
                frame.setSize(640, 480);
                services.put(GUIAccess.class, new GUIAccess(frame));
            }
            frame.getContentPane().removeAll();
            frame.setVisible(true);
            if (!panel.setupUI(new CustomCodePanelProxy(variables, services))) {
                frame.setVisible(false);
                left.countDown();
                return;
            }
            JButton next = new JButton("Next");
            next.addActionListener(e -> {
                if (panel.okToContinue()) {
                    frame.setVisible(false);
                    left.countDown();
                }
            });
            frame.setTitle(panel.getTitle());
            frame.getContentPane().add(panel, BorderLayout.CENTER);
            frame.getContentPane().add(next, BorderLayout.SOUTH);
            frame.validate();
        });
        left.await();
    }
}
