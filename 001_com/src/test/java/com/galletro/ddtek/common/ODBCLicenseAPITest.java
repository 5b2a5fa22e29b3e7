package com.galletro.ddtek.common;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.testng.annotations.Test;

import com.galletro.ddtek.ipekey.common.Driver;
import com.galletro.ddtek.ipekey.common.DriverRegistry;

/** Runs the calls against the makelic stand-in in stubs/bin, which refuses every key. */
public class ODBCLicenseAPITest {

    /**
     * Resolved against the working directory, so the tests must run from the module directory.
     */
    private static final String MAKELIC = new File("../stubs/bin/makelic").getAbsolutePath();

    @Test
    public void parsesTheEvalKeyIntoTheOdbcDriverList() {
        List<Driver> drivers = ODBCLicenseAPI.parsekey("EVAL");
        List<String> names = drivers.stream().map(Driver::getShortName).collect(Collectors.toList());
        // EVAL yields every ODBC driver in the registry but three; DM and IBMDB2 are not among
        // them.
        assertEquals(drivers.size(), DriverRegistry.getOdbcDriverObjectList().size() - 3);
        assertTrue(names.contains("OracleWP") && names.contains("SQLServerLegacy") && names.contains("Greenplum"), names.toString());
        assertFalse(names.contains("DM") || names.contains("IBMDB2"));
        Driver oracle = drivers.get(names.indexOf("OracleWP"));
        assertEquals(oracle.getRegistryName(), "Oracle Wire Protocol");
        assertEquals(oracle.getPlatforms(), List.of("All 32-bit Platforms", "All 64-bit Platforms"));
        assertTrue(oracle.getIsEVAL() && oracle.getIsODBC() && oracle.getHasBulk());
    }

    @Test
    public void refusesAControlNumber() {
        assertNull(ODBCLicenseAPI.parsekey("123456"));
        // getLastError holds the reason for the last failed call. A null key has a message of its
        // own.
        assertTrue(ODBCLicenseAPI.getLastError().startsWith(ErrorMessages.INVALID_IPE_KEY), ODBCLicenseAPI.getLastError());
        assertTrue(ODBCLicenseAPI.getLastError().contains("Invalid Control # format!"));
        assertNull(ODBCLicenseAPI.parsekey(null));
        assertEquals(ODBCLicenseAPI.getLastError(), ErrorMessages.NULL_PARAM_IPE_KEY);
    }

    @Test
    public void prevalidationRunsTheLicenceToolWhichRefuses() {
        // This form first checks the key with the tool at the given path. A refusal, a missing
        // tool and an unknown installer tag each give a distinct error.
        assertNull(ODBCLicenseAPI.parsekey("EVAL", MAKELIC, ODBCLicenseAPI.LIN64));
        assertEquals(ODBCLicenseAPI.getLastError(), ErrorMessages.MAKELIC_INVALID_IPE_KEY);
        assertNull(ODBCLicenseAPI.parsekey("EVAL", "/no/such/makelic", ODBCLicenseAPI.LIN64));
        assertTrue(ODBCLicenseAPI.getLastError().startsWith(ErrorMessages.SHELL_ERROR));
        assertNull(ODBCLicenseAPI.parsekey("EVAL", MAKELIC, 99));
        assertEquals(ODBCLicenseAPI.getLastError(), ErrorMessages.INVALID_INSTALLER_TAG_VALUE);
    }

    @Test
    public void writingALicenceStopsAtTheToolsRefusal() throws Exception {
        String dir = Files.createTempDirectory("odbc").toString() + "/";
        // An eval write with null name and company still reaches the tool. Its refusal leaves no
        // DDODBC.LIC behind.
        assertFalse(ODBCLicenseAPI.writeLicense(null, null, null, true, null, dir, ODBCLicenseAPI.LIN64, MAKELIC));
        assertEquals(ODBCLicenseAPI.getLastError(), ErrorMessages.MAKELIC_INVALID_IPE_KEY);
        assertFalse(new File(dir, "DDODBC.LIC").exists());
    }

    @Test
    public void writeChecksItsArgumentsBeforeTheTool() {
        // Each bad argument gives its own error: an empty name, a malformed key when not eval, an
        // empty directory, an unknown tag.
        assertFalse(ODBCLicenseAPI.writeLicense("", "Acme", "S1", false, "123", "/tmp/", ODBCLicenseAPI.LIN64, MAKELIC));
        assertEquals(ODBCLicenseAPI.getLastError(), ErrorMessages.NULL_PARAM_NAME);
        assertFalse(ODBCLicenseAPI.writeLicense("Ann", "Acme", "S1", false, "123", "/tmp/", ODBCLicenseAPI.LIN64, MAKELIC));
        assertTrue(ODBCLicenseAPI.getLastError().startsWith(ErrorMessages.INVALID_IPE_KEY));
        assertFalse(ODBCLicenseAPI.writeLicense("Ann", "Acme", "S1", true, "", "", ODBCLicenseAPI.LIN64, MAKELIC));
        assertEquals(ODBCLicenseAPI.getLastError(), ErrorMessages.NULL_PARAM_INSTALL_DIR);
        assertFalse(ODBCLicenseAPI.writeLicense("Ann", "Acme", "S1", true, "", "/tmp/", 99, MAKELIC));
        assertEquals(ODBCLicenseAPI.getLastError(), ErrorMessages.INVALID_INSTALLER_TAG_VALUE);
    }

    @Test
    public void writeAndBrandWritesTheLicenceFirst() throws Exception {
        String dir = Files.createTempDirectory("odbc").toString();
        // With eval, the licence write fails at the tool before any branding. Without eval, the
        // empty key list is refused.
        assertFalse(ODBCLicenseAPI.writeLicenseAndBrand("Ann", "Acme", "S1", true, "", dir, ODBCLicenseAPI.LIN32, MAKELIC,
                "p", "v", "l", "c", "o", "w", "r", false, true, "/no/such/ddbrd", false));
        assertEquals(ODBCLicenseAPI.getLastError(), ErrorMessages.MAKELIC_INVALID_IPE_KEY);
        assertFalse(ODBCLicenseAPI.writeLicenseAndBrand("Ann", "Acme", "S1", false, "", dir, ODBCLicenseAPI.LIN32, MAKELIC,
                "p", "v", "l", "c", "o", "w", "r", false, true, "/no/such/ddbrd", false));
        assertEquals(ODBCLicenseAPI.getLastError(), ErrorMessages.NULL_PARAM_IPE_KEY_LIST);
    }
}
