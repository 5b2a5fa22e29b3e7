package com.galletro.datadirect.jdbc.panel;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import java.util.List;

import javax.swing.text.JTextComponent;

import org.testng.annotations.Test;

import host.Hosted;

/** The branding and registration panels in the host's window (under Xvfb in CI). */
public class EntryPanelsTest {

    @Test
    public void brandingPanelStoresTheFieldsOnceAllAreValid() throws Exception {
        Hosted h = new Hosted("SERIALNUMBER=12345", "USERNAME=Ann", "COMPANYNAME=Acme", "PREFIX=XY",
                "PACKAGEPREFIX=com.acme", "SUBPROTOCOLPREFIX=acme", "MESSAGEPREFIX=Acme").show(new PanelBrandingInfo());
        List<JTextComponent> f = h.fields();
        assertEquals(f.get(0).getText(), "12345", "fields start from the variables");
        // click returns the message shown. The password field starts empty, so Next refuses and
        // stores nothing.
        assertTrue(h.click("Next").contains("All the required fields should be entered"));
        assertNull(h.get("PASSWORD"));
        // Filling the one empty field makes every field valid; Next then shows no message and
        // leaves the panel.
        f.stream().filter(t -> t.getText().isEmpty()).findFirst().get().setText("secret");
        assertEquals(h.click("Next"), "");
        assertTrue(h.left());
        assertEquals(h.get("PASSWORD"), "secret");
        assertEquals(h.get("PACKAGEPREFIX"), "com.acme");
    }

    @Test
    public void registrationPanelRefusesABadSerialNumber() throws Exception {
        Hosted h = new Hosted("INSTALL_TYPE=LICENSED").show(new PanelProductRegistration());
        List<JTextComponent> f = h.fields();
        f.get(0).setText("Ann");
        f.get(1).setText("Acme");
        f.get(2).setText("S-1");
        // A serial number with a non-digit keeps the panel shown and stores nothing.
        assertTrue(h.click("Next").contains("Serial Number"));
        assertFalse(h.left());
        f.get(2).setText("12345");
        h.click("Next");
        assertTrue(h.left());
        assertEquals(h.get("SERIALNUMBER"), "12345");
        assertEquals(h.get("COMPANYNAME"), "Acme");
    }
}
