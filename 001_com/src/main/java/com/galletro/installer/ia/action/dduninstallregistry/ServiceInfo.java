package com.galletro.installer.ia.action.dduninstallregistry;

/**
 * A service a driver installs: its name, its executable and the parameter that removes it.
 */
public class ServiceInfo {
	String name;
	/**
	 * Resolved against the install directory when read from a descriptor.
	 */
	String executable;
	String removeParam;

	public String getName() {
		return name;
	}

	public String getExecutable() {
		return executable;
	}

	public String getRemoveParam() {
		return removeParam;
	}
}
