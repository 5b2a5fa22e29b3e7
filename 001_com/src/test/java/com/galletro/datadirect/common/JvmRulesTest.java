package com.galletro.datadirect.common;

import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import org.testng.annotations.Test;

import host.Hosted;
import unnamed.InstallerUtil;
import unnamed.JvmVersionRule;

public class JvmRulesTest {

    @Test
    public void rulesPassOnThisJava() throws Exception {
        // The output is expected to hold "<rule name> rule: true" for each rule that passes on the
        // running JVM.
        String out = new Hosted().run(false, new JVM16Rule(), new JvmVersionRule()).out;
        assertTrue(out.contains("JVM16Rule rule: true"), out);
        assertTrue(out.contains("JvmVersionRule rule: true"), out);
    }

    @Test
    public void aNewerSpecificationIsRequiredToFail() {
        // A specification far above the running one and one that is not a number must both fail
        // without throwing.
        assertFalse(new JVM16Rule().JVMCheck("99", "0"));
        assertFalse(new JVM16Rule().JVMCheck("x", "0"));
        assertFalse(new InstallerUtil().JVMCheck("99"));
        assertTrue(new InstallerUtil().JVMCheck(System.getProperty("java.specification.version")));
    }
}
