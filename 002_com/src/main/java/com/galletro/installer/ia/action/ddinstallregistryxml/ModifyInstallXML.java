/*
 * Maintains an install registry XML file. writeXMLFile builds a fresh document with one product
 * and an empty features list. addFeatureNode replaces any feature with a given short name by a new
 * one, and removeFeature drops features by short name. The two editing methods share one path:
 * initDOM parses the file with DOCTYPEs refused, an XPath query bound through shortNameResolver
 * finds matching feature elements, the DOM is changed in memory, and transformDOM strips
 * whitespace-only text and rewrites the same file indented. Both editing methods treat a missing
 * or empty file as a no-op, and errors are caught and printed rather than thrown.
 */
package com.galletro.installer.ia.action.ddinstallregistryxml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.GregorianCalendar;

import javax.xml.XMLConstants;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathVariableResolver;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ModifyInstallXML {

	/**
	 * Registry format version written into the root element's version attribute by writeXMLFile;
	 * the local of the same name in main does not affect it.
	 */
	private static String prgsRegVersion = "2.0.0.0";

	public static void main(String[] args) {
		// Runs addFeatureNode once against a hard-coded sample registry path with sample feature
		// values.
		ModifyInstallXML m = new ModifyInstallXML();
		String product_driver_name = "DB3 WP";
		String product_driver_ShortName = "db3";
		String product_driver_installType = "OEM";
		String product_driver_compID = "1232-4546-2322-2333";
		String product_driver_compVersion = "7.1.3.0";
		
        String xmlName = "C:/scratch/Connect_for_ODBC_71/install/.psc_dd_inst_reg.xml";
        String prgsRegVersion = "1.0.0.0";
        String product_ID="2232-4546-2322-2000";
        String product_Name= "Progress DataDirect Connect (R) and Connect XE for JDBC";
        String product_Location="C:/scratch/Connect_for_ODBC_71";
        String product_version="7.1.3.0";
        int product_bitness=32;
        String product_jvmLocation="C:/Java";
        String product_jvmVersion="1.5";
        String product_uninstallLoc="c:/Uninstall location";
        String product_uninstallExe="uninstaller.jar";
        String product_installLogLocation="C:/LogLocation";
        
		m.addFeatureNode(xmlName, product_driver_ShortName, product_driver_name, product_driver_installType, product_driver_compID, product_driver_compVersion);
	}

	/**
	 * Checks if a feature already exists in the install registry xml and if
	 * it exists, then it deletes that node and creates a new feature node. Also,
	 * updates "last_modified" attribute of the product root node.
	 * 
	 * @param xmlName
	 * @param ShortName
	 * @param driver_name
	 * @param installType
	 * @param compID
	 * @param compVersion
	 * @return 0 is success and -1 is failed.
	 */
	public int addFeatureNode(String xmlName, String ShortName, String driver_name, String installType, String compID, String compVersion) {
		System.out.println("modifyXML.addFeatureNode() called");
		// Stays -1 unless every step through the rewrite completes; a caught exception or a
		// missing or empty file leaves it at -1.
		int returnCode=-1;
		boolean featureExists=false;
		
		try {
			File xmlFile = new File(xmlName);
			// A zero-length file is treated like a missing one, since parsing it would fail;
			// nothing is written in either case.
			if (xmlFile.exists() && xmlFile.length() !=0) {

				// Update last_modified attribute
				XMLGregorianCalendar xgcal = DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar());
				// toString gives the lexical xsd:dateTime form of the current local time,
				// including the time zone offset.
				String dateNow = xgcal.toString();
				System.out.println("Date Now is " + dateNow);
				Document document = initDOM(xmlName);
				Element rootElement = document.getDocumentElement();
				// The timestamp is set before the search, so every successful rewrite carries a
				// fresh last_modified even when no feature matched.
				rootElement.setAttribute("last_modified", dateNow);
				
				// Use XPath to search for all <feature> elements with the short_name
				// attribute equal to the shortName 
				XPathFactory xpathFactory = XPathFactory.newInstance();
				XPath xpath = xpathFactory.newXPath();
				// Binding $shortName through the resolver keeps quotes or brackets in the name
				// from changing the query; the compiled expression must use that variable.
				xpath.setXPathVariableResolver(shortNameResolver(ShortName));
				// path looks like this:
				// /<progress_datadirect_install_registry>/products/product/features/feature[@short_name='ddbase2']
				XPathExpression expr = xpath.compile("//feature[@short_name=$shortName]");
				// The // step matches feature elements anywhere in the document, so same-named
				// features under several products are all collected.
				NodeList featureNodes = (NodeList) expr.evaluate(document, XPathConstants.NODESET);
				
				// Every match is detached first; with two existing db3 features, both go and
				// exactly one new db3 feature is appended below, so the short name ends up unique.
				for (int i=0; i<featureNodes.getLength(); i++) {
					System.out.println("add driver for " + ShortName);
					Node featureNode=featureNodes.item(i);
					System.out.println("modifyXML.addFeatureNode()"+featureNode.getNodeType());
					featureNode.getParentNode().removeChild(featureNode); // Delete the node
				}
				
				// featureExists only gates this count message; removal and the append below run
				// the same way whether or not a match was found.
				if(featureNodes.getLength()>0) {
					featureExists=true;
					System.out.println("no. of feature nodes with shortName " + ShortName + " is "+ featureNodes.getLength());
				}
				
				// Get <features> node
				Node features = document.getElementsByTagName("features").item(0);	
				
				// Add new nodes
				Element feature = document.createElement("feature");
				// features is the first features element in document order, so with several
				// products the new feature lands under the first one, wherever the removed copy
				// was.
				features.appendChild(feature);
				feature.setAttribute("name", driver_name);
				feature.setAttribute("short_name", ShortName);
				
				// The new feature gets a details child holding the install type, then a components
				// child with id and version, in that order.
				Element details = document.createElement("details");
				details.setAttribute("install_type", installType);
				feature.appendChild(details);
				
				Element components = document.createElement("components");
				components.setAttribute("id", compID);
				components.setAttribute("version", compVersion);
				feature.appendChild(components);
				feature.normalize();
				
				// The in-memory changes reach disk only here; a failure before this point leaves
				// the file untouched.
				transformDOM(xmlName, document);
				returnCode = 0;
			} else {
				System.out.println("modifyXML.addFeatureNode():File " + xmlName + " does not exist or is empty");
			}
		} catch (TransformerFactoryConfigurationError e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		} catch (DatatypeConfigurationException e) {
			e.printStackTrace();
		}
		return returnCode;
	}

	// Supplies the short name as the $shortName XPath variable, so it is never parsed as XPath
	private XPathVariableResolver shortNameResolver(String shortName) {
		// String.valueOf turns a null short name into the text null, so a null argument matches
		// features whose short_name is literally null.
		final String shortNameValue = String.valueOf(shortName);
		return new XPathVariableResolver() {
			@Override
			public Object resolveVariable(QName variableName) {
				// The requested variable name is not checked, so any variable referenced in the
				// expression resolves to the short name.
				return shortNameValue;
			}
		};
	}
	
	private void transformDOM(String xmlName, Document document) throws TransformerFactoryConfigurationError, TransformerConfigurationException, TransformerException, XPathExpressionException {
		XPath xPath = XPathFactory.newInstance().newXPath();
		// Whitespace-only text nodes are the old indentation; dropping them first keeps the
		// indenting transformer from stacking new indentation onto the old, which would add blank
		// lines on each rewrite.
		NodeList nodeList = (NodeList) xPath.evaluate("//text()[normalize-space()='']", document, XPathConstants.NODESET);

		for (int i = 0; i < nodeList.getLength(); i++) {
		   Node node = nodeList.item(i);
		   node.getParentNode().removeChild(node);
		}
		
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// Namespaced output key that sets a four-space indent width in transformers that recognize
		// it.
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
	    DOMSource source = new DOMSource(document);
	    // Output goes back to the same path it was read from, replacing the file contents.
	    StreamResult result = new StreamResult(xmlName);
	    transformer.transform(source, result);
	}

	private Document initDOM(String xmlName) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		documentBuilderFactory.setNamespaceAware(true);
		// The registry xml has no DOCTYPE; refuse one so no external entities get resolved
		documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
		// A DOCTYPE in the file makes parse throw SAXException, which the callers catch and print.
		Document document = documentBuilder.parse(xmlName);
		return document;
	}

	/*
	 * Removes all the feature nodes in the xml with the passed in short name.  
	 * If it is the last feature left in the xml, it deletes the xml.
	 * 
	 * @param xmlName of interest.
	 * @param shortName of the feature to remove.
	 */
	public void removeFeature(String xmlName, String shortName) {
		System.out.println("modifyXML.removeFeature() called");
		try {
			File xmlFile = new File(xmlName);
			if((xmlFile.exists()) && (xmlFile.length()!=0)) {
				Document document = initDOM(xmlName);
				 
				// Use XPath to search for all <feature> elements with the short_name
				// attribute equal to the shortName given
				XPathFactory xpathFactory = XPathFactory.newInstance();
				XPath xpath = xpathFactory.newXPath();
				xpath.setXPathVariableResolver(shortNameResolver(shortName));
				// path looks like this:
				// /<progress_datadirect_install_registry>/products/product/features/feature[@short_name='ddbase2']
				XPathExpression expr = xpath.compile("//feature[@short_name=$shortName]");
				NodeList featureNodes = (NodeList) expr.evaluate(document, XPathConstants.NODESET);
				
				// Each matched feature is detached from its own parent, so matches under different
				// features lists are all removed.
				for (int i=0; i<featureNodes.getLength(); i++) {
					System.out.println("Remove driver for " + featureNodes.item(i).toString());
					Node featureNode=featureNodes.item(i);
					featureNode.getParentNode().removeChild(featureNode); // Delete the node
				}
				
				System.out.println("No. of features left:" + document.getElementsByTagName("feature").getLength());
				// With only db3 present, removing db3 leaves 0 features and the file is deleted
				// rather than rewritten; with db3 and ddbase2 present, 1 is left and the file is
				// rewritten holding ddbase2.
				if(document.getElementsByTagName("feature").getLength()==0) { 
					xmlFile.delete();
					System.out.println("modifyXML.removeFeature(): Deleted the "+ xmlFile.getAbsolutePath() +" File");
				} else {
					transformDOM(xmlName, document);
				}
			} else {
				System.out.println("modifyXML.removeFeature(): File " + xmlName + " does not exist or is empty");
			}
		} catch (TransformerException e) {
			e.printStackTrace();
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/*
	 * Creates a new install xml if it does not exist. If xml exists already, it 
	 * overwrites it.
	 * 
	 * @param xmlName of interest.
	 */
	public int writeXMLFile(String xmlName,String product_Name, String product_ID, String product_Location,
			String product_version, int product_bitness, String product_jvmVersion, String product_jvmLocation,
			String product_installLogLocation, String product_uninstallExe, String product_uninstallLoc) {
		System.out.println("modifyXML.writeXMLFile() called");
		int returnCode=-1;	//0 is success, -1 is failed
		try {
			// Update install and modify date
			XMLGregorianCalendar xgcal = DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar());
			String dateNow = xgcal.toString();
			System.out.println("Date Now is " + dateNow);

			// Create/Initialize XML Object
			final DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			final DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			// The document is built from scratch in memory; nothing from any existing file at
			// xmlName is read or kept.
			final Document doc = docBuilder.newDocument();
			
			// Create resources for main product
			final Element rootElement = doc.createElement("progress_datadirect_install_registry");
			rootElement.setAttribute("install_date", dateNow);
			rootElement.setAttribute("last_modified", dateNow);
			rootElement.setAttribute("type", "product");
			// Uses the static registry version field, not a caller argument.
			rootElement.setAttribute("version", prgsRegVersion);
			doc.appendChild(rootElement);
			
			final Element products = doc.createElement("products");
			rootElement.appendChild(products);
				
			final Element product = doc.createElement("product");
			product.setAttribute("name", product_Name);	
			product.setAttribute("id", product_ID);	
			product.setAttribute("location", product_Location);	
			product.setAttribute("version", product_version);
			// Only 32 or 64 produce a bitness attribute; any other value, such as 0 or 16, leaves
			// it out.
			if(product_bitness==32 || product_bitness==64) product.setAttribute("bitness", String.valueOf(product_bitness));
			products.appendChild(product);

			final Element features = doc.createElement("features");
			// features starts empty here and is filled later by addFeatureNode, which appends into
			// the first features element.
			product.appendChild(features);
				
			// && binds tighter than ||, so jvm is added when either location or version is
			// non-null and non-empty; a null passes the equalsIgnoreCase test, which returns false
			// for null, and is then stopped by the null check.
			if(("").equalsIgnoreCase(product_jvmLocation)==false && product_jvmLocation!=null || ("").equalsIgnoreCase(product_jvmVersion)==false && product_jvmVersion!=null) {
				final Element jvm = doc.createElement("jvm");
				jvm.setAttribute("version", product_jvmVersion);
				jvm.setAttribute("location", product_jvmLocation);
				product.appendChild(jvm);
			}
				
			// install_log appears only for a non-null, non-empty location.
			if(("").equalsIgnoreCase(product_installLogLocation)==false && product_installLogLocation!=null) {
				final Element install_log = doc.createElement("install_log");
				install_log.setAttribute("location", product_installLogLocation);
				product.appendChild(install_log);
			}

			// Same either-or rule as jvm: uninstaller is added when the executable name or its
			// location is given.
			if(("").equalsIgnoreCase(product_uninstallLoc)==false && product_uninstallLoc!=null || ("").equalsIgnoreCase(product_uninstallExe)==false && product_uninstallExe!=null) {
				final Element uninstaller = doc.createElement("uninstaller");
				uninstaller.setAttribute("name", product_uninstallExe);	
				uninstaller.setAttribute("location", product_uninstallLoc);
				product.appendChild(uninstaller);
			}

			// Creates a new XML file.
			File file = new File(xmlName);
			// A missing parent directory makes createNewFile throw IOException, so the method
			// returns -1 without writing.
			if (!file.exists()) {
			    boolean newFile = false;
			    boolean success = false;
			    success = file.createNewFile();
			    if (success) {
			        System.out.println("File created");
			        newFile = true;
			    } else {
			        System.out.println("Unable to create file '" + file.getAbsolutePath()+"'");
			    }
			}
			
			final TransformerFactory transformerFactory = TransformerFactory.newInstance();
			final Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");	
			final DOMSource source = new DOMSource(doc);
			// Writing to the File overwrites any existing content, which is how an existing
			// registry gets replaced.
			final StreamResult result = new StreamResult(file); 
			// No encoding or indent width is set here, unlike transformDOM, so the transformer
			// defaults apply.
			transformer.transform(source, result);
			System.out.println("modifyXML.writeXMLFile(): File saved!");
			returnCode=0;
		} catch (DatatypeConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		return returnCode;
	}
	
	/**
	 * Validates the xml file with the .xsd file
	 * @param xmlFileName
	 * @param xsdFileName
	 */
	public static void validateWithXMLSchema(String xmlFileName, String xsdFileName) {
		System.out.println("modifyXML.validateWithXMLSchema() called");
		String language = XMLConstants.W3C_XML_SCHEMA_NS_URI;
		try {
			SchemaFactory factory = SchemaFactory.newInstance(language);
			// The schema is compiled from the XSD file on every call.
			Schema schema = factory.newSchema(new File(xsdFileName));
			FileInputStream xml = new FileInputStream(xmlFileName);
			Validator validator = schema.newValidator();
			// An invalid document makes validate throw SAXException, which is only printed, and
			// the method returns normally either way.
			validator.validate(new StreamSource(xml));
			xml.close();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
