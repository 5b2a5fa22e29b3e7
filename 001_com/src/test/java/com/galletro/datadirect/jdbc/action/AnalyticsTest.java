package com.galletro.datadirect.jdbc.action;

import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import org.testng.annotations.Test;

import host.Hosted;

public class AnalyticsTest {

    /**
     * Licence variables as the host holds them after licensing. Each AVAILABLE_MM_LIST entry gives
     * a Product Name feature from the part before its first underscore, so MONGODB_X reports "JDBC
     * MONGODB".
     */
    private static final String[] LICENSED = {"EVAL=0", "LICENSED=1", "OEM=false", "AVAILABLE_MM_LIST=MONGODB_X,ORACLE_Y",
        "USERNAME=Ann", "COMPANYNAME=Acme", "SERIALNUMBER=S1"};

    @Test
    public void tracksTheInstallThroughTheMonitor() throws Exception {
        Hosted h = new Hosted(LICENSED).run(false, new InitiateAnalytics());
        // The opt-in is set between the two steps, so TrackAnalytics reads it after
        // InitiateAnalytics has run.
        h.host.variables.put("ANALYTICS_OPT_IN", "1");
        h.run(false, new TrackAnalytics());
        assertTrue(h.out.contains("analytics[YOUR_JDBC_ANALYTICS_PRODUCT_ID]: start"), h.out);
        assertTrue(h.out.contains("feature Install Type.Licensed"));
        assertTrue(h.out.contains("feature Product Name.JDBC MONGODB"));
        assertTrue(h.out.contains("feature Product Name.JDBC ORACLE"));
        assertTrue(h.out.contains("installation S1 [CompanyName, UserName, SerialNumber]"), h.out);
    }

    @Test
    public void tracksNothingAfterAnOptOutAndReportsOemAndEval() throws Exception {
        Hosted h = new Hosted(LICENSED).run(false, new InitiateAnalytics());
        h.host.variables.put("ANALYTICS_OPT_IN", "0");
        h.run(false, new TrackAnalytics());
        assertFalse(h.out.contains("feature"), h.out);

        // With EVAL=1 and OEM=true the install type reported is OEM, not Eval. The installation is
        // named Evaluator instead of by a serial number.
        h = new Hosted("ANALYTICS_OPT_IN=1", "EVAL=1", "OEM=true", "AVAILABLE_MM_LIST=").run(false, new InitiateAnalytics(), new TrackAnalytics());
        assertTrue(h.out.contains("feature Install Type.OEM"), h.out);
        assertFalse(h.out.contains("Install Type.Eval"));
        assertTrue(h.out.contains("installation Evaluator"));

        h = new Hosted("ANALYTICS_OPT_IN=1", "LICENSED=1", "OEM=true", "BRANDED_OEM=1", "SERIALNUMBER=S2", "PREFIX=XY",
                "PASSWORD=secret", "AVAILABLE_MM_LIST=").run(false, new InitiateAnalytics(), new TrackAnalytics());
        // BRANDED_OEM=1 adds the OEM Type feature, and the serial number still names the
        // installation.
        assertTrue(h.out.contains("feature OEM Type.Branded OEM"), h.out);
        assertTrue(h.out.contains("installation S2 ["), h.out);
        assertFalse(h.out.contains("password"), "the branding password is not sent");
    }
}
