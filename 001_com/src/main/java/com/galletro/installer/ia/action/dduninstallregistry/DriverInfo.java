package com.galletro.installer.ia.action.dduninstallregistry;

import java.util.ArrayList;
import java.util.List;

/**
 * What one driver of a product installed: files, directories, INI and registry entries and
 * services, as the uninstall registry records them.
 */
public class DriverInfo {
	/**
	 * Package-private fields: the XML reader and writer in this package fill and read them
	 * directly.
	 */
	String driverName;
	String productName;
	/**
	 * Every list starts empty, so a driver with no such elements yields empty lists rather than
	 * null.
	 */
	List<String> fileList = new ArrayList<String>();
	List<String> directoryList = new ArrayList<String>();
	List<IniInfo> iniList = new ArrayList<IniInfo>();
	List<RegistryInfo> regList = new ArrayList<RegistryInfo>();
	List<ServiceInfo> serviceList = new ArrayList<ServiceInfo>();

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public List<IniInfo> getIniList() {
		return iniList;
	}

	/**
	 * The given list itself is kept, not a copy.
	 */
	public void setIniList(List<IniInfo> iniList) {
		this.iniList = iniList;
	}

	public List<RegistryInfo> getRegList() {
		return regList;
	}

	public void setRegList(List<RegistryInfo> regList) {
		this.regList = regList;
	}
}
