/*
 * Installer action that works out which drivers to install and which files in the installer launch
 * directory hold them, then publishes the results as installer variables. getValues first copies
 * installer variables into fields and picks a mode. install then builds the driver list from an
 * evaluation key, from the license key list or from a preset preview name, and checks the needed
 * files through CommonValidations. It sets $AVAILABLE_MM_LIST$ (read later by CopyMergeModules),
 * per-driver $install.*$ flags and $mmname.*$ file names. Failure paths store a message in
 * $MM_LIST_NOT_FOUND$ and return early. Otherwise a numbered list of the selected drivers is
 * written to $DISPLAY_SELECTED_DRIVERS$.
 */
package com.galletro.datadirect.jdbc.action;

import com.galletro.datadirect.common.CommonValidations;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.galletro.datadirect.common.MergeModuleNameMap;
import com.galletro.datadirect.common.PlatformDetails;
import com.galletro.ddtek.common.JDBCLicenseAPI;
import com.galletro.ddtek.ipekey.common.Driver;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class FindMergeModules extends CustomCodeAction
{
private static final boolean OPTION_TRACE_ON = true;
protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);
/**
 * Static, so it is shared by all instances; install assigns it from its argument before getValues
 * reads through it.
 */
private static InstallerProxy ip;
private String evalStr, licensedStr, previewStr, install_type, keylist, mmLocation, currentRevision, tag, selectedDrivers, releaseType, execName, extractorLocation;
private String verMaj, verMin, verRev, verSubrev;
private String mmEvalList = "";

/**
 * At most one of eval, licensed and preview is true after getValues. When no mode condition
 * matches, they keep their earlier values, which are all false on a new instance.
 */
private boolean eval;
private boolean licensed;
private boolean preview = false;
private boolean debug = false;

/**
 * val runs the checks and also holds results that are read back afterwards: ErrorString after a
 * failed check, the driver list after validateKeyList, and the install and short-name lists after
 * checkAvailableMMs.
 */
CommonValidations val = new CommonValidations();
MergeModuleNameMap mmMap = new MergeModuleNameMap();

   //___________________ install __________________________________________

	public void install (InstallerProxy installerProxy) throws InstallException
   {
	   log.traceln("called."); 

	   String[] arrayDrivers = null;

	   try {
		   ip = installerProxy;
		   getValues();

		   String key="";
		   List <Driver> drivers = new ArrayList<Driver> ();

		   log.traceln("EVAL boolean value="+eval+" install_type="+install_type);
		   log.traceln("");

		   // With no extractor executable and no files listed in the launch directory, a Windows
		   // run stops here with an error message; other systems continue.
		   String mmPresent = val.listMMs(mmLocation);
		   if("".equalsIgnoreCase(execName) && "".equalsIgnoreCase(mmPresent)){

			   if(System.getProperty("os.name").toLowerCase().startsWith("win")){
				   String errorMsg = "Jar based installers may have issues while installing the drivers.\n\nPlease use the Windows executable for installation.";

				   ip.setVariable("$MM_LIST_NOT_FOUND$", errorMsg);
				   TelerikLogger.getMonitor().trackException(new Throwable(errorMsg));
				   log.traceln("okToContinue(): Jar installer Error: " + errorMsg);
				   return;  
			   }
		   }
		   // Evaluation mode asks JDBCLicenseAPI for the drivers allowed by the "EVAL" key. It
		   // keeps only those whose description line has a matching file in the launch directory,
		   // as decided by driverMmExists.
		   if (eval)
		   {
			   log.traceln("------------------EVALUATION------------------------------");
			   key="EVAL";

			   drivers=JDBCLicenseAPI.parsekey(key,null,0);
			   if (drivers==null)
			   {
				   ip.setVariable("$MM_LIST_NOT_FOUND$", "JDBC Evaluation returned no eligible drivers");
				   TelerikLogger.getMonitor().trackException(new Throwable("JDBC Evaluation returned no eligible drivers"));
				   log.traceln("EVAL returned no drivers!! passed JDBCLicenseAPI.parsekey("+key+",null,0)");
				   return;
			   }

			   log.traceln("Number of eligible Eval drivers:"+drivers.size());

			   List <String> evalDriversList = new ArrayList<String> ();

			   String availableMMlist = val.listMMs(mmLocation);

			   for (Iterator<Driver> dit=drivers.iterator();dit.hasNext();) {
				   Driver driver = dit.next();
				   String displayName= val.createDescriptionLine(driver,null,eval);

				   if(mmMap.driverMmExists(displayName,  availableMMlist, tag, currentRevision)==true)
					evalDriversList.add(displayName.trim());
				   }
			   log.traceln ("***********************************B4:"+evalDriversList.toString());

			   // List.toString gives a bracketed, comma-and-space joined form such as "[A, B]". It
			   // is saved to $SELECTED_DRIVERS$ and later split back into names by the else branch
			   // below.
			   selectedDrivers= evalDriversList.toString();
			   ip.setVariable("$SELECTED_DRIVERS$", selectedDrivers);

				  log.traceln("$SELECTED_DRIVERS$="+ip.substitute("$SELECTED_DRIVERS$"));
				  log.traceln("The list of drivers selected, " + selectedDrivers);  

			   // An empty filtered list prints as "[]" and ends the step with an error that names
			   // the launch directory.
			   if("[]".equalsIgnoreCase(selectedDrivers) || selectedDrivers ==null)  {
				   String errorMsg = "There are no drivers to Evaluate. \nPlease update the \"" +mmLocation+ "\" directory with appropriate files.";

				   ip.setVariable("$MM_LIST_NOT_FOUND$", errorMsg);
				   TelerikLogger.getMonitor().trackException(new Throwable(errorMsg));
				   log.traceln("okToContinue(): Selected Drivers Merge Modules Error: " + errorMsg);  
				   log.traceln("okToContinue(): returning false."); 
				   return;
			   }
		   }
		   else if (licensed)
		   {
			   log.traceln("---------------LICENSED-----------------------------");
			   log.traceln("");

			   log.traceln("*******************selectedDrivers="+selectedDrivers);
			   // getValues has already stripped the brackets, so a "[]" from the variable arrives
			   // here as an empty string. Only then are drivers derived from the key list.
			   if("[]".equalsIgnoreCase(selectedDrivers) || "".equalsIgnoreCase(selectedDrivers) || selectedDrivers ==null) {   
				   // An empty installer tag falls back to the platform reported by
				   // PlatformDetails.
				   if("".equalsIgnoreCase(tag) || tag ==null){     
					   tag = PlatformDetails.getPlatform(); 
					   log.traceln("Setting tag to " + tag);
				   }
				   // validateKeyList returns true on failure, and its message in val.ErrorString
				   // becomes the error text.
				   if(val.validateKeyList(keylist, tag, false, extractorLocation, currentRevision))
				   {
					   log.traceln("WRONG KEYLIST");
					   log.traceln("val.ErrorString="+val.ErrorString);
					   ip.setVariable("$MM_LIST_NOT_FOUND$", val.ErrorString);
					   TelerikLogger.getMonitor().trackException(new Throwable(val.ErrorString));
					   return;
				   }
				   else
				   {
					   List <Driver> driversList =val.getDriversList();

					   for (Iterator<Driver> dit=driversList.iterator();dit.hasNext();)
					   {
						   Driver driver = dit.next();
						   log.traceln("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@Adding "+ driver.getShortName() +" to drivers");

						   drivers.add(driver);
					   }
				   }
			   }
		   }
		   else{  //PREVIEW
			   // Preview mode needs no work here because getValues already built selectedDrivers
			   // from $DRIVER_SHORT_NAME$ and $INSTALLER_BIT$.
			   log.traceln("PREVIEW");

			   if (selectedDrivers==null){

			   }
			}

		   // With no preselected names, each driver's description line becomes an array entry. In
		   // evaluation mode this branch is not taken, because selectedDrivers was just filled.
		   if("".equalsIgnoreCase(selectedDrivers) || selectedDrivers ==null)
		   {
	           if (drivers==null && !preview)   {
	        	   	ip.setVariable("$MM_LIST_NOT_FOUND$", JDBCLicenseAPI.getLastError());
	           		log.traceln("JDBCLicenseAPI.getLastError()="+JDBCLicenseAPI.getLastError());
	           		return;
	           }

	           int i=0;
	           arrayDrivers = new String[drivers.size()];
	           log.traceln("arrayDrivers length="+arrayDrivers.length);

	           for (Iterator<Driver> dit=drivers.iterator();dit.hasNext();)
	           {
	               Driver driver = dit.next();

	               String displayName= val.createDescriptionLine(driver,null,false);
	               // One driver without bulk support is enough to set $DISABLE_BULK$ to "1" for
	               // the whole install, and nothing here sets it back.
	               if(driver.getHasBulk()==false)
	            	   ip.setVariable("$DISABLE_BULK$", "1");
	               arrayDrivers[i]=displayName;
	               i++;
	           }
		  }
		  else
		  {
			   // Example: "[A, B]" is stripped to "A, B" and then split on commas into "A" and "
			   // B".
			   if(selectedDrivers.startsWith("[") && selectedDrivers.endsWith("]")){
			        selectedDrivers=selectedDrivers.substring(1,selectedDrivers.length()-1);
			    }
			   arrayDrivers=selectedDrivers.split(",");
		  }

		log.traceln("FindMergeModules: install(): selected drivers =" + Arrays.toString(arrayDrivers));

		// As with validateKeyList, a true result means failure, and val.ErrorString becomes the
		// error message.
		if(val.checkAvailableMMs(arrayDrivers, mmLocation, currentRevision, tag, eval) == true){

			ip.setVariable("$MM_LIST_NOT_FOUND$", val.ErrorString);
			TelerikLogger.getMonitor().trackException(new Throwable(val.ErrorString));
			log.traceln("okToContinue(): Selected Drivers Merge Modules Error: " + val.ErrorString);

			log.traceln("okToContinue(): returning false.");
			return;
		}
	
		String availableMMlist = val.getAvailableListToInstall();
		ip.setVariable("$AVAILABLE_MM_LIST$", availableMMlist);
		log.traceln("!!@!!availableMMlist="+availableMMlist);

		String varName ="";

		String driverShortNameList = val.getDriverShortNameList();
		// COMMON and DOCUMENTATION are always appended, so $install.common$ and
		// $install.documentation$ are set on every run that reaches this point.
		driverShortNameList = driverShortNameList + ",COMMON,DOCUMENTATION";

		log.traceln("driverShortNameList: "+driverShortNameList);

		String arrayDSN[]= driverShortNameList.split(",");

		log.traceln ("arrayDSN.length="+arrayDSN.length);
		for (String dsn:arrayDSN)
		{
			if(dsn.contains("COMMON")==true)
				varName = "$install.common$";
			else if(dsn.contains("DOCUMENTATION")==true)
				varName = "$install.documentation$";
			else{
				// Other short names are lower-cased into the variable name; for example, "ORACLE"
				// gives $install.oracle$.
				varName = "$install."+dsn.toLowerCase()+"$";
			}

			ip.setVariable(varName, "1");
			log.traceln(varName + " = 1");
		}

	 	String arrayAMM[]= availableMMlist.split(",");
	 	System.out.println("arrayAMM.length="+arrayAMM.length);

		// File names and short names are paired by position. Example: available "X,Y" with short
		// names "ORACLE,COMMON,DOCUMENTATION" sets $mmname.oracle$ to X and $mmname.common$ to Y.
		// If the available list is longer than the short-name list, the index error is caught by
		// the generic catch below.
		for (int i=0;i<arrayAMM.length;i++){
			System.out.println("arrayAMM["+i+"]="+arrayAMM[i]);
			System.out.println("arrayDSN["+i+"]="+arrayDSN[i]);
			varName = "$mmname."+arrayDSN[i].toLowerCase()+"$";
			ip.setVariable(varName, arrayAMM[i]);
			log.traceln(varName + " = " + arrayAMM[i]);
		}

		log.traceln("returning.");
   	} catch (StringIndexOutOfBoundsException se){
		se.printStackTrace();
		TelerikLogger.getMonitor().trackException(new Throwable(se));
	}  catch (NullPointerException npe){
		npe.printStackTrace();
		TelerikLogger.getMonitor().trackException(new Throwable(npe));
	} catch (Exception e){
		e.printStackTrace();
		TelerikLogger.getMonitor().trackException(new Throwable(e));
   	}

   	try{
   		String displaySelectedDriver = "";
   	     if(selectedDrivers.startsWith("[") && selectedDrivers.endsWith("]")){
   	        selectedDrivers=selectedDrivers.substring(1,selectedDrivers.length()-1);
   	        arrayDrivers=selectedDrivers.split(",");
   	    }
   		// For two drivers this builds "1: A$NEWLINE$\n2: B$NEWLINE$\n", numbering from 1.
   		for (int select=1; select<=arrayDrivers.length; select++){
   			log.traceln("okToContinue(): Value of select="+select);
   			displaySelectedDriver = displaySelectedDriver + select + ": " + arrayDrivers[select-1] + "$NEWLINE$\n";
   		}

   		log.traceln("selectedDrivers="+selectedDrivers);
   		log.traceln("displaySelectedDriver="+displaySelectedDriver);
   		ip.setVariable("$DISPLAY_SELECTED_DRIVERS$", displaySelectedDriver);
   		log.traceln("Last $SELECTED_DRIVERS$="+ip.substitute("$SELECTED_DRIVERS$"));
		log.traceln("Last $OEM$="+ip.substitute("$OEM$"));
		log.traceln("Last $INSTALL_TYPE$="+ip.substitute("$INSTALL_TYPE$"));
   		log.traceln("Last $DISPLAY_SELECTED_DRIVERS$="+ip.substitute("$DISPLAY_SELECTED_DRIVERS$"));

  	}catch (Exception e){
  		e.printStackTrace();
  	}

   	// With $DEBUG$ set to "true", a dialog shows the display list, the selected drivers and the
   	// install type.
   	if (debug) {
   		   JOptionPane.showMessageDialog(null, "displaySelectedDriver=" +ip.substitute("$DISPLAY_SELECTED_DRIVERS$")+
   				   "\nselectedDrivers="+selectedDrivers + "\ninstall_type="+ install_type);
   	   }

	}//end of install

		/**
		 * The three mode checks run in order, so a later match overrides an earlier one: PREVIEW
		 * beats LICENSED, which beats EVAL.
		 */
		private void getValues() {
			System.out.println("Getting Values in FindMergeModules()");
			verMaj = ip.substitute("$VERSION_MAJOR$");
			verMin = ip.substitute("$VERSION_MINOR$");
			verRev = ip.substitute("$VERSION_REV$");
			verSubrev = ip.substitute("$VERSION_SUBREV$");
			execName =ip.substitute("$EXTRACTOR_EXECUTABLE$");
			evalStr = ip.substitute("$EVAL$");
			licensedStr = ip.substitute("$LICENSED$");
			previewStr = ip.substitute("$PREVIEW$");
			keylist = ip.substitute("$KEYLIST$");
			mmLocation = ip.substitute("$INSTALLER_LAUNCH_DIR$");
			currentRevision = ip.substitute("$VERSION_DOT_FULL$");
			extractorLocation = ip.substitute("$INSTALLER_LAUNCH_DIR$");
			tag = ip.substitute("$INSTALLER_TAG$");
			releaseType = ip.substitute("$RELEASE_TYPE$");
			selectedDrivers = ip.substitute("$SELECTED_DRIVERS$");
			// Uses getValue rather than substitute. Boolean.parseBoolean is true only for "true"
			// in any letter case; any other value, or null, gives false.
			debug = Boolean.parseBoolean(ip.getValue("$DEBUG$"));

			install_type =  ip.substitute("$INSTALL_TYPE$");
			if("EVAL".equalsIgnoreCase(install_type) || "1".equalsIgnoreCase(evalStr)){
				eval = true;
				licensed=false;
				preview = false;

			}

			if("LICENSED".equalsIgnoreCase(install_type) || "1".equalsIgnoreCase(licensedStr))
			{
				eval = false;
				licensed=true;
				preview = false;
			}

			if("PREVIEW".equalsIgnoreCase(install_type) || "true".equalsIgnoreCase(previewStr))
			{
				eval = false;
				licensed=false;
				preview= true;

				// Example: short name "mongodb" and bit "64" give "JDBC MONGODB All 64-bit
				// Platforms Server Unlimited CPUs". The revision is set to "PREVIEW".
				selectedDrivers = "JDBC "+ip.substitute("$DRIVER_SHORT_NAME$").toUpperCase()+" All "+ip.substitute("$INSTALLER_BIT$")+"-bit Platforms Server Unlimited CPUs";
				currentRevision = "PREVIEW";
			}

			// Strips one pair of surrounding brackets, so "[A, B]" becomes "A, B" and "[]" becomes
			// "".
			if(selectedDrivers.startsWith("[") && selectedDrivers.endsWith("]")){
		        selectedDrivers=selectedDrivers.substring(1,selectedDrivers.length()-1);
		    }

			if("".equals(currentRevision)){
				currentRevision = ip.substitute("$VERSION_MAJOR$"+"."+"$VERSION_MINOR$"+"."+"$VERSION_REV$"+"."+"$VERSION_SUBREV$");
				log.traceln("FMM: currentRevision = " + currentRevision);
			}
		}

   //____________________ getInstallStatusMessage ___________________________
   public String getInstallStatusMessage ()
   {
      return "Finding List of Available dependent files...";
   }
   public String getUninstallStatusMessage ()
	{ return null; }

   public void uninstall (UninstallerProxy uninstallerProxy) throws
InstallException {}

   /**
    * Sets fields directly, then calls install with the static proxy field, which install assigns
    * back to that same field before getValues reads through it.
    */
   public static void main (String [] args) throws InstallException //test main
   {
      System.out.println("Hi");
      FindMergeModules gs = new FindMergeModules ();
      gs.keylist="LICENSE-KEY-PLACEHOLDER";
      gs.selectedDrivers="[JDBC MongoDB OEM 6.0 Server Unlimited Cores (LICENSE-KEY-PLACEHOLDER)]";
      gs.currentRevision = "6.0.0.0";
      gs.verMaj= "6";
      gs.verMin= "0";
      gs.verRev= "0";
      gs.verSubrev= "0";
      gs.tag="win32";
      gs.mmLocation="C:\\Users\\testuser\\Downloads";
      gs.eval=false;
      gs.releaseType="hf";


      gs.install(ip);
   }
}
