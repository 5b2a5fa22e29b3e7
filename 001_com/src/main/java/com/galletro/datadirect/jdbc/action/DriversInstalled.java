/*
 * Reads the product install registry XML under a product directory and turns each installed
 * feature of the named product into a comma-separated line of package, driver name, version and
 * install type. Two XPath queries fetch the components and details elements of the product's
 * features, and the results are matched by position, so the i-th components node is read together
 * with the i-th details node. Parse, XPath and null-pointer failures are printed and tracked, and
 * the lines built before the failure are returned. A second method returns a fixed list of sixteen
 * lines in the same format and ignores its arguments.
 */
package com.galletro.datadirect.jdbc.action;

import com.galletro.datadirect.common.CommonValidations;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathVariableResolver;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DriversInstalled {
	private boolean OPTION_TRACE_ON = false; 
	
	/**
	 * Returns null when the registry file does not exist. Otherwise it returns a list, which is
	 * empty if no product matches prodName.
	 */
	public List<String> getFeaturesInstalled(String prodName, String prodLocation) {
		List<String> driverList =  new ArrayList<String>();
		String fileSeperator =  File.separator;
        // The path is prodLocation/install/ followed by the registry file name taken from
        // CommonValidations.
        File f = new File (prodLocation + fileSeperator + "install" + fileSeperator + CommonValidations.REGISTRY_XML_NAME);
        
        System.out.println("Registry file: "+f.getAbsolutePath());
        if(!f.exists()){
		       return null;
		}
		try{        
	    	DocumentBuilderFactory builderfactory = DocumentBuilderFactory.newInstance();
	    	builderfactory.setNamespaceAware(true);
	    	// external entities and DTDs are not loaded
	    	builderfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    	builderfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    	builderfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    	DocumentBuilder builder = builderfactory.newDocumentBuilder();
	    	Document xmlDocument = builder.parse(f.getAbsolutePath());
	    	XPathFactory factory = XPathFactory.newInstance();
	        XPath xPath = factory.newXPath();
	        // the product name is bound as an XPath variable rather than spliced into the expression
	        xPath.setXPathVariableResolver(new XPathVariableResolver() {
	        	public Object resolveVariable(QName variableName) {
	        		// Only the variable $prodName, used in both expressions below, resolves to
	        		// prodName, and any other variable resolves to null. prodName must be
	        		// effectively final to be captured here.
	        		return "prodName".equals(variableName.getLocalPart()) ? prodName : null;
	        	}
	        });
	        // Selects every components element under every feature of the product whose name
	        // attribute equals prodName.
	        String exprString = "/progress_datadirect_install_registry/products/product[@name=$prodName]/features/feature/components";
	        XPathExpression expr = xPath.compile(exprString);
	        NodeList nodes = (NodeList) expr.evaluate(xmlDocument, XPathConstants.NODESET);
	        
	        String exprPkgString = "/progress_datadirect_install_registry/products/product[@name=$prodName]/features/feature/details";
	        XPathExpression exprPkg = xPath.compile(exprPkgString);
	        NodeList nodes2 = (NodeList) exprPkg.evaluate(xmlDocument, XPathConstants.NODESET);
	
	        for (int i = 0; i < nodes.getLength(); i++) {
	            Node componentsItem = nodes.item(i);
	            // Relies on nodes2 holding at least as many items as nodes. A missing details node
	            // or a missing install_type attribute raises a NullPointerException, which ends
	            // the loop through the catch below.
	            Node detailsItem = nodes2.item(i);
	            String install_type = detailsItem.getAttributes().getNamedItem("install_type").getNodeValue();
	            String packageName = "";
	            // The package attribute is optional, and when it is absent the line starts with an
	            // empty package field.
	            if(detailsItem.getAttributes().getNamedItem("package") != null){
	            	packageName = detailsItem.getAttributes().getNamedItem("package").getNodeValue();
	            	// Any package name containing "Connect XE" is shortened to "xe", and other
	            	// package names are kept whole.
	            	if(packageName.contains("Connect XE")){
	            		packageName = "xe";
	            	}
	            } 
	            
	            // The driver name comes from the feature element that is the parent of the
	            // components node, while the version comes from the components node itself.
	            String drvrName = componentsItem.getParentNode().getAttributes().getNamedItem("name").getNodeValue();
	            String version = componentsItem.getAttributes().getNamedItem("version").getNodeValue();
	            // Example: package "xe", name "Salesforce", version "7.1" and install_type
	            // "Licensed" give "xe,Salesforce,7.1, (Licensed Installed)".
	            String element = packageName + "," + drvrName + "," + version + ", (" + install_type + " Installed)";
	            // Features whose names contain "Common Files" or "Documentation Files" are left
	            // out of the list.
	            if(!drvrName.contains("Common Files") && !drvrName.contains("Documentation Files")){
	            	driverList.add(element);
	            }
	        }
        } catch (NullPointerException e){
        	System.out.println("NullPointerException");
        	e.printStackTrace();
        	TelerikLogger.getMonitor().trackException(new Throwable(e));
        } catch (XPathExpressionException e){
        	System.out.println("XPathExpressionException");
        	e.printStackTrace();
        	TelerikLogger.getMonitor().trackException(new Throwable(e));
        } catch (ParserConfigurationException e){
        	System.out.println("ParserConfigurationException");
        	e.printStackTrace();
        	TelerikLogger.getMonitor().trackException(new Throwable(e));
        } catch (SAXException e){
        	System.out.println("SAXException");
            Exception x = e.getException();
            ((x == null) ? e : x).printStackTrace();
            TelerikLogger.getMonitor().trackException(new Throwable(e));
        } catch (IOException e){
        	System.out.println("IOException");
        	e.printStackTrace();
        	TelerikLogger.getMonitor().trackException(new Throwable(e));
        }
		return driverList;
	}
	
	/**
	 * Returns sixteen fixed lines in the package,name,version, (Installed) form without reading
	 * the registry; prodName and prodLocation are not used.
	 */
	public List<String> getFeaturesInstalled1(String prodName, String prodLocation) {
		
		List<String> installedList =  new ArrayList<String>();
		installedList.add("Connect,Impala Wire Protocol,7.1, (Installed)");
		installedList.add("Connect,PostgreSQL Wire Protocol,7.1, (Installed)");
		installedList.add("Connect,Sybase Wire Protocol,7.1, (Installed)");
		installedList.add("Connect,Teradata,7.1, (Installed)");
		installedList.add("connect,DB2 Wire Protocol,7.1, (Installed)");
		installedList.add("connect,Informix Wire Protocol,7.1, (Installed)");
		installedList.add("connect,MySQL Wire Protocol,7.1, (Installed)");
		installedList.add("connect,OpenEdge Wire Protocol,7.1, (Installed)");
		installedList.add("connect,Oracle Wire Protocol,7.1, (Installed)");
		installedList.add("connect,SQL Server Wire Protocol,7.1, (Installed)");
		installedList.add("connect,Sybase IQ Wire Protocol,7.1, (Installed)");
		installedList.add("legacy,Oracle,7.1, (Installed)");
		installedList.add("legacy,SQL Server Legacy Wire Protocol,7.1, (Installed)");
		installedList.add("xe,Apache Hive Wire Protocol,7.1, (Installed)");
		installedList.add("xe,Greenplum Wire Protocol,7.1, (Installed)");
		installedList.add("xe,Salesforce,7.1, (Installed)");
		
		return installedList;
	}
}
