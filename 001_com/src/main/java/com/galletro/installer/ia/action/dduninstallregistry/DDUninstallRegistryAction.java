/*
 * Records which drivers a product installs, and later removes their entries on uninstall. The
 * installer path reads installer variables into the shared instance fields and builds a product
 * and driver description from them. It resolves variable placeholders in the ini entries
 * (non-Windows) or the registry entries (Windows), then writes the result to the uninstall
 * registry XML file. The uninstall path refills the same fields from the uninstaller proxy and
 * reads that XML back. It deletes entries for one named driver or for "all", removes features from
 * the install registry XML, and reports the outcome only through $DDUR_UNINSTALL_EXITCODE$ (1 or
 * -1) and $DDUR_UNINSTALL_EXITMSG$.
 */
package com.galletro.installer.ia.action.dduninstallregistry;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.xml.bind.JAXBException;

/**
 * This class implements custom action which on installation, will generate an
 * uninstall registry file.
 * <br>
 * This file has all details of drivers installed.
 * <p>
 * On uninstallation, based on user's choice of driver name to be deleted, it
 * will delete registry entries, ini file entries ( if it is
 * non-windows including Linux/UNIX) and remove features of
 * that driver from the install registry XML file.
 * <p>
 * On uninstallation, this action will take the path of uninstallation file, the
 * name of the product, the name of the driver and will do as per the action
 * listed above
 * <p>
 */

public class DDUninstallRegistryAction extends CustomCodeAction {

	// Installed variables
	protected String prgsInstallerTempDir;
	/**
	 * Base directory for the default XML file paths, the install temp area and the service.bat
	 * path built in uninstall().
	 */
	protected String prgsUserInstallDir;
	protected String prgsProductName;
	protected String uninstallRegXMLFileName;
	protected String installRegXMLFileName;
	protected String prgsRegVersion;
	protected String prgsDriverName;
	// Uninstalled variables
	protected String prgsUninstallDriverName;
	/**
	 * Set to true by either substitute method when the XDBC_DEBUG environment variable resolves to
	 * "true" in any casing; it is never reset to false.
	 */
	private boolean debug = false;

	// Other variables
	public static String UNINSTALL_REGISTRY_XML_NAME = ".psc_dd_uninst_reg.xml";
	private static String INSTALL_REGISTRY_XML_NAME = ".psc_dd_inst_reg.xml";
	/**
	 * Batch file name joined onto <install dir>/install and handed to the delete processor during
	 * uninstall.
	 */
	private static String SERVICE_BAT_FILE="service.bat";
	protected static String separator = File.separator;

	/**
	 * Static, so every instance of the action writes its trace lines to this one logger.
	 */
	public static UninstallRegistryLogger logger = new UninstallRegistryLogger();
	private File file;

	private File userDir;
	/**
	 * These codes are written to $DDUR_UNINSTALL_EXITCODE$: success is 1 and failure is -1, so
	 * zero is never reported.
	 */
	static final int EXIT_SUCCESS = 1;
	static final int EXIT_FAILURE = -1;
	
	
	//Verify if the operating System is Windows
	private String os = System.getProperty("os.name");

	/**
	 * Plain substring test on the os.name property, for example "Windows 10" gives true and
	 * "Linux" gives false. install() uses it to pick which entry list to resolve.
	 */
	private Boolean isWindows()
	{   if (os.contains("Windows")){
			return true;
	}
		return false;
	}

	/**
	 * This method gets the installer variables
	 * 
	 * @param ip
	 *            - installer proxy
	 */
	private void substituteInstallIAVariables(final InstallerProxy ip)

	{

		// Runs first so that every later dialog in this method already respects the debug flag.
		String debugString = ip.substitute("$lax.nl.env.XDBC_DEBUG$");
		if ("true".equalsIgnoreCase(debugString)) {
			this.debug = true;
		}
		this.showDebugWindowInUI("Entered substituteInstallIAVariables");
		
		this.prgsDriverName				= ip.substitute("$DDUR_DRIVER_SHORT_NAME$");
		this.prgsUserInstallDir			= ip.substitute("$USER_INSTALL_DIR$");
		
		
		// The temp area is the install dir plus "install", for example /opt/drv becomes
		// /opt/drv/install.
		if (this.prgsUserInstallDir != null || !("".equalsIgnoreCase(this.prgsUserInstallDir))){
			this.prgsInstallerTempDir = this.prgsUserInstallDir + File.separator
					+ "install";
		}
		// A non-empty DDUR_PRODUCT_NAME wins, and PRODUCT_NAME is read only when it resolves to
		// null or "".
		this.prgsProductName = ip.substitute("$DDUR_PRODUCT_NAME$");
		if(this.prgsProductName == null || ("".equalsIgnoreCase(this.prgsProductName))){
			this.prgsProductName = ip.substitute("$PRODUCT_NAME$");
		}

		// Same fallback rule as the product name: DDUR_PRGS_REG_VERSION, else
		// PRODUCT_VERSION_NUMBER.
		this.prgsRegVersion = ip.substitute("$DDUR_PRGS_REG_VERSION$");
		if(this.prgsRegVersion == null || ("".equalsIgnoreCase(this.prgsRegVersion))){
			this.prgsRegVersion = ip.substitute("$PRODUCT_VERSION_NUMBER$");
		}
		
		this.installRegXMLFileName	= ip.substitute("$DDUR_INSTALL_REG_XML_FILE$");
		this.uninstallRegXMLFileName = ip.substitute("$DDUR_UNINSTALL_REG_XML_FILE$");
		
		// A blank or whitespace-only DDUR_UNINSTALL_REG_XML_FILE falls back to <install
		// dir>/uninstall/.psc_dd_uninst_reg.xml. The uninstall directory is created with a
		// single-level mkdir so the later XML write has a folder to go into.
		if(("".equalsIgnoreCase(this.uninstallRegXMLFileName.trim()))&& 
		  (prgsUserInstallDir != null || !("".equalsIgnoreCase(this.prgsUserInstallDir)))){
			String userUninstDirName = this.prgsUserInstallDir + separator + "uninstall";
			
			if (!new File(userUninstDirName).exists()) {
				new File(userUninstDirName).mkdir();
			}
			this.uninstallRegXMLFileName = userUninstDirName + separator	
					+ UNINSTALL_REGISTRY_XML_NAME;
		}
		// A blank install registry name falls back to <install dir>/install/.psc_dd_inst_reg.xml.
		// No directory is created for it here.
		if(("".equalsIgnoreCase(this.installRegXMLFileName.trim()))&& 
				  (prgsUserInstallDir != null || !("".equalsIgnoreCase(this.prgsUserInstallDir)))){
					String userInstDirName = this.prgsUserInstallDir + separator + "install";
					this.installRegXMLFileName = userInstDirName
							+ separator + INSTALL_REGISTRY_XML_NAME;
				}

		this.showDebugWindowInUI("Returning substituteInstallIAVariables "
				+ this.installRegXMLFileName
				+ " and " + this.uninstallRegXMLFileName + " and "
				+ this.prgsProductName);

	}

	/**
	 * This method gets the uninstaller variables
	 * 
	 * @param ip
	 *            - uninstaller proxy
	 */
	private void substituteUninstallIAVariables(final UninstallerProxy ip)
	{
		String debugString = ip.substitute("$lax.nl.env.XDBC_DEBUG$");
		if ("true".equalsIgnoreCase(debugString)) {
			this.debug = true;
		}

		this.showDebugWindowInUI("Entered into substituteUninstallIAVariables");
		logger.traceln("Entered into substituteUninstallIAVariables");
		
		// An empty driver name records failure and returns before the install dir, product name or
		// file names are read, so those fields keep whatever values they held before.
		this.prgsUninstallDriverName	= ip.substitute("$DDUR_UNINSTALL_DRIVER_SHORT_NAME$");
		if("".equalsIgnoreCase(this.prgsUninstallDriverName)){
			ip.setVariable("$DDUR_UNINSTALL_EXITCODE$", EXIT_FAILURE);
			ip.setVariable("$DDUR_UNINSTALL_EXITMSG$",
					"You can't uninstall a driver without specifying the driver name!!");
			return;
		}
		this.prgsUserInstallDir 		= ip.substitute("$USER_INSTALL_DIR$");

		this.prgsProductName = ip.substitute("$DDUR_PRODUCT_NAME$");
		if(this.prgsProductName == null || ("".equalsIgnoreCase(this.prgsProductName))){
			this.prgsProductName = ip.substitute("$PRODUCT_NAME$");
		}
		

		this.installRegXMLFileName = ip.substitute("$DDUR_INSTALL_REG_XML_FILE$");
		this.uninstallRegXMLFileName = ip.substitute("$DDUR_UNINSTALL_REG_XML_FILE$");
		
		// Same uninstall XML default as on install, but no directory is created. The resolved path
		// is written back to the proxy variable so later actions see the same file.
		if(("".equalsIgnoreCase(this.uninstallRegXMLFileName.trim()) || this.uninstallRegXMLFileName == null)
				&& (prgsUserInstallDir != null || !("".equalsIgnoreCase(this.prgsUserInstallDir)))){
			this.uninstallRegXMLFileName = this.prgsUserInstallDir + separator + "uninstall" + separator
					+ UNINSTALL_REGISTRY_XML_NAME;
			ip.setVariable("$DDUR_UNINSTALL_REG_XML_FILE$",this.uninstallRegXMLFileName);
			this.showDebugWindowInUI("Uninstall name is " + this.uninstallRegXMLFileName);
		}

		// Same install XML default as on install, also published back through the proxy variable.
		if(("".equalsIgnoreCase(this.installRegXMLFileName)|| this.installRegXMLFileName==null)&&
				  (prgsUserInstallDir!=null  || !("".equalsIgnoreCase(this.prgsUserInstallDir)))){
			String userInstDirName = this.prgsUserInstallDir + separator + "install";
			this.installRegXMLFileName = userInstDirName	+ separator + INSTALL_REGISTRY_XML_NAME;
			this.showDebugWindowInUI("Install name is " + (this.installRegXMLFileName));
			ip.setVariable("$DDUR_INSTALL_REG_XML_FILE$", this.installRegXMLFileName);
		}
		
		logger.traceln("Returing substituteUninstallIAVariables() uninstallRegXMLFileName = " + this.uninstallRegXMLFileName
				+ " & installRegXMLFileName = " + this.installRegXMLFileName );
		
		this.showDebugWindowInUI("Returing substituteUninstallIAVariables() uninstallRegXMLFileName = "
				+ this.uninstallRegXMLFileName);

	}

	/**
	 * The dialog is modal, so with debug on every call blocks the installer until the user
	 * dismisses it.
	 */
	public void showDebugWindowInUI(final String debug_message) {
		if (this.debug) {
			JOptionPane.showMessageDialog(null, debug_message);
		}
	}

	/**
	 * This method walks through the list of ini entry around and populates the
	 * values at runtime. This method is applicable only to non-windows platforms,
	 * including Linux/UNIX.
	 */
	private static List<IniInfo> substituteIniIAVariables(
			final DriverInfo driverInfo, final InstallerProxy installerProxy) {
		// Each IniInfo is changed in place through its setters, and the returned list holds those
		// same objects. A null ini list gives a null return, which install() stores unchanged.
		List<IniInfo> iniInfoList = null;
		List<IniInfo> tempIniInfoList = new ArrayList<IniInfo>();
		iniInfoList = driverInfo.getIniList();
		int counter;

		if (iniInfoList == null)
			return null;

		for (counter = 0; counter < iniInfoList.size(); counter++) {
			IniInfo iniInfo = iniInfoList.get(counter);
			String section = iniInfo.getSection();
			// Only section and value go through substitution. Null fields are skipped rather than
			// passed to the proxy.
			if (section != null) {
				String substSection = installerProxy.substitute(section);
				iniInfo.setSection(substSection);
			}
			String value = iniInfo.getValue();
			if (value != null) {
				String substValue = installerProxy.substitute(value);
				iniInfo.setValue(substValue);
			}

			tempIniInfoList.add(iniInfo);
		}

		return (tempIniInfoList);
	}

	/**
	 * This method walks through the list of registry entry around and populates
	 * the values at run time. This method is only for windows apps and applicable
	 * only to windows installations.
	 */
	private static List<RegistryInfo> substituteRegIAVariables(
			final DriverInfo driverInfo, final InstallerProxy installerProxy) {
		
		// Only each entry's name is resolved through the proxy, and any other fields are written
		// as read. A null registry list returns null.
		List<RegistryInfo> regInfoList = null;
		List<RegistryInfo> tempRegInfoList = new ArrayList<RegistryInfo>();
		regInfoList = driverInfo.getRegList();
		int counter;

		if (regInfoList == null) {
			return null;
		}

		for (counter = 0; counter < regInfoList.size(); counter++) {

			RegistryInfo registryInfo = regInfoList.get(counter);
			String name = registryInfo.getName();
			if (name != null) {

				String substValue = installerProxy.substitute(name);
				registryInfo.setName(substValue);

			}
			tempRegInfoList.add(registryInfo);

		}

		return (tempRegInfoList);
	}

	@Override
	public String getInstallStatusMessage() {
		// No status text is supplied during install.
		return null;
	}

	@Override
	public String getUninstallStatusMessage() {
		return null;
	}

	@Override
	public void install(InstallerProxy ip) throws InstallException {

		// Order matters: fields are filled from the proxy first, then the product description is
		// built, then platform entries are resolved, and only then is the XML written.
		logger.traceln("ENTERED INSTALL");
		this.showDebugWindowInUI("Entered install() of DDUninstallRegistryAction");

		this.substituteInstallIAVariables(ip);

		// Driver name, temp area, install dir, product name and version are all set before
		// populateDriverList() is called.
		UninstallRegistryCreateProductInfo productInfo = new UninstallRegistryCreateProductInfo();
		productInfo.getDriverInfo().setDriverName(this.prgsDriverName);
		productInfo.setTempArea(this.prgsInstallerTempDir);
		productInfo.setPrgsUserInstallDir(this.prgsUserInstallDir);
		
		productInfo.setProductName(this.prgsProductName);
		productInfo.setProductVersion(this.prgsRegVersion);

		productInfo.populateDriverList();
		DriverInfo driverInfo = productInfo.getDriverInfo();

		// When no driver info is available the method returns without writing any XML file.
		if (driverInfo == null)
			return;
		// ini file entries apply to non-windows installations including Linux and UNIX
		if(!isWindows()){
		List<IniInfo> tempIniInfoList = substituteIniIAVariables(driverInfo, ip);
		driverInfo.setIniList(tempIniInfoList);
		}

		
		if(isWindows()){
		List<RegistryInfo> tempRegInfoList = substituteRegIAVariables(driverInfo, ip);
		driverInfo.setRegList(tempRegInfoList);
		}

		// The description is written to the uninstall registry path, not to the install registry
		// path.
		UninstallRegistryCreateWriteXML writeXmlFile = new UninstallRegistryCreateWriteXML();
		writeXmlFile.setOutFileName(this.uninstallRegXMLFileName);
		writeXmlFile.setProductInfo(productInfo);
		// write  data to XML file ...
		writeXmlFile.writeInstallRegXmlFile();

	}

	@Override
	public void uninstall(final UninstallerProxy uninstallerProxy)
			throws InstallException {

		logger.traceln("Entered Into   uninstall \n");

		// Fields come from the uninstaller proxy here, not from anything install() set in an
		// earlier run.
		this.substituteUninstallIAVariables(uninstallerProxy);
		int counter = 0;
		// Starts at success; each failure below sets -1, and messages accumulate in errorString.
		int exitCode = EXIT_SUCCESS;
		String errorString = "";
		List<DriverInfo> driversInfo = null;
		String serviceBatchFile = null;

		this.showDebugWindowInUI("1. I am uninstallRegXMLFileName= " + this.uninstallRegXMLFileName);
		// Any null or empty value among the install dir and the two XML paths ends the uninstall
		// before anything is deleted, and the values seen are echoed into the message.
		if (this.prgsUserInstallDir == null || ("".equalsIgnoreCase(this.prgsUserInstallDir)) ||
			this.uninstallRegXMLFileName==null ||	("".equalsIgnoreCase(this.uninstallRegXMLFileName))||
			this.installRegXMLFileName == null ||	("".equalsIgnoreCase(this.installRegXMLFileName))) {
			
			errorString = "One of the following values is missing.\n"
						+ "prgsUserInstallDir=" + this.prgsUserInstallDir + "\n"
						+ "uninstallRegXMLFileName" + this.uninstallRegXMLFileName + "\n"
						+ "installRegXMLFileName" + this.installRegXMLFileName;
						
			this.showDebugWindowInUI("3 " + errorString);
			uninstallerProxy.setVariable("$DDUR_UNINSTALL_EXITCODE$", EXIT_FAILURE);
			uninstallerProxy.setVariable("$DDUR_UNINSTALL_EXITMSG$", errorString);
			return;
		}
			serviceBatchFile = this.prgsUserInstallDir + separator + "install" + separator
					+ SERVICE_BAT_FILE;
			this.showDebugWindowInUI("2.serviceBatchFile name is "+serviceBatchFile);

		logger.traceln("UNINST XML FILE :  \n" + this.uninstallRegXMLFileName);
		// check that the uninstall registry XML file exists
		File uninstallRegXMLFile = new File(this.uninstallRegXMLFileName);
		// Without the uninstall registry XML there is no driver list to act on, so the method
		// reports failure and stops.
		if (!uninstallRegXMLFile.exists()) {
			this.showDebugWindowInUI("4.uninstallRegXMLFile="+ uninstallRegXMLFile);
			exitCode = EXIT_FAILURE;
			errorString = "No Uninstall Registry XML File found at "
					+ uninstallRegXMLFile.getAbsolutePath()
					+ "\nCannot Uninstall Product";
			logger.traceln("ERROR: " + errorString);
			uninstallerProxy.setVariable("$DDUR_UNINSTALL_EXITCODE$", exitCode);
			uninstallerProxy.setVariable("$DDUR_UNINSTALL_EXITMSG$",
					errorString);
			return;
		}

		// A blank product name skips all deletion and goes to the else branch, which reports
		// "DDUR_PRODUCT_NAME cannot be blank".
		if(this.prgsProductName != null && !"".equalsIgnoreCase(this.prgsProductName)){
				
		
			// load the driver entries from the uninstall registry XML file
			this.showDebugWindowInUI("6.uninstallRegXMLFileName="+ uninstallRegXMLFileName
					+"\nprgsUninstallDriverName="+this.prgsUninstallDriverName);
	
			UninstallRegistryDeleteReadXml xmlParser = new UninstallRegistryDeleteReadXml();
			// A read failure of the uninstall XML is reported through the exit variables and stops
			// the uninstall before any deletion.
			try {
				xmlParser.parseDocument(this.uninstallRegXMLFileName);
			} catch (IOException e) {
				uninstallerProxy.setVariable("$DDUR_UNINSTALL_EXITCODE$", EXIT_FAILURE);
				uninstallerProxy.setVariable("$DDUR_UNINSTALL_EXITMSG$", "Could not read " + this.uninstallRegXMLFileName + ": " + e);
				return;
			}

			logger.traceln("unInstallxmlFile : " + this.uninstallRegXMLFileName);
			driversInfo = xmlParser.getDriverInfo();
	
			UninstallRegistryDeleteProcessXml regDel = new UninstallRegistryDeleteProcessXml();
			regDel.setServiceBatchFile(serviceBatchFile);
			regDel.setDriversInfo(driversInfo);
		
			// "all" in any casing deletes entries for every driver read from the XML. Any other
			// name deletes only entries matching both that driver name and the product name.
			if ("all".equalsIgnoreCase(this.prgsUninstallDriverName)) {
				regDel.deleteAllEntries();
			} else {
				regDel.deleteDriverEntry(this.prgsUninstallDriverName, this.prgsProductName);
			}
			
		
		logger.traceln("INST REG XML FILE :  \n" + this.installRegXMLFileName);
		regDel.setInstallRegistryFileName(this.installRegXMLFileName);
		
		// This check runs after the entries above are already deleted, so a missing install
		// registry file returns failure with those deletions already done.
		if (!new File(this.installRegXMLFileName).exists()) {

			exitCode = EXIT_FAILURE;
			errorString = "No Install registry XXXml File found at "
					+ this.installRegXMLFileName
					+ ". Hence could not remove features.";
			logger.traceln("ERROR: " + errorString);
			uninstallerProxy.setVariable("$DDUR_UNINSTALL_EXITCODE$", exitCode);
			uninstallerProxy.setVariable("$DDUR_UNINSTALL_EXITMSG$",
					errorString);
			return;
		} 

		// For "all" only the features are removed. For a single driver, its node is also removed
		// from the uninstall registry XML so that driver is not listed there again.
		try {
			if (this.prgsUninstallDriverName.equalsIgnoreCase("all")) {
				this.showDebugWindowInUI("Calling removeAllFeatures()");
				regDel.removeAllFeatures();
			} else {

				this.showDebugWindowInUI("Calling removeFeatureForSingleDriver("
						+ this.prgsUninstallDriverName + "," + this.prgsProductName + ")");
				regDel.removeFeatureForSingleDriver(this.prgsUninstallDriverName,this.prgsProductName);
				this.showDebugWindowInUI("Calling removeDriverNodeOfXML("
						+ this.uninstallRegXMLFileName + ","
						+ this.prgsUninstallDriverName + " , "
						+ this.prgsProductName + ")");
				regDel.removeDriverNodeOfXML(this.uninstallRegXMLFileName,
						this.prgsUninstallDriverName,this.prgsProductName);
			}

		} catch (JAXBException e) {
			e.printStackTrace();
			exitCode = EXIT_FAILURE;
			errorString = "Could not remove features from " + this.installRegXMLFileName + ": " + e + "\n";
		} catch (FileNotFoundException fnf) {
			fnf.printStackTrace();
			exitCode = EXIT_FAILURE;
			errorString = "Could not remove features from " + this.installRegXMLFileName + ": " + fnf + "\n";
		} catch (IOException e) {
			e.printStackTrace();
			exitCode = EXIT_FAILURE;
			errorString = "Could not remove the driver node from " + this.uninstallRegXMLFileName + ": " + e + "\n";
		}

		// Sums the undeleted files, directories and services. For example, 2 files, 0 directories
		// and 1 service give 3, so the result is failure with a Files section and a Services
		// section.
		int failedDeletions = regDel.getUndeletedFiles().size()
				+ regDel.getUndeletedDirs().size()
				+ regDel.getUndeletedServices().size();
		if (failedDeletions > 0) {
			exitCode = EXIT_FAILURE;

			if (regDel.getUndeletedFiles().size() > 0) {
				errorString = errorString + "Files That are Not Deleted"
						+ "\n";
				errorString = errorString + "--------------------------"
						+ "\n";
				for (counter = 0; counter < regDel.getUndeletedFiles().size(); counter++) {
					errorString = errorString
							+ regDel.getUndeletedFiles().get(counter) + "\n";
				}
			}

			if (regDel.getUndeletedDirs().size() > 0) {
				errorString = errorString
						+ "Directories That are Not Deleted" + "\n";
				errorString = errorString + "--------------------------"
						+ "\n";
				for (counter = 0; counter < regDel.getUndeletedDirs().size(); counter++) {
					errorString = errorString
							+ regDel.getUndeletedDirs().get(counter) + "\n";
				}
			}

			if (regDel.getUndeletedServices().size() > 0) {
				errorString = errorString + "Services That are Not Deleted"
						+ "\n";
				errorString = errorString + "--------------------------"
						+ "\n";
				for (counter = 0; counter < regDel.getUndeletedServices()
						.size(); counter++) {
					errorString = errorString
							+ regDel.getUndeletedServices().get(counter) + "\n";
				}
			}

		}
		
		this.showDebugWindowInUI("7.errorString=" + errorString);
		// Always written on this path; a fully successful run reports 1 with an empty message.
		uninstallerProxy.setVariable("$DDUR_UNINSTALL_EXITCODE$", exitCode);
		uninstallerProxy.setVariable("$DDUR_UNINSTALL_EXITMSG$", errorString);
		
	}else{
		
		this.showDebugWindowInUI("5.prgsProductName=" + this.prgsProductName);
		exitCode = EXIT_FAILURE;
		errorString = "DDUR_PRODUCT_NAME cannot be blank";
		logger.traceln("ERROR: " + errorString);
		uninstallerProxy.setVariable("$DDUR_UNINSTALL_EXITCODE$", exitCode);
		uninstallerProxy.setVariable("$DDUR_UNINSTALL_EXITMSG$",	errorString);
		

		return;

	}

	}
	public static void main(String args[]){
		// Fills the fields directly with sample values and calls uninstall() with a null proxy.
		DDUninstallRegistryAction dd = new DDUninstallRegistryAction();
		dd.prgsUninstallDriverName =  "mongodb";
		dd.prgsUserInstallDir = "C:\\Program Files\\Progress\\DataDirect\\JDBC_601";
		dd.prgsProductName =  "Progress DataDirect for JDBC";
		dd.uninstallRegXMLFileName = dd.prgsUserInstallDir + separator + "uninstall" + separator
				+ UNINSTALL_REGISTRY_XML_NAME;
		dd.installRegXMLFileName = dd.prgsUserInstallDir + separator + "install" + separator
				+ INSTALL_REGISTRY_XML_NAME;		
		try {
			dd.uninstall(null);
		} catch (InstallException e) {
			e.printStackTrace();
		}
		
	}



}
