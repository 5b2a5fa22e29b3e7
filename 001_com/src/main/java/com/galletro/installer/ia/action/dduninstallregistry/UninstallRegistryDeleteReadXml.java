package com.galletro.installer.ia.action.dduninstallregistry;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the uninstall registry XML: for each product, the drivers it installed and what each one
 * installed.
 *
 * <pre>
 * &lt;progress_datadirect_uninstall_registry&gt;
 *   &lt;products&gt;
 *     &lt;product Name="..." version="..."&gt;
 *       &lt;drivers&gt;
 *         &lt;driver short_name="..."&gt;
 *           &lt;file&gt;path&lt;/file&gt; &lt;directory&gt;path&lt;/directory&gt;
 *           &lt;ini location="file" section="..." value="property"/&gt;
 *           &lt;registry location="key" type="key|value" name="..."/&gt;
 *           &lt;service name="..." executable="..." remove_param="..."/&gt;
 * </pre>
 */
public class UninstallRegistryDeleteReadXml {

	private List<DriverInfo> driverInfo = new ArrayList<DriverInfo>();

	/** Reads the file; one that cannot be read throws, leaving the driver list empty. */
	public void parseDocument(String fileName) throws IOException {
		// Reset first, so drivers from an earlier call never mix with this file's.
		driverInfo = new ArrayList<DriverInfo>();
		try {
			NodeList products = parse(new File(fileName)).getElementsByTagName("product");
			for (int i = 0; i < products.getLength(); i++) {
				Element product = (Element) products.item(i);
				NodeList drivers = product.getElementsByTagName("driver");
				for (int j = 0; j < drivers.getLength(); j++) {
					// With no base directory, paths stay as the registry holds them; they were
					// already resolved when written.
					DriverInfo info = readDriver((Element) drivers.item(j), null);
					// Each driver is tagged with its product's Name, so one short name under two
					// products gives two entries.
					info.productName = product.getAttribute("Name");
					driverInfo.add(info);
				}
			}
		} catch (Exception e) {
			DDUninstallRegistryAction.logger.traceln("ERROR - cannot read " + fileName + ": " + e);
			// The cause is wrapped, so callers handle a single exception type.
			throw new IOException(e);
		}
	}

	public List<DriverInfo> getDriverInfo() {
		return driverInfo;
	}

	static Document parse(File file) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Any document with a DOCTYPE is refused, which also keeps external entities from being
		// resolved. A parser without this feature throws from setFeature.
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder db = dbf.newDocumentBuilder();
		return db.parse(file);
	}

	/** A driver element; relative file and directory paths are taken from baseDir when given. */
	static DriverInfo readDriver(Element driver, String baseDir) {
		DriverInfo info = new DriverInfo();
		info.driverName = driver.getAttribute("short_name");
		// children() searches all descendants, not only direct children.
		for (Element e : children(driver, "file")) {
			// Whitespace around the text is trimmed, so it never becomes part of a path.
			info.fileList.add(path(baseDir, e.getTextContent().trim()));
		}
		for (Element e : children(driver, "directory")) {
			info.directoryList.add(path(baseDir, e.getTextContent().trim()));
		}
		for (Element e : children(driver, "ini")) {
			IniInfo ini = new IniInfo();
			// The INI file location and the service executable are resolved; registry locations
			// are keys and stay as they are.
			ini.location = path(baseDir, e.getAttribute("location"));
			ini.section = e.getAttribute("section");
			// getAttribute gives "" for a missing attribute; hasAttribute keeps absence apart as
			// null.
			ini.value = e.hasAttribute("value") ? e.getAttribute("value") : null;
			info.iniList.add(ini);
		}
		for (Element e : children(driver, "registry")) {
			RegistryInfo reg = new RegistryInfo();
			reg.location = e.getAttribute("location");
			reg.type = e.getAttribute("type");
			reg.name = e.hasAttribute("name") ? e.getAttribute("name") : null;
			info.regList.add(reg);
		}
		for (Element e : children(driver, "service")) {
			ServiceInfo service = new ServiceInfo();
			service.name = e.getAttribute("name");
			service.executable = path(baseDir, e.getAttribute("executable"));
			service.removeParam = e.getAttribute("remove_param");
			info.serviceList.add(service);
		}
		return info;
	}

	private static String path(String baseDir, String path) {
		// "Absolute" follows the running platform's rules. Example: base "/opt/dd" with
		// "lib/a.jar" gives "/opt/dd/lib/a.jar", while "/etc/odbc.ini" stays as is.
		return baseDir == null || new File(path).isAbsolute() ? path : new File(baseDir, path).getPath();
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> found = new ArrayList<Element>();
		NodeList nodes = parent.getElementsByTagName(name);
		for (int i = 0; i < nodes.getLength(); i++) {
			found.add((Element) nodes.item(i));
		}
		return found;
	}
}
