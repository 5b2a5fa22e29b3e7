/*
 * During install, deletes versioned SSL libraries and any file with "tls" in its name from the
 * install location. Uninstall does nothing. The operating system name picks the directory: the
 * drivers folder on Windows, the lib folder otherwise. install stores the proxy in a static field
 * first, because the helper reads both the install directory and the OS name through it.
 */
package com.galletro.datadirect.odbc.action;

import com.galletro.datadirect.common.CustomCodeLogger;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.nio.file.Files;

/**
 * 
 * Removing the Legacy OpenSSL libraries during installation
 * 
 */
public class DeleteOpenSSLLegacyFiles extends CustomCodeAction {

	private static boolean OPTION_TRACE_ON = true;
	/**
	 * The instance field for the logger.
	 */
	static protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);
	/**
	 * Static, so it is shared by all instances and set anew by each install call.
	 */
	private static InstallerProxy uip;
	private String prodLocation; // to store user entered install location

	@Override
	public void install(InstallerProxy ip) throws InstallException {
		uip = ip;
		deleteOpenSSL();
	}

	@Override
	public void uninstall(UninstallerProxy up) throws InstallException {

	}

	private void deleteOpenSSL() {
		log.traceln("Inside method getvalues");
		prodLocation = uip.substitute("$USER_INSTALL_DIR$");
		String OSName = uip.substitute("$prop.os.name$");
		// The drivers directory is the user install directory with /drivers appended
		String driversFolderPath = prodLocation + File.separator + "drivers";
		log.traceln("DriversFolderPath= "+driversFolderPath);
		File folder = new File(driversFolderPath);
		File[] listOfFiles = folder.listFiles();				//listing all files in drivers folder
		String libFolderPath = prodLocation + File.separator + "lib";
		log.traceln("LibFolderPath"+libFolderPath);
		File libFolder = new File(libFolderPath);
		File[] listOfFilesInLibFolder = libFolder.listFiles();
		
		try {
			// Windows: versioned ssl/tls dlls in the drivers folder; otherwise versioned ssl/tls libraries in the lib folder
			if (OSName.toLowerCase().contains("windows") && listOfFiles != null) {
			for (File f : listOfFiles) {
					// Needs two letters or digits, then "ssl", then two digits, then any one
					// character before "dll". For example, "xyssl10.dll" and "libxyssl10.dll"
					// match, while "xyssl1.dll" does not.
					if (f.getName().matches(
							"^[A-Za-z0-9][A-Za-z0-9]ssl[0-9][0-9].dll")
							|| f.getName().matches(".*tls.*")
							|| f.getName().matches(
									"^lib[A-Za-z0-9][A-Za-z0-9]ssl[0-9][0-9].dll")) {
						Files.delete(f.toPath());
						log.traceln("Deleted file:" + f.toString());
							    }
							}
						}
					else {
						if (listOfFilesInLibFolder != null) {
						for (File f :listOfFilesInLibFolder)
					 {
							// Any suffix is allowed after the two digits, so "libxyssl10.so.1"
							// matches. A name such as "libssl.so" has no two-digit version and is
							// kept.
							if (f.getName().matches(
							"^[A-Za-z0-9][A-Za-z0-9]ssl[0-9][0-9].*")
							|| f.getName().matches(
									"^lib[A-Za-z0-9][A-Za-z0-9]ssl[0-9][0-9].*")
									|| f.getName().matches(
									".*tls.*")) {
						// A failed delete ends the loop, and the exception is only printed, so
						// install goes on.
						Files.delete(f.toPath());
						log.traceln("Deleted file:" + f.toString());
							}
						}
						}
					}
				} catch (Exception e) {
						e.printStackTrace();
		}
	}

	@Override
	public String getInstallStatusMessage() {
		return null;
	}

	@Override
	public String getUninstallStatusMessage() {
		return null;
	}

}
