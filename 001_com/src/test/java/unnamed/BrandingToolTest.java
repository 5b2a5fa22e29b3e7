package unnamed;

import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.testng.annotations.Test;

public class BrandingToolTest {

    private static String run(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            BrandingTool.main(args);
        } finally {
            System.setOut(out);
        }
        return buf.toString();
    }

    @Test
    public void brandsTheEvalJarsOfADirectory() throws Exception {
        File dir = DriverDirs.make("db2.jar", "6", "0", null);
        String out = run("-fp", "XY", "-pp", "com.acme", "-sp", "acme", "-mp", "Acme", "-p", "secret", "-d", dir.getPath());
        assertTrue(out.contains("db2.jar branded."), out);
        String cls = DriverDirs.classText(new File(dir, "XYdb2.jar"), "com/acme/jdbc/db2/DB2Driver.class");
        assertTrue(cls.contains("com.acme.jdbc.db2"));
        assertFalse(cls.contains("com.ddtek"));
    }

    @Test
    public void reportsEveryMissingSettingWithTheUsageLine() {
        String out = run("-fp", "XY", "-sp");
        assertTrue(out.contains("Error: Missing argument value for -sp."), out);
        for (String missing : new String[] {"Message Prefix", "Package Prefix", "Subprotocol Prefix", "Password", "Driver Directory"}) {
            assertTrue(out.contains("Error: " + missing + " not specified."), missing);
        }
        assertFalse(out.contains("File Prefix not specified"));
        assertTrue(out.contains("Usage: java -jar BrandingTool.jar"));
    }

    @Test
    public void rejectsUnknownOptionsWrongKeysMissingDirectoriesAndLongPrefixes() {
        assertTrue(run("-zz").contains("Error: Invalid argument specified, -zz."));
        String out = run("-fp", "XY", "-pp", "p", "-sp", "s", "-mp", "m", "-lk", "123", "-d", "/no/such/dir");
        assertTrue(out.contains("Error: License Key is incorrect."), out);
        assertTrue(out.contains("Error: Driver Directory /no/such/dir does not exist."), out);
        out = run("-fp", "XYZ", "-pp", "p", "-sp", "s", "-mp", "m", "-p", "pw", "-d", ".");
        assertTrue(out.contains("Error: File prefix cannot exceed 2 characters."), out);
        assertTrue(out.contains("Usage:"));
    }

    @Test
    public void brandsOnlyAnEvalInstallOfTheCurrentVersion() throws Exception {
        File licensed = DriverDirs.make("db2.jar", "6", "0", "com/ddtek/jdbc/db2/DB2License.class");
        new DriverInspector(licensed.getPath());
        assertTrue(DriverInspector.getIsLicensed());
        String out = run("-fp", "XY", "-pp", "com.acme", "-sp", "acme", "-mp", "Acme", "-p", "secret", "-d", licensed.getPath());
        assertTrue(out.contains("contains a licensed product"), out);
        assertFalse(new File(licensed, "XYdb2.jar").exists());

        File old = DriverDirs.make("db2.jar", "5", "1", "com/ddtek/jdbc/db2/BaseLicense.class");
        out = run("-fp", "XY", "-pp", "com.acme", "-sp", "acme", "-mp", "Acme", "-p", "secret", "-d", old.getPath());
        assertFalse(DriverInspector.getIsLicensed());
        assertFalse(DriverInspector.getIsDriverVersion());
        assertTrue(out.contains("contains previous version of the product"), out);
        assertNull(DriverDirs.classText(new File(old, "db2.jar"), "com/acme/jdbc/db2/DB2Driver.class"));
    }
}
