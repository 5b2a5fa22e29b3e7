/*
 * Runs TestNG tests that write a license and branding into a folder under the system temp
 * directory through ODBCLicenseAPI.writeLicenseAndBrand, using the makelic and ddbrd28 executables
 * under src/test/resources. beforeClass reads a text file of driver descriptions into driverNames,
 * and the "drivers" data provider hands each entry to the two per-driver tests. Each of those
 * tests runs the same write with a fixed control number and tag, so every listed driver repeats
 * one identical write. ValidDataProvider feeds testWriteLicenseAndBrand directly, pairing index 1
 * of DriverListParseTest's 32-bit and 64-bit key lists with tags 13 and 14. Any failure reaches
 * TestNG through Assert.fail carrying ODBCLicenseAPI.getLastError().
 */
package com.galletro.ddtek.tests;

import com.galletro.ddtek.common.ODBCLicenseAPI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.testng.Assert;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

public class DriverLicenseTest {

	/**
	 * Set in beforeClass with one trimmed line per element, blank lines included, in file order.
	 */
	private Object[] driverNames;

	private static final String makelicPath = System.getProperty("user.dir") + File.separator + "src\\test\\resources\\makelic.exe";

	private static final String brandingToolPath = System.getProperty("user.dir") + File.separator + "src\\test\\resources\\ddbrd28.exe";

	/**
	 * Joined with backslashes rather than File.separator, so the resulting path has the Windows
	 * form.
	 */
	private static String odbcTempDir = System.getProperty("java.io.tmpdir")  + "\\Progress\\DataDirect\\ODBC";

	@DataProvider
	public Object[][] ValidDataProvider() {
		return new Object[][] {
				{ DriverListParseTest.ipeKeyList32[1], odbcTempDir, 13, false },
				{ DriverListParseTest.ipeKeyList64[1], odbcTempDir, 14, false } };
	}

	@BeforeClass
	public void beforeClass() {
		// Resolved against the JVM working directory, so the tests must start from the module
		// root.
		String  path = System.getProperty("user.dir") + File.separator+ "src\\test"+File.separator+"ODBC_Drivers_Description_List.txt";

		List<String> driverList = new ArrayList<String>();

		try (BufferedReader br = new BufferedReader(new FileReader(path))) {
			String line;
			int i=0;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				System.out.println((++i)+":"+line);
				driverList.add(line);
			}
		}
		catch (IOException e) {
			// The exception is only printed, so driverNames keeps whatever lines were read before
			// it, possibly none, and the per-driver tests then run fewer times or not at all.
			e.printStackTrace();
		}
		driverNames = driverList.toArray();

	}

	@DataProvider(name = "drivers")
	public Object[] dataMethod() {
		// Each array element becomes the single driverName argument of one test invocation.
		return driverNames;
	}

	@Test(dataProvider = "drivers")
	public void test32BitWriteLic(String driverName) {
		System.out.println("*****************************************");
		System.out.println("Test 32Bit driver: " + driverName);
		System.out.println("*****************************************");
		// driverName is only printed; the write uses the same control number, folder and tag on
		// every invocation.
		testWriteLicenseAndBrand(DriverListParseTest.ipeKeyList32[1], odbcTempDir, 13, false);

	}

	@Test(dataProvider = "drivers")
	public void test64BitWriteLic(String driverName) {
		System.out.println("*****************************************");
		System.out.println("Test 64Bit driver: " + driverName);
		System.out.println("*****************************************");
		// Takes its control number from this literal, whereas the 32-bit test reads it from
		// DriverListParseTest.ipeKeyList32.
		testWriteLicenseAndBrand("1E1F63A8-585E2898-5F5FCBD8-376C84CC-F68B2163297B7153", odbcTempDir, 14, false);

	}

	@Test(dataProvider = "ValidDataProvider")
	public void testWriteLicenseAndBrand(String controlNumber, String path, int tag, boolean overwriteResources) {

		// WriteLicenseAndBrand
		boolean bmlsjDdbrdFile = false;
		boolean logRequests = true;
		boolean enableOdbc3 = false;
		String companyName = "Sample Company";
		String userName = "Jane Doe";
		String serialNumber = "321";
		String prefix = "My Super Msg Prefix";
		String productName = "My Product Name";
		String odbcManager = "pa";
		String logFileMaxLines = "55";
		String logFilePwd = "pswD";
		String iniFileLocation = null;
		String gssOid = null;

		// Only this drivers subfolder is created and checked for write access; the write below
		// receives path itself.
		String driversPath = path + File.separator + "drivers";

		File dataDirectory = new File(driversPath);
		if (!dataDirectory.exists()) {
			boolean createdFolder = dataDirectory.mkdirs();
			System.out.println("Creating folder status:" + createdFolder);
		}

		if (Files.isWritable(Paths.get(driversPath))) {
			System.out.println(" Write access present in " + driversPath);
		} else {
			System.out.println(" no write access");
			// Assert.fail throws, so the write is never attempted without write access.
			Assert.fail("No write access to the folder " + driversPath);
		}
		System.out.println("ODBCLicenseAPI.writeLicenseAndBrand(\"" + userName + "\", \"" + companyName + "\", \""
				+ serialNumber + "\", " + bmlsjDdbrdFile + ", \"" + controlNumber + "\", \"" + path + "\", " + tag
				+ ", \"" + makelicPath + "\", \"" + odbcManager + "\", \"" + iniFileLocation + "\", \"" + gssOid
				+ "\", \"" + productName + "\", \"" + logFileMaxLines + "\", \"" + prefix + "\", \"" + logFilePwd
				+ "\", " + enableOdbc3 + ", " + logRequests + ", \"" + brandingToolPath + "\", " + overwriteResources
				+ ");");
		// writeLicenseAndBrand returns true on success, so the negation marks a failure.
		boolean writeError = !ODBCLicenseAPI.writeLicenseAndBrand(userName, companyName, serialNumber, bmlsjDdbrdFile,
				controlNumber, path, tag, makelicPath, odbcManager, iniFileLocation, gssOid, productName,
				logFileMaxLines, prefix, logFilePwd, enableOdbc3, logRequests, brandingToolPath, overwriteResources);
		if (writeError) {
			System.out.println(" Result: !!ERROR!!");
			// getLastError is read right after the failed call, before any other API call can
			// replace it.
			Assert.fail(ODBCLicenseAPI.getLastError());
		} else {
			System.out.println(" Result: SUCCESS");

		}
	}
}
