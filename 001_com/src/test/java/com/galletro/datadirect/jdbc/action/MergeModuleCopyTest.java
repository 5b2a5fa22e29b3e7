package com.galletro.datadirect.jdbc.action;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.testng.annotations.Test;

import host.Hosted;

public class MergeModuleCopyTest {

    @Test
    public void copiesTheListedModulesAndFlagsAMissingOne() throws Exception {
        File src = Files.createTempDirectory("mmsrc").toFile();
        File jdbc = Files.createTempDirectory("mmjdbc").toFile();
        File odbc = Files.createTempDirectory("mmodbc").toFile();
        Files.writeString(new File(src, "A.zip").toPath(), "module A");
        // Each AVAILABLE_MM_LIST entry is copied from MM_DIR_SOURCE into MM_DIR_TARGET.
        Hosted h = new Hosted("AVAILABLE_MM_LIST=A.zip", "MM_DIR_SOURCE=" + src, "MM_DIR_TARGET=" + jdbc)
                .run(false, new CopyMergeModules());
        assertEquals(Files.readString(new File(jdbc, "A.zip").toPath()), "module A");

        h.host.variables.put("MM_DIR_TARGET", odbc.getPath());
        h.host.variables.put("AVAILABLE_MM_LIST", "A.zip,B.zip");
        // The ODBC step copies what exists and sets CP_MM_FAIL for the missing B.zip. A later run
        // over present modules only resets it to false.
        h.run(false, new com.galletro.datadirect.odbc.action.CopyMergeModules());
        assertEquals(Files.readString(new File(odbc, "A.zip").toPath()), "module A");
        assertEquals(h.get("CP_MM_FAIL"), "true");

        h.host.variables.put("AVAILABLE_MM_LIST", "A.zip");
        h.run(false, new com.galletro.datadirect.odbc.action.CopyMergeModules());
        assertEquals(h.get("CP_MM_FAIL"), "false");
        // The ODBC runs write only to their own target.
        assertFalse(new File(jdbc, "B.zip").exists());
    }
}
