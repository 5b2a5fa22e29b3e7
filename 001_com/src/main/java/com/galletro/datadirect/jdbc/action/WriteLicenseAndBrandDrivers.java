/*
 * Gathers license and branding settings from installer variables and hands them to
 * JDBCLicenseAPI.writeLicenseAndBrand in a single call, then publishes the outcome as installer
 * variables. install stores the proxy before getValues reads from it. On success only
 * $WRITE_LICENSE_BRAND_SUCCESS$ is set, to true. On failure it is set to false, and the API's last
 * error text is stored in $WRITE_LICENSE_BRAND_ERRORMSG$ and reported to the analytics monitor.
 */
package com.galletro.datadirect.jdbc.action;

import com.galletro.datadirect.common.CustomCodeLogger;
import com.galletro.ddtek.common.JDBCLicenseAPI;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class WriteLicenseAndBrandDrivers extends CustomCodeAction{
	
	private static final boolean OPTION_TRACE_ON = true;
	protected CustomCodeLogger log = new CustomCodeLogger(Boolean.valueOf(OPTION_TRACE_ON));
	
	String serialNumber;
    String ipeKeyList;
    String installDir;
    String filePrefix;
    String packagePrefix;
    String subprotocolPrefix;
    String messagePrefix;
    String password;
    /**
     * name, companyName, productName, brandingSuffix, makelicPath, brandingToolPath and isXE are
     * not assigned by getValues, so during install they keep these initial values.
     */
    String name="";
    String companyName="";
    String productName="";
    String brandingSuffix="";
    String makelicPath=null;
    String brandingToolPath=null;
    boolean eval= false;
    boolean hasBulk = false;
    boolean isXE = false;
    boolean isUnbrandedOEM=false;
	
    InstallerProxy ip;
    
	@Override
	public void install(InstallerProxy installerProxy) throws InstallException 
	{
		log.traceln("WriteLicenseAndBrandDrivers install() called.");
		this.ip=installerProxy;
		
		//Get values from IA
		getValues();
		
		 boolean isSuccess =false;
		 
		 log.traceln("Calling writeLicenseAndBrand(");
		 log.traceln("serialNumber="+serialNumber);
		 log.traceln("ipeKeyList="+ipeKeyList);
		 log.traceln("installDir="+installDir);
		 log.traceln("filePrefix="+filePrefix);
		 log.traceln("packagePrefix="+packagePrefix);
		 log.traceln("subprotocolPrefix="+subprotocolPrefix);
		 log.traceln("messagePrefix="+messagePrefix);
		 log.traceln("password=****");
		 log.traceln("hasBulk="+hasBulk);
		 log.traceln("eval="+eval);
		 log.traceln("isUnbrandedOEM: "+isUnbrandedOEM);
		 
		 // The result decides which variables are written below; getLastError is read only when
		 // the call reports failure.
		 isSuccess= JDBCLicenseAPI.writeLicenseAndBrand(name , companyName, serialNumber, eval, ipeKeyList, installDir, 0,  
				                          makelicPath, filePrefix,packagePrefix, subprotocolPrefix, productName,
				                          brandingSuffix, messagePrefix, password, isXE, hasBulk, brandingToolPath, isUnbrandedOEM);
		 
		 log.traceln("isSuccess:"+isSuccess);
		 if (isSuccess)
		 {
			 log.traceln("isSuccess="+isSuccess);
			 ip.setVariable("$WRITE_LICENSE_BRAND_SUCCESS$", "true");
		 }
		 else 
		 {
			 log.traceln("Is NOT success !!");
			 log.traceln("Error: " + JDBCLicenseAPI.getLastError());
			 ip.setVariable("$WRITE_LICENSE_BRAND_SUCCESS$", "false");
			 ip.setVariable("$WRITE_LICENSE_BRAND_ERRORMSG$", JDBCLicenseAPI.getLastError());

				// The error text is wrapped in a Throwable so it can be tracked as an exception.
				TelerikLogger.getMonitor().trackException(new Throwable(JDBCLicenseAPI.getLastError()));
		 }
	}
	
	private void getValues() 
	{
		
		serialNumber=ip.substitute("$SERIALNUMBER$");
		ipeKeyList=ip.substitute("$KEYLIST$");
		installDir = ip.substitute("$USER_INSTALL_DIR$");
		filePrefix = ip.substitute("$PREFIX$");
		packagePrefix = ip.substitute("$PACKAGEPREFIX$");
		subprotocolPrefix = ip.substitute("$SUBPROTOCOLPREFIX$");
		messagePrefix = ip.substitute("$MESSAGEPREFIX$");
		password = ip.substitute("$PASSWORD$");
		
		String disableBulk=ip.substitute("$DISABLE_BULK$");
		// Bulk stays enabled unless DISABLE_BULK is 1 or true in any case: TRUE turns it off,
		// while 0 or an empty value keeps it on.
		if( !"1".equalsIgnoreCase(disableBulk)  && !"true".equalsIgnoreCase(disableBulk))
		{
			hasBulk=true;
		}
		
		String licensed= ip.substitute("$LICENSED$");
				// eval follows the same rule on LICENSED: any value other than 1 or true,
				// including empty, marks an evaluation install.
				if( !"1".equalsIgnoreCase(licensed)  && !"true".equalsIgnoreCase(licensed))
				{
						eval=true;
				}
				
		String unbrandedOEMvalueGUI = ip.substitute("$UNBRANDED_OEM$");
		String unbrandedOEMvalueConsole = ip.substitute("$BRANDED_OR_UNBRANDED_2$");
		
		// The empty check runs first, so parseInt never sees an empty string. A GUI value of 1
		// enables unbranded OEM, and so does any non-empty console value, even 0. A non-numeric
		// GUI value makes parseInt throw NumberFormatException out of install.
		if( (!"".equalsIgnoreCase(unbrandedOEMvalueGUI) && (1==Integer.parseInt(unbrandedOEMvalueGUI)))
		     || !"".equalsIgnoreCase(unbrandedOEMvalueConsole))
		{
			isUnbrandedOEM = true;
		}
	}

	@Override
	public String getInstallStatusMessage() {
		// The same text is shown for install and uninstall.
		return "Writing/Updating License and Branding the drivers.";
	}

	@Override
	public String getUninstallStatusMessage() {
		return "Writing/Updating License and Branding the drivers.";
	}

	@Override
	public void uninstall(UninstallerProxy uninstallerProxy)
			throws InstallException {
	}
	
	/**
	 * Builds an instance with sample field values and invokes install directly, outside an
	 * installer run.
	 */
	public static void main(String args[]) throws InstallException {
		
		System.out.println("Hi");
		WriteLicenseAndBrandDrivers wb = new WriteLicenseAndBrandDrivers();
		wb.serialNumber = "123";
		wb.ipeKeyList="<LICENSE_KEY>";
		wb.installDir="C:\\Program Files\\Progress\\DataDirect\\JDBC_60\\";
		
		wb.filePrefix="34";
		wb.subprotocolPrefix="";
		wb.messagePrefix="23";
		wb.password="234";
		wb.packagePrefix="55";
		
		wb.eval=false;
		wb.name="abc";
		wb.companyName="MyCmpny";
		wb.productName="MyProduct";
		wb.brandingSuffix="ww";
		wb.isXE=true;
		
		System.out.println("Before calling install()");
		wb.install(null);
		
		
		System.out.println("Bye");
	}
}
