package com.galletro.datadirect.common;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedList;

import org.testng.annotations.Test;

public class CommonValidationsTest {

    /**
     * One instance serves every check, so ErrorString and the key error message hold whatever the
     * last call left.
     */
    private final CommonValidations val = new CommonValidations();

    @Test
    public void brandingFieldsKeepToTheirLimits() {
        // These validators return true when they find a problem, and leave the reason in
        // ErrorString.
        assertFalse(val.validateFilePrefix("XY"));
        assertTrue(val.validateFilePrefix("X"));
        assertTrue(val.validateFilePrefix("X:"));
        assertTrue(val.ErrorString.contains("cannot contain special characters"));
        assertTrue(val.validateFilePrefix(null));
        // Limits at their edges: a package prefix passes at 64 and fails at 65, a password at 255
        // and 256. 33 characters fail for both subprotocol and message prefixes.
        assertFalse(val.validatePackagePrefix("p".repeat(64)));
        assertTrue(val.validatePackagePrefix("p".repeat(65)));
        assertTrue(val.validateSubprotocolPrefix("s".repeat(33)));
        assertTrue(val.validateMessagePrefix("m".repeat(33)));
        assertEquals(val.ErrorString, "Error: Message prefix cannot exceed 32 characters \n");
        assertFalse(val.validatePassword("w".repeat(255)));
        assertTrue(val.validatePassword("w".repeat(256)));
    }

    @Test
    public void registrationFieldsAndInstallDirectory() {
        // A serial number passes here only as digits, and "0" is refused.
        assertFalse(val.validateSerialNumber("12345"));
        assertTrue(val.validateSerialNumber("abc"));
        assertTrue(val.validateSerialNumber("12a"));
        assertTrue(val.validateSerialNumber("0"));
        // An empty user name and an empty install directory are refused, as is a directory
        // containing "*".
        assertTrue(val.validateUserName(""));
        assertTrue(val.validateInstallDir(""));
        assertTrue(val.validateInstallDir("/opt/*"));
        assertFalse(val.validateInstallDir("/opt/p"));
    }

    @Test
    public void keyEntryRefusesBadTextDuplicatesAndControlNumbers() {
        assertTrue(val.validateKeyList("XYZ 12", "64", false));
        assertEquals(val.getValidateKeyErrorMsg().trim(), "Invalid License Key XYZ.  License Key can only contain digits and characters A-F and hyphen (-).");
        assertTrue(val.validateKeyList("", "64", false));
        // With the last argument true, the key is checked as an IPE key, and "1A-2B" fails that
        // format.
        assertTrue(val.validateKeyList("1A-2B", "64", true));
        assertTrue(val.getValidateKeyErrorMsg().startsWith("IPE Key is invalid.\nInvalid IPE Key format!"), val.getValidateKeyErrorMsg());
        LinkedList<String> keys = new LinkedList<>();
        // The same key against the same list gives true the first time and false the second.
        assertTrue(val.doesKeyConflict("1", keys));
        assertFalse(val.doesKeyConflict("1", keys));
    }

    @Test
    public void mergeModuleChecksNameModulesByVersionAndListOnlyTheLastSelection() throws Exception {
        File mm = Files.createTempDirectory("mm").toFile();
        for (String d : new String[] {"DB2", "MYSQL", "COMMON", "DOCUMENTATION"}) {
            new File(mm, "PROGRESS_DATADIRECT_JDBC_" + d + "_6.0.0_INSTALL.iam.zip").createNewFile();
        }
        String db2 = "JDBC DB2 6.0 Evaluation Version";
        assertFalse(val.checkAvailableMMs(new String[] {db2, "JDBC MySQL 6.0 Evaluation Version"}, mm.getPath(), "6.0.0.0", "64", true));
        assertEquals(val.getDriverShortNameList(), "DB2,MYSQL");
        assertFalse(val.checkAvailableMMs(new String[] {db2}, mm.getPath(), "6.0.0.0", "64", true));
        // The short-name list reflects only the most recent call.
        assertEquals(val.getDriverShortNameList(), "DB2", "MySQL was deselected");

        File empty = Files.createTempDirectory("empty").toFile();
        assertEquals(new MergeModuleNameMap().getMissingDocumentationMM(empty.getPath(), "6.0.0.0", "64"),
                "PROGRESS_DATADIRECT_JDBC_DOCUMENTATION_6.0.0_INSTALL.iam.zip");
        // A two-digit minor version, 6.10, must match a 6.10.x module file.
        assertTrue(new MergeModuleNameMap().driverMmExists("JDBC DB2 6.10 Evaluation Version",
                "PROGRESS_DATADIRECT_JDBC_DB2_6.10.3_INSTALL.iam.zip", "64", "6.10.0.0"));
    }
}
