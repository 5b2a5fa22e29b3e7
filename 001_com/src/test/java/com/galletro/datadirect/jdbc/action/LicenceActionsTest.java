package com.galletro.datadirect.jdbc.action;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.jar.JarFile;

import org.testng.annotations.Test;

import host.Hosted;

public class LicenceActionsTest {

    @Test
    public void silentInstallAbortsOnARefusedKeyAndPassesEval() throws Exception {
        File tmp = Files.createTempDirectory("silent").toFile();
        // A control number as the key list cannot be decoded. The silent install aborts with -1
        // and writes the reason to <PRODUCT_NAME_UNDERSCORES>_SilentInstallFailed.txt in TEMP_DIR.
        Hosted h = new Hosted("INSTALL_TYPE=LICENSED", "KEYLIST=123456", "USERNAME=Ann", "COMPANYNAME=Acme", "SERIALNUMBER=12345",
                "USER_INSTALL_DIR=/opt/p", "TEMP_DIR=" + tmp, "PRODUCT_NAME_UNDERSCORES=Prod").run(false, new SilentLicenseInfo());
        assertEquals(h.host.abortCode, Integer.valueOf(-1));
        String log = Files.readString(new File(tmp, "Prod_SilentInstallFailed.txt").toPath());
        assertTrue(log.contains("Control # 123456 cannot be decoded"), log);

        // EVAL with no key list and an install directory passes and sets EVAL to 1.
        h = new Hosted("INSTALL_TYPE=EVAL", "USER_INSTALL_DIR=/opt/p", "TEMP_DIR=" + tmp).run(false, new SilentLicenseInfo());
        assertNull(h.host.abortCode);
        assertEquals(h.get("EVAL"), "1");
        h = new Hosted("INSTALL_TYPE=EVAL", "KEYLIST=1", "USER_INSTALL_DIR=", "TEMP_DIR=" + tmp).run(false, new SilentLicenseInfo());
        assertEquals(h.host.abortCode, Integer.valueOf(-1), "a key list with EVAL and no directory");
    }

    @Test
    public void writesTheEvalLicenceIntoTheDriverJars() throws Exception {
        File dir = Files.createTempDirectory("jdbc").toFile();
        File lib = new File(dir, "lib");
        lib.mkdirs();
        File jar = new File(lib, "db2.jar");
        // The jar is placed under lib in the install directory, where the step looks for driver
        // jars.
        Files.copy(unnamed.DriverDirs.make("db2.jar", "6", "0", null).toPath().resolve("db2.jar"), jar.toPath());
        Hosted h = new Hosted("USER_INSTALL_DIR=" + dir).run(false, new WriteLicenseAndBrandDrivers());
        assertEquals(h.get("WRITE_LICENSE_BRAND_SUCCESS"), "true");
        Properties props = new Properties();
        try (JarFile j = new JarFile(jar)) {
            // Without LICENSED the step writes the eval licence, seen as SerialNumber=eval in the
            // properties entry inside the jar.
            props.load(j.getInputStream(j.getEntry("com/ddtek/jdbc/db2base/connectjdbc.properties")));
        }
        assertEquals(props.getProperty("SerialNumber"), "eval");

        // A control number as the key is refused. The failure comes back through
        // WRITE_LICENSE_BRAND_SUCCESS and the error message variable.
        h = new Hosted("USER_INSTALL_DIR=" + dir, "LICENSED=1", "KEYLIST=123456", "SERIALNUMBER=12345").run(false, new WriteLicenseAndBrandDrivers());
        assertEquals(h.get("WRITE_LICENSE_BRAND_SUCCESS"), "false");
        assertTrue(h.get("WRITE_LICENSE_BRAND_ERRORMSG").contains("Invalid IPE Key format!"), h.get("WRITE_LICENSE_BRAND_ERRORMSG"));
    }

    @Test
    public void findsTheEvalDriversWhoseMergeModulesArePresent() throws Exception {
        File mm = Files.createTempDirectory("mm").toFile();
        // Module zips are named PROGRESS_DATADIRECT_JDBC_<NAME>_<version>_INSTALL.iam.zip. COMMON
        // and DOCUMENTATION are found as modules but are not listed among the selected drivers.
        for (String d : new String[] {"DB2", "MONGODB", "COMMON", "DOCUMENTATION"}) {
            new File(mm, "PROGRESS_DATADIRECT_JDBC_" + d + "_6.0.0_INSTALL.iam.zip").createNewFile();
        }
        Hosted h = new Hosted("INSTALL_TYPE=EVAL", "EVAL=1", "INSTALLER_LAUNCH_DIR=" + mm, "VERSION_DOT_FULL=6.0.0.0", "INSTALLER_TAG=64")
                .run(false, new FindMergeModules());
        assertEquals(h.get("SELECTED_DRIVERS"), "[JDBC DB2 6.0 Evaluation Version, JDBC MongoDB 6.0 Evaluation Version]");
        assertEquals(h.get("install.mongodb"), "1");
        assertEquals(h.get("mmname.common"), "PROGRESS_DATADIRECT_JDBC_COMMON_6.0.0_INSTALL.iam.zip");
        assertTrue(h.get("AVAILABLE_MM_LIST").contains("PROGRESS_DATADIRECT_JDBC_DB2_6.0.0_INSTALL.iam.zip"));

        // An empty launch directory yields the no-drivers message in MM_LIST_NOT_FOUND.
        h = new Hosted("INSTALL_TYPE=EVAL", "EVAL=1", "INSTALLER_LAUNCH_DIR=" + Files.createTempDirectory("empty"), "VERSION_DOT_FULL=6.0.0.0", "INSTALLER_TAG=64")
                .run(false, new FindMergeModules());
        assertTrue(h.get("MM_LIST_NOT_FOUND").startsWith("There are no drivers to Evaluate."), h.get("MM_LIST_NOT_FOUND"));

        File exact = Files.createTempDirectory("mm").toFile();
        for (String d : new String[] {"DB2", "COMMON", "DOCUMENTATION"}) {
            new File(exact, "PROGRESS_DATADIRECT_JDBC_" + d + "_6.0.1.0_INSTALL.iam.zip").createNewFile();
        }
        h = new Hosted("INSTALL_TYPE=EVAL", "EVAL=1", "INSTALLER_LAUNCH_DIR=" + exact, "VERSION_DOT_FULL=6.0.1.0", "INSTALLER_TAG=64")
                .run(false, new FindMergeModules());
        assertNull(h.get("MM_LIST_NOT_FOUND"), "modules of exactly the current revision are found");
        assertEquals(h.get("mmname.common"), "PROGRESS_DATADIRECT_JDBC_COMMON_6.0.1.0_INSTALL.iam.zip");
    }
}
