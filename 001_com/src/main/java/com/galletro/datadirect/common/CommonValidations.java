package com.galletro.datadirect.common;

import com.galletro.datadirect.jdbc.action.TelerikLogger;
import com.galletro.ddtek.common.JDBCLicenseAPI;
import com.galletro.ddtek.ipekey.common.Driver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Field validators for the installer screens. Each one clears and refills ErrorString and returns
 * true on error, so ErrorString holds only the result of the last call.
 */
public class CommonValidations {
  
    private static final boolean OPTION_TRACE_ON = true;

    protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);

	public final int MAX_FILE_PREFIX_CHARACTERS = 2;   // Maximum number of characters allowed for File Prefix

	public final int MAX_MESSAGE_PREFIX_CHARACTERS = 32;   // Maximum number of characters allowed for Message Prefix

	public final int MAX_PACKAGE_PREFIX_CHARACTERS = 64;  // Maximum number of characters allowed for Package Prefix

	public final int MAX_PASSWORD_CHARACTERS = 255;  // Maximum number of characters allowed for Password

	final int MIN_SERIAL_NUMBER_CHARACTERS = 1;      // Minimum number of characters allowed for Serial Number
	                                                 // field

	public final int MAX_SERIAL_NUMBER_CHARACTERS = 127;  // Maximum number of characters allowed for Serial Number

	public final int MAX_SUBPROTOCOL_PREFIX = 32;   // Maximum number of characters allowed for Subprotocol Prefix

	public final int MAX_USERNAME_CHARACTERS = 255; // maximum number of characters allowed for User Name
	
	public final int MAX_COMPANYNAME_CHARACTERS = 255; // maximum number of character allowed for Company Name

	/**
	 * Hex digits and hyphens only, in any order and length; for example "A1-FF" matches.
	 */
	private static String KEY_REGEX = "^[\\p{XDigit}-]+$";

	public static String REGISTRY_XML_NAME = ".psc_dd_inst_reg.xml";

	public static String UNINSTALL_XML_NAME = ".psc_dd_uninst_reg.xml";
	
	public String ErrorString = "";
	private String validateKeyErrorMsg = "";
	// drivers of all validated keys
	private List<Driver> dList = new ArrayList<Driver>();
	private String mmAvailableList = "";
	private String commonMMnameAvailable = "";
	 private String docMMnameAvailable ="";
	private String availableDriverShortNameList = "";
	
	private String machinePlatform = PlatformDetails.getPlatform();

	   /**
	    * 64-bit platforms list their 32-bit display name as well. Entries are taken as they stand.
	    */
	   private static final HashMap<String, String[]> platformDisplayNames = new HashMap<String, String[]>()
	   {
	      {
	    	 put("WindowsX64",        new String[]{"Windows x64 64-Bit", "Windows x86 32-Bit" });
	         put("WindowsX86",        new String[]{"Windows x86 32-Bit" });

	         put("AIX64",             new String[]{"AIX 64-bit", "AIX 32-bit" });
	         put("AIX32",             new String[]{"AIX 32-bit" });

	         put("HP64",              new String[]{"HP-UX 64-bit", "HP-UX 32-bit" });
	         put("HPIA64",            new String[]{"HP-UX(IPF)64-bit", "HP-UX(IPF)32-bit" });
	         put("HP32",              new String[]{"HP-UX 32-bit" });
	         put("HPIA32",            new String[]{"HP-UX(IPF)32-bit" });

	         put("LinuxPPC32",        new String[]{"Linux 32-bit" });

	         put("LinuxPPC64",        new String[]{"Linux x64 64-bit", "Linux x86 32-bit" });
	         put("LinuxIA64",         new String[]{"Linux Itanium 64-bit", "Linux Itanium 32-bit" });
	         put("Linux64",           new String[]{"Linux x64 64-bit", "Linux x86 32-bit" });
	         put("Linux32",           new String[]{"Linux 32-bit" });

	         put("SolarisAMD64",      new String[]{"Solaris 64-bit", "Solaris 32-bit" });
	         put("SolarisAMD32",      new String[]{"Solaris 32-bit" });
	         put("Solaris64",         new String[]{"Solaris x64 64-bit", "Solaris x86 32-bit" });
	         put("Solaris32",         new String[]{"Solaris x86 32-bit" });

	         
	      }
	   };
	
	/**
	 * Method doesKeyConflict.
	 * Checks the currently entered key against the keys already entered in the same list.
	 * Returns false if the key is already in the list; otherwise adds it to the list and
	 * returns true.
	 * @param stringKeyEntered
	 * @param ipeKeyList
	 */	
	   public boolean doesKeyConflict(String stringKeyEntered, LinkedList<String> ipeKeyList)
	   {	      
	      // The return is inverted from the name: true means the key was new and has now been
	      // appended, so the caller's list is changed.
	      if (ipeKeyList.contains(stringKeyEntered))
	            return false;
	      else
	      {
	         ipeKeyList.add(stringKeyEntered);
	         return true;
	      }

	   }

	public boolean validateInstallDir(String installDir) {
		boolean error = false;
		ErrorString = "";
		
		// "".contains(installDir) is true only when installDir is empty, so this rejects null, ""
		// and any path containing '*'.
		if(  (installDir== null) || 
			 ("".contains(installDir)) || 
			 installDir.contains("*")) {
			ErrorString = "The Installation location is not specified or specified incorrectly.";
			error = true;
		}
		return error;
	}	
	/**
	 * Method validateSerialNumber.
	 * This method checks if the serial number is 
	 * 1. Does the serial number exceeds the maximum number of characters allowed.
	 * 2. Is there a text input instead of a serial number
	 * 3. Are special characters used in place of a serial number
	 * 4. Is the serial number zero
	 * @param serialnumber
	 */	
	
	public boolean validateSerialNumber(String serialnumber) {
		boolean error = false;
		ErrorString = "";
		if ( (serialnumber != null) && (!serialnumber.equalsIgnoreCase("")) ) { //validate input not null
			
			// "[a-zA-Z]*" matches letters only (the empty string is already excluded above), so
			// mixed input such as "12a" falls through to the digit check.
			if (serialnumber.matches("[a-zA-Z]*")) {
				ErrorString = ErrorString + "The Serial number can only contain digits.";
				if ("EVAL".equalsIgnoreCase(serialnumber)) {
					ErrorString = ErrorString + "\n\nThis is a licensed installation. For Evaluation installation, click Previous and select the Evaluation Installation option.\n";
				}
				error = true;
            }
			//digits only, at most MAX_SERIAL_NUMBER_CHARACTERS of them
			else if (!serialnumber.matches("^[0-9]{" + MIN_SERIAL_NUMBER_CHARACTERS + "," + MAX_SERIAL_NUMBER_CHARACTERS + "}$")) {
				ErrorString = ErrorString + "Error: The Serial Number field contains an invalid character or has exceeded " +
				MAX_SERIAL_NUMBER_CHARACTERS + " characters.\n The Serial Number field should only contain digits.\n";
				error = true;
			}
			//This tests for serial # of 0
			else if (Double.parseDouble(serialnumber) <= 0) {
				ErrorString = ErrorString + "Error: The Serial Number is zero is an invalid.\n";
				error = true;
			}			
		}
		else {
			ErrorString = ErrorString + "Error: Serial Number not specified. \n";
			error = true;
		}
		
		return error;
	}	
	
	/**
	 * Method validateFilePrefix.
	 * The file prefix is a required field of exactly MAX_FILE_PREFIX_CHARACTERS characters.
	 * An error is issued if the prefix is blank, does not have MAX_FILE_PREFIX_CHARACTERS
	 * characters, or contains any of the characters \ / : * ? " < > |
	 * @param filePrefix
	 */	
	
	public boolean validateFilePrefix(String filePrefix) {
		boolean error = false;
		ErrorString = "";		
			if ( (filePrefix != null) && (!filePrefix.equalsIgnoreCase("")) ) { //validate input for null
				// The length must be exactly 2, so "A" and "ABC" both fail before the character
				// check.
				if (filePrefix.length() != MAX_FILE_PREFIX_CHARACTERS) {
					ErrorString = ErrorString + "Error: File prefix must be " + MAX_FILE_PREFIX_CHARACTERS + 
							" characters \n";
					error = true;
				}
				else if (    (filePrefix.contains("\\")) ||
						     (filePrefix.contains("/"))  ||
						     (filePrefix.contains(":"))  ||	
						     (filePrefix.contains("*"))  ||	
						     (filePrefix.contains("?"))  ||
						     (filePrefix.contains("\""))  ||	
						     (filePrefix.contains("<"))  ||
						     (filePrefix.contains(">"))  ||
						     (filePrefix.contains("|"))  ) {
						    // Assigns rather than appends, but ErrorString is empty at this point
						    // anyway.
						    ErrorString = "You can enter only " + MAX_FILE_PREFIX_CHARACTERS + " characters and valid prefixes cannot contain special characters like \\ / : * ? \" < > | " ;
						    error = true;
				}
			}
			else {
				ErrorString = ErrorString + "Error: File Prefix not specified. \n";
				error = true;
			}
			
		return error;
	}	
	
	/**
	 * Method validateMessagePrefix.
	 * This is a required field and cannot exceed the MAX_MESSAGE_PREFIX_CHARACTERS.
	 * This method checks for Message Prefix of > MAX_MESSAGE_PREFIX_CHARACTERS characters and reports an error if the user did input more than MAX_MESSAGE_PREFIX_CHARACTERS characters.
	 * @param messagePrefix
	 */	
	
	public boolean validateMessagePrefix(String messagePrefix) {
		boolean error = false;
		ErrorString = "";
			if ( (messagePrefix != null) && (!messagePrefix.equalsIgnoreCase("")) ) {
				if (messagePrefix.length() > MAX_MESSAGE_PREFIX_CHARACTERS) {
					ErrorString = ErrorString + "Error: Message prefix cannot exceed " + MAX_MESSAGE_PREFIX_CHARACTERS + " characters \n";
					error = true;
				}
			}
			else {
				//Giving user a reason for entering Message prefix
				ErrorString = ErrorString + "The Message Prefix allows customers to identify the drivers with your company\nError: Message Prefix not specified. \n";
				error = true;
			}

			
		return error;
	}	

	
	/**
	 * Method validatePackagePrefix.
	 * This field cannot exceed the MAX_PACKAGE_PREFIX_CHARACTERS
	 * This method checks for
	 * 1. package prefix > MAX_PACKAGE_PREFIX_CHARACTERS
	 * @param packagePrefix
	 */	
	
	public boolean validatePackagePrefix(String packagePrefix) {
		boolean error = false;
		ErrorString = "";
			if ( (packagePrefix != null) && (!packagePrefix.equalsIgnoreCase("")) ) {
				if (packagePrefix.length() > MAX_PACKAGE_PREFIX_CHARACTERS) {
					ErrorString = ErrorString + "Error: Package prefix cannot exceed " + MAX_PACKAGE_PREFIX_CHARACTERS + " characters" + " \n";
					error = true;
				}
			}
			else {
				ErrorString = ErrorString + "Error: Package Prefix not specified. \n";
				error = true;
			}
			
		

		return error;
	}	

	
	/**
	 * Method validateSubprotocolPrefix.
	 * This is a required field and does not exceed MAX_SUBPROTOCOL_PREFIX
	 * This method checks for
	 * 1. subprotocol > MAX_SUBPROTOCOL_PREFIX characters
	 * @param subprotocolPrefix
	 */	
	
	public boolean validateSubprotocolPrefix(String subprotocolPrefix) {
		boolean error = false;
		ErrorString = "";
			if ( (subprotocolPrefix !=null) && (!subprotocolPrefix.equalsIgnoreCase("")) ) {
				if (subprotocolPrefix.length() > MAX_SUBPROTOCOL_PREFIX) {
					ErrorString = ErrorString + "Error: Subprotocol prefix cannot exceed " + MAX_SUBPROTOCOL_PREFIX + " characters \n";
					error = true;
				}
			}
			else {
				ErrorString = ErrorString + "Error: Subprotocol Prefix not specified. \n";
				error = true;
			}
		
		return error;
	}	
	
	/**
	 * Method validatePassword.
	 * This field is required and cannot exceed the MAX_PASSWORD_CHARACTERS
	 * This method checks for password  > MAX_PASSWORD_CHARACTERS characters
	 * @param password
	 */	
	
	public boolean validatePassword(String password) {
		boolean error = false;
		ErrorString = "";
			if ( (password !=null) && (!password.equalsIgnoreCase("")) ) {
				if (password.length() > MAX_PASSWORD_CHARACTERS) {
					ErrorString = ErrorString + "Error: Password cannot exceed " +
					MAX_PASSWORD_CHARACTERS + " characters \n";
					error = true;
				}	
			}
			else {
				ErrorString = ErrorString + "Error: Password not specified. \n";
				error = true;
			}

		
		return error;
	}	
	
	/**
	 * Method validateUserName.
	 * This field is required; this method checks that a user name was entered.
	 * @param username.
	 */	
	
	public boolean validateUserName(String username) {
		boolean error = false;
		ErrorString = "";
		
			if ( (username == null) || (username.equalsIgnoreCase("") ) ) {
				ErrorString = ErrorString + "Error: Name not specified. \n";
				error = true;
			}				
		
		return error;
	}	
	/**
	 * Method validateCompanyName.
	 * This field is required; this method checks that a company name was entered.
	 * @param cmpnyName.
	 */	
	
	public boolean validateCompanyName(String cmpnyName) {
		boolean error = false;
		ErrorString = "";
		
			if ( (cmpnyName == null) || (cmpnyName.equalsIgnoreCase("") ) ) {
				ErrorString = ErrorString + "Error: Company Name not specified. \n";
				error = true;
			}				
		 
		return error;
	}
	/**
	 * Method validateKeyList.
	 * Validates a space-separated list of license keys (or a single key) and collects the
	 * drivers of the valid keys.
	 * @param keylist, tag
	 */	
	   public boolean validateKeyList(String keylist, String tag, boolean singleKey)
	   {
		   return validateKeyList(keylist,tag,singleKey,"","");

	   }
	   /**
	    * The four-argument form only filters drivers by merge-module availability when both
	    * currentLocation and version are non-empty.
	    */
	   public boolean validateKeyList(String keylist, String tag, boolean singleKey, String currentLocation, String version)
	   {
		boolean error = false;
		validateKeyErrorMsg = "";
		ErrorString = "";
		if ( (keylist !=null) && (!keylist.equalsIgnoreCase("")) )
		{
			if(!singleKey)
			{
				try
				{
					List<Driver> localDriversList = new ArrayList<Driver>();
					log.traceln("validateKeyList(): keylist= "+keylist);
					// Splits on single spaces, so a double space yields an empty entry, which
					// fails KEY_REGEX and stops validation with an error.
					String[] tempKeyList = keylist.split(" ");
		            for (int i = 0; i < tempKeyList.length; i++) 
		            {
		            	log.traceln("CommonValidations.java :: validateKeyList(): Key"+i+" = "+tempKeyList[i]);
		            	tempKeyList[i] = tempKeyList[i].trim();
			            // The first bad key returns at once, so later keys are not checked and
			            // dList keeps the drivers merged so far.
			            if (!tempKeyList[i].matches(KEY_REGEX))
			            {
			            	error = true;
			                ErrorString = ErrorString + "Invalid License Key "+tempKeyList[i]+".  License Key can only contain digits and characters A-F and hyphen (-).\n";
			                validateKeyErrorMsg = ErrorString;
							return error;
						}
			            else
			            {
			            	//call validateIPEKey for each key in the keylist
				        	error = validateIPEKey(tempKeyList[i], tag, currentLocation, version);
				        	if(error)
				        	{
				        		ErrorString = validateKeyErrorMsg.trim();
				        		log.traceln("CommonValidations.java:: validateIPEKey(): ErrorString is "+ErrorString);
				        		return error;
				        	}
				        	else 
				        	{
				        		//The first key's drivers start the list; drivers of the following keys
				        		//are added if they are not in the list yet.
				        		if (localDriversList != null && localDriversList.size() > 0)
				        		{
				        			for(Driver driver : dList)
				      		    	{
				        				System.out.println("driver is "+driver.getShortName());
				        				
				        				boolean alreadyListed = false;
				        				for(int l=0; l < localDriversList.size(); l++)
				        				{
				        					Driver localDvr = localDriversList.get(l);
				        					System.out.println(localDriversList.size()+" in localDriversList:"+localDvr.getShortName());
				        					if(localDvr.getShortName().equalsIgnoreCase(driver.getShortName()))
				        					{
				        						alreadyListed = true;
				        						break;
				        					}
				        				}
				        				if(!alreadyListed)
				        				{
				        					localDriversList.add(driver);
				        				}
									}
								}
				        		
				        		else
				        		{
				        			// localDriversList now aliases dList. The next validateIPEKey
				        			// call gives dList a new list, so the two do not share a list
				        			// during the merge.
				        			localDriversList = dList;
				        		}				        		
				        		error = false;
				        		dList = localDriversList;
				        	}
				        	
			            }
					}
		            log.traceln("Ending validateKeyList...error="+error);
			    }
				catch(NumberFormatException nfe)
				{
					error = true;
					ErrorString = "IPE Key field contains an invalid Key.";
				}
				catch(Exception e)
				{
					error = true;
					ErrorString = "IPE Key field contains an invalid Key.";
				}
					   
			}
			else
			{
				// In single-key mode the whole input goes to validateIPEKey untrimmed, and dList
				// is set to that key's drivers with no merging.
				error = validateIPEKey(keylist,tag,currentLocation,version);
				if(error)
				{
		        	return error;
				}
			}			
		}
		else {
				ErrorString = ErrorString + "Error: IPE Keys not specified. \n";
				error = true;
		}
		// On the success path this stores "" so an earlier message is cleared.
		validateKeyErrorMsg = ErrorString;
		return error;
	}
	/**
	 * Method validateIPEKey.
	 * This is a single key validation -- used by the above key list validation.
	 * @param key, tag
	 */	  	
	   private boolean validateIPEKey(String key, String tag, String currentLocation, String currentVersion)
	   {	
		   log.traceln("validateIPEKey");
		   boolean error = false;
		   List<Driver> driverList = null;
		   // Both messages are reset, so a caller reading either after a success sees "".
		   validateKeyErrorMsg = "";
		   ErrorString = "";

		   if ((key == null) || ("".equalsIgnoreCase(key)))
		   {
			   validateKeyErrorMsg = validateKeyErrorMsg + "Error: Key not specified. \n";
			   error = true;
		   }
		   else if (!key.matches(KEY_REGEX))
		   {
			   error = true;
			   validateKeyErrorMsg = validateKeyErrorMsg+ "Invalid License Key "+key+". License Key"+
			   	" can only contain digits and characters A-F and hyphen (-).\n";
		   }
		   else
		   	{
			   	// A null result signals failure and the reason comes from getLastError; the call
			   	// itself is not guarded here, but validateKeyList's multi-key path catches any
			   	// exception.
			   	driverList = JDBCLicenseAPI.parsekey(key, null, 0);

			   	if(driverList == null)
			   	{
			   		validateKeyErrorMsg = JDBCLicenseAPI.getLastError();
			   		error = true;
			   	}
		   	}

		   
		   //If this key passes all the validation, keep the drivers
		   //associated with this key
		   if(!error)
		   {
			   log.traceln("*****driverList size *** "+driverList.size());
			   log.traceln("No Error");
			   List<Driver> validDrivers = new ArrayList<Driver>();
			   log.traceln("driverList size "+driverList.size());
			   log.traceln("currentLocation "+currentLocation);
			   log.traceln("currentVersion "+currentVersion);
			   if(currentLocation!=null && !currentLocation.isEmpty() && currentVersion!=null && !currentVersion.isEmpty())
			   {
				   MergeModuleNameMap mmMap = new MergeModuleNameMap();
					mmMap.setDriverMMAvailableList("");
					String mmNotAvailableList = "";
					String mmNotAvailable = "";
					String mmAvailable = "";				   
				   //keep only the drivers whose merge module is available
				   for(Driver driver : driverList)
				   {
					   String s = driver.getShortName();
		    		   log.traceln("Short Name"+s);		    		   
					   String mmName = mmMap.getLatestMM(currentLocation, "driver", currentVersion,s);
		    		   log.traceln("getLatestMM from my code "+mmName);
		    		   // A driver is kept only when a latest merge module is found for it; with
		    		   // none found, dList becomes empty and getDriversList returns null.
		    		   if(mmName != null && !mmName.trim().isEmpty())
		    		   {
			    		   validDrivers.add(driver);
		    		   }
				   }
				   dList = validDrivers;
			   }
			   else
			   {
				   dList = driverList;
			   }
		   
		   }
		   ErrorString = validateKeyErrorMsg.trim();
		   return error;
	   }
	

	/**
	 * Returns the list of drivers populated during
	 * validation of keys, or null if it is empty.
	 */
	public List<Driver> getDriversList()
	{
				
		// Returns the list itself, not a copy, and null instead of an empty list.
		if(dList != null && dList.size()>0)
		{
			return dList;
		}
		
		
		log.traceln("dlist could not be populated.!!");
		return null;
	}
		
	/**
	 * Method checkAvailableMMs.
	 * Used to return whether the merge modules for the selected drivers are available in
	 * the MM directory.
	 * @param selDrivers,mmLocation,currentRevision,tag and eval.
	 */
	public boolean checkAvailableMMs(String[] selDrivers, String mmLocation, String currentRevision,String tag, boolean eval)
	{
		log.traceln("checkAvailableMMs("+"{"+Arrays.toString(selDrivers)+"}"+","+mmLocation+","+currentRevision+","+tag+") called.");

		mmAvailableList="";
		availableDriverShortNameList="";

		boolean error = false;
		ErrorString = "";

		// A null selDrivers throws here rather than being reported.
		if(selDrivers.length <= 0)
			{
			ErrorString = ErrorString + "No drivers selected. You must select at least one driver to proceed.";
			log.traceln(ErrorString);
			error = true;
			return error;
			}
		else
		{
			MergeModuleNameMap mmMap = new MergeModuleNameMap();

			//Populate the list of available MMs to be installed.
			//Set to "" the first time around.
			mmMap.setDriverMMAvailableList("");

			String mmNotAvailableList = "";
			String mmNotAvailable = "";
			String mmAvailable = "";
			
			// N counts every missing piece (per-driver, common and documentation merge modules)
			// and sets singular or plural wording, e.g. N=1 gives "file"/"driver".
			int N=0;
			for (String s : selDrivers)
			{
				//Returns "" if no MM is missing,
				//returns the MM name if it is missing.
				mmNotAvailable = mmMap.getMissingMMname(s, mmLocation, currentRevision);
				if(!("".equals(mmNotAvailable)))
				{
					mmNotAvailableList = mmNotAvailableList + "\n  " +mmNotAvailable;
					N++;
				}
				else
				{
				
					//Check the List of available drivers i.e. mm.  This is stored in a
					//list and then later copied during file copy operation.
					mmAvailable = mmMap.getDriverMMAvailableList();
					if(!"".equalsIgnoreCase(mmAvailable))
					{
						// Each entry ends with a comma; getAvailableListToInstall strips the
						// trailing one.
						mmAvailableList = mmAvailableList+mmAvailable.trim()+",";
						String driverShortName = mmMap.getDriverShortName();
						// Whole names are compared, so a short name that is part of one already
						// listed is still added. The list is reset on each call.
						if(!"".equalsIgnoreCase(driverShortName) && !(availableDriverShortNameList + ",").contains("," + driverShortName + ","))
						{
							availableDriverShortNameList = availableDriverShortNameList + "," + driverShortName;
						}
					}
				}
			}
			
			//now verify the common -docmm and common components mm
			String commonMM = mmMap.getMissingCommonComponentsMM(mmLocation, currentRevision,tag);
			if(!"".equalsIgnoreCase(commonMM))
			{
				mmNotAvailableList = mmNotAvailableList + "\n  "+commonMM;
				N++;
			}
			else
			{
				// These two names are only set when found; a later failing call leaves the earlier
				// value in place.
				commonMMnameAvailable = mmMap.getAvailableCommonComponentsMM();
			}
			
			String docMM = mmMap.getMissingDocumentationMM(mmLocation, currentRevision,tag);
			if(!"".equalsIgnoreCase(docMM))
			{
				mmNotAvailableList = mmNotAvailableList + "\n  "+docMM;
				N++;
			}
			else
			{
				docMMnameAvailable = mmMap.getAvailableDocumentationMM();
			}
			
			if( N>0 )
			{
				String file_s = "file";
				String driver_s = "driver";
				if(N>1)
				{
					file_s = "files";
					driver_s = "drivers";
				}
				ErrorString = ErrorString + "Error: Driver installer " +file_s+ " not found!\n\n"+
				"The installer could not find the following "+file_s+" required to install your selected " +driver_s+":\n"+
				mmNotAvailableList+
				"\n\nYou must change your driver selection or copy the "+file_s+" listed above into the installer directory\n" +mmLocation+ ".";
				error = true;
			}
		}
		log.traceln("checkAvailableMMs returning...error="+error);
		return error;
	}
	
	/**
	 * Method getAvailableListToInstall.
	 * Returns the comma-separated list of available merge modules to be copied.
	 */
	public String getAvailableListToInstall()
	{
		String availableMMlist = "";
		availableMMlist = mmAvailableList;
		if(!"".equalsIgnoreCase(commonMMnameAvailable))
		{
			availableMMlist = availableMMlist + commonMMnameAvailable +",";
		}
		if(!"".equalsIgnoreCase(docMMnameAvailable))
		{
			availableMMlist = availableMMlist + docMMnameAvailable;
		}
		// Covers the case where the documentation name is absent and the list ends with the
		// separator from a merge module or common name.
		if(availableMMlist.endsWith(","))
		{
			availableMMlist = availableMMlist.substring(0, availableMMlist.length() - 1);
		}
		log.traceln("getAvailableListToInstall(): returning...availableMMlist="+availableMMlist);
		return availableMMlist;
	}	
	
	   
	public String getValidateKeyErrorMsg()
	{
		return validateKeyErrorMsg;
	}

	public String createDescriptionLine(Driver driver, String sIpeKey, boolean eval){
		
		   String MachineCpuProcInfo = driver.getMachineClass() + " " + driver.getCpu_proc();
		   String keyString ="";
		   
		   //If IPE Key exists, use it as is to show in "short description". Otherwise, for evaluation version show "Evaluation Version"
		   if(sIpeKey!= null && !"".equalsIgnoreCase(sIpeKey))
		   {
			   keyString = " ("+sIpeKey+")";
		   }
		   else if (eval)
		   {
			   MachineCpuProcInfo = "Evaluation Version";
		   }
		   
		    String bulkOn = "";
		    if (!driver.getHasBulk())
		    {
		    	bulkOn = "Without Bulk ";
		    }

			//Append OEM if the driver is OEM version
		   String oemOn = "";
		   if(driver.getIsOEM())
		   {
			   oemOn = "OEM ";
		   }

		   String displayName = "JDBC " + driver.getShortName() + " " + bulkOn + oemOn + driver.getVersion() +" "+ MachineCpuProcInfo + keyString;

		   return displayName;
	}
	
	/**
	 * Method listMMs.
	 * This method returns a comma-separated list of the .iam.zip files (merge modules) in directory mmSrcDir.
	 * @param mmSrcDir
	 */
	   public String listMMs(String mmSrcDir) {
		   
			log.traceln("called.");
			// The empty-string test runs before the null test; "".equals(null) is false, so null
			// is still rejected. The error text is returned in place of a list, so callers must
			// tell it apart.
			if(  ("".equals(mmSrcDir)) || (mmSrcDir==null)) {

				String err = "Error: mmSrcDir parameter not entered or blank.";
				
				log.traceln("returning: "+err);
				
				return err;
			}
			else
			{
				log.traceln("MM Source Dir: "+mmSrcDir);				
		        String mmList = "";
		        try
		        {
		        	boolean gotMM = false;
		        	File[] files = new File(mmSrcDir).listFiles();
		        	log.traceln("total files list:"+String.valueOf(files));
		        	if(files!=null)
		        	{
		        		log.traceln("total files list2:"+files.toString());
		        		
		        		for (File file : files) 
		        		{
		        			String fileName = file.getName();
		        			
		        			log.traceln("total fileName list3:"+fileName);
		        			if(file.isFile() && fileName.toLowerCase().endsWith(".iam.zip") )
		        			{
		        				gotMM = true;
		        				mmList = mmList+","+fileName;
		        			}
		        		}
		        	}
		        	else
		        	{
		        		log.traceln("No files were found in the "+ mmSrcDir);
		        	}
	        		if(gotMM)
	        		{	
	        			log.traceln("total files list4:"+mmList);
	        			// Drops the leading comma, e.g. ",a.iam.zip,b.iam.zip" becomes
	        			// "a.iam.zip,b.iam.zip".
	        			mmList = mmList.substring(1);
	        		}
		        }
		        catch(Exception e)
		        {
		        	log.traceln("Exception "+e.getMessage());
		        	
		        	TelerikLogger.getMonitor().trackException(new Throwable(e));
		            e.printStackTrace();
		        }
				log.traceln("returning: "+mmList);
				return mmList;
			}
	    }
	   
	public static void main (String[] args)
	{
		   CommonValidations c = new CommonValidations();
		   
		   boolean ret = false;
		   ret = c.validateIPEKey("00000000-00000000-00000000-00000000-0000000000000000", "win32", "", "");
		   System.out.println("ret="+ret);
		   if(ret)
		   {
			   System.out.println("Error message:: "+c.getValidateKeyErrorMsg());
		   }
		   else
		   {
			   // getDriversList can return null, so d.size() throws if the key yields no drivers.
			   List<Driver> d = c.getDriversList();
			   System.out.println("No. of drivers = "+d.size());
			   for(Driver driver : d)
			   {
		    		System.out.println("main o/p:"+driver.getShortName());
			   }
		   }
	}
	//Returns the comma-separated short names of the drivers whose merge modules are available
	public String getDriverShortNameList()
	{
		// Strips the leading comma that the first append in checkAvailableMMs always adds; the
		// field itself is changed.
		if(availableDriverShortNameList.startsWith(","))
		{
			availableDriverShortNameList = availableDriverShortNameList.substring(1);
		}
		log.traceln("returning: "+availableDriverShortNameList);
		return availableDriverShortNameList;
	}

}
