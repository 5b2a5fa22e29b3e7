package com.galletro.datadirect.jdbc.panel;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.testng.annotations.Test;

import host.Hosted;

/** The licence, uninstall and install-complete panels in the host's window (under Xvfb in CI). */
public class LicensePanelsTest {

    /** An install registry naming two installed drivers and the common files of product P. */
    static File installWithRegistry() throws Exception {
        File dir = Files.createTempDirectory("install").toFile();
        new File(dir, "install").mkdirs();
        // Each feature of product P is recorded at version 6.0 as LICENSED. "Common Files" sits
        // beside the two Wire Protocol drivers.
        String feature = "<feature name=\"%s\"><components version=\"6.0\"/><details install_type=\"LICENSED\" package=\"Connect\"/></feature>";
        Files.writeString(new File(dir, "install/.psc_dd_inst_reg.xml").toPath(),
                "<progress_datadirect_install_registry><products><product name=\"P\"><features>"
                + String.format(feature, "DB2 Wire Protocol") + String.format(feature, "MySQL Wire Protocol")
                + String.format(feature, "Common Files") + "</features></product></products></progress_datadirect_install_registry>");
        return dir;
    }

    /** One licence panel a run, as in the installer: it builds its window only once. */
    @Test
    public void licencePanelRefusesAControlNumberAndAnEmptySelectionThenLeavesWithTheTickedDrivers() throws Exception {
        File dir = installWithRegistry();
        // Version 6.0.0 zips in the launch directory match VERSION_DOT_FULL 6.0.0.0.
        for (String d : new String[] {"DB2", "MYSQL", "COMMON", "DOCUMENTATION"}) {
            new File(dir, "PROGRESS_DATADIRECT_JDBC_" + d + "_6.0.0_INSTALL.iam.zip").createNewFile();
        }
        Hosted h = new Hosted("USER_INSTALL_DIR=" + dir, "DD_PRODUCT_NAME_NO_VER=P", "INSTALLER_LAUNCH_DIR=" + dir,
                "VERSION_DOT_FULL=6.0.0.0", "INSTALLER_TAG=64").show(new PanelLicenseInfo());
        h.fields().get(0).setText("123456");
        // click returns the dialog text; a control number is refused.
        String shown = h.click("Validate");
        assertTrue(shown.contains("Control # 123456 cannot be decoded"), shown);
        // Nothing is ticked yet, so Next refuses and the panel stays. LICENSED and OEM are already
        // set by then.
        assertTrue(h.click("Next").contains("You must select at least one driver to install."));
        assertFalse(h.left());
        assertEquals(h.get("LICENSED"), "1");
        assertEquals(h.get("OEM"), "false");

        // Ticking both installed drivers checks their group node too, which is no driver.
        com.galletro.datadirect.gui.checkboxtree.CheckboxTree tree = treeOf(h);
        for (int row = 0; row < tree.getRowCount(); row++) {
            if (tree.getPathForRow(row).getLastPathComponent().toString().contains("Wire Protocol")) {
                tree.getCheckingModel().toggleCheckingPath(tree.getPathForRow(row));
            }
        }
        assertEquals(h.click("Next"), "");
        assertTrue(h.left());
        // Each driver is named with its registry version and "(LICENSED Installed)".
        assertEquals(h.get("SELECTED_DRIVERS"), "[DB2 Wire Protocol 6.0  (LICENSED Installed), MySQL Wire Protocol 6.0  (LICENSED Installed)]");
    }

    @Test
    public void uninstallPanelSetsTheSelectedDriversVariables() throws Exception {
        File dir = installWithRegistry();
        PanelUninstallInfo panel = new PanelUninstallInfo();
        Hosted h = new Hosted("USER_INSTALL_DIR=" + dir, "DD_PRODUCT_NAME_NO_VER=P").show(panel);
        assertTrue(h.click("Next").contains("select"), "nothing checked yet");
        com.galletro.datadirect.gui.checkboxtree.CheckboxTree tree = treeOf(h);
        // Row 0 covers every installed feature, so one toggle marks both drivers and makes the
        // uninstall complete.
        tree.getCheckingModel().toggleCheckingPath(tree.getPathForRow(0));
        assertEquals(h.click("Next"), "");
        assertTrue(h.left());
        assertEquals(h.get("uninstall.db2"), "1");
        assertEquals(h.get("uninstall.mysql"), "1");
        assertEquals(h.get("COMPLETE_UNINSTALL"), "true");

        // Showing the panel again keeps the earlier ticks. Toggling row 2 unticks MySQL only, so
        // the uninstall is no longer complete.
        h.show(panel);
        tree = treeOf(h);
        tree.getCheckingModel().toggleCheckingPath(tree.getPathForRow(2));
        assertEquals(h.click("Next"), "");
        assertTrue(h.left(), "back on the panel, MySQL is unchecked again");
        assertEquals(h.get("uninstall.db2"), "1");
        assertEquals(h.get("uninstall.mysql"), "0");
        assertEquals(h.get("COMPLETE_UNINSTALL"), "false");
    }

    @Test
    public void installCompletePanelShowsTheStatus() throws Exception {
        Hosted h = new Hosted("USER_INSTALL_DIR=/opt/p", "INSTALL_SUCCESS=SUCCESS", "PRODUCT_NAME=Prod").show(new PanelInstallComplete());
        assertTrue(h.fields().get(0).getText().startsWith("Congratulations! Prod has been successfully installed to: /opt/p."));
        h.click("Next");
        assertTrue(h.left());
        // Leaving the finished panel sets LAUNCHPERFWIZARD to false.
        assertEquals(h.get("LAUNCHPERFWIZARD"), "false");
    }

    /**
     * Takes the first CheckboxTree found depth first in the host frame. With none, get(0) throws
     * IndexOutOfBoundsException.
     */
    static com.galletro.datadirect.gui.checkboxtree.CheckboxTree treeOf(Hosted h) {
        java.util.List<com.galletro.datadirect.gui.checkboxtree.CheckboxTree> trees = new java.util.ArrayList<>();
        find(h.host.frame.getContentPane(), trees);
        return trees.get(0);
    }

    /**
     * The search does not descend into a CheckboxTree it has found.
     */
    private static void find(java.awt.Container c, java.util.List<com.galletro.datadirect.gui.checkboxtree.CheckboxTree> found) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof com.galletro.datadirect.gui.checkboxtree.CheckboxTree) {
                found.add((com.galletro.datadirect.gui.checkboxtree.CheckboxTree) child);
            } else if (child instanceof java.awt.Container) {
                find((java.awt.Container) child, found);
            }
        }
    }
}
