package com.galletro.datadirect.jdbc.action;

import static org.testng.Assert.assertEquals;

import java.util.Set;
import java.util.TreeSet;

import org.testng.annotations.Test;

import com.zerog.ia.api.pub.ReplayVariableService;

import host.Hosted;

public class ResponseFileTest {

    private static Set<String> registered(String... variables) throws Exception {
        Hosted h = new Hosted(variables).run(false, new AddJDBCResponseFileAllVariables());
        // The registered variable names from the replay service, sorted so the sets compare
        // regardless of order.
        return new TreeSet<>(((ReplayVariableService) h.host.services.get(ReplayVariableService.class)).getRegistered().keySet());
    }

    @Test
    public void registersTheLicensedUsersVariables() throws Exception {
        assertEquals(registered("INSTALLER_UI=GUI", "INSTALL_TYPE=LICENSED", "OEM=false"),
                Set.of("ACCEPT_LICENSE_AGREEMENT", "INSTALL_TYPE", "INSTALLER_TAG", "KEYLIST", "USERNAME", "COMPANYNAME", "SERIALNUMBER"));
    }

    @Test
    public void choosesTheSetByModeAndLicence() throws Exception {
        // Silent installs register nothing. An OEM console install registers 13 variables, more
        // than either GUI set.
        assertEquals(registered("INSTALLER_UI=SILENT", "INSTALL_TYPE=LICENSED").size(), 0);
        assertEquals(registered("INSTALLER_UI=GUI", "INSTALL_TYPE=EVAL", "OEM=false"),
                Set.of("ACCEPT_LICENSE_AGREEMENT", "INSTALL_TYPE", "INSTALLER_TAG", "KEYLIST"));
        assertEquals(registered("INSTALLER_UI=CONSOLE", "INSTALL_TYPE=EVAL", "OEM=true").size(), 13);
    }
}
