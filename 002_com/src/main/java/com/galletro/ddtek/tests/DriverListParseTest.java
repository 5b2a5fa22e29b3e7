/*
 * Checks that the drivers ODBCLicenseAPI.parsekey reports for each control number match the
 * hard-coded driverNames list, once for the 32-bit key list with tag 13 and once for the 64-bit
 * list with tag 14. before_class fails the class up front when makelic or the branding tool is
 * absent from src/test/resources. validateDriverList parses every entry of a key list, including
 * the leading "EVAL". For a successful parse it fails on any reported description missing from
 * driverNames, and afterwards on any known name that no reported driver removed. A null parse
 * result is printed but not asserted. DriverLicenseTest reads the public key arrays.
 */
package com.galletro.ddtek.tests;

import com.galletro.ddtek.common.ODBCLicenseAPI;
import com.galletro.ddtek.ipekey.common.Driver;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.testng.Assert;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

public class DriverListParseTest {

	private static String makelicPath = System.getProperty("user.dir") + File.separator + "src\\test\\resources\\makelic.exe";
	private static String brandingToolPath = System.getProperty("user.dir") + File.separator + "src\\test\\resources\\ddbrd28.exe";
	public static String[] ipeKeyList32 = { "EVAL", "B4B9C816-1CAD5AA2-91689812-1389ABB1-408E2A8080828694" };
	public static String[] ipeKeyList64 = { "EVAL", "BD0A7B99-371F712B-3F037E93-BFC974A5-77341D57061237A5" };
	private static String odbcTempDir = System.getProperty("java.io.tmpdir") + "\\Progress\\DataDirect\\ODBC";

	/**
	 * Must hold every description makelic reports, with exact spelling and case, because
	 * findMatchingDriver compares with List.contains.
	 */
	private String[] driverNames = new String[] { "Aha", "Apache Hive Wire Protocol", "Apache Spark SQL Wire Protocol","Autonomous REST Connector", "Btrieve",
		"Cassandra Wire Protocol", "DB2 Wire Protocol", "dBase",
		"FoxPro", "GitHub", "Google Analytics", "Google Analytics 4", "Google BigQuery",
		"Greenplum Wire Protocol", "Greenplum Wire Protocol Third Party", "HubSpot", "Impala Wire Protocol", "Informix Client Driver", "Informix Wire Protocol",  "Jira",
		"Microsoft Dynamics 365", "Microsoft Dynamics CRM", "Microsoft SharePoint", "MongoDB Wire Protocol", "MySQL", "OData2", "OData4", "OpenEdge",
		"Oracle Client Driver", "Oracle Service Cloud Wire Protocol", "Oracle Wire Protocol", "Pivotal GemFire XD Wire Protocol", "PostgreSQL Wire Protocol",
		"Redshift Wire Protocol", "Rockwell", "SAP S/4HANA", "SQL Server Legacy Driver", "SQL Server Wire Protocol", "Salesforce", "Snowflake",
		"Sybase IQ Wire Protocol", "Sybase Wire Protocol", "TeamCity", "Teradata", "Text",
		"XML" };

	@DataProvider
	public Object[][] ValidDataProvider() {
		return new Object[][] {
				{ ipeKeyList32[1], odbcTempDir, 13, false }, { ipeKeyList64[1], odbcTempDir, 14, false }};	}


	@BeforeClass
	public void before_class() {

		System.out.println("This method is executed before ODBCLicenseAPITest");
		System.out.println("Setting initial variables for "+Arrays.toString(driverNames));

		// An Assert.fail thrown in a @BeforeClass method fails TestNG's configuration step, so the
		// tests in this class are skipped rather than run.
		if(!new File(makelicPath).exists()) {
			Assert.fail("Makelic is missing. Please check "+makelicPath);
		}
		File file=new File(brandingToolPath);
		if(!file.exists()) {
			Assert.fail("Branding Tool is missing. Please check "+file);
		}
	}

	@Test
	public void testParsekey32() {
		System.out.println("makelic prevalidate:" + makelicPath);
		validateDriverList(driverNames, ipeKeyList32, 13);
	}

	@Test
	public void testParsekey64() {
		validateDriverList(driverNames, ipeKeyList64, 14);
	}

	private final void validateDriverList(String[] knownDrivers, String[] keys, int tag) {

		// Each entry of the list is parsed, including index 0 as well as the control number at
		// index 1.
		for (String key : keys) {

			List<Driver> drivers;

			System.out.print("Control #: [" + key + "] Tag: [" + tag + "]");

			// MAIN PARSE
			drivers = ODBCLicenseAPI.parsekey(key, makelicPath, tag);
			if (drivers == null) {
				System.out.println(" Result: !!ERROR!!");
				System.out.println(ODBCLicenseAPI.getLastError());
			} else {

				System.out.println(" Result: SUCCESS");

				// Copied into a LinkedList because the fixed-size list from Arrays.asList throws
				// UnsupportedOperationException when removeIf removes an element.
				List<String> matchedKnownDrivers = new LinkedList<String>(Arrays.asList(knownDrivers));
				int i=0;
				System.out.println("Drivers available in makelic are ");
				for (Driver driver : drivers) {
					i++;
					System.out.println(i+":"+driver.getDescription());
					String foundDriver = findMatchingDriver(driver.getDescription(), knownDrivers);
					if (foundDriver != null) {
						// Removes every known name that starts with the description. For example,
						// a reported "Google Analytics" removes both "Google Analytics" and
						// "Google Analytics 4", so the second counts as covered even if it is
						// never reported.
						matchedKnownDrivers.removeIf(foundDriver1->foundDriver1.startsWith(driver.getDescription()));
					} else {
						System.out.println("Hey" +driver.getDescription());
						// The thrown AssertionError ends the loop and the remaining keys, so later
						// drivers in this parse are not checked.
						Assert.fail("Oh No! "+driver.getDescription()+" Driver is present in makelic but not present in the list");
					}
				}

				if(!matchedKnownDrivers.isEmpty()) {
					System.out.println("Missing drivers list"+matchedKnownDrivers.toString());
					for (String remainingDriver : matchedKnownDrivers) {
						// The first Assert.fail throws, so the assertion names only the first
						// leftover driver; the full list is printed just above.
						Assert.fail("Driver missing for " +remainingDriver);
					}
				}
			}
		}
	}

	/**
	 * Returns driverName itself on an exact, case-sensitive match, otherwise null.
	 */
	private final String findMatchingDriver(String driverName, String[] knownDrivers) {

		String matchedDriver = null;
		List<String> driverList = Arrays.asList(knownDrivers);

		if ( driverList.contains(driverName) ) {
			matchedDriver = driverName;
		}
		return matchedDriver;
	}
}
