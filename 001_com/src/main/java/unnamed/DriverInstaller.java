/*
 * Rewrites the license data stored inside installed driver jars. jarfileRewrite turns
 * whitespace-separated key descriptors into a map keyed by driver description. For each
 * DatabaseDriver type it reads the state of lib/<jar>.jar with readLicenseInfo and picks eval or
 * licensed settings. When a rewrite is needed, it copies the jar to new_<jar>, drops or replaces
 * license entries, writes fresh properties through storeExpirationDate and storeCPUCount, then
 * swaps the copy in. These methods share state through public fields (bEval, evalInstall,
 * expirationTime, serialNumberKey, jdbcCPUCOUNT, installDir), so installInfo must run before
 * either store method.
 */
package unnamed;

import com.galletro.ddtek.ipekey.common.Driver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class DriverInstaller {
	/**
	 * Encrypts both keys and values of the bulk-load and term-expiration properties written by
	 * storeExpirationDate.
	 */
	public DesEncryptor xor = new DesEncryptor();
	
	private final int retryCount = 3;
	
	public String DRIVER = "";
	
		
	public final int PRODUCT_VERSION = 600;	
	public final String BASE_JAR_NAME = "base.jar"; 
	public final String JAR_NAME = "sforce.jar";
	public final String PROD_JAR = "./sforce.jar";
	
	public final int MAJOR_VERSION_NUMBER = 6;
	public final int MINOR_VERSION_NUMBER = 0;
	

	public boolean bJDBCDriverwithoutBulk = false;
	/*
	 * Sets the install type and license values used when the jars are rewritten.
	 * An installType of "1" selects an eval install.
	 */
	public void installInfo( String serialNumber, String packages, String installType, String installDir ) {
		this.installDir = installDir;
		// jarfileRewrite passes its dayPassEnabled value here, so "1" means an eval or OEM driver
		// and "0" means a licensed one.
		if ( installType.equalsIgnoreCase( "1" ) ) {
			installTypeEval = true;
			serialNumberKey = "eval";
			binstallInfo = "eval";
		} else {
			installTypeLicense = true;
			serialNumberKey = serialNumber;
			cpuCountForJDBC = packages;
			// Integer.parseInt throws NumberFormatException on a non-numeric value; jarfileRewrite
			// always passes a decimal string such as "0" or "2048".
			jdbcCPUCOUNT = Integer.parseInt(packages);
			binstallInfo = "sforce";
			bJDBCDriverKey = true;
		}
	}
	
	/**
	 * Find the File.separator property.
	 * This property is used multiple times in this file.
	 */
	private String fileSeparator = null;
	/**
	 * The separator is looked up once and cached, so later calls return the same string.
	 */
	public String getSystemFileSeparator() {
		if ( fileSeparator == null ) {
			fileSeparator = System.getProperty( "file.separator" );
		}
		return fileSeparator;
	}
	
	public String installDir = null;
	private InstallerUtil			cpuU = new InstallerUtil();
	public String evalExpirationDate = "";
	public String bulkLoadRowLimit = "";
	public boolean installTypeEval = false;
	public boolean installTypeLicense = false;
	public String evalExpirationDateA = "";
	public String bulkLoadRowLimitA = "";
	public boolean installTypeEvalA = false;
	public boolean installTypeLicenseA = false;
	public String serialNumberA = "";
	public boolean bEvalExpirationA = false;
	private long expirationTime;

	/**
	 * NONE means the jar file could not be opened; NEWDRIVER means it opened but no license entry
	 * decided otherwise; the other two come from entries found inside the jar.
	 */
	enum LicenseState {
		NONE,
		NEWDRIVER,
		EXISTINGEVAL,
		EXISTINGLICENSED
	}

	/**
	 * A fresh instance describes no license and zero cores until readLicenseInfo fills it in.
	 */
	class LicenseInfo {
		public LicenseState state;
		public boolean bulkAllowed;
		public long cpuCount;
		public String productName;
		public String serialNumber;
		public LicenseInfo() {
			state = LicenseState.NONE;
			bulkAllowed = false;
			cpuCount = 0;
			productName = null;
			serialNumber = null;
		}
	}
	
	/**
	 * Scans every file entry in the jar, and the last matching entry sets the state. For example,
	 * a License.class followed later by a connectjdbc.properties whose SerialNumber is "eval" ends
	 * as EXISTINGEVAL. props.load reads only up to the end of the current zip entry, so the scan
	 * can go on with getNextEntry.
	 */
	public final LicenseInfo readLicenseInfo( String driverName, File jarFile ) throws Exception {
		LicenseInfo info = new LicenseInfo();
		FileInputStream is = null;
		try {
			is = new FileInputStream( jarFile );
		} catch(FileNotFoundException e) {
			info.state = LicenseState.NONE;
			return info; //This is a new driver.
		}
		BufferedInputStream in = new BufferedInputStream( is );
		ZipInputStream zipIn = new ZipInputStream( in );
       	ZipEntry jarEntry = null;
		try {
	       // This is the default once the file has opened, and it stays unless an entry below
	       // changes it.
	       info.state = LicenseState.NEWDRIVER;
		   while( ((jarEntry=zipIn.getNextEntry()) != null) ) {
			if ( !jarEntry.isDirectory() ) {
				String entry = jarEntry.getName();
				//Check for the ...License.class
				if ( entry.endsWith( driverName + "License.class" ) )
				{
					info.state = LicenseState.EXISTINGLICENSED;
				}
				else if( entry.endsWith( "connectjdbc.properties" ) ) {
					Properties props = new Properties();
					props.load( zipIn );
					info.serialNumber = props.getProperty( "SerialNumber" );
					if (info.serialNumber == null || info.serialNumber.equals("eval")) {
						info.state = LicenseState.EXISTINGEVAL;
					}
				} else if( entry.endsWith( "ddjdbc.lic" ) ) {
					Properties props = new Properties();
					props.load( zipIn );
					// The key is the lower-cased driver name, the same key storeCPUCount writes
					// with groupName.toLowerCase().
					String value = props.getProperty(driverName.toLowerCase());
					if(null == value) {
						info.state = LicenseState.EXISTINGEVAL;
						continue;
					}
					info.cpuCount = cpuU.decryptCPUCount( value );
				}
			}//end if an entry
	       }//end while
	    } finally {
	    	// Closing the zip stream also closes the buffered and file streams under it.
	    	zipIn.close();
	    }
		return info;
	}

	public boolean isExistingLicensedInstall = false;
	public boolean evalInstall = false;
	public boolean hasInvalidPermissions = false;
	/**
	 * Rewrites the license data of each driver jar found in the lib folder of the install path,
	 * according to the drivers named by the given key descriptors.
	 * 
	 * @param packageList
	 *            - Whitespace separated key descriptors.
	 * @param serialNumber
	 *            - Serial number stored for licensed drivers.
	 * @param cpuCount
	 *            - Minimum core count a descriptor must allow.
	 * @param installationPackageName
	 *            - Not used.
	 * @param installPath
	 *            - The install folder containing lib.
	 */
	public void jarfileRewrite( String packageList, String serialNumber, String cpuCount, String installationPackageName, String installPath ) throws Exception {
		// If two descriptors name the same driver description, the later one replaces the earlier.
		HashMap productNameMap = new HashMap();

		String description;

		StringTokenizer packagesTk = new StringTokenizer( packageList );
		String productDescriptorName = serialNumber;

		while( packagesTk.hasMoreTokens() ) {
			String descriptor = packagesTk.nextToken().trim();
			IpeKeyInfo ki = new IpeKeyInfo( descriptor );
			int coresNo = ki.coreCountNumber;
			// A core count of 0 passes this check. For example, with cpuCount "4" a descriptor
			// allowing 2 cores prints a message and returns before any jar is touched.
			if ( ( coresNo < Integer.parseInt(cpuCount) && coresNo != 0) ) {
				System.out.println( "Cores insufficent: " + coresNo );
				return;
			}
			for (Driver driver : ki.getJDBCDrivers()) {
				productNameMap.put(driver.getDescription(), driver);
			}
		}
		DatabaseDriver.DriverType []types = DatabaseDriver.DriverType.values();
		// Driver types whose jar is missing from lib are skipped, so only installed drivers are
		// rewritten.
		for ( DatabaseDriver.DriverType driverType: types ) {
			File jarFile = null;
				
			String jarName = driverType.jarFileName() + ".jar";
			jarFile = new File( installPath + this.getSystemFileSeparator() + "lib" + this.getSystemFileSeparator() + jarName );
			
			String groupName = driverType.driverName();
			LicenseInfo currRegInfo = this.readLicenseInfo(groupName, jarFile);
			if(currRegInfo.state == LicenseState.NONE) {
				// No jar installed for this driver - go to the next
				continue;	
			}
			
			description = driverType.description();
			
			// These fields are shared with the store methods and would otherwise carry values from
			// the previous jar.
			this.bEval = false;
			this.connectPropsStored = false;
			String productName = "";
			String CPUCountForJDBC = "0";
			String dayPassEnabled = "1";
			this.expirationTime = 0;
			Driver ipeDriver = (Driver)productNameMap.get(description);
			// An OEM key is treated as an eval install, but it still takes its bulk flag and
			// expiration date from the key.
			if(ipeDriver != null && !ipeDriver.getIsEVAL()) {
				if(ipeDriver.getIsOEM()) {
					dayPassEnabled = "1";
					productName = "";
					CPUCountForJDBC = "0";
					this.evalInstall = true;
				} else {
					dayPassEnabled = "0";
					productName = productDescriptorName;
					this.evalInstall = false;
					// A core count of 0 is stored as 2048
					int cores = ipeDriver.getCoreCountNumber();
					CPUCountForJDBC = String.valueOf(cores == 0 ? 2048 : cores);
				}
				// bEval true makes storeExpirationDate write a row limit of 10000 instead of -1.
				this.bEval = !ipeDriver.getHasBulk();
				String expDate = ipeDriver.getExpirationDate();
				// The string "0" gives an expirationTime of 0; any other text is parsed by the
				// deprecated Date(String) constructor.
				if(expDate.equals("0")) {
					this.expirationTime = 0;
				} else {
					Date date = new Date(expDate);
					this.expirationTime = date.getTime();
				}
			} else { 
				// This branch covers drivers with no matching key or with an eval key, and applies
				// full eval defaults.
				dayPassEnabled = "1";
				productName = "";
				CPUCountForJDBC = "0";
				this.evalInstall = true;
				this.bEval = true;
			}
			// An existing licensed jar only has its fields raised here; it is not rewritten in
			// this pass. For example, a stored count of 8 with a key allowing 16 cores gives
			// CPUCountForJDBC "16", while a 4-core key without bulk leaves everything unchanged.
			if (currRegInfo.state == LicenseState.EXISTINGLICENSED) {
				long newSize = Long.parseLong(CPUCountForJDBC);
				if(newSize > currRegInfo.cpuCount || !this.bEval) {
					dayPassEnabled = "0";
					productName = productDescriptorName;
					this.evalInstall = false;
					CPUCountForJDBC = String.valueOf((currRegInfo.cpuCount > newSize) ? currRegInfo.cpuCount : newSize);
					this.bEval = this.bEval || currRegInfo.bulkAllowed;
					// This flag is not reset per jar, so it affects storeCPUCount for every later
					// jar that gets rewritten.
					this.jdbcCPUCountExists = true;
				}
		    } else if (currRegInfo.state != LicenseState.EXISTINGEVAL || !this.evalInstall) {
			
			
			FileInputStream is = null;
			try {
				is = new FileInputStream( jarFile );
			}
			catch(FileNotFoundException e)
			{
				continue; //This is a new driver, go on and see if some other driver is already installed
			}
			BufferedInputStream in = new BufferedInputStream( is );
			ZipInputStream zipIn = new ZipInputStream( in );
	       ZipEntry jarEntry = null;
	       ZipOutputStream jarOut = null;
	       if ( dayPassEnabled.equalsIgnoreCase("") && productName.equalsIgnoreCase("") ) {
	       		installInfo( "EVAL", "0", "1", installPath );
	       } else {
		   		/*
				 * Update the license information for the packages installed.
				 */
	       		installInfo( productName, CPUCountForJDBC, dayPassEnabled, installPath );
	       }
	       // This is a 16 KB buffer for copying entry bodies.
	       byte[] buf = new byte[16384];
	       // The rewritten jar is built beside the original in lib and takes its name only after
	       // it is complete.
	       File newJarFile = new File( installPath + this.getSystemFileSeparator() + "lib" + this.getSystemFileSeparator() , "new_"+ jarFile.getName() );
	       FileOutputStream fos = new FileOutputStream( newJarFile );
	       jarOut = new ZipOutputStream( fos );
			while( ((jarEntry=zipIn.getNextEntry()) != null) ) {
				if ( !jarEntry.isDirectory() ) {
					String entry = jarEntry.getName();
					//Check for the ...License.class
					if ( ( entry.endsWith( "License.class" ) && !entry.endsWith( "BaseLicense.class" ) ) && currRegInfo.state != LicenseState.EXISTINGLICENSED ) {  
						continue;
					} else if ( entry.endsWith( "License.properties" ) && !evalInstall ) {
						//decode the file
						jarOut.putNextEntry(
								new ZipEntry( "com/ddtek/jdbc/" + groupName.toLowerCase() + "/" + groupName + "License.class" ) );
						int ch = zipIn.read();
						while ( ch != -1 ) {
							ch -= 3;
							jarOut.write( ch );
							ch = zipIn.read();
						}
					} else if ( !evalInstall && entry.endsWith( "ddjdbc.lic" ) ) {
						this.isExistingLicensedInstall = true;
						continue;
					} else {
						jarOut.putNextEntry( jarEntry );
		    		}
			    	// The old properties are read only to consume the entry; new values are
			    	// written in their place under the same entry name.
			    	if( entry.endsWith( "connectjdbc.properties" ) ) {
			    		Properties entryProps = new Properties();
			    		entryProps.load( zipIn );
			    		// Store the date
						this.storeExpirationDate( jarOut, groupName.toLowerCase() );
						connectPropsStored = true;
			    	} else if( entry.endsWith( "ddjdbc.lic" ) ) {
			    		this.isExistingLicensedInstall = true;
			    		Properties entryCPUC = new Properties();
			    		entryCPUC.load( zipIn );
			    		// Store the CPU count
						this.storeCPUCount( jarOut, groupName.toLowerCase() );
					} else {
			    		int count = zipIn.read( buf, 0, buf.length );
			    		while ( count != -1 ) {
			    			jarOut.write( buf, 0, count );
			    			count = zipIn.read( buf, 0, buf.length );
			    		}
			    	}
					// Each copied entry is closed before the next one is read; the closed entry is
					// the one opened in one of the branches above.
					jarOut.closeEntry();
	    		} // end if an entry
	       	} // end while
			// Added entries go under com/ddtek/jdbc/<group lower>base/, except that
			// OracleServiceCloud uses the rightnowbase folder.
			String rootFolder = "com/ddtek/jdbc/" + groupName.toLowerCase() + "base/";
			if ( groupName.equals("OracleServiceCloud") ) {
				rootFolder = "com/ddtek/jdbc/rightnowbase/";
			}
			// Add connectjdbc.properties if the jar did not contain one
			if (!connectPropsStored) {
				String propFileName = rootFolder + "connectjdbc.properties";
				jarOut.putNextEntry( new ZipEntry( propFileName ) );
				// Store the date and close the entry
				this.storeExpirationDate( jarOut, groupName.toLowerCase() );
				jarOut.closeEntry();
			}
			// A licensed jar that had no ddjdbc.lic gets one, written under the same root folder.
			if(!this.isExistingLicensedInstall && !this.evalInstall ) {
				// Add the CPU count file if the jar did not contain one
				String cpuFileName = rootFolder + "ddjdbc.lic";
				jarOut.putNextEntry( new ZipEntry( cpuFileName ) );
				this.storeCPUCount( jarOut, groupName.toLowerCase() );
				jarOut.closeEntry();
			}
			// jarOut must be closed before the rename so the zip directory is written. The
			// original is then deleted and the temporary copy takes its name.
			zipIn.close();
			jarOut.close();
			jarFile.delete();
			newJarFile.renameTo( jarFile );
		    }
		}
	}
	
	 public boolean jdbcCPUCountExists = false;
	 public String binstallInfo = "";
	 public boolean bSforce = false;
	 public final String sforceProduct = "sforce";
	 public final String sforceProductAlt = "sforce";
	/**
	 * Writes the ddjdbc.lic properties to the open entry in jarOut. The encoded count is rand *
	 * randMult + numMult * jdbcCPUCOUNT, where rand lies in 100..199. For a count of 4 and rand
	 * 100, decryptCPUCount takes the value modulo randMult, leaving 4 * numMult, and dividing by
	 * numMult gives 4.
	 */
	public void storeCPUCount( ZipOutputStream jarOut, String driverName ) throws FileNotFoundException, IOException {
		Properties props = new Properties();
		final long numMult = 270815413524L;
		final long randMult = 2708154135240077L;
		final int MAX_RANDOM_NUMBER = 100;
		final int MIN_RANDOM_NUMBER = 100;

		boolean jdbcCPUC = false;
		long jdbcCPUC_enc = 0;
		/*
		 * A random multiple of randMult is added to mask the encoded value
		 */
		int rand = (new Random()).nextInt( MAX_RANDOM_NUMBER ) + MIN_RANDOM_NUMBER;
		jdbcCPUC_enc = rand * randMult;
		jdbcCPUC_enc = jdbcCPUC_enc + numMult * this.jdbcCPUCOUNT;
		String jdbcCPUC_Enc = Long.toString( jdbcCPUC_enc );
		if ( driverName.equalsIgnoreCase( driverName ) ) 
		{
			// If a count already exists and a licensed key is set, the new encoded value is
			// written only when the decoded cpuCountForJDBC is not above it; otherwise
			// cpuCountForJDBC is written unchanged. If no count exists and no key is set, no
			// driver property is written.
			if ( jdbcCPUCountExists )
			{
				if ( this.bJDBCDriverKey ) {
					long existingCPUC =	cpuU.decryptCPUCount(this.cpuCountForJDBC);
					if ( existingCPUC <= jdbcCPUC_enc ) {
						props.setProperty(driverName, jdbcCPUC_Enc.toString());
						jdbcCPUC = true;
					}
					else
						props.setProperty(driverName, this.cpuCountForJDBC);
				}
				else{
					props.setProperty(driverName, this.cpuCountForJDBC);
				}
			}
			else {
				if ( this.bJDBCDriverKey )
					props.setProperty( driverName, jdbcCPUC_Enc.toString() );
			}
		}
		// ProductVersion uses the same scheme, with PRODUCT_VERSION 600 and the same random
		// multiple.
		props.setProperty( "ProductVersion", Long.toString( numMult * PRODUCT_VERSION + randMult * rand ) );
		props.store( jarOut, null ); 
		/*
		 * Once the new CPU count is written, the ddjdbc.dat file is removed.
		 */
		if ( jdbcCPUC ) {
			// delete the  file
			File file = new File( this.installDir + this.getSystemFileSeparator() + "lib" + this.getSystemFileSeparator(), "ddjdbc.dat" );
			if ( file.exists() )
				file.delete();
		}
	}
	
	
	private boolean connectPropsStored = false;
	public String serialNumberKey = "eval";
	public int jdbcCPUCOUNT = 0;
	public String cpuCountForJDBC = "0";
	public boolean bJDBCDriverKey = false;
	/**
	 * Writes connectjdbc.properties to the current entry; productName here is the lower-cased
	 * driver group. Eval installs get "<name>.eval.expiration" set to now plus 15 days in
	 * milliseconds, stored in plain text. Licensed installs get an encrypted
	 * "<name>.term.expiration" holding expirationTime.
	 */
	public void storeExpirationDate( ZipOutputStream jarOut, String productName ) throws FileNotFoundException, IOException {
		Properties props = new Properties();
		long rowsAllowed = -1;
		String strRowsAllowed = "";
		final long EVAL_EXPIRATION_TIME = 15L * 24 * 60 * 60 * 1000;
		long EVAL_ROW_LIMIT = 10000;
		long EVAL_EXPIRATION_FLAG = ( new Date() ).getTime();
		EVAL_EXPIRATION_FLAG += EVAL_EXPIRATION_TIME;
		// The row limit is 10000 when bulk loading is restricted and -1 otherwise.
		if ( bEval ) {
			rowsAllowed = EVAL_ROW_LIMIT;
		}

		StringBuffer evalKey = new StringBuffer();
		
		evalKey.append(productName);
		evalKey.append(".eval.expiration");
		
		if ( evalInstall ) {
			props.setProperty( evalKey.toString(), String.valueOf( EVAL_EXPIRATION_FLAG ) );
		}
		strRowsAllowed = String.valueOf( rowsAllowed );
		props.setProperty( xor.encrypt("BulkLoadRowLimit"), xor.encrypt(strRowsAllowed) );
		// The serial number is stored in plain text: "eval" for eval installs, or the product name
		// passed to installInfo.
		props.setProperty( "SerialNumber", serialNumberKey );
		if ( !evalInstall ) {
			StringBuffer key= new StringBuffer();
			key.append(productName);
			key.append(".term.expiration");
			props.setProperty(xor.encrypt(key.toString()),xor.encrypt(String.valueOf(this.expirationTime)));
		} 
		props.store( jarOut, null ); 
	}
	
	public boolean bEval = false;
	public boolean bEvalExpiration = false;
	
	public boolean bJDBCDriver = false;
	public boolean bCommandLine = false;
	public boolean bInstallRars = false;
	public boolean bInstallDrivers = false;
	public boolean bContinueInstall = false;
	public boolean bPreviousInstall = false;

	/**
	 * Deletes files in subdir whose names end in jarFile[wk] + branding or "pool" + branding but
	 * do not start with that text, i.e. files that have a prefix. For example, with "abc" and
	 * ".jar", "oldabc.jar" is deleted and "abc.jar" is kept. subdir is joined to the name
	 * directly, so it must end with a separator.
	 */
	public void deletePreviouslyBrandedFiles( String subdir, String branding ) {
		File dir = new File( subdir );
		String[] list = dir.list();

		// File.list returns null when subdir is not a readable directory, and then nothing is
		// deleted.
		if ( list != null ) {
			for ( int i = 0; i < list.length; i++ ) {
				String entry = list[i];
				for ( int wk = 0; wk < DatabaseDriver.jarFile.length; wk++) {
					if ( entry.endsWith( DatabaseDriver.jarFile[wk] + branding ) && !( entry.indexOf( DatabaseDriver.jarFile[wk] + branding ) == 0 ) ) {
						File file = new File( subdir + entry );
						file.delete();					
					}
				}
				if ( entry.endsWith( "pool" +  branding ) && !( entry.indexOf( "pool" + branding ) == 0 ) ) {
					File file = new File( subdir + entry );
					file.delete();					
				}
			}
		}
	}
	
	/**
	 * Uses the same prefix rule as deletePreviouslyBrandedFiles for the testforjdbc scripts and
	 * Config.txt. For example, "xConfig.txt" is deleted and "Config.txt" is kept.
	 */
	public void deletePreviouslyBrandedTestForJDBCFiles( String subdir) {
		File dir = new File( subdir );
		String[] list = dir.list();

		if ( list != null ) {
			for ( int i = 0; i < list.length; i++ ) {
				String entry = list[i];
				if ( ( entry.endsWith( "testforjdbc.bat" ) ) && !( entry.indexOf( "testforjdbc.bat" ) == 0 ) ) {
					File file = new File( subdir + entry );
					file.delete();					
				}
				else if ( ( entry.endsWith( "testforjdbc.sh" ) ) && !( entry.indexOf( "testforjdbc.sh" ) == 0 ) ) {
					File file = new File( subdir + entry );
					file.delete();					
				}
				else if ( ( entry.endsWith( "Config.txt" ) ) && !( entry.indexOf( "Config.txt" ) == 0 ) ) {
					File file = new File( subdir + entry );
					file.delete();					
				}
			}
		}
	}
}
