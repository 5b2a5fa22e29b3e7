package com.galletro.installer.ia.action.dduninstallregistry;

/**
 * An INI entry a driver installs: the file, the section and the property in it.
 */
public class IniInfo {
	String location;
	String section;
	/**
	 * The property name within the section, taken from the XML's value attribute; null when the
	 * element has none.
	 */
	String value;

	public String getLocation() {
		return location;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
