package com.galletro.installer.ia.action.ddinstallregistryxml;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.testng.annotations.Test;

import com.galletro.datadirect.jdbc.action.DriversInstalled;

public class ModifyInstallXMLTest {

    @Test
    public void writesAddsReplacesAndRemovesFeatures() throws Exception {
        File dir = Files.createTempDirectory("modify").toFile();
        // The registry lives under install/, which is made here first.
        new File(dir, "install").mkdirs();
        String xml = new File(dir, "install/.psc_dd_inst_reg.xml").getPath();
        ModifyInstallXML m = new ModifyInstallXML();
        // Creates the registry; 0 is success.
        assertEquals(m.writeXMLFile(xml, "Prod", "1", dir.getPath(), "6.0", 64, "17", "/jvm", "", "", ""), 0);
        assertEquals(m.addFeatureNode(xml, "db2", "DB2 Wire Protocol", "EVAL", "c1", "6.0"), 0);
        // The same short name again replaces the entry, so only 6.1 LICENSED is reported below.
        assertEquals(m.addFeatureNode(xml, "db2", "DB2 Wire Protocol", "LICENSED", "c1", "6.1"), 0);
        // Each entry reads ",name,version, (TYPE Installed)", with a leading comma.
        assertEquals(new DriversInstalled().getFeaturesInstalled("Prod", dir.getPath()), List.of(",DB2 Wire Protocol,6.1, (LICENSED Installed)"));
        m.removeFeature(xml, "db2");
        assertFalse(new File(xml).exists(), "the last feature takes the file with it");
        // With the file gone there is no registry to add to, so this returns -1.
        assertEquals(m.addFeatureNode(xml, "db2", "DB2", "EVAL", "c1", "6.0"), -1);
    }
}
