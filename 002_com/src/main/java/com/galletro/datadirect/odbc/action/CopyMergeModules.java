/*
 * Copies each merge module named in a comma-separated installer variable from a source directory
 * to a target directory during install, and does nothing on uninstall. The list and both
 * directories are read through the installer proxy. The result is reported back in $CP_MM_FAIL$:
 * it becomes "true" when a copy or a stream close throws, and stays "false" otherwise, including
 * when a required variable is empty and nothing is copied.
 */
package com.galletro.datadirect.odbc.action;

import com.galletro.datadirect.common.CustomCodeLogger;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 
 * Custom code that will copy merge module files from a source directory to a
 * target directory.
 * 
 */
public class CopyMergeModules extends CustomCodeAction {

	/**
	 * Trace logging flag.
	 */
	private static final boolean OPTION_TRACE_ON = true;

	/**
	 * The instance field for the logger.
	 */
	protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);

	@Override
	public String getInstallStatusMessage() {
		return "Preparing to run merge module installers";
	}

	@Override
	public String getUninstallStatusMessage() {
		// Uninstall does no work, so no status text is supplied.
		return null;
	}

	@Override
	public void install(InstallerProxy ip) throws InstallException {
		log.traceln("called.");
		InputStream input = null;
		OutputStream output = null;
		try {
			String availableMMsList = ip.substitute("$AVAILABLE_MM_LIST$");
			String mmDirSource = ip.substitute("$MM_DIR_SOURCE$");
			String mmDirTarget = ip.substitute("$MM_DIR_TARGET$");
			log.traceln("AVAILABLE_MM_LIST: " + availableMMsList);
			log.traceln("MM_DIR_SOURCE: " + mmDirSource);
			log.traceln("MM_DIR_TARGET: " + mmDirTarget);

			// Cleared up front so a failed copy below is not reported as success
			ip.setVariable("$CP_MM_FAIL$", "false");
			if (!"".equals(availableMMsList) && !"".equals(mmDirSource) && !"".equals(mmDirTarget)) {
				String delim = ",";
				// Only the empty string is rejected above, and names are not trimmed, so "a.msm,
				// b.msm" yields " b.msm", with a leading space, as the second file name.
				String[] availableMMs = availableMMsList.split(delim);
				for (String mmName : availableMMs) {
					log.traceln("Copying MM Name: " + mmName + " to " + mmDirTarget + "...");
					try {
						// Reset for each module so that the finally block closes only the streams
						// opened for this module.
						input = null;
						output = null;
						String inputFile = mmDirSource + File.separator + mmName;
						String outputFile = mmDirTarget + File.separator + mmName;
						File f = new File(outputFile);
						// IF the file does not exist create a blank file to copy bytes to
						f.createNewFile();
						input = new FileInputStream(inputFile);
						// Opening the stream truncates an existing target, so the copy replaces
						// its old contents.
						output = new FileOutputStream(outputFile);
						byte[] buf = new byte[1024];
						int bytesRead;
						// read returns -1 at end of stream, so a 2500-byte file is copied in reads
						// of 1024, 1024 and 452 bytes.
						while ((bytesRead = input.read(buf)) > 0) {
							output.write(buf, 0, bytesRead);
						}
					} catch (IOException ioe) {
						// A failed module marks the run as failed, but the loop still goes on to
						// the next name.
						ip.setVariable("$CP_MM_FAIL$", "true");
						log.traceln("IOException " + ioe.getMessage());
						ioe.printStackTrace();
					} finally {
						if (input != null) {
							// An IOException from close escapes the inner catch and reaches the
							// outer one, which sets the fail flag and skips any remaining modules.
							input.close();
						}
						if (output != null) {
							output.close();
						}
					}
				}
			} else {
				log.traceln("Error: Required variables not set.");
			}
		} catch (Exception e) {
			ip.setVariable("$CP_MM_FAIL$", "true");
			log.traceln("Exception " + e.getMessage());
			e.printStackTrace();
		}
		log.traceln("returning.");
	}

	@Override
	public void uninstall(UninstallerProxy up) throws InstallException {
		// NOOP
	}
}
