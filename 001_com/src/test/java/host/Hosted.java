package host;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Runs custom-code classes through the stand-in host as its runner does, for the tests. */
public final class Hosted {
    public final CustomCodeHost host = new CustomCodeHost();
    public String out = "";

    public Hosted(String... variables) {
        for (String v : variables) {
            host.variables.put(v.substring(0, v.indexOf('=')), v.substring(v.indexOf('=') + 1));
        }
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
            System.setOut(saved);
        }
        out += buf.toString();
        return this;
    }

    public String get(String name) {
        Object value = host.variables.get(name);
        return value == null ? null : value.toString();
    }
}
