package com.galletro.installer.ia.action.dduninstallregistry;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.testng.annotations.Test;

import com.galletro.datadirect.jdbc.action.DriversInstalled;
import com.galletro.installer.ia.action.ddinstallregistryxml.DDInstallRegistryXMLAction;

import host.Hosted;

/** Install then uninstall through the registry actions, on an install directory made here. */
public class RegistryActionsTest {

    /**
     * Set by install() and read by installed(), which therefore reports on the directory of the
     * most recent install().
     */
    private static File dir;
    /** Another data source's lines and an empty section, which no uninstall touches. */
    private static final String OTHERS = "[Other]\nURL=http://db.example.com:8080/x\nPath=C:\\data\\t1\n\n[ODBC]\n";

    private static File install() throws Exception {
        dir = Files.createTempDirectory("reg").toFile();
        // These are the files the driver descriptions below name. install/x makes the install
        // directory exist before any registry is written.
        for (String f : new String[] {"lib/db2.jar", "lib/mysql.jar", "db2dir/x.txt", "install/x"}) {
            new File(dir, f).getParentFile().mkdirs();
            new File(dir, f).createNewFile();
        }
        // Both drivers are data sources, and DB2 also has its own section, which its uninstall
        // removes whole.
        Files.writeString(new File(dir, "odbc.ini").toPath(), "[ODBC Data Sources]\nDB2=DB2 driver\nMySQL=MySQL driver\n[DB2]\nDriver=db2.so\n" + OTHERS);
        // db2.xml lists its jar, its directory and two ini entries. With DSN=DB2 set in install(),
        // the expected file after uninstall loses the DB2= line that $DSN$ stands for.
        Files.writeString(new File(dir, "install/db2.xml").toPath(), "<driver><file>lib/db2.jar</file><directory>db2dir</directory>"
                + "<ini location=\"odbc.ini\" section=\"ODBC Data Sources\" value=\"$DSN$\"/><ini location=\"odbc.ini\" section=\"DB2\" value=\"Driver\"/></driver>");
        Files.writeString(new File(dir, "install/mysql.xml").toPath(), "<driver><file>lib/mysql.jar</file>"
                + "<ini location=\"odbc.ini\" section=\"ODBC Data Sources\" value=\"MySQL\"/></driver>");
        for (String[] d : new String[][] {{"db2", "DB2 Wire Protocol"}, {"mysql", "MySQL Wire Protocol"}}) {
            // Run with uninstall false, the uninstall action records each driver in
            // uninstall/.psc_dd_uninst_reg.xml, which the uninstall runs later read.
            Hosted h = new Hosted("USER_INSTALL_DIR=" + dir, "PRODUCT_NAME=Prod", "DDIR_XML_ACTION=createUpdate", "DDIR_DRIVER_INSTALL_TYPE=LICENSED",
                    "DDIR_DRIVER_COMPONENT_VERSION=6.0", "DDIR_DRIVER_NAME=" + d[1], "DDIR_DRIVER_SHORT_NAME=" + d[0], "DDUR_DRIVER_SHORT_NAME=" + d[0], "DSN=DB2")
                    .run(false, new DDInstallRegistryXMLAction(), new DDUninstallRegistryAction());
            // Install success is "0", and the exit message becomes the failure text.
            assertEquals(h.get("DDIR_EXITCODE"), "0", h.get("DDIR_EXITMSG"));
        }
        return dir;
    }

    private static List<String> installed() {
        return new DriversInstalled().getFeaturesInstalled("Prod", dir.getPath());
    }

    @Test
    public void installRecordsEachDriverAndUninstallRemovesOne() throws Exception {
        install();
        assertEquals(installed(), List.of(",DB2 Wire Protocol,6.0, (LICENSED Installed)", ",MySQL Wire Protocol,6.0, (LICENSED Installed)"));

        Hosted h = new Hosted("USER_INSTALL_DIR=" + dir, "PRODUCT_NAME=Prod", "DDUR_UNINSTALL_DRIVER_SHORT_NAME=db2")
                .run(true, new DDUninstallRegistryAction());
        // An uninstall that worked reports "1", not the "0" an install gives.
        assertEquals(h.get("DDUR_UNINSTALL_EXITCODE"), "1", h.get("DDUR_UNINSTALL_EXITMSG"));
        assertEquals(installed(), List.of(",MySQL Wire Protocol,6.0, (LICENSED Installed)"));
        assertFalse(new File(dir, "lib/db2.jar").exists());
        assertFalse(new File(dir, "db2dir").exists());
        assertTrue(new File(dir, "lib/mysql.jar").exists());
        // DB2's data-source line and its [DB2] section go. The rewritten file puts a blank line
        // before the next section, and the empty [ODBC] section stays.
        assertEquals(Files.readString(new File(dir, "odbc.ini").toPath()).trim(), "[ODBC Data Sources]\nMySQL=MySQL driver\n\n" + OTHERS.trim());
        String uninstallRegistry = Files.readString(new File(dir, "uninstall/.psc_dd_uninst_reg.xml").toPath());
        assertFalse(uninstallRegistry.contains("db2"));
        assertTrue(uninstallRegistry.contains("short_name=\"mysql\""));
    }

    @Test
    public void uninstallOfAllRemovesTheLastFeatures() throws Exception {
        install();
        Hosted h = new Hosted("USER_INSTALL_DIR=" + dir, "PRODUCT_NAME=Prod", "DDUR_UNINSTALL_DRIVER_SHORT_NAME=ALL")
                .run(true, new DDUninstallRegistryAction());
        assertEquals(h.get("DDUR_UNINSTALL_EXITCODE"), "1");
        assertEquals(installed(), List.of());
        // Directories left empty by the removal are deleted as well.
        assertFalse(new File(dir, "lib").exists(), "emptied directories go too");
        assertEquals(Files.readString(new File(dir, "odbc.ini").toPath()).trim(), "[ODBC Data Sources]\n\n" + OTHERS.trim());
    }

    @Test
    public void aBrokenInstallOrUninstallRegistryIsKeptAndTheUninstallFails() throws Exception {
        install();
        File registry = new File(dir, "install/.psc_dd_inst_reg.xml");
        Files.writeString(registry.toPath(), "<progress_datadirect_install_registry");
        // Both the ALL path and the single-driver path must fail on an unparsable registry and
        // leave its bytes unchanged.
        for (String driver : new String[] {"ALL", "db2"}) {
            Hosted h = new Hosted("USER_INSTALL_DIR=" + dir, "PRODUCT_NAME=Prod", "DDUR_UNINSTALL_DRIVER_SHORT_NAME=" + driver)
                    .run(true, new DDUninstallRegistryAction());
            assertEquals(h.get("DDUR_UNINSTALL_EXITCODE"), "-1", driver);
            assertTrue(h.get("DDUR_UNINSTALL_EXITMSG").startsWith("Could not remove features from " + registry), h.get("DDUR_UNINSTALL_EXITMSG"));
            assertEquals(Files.readString(registry.toPath()), "<progress_datadirect_install_registry");
        }

        // This is a fresh install directory, so the broken install registry above is not carried
        // over.
        install();
        File uninstallRegistry = new File(dir, "uninstall/.psc_dd_uninst_reg.xml");
        Files.writeString(uninstallRegistry.toPath(), "<progress_datadirect_uninstall_registry");
        Hosted h = new Hosted("USER_INSTALL_DIR=" + dir, "PRODUCT_NAME=Prod", "DDUR_UNINSTALL_DRIVER_SHORT_NAME=db2")
                .run(true, new DDUninstallRegistryAction());
        assertEquals(h.get("DDUR_UNINSTALL_EXITCODE"), "-1");
        assertTrue(h.get("DDUR_UNINSTALL_EXITMSG").startsWith("Could not read " + uninstallRegistry), h.get("DDUR_UNINSTALL_EXITMSG"));
        assertEquals(Files.readString(uninstallRegistry.toPath()), "<progress_datadirect_uninstall_registry");
        // A failed read removes nothing: both drivers and their files remain.
        assertEquals(installed().size(), 2);
        assertTrue(new File(dir, "lib/db2.jar").exists());
    }

    @Test
    public void refusesMissingOrUnreadableRegistriesAndBadSettings() throws Exception {
        // A new directory with no uninstall registry at all.
        File empty = Files.createTempDirectory("reg").toFile();
        Hosted h = new Hosted("USER_INSTALL_DIR=" + empty, "PRODUCT_NAME=Prod", "DDUR_UNINSTALL_DRIVER_SHORT_NAME=db2")
                .run(true, new DDUninstallRegistryAction());
        assertEquals(h.get("DDUR_UNINSTALL_EXITCODE"), "-1");
        assertTrue(h.get("DDUR_UNINSTALL_EXITMSG").startsWith("No Uninstall Registry XML File found"));

        new File(empty, "uninstall").mkdirs();
        // A readable but empty uninstall registry gets past the first check and fails on the
        // missing install registry.
        Files.writeString(new File(empty, "uninstall/.psc_dd_uninst_reg.xml").toPath(), "<progress_datadirect_uninstall_registry/>");
        h = new Hosted("USER_INSTALL_DIR=" + empty, "PRODUCT_NAME=Prod", "DDUR_UNINSTALL_DRIVER_SHORT_NAME=db2")
                .run(true, new DDUninstallRegistryAction());
        assertTrue(h.get("DDUR_UNINSTALL_EXITMSG").startsWith("No Install registry"), h.get("DDUR_UNINSTALL_EXITMSG"));

        install();
        // An empty short name counts as missing, and nothing is removed.
        h = new Hosted("USER_INSTALL_DIR=" + dir, "PRODUCT_NAME=Prod", "DDUR_UNINSTALL_DRIVER_SHORT_NAME=").run(true, new DDUninstallRegistryAction());
        assertEquals(h.get("DDUR_UNINSTALL_EXITCODE"), "-1");
        assertTrue(h.get("DDUR_UNINSTALL_EXITMSG").startsWith("One of the following values is missing"));
        assertEquals(installed().size(), 2);
        assertTrue(new File(dir, "lib/db2.jar").exists());

        // update needs an existing install registry, which this directory lacks.
        h = new Hosted("USER_INSTALL_DIR=" + empty, "DDIR_XML_ACTION=update").run(false, new DDInstallRegistryXMLAction());
        assertEquals(h.get("DDIR_EXITCODE"), "-1");
        // Any bitness other than 32 or 64 is refused with this exact message.
        h = new Hosted("USER_INSTALL_DIR=" + empty, "DDIR_XML_ACTION=createOnly", "DDIR_PRODUCT_BIT=16").run(false, new DDInstallRegistryXMLAction());
        assertEquals(h.get("DDIR_EXITMSG"), "Bitness can take values of either 32 or 64");
    }
}
