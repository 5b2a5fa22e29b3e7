/*
 * Decodes a decimal integer license key into product, machine type, version and CPU-count fields,
 * checks them, and builds a description. The low 6 bits are a checksum that must equal the number
 * of set bits in positions 6 to 31. validateKey records the outcome in invalidIPE (0 on success,
 * an error code otherwise) and returns the text "product machine cpus" or null. For a Workstation
 * key it also requires a Windows OS and exports a registry key with REGEDIT to a file that
 * readProductType parses and deletes.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class KeyValidator {

	/**
	 * Rebuilt on each validateKey call; holds the description on success, or the exception text
	 * when a catch block runs.
	 */
	public StringBuffer descriptionBuf;
	public int invalidIPE;
	public String cpuValDesc;
	
	public static final int IPE_KEY_ERROR_GENERAL = 1001;  // Unable to validate key
	public static final int IPE_KEY_ERROR_CPU_INSUFFICIENT = 1002;  // Key corect but too few cpus
	public static final int IPE_KEY_ERROR_NOT_WORKSTATION = 1003;
	public static final int IPE_KEY_ERROR_WRONG_VERSION = 1004;
	public static final int IPE_KEY_ERROR_INVALID_PLATFORM = 1005; // NOT YET USED
	public static final int IPE_KEY_ERROR_INVALID_DATASOURCE = 1006;
	
	/**
	 * Indexed by the 5-bit product field, whose values 0 to 31 match the 32 entries listed, so any
	 * decoded product number finds a name.
	 */
	public static final String[] productNames = new String[] {
			// PRODUCT LIST
			new String("OEM_Impala"),							// 00                     // NOLOCOK
			new String("All Drivers"),									// 01                     // NOLOCOK
			new String("DB2"), 											// 02                     // NOLOCOK
			new String("Informix"), 									// 03                     // NOLOCOK
			new String("Oracle"), 										// 04                     // NOLOCOK
			new String("SQLServer"), 									// 05                     // NOLOCOK
			new String("Sybase"), 										// 06                     // NOLOCOK
			new String("MySQL"),										// 07                     // NOLOCOK
			new String("Salesforce"),									// 08                     // NOLOCOK
			new String("OpenEdge"),										// 09                     // NOLOCOK
			new String("Oracle Without Bulk"),							// 10                     // NOLOCOK
			new String("Sybase Without Bulk"),							// 11                     // NOLOCOK
			new String("DB2 Without Bulk"),								// 12                     // NOLOCOK
			new String("SQLServer Without Bulk"),				// 13
			new String("MySQL Without Bulk"),					// 14
			new String("Informix Without Bulk"),				// 15
			new String("OEM Pack"),										// 16
			new String("OEM Pack Without Bulk"),						// 17
			new String("OEM XE Pack"),									// 18
			new String("OEM XE Pack Without Bulk"),						// 19
			new String("Hive"),										    // 20                   
			new String("PostgreSQL"),									// 21 
			new String("Greenplum"),									// 22 
			new String("Cassandra"),										// 23 
			new String("MongoDB"),										// 24
			new String("Oracle Service Cloud"),							// 25
			new String(""),	// 26
			new String("Redshift"), 									// 27
			new String("OEM Redshift"), 								// 28
			new String("OEM MongoDB"), 									// 29
			new String("OEM Oracle Service Cloud"), 					// 30
			new String("Impala")										// 31
		};

	/**
	 * Indexed by the 1-bit machine field: 0 is Server, 1 is Workstation.
	 */
	public static final String[] machineTypes = new String[] {
			// MACHINE LIST
			new String("Server"),
			new String("Workstation")
		};
	
	public KeyValidator () {
		descriptionBuf = new StringBuffer();
		invalidIPE = 0;
		cpuValDesc = "";
	}

	public StringBuffer getDescriptionBuf() {
		return descriptionBuf;
	}
	
	/**
	 * Reads the exported file as UTF-16LE and takes the text between the first two quotes after
	 * '=' on the first line containing ProductType past column 0, e.g. "ProductType"="WinNT" gives
	 * WinNT. Returns an empty string when the file is absent or no line matches.
	 */
	private static String readProductType(String path)throws FileNotFoundException, IOException{
	    File checkRegistry=new File(path);
	    String productType="";
	    if(checkRegistry.exists()){
	              String line;
	              String firstLine="";
	              FileInputStream fis=new FileInputStream(checkRegistry);
	              BufferedReader in= new BufferedReader(new InputStreamReader(fis,"UnicodeLittle"));
	              while((line=in.readLine())!=null){
	                        if(line.indexOf("ProductType")>0){
	                                  int quoteStart=line.indexOf("\"", line.indexOf("="));
	                                  productType=line.substring(quoteStart+1, line.indexOf("\"",quoteStart+1));// It should be valid string.
	                                              break;
	                        }
	              }
	              in.close();
	    }
	    // Runs even when the file was not found or no entry matched, so the export never outlives
	    // this read.
	    checkRegistry.delete();
	    return productType;
	    }

/**
 * Drops the 6 checksum bits, then counts set bits in exactly 26 positions, so the result lies
 * between 0 and 26. Example: key 704 (binary 1011000000) gives num 11 and a count of 3.
 */
public final int countBits(int key) {
	int num = key >> 6;
	int count = 0;
	for(int i = 6; i <= 31; i++) {
		if((num & 1) == 1) count++;
		num = num >> 1;
	}
	return count;
}

public final int extractBits(int i, int j, int k)
{ 
	return (i & j) >> k;
} 

/**
 * Example: key 707 has low bits 3 and three set bits above bit 5, so the checksum holds.
 */
public final boolean hasValidChecksum(int key) {
	int checkBits = extractBits(key, 63, 0);
	int realChecksum = countBits(key);
	return (checkBits==realChecksum);
    
} 
	
public String validateKey(String druPackUserKeyString, String druPackDrivers) {

	try {
		
		int cpuNum;
		int versNum;
		int productNum;
		int machineNum;
		
		// Parsed as base 10; text that is not an int raises NumberFormatException, handled below
		// as a general error. A null argument is handled by the last catch, which leaves
		// invalidIPE as it was.
		int druPackUserKey = Integer.parseInt(druPackUserKeyString.trim()); // a base 10 interpretation, which is the IPE default
		descriptionBuf = new StringBuffer();
		
		// A zero key would pass the checksum, since both its low bits and its bit count are 0, so
		// it is rejected on its own.
		if(druPackUserKey == 0) {
			invalidIPE = IPE_KEY_ERROR_GENERAL;
			return null;
		}
		
		if(!hasValidChecksum(druPackUserKey)) {
			invalidIPE = IPE_KEY_ERROR_GENERAL;
			return null;
		}
		
		// Field layout: product in bits 6 to 10, machine type in bit 11, version in bits 14 to 18,
		// CPU count in bits 21 to 27. Example: version 10 contributes 10 << 14 = 163840 to the
		// key.
		productNum = 31 & extractBits(druPackUserKey, 0x1f << 6, 6);			// 31 = 000000000000000000000000000011111    // NLSOOK				
		versNum = 31 & extractBits(druPackUserKey, 0x1f << 14, 14);			// 31 = 000000000000000000000000000011111    // NLSOOK
		cpuNum = 0x7f & extractBits(druPackUserKey, 0x7f << 21, 21);			// 127 = 000000000000000000000000001111111	 // NLSOOK
		machineNum = 0x1 & extractBits(druPackUserKey, 0x1 << 11, 11);			// 1 = 000000000000000000000000000000001			// NLSOOK
		
		// Verify the key...
		try {
			// Machine Type (Server or Workstation): a Workstation key needs a workstation OS
			if(machineNum == 0x01) {
				// Its a Workstation key so we have to verify 
				// the installing machine is the same type.
				
				// We can only run if this is a windowed OS
				if (!System.getProperty("os.name").startsWith("Windows")) {							// NOLOCOK
					// We don't run as a workstation key on non-windows
					invalidIPE = IPE_KEY_ERROR_NOT_WORKSTATION;
					System.out.println("IPE Key Error 3");	// NOLOCOK
					return null;
				}		
				
			    String registryFileName="WrkStServer.reg"; // NOLOCOK
			    // Backslash paths are only built after the Windows check above has passed.
			    String registryFilePath = System.getProperty("user.dir") + "\\" + registryFileName;		// NOLOCOK
			    
			    File checkRegistry = new File(System.getProperty("user.dir") + "\\" + registryFileName);	// NOLOCOK
			    //Deleting existing file before calling REGEDIT	// It is possible that the file may already exists		
			    if(checkRegistry.exists()) {
			    	checkRegistry.delete();
			    }
				
				// REGEDIT /E writes the ProductOptions key to the file that readProductType then
				// reads.
				String registryCommand="REGEDIT /E \"" + registryFilePath + "\" \"HKEY_LOCAL_MACHINE\\System\\CurrentControlSet\\Control\\ProductOptions\""; // NOLOCOK
				
				Process p = Runtime.getRuntime().exec(registryCommand);

				try {
					// Waiting lets the export finish before the file is read; an interrupt is
					// printed and the read goes ahead anyway.
					p.waitFor();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				String productType = readProductType(registryFilePath);

				// Accepts WinNT in any case, or an empty result (no file or no entry); any other
				// product type rejects the Workstation key.
				if((!productType.equalsIgnoreCase("WinNT")) && !productType.equals("")) {	// NOLOCOK
					invalidIPE = IPE_KEY_ERROR_NOT_WORKSTATION;
					System.out.println("IPE Key Error 2");	// NOLOCOK
					return null;					
				}
				
			}
			
		} catch (IOException io) {
		}
		
		// CPU Check, if cpu number is less than that needed then fail
		if(cpuNum < Integer.parseInt(druPackDrivers) && cpuNum != 0) {	// zero is the code for unlimited cpus
			invalidIPE = IPE_KEY_ERROR_CPU_INSUFFICIENT;
			return null;
		}
				
		// Only version field value 10 is accepted.
		if(versNum != 0x0A) {
			invalidIPE = IPE_KEY_ERROR_WRONG_VERSION;			
			return null;
		}
		
		if(machineNum > 1) {
			invalidIPE = IPE_KEY_ERROR_GENERAL;
			return null;
		}
		
		// The buffer separates parts with two spaces, while the returned string uses single
		// spaces.
		descriptionBuf.append(productNames[productNum]);
		descriptionBuf.append("  ");	// Just a little space. NOLOCOK
		descriptionBuf.append(machineTypes[machineNum]);
		descriptionBuf.append("  ");    // NOLOCOK
		// Example: cpuNum 0 gives Unlimited, 1 gives 1 CPU, 16 gives 16 CPUs.
		if (cpuNum == 0) {
			cpuValDesc = "Unlimited";	// NOLOCOK
		} else if (cpuNum == 1) {
			cpuValDesc = "1 CPU";	// NOLOCOK			
		} else {
			cpuValDesc = cpuNum + " CPUs";		  	// NOLOCOK
		}
		descriptionBuf.append(cpuValDesc);
		
		invalidIPE=0;
		
		return productNames[productNum] + " " + machineTypes[machineNum] + " " + cpuValDesc;	// NOLOCOK	
		
	} catch(NumberFormatException e) {

		descriptionBuf.append(e.toString());
		invalidIPE = IPE_KEY_ERROR_GENERAL;
		return null;
		
	} catch(Exception e) {
		
		descriptionBuf.append(e.toString());
		return null;
		
	}
}
}
