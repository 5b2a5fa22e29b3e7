package com.galletro.installer.ia.action.dduninstallregistry;

import java.io.File;
import java.io.IOException;

import org.ini4j.Ini;
import org.ini4j.Profile;

/**
 * An INI file (such as odbc.ini) read when opened and written back by save().
 */
public class INIFile {
	private final Ini ini = new Ini();

	public INIFile(String fileName) {
		// save() writes back to this same file.
		ini.setFile(new File(fileName));
		// Properties are written back as name=value, as the drivers' INI files hold them.
		ini.getConfig().setStrictOperator(true);
		// What is not removed is written back as it was read: values unescaped, empty sections kept.
		ini.getConfig().setEscape(false);
		ini.getConfig().setEmptySection(true);
		try {
			// A missing file leaves an empty INI.
			if (ini.getFile().exists()) {
				ini.load();
			}
		} catch (IOException e) {
			// A read error is printed, not thrown.
			e.printStackTrace();
		}
	}

	public String[] getAllSectionNames() {
		return ini.keySet().toArray(new String[0]);
	}

	/** The property names of a section; null when the section is empty or absent. */
	public String[] getAllPropertyNames(String section) {
		Profile.Section s = ini.get(section);
		// Empty and absent sections both give null, never a zero-length array, so callers check
		// for null.
		return s == null || s.isEmpty() ? null : s.keySet().toArray(new String[0]);
	}

	public void removeProperty(String section, String property) {
		ini.remove(section, property);
	}

	public void removeSection(String section) {
		ini.remove(section);
	}

	public void save() {
		try {
			// Nothing reaches the file before this call; all removals made since opening are
			// written at once.
			ini.store();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
