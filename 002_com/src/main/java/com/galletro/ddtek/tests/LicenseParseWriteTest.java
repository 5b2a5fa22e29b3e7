/*
 * Works as a console program rather than a TestNG class: main runs writeLicenseForKeys, which
 * calls ODBCLicenseAPI.writeLicense for control numbers from two key lists and prints SUCCESS or
 * the API's last error. testParseKey1 and testParseKey parse the same keys with parsekey and print
 * every field of each returned Driver. Tags 13, 14, 6 and 7 are printed with the labels WIN32,
 * WIN64, LIN32 and LIN64. In writeLicenseForKeys, evalKeys get only tags 13 and 14, while
 * otherEvalKeys get all four; testParseKey gives all four to both lists. Nothing asserts, so
 * outcomes can only be read from the console output.
 */
package com.galletro.ddtek.tests;

import com.galletro.ddtek.common.ODBCLicenseAPI;
import com.galletro.ddtek.ipekey.common.Driver;

import java.util.List;

public class LicenseParseWriteTest {

	private static String odbcTempDir = System.getProperty("java.io.tmpdir")  + "\\Progress\\DataDirect\\ODBC";
	/**
	 * The trailing backslash is kept and this folder is passed as the target path to writeLicense,
	 * whereas DriverLicenseTest passes the parent ODBC folder.
	 */
	private static String driversDir = odbcTempDir + "\\drivers\\";
	/**
	 * These two paths are relative, so they resolve against the working directory, and main must
	 * start from the module root where src\test\resources exists.
	 */
	private static String makelicPath = "src\\test\\resources\\makelic.exe";
	private static String brandingToolPath = "src\\test\\resources\\ddbrd28.exe";

	/**
	 * Both entries of each array, "EVAL" and the control number, are handed to the API as control
	 * numbers.
	 */
	private static String[] evalKeys = {
			"EVAL",
			"306A5E27-A3AACD95-BAD9DE2D-F753ABBA-F8622A80818590B2" };
	private static String[] otherEvalKeys = {
			"EVAL",
			"F02F92F2-D28EBAA6-A56530F6-5BFB2173-A84248D88A9EDC94" };

	/**
	 * Only the write pass runs from here; the two parse methods run only when called directly.
	 */
	public static void main(String[] args) {
		writeLicenseForKeys();

	}
	/**
	 * Uses the one-argument parsekey overload, so this method passes no makelic path and no tag.
	 */
	public static void testParseKey1() {
		List<Driver> drivers;
		System.out.println("------------PARSE Control # TEST-------------");
		for (String key : evalKeys) {
			System.out.print("Control #: [" + key + "]");

			// The index numbers the printed drivers from 0 in this loop; the otherEvalKeys loop
			// below prints no index.
			int i = 0;
			// MAIN PARSE
			drivers = ODBCLicenseAPI.parsekey(key);
			if ( drivers == null ){
				System.out.println(" Result: !!ERROR!!");
				System.out.println(ODBCLicenseAPI.getLastError());
			}else{
				System.out.println(" Result: SUCCESS");
				// Reached only when parsekey returned a list; a null result prints the last error
				// and skips to the blank separator line.
				for(i = 0; i < drivers.size(); i++) {
					Driver driver = drivers.get(i);
					System.out.println(i + " isOEM: [" + driver.getIsOEM() + "]  hasBulk: ["
							+ driver.getHasBulk() + "] registryName: [" + driver.getRegistryName()
							+ "] shortName: [" + driver.getShortName() + "] platform: [" + driver.getPlatforms() + "] machineClass: [" + driver.getMachineClass() + "] description: [" + driver.getDescription() + "] version: ["
							+ driver.getVersion() + "] cpu_proc: [" + driver.getCpu_proc() + "] connectionCount: ["  + driver.getConnectionCount() + "]");
				}
			}
			System.out.println();

		}

		// Same parse-and-print cycle as above, but for the second key list and without the index
		// column.
		for (String key : otherEvalKeys) {
			System.out.print("Control #: [" + key + "]");

			// MAIN PARSE
			drivers = ODBCLicenseAPI.parsekey(key);
			if ( drivers == null ) {
				System.out.println(" Result: !!ERROR!!");
				System.out.println(ODBCLicenseAPI.getLastError());
			}else {
				System.out.println(" Result: SUCCESS");
				for(Driver driver : drivers) {
					System.out.println("isOEM: [" + driver.getIsOEM() + "]  hasBulk: ["
							+ driver.getHasBulk() + "] registryName: [" + driver.getRegistryName()
							+ "] shortName: [" + driver.getShortName() + "] platform: [" + driver.getPlatforms() + "] machineClass: [" + driver.getMachineClass() + "] description: [" + driver.getDescription() + "] version: ["
							+ driver.getVersion() + "] cpu_proc: [" + driver.getCpu_proc() + "] connectionCount: ["  + driver.getConnectionCount() + "]");
				}
			}
			System.out.println();
		}
	}
	/**
	 * Parses every key four times in the fixed order 13, 14, 6, 7, printing one labelled block
	 * with a blank separator line per call.
	 */
	public static void testParseKey() {
		List<Driver> drivers;
		System.out.println("------------PARSE Control # TEST-------------");
		for (String key : evalKeys) {
			// print rather than println keeps the result text on the same line as the control
			// number and tag.
			System.out.print("Control #: [" + key + "] Tag: [WIN32]");

			// MAIN PARSE
			drivers = ODBCLicenseAPI.parsekey(key, makelicPath, 13);
			if ( drivers == null ){
				System.out.println(" Result: !!ERROR!!");
				System.out.println(ODBCLicenseAPI.getLastError());
			}else{
				System.out.println(" Result: SUCCESS");
				for(Driver driver : drivers) {
					System.out.println("isOEM: [" + driver.getIsOEM() + "]  hasBulk: ["
							+ driver.getHasBulk() + "] registryName: [" + driver.getRegistryName()
							+ "] shortName: [" + driver.getShortName() + "] platform: [" + driver.getPlatforms() + "] machineClass: [" + driver.getMachineClass() + "] description: [" + driver.getDescription() + "] version: ["
							+ driver.getVersion() + "] cpu_proc: [" + driver.getCpu_proc() + "] connectionCount: ["  + driver.getConnectionCount() + "]");
				}
			}
			System.out.println();

			System.out.print("Control #: [" + key + "] Tag: [WIN64]");

			// MAIN PARSE
			drivers = ODBCLicenseAPI.parsekey(key, makelicPath, 14);
			if ( drivers == null ){
				System.out.println(" Result: !!ERROR!!");
				System.out.println(ODBCLicenseAPI.getLastError());
			}else{
				System.out.println(" Result: SUCCESS");
				for(Driver driver : drivers) {
					System.out.println("isOEM: [" + driver.getIsOEM() + "]  hasBulk: ["
							+ driver.getHasBulk() + "] registryName: [" + driver.getRegistryName()
							+ "] shortName: [" + driver.getShortName() + "] platform: [" + driver.getPlatforms() + "] machineClass: [" + driver.getMachineClass() + "] description: [" + driver.getDescription() + "] version: ["
							+ driver.getVersion() + "] cpu_proc: [" + driver.getCpu_proc() + "] connectionCount: ["  + driver.getConnectionCount() + "]");
				}
			}
			System.out.println();

			System.out.print("Control #: [" + key + "] Tag: [LIN32]");

			// MAIN PARSE
			drivers = ODBCLicenseAPI.parsekey(key, makelicPath, 6);
			if ( drivers == null ){
				System.out.println(" Result: !!ERROR!!");
				System.out.println(ODBCLicenseAPI.getLastError());
			}else{
				System.out.println(" Result: SUCCESS");
				for(Driver driver : drivers) {
					System.out.println("isOEM: [" + driver.getIsOEM() + "]  hasBulk: ["
							+ driver.getHasBulk() + "] registryName: [" + driver.getRegistryName()
							+ "] shortName: [" + driver.getShortName() + "] platform: [" + driver.getPlatforms() + "] machineClass: [" + driver.getMachineClass() + "] description: [" + driver.getDescription() + "] version: ["
							+ driver.getVersion() + "] cpu_proc: [" + driver.getCpu_proc() + "] connectionCount: ["  + driver.getConnectionCount() + "]");
				}
			}
			System.out.println();

			System.out.print("Control #: [" + key + "] Tag: [LIN64]");

			// MAIN PARSE
			drivers = ODBCLicenseAPI.parsekey(key, makelicPath, 7);
			if ( drivers == null ){
				System.out.println(" Result: !!ERROR!!");
				System.out.println(ODBCLicenseAPI.getLastError());
			}else{
				System.out.println(" Result: SUCCESS");
				for(Driver driver : drivers) {
					System.out.println("isOEM: [" + driver.getIsOEM() + "]  hasBulk: ["
							+ driver.getHasBulk() + "] registryName: [" + driver.getRegistryName()
							+ "] shortName: [" + driver.getShortName() + "] platform: [" + driver.getPlatforms() + "] machineClass: [" + driver.getMachineClass() + "] description: [" + driver.getDescription() + "] version: ["
							+ driver.getVersion() + "] cpu_proc: [" + driver.getCpu_proc() + "] connectionCount: ["  + driver.getConnectionCount() + "]");
				}
			}
			System.out.println();
		}

		// The second key list goes through the same four tags in the same order as the first.
		for (String key : otherEvalKeys) {
			System.out.print("Control #: [" + key + "] Tag: [WIN32]");

			// MAIN PARSE
			drivers = ODBCLicenseAPI.parsekey(key, makelicPath, 13);
			if ( drivers == null ) {
				System.out.println(" Result: !!ERROR!!");
				System.out.println(ODBCLicenseAPI.getLastError());
			}else {
				System.out.println(" Result: SUCCESS");
				for(Driver driver : drivers) {
					System.out.println("isOEM: [" + driver.getIsOEM() + "]  hasBulk: ["
							+ driver.getHasBulk() + "] registryName: [" + driver.getRegistryName()
							+ "] shortName: [" + driver.getShortName() + "] platform: [" + driver.getPlatforms() + "] machineClass: [" + driver.getMachineClass() + "] description: [" + driver.getDescription() + "] version: ["
							+ driver.getVersion() + "] cpu_proc: [" + driver.getCpu_proc() + "] connectionCount: ["  + driver.getConnectionCount() + "]");
				}
			}
			System.out.println();

			System.out.print("Control #: [" + key + "] Tag: [WIN64]");

			// MAIN PARSE
			drivers = ODBCLicenseAPI.parsekey(key, makelicPath, 14);
			if ( drivers == null ) {
				System.out.println(" Result: !!ERROR!!");
				System.out.println(ODBCLicenseAPI.getLastError());
			}else {
				System.out.println(" Result: SUCCESS");
				for(Driver driver : drivers) {
					System.out.println("isOEM: [" + driver.getIsOEM() + "]  hasBulk: ["
							+ driver.getHasBulk() + "] registryName: [" + driver.getRegistryName()
							+ "] shortName: [" + driver.getShortName() + "] platform: [" + driver.getPlatforms() + "] machineClass: [" + driver.getMachineClass() + "] description: [" + driver.getDescription() + "] version: ["
							+ driver.getVersion() + "] cpu_proc: [" + driver.getCpu_proc() + "] connectionCount: ["  + driver.getConnectionCount() + "]");
				}
			}
			System.out.println();

			System.out.print("Control #: [" + key + "] Tag: [LIN32]");

			// MAIN PARSE
			drivers = ODBCLicenseAPI.parsekey(key, makelicPath, 6);
			if ( drivers == null ) {
				System.out.println(" Result: !!ERROR!!");
				System.out.println(ODBCLicenseAPI.getLastError());
			}else {
				System.out.println(" Result: SUCCESS");
				for(Driver driver : drivers) {
					System.out.println("isOEM: [" + driver.getIsOEM() + "]  hasBulk: ["
							+ driver.getHasBulk() + "] registryName: [" + driver.getRegistryName()
							+ "] shortName: [" + driver.getShortName() + "] platform: [" + driver.getPlatforms() + "] machineClass: [" + driver.getMachineClass() + "] description: [" + driver.getDescription() + "] version: ["
							+ driver.getVersion() + "] cpu_proc: [" + driver.getCpu_proc() + "] connectionCount: ["  + driver.getConnectionCount() + "]");
				}
			}
			System.out.println();

			System.out.print("Control #: [" + key + "] Tag: [LIN64]");

			// MAIN PARSE
			drivers = ODBCLicenseAPI.parsekey(key, makelicPath, 7);
			if ( drivers == null ) {
				System.out.println(" Result: !!ERROR!!");
				System.out.println(ODBCLicenseAPI.getLastError());
			}else {
				System.out.println(" Result: SUCCESS");
				for(Driver driver : drivers) {
					System.out.println("isOEM: [" + driver.getIsOEM() + "]  hasBulk: ["
							+ driver.getHasBulk() + "] registryName: [" + driver.getRegistryName()
							+ "] shortName: [" + driver.getShortName() + "] platform: [" + driver.getPlatforms() + "] machineClass: [" + driver.getMachineClass() + "] description: [" + driver.getDescription() + "] version: ["
							+ driver.getVersion() + "] cpu_proc: [" + driver.getCpu_proc() + "] connectionCount: ["  + driver.getConnectionCount() + "]");
				}
			}
			System.out.println();
		}
	}

	/**
	 * Writes a license once for each key and tag pair, passing the same user, company, serial
	 * number and false flag each time; writeLicense returns false on failure, and the loop then
	 * continues.
	 */
	private static void writeLicenseForKeys() {
		System.out.println("------------WRITE LICENSE TEST-------------");
		for (String key : evalKeys) {
			System.out.print("Control #: [" + key + "] Tag: [WIN32]");

			// Tag 13, printed as WIN32, targets driversDir with the relative makelicPath.
			if(!ODBCLicenseAPI.writeLicense("John Doe", "Example Corp", "1234", false, key, driversDir, 13, makelicPath)) {
				System.out.println(" Result: !!ERROR!!");
				System.out.println(ODBCLicenseAPI.getLastError());
			} else {
				System.out.println(" Result: SUCCESS");
			}
			System.out.println();

			System.out.print("Control #: [" + key + "] Tag: [WIN64]");

			// Tag 14, printed as WIN64; evalKeys stop after this pair.
			if(!ODBCLicenseAPI.writeLicense("John Doe", "Example Corp", "1234", false, key, driversDir, 14, makelicPath)) {
				System.out.println(" Result: !!ERROR!!");
				System.out.println(ODBCLicenseAPI.getLastError());
			} else {
				System.out.println(" Result: SUCCESS");
			}
			System.out.println();
		}

		// Unlike evalKeys, this list is also written with tags 6 and 7.
		for (String key : otherEvalKeys) {
			System.out.print("Control #: [" + key + "] Tag: [WIN32]");

			if(!ODBCLicenseAPI.writeLicense("John Doe", "Example Corp", "1234", false, key, driversDir, 13, makelicPath)) {
				System.out.println(" Result: !!ERROR!!");
				System.out.println(ODBCLicenseAPI.getLastError());
			} else {
				System.out.println(" Result: SUCCESS");
			}
			System.out.println();

			System.out.print("Control #: [" + key + "] Tag: [WIN64]");

			if(!ODBCLicenseAPI.writeLicense("John Doe", "Example Corp", "1234", false, key, driversDir, 14, makelicPath)) {
				System.out.println(" Result: !!ERROR!!");
				System.out.println(ODBCLicenseAPI.getLastError());
			} else {
				System.out.println(" Result: SUCCESS");
			}
			System.out.println();

			System.out.print("Control #: [" + key + "] Tag: [LIN32]");

			// Tag 6 is printed as LIN32 and written into the same driversDir as the Windows tags.
			if(!ODBCLicenseAPI.writeLicense("John Doe", "Example Corp", "1234", false, key, driversDir, 6, makelicPath)) {
				System.out.println(" Result: !!ERROR!!");
				System.out.println(ODBCLicenseAPI.getLastError());
			} else {
				System.out.println(" Result: SUCCESS");
			}
			System.out.println();

			System.out.print("Control #: [" + key + "] Tag: [LIN64]");

			// Tag 7 is printed as LIN64; every pair writes into one folder, so which files remain
			// there depends on what writeLicense does with existing ones.
			if(!ODBCLicenseAPI.writeLicense("John Doe", "Example Corp", "1234", false, key, driversDir, 7, makelicPath)) {
				System.out.println(" Result: !!ERROR!!");
				System.out.println(ODBCLicenseAPI.getLastError());
			} else {
				System.out.println(" Result: SUCCESS");
			}
			// The blank line ends the block for the last tag of each key.
			System.out.println();
		}
	}
}
