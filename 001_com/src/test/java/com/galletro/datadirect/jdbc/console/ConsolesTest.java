package com.galletro.datadirect.jdbc.console;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import org.testng.annotations.Test;

import host.Hosted;

/** The console steps on input given line by line, as the host's terminal would give it. */
public class ConsolesTest {

    @Test
    public void licenceConsoleRefusesKeysUntilInputEnds() throws Exception {
        // Each input line answers one prompt. Both keys are refused, and once the lines run out
        // KEYLIST stays unset.
        Hosted h = new Hosted().input("XYZ", "123456").run(false, new ConsoleLicenseInfo());
        assertTrue(h.out.contains("Invalid License Key XYZ."), h.out);
        assertTrue(h.out.contains("Control # 123456 cannot be decoded"), h.out);
        assertNull(h.get("KEYLIST"));
    }

    @Test
    public void brandingConsoleAsksAgainUntilEveryPrefixIsValid() throws Exception {
        // The first set has a three-letter prefix and is refused, so all five fields are asked
        // again. The second set, with XY, is stored.
        Hosted h = new Hosted("OEM=true").input("ABC", "com.acme", "acme", "Acme", "secret", "XY", "com.acme", "acme", "Acme", "secret")
                .run(false, new ConsoleBrandingInfo());
        assertTrue(h.out.contains("File prefix must be 2 characters"), h.out);
        assertEquals(h.get("PREFIX"), "XY");
        assertEquals(h.get("PASSWORD"), "secret");
        assertNull(new Hosted("OEM=false").input().run(false, new ConsoleBrandingInfo()).get("PREFIX"), "only OEM installs are branded");
        // Typing "back" asks the host for the previous step.
        h = new Hosted("OEM=true").input("back").run(false, new ConsoleBrandingInfo());
        assertTrue(h.out.contains("ConsoleBrandingInfo: previous step requested"), h.out);
    }

    @Test
    public void registrationConsoleChecksTheSerialNumberUnlessEval() throws Exception {
        // A serial number with a dash is refused and all three fields are asked again. Under EVAL
        // the same value, with empty name and company, is accepted.
        Hosted h = new Hosted().input("Ann", "Acme", "S-1", "Ann", "Acme", "12345").run(false, new ConsoleProductRegistration());
        assertTrue(h.out.contains("The Serial Number field should only contain digits."), h.out);
        assertEquals(h.get("SERIALNUMBER"), "12345");
        assertEquals(h.get("USERNAME"), "Ann");
        h = new Hosted("INSTALL_TYPE=EVAL").input("", "", "S-1").run(false, new ConsoleProductRegistration());
        assertEquals(h.get("SERIALNUMBER"), "S-1");
    }

    @Test
    public void installCompleteConsolePrintsTheStatus() throws Exception {
        // INSTALL_SUCCESS=WARNING selects the finished-with-warnings message.
        Hosted h = new Hosted("USER_INSTALL_DIR=/opt/p", "INSTALL_SUCCESS=WARNING", "PRODUCT_NAME=Prod").input().run(false, new ConsoleInstallComplete());
        assertTrue(h.out.contains("The installation of Prod is finished, but some warnings occurred"), h.out);
    }
}
