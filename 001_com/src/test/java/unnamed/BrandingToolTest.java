package unnamed;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.testng.annotations.Test;

public class BrandingToolTest {

    /**
     * main must return rather than exit, and its printed output is the result.
     */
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
        // File, package, subprotocol and message prefixes, then password and driver directory.
        String out = run("-fp", "XY", "-pp", "com.acme", "-sp", "acme", "-mp", "Acme", "-p", "secret", "-d", dir.getPath());
        assertTrue(out.contains("db2.jar branded."), out);
        // The branded jar takes the file prefix, and its classes move from com/ddtek to the
        // package prefix.
        String cls = DriverDirs.classText(new File(dir, "XYdb2.jar"), "com/acme/jdbc/db2/DB2Driver.class");
        assertTrue(cls.contains("com.acme.jdbc.db2"));
        assertFalse(cls.contains("com.ddtek"));
    }

    @Test
    public void brandsRarsAndConfigCopiesBesideTheDriverDirectoryIntoANestedPackage() throws Exception {
        File root = Files.createTempDirectory("install").toFile();
        File dir = new File(root, "lib");
        // Moving the drivers to root/lib puts testforjdbc beside the driver directory, where the
        // branded Config.txt copy is written.
        Files.move(DriverDirs.make("db2.jar", "6", "0", "com/ddtek/jdbc/db2/License.properties").toPath(), dir.toPath());
        try (ZipOutputStream rar = new ZipOutputStream(new FileOutputStream(new File(dir, "db2.rar")))) {
            rar.putNextEntry(new ZipEntry("readme.txt"));
        }
        File meta = new File(dir, "JCA/META-INF");
        meta.mkdirs();
        // The descriptor becomes META-INF/ra.xml in the branded rar, with the vendor name set to
        // the subprotocol.
        Files.writeString(new File(meta, "db2.xml").toPath(), "<vendor-name>Progress DataDirect</vendor-name>\n");
        Files.writeString(new File(meta, "MANIFEST.MF").toPath(), "Manifest-Version: 1.0\n");
        File config = new File(root, "testforjdbc");
        config.mkdirs();
        Files.writeString(new File(config, "Config.txt").toPath(), "jar=/lib/db2.jar\n");
        // This is longer than the new copy, so a leftover tail would fail the exact match below.
        Files.writeString(new File(config, "XYConfig.txt").toPath(), "an older and much longer branded copy\n");

        // The new package contains com.ddtek, so renaming must not apply again to what it already
        // wrote.
        String out = run("-fp", "XY", "-pp", "org.com.ddtek", "-sp", "acme", "-mp", "Acme", "-p", "secret", "-d", dir.getPath());
        assertTrue(out.contains("Branding finished."), out);
        // The jar path takes the prefix and the password line follows, with no final line
        // separator.
        assertEquals(Files.readString(new File(config, "XYConfig.txt").toPath()),
                "jar=/lib/XYdb2.jar" + System.lineSeparator() + "OEM_PASSWORD: secret");
        try (ZipFile rar = new ZipFile(new File(dir, "XYdb2.rar"))) {
            assertEquals(new String(rar.getInputStream(rar.getEntry("META-INF/ra.xml")).readAllBytes()).trim(),
                    "<vendor-name>acme</vendor-name>");
            assertTrue(rar.getEntry("XYdb2.jar") != null);
        }
        // Loading and calling the class proves the rewritten class file still loads. It also shows
        // that the string constant, non-ASCII characters included, carries the new package.
        try (URLClassLoader loader = new URLClassLoader(new java.net.URL[] {new File(dir, "XYdb2.jar").toURI().toURL()})) {
            Object driver = loader.loadClass("org.com.ddtek.jdbc.db2.DB2Driver").getDeclaredConstructor().newInstance();
            assertEquals(driver.getClass().getMethod("pkg").invoke(driver), "Gr\u00fc\u00dfe org.com.ddtek.jdbc.db2");
        }
    }

    @Test
    public void reportsEveryMissingSettingWithTheUsageLine() {
        // -sp has no value. Every setting still unset is listed, but File Prefix, which was given,
        // is not.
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
        // A wrong licence key in place of a password and a missing directory are both reported
        // from one run.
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
        // DriverInspector keeps its findings in static state, read through the static getters.
        new DriverInspector(licensed.getPath());
        assertTrue(DriverInspector.getIsLicensed());
        String out = run("-fp", "XY", "-pp", "com.acme", "-sp", "acme", "-mp", "Acme", "-p", "secret", "-d", licensed.getPath());
        assertTrue(out.contains("contains a licensed product"), out);
        assertFalse(new File(licensed, "XYdb2.jar").exists());

        File old = DriverDirs.make("db2.jar", "5", "1", "com/ddtek/jdbc/db2/BaseLicense.class");
        out = run("-fp", "XY", "-pp", "com.acme", "-sp", "acme", "-mp", "Acme", "-p", "secret", "-d", old.getPath());
        // Those getters now describe the directory of the last run.
        assertFalse(DriverInspector.getIsLicensed());
        assertFalse(DriverInspector.getIsDriverVersion());
        assertTrue(out.contains("contains previous version of the product"), out);
        // The old jar is left as it was, with no class moved to the new package.
        assertNull(DriverDirs.classText(new File(old, "db2.jar"), "com/acme/jdbc/db2/DB2Driver.class"));
    }
}
