package com.galletro.ddtek.ipekey.common;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import java.util.List;

import org.testng.annotations.Test;

import unnamed.IpeKeyInfo;

public class KeyInfoTest {

    @Test
    public void theEvalKeysHoldWhatTheProgramSet() throws Exception {
        // "eval" in lower case here and "EVAL" below must both give an evaluation key. The second
        // argument picks JDBC and the third picks ODBC.
        KeyInfo odbc = new KeyInfo("eval", false, true);
        assertTrue(odbc.isEVAL && odbc.isODBC && odbc.hasBulk);
        assertEquals(odbc.version, "8.0");
        assertEquals(odbc.machineClass, "Server");
        assertEquals(odbc.getPlatforms(), List.of("All 32-bit Platforms", "All 64-bit Platforms"));

        IpeKeyInfo jdbc = new IpeKeyInfo("EVAL", true, false);
        assertTrue(jdbc.isJDBC && jdbc.isEVAL);
        assertEquals(jdbc.version, "6.0");
        List<Driver> drivers = jdbc.getJDBCDrivers();
        // Seventeen JDBC drivers in code order, with DB2 first and SparkSQL last.
        assertEquals(drivers.size(), 17);
        assertEquals(drivers.get(0).getShortName(), "DB2");
        assertEquals(drivers.get(16).getShortName(), "SparkSQL");
    }

    @Test
    public void controlNumbersAndUnknownProductsAreRefused() {
        Exception e = expectThrows(Exception.class, () -> new KeyInfo("123456"));
        assertTrue(e.getMessage().startsWith("Invalid Control # format!\n"));
        expectThrows(Exception.class, () -> new IpeKeyInfo("123456"));
        // With neither JDBC nor ODBC chosen there is no product, so this is refused too.
        expectThrows(Exception.class, () -> new KeyInfo("EVAL", false, false));
        IpeKey key = new IpeKey();
        key.setDriver(1);
        // A new key has no checksum, so it stays invalid until setChecksum() seals it.
        assertFalse(key.valid(), "a key that was never sealed");
        key.setChecksum();
        assertTrue(key.valid());
        // Changing anything after sealing makes the checksum disagree.
        key.setDriver(2);
        assertFalse(key.valid(), "changed after its checksum");
    }
}
