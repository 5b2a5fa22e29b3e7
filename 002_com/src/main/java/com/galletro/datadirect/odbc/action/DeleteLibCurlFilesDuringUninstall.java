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
 * Action class to delete all the libcurl files from the installation folder during an uninstall
 * 
 */

public class DeleteLibCurlFilesDuringUninstall extends CustomCodeAction {
	private static boolean OPTION_TRACE_ON = true;
	/**
	 * The instance field for the logger.
	 */
	static protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);
	private static UninstallerProxy uip;
	private String prodLocation; // to store user entered install location

	@Override
	public String getInstallStatusMessage() {
		return null;
	}

	@Override
	public String getUninstallStatusMessage() {
		return null;
	}

	@Override
	public void install(InstallerProxy ip) throws InstallException {
	}

	@Override
	public void uninstall(UninstallerProxy up) throws InstallException {
		// Held in a static field, so the last proxy passed to uninstall is the one deleteLibcurl
		// reads.
		uip = up;
		deleteLibcurl();

	}

	/**
	 * 
	 * Method to delete all the libcurl files from the installation folder
	 * 
	 */
	private void deleteLibcurl() {
		log.traceln("Inside method getvalues");
		prodLocation = uip.substitute("$USER_INSTALL_DIR$"); // to store user entered install location
		// The drivers directory is the user install directory with /drivers appended
		String driversFolderPath = prodLocation + File.separator + "drivers";
		log.traceln("DriversFolderPath =" + driversFolderPath);
		File folder = new File(driversFolderPath);
		// listFiles returns null when the directory is missing or unreadable; the null checks
		// below skip that folder.
		File[] listOfFiles = folder.listFiles(); // listing all files in the drivers directory
		String libFolderPath = prodLocation + File.separator + "lib";
		log.traceln("LibFolderPath =" + libFolderPath);
		File libFolder = new File(libFolderPath);
		File[] listOfFilesInLibFolder = libFolder.listFiles(); // listing all files in the lib directory

		try {
			if ( listOfFiles != null ) {

			for (File f : listOfFiles) {
				// matches requires the whole name to match, so the leading and trailing .* let
				// "curl" appear anywhere, case-sensitively.
				if (f.getName().matches(".*curl.*")) {
					// Files.delete throws on the first failure, which ends the whole method,
					// leaving later files in place.
					Files.delete(f.toPath()); // if the filename matches "curl", delete the file
					log.traceln("Deleted file:" + f.toString());
				}
			}
		}
			
			if (listOfFilesInLibFolder != null) {
			for (File f : listOfFilesInLibFolder) {
				if (f.getName().matches(".*curl.*")) {
					Files.delete(f.toPath()); // if the filename matches "curl", delete the file
					log.traceln("Deleted file:" + f.toString());
				}
			}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
