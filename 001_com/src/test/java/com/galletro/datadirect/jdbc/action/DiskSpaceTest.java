package com.galletro.datadirect.jdbc.action;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import org.testng.annotations.Test;

import host.Hosted;

public class DiskSpaceTest {

    @Test
    public void formatsTheDiskSpaceVariables() throws Exception {
        // Units step by 1024: 1073741824 bytes is 1,048,576.00 KB and 1.00 GB, and 1572864 bytes
        // is 1.50 MB. Bytes carry no decimals, the other units two.
        Hosted h = new Hosted("FREE_DISK_SPACE_BYTES=1073741824", "REQUIRED_DISK_SPACE_BYTES=1572864")
                .run(false, new FormatDiskSpaceVars());
        assertEquals(h.get("FREE_DISK_SPACE_BYTES_FMT"), "1,073,741,824");
        assertEquals(h.get("FREE_DISK_SPACE_KILOBYTES_FMT"), "1,048,576.00");
        assertEquals(h.get("FREE_DISK_SPACE_GIGABYTES_FMT"), "1.00");
        assertEquals(h.get("REQUIRED_DISK_SPACE_MEGABYTES_FMT"), "1.50");
    }

    @Test
    public void measuresBothSpacesThroughTheProbeFileWhenTheVariablesAreEmpty() throws Exception {
        java.io.File dir = java.nio.file.Files.createTempDirectory("install").toFile();
        java.io.File probe = new java.io.File(dir, "test.txt");
        probe.createNewFile();
        Hosted h = new Hosted("USER_INSTALL_DIR=" + dir, "FREE_DISK_SPACE_BYTES=", "REQUIRED_DISK_SPACE_BYTES=")
                .run(false, new FormatDiskSpaceVars());
        // With both variables empty, the required space falls back to 66,371,000 bytes. The free
        // space is measured in the install directory through test.txt, which is gone afterwards.
        assertEquals(h.get("REQUIRED_DISK_SPACE_BYTES_FMT"), "66,371,000");
        assertEquals(h.get("FREE_DISK_SPACE_BYTES_FMT"), new java.text.DecimalFormat("#,###").format(dir.getUsableSpace()));
        assertEquals(probe.exists(), false);
    }

    @Test
    public void addsTwiceEachMergeModulesEstimate() throws Exception {
        Hosted h = new Hosted("AVAILABLE_MM_LIST=PROGRESS_DATADIRECT_JDBC_MONGODB_5.1.3_INSTALL.iam.zip,X",
                "REQUIRED_DISK_SPACE_BYTES=100", "REQUIRED_DISK_SPACE_MEGABYTES=1")
                .run(false, new AddMMReqDiskSpace());
        // Both entries take the "Unknown" estimate, each counted twice. 4 × estimate is added to
        // the 100 bytes, and its whole megabytes (integer division) to the 1 MB.
        long estimate = MMRDSMap.MM_SIZE.get("Unknown");
        assertEquals(h.get("REQUIRED_DISK_SPACE_BYTES"), Long.toString(4 * estimate + 100));
        assertEquals(h.get("REQUIRED_DISK_SPACE_MEGABYTES"), Long.toString(4 * estimate / 1024 / 1024 + 1));
    }

    @Test
    public void leavesTheSpaceAloneWithoutAModuleList() throws Exception {
        // Without AVAILABLE_MM_LIST nothing is added and no derived unit variable is set.
        Hosted h = new Hosted("REQUIRED_DISK_SPACE_BYTES=100").run(false, new AddMMReqDiskSpace());
        assertEquals(h.get("REQUIRED_DISK_SPACE_BYTES"), "100");
        assertNull(h.get("REQUIRED_DISK_SPACE_KILOBYTES"));
    }
}
