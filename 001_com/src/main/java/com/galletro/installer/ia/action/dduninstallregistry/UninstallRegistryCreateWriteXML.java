package com.galletro.installer.ia.action.dduninstallregistry;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes the driver being installed into the uninstall registry XML (the format that
 * UninstallRegistryDeleteReadXml reads), creating the file or adding to it; an earlier entry of
 * the same driver in the same product is replaced.
 */
public class UninstallRegistryCreateWriteXML {
	private String outFileName;
	private UninstallRegistryCreateProductInfo productInfo;

	public void setOutFileName(String outFileName) {
		this.outFileName = outFileName;
	}

	public void setProductInfo(UninstallRegistryCreateProductInfo productInfo) {
		this.productInfo = productInfo;
	}

	public void writeInstallRegXmlFile() {
		File file = new File(outFileName);
		try {
			Document doc;
			// A zero-length file is treated as absent, and a fresh document is started.
			if (file.exists() && file.length() > 0) {
				doc = UninstallRegistryDeleteReadXml.parse(file);
			} else {
				doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				// These element names, and the product, drivers and driver names below, must match
				// what UninstallRegistryDeleteReadXml looks up.
				Element root = doc.createElement("progress_datadirect_uninstall_registry");
				root.appendChild(doc.createElement("products"));
				doc.appendChild(root);
			}
			// The product and its drivers element are found, or created when missing.
			Element drivers = child(product(doc), "drivers");
			// Null when populateDriverList failed. The NullPointerException that follows is caught
			// below, and the file is not written.
			DriverInfo info = productInfo.getDriverInfo();
			// The list is live, so it is walked from the end; removals then never shift entries
			// still to be visited.
			NodeList existing = drivers.getElementsByTagName("driver");
			for (int i = existing.getLength() - 1; i >= 0; i--) {
				// Short names match ignoring case, so "db2" replaces "DB2".
				if (((Element) existing.item(i)).getAttribute("short_name").equalsIgnoreCase(info.driverName)) {
					drivers.removeChild(existing.item(i));
				}
			}
			// The new entry always goes last among the drivers.
			drivers.appendChild(driver(doc, info));

			// Layout whitespace read back from the file is dropped, so indenting does not pile up.
			NodeList blanks = (NodeList) XPathFactory.newInstance().newXPath()
					.evaluate("//text()[normalize-space()='']", doc, XPathConstants.NODESET);
			for (int i = 0; i < blanks.getLength(); i++) {
				blanks.item(i).getParentNode().removeChild(blanks.item(i));
			}
			// getAbsoluteFile gives a bare file name a parent directory; missing directories are
			// created before writing.
			file.getAbsoluteFile().getParentFile().mkdirs();
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			// The whole document is written over the file.
			t.transform(new DOMSource(doc), new StreamResult(file));
		} catch (Exception e) {
			DDUninstallRegistryAction.logger.traceln("ERROR - cannot write " + outFileName + ": " + e);
		}
	}

	private Element product(Document doc) {
		// A file without a products element throws here; the error is logged and nothing is
		// written.
		Element products = (Element) doc.getElementsByTagName("products").item(0);
		NodeList list = products.getElementsByTagName("product");
		for (int i = 0; i < list.getLength(); i++) {
			// Product names match exactly, unlike driver short names. A product that is found
			// keeps the version it was stored with.
			if (((Element) list.item(i)).getAttribute("Name").equals(productInfo.productName)) {
				return (Element) list.item(i);
			}
		}
		Element product = doc.createElement("product");
		product.setAttribute("Name", productInfo.productName);
		product.setAttribute("version", productInfo.productVersion);
		products.appendChild(product);
		return product;
	}

	private static Element child(Element parent, String name) {
		Node found = parent.getElementsByTagName(name).item(0);
		// Takes the first descendant of that name anywhere below parent, and appends a new one
		// only when there is none.
		return found != null ? (Element) found : (Element) parent.appendChild(parent.getOwnerDocument().createElement(name));
	}

	private static Element driver(Document doc, DriverInfo info) {
		Element driver = doc.createElement("driver");
		driver.setAttribute("short_name", info.driverName);
		for (String f : info.fileList) {
			driver.appendChild(doc.createElement("file")).setTextContent(f);
		}
		for (String d : info.directoryList) {
			driver.appendChild(doc.createElement("directory")).setTextContent(d);
		}
		for (IniInfo ini : info.iniList) {
			Element e = (Element) driver.appendChild(doc.createElement("ini"));
			e.setAttribute("location", ini.location);
			e.setAttribute("section", ini.section);
			// Optional attributes are left out when null, so the reader's hasAttribute check gives
			// null back.
			if (ini.value != null) {
				e.setAttribute("value", ini.value);
			}
		}
		for (RegistryInfo reg : info.regList) {
			Element e = (Element) driver.appendChild(doc.createElement("registry"));
			e.setAttribute("location", reg.location);
			e.setAttribute("type", reg.type);
			if (reg.name != null) {
				e.setAttribute("name", reg.name);
			}
		}
		for (ServiceInfo s : info.serviceList) {
			Element e = (Element) driver.appendChild(doc.createElement("service"));
			e.setAttribute("name", s.name);
			e.setAttribute("executable", s.executable);
			e.setAttribute("remove_param", s.removeParam);
		}
		return driver;
	}
}
