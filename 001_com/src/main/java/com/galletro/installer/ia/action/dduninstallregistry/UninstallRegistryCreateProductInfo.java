package com.galletro.installer.ia.action.dduninstallregistry;

import java.io.File;

/**
 * The product and the driver being installed, with what the driver installs. That is read from
 * the driver's descriptor, &lt;temp area&gt;/&lt;driver short name&gt;.xml: one &lt;driver&gt;
 * element as the uninstall registry holds it, whose relative paths are taken from the user's
 * install directory and whose INI and registry entries may name installer variables.
 */
public class UninstallRegistryCreateProductInfo {
	private DriverInfo driverInfo = new DriverInfo();
	private String tempArea;
	private String prgsUserInstallDir;
	String productName;
	String productVersion;

	public DriverInfo getDriverInfo() {
		return driverInfo;
	}

	public void setTempArea(String tempArea) {
		this.tempArea = tempArea;
	}

	public void setPrgsUserInstallDir(String prgsUserInstallDir) {
		this.prgsUserInstallDir = prgsUserInstallDir;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}

	/** Fills the driver info from its descriptor; without one there is no driver info. */
	public void populateDriverList() {
		// The driver name must already be set on the current driver info; it is carried over to
		// the one read.
		String driverName = driverInfo.getDriverName();
		// Example: temp area "/tmp/ia" and driver "DB2" give "/tmp/ia/DB2.xml".
		File descriptor = new File(tempArea, driverName + ".xml");
		try {
			driverInfo = UninstallRegistryDeleteReadXml.readDriver(
					UninstallRegistryDeleteReadXml.parse(descriptor).getDocumentElement(), prgsUserInstallDir);
			// The name used to find the descriptor replaces the descriptor's own short_name.
			driverInfo.driverName = driverName;
			driverInfo.productName = productName;
		} catch (Exception e) {
			DDUninstallRegistryAction.logger.traceln("No driver descriptor " + descriptor + ": " + e);
			// Callers see the failure as getDriverInfo returning null.
			driverInfo = null;
		}
	}
}
