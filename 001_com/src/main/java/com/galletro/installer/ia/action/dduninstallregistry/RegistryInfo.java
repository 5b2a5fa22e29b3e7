package com.galletro.installer.ia.action.dduninstallregistry;

/**
 * A Windows registry entry a driver installs: a "key" at a location, or a named "value" in it.
 */
public class RegistryInfo {
	String location;
	/**
	 * "key" or "value", as held in the XML's type attribute.
	 */
	String type;
	/**
	 * Null when the element has no name attribute.
	 */
	String name;

	public String getLocation() {
		return location;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
