package com.galletro.datadirect.jdbc.action;

import com.galletro.datadirect.common.CustomCodeLogger;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Format values of the disk space variables for display to the user.
 * FREE_DISK_SPACE_BYTES_FMT / REQUIRED_DISK_SPACE_BYTES_FMT - formatted bytes
 * FREE_DISK_SPACE_KILOBYTES_FMT / REQUIRED_DISK_SPACE_KILOBYTES_FMT - formatted kilobytes
 * FREE_DISK_SPACE_MEGABYTES_FMT / REQUIRED_DISK_SPACE_MEGABYTES_FMT - formatted megabytes
 * FREE_DISK_SPACE_GIGABYTES_FMT / REQUIRED_DISK_SPACE_GIGABYTES_FMT - formatted gigabytes
 *
 */
public class FormatDiskSpaceVars extends CustomCodeAction {

	private static final boolean OPTION_TRACE_ON = true;
	protected CustomCodeLogger log = new CustomCodeLogger(
			OPTION_TRACE_ON);
	private static InstallerProxy ip;
	
	private static final int SUCCESS = 0;
	private static final int FAILURE = 1;
	
	// Values we extract from IA variables
	private String strFreeBytes = ""; //.....string representation of IA var FREE_DISK_SPACE_BYTES
	private String strReqdBytes = ""; 	//...string representation of IA var REQUIRED_DISK_SPACE_BYTES
	private String userInstallDir = "";
	// Numeric representation of bytes available and bytes required
	private long freeBytesL = 0;
	private long reqdBytesL = 0;
	// BigDecimal representation of values needed to correctly display KB values
	// with two decimal places.
	private BigDecimal freeKilobytesBD = new BigDecimal(0);
	private BigDecimal reqdKilobytesBD = new BigDecimal(0);
	private BigDecimal freeMegabytesBD = new BigDecimal(0);
	private BigDecimal reqdMegabytesBD = new BigDecimal(0);
	private BigDecimal freeGigabytesBD = new BigDecimal(0);
	private BigDecimal reqdGigabytesBD = new BigDecimal(0);
	
	/**
	 * Test driver
	 * 
	 * @param args
	 * @throws InstallException 
	 */
	public static void main(String[] args) throws InstallException {
		// The strings set here are overwritten by getIAVars, which needs a proxy. With the null
		// passed below, that call fails before any formatting happens.
		FormatDiskSpaceVars f = new FormatDiskSpaceVars();
		// Simulate installer values
		f.strFreeBytes = "1073741824";
		f.strReqdBytes = "1048576";
		InstallerProxy ip=null;
		f.install(ip);
	}

	public void install(InstallerProxy proxy) throws InstallException {
		log.traceln("called.");
		ip = proxy;
		
		getIAVars();
		try {
			// Define the factor we use when dividing bytes for its equivalent
			// units
			BigDecimal kbFactor = new BigDecimal(1024);
			System.out.println("strFreeBytes="+strFreeBytes+" freeBytesL="+freeBytesL);
			// Without a free space value, usable space is read only if test.txt already exists in
			// the install directory. Otherwise the value stays 0.
			if("".equalsIgnoreCase(strFreeBytes)) {
				File f = new File(userInstallDir+File.separator+"test.txt");
				log.traceln("file path = "+f.getCanonicalPath());
				if(f.exists()) {
					freeBytesL=f.getUsableSpace();
					System.out.println("strFreeBytes="+strFreeBytes+" freeBytesL="+freeBytesL);
					}
				// The probe file is deleted here unless the required-space check below still
				// reads it.
				if(!"".equalsIgnoreCase(strReqdBytes)) {
					f.delete();
				}
			} else {
				// A non-numeric value throws NumberFormatException, and every size stays at its
				// last value, 0 on the first run.
				freeBytesL = Long.valueOf(strFreeBytes);
			}
			
			if("".equalsIgnoreCase(strReqdBytes)) {
				File f = new File(userInstallDir+File.separator+"test.txt");
				if(f.exists()) {
					// A fixed required size is used only when the probe file exists.
					reqdBytesL=66371000;
				}
				f.delete();
			} else {
				reqdBytesL = Long.valueOf(strReqdBytes);
			}
			// Calculate values in various denominations for display.
			// Using BigDecimal is necessary to allow correct display of
			// two decimal places.
			freeKilobytesBD = new BigDecimal(freeBytesL).divide(kbFactor);
			reqdKilobytesBD = new BigDecimal(reqdBytesL).divide(kbFactor);
			freeMegabytesBD = freeKilobytesBD.divide(kbFactor);
			reqdMegabytesBD = reqdKilobytesBD.divide(kbFactor);
			freeGigabytesBD = freeMegabytesBD.divide(kbFactor);
			reqdGigabytesBD = reqdMegabytesBD.divide(kbFactor);
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		} catch (SecurityException se) {
			se.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The formatted variables are always written, even when parsing failed, using the current
		// field values.
		setIAVars();
		log.traceln("returning.");
	}
	
// Get the IA variables for this class
	private void getIAVars() {
		log.traceln("called.");
		userInstallDir = ip.substitute("$USER_INSTALL_DIR$");
		strFreeBytes = ip.substitute("$FREE_DISK_SPACE_BYTES$");
		strReqdBytes = ip.substitute("$REQUIRED_DISK_SPACE_BYTES$");
		log.traceln("FREE_DISK_SPACE_BYTES:     " + strFreeBytes);
		log.traceln("REQUIRED_DISK_SPACE_BYTES: " + strReqdBytes);
		log.traceln("returning.");
	}
	
// Set the IA variables for this class based on member values
	private void setIAVars() {
		log.traceln("called.");
		// Set up to format and update the *_FMT variables
		// Start with the byte values: needs no decimal notation
		DecimalFormat dfL = new DecimalFormat("#,###");
		// strNum is assigned in this method but never used in the output.
		String strNum = Long.toString(freeBytesL);
		String strFmt = dfL.format(freeBytesL);
		ip.setVariable("$FREE_DISK_SPACE_BYTES_FMT$", strFmt);
		log.traceln("Set FREE_DISK_SPACE_BYTES_FMT = " + strFmt);
		strNum = Long.toString(reqdBytesL);
		strFmt = dfL.format(reqdBytesL);
		ip.setVariable("$REQUIRED_DISK_SPACE_BYTES_FMT$", strFmt);
		log.traceln("Set REQUIRED_DISK_SPACE_BYTES_FMT = " + strFmt);

		// Now format the larger units to display the value with two decimals
		DecimalFormat dfBD = new DecimalFormat("#,##0.00");
		// KILOBYTES
		strNum = freeKilobytesBD.toPlainString();
		strFmt = dfBD.format(freeKilobytesBD);
		ip.setVariable("$FREE_DISK_SPACE_KILOBYTES_FMT$", strFmt);
		log.traceln("Set FREE_DISK_SPACE_KILOBYTES_FMT = " + strFmt);
		strNum = reqdKilobytesBD.toPlainString();
		strFmt = dfBD.format(reqdKilobytesBD);
		ip.setVariable("$REQUIRED_DISK_SPACE_KILOBYTES_FMT$", strFmt);
		log.traceln("Set REQUIRED_DISK_SPACE_KILOBYTES_FMT = " + strFmt);
		
		// MEGABYTES
		strNum = freeMegabytesBD.toPlainString();
		strFmt = dfBD.format(freeMegabytesBD);
		ip.setVariable("$FREE_DISK_SPACE_MEGABYTES_FMT$", strFmt);
		log.traceln("Set FREE_DISK_SPACE_MEGABYTES_FMT = " + strFmt);
		strNum = reqdMegabytesBD.toPlainString();
		strFmt = dfBD.format(reqdMegabytesBD);
		ip.setVariable("$REQUIRED_DISK_SPACE_MEGABYTES_FMT$", strFmt);
		log.traceln("Set REQUIRED_DISK_SPACE_MEGABYTES_FMT = " + strFmt);
		
		// GIGABYTES
		strNum = freeGigabytesBD.toPlainString();
		strFmt = dfBD.format(freeGigabytesBD);
		ip.setVariable("$FREE_DISK_SPACE_GIGABYTES_FMT$", strFmt);
		log.traceln("Set FREE_DISK_SPACE_GIGABYTES_FMT = " + strFmt);
		strNum = reqdGigabytesBD.toPlainString();
		strFmt = dfBD.format(reqdGigabytesBD);
		ip.setVariable("$REQUIRED_DISK_SPACE_GIGABYTES_FMT$", strFmt);
		log.traceln("Set REQUIRED_DISK_SPACE_GIGABYTES_FMT = " + strFmt);
	
		log.traceln("returning.");
	}

	public void uninstall(UninstallerProxy up) throws InstallException {
	}

	@Override
	public String getInstallStatusMessage() {
		return "Preparing to run merge module installers";
	}

	@Override
	public String getUninstallStatusMessage() {
		return null;
	}
}
