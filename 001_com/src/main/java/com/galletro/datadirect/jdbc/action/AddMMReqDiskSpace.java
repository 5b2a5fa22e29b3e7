/*
 * Installer custom action that adds the disk space needed by each entry of the AVAILABLE_MM_LIST
 * variable to the four REQUIRED_DISK_SPACE_* variables. install first calls getIAVars to read the
 * list and the current totals into fields. Then, for each entry, it takes twice the byte estimate
 * getBytes finds in MMRDSMap.MM_SIZE, converts it to kilobytes, megabytes and gigabytes, and adds
 * it to the running totals. Finally it adds the old totals and calls setIAVars to write all four
 * back. Instance fields carry values between these steps, so the helpers must run in that order,
 * and an empty list stops the action before anything is written.
 */
package com.galletro.datadirect.jdbc.action;

import com.galletro.datadirect.common.CustomCodeLogger;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.math.BigDecimal;

public class AddMMReqDiskSpace extends CustomCodeAction
{

	private static final boolean OPTION_TRACE_ON = true;  
    protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);
    
	/**
	 * Static, so it is shared by all instances; install replaces it on every call before the
	 * helpers use it.
	 */
	private static InstallerProxy ip;
	protected MMRDSMap map = new MMRDSMap();
	
	private static final int SUCCESS = 0;
	private static final int FAILURE = 1;

	private String availableMMsList = "";

	/**
	 * Raw strings from getIAVars; an empty string means the variable had no value and is skipped
	 * when adding.
	 */
	private String strOldBytes = "";
	private String strOldKilobytes = "";
	private String strOldMegabytes = "";
	private String strOldGigabytes = "";
	/**
	 * Running totals filled by install; they start at zero per instance and install does not reset
	 * them.
	 */
	private long newBytesL = 0;
	private BigDecimal newKilobytesBD = new BigDecimal(0);
    private BigDecimal newMegabytesBD = new BigDecimal(0);
    private BigDecimal newGigabytesBD = new BigDecimal(0);

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodeAction#install(com.zerog.ia.api.pub.InstallerProxy)
	 */
	public void install(InstallerProxy proxy) throws InstallException 
	{
		log.traceln("called.");
		
		int ret = SUCCESS;

		ip = proxy;
		
		// On FAILURE no sizes are computed and the REQUIRED_DISK_SPACE_* variables keep their
		// current values.
		ret = getIAVars();
		if (ret != SUCCESS)
			ret = FAILURE; //redudant since it's already FAILURE - but let's keep for re-readability.
		else
		{
			long mmBytesL = 0;
			BigDecimal mmKilobytesBD = new BigDecimal(0);
			BigDecimal mmMegabytesBD = new BigDecimal(0);
			BigDecimal mmGigabytes = new BigDecimal(0);
			BigDecimal kbFactor = new BigDecimal(1024);
			// Entries are split on commas without trimming, so a space after a comma stays in
			// front of the next key and that key misses MM_SIZE, getting the Unknown estimate.
			String[] mmNames = availableMMsList.split(",");

			//Each MM requires 2X its estimated size.
			long tempFactor = 2;
			for (String mmName : mmNames) 
			{
				log.traceln("MM Name: " + mmName);
				mmBytesL = getBytes(mmName);
				// Example: an estimate of 1,000,000 bytes becomes 2,000,000, which is 1953.125 KB,
				// 1.9073486328125 MB and about 0.00186 GB.
				mmBytesL = mmBytesL * tempFactor;
				newBytesL += mmBytesL;
				// BigDecimal.divide without a MathContext throws ArithmeticException when the
				// quotient does not terminate; dividing by 1024, a power of two, always
				// terminates, so each unit is exact and consistent with the byte total.
				mmKilobytesBD = new BigDecimal(mmBytesL).divide(kbFactor);
				newKilobytesBD = newKilobytesBD.add(mmKilobytesBD);
                mmMegabytesBD = mmKilobytesBD.divide(kbFactor);
                newMegabytesBD = newMegabytesBD.add(mmMegabytesBD);
                mmGigabytes = mmMegabytesBD.divide(kbFactor);
                newGigabytesBD = newGigabytesBD.add(mmGigabytes);
			}
			
			log.traceln("Total MM Req'd Disk Space: " + Long.toString(newBytesL) + " Bytes" );

			//Add existing values
			if (!"".equalsIgnoreCase(strOldBytes))
				newBytesL += Long.valueOf(strOldBytes);
			if (!"".equalsIgnoreCase(strOldKilobytes))
				newKilobytesBD = newKilobytesBD.add(new BigDecimal(strOldKilobytes));
            if (!"".equalsIgnoreCase(strOldMegabytes))
				newMegabytesBD = newMegabytesBD.add(new BigDecimal(strOldMegabytes));
			if (!"".equalsIgnoreCase(strOldGigabytes))
                newGigabytesBD = newGigabytesBD.add(new BigDecimal(strOldGigabytes));
			
			//Return new values
			setIAVars();
		}
		
		log.traceln("returning " + (((ret == SUCCESS)?"Success":"Failure")) + ".");
	}

	/**
	 * getVariables()
	 * This method gets the following 5 IA variables.
	 * AVAILABLE_MM_LIST
	 * REQUIRED_DISK_SPACE_BYTES
	 * REQUIRED_DISK_SPACE_KILOBYTES
	 * REQUIRED_DISK_SPACE_MEGABYTES
	 * REQUIRED_DISK_SPACE_GIGABYTES
	 * 
	 * @return SUCCESS or FAILURE
	 */
	private int getIAVars()
	{
		int ret = SUCCESS;

		//Get list of available MMs.
		availableMMsList = ip.substitute("$AVAILABLE_MM_LIST$");
		
		// An empty list is the only failure case, and the four old totals are then not read.
		if ("".equals(availableMMsList)) 
		{ 			
			log.traceln("Error: Required variable AVAILABLE_MM_LIST not set.");
			ret = FAILURE; 
		}
		else
		{
			strOldBytes = ip.substitute("$REQUIRED_DISK_SPACE_BYTES$");
			log.traceln("REQUIRED_DISK_SPACE_BYTES:     " + strOldBytes);
			strOldKilobytes = ip.substitute("$REQUIRED_DISK_SPACE_KILOBYTES$");
			log.traceln("REQUIRED_DISK_SPACE_KILOBYTES: " + strOldKilobytes);
			strOldMegabytes = ip.substitute("$REQUIRED_DISK_SPACE_MEGABYTES$");
			log.traceln("REQUIRED_DISK_SPACE_MEGABYTES: " + strOldMegabytes);
			strOldGigabytes = ip.substitute("$REQUIRED_DISK_SPACE_GIGABYTES$");
			log.traceln("REQUIRED_DISK_SPACE_GIGABYTES: " + strOldGigabytes);
		}
		
		return ret;
	}
	
	private void setIAVars()
	{
		String strNum = Long.toString(newBytesL);
		ip.setVariable("$REQUIRED_DISK_SPACE_BYTES$", strNum);
		log.traceln("Set REQUIRED_DISK_SPACE_BYTES = " + strNum);
		
		strNum = newKilobytesBD.toPlainString();
		ip.setVariable("$REQUIRED_DISK_SPACE_KILOBYTES$", strNum);
        log.traceln("Set REQUIRED_DISK_SPACE_KILOBYTES = " + strNum);

		strNum = newMegabytesBD.toPlainString();
        ip.setVariable("$REQUIRED_DISK_SPACE_MEGABYTES$", strNum);
        log.traceln("Set REQUIRED_DISK_SPACE_MEGABYTES = " + strNum);

		// toPlainString writes tiny gigabyte values, such as about 1.86E-7 GB for 200 bytes, in
		// plain decimal form instead of the exponent notation toString would give.
		strNum = newGigabytesBD.toPlainString();
        ip.setVariable("$REQUIRED_DISK_SPACE_GIGABYTES$", strNum);
        log.traceln("Set REQUIRED_DISK_SPACE_GIGABYTES = " + strNum);
	}

	// Get an estimate for disk space value required for each MM
	// from a hash map.
	private long getBytes(String mmName)
	{
		// Strips the first match of the fixed name prefix, of a version of three single digits
		// followed by an underscore, and of the install-archive suffix;
		// "..._JDBC_ABC_5.1.3_INSTALL.iam.zip" becomes "ABC". A version such as "10.1.0" does not
		// fit the pattern and stays in the key.
		String key = mmName.replaceFirst("PROGRESS_DATADIRECT_JDBC_", "").replaceFirst("[1-9]\\.[0-9]\\.[0-9]_", "").replaceFirst("_INSTALL.iam.zip", "");
		log.traceln("key: " + key);
		
		long mmBytes = 0;
		
		// Names with no entry of their own fall back to the "Unknown" estimate.
		if (MMRDSMap.MM_SIZE.containsKey(key))
			mmBytes = MMRDSMap.MM_SIZE.get(key);
		else
		{
			mmBytes = MMRDSMap.MM_SIZE.get("Unknown");
			log.traceln("Unknown size - using average value");
		}
		
		log.traceln("Req'd Disk Space: "+ Long.toString(mmBytes));
		
		return mmBytes;
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodeAction#uninstall(com.zerog.ia.api.pub.UninstallerProxy)
	 */
	public void uninstall(UninstallerProxy up) throws InstallException {

	}

	
	public String getInstallStatusMessage() 
	{
		return "Preparing to run merge module installers";
	}

	
	public String getUninstallStatusMessage() 
	{
		return null;
	}

	//test only
	public static void main(String[] args) throws InstallException
	{
		// Test entry point: sets the list and old totals directly on the instance, then calls
		// install with a null proxy.
		AddMMReqDiskSpace ad = new AddMMReqDiskSpace();
		
		int ret = SUCCESS;

		ad.availableMMsList = 
				"PROGRESS_DATADIRECT_JDBC_MONGODB_5.1.3_INSTALL.iam.zip,"
				+ "PROGRESS_DATADIRECT_JDBC_REDSHIFT_5.1.3_INSTALL.iam.zip,"
				+ "PROGRESS_DATADIRECT_JDBC_COMMON_5.1.4_INSTALL.iam.zip,"
				+ "PROGRESS_DATADIRECT_JDBC_DOCUMENTATION_5.1.3_INSTALL.iam.zip"
				;
		if ("".equals(ad.availableMMsList)) 
		{ 			
			System.out.println("Error: Required variable AVAILABLE_MM_LIST not set.");
			ret = FAILURE; 
		}
		else
		{
			ad.strOldBytes = "100";
			System.out.println("REQUIRED_DISK_SPACE_BYTES:     " + ad.strOldBytes);
			ad.strOldKilobytes = "10";
			System.out.println("REQUIRED_DISK_SPACE_KILOBYTES: " + ad.strOldKilobytes);
			ad.strOldMegabytes = "1";
			System.out.println("REQUIRED_DISK_SPACE_MEGABYTES: " + ad.strOldMegabytes);
			ad.strOldGigabytes = "0.1";
			System.out.println("REQUIRED_DISK_SPACE_GIGABYTES: " + ad.strOldGigabytes);
		}
		
		System.out.println("GETVARS returning " + (((ret == SUCCESS)?"Success":"Failure")) + ".");
		
		ad.install(null);
		String strNum = Long.toString(ad.newBytesL);
		System.out.println("Set REQUIRED_DISK_SPACE_BYTES = " + strNum);
		
		strNum = ad.newKilobytesBD.toPlainString();
        System.out.println("Set REQUIRED_DISK_SPACE_KILOBYTES = " + strNum);

        strNum = ad.newMegabytesBD.toPlainString();
        System.out.println("Set REQUIRED_DISK_SPACE_MEGABYTES = " + strNum);

        strNum = ad.newGigabytesBD.toPlainString();
        System.out.println("Set REQUIRED_DISK_SPACE_GIGABYTES = " + strNum);

	}
}
