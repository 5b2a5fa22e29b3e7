/*
 * On uninstall, deletes every file in the drivers and lib directories under the install location
 * whose name contains "ssl". Install does nothing. uninstall stores the proxy in a static field
 * before calling the helper, which reads the install directory from it.
 */
package com.galletro.datadirect.odbc.action;

import com.galletro.datadirect.common.CustomCodeLogger;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.nio.file.Files;

public class DeleteOpenSSLFilesDuringUninstall extends CustomCodeAction {

	private static boolean OPTION_TRACE_ON = true;
	/**
	 * The instance field for the logger.
	 */
	static protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);
	/**
	 * Static, so it is shared by all instances and holds whichever proxy was set most recently.
	 */
	private static UninstallerProxy uip;
	private String prodLocation; // to store user entered install location

	@Override
	public void install(InstallerProxy ip) throws InstallException {
	}

	@Override
	public void uninstall(UninstallerProxy up) throws InstallException {
		uip = up;
		deleteOpenSSL();

	}

	private void deleteOpenSSL() {
		log.traceln("Inside method getvalues");
		prodLocation = uip.substitute("$USER_INSTALL_DIR$");
		// The drivers directory is the user install directory with /drivers appended
		String driversFolderPath = prodLocation + File.separator + "drivers";
		log.traceln("DriversFolderPath =" + driversFolderPath);
		File folder = new File(driversFolderPath);
		// listFiles returns null when the directory is missing or is not a directory, and that
		// directory is then skipped.
		File[] listOfFiles = folder.listFiles();
		String libFolderPath = prodLocation + File.separator + "lib";
		log.traceln("LibFolderPath =" + libFolderPath);
		File libFolder = new File(libFolderPath);
		File[] listOfFilesInLibFolder = libFolder.listFiles();

		try {
			// delete every file whose name contains "ssl" in the drivers and lib directories
			if ( listOfFiles != null) {

			for (File f : listOfFiles) {
				// The match is case-sensitive and covers the whole name, so "libssl.so" is deleted
				// but "SSL.dll" is not.
				if (f.getName().matches(".*ssl.*")) {
					// A failed delete throws out of both loops, so later files, including those in
					// lib, are left in place.
					Files.delete(f.toPath());
					log.traceln("Deleted file:" + f.toString());
				}
			}
		}
			
			if (listOfFilesInLibFolder != null) {
			for (File f : listOfFilesInLibFolder) {
				if (f.getName().matches(".*ssl.*")) {
					Files.delete(f.toPath());
					log.traceln("Deleted file:" + f.toString());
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
