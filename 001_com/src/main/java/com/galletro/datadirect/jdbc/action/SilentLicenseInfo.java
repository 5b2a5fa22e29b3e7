/*
 * Checks the answers given to an unattended (silent) install run. On success it records the chosen
 * mode and drivers in installer variables; on failure it writes the gathered errors to a log file
 * and stops the install. install keeps the proxy in ip, getValues copies installer variables into
 * fields, and validateAllSilent then checks them through CommonValidations, building one message
 * string and setting the shared error flag. getValues must run before validateAllSilent because
 * the checks read only those fields. uninstall separately deletes two XML files, and only when
 * both exist.
 */
package com.galletro.datadirect.jdbc.action;

import com.galletro.datadirect.common.CommonValidations;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.galletro.datadirect.common.MergeModuleNameMap;
import com.galletro.datadirect.common.PlatformDetails;
import com.galletro.ddtek.ipekey.common.Driver;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class SilentLicenseInfo extends CustomCodeAction
{
	/**
	 * Fixed at false and handed to the logger when it is built, so the trace setting cannot change
	 * while the action runs.
	 */
	private static final boolean OPTION_TRACE_ON = false;
	
	protected CustomCodeLogger log = new CustomCodeLogger (
        Boolean.valueOf (OPTION_TRACE_ON));
    
	private String userInstallDir;
	private String tempDir;
	
	private String productNameUnderscores;
	private String productName;
	private String tag;
	private String errLogFile;
    private String install_type;
    private String serialNumber;
    private String keylist;
    private String username;
    private String cmpnyName;
    private String evalStr;
    private String licensedStr;
    private String currentRevision;
    private String oemString;
    private String filePrefix ;
    private String packagePrefix;
	private String subprotocolPrefix;
	private String messagePrefix;
	private String password ;
    /**
     * oem becomes true only when $OEM$ equals "true" in any case. validateAllSilent sets at most
     * one of eval and licensed.
     */
    boolean oem = false;
	boolean eval;
	boolean licensed;
	
	private List<Driver> driverList = null;
    /**
     * Set by blocking validation failures and tested once, at the end of validateAllSilent.
     */
    private boolean error = false;
	private InstallerProxy ip;
	
	CommonValidations val = new CommonValidations();
	MergeModuleNameMap mm = new MergeModuleNameMap();
	
    
	/**
	 * Fields must be filled before validation, since validateAllSilent reads only fields and ip.
	 */
	public void install(InstallerProxy arg0) throws InstallException 
	{
		ip = arg0;
		getValues(ip);
		validateAllSilent();
	}

	/**
	 *  This method gets all the variables required for doing validation from InstallerProxy
	 *  and does the basic cleanup of the variables
	 *  like trim etc
	 * 
	 */
	private void getValues(InstallerProxy ip)
	{
		tag = ip.substitute("$INSTALLER_TAG$");
		userInstallDir = ip.substitute("$USER_INSTALL_DIR$");
		tempDir = ip.substitute("$TEMP_DIR$");
	    productNameUnderscores = ip.substitute ("$PRODUCT_NAME_UNDERSCORES$");
        evalStr = ip.substitute("$EVAL$");
        licensedStr = ip.substitute("$LICENSED$");
        install_type = ip.substitute("$INSTALL_TYPE$");
        String verMaj = ip.substitute("$VERSION_MAJOR$");
        String verMin = ip.substitute("$VERSION_MINOR$");
        String verRev = ip.substitute("$VERSION_REV$");
        String verSubrev = ip.substitute("$VERSION_SUBREV$");
	    currentRevision = verMaj + "." + verMin + "." + verRev + "." + verSubrev;
        
        username = (String) ip.getVariable("$USERNAME$");	
        
        cmpnyName = (String) ip.getVariable("$COMPANYNAME$");	
        serialNumber = ip.substitute("$SERIALNUMBER$");
        keylist = ip.substitute("$KEYLIST$").trim();
        oemString = (String)ip.getVariable("$OEM$");
        // Built from one substitution so the abort path normally gets a non-empty path and skips
        // its fallback.
        errLogFile = ip.substitute("$TEMP_DIR$$/$$PRODUCT_NAME_UNDERSCORES$_SilentInstallFailed.txt");
       
        if (!"".equalsIgnoreCase(oemString) && "true".equalsIgnoreCase(oemString))
        	oem= true;

       // The OEM prefixes and password are read only in OEM mode. Otherwise they stay null, which
       // is harmless because they are validated only when oem is set.
       if (oem)
       {
            filePrefix = (String)ip.getVariable("$PREFIX$");
           	packagePrefix = (String) ip.getVariable("$PACKAGEPREFIX$");
			subprotocolPrefix = (String) ip.getVariable("$SUBPROTOCOLPREFIX$");
			messagePrefix = (String) ip.getVariable("$MESSAGEPREFIX$");
			password = (String) ip.getVariable("$PASSWORD$");
       }
	}
	
	/**
	 * This method does all the validations for silent install.
	 * It calls validation functions of common validation to check the values.
	 * If inputs are correct then it sets the driver Names to be installed
	 * Else logs the error and aborts installation.
	 */
	private void validateAllSilent()
	{
		// Each failure appends val.ErrorString plus a newline, so the written log lists one
		// problem per line after a leading blank line.
		String errorMessage = "\n";
		
		// Eval needs an empty keylist and licensed needs a non-empty one. For example,
		// INSTALL_TYPE "EVAL" with keylist "K1" and no licensed flag falls into the error branch.
		if(("EVAL".equalsIgnoreCase(install_type) ||  "1".equalsIgnoreCase(evalStr))
                && "".equalsIgnoreCase(keylist))
        {
			ip.setVariable("$EVAL$","1");
			eval = true;
        }
		else if(("LICENSED".equalsIgnoreCase(install_type) ||  "1".equalsIgnoreCase(licensedStr))
				&& !"".equalsIgnoreCase(keylist)){
			ip.setVariable("$LICENSED$","1");
			licensed = true;
		}
		else{
			error=true;
			errorMessage+="Either Eval or Licensed not specified.\n";
		}
		
		
		// A blank or null installer tag falls back to the detected platform. The keylist check
		// uses this tag.
		if ("".equalsIgnoreCase(tag) || tag == null)
		{
			tag = PlatformDetails.getPlatform();
			log.traceln("Setting tag to " + tag);
		}
	
		/* Validate Install Directory */

		if (val.validateInstallDir(userInstallDir))
		{
			error=true;
			errorMessage+= val.ErrorString + "\n";
		}
		
		// This branch also runs when neither mode was accepted, because eval is still false then.
		if(!eval)
		{
		
			/* Validate Keylist */
			if (val.validateKeyList(keylist, tag, false))//Last parameter to say its not eval
			{
				error=true;
				errorMessage+= val.ErrorString + "\n";
				System.out.println("errLogFile path: " + errLogFile);
			} else {
				ip.setVariable("$LICENSED$","1");
				// getDriversList is read right after validateKeyList succeeds, so that call has to
				// come first.
				driverList = val.getDriversList();
				StringTokenizer s = new StringTokenizer(keylist);
				int numKeys = s.countTokens();
					
				List<String> keySelected = new ArrayList<String>();
				List<String> keyDescriptions = new ArrayList<String>();

				if (driverList != null && driverList.size() > 0)
				{
					for (Driver driver : driverList)
					{
						String descriptionBuf = val.createDescriptionLine(driver, null, eval);
						keyDescriptions.add(descriptionBuf);
					}
				}
				
				// Drivers are chosen only when there are at least as many descriptions as
				// whitespace-separated keys. With three keys and two descriptions, nothing is
				// selected and $SELECTED_DRIVERS$ becomes "[]".
				if (keyDescriptions.size() >= numKeys)
				{
					String mmLocation = ip.substitute("$INSTALLER_LAUNCH_DIR$");
					
					// A description is kept only if the merge module name built from it is found,
					// for the current revision, among the modules listed in the launch directory.
					String listOfMMs = val.listMMs(mmLocation); 
						
					for (String singleDesc : keyDescriptions)
					{
						String singleMmName = mm.createMMname(singleDesc);
						
						log.traceln("singleMmName:"+singleMmName);
						
						if (mm.modifiedContains(listOfMMs, singleMmName, currentRevision))
						{
							keySelected.add(singleDesc);
						}
					}
				}
					
				// Stored in List.toString form, for example "[a, b]".
				ip.setVariable("$SELECTED_DRIVERS$", keySelected.toString());				
			}

			
			/* Validate User Name */
			if (val.validateUserName(username))
			{
				errorMessage+= val.ErrorString + "\n";
				System.out.println("errLogFile path: " + errLogFile);
			}
		
			
			/* Validate Company Name */
			if (val.validateCompanyName(cmpnyName))
			{
				errorMessage+= val.ErrorString + "\n";
				System.out.println("errLogFile path: " + errLogFile);
			}
			
			/* Validate Serial Number */
			if (val.validateSerialNumber(serialNumber))
			{
				error=true;
				errorMessage+= val.ErrorString + "\n";
				System.out.println("errLogFile path: " + errLogFile);
			}
			
		} 
		else
		{
				// Eval installs carry the fixed serial "EVAL" and skip the user, company and
				// serial checks.
				serialNumber = "EVAL";
		}
		
		// The OEM prefix and password checks apply only to licensed OEM installs.
		if (oem && !eval){

			/* Validate filePrefix */
			if (val.validateFilePrefix(filePrefix))
			{
				error=true;
				errorMessage+= val.ErrorString + "\n";
				System.out.println("errLogFile path: " + errLogFile);
			}
			
			/* Validate packagePrefix */
			if (val.validatePackagePrefix(packagePrefix))
			{
				error=true;
				errorMessage+= val.ErrorString + "\n";
				System.out.println("errLogFile path: " + errLogFile);
			}

			/* Validate subprotocolPrefix */
			if(val.validateSubprotocolPrefix(subprotocolPrefix))
			{
				error=true;
				errorMessage+= val.ErrorString + "\n";
				System.out.println("errLogFile path: " + errLogFile);
			}
			
			
			/* Validate messagePrefix */
			if(val.validateMessagePrefix(messagePrefix))
			{
				error=true;
				errorMessage+= val.ErrorString + "\n";
				System.out.println("errLogFile path: " + errLogFile);
			}
			
			/* Validate password */
			if(val.validatePassword(password))
			{
				error=true;
				errorMessage+= val.ErrorString + "\n";
				System.out.println("errLogFile path: " + errLogFile);
			}
			
		} 
		

        
		// This is the single abort point, so every message gathered above is written together.
		if (error){
			abortInstallLog(errorMessage,errLogFile);
		}
		
	}
	
	
	/**
	 * Writes the error message to the given log file and aborts the installation.
	 * @param message      the error message to write
	 * @param logFilePath  the log file; a default path in the temp directory is used if empty
	 */
	private void abortInstallLog(String message, String logFilePath){
		
		System.out.println("logFilePath: " + logFilePath);
		
		// The fallback path uses $PRODUCT_NAME$ and a ".log" suffix, unlike the default
		// "_SilentInstallFailed.txt".
		if(logFilePath == null || "".equals(logFilePath)){
			tempDir = ip.substitute("$TEMP_DIR$");
			productName = ip.substitute ("$PRODUCT_NAME$");
			logFilePath = tempDir + File.separator + productName + "_SilentInstallFailed.log";
		}	
			String logFileData = message;
			writeLog(logFilePath, logFileData);
					
			ip.substitute ("$USER_INSTALL_DIR$").toString();
			      
			// Ends the installation with exit code -1 after the log has been written.
			ip.abortInstallation (-1);
			
	}
	
	/**
	 * Appends the specified string to the passed in file path.
	 * Creates file if not already exists.
	 *
	 * @param filePath
	 * @param fileData
	 */
	public void writeLog(String filePath, String fileData)
	{
	 // Reads the whole existing file, adds fileData after it without a trailing separator, and
	 // rewrites the file. The read must come first because FileWriter truncates the file on open.
	 // Errors are printed and tracked rather than thrown, so abortInstallLog still aborts when
	 // logging fails.
	 File aFile = new File(filePath);
	 StringBuilder contents = new StringBuilder();
	 try
	 {
	    if (!aFile.exists())
	    {
	        System.out.println ("New SilentFile created");
	        aFile.createNewFile();
	    }  
	
	    BufferedReader input =  new BufferedReader(new FileReader(aFile));
	    String line = null; //not declared within while loop
	    /*
	    * readLine is a bit quirky :
	    * it returns the content of a line MINUS the newline.
	    * it returns null only for the END of the stream.
	    * it returns an empty String if two newlines appear in a row.
	    */
	
	    while((line = input.readLine()) != null)
	    {
	      contents.append(line);
	      contents.append(System.getProperty("line.separator"));
	    }
	    contents.append(fileData);  
	
	   
	    input.close();
	
	    Writer output = new BufferedWriter(new FileWriter(aFile));
	    output.write(contents.toString());
	    output.close();
	    
	 }
	 catch (IOException ioe) 
	 {
	    ioe.printStackTrace();
	    TelerikLogger.getMonitor().trackException(new Throwable(ioe));
	 }catch (Exception e){
		 e.printStackTrace();
		 TelerikLogger.getMonitor().trackException(new Throwable(e));
	 }
	
	 // Prints the combined text, or only what was gathered before an exception.
	 System.out.println (contents.toString());
	} 
	

				
	/**
	 * Fixed status text for install; the uninstall message below is fixed as well.
	 */
	public String getInstallStatusMessage() {
		return "Installation for Progress DataDirect JDBC in Silent Mode in progress...";
	}

	public String getUninstallStatusMessage() {
		return "Uninstallation Progress DataDirect JDBC in Silent Mode in progress...";
	}

	/**
	 * If either file is missing, neither is deleted; a message is printed instead.
	 */
	public void uninstall(UninstallerProxy arg0) throws InstallException 
	{	
		System.out.println("Calling uninstall method of SilentLicenseInfo");
		
		String installDir = (String)arg0.getVariable("$USER_INSTALL_DIR$");
		File f = new File(installDir+File.separator+"install"+File.separator+CommonValidations.REGISTRY_XML_NAME);
		
		String uninstallDir = (String)arg0.getVariable("$UNINSTALL_DIR$");
		File f1=new File(uninstallDir+File.separator+CommonValidations.UNINSTALL_XML_NAME);
		
	    if(f.exists() && f1.exists())
	    {
	    	System.out.println("Deleting the Progress Registry file");
	    	if(f.exists())
	    		f.delete();
	    	if(f1.exists())	
	    		f1.delete();
	    }
	    else
	    	System.out.println("During Uninstall,Progress Registry File not found!");
	}

}
