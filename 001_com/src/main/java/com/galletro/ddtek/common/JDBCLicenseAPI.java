/*
 * Writes driver licenses, brands the driver files and checks license keys, reporting each failure
 * through a shared static lastError that callers read with getLastError after a false or null
 * result. writeLicenseAndBrand validates its inputs, then writes an evaluation, OEM or keyed
 * license through writeLicense. Only the OEM path goes on to run the branding tool, whose output
 * is captured to files and scanned for errors. parsekey decodes a key and checks its core count
 * against the available processors. For a workstation key it also reads the Windows product type
 * from an exported registry key.
 */
package com.galletro.ddtek.common;

import com.galletro.ddtek.ipekey.common.Driver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.List;
import java.util.Scanner;

import unnamed.BrandingTool;
import unnamed.DriverInstaller;
import unnamed.IpeKeyInfo;

public class JDBCLicenseAPI {
	/**
	 * Shared by every call in the JVM; each failing method overwrites it, and successful calls
	 * leave the previous message in place.
	 */
	private static String lastError = null;
	
	
	public static String getLastError() {
		return lastError;
	}
	
	/**
	 * Rejects a missing serial number or key only when eval is false, then writes through
	 * DriverInstaller with the processor count and EVAL or an empty string as the license type.
	 * jarfileDir must be non-empty because its last character is read outside the try;
	 * writeLicenseAndBrand rejects empty values before calling.
	 */
	private static boolean writeLicense(String serialNum, boolean eval, String IPEKey, String jarfileDir) {
		DriverInstaller writer = new DriverInstaller();
		
		if (serialNum==null && eval==false) {
			lastError = "You cannot leave the 'Serial Number' field blank.";
			return false;
		}
        
		if (IPEKey==null && eval==false) {
			lastError = "Internal Error: Parameter 'ipeKeyList' cannot be null.";
			return false;
		}
		
		if (jarfileDir==null) {
			lastError = "You cannot leave the 'Installation Directory' field blank.";
			return false;
		}
		
		// Ensures a trailing slash, so C:/drivers becomes C:/drivers/.
		if (jarfileDir.charAt(jarfileDir.length()-1) != '/')
			jarfileDir = jarfileDir + "/";
		
		try {
			writer.jarfileRewrite(IPEKey, serialNum, Integer.toString(JDBCLicenseAPI.getProcessorCount()), eval?"EVAL":"", jarfileDir);
			return true;
		} catch (Exception e) {
			lastError = e.toString();
			return false;
		}
	}
    
    /**
     * Parses only the first space-separated key, so for 111 222 only 111 decides. A null list, or
     * a key that fails to parse, gives false with lastError set.
     */
    private static boolean isOemKey(String ipeKeyList) {
    	if (ipeKeyList == null) {
			lastError = "Internal Error: Parameter 'IPEKey' cannot be null.";
			System.out.println("Null parameter");
			return false;
		}
    	
    	String[] rawIPEKeys = ipeKeyList.split(" ");
    	IpeKeyInfo ipeKey;
    	
    	try {
    		ipeKey = new IpeKeyInfo(rawIPEKeys[0]);
    	} catch (Exception e) {
    		lastError = "The provided IPE Key must be an integer\n" + e.getMessage();
    		System.out.println(e.toString());
			return false;
    	}
    	
    	return ipeKey.isOEM;
    }
	
	/**
	 * The checks run in order, and the first one that fails sets lastError and returns false. An
	 * eval request and a non-OEM key each return right after writeLicense, so branding runs only
	 * for an OEM key and then only when forceLicense is false.
	 */
	public static boolean writeLicenseAndBrand(String name, String company, String serialNum, boolean eval, String ipeKeyList, String jarfileDir, int noProcessors, String productName, String featureDir, String productDir, String supportFilesDir, String licenseDir, String imagesDir, String mainDir, String directoryName, boolean alwaysCreateSDirectory, boolean supportBulk, String installLocation, boolean forceLicense) {

		// A non-empty featureDir sets installLocation, which lets a blank serial number past the
		// next check even when eval is false.
		if (featureDir != null && featureDir.length() > 0)
			installLocation = "local";
		
		if ( (ipeKeyList == null || ipeKeyList.equals("")) && eval == false ){
			lastError = "Internal Error: Parameter 'ipeKeyList' cannot be null.";
			return false;
		}
		else if ( (serialNum == null || serialNum.equals("")) && eval == false && installLocation == null) { 
			lastError = "You cannot leave the 'Serial Number' field blank.";
			return false;
		}
        else if (jarfileDir == null || jarfileDir.equals("")) {
			lastError = "You cannot leave the 'Installation Directory' field blank.";
			return false;
		}
        else if (eval == true) {
        	return writeLicense(serialNum, eval, "", jarfileDir);
        }
        else if (isOemKey(ipeKeyList)) {
        	// check for more then one key
        	if (ipeKeyList.split(" ").length > 1 ) {
        		lastError = "OEM key has been detected. Only one key is allowed if an OEM is detected.";
        	}
        	// The OEM path writes the license in eval mode with no key, then continues to
        	// branding.
        	if (writeLicense(serialNum, true, "", jarfileDir) == false) {
        		return false; // lastError set in called method
        	}
        } 
        else {
        	return writeLicense(serialNum, eval, ipeKeyList, jarfileDir);
        }
        
        // if a problem occurs, reference the __branding.out file. 
        if (!forceLicense) {
            String libDir;
            // With no forward slash the path is treated as backslash-separated: C:\drv gives the
            // lib directory C:\drv\lib\, while /opt/drv gives /opt/drv/lib/.
            if (jarfileDir.indexOf('/') == -1) {
            	if (jarfileDir.charAt(jarfileDir.length()-1) != '\\')
                	jarfileDir = jarfileDir + "\\";
            	libDir = jarfileDir + "lib\\";
            } else {
            	if (jarfileDir.charAt(jarfileDir.length()-1) != '/')
            		jarfileDir = jarfileDir + "/";
            	libDir = jarfileDir + "lib/";
            }
            
            // Bulk support is passed to the tool as HasBulk or DisableBulk.
            String[] tmpArgs = {"-fp", featureDir, "-pp", productDir, "-mp", mainDir, "-p", directoryName, "-d", libDir, "-sp", supportFilesDir, "-bk", (!supportBulk?"DisableBulk":"HasBulk"), "-install"};
            
            PrintStream tmpOut = System.out;
            PrintStream tmpErr = System.err;
            File outFile = new File("./__branding.out");
            File errFile = new File("./__branding.err");
            PrintStream newOut;
            PrintStream newErr;
            try {
            	newOut = new PrintStream(outFile);
            	newErr = new PrintStream(errFile);
            } catch (FileNotFoundException e) {
            	lastError = "Could not create log files.\n" + e.getMessage();
            	return false;
            }
            // Standard output and error go to files in the working directory while BrandingTool
            // runs so its messages can be scanned, and both streams are restored before the files
            // are closed.
            System.setOut(newOut);
            System.setErr(newErr);
            
            new BrandingTool(tmpArgs);
            
            System.setOut(tmpOut);
            System.setErr(tmpErr);
            newOut.close();
            newErr.close();
            
            Scanner scanner;
            try {
            	scanner = new Scanner(outFile);
            	
            	// The first line starting with Error: becomes lastError and both log files are
            	// deleted. With no such line, both are deleted and the method returns true.
            	while (scanner.hasNextLine()) {
            		String line = scanner.nextLine();
            		if (line.startsWith("Error:")) {
            			lastError = line;
            			scanner.close();
            			errFile.delete();
            			outFile.delete();
            			return false;
            		}
            	}
            } catch (FileNotFoundException e) {
            	lastError = "Log files have been deleted.";
            	return false;
            }
            
            errFile.delete();
            outFile.delete();
        }
        
		return true;
	}
	
	/**
	 * Returns the key's JDBC drivers, or null with lastError set when the key is null, cannot be
	 * decoded, covers too few cores, or is a workstation key on a machine that is not a Windows
	 * workstation.
	 */
	public static List<Driver> parsekey(String IPEKey) {
		if (IPEKey == null) {
			lastError = "Internal Error: Parameter 'IPEKey' cannot be null.";
			return null;
		}

		IpeKeyInfo ipeKey;
		
		try {
			ipeKey = new IpeKeyInfo(IPEKey, true, false);
		} catch (Exception e) {
			lastError = "IPE Key is invalid.\n" + e.getMessage();
			return null;
		}

		int keyCores = ipeKey.coreCountNumber;
		// A count of zero passes regardless. Otherwise the key must cover the available
		// processors, so a key for 4 fails on an 8-processor machine, and one for 8 or 16 passes.
		if ((keyCores >= JDBCLicenseAPI.getProcessorCount()) || (keyCores == 0)) {
			
		} else {
			lastError = "Number of licensed processors is insufficient. Driver is licensed for " + JDBCLicenseAPI.getProcessorCount() + "";
			return null;
		}

		if (ipeKey.machineClass.equals("Workstation")) {
			if (System.getProperty("os.name").startsWith("Windows") == false) {
				lastError = "A workstation key was entered, but a server key is required.";
				return null;
			}
		
			String tempRegPath = System.getProperty("user.dir") + "\\WrkStServer.reg";
			
			
			// A file left from an earlier export is deleted first, so the product type read below
			// comes from this run.
			File tempFile = new File(System.getProperty("user.dir") + "\\WrkStServer.reg");
			
			if (tempFile.exists()) {
				tempFile.delete();
			}
			
			String cmd = "REGEDIT /E \"" + tempRegPath + "\" \"HKEY_LOCAL_MACHINE\\System\\CurrentControlSet\\Control\\ProductOptions\"";
			 
			Runtime rt = Runtime.getRuntime(); 
			Process p = null;
			
			try {
				p = rt.exec(cmd); 
			} catch (IOException e) {
				lastError = "Internal Error: The shell has thrown an I/O exception.\n" + e.getMessage();
				return null;
			}
			
			try {
				// Waiting for REGEDIT ensures the export is written before it is read.
				if (p != null)
					p.waitFor();
			} catch (InterruptedException e) {
				lastError = "Internal Error: The shell command has been interrupted.\n" + e.getMessage();
				return null;
			}
								
			String currentProductType = null; 
			
			try {
				currentProductType = readProductType(tempRegPath);
			} catch (FileNotFoundException e) {
				lastError = "Internal Errors: An error occurred while trying to determine machine type.\n" + e.getMessage();
				return null;
			} catch (IOException e) {
				lastError = "Internal Errors: An error occurred while trying to open file " + tempRegPath + "\n" + e.getMessage();
				return null;
			}
			
			// An empty value is accepted like WinNT; readProductType returns one when the export
			// is missing or has no ProductType line.
			if (currentProductType.equalsIgnoreCase("WinNT") || currentProductType.equals("")) {
				// it's okay
			} else {
				lastError = "A workstation key was entered, but a server key is required.";
				return null;
			}
		}
		
		return ipeKey.getJDBCDrivers();		
	}
	
	public static List<Driver> parsekey(String IPEKey, String osPlatform, int bitsize) {
		// Note: osPlatform and bitsize are currently unused parameters
		return parsekey(IPEKey);
	}
	/**
	 * The same count feeds both the written license and the core check in parsekey.
	 */
	private static int getProcessorCount() {
		return Runtime.getRuntime().availableProcessors();
	}
	
	/**
	 * Reads the export as UTF-16 little-endian, the encoding REGEDIT writes. Returns the quoted
	 * value from the first line containing ProductType after its first character, or an empty
	 * string. The file is deleted whether or not it was read.
	 */
	private static String readProductType(String tempRegPath) throws FileNotFoundException, IOException {
		File regFile = new File(tempRegPath);
		String find = "";
		
		if (regFile.exists()) {
			FileInputStream fis = new FileInputStream(regFile);
			BufferedReader in = new BufferedReader(new InputStreamReader(fis, "UnicodeLittle"));
			String cline = "";
			
			// scan for the ProductType value
			while((cline = in.readLine()) != null) {				
				if (cline.indexOf("ProductType") > 0) {
					// Takes the text between the first quote after the equals sign and the next
					// quote; for "ProductType"="WinNT" this gives WinNT.
					find = cline.substring(cline.indexOf("\"",cline.indexOf("=")) + 1, cline.indexOf("\"", cline.indexOf("\"",cline.indexOf("=")) + 1));
					break;
				}
			}
			
			in.close();
		}
		
		regFile.delete();
		
		return find;
	}
}
