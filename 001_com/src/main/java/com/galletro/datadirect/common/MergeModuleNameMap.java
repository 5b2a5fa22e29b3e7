/*
 * Builds merge-module zip file names from a driver or component description and a version, and
 * searches a directory for the newest module matching the current major.minor revision.
 * createMMname stores the derived short name and underscored version in instance fields.
 * getLatestMM filters the directory listing by name, extracts each version with versionPattern and
 * keeps the highest via getHighestVersion. The getMissing methods return a name to supply only
 * when that search finds nothing, and keep any found name for the getters. Calls share the
 * matcher, version and driverShortName fields.
 */
package com.galletro.datadirect.common;

import com.galletro.datadirect.jdbc.action.TelerikLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MergeModuleNameMap {

	private static final boolean OPTION_TRACE_ON = true;
	protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);

	/**
	 * Static and not final: createMMname appends to it only when the value lacks "JDBC_" or does
	 * not end in "DBC_", so with this initial value no append runs. Any change would reach every
	 * instance and every name getLatestMM searches for.
	 */
	private static String PREFIX = "PROGRESS_DATADIRECT_JDBC_";
	
	private static String SUFFIX = "_INSTALL.iam.zip";
	
	private static Pattern versionPattern = Pattern.compile(".*?(\\d+[.]+\\d+[.]+\\d+[.]+\\d+|\\d+[.]+\\d+[.]+\\d+|\\d+[.]+\\d+).*?");

	Matcher matcher;

	private String docMMnameAvailable = "";
	private String driverMMAvailableList = "";
	private String commonMMnameAvailable = "";
	/**
	 * Holds a leading underscore, such as "_6.0.0" or "_PREVIEW"; createMMname leaves it unchanged
	 * when a description carries no version.
	 */
	private String version = "";
	private String driverShortName = "";

	/**
	 * Returns the expected driver module name only when getLatestMM finds no module for the
	 * current major.minor and that exact file is not in mmLocation; otherwise it returns an empty
	 * string. A found name replaces driverMMAvailableList rather than adding to it.
	 */
	public String getMissingMMname(String driverFullName, String mmLocation,
			String currentVersion) {
		log.traceln("getMissingMMname(" + driverFullName + "," + mmLocation + ")");
		String mmName = "";
		String missingMMname = "";

		// Must come before getLatestMM, which reads the driverShortName field that this call sets.
		mmName = createMMname(driverFullName);
		String driverMMAvailable = getLatestMM(mmLocation, "driver", currentVersion, driverShortName);
		if ("".equalsIgnoreCase(driverMMAvailable)) { // if mm not available with the current version
			// this is the case.. none was found..
			if (!(new File(mmLocation + File.separator + mmName)).exists()) {
				missingMMname = mmName;
				
				
			}
		} else { // set availableMMFileList..						
			driverMMAvailableList = driverMMAvailable;
		}
		System.out.println("@@@@@@@@@@*********@@@@@@@@driverMMAvailableList="+ driverMMAvailableList);

		log.traceln("getMissingMMname returning " + missingMMname);
		return missingMMname;

	}
	
	public String getDriverMMAvailableList() {
		return driverMMAvailableList;
	}
	
	public String getDriverShortName() {
		return driverShortName;
	}
	
	
	public void setDriverMMAvailableList(String driverMMAvailableList) {
		this.driverMMAvailableList = driverMMAvailableList;
	}


	public String getMissingDocumentationMM(String mmLoc, String currentRevision, String tag) {

		log.traceln ("docMMnameAvailable=" + "\""+docMMnameAvailable+"\" PREFIX=" + "\""+PREFIX+"\" SUFFIX=" + "\""+SUFFIX);
		String docMMname = "";
		docMMnameAvailable = getLatestMM(mmLoc, "Doc", currentRevision, "");
		log.traceln ("Available Documentation MM: " + docMMnameAvailable);

		if ("".equalsIgnoreCase(docMMnameAvailable)){// this is the case.. none was found
			currentRevision = trimEndingZeros(currentRevision);
			docMMname = createMMname("JDBC Documentation " + currentRevision);
		}
		
		
		log.traceln("getMissingDocumentationMM() returning.." + "\""+docMMname+"\"");
		return docMMname;
	}

	
	private String trimEndingZeros(String currentRevision) {
		boolean end = false;
		do{
			
			// Each pass removes one trailing ".0" down to major.minor; "5.10" is kept because it
			// does not end in ".0", and "6.0.0.0" becomes "6.0".
			if(currentRevision.endsWith(".0") && currentRevision.indexOf('.') != currentRevision.lastIndexOf('.')) {
				end = true;
				log.traceln("curr rev="  +currentRevision);
				// Cutting two characters drops one ".0"; the loop repeats until the test fails,
				// and an empty or dot-free revision comes back unchanged.
				int cutLastTwo = currentRevision.length() - 2;
				currentRevision = currentRevision.substring(0, cutLastTwo);
				log.traceln("curr rev="  +currentRevision);
			}
			else {
				end = false;
			}
		} while(end);
		
		return currentRevision;
	}


	public String getMissingCommonComponentsMM(String mmLoc, String currentRevision, String tag) {
		log.traceln ("getMissingCommonComponentsMM(" + mmLoc + "," + currentRevision + "," + tag + ")" );
		String commonMMname = "";
		commonMMnameAvailable = getLatestMM(mmLoc, "Common", currentRevision, "");
		log.traceln("commonMMnameAvailable=" + "\""+commonMMnameAvailable+"\" PREFIX=" + "\""+PREFIX+"\" SUFFIX=" + "\""+SUFFIX);
		log.traceln ("Available Common MM:" + commonMMnameAvailable);

		if ("".equalsIgnoreCase(commonMMnameAvailable)){ // this is the case.. none was found
			currentRevision = trimEndingZeros(currentRevision);
			commonMMname = createMMname("JDBC Common " + currentRevision + " " + tag + " bit");
		}
		log.traceln("getMissingCommonComponentsMM() returning.." + "\""+commonMMname+"\"");
		return commonMMname;
	}


	public String getAvailableDocumentationMM() {
		return docMMnameAvailable;
	}


	public String getAvailableCommonComponentsMM() {
		return commonMMnameAvailable;
	}


/**
 * A one-word input is a preview: "abc" gives short name "ABC" and version "_PREVIEW". Otherwise
 * the version comes from versionPattern, and the short name comes from the words after a leading
 * ODBC or JDBC word, if there is one.
 */
public String createMMname(String driverFullName) {
	log.traceln("createMMname(" + driverFullName + "): called.");
	
	String mmName="";
	String plat = "";
	String searchDriverPlatform = "";
	driverFullName=driverFullName.trim();
	PlatformDetails.getPlatform();
	
	  if(driverFullName.trim().split(" ").length == 1){ //just the driver abbreviation without a version
		  	  	 	 
		  driverShortName = driverFullName.toUpperCase();
		  version = "_PREVIEW";
		  if(!PREFIX.contains("JDBC_"))
			  PREFIX += "JDBC_";
		  
	  }
	  else {
		  try {

			  log.traceln ("driverFullName=" + driverFullName);
			   
			  matcher = versionPattern.matcher(driverFullName);
			  // With no match the field keeps an earlier call's value, which is empty on a fresh
			  // instance.
			  if (matcher.find()) version = "_"+matcher.group(1); // the version digits only
			  if(version.matches("^_[0-9]+\\.[0-9]+$")) version+= ".0";// cases like 4.2 ,4.3 etc
			  else if(version.matches("^_[0-9]+$")) version+= ".0.0";
			
			  log.traceln("driver version=" + version);
			  
			  
			  String s1 = driverFullName.trim();
			  log.traceln("&&&&&&&&&& " + driverFullName.startsWith("DBC", 1) +" :: " + driverFullName +" :: " + s1);
			  
			  // Characters 1 to 3 read "DBC" when the description starts with ODBC or JDBC; that
			  // word is cut, so "JDBC Abc 6.0" leaves "Abc 6.0".
			  if(driverFullName.startsWith("DBC", 1)){ // ODBC or JDBC
				  
				  if(!PREFIX.endsWith("DBC_")){
					  
					  if(driverFullName.startsWith("ODBC"))
						  PREFIX += "ODBC_";
					  else PREFIX += "JDBC_";
					  
				  }
				  
				  s1=driverFullName.substring(driverFullName.indexOf(' ')+1); 
			  }

			   
			  s1=s1.toLowerCase().trim();
			  log.traceln("Substring without JDBC: " + s1);

			  driverShortName  = extractDriverShortName(s1);
			  driverShortName = driverShortName.toUpperCase();
			  log.traceln("driverShortName=" + driverShortName);

			  mmName = PREFIX + driverShortName.toUpperCase() + version + SUFFIX;

			 } catch (Exception e) {
				 // After any exception, such as a remainder with no space for
				 // extractDriverShortName, the name below is still built from whatever the fields
				 // hold.
				 log.traceln("Exception. mmName=" + mmName);
				 e.printStackTrace();
				 TelerikLogger.getMonitor().trackException(new Throwable(e));
		  }
	  }
	  // Every path ends here, so "abc" returns PREFIX + "ABC_PREVIEW" + SUFFIX.
	  mmName = PREFIX + driverShortName.toUpperCase() + version + SUFFIX;
	  log.traceln("createMMname(mmName=" + mmName + "): returning.");

	  return mmName;   
}

	/**
	 * @param drvrDescFull - driver description
	 * @return the lower case short name of the driver
	 */
	public String extractDriverShortName(String drvrDescFull) {
		String s2;
		// Needs a space in the input, or substring throws StringIndexOutOfBoundsException. The
		// lower-case word is also written to the driverShortName field, which createMMname then
		// upper-cases.
		driverShortName= drvrDescFull.substring(0,drvrDescFull.indexOf(' ')).trim();


		// If this test fails, the else-if chain below maps a two-word phrase found anywhere in the
		// description to a fixed name, and the first match wins; otherwise the first word stands.
		if(driverShortName.startsWith("oracle")){
			//oracle allows for multiple register names. so using the first word won't do.
			
			System.out.println("s1=" + drvrDescFull);
			
			if(drvrDescFull.toLowerCase().contains("oracle service cloud")){
				driverShortName = "osc";				
			} else {
				
				//take the first word after oracle
				
				s2= drvrDescFull.trim();
				// s2 becomes the second word, which needs a third word after it or the next
				// substring throws.
				s2=s2.substring(s2.indexOf(' ')+1);
				s2 = s2.substring(0, s2.indexOf(' '));
				s2=s2.trim();
				
				log.traceln("Driver string 2nd word: " + s2);
				
				// Skipped for words that contain a listed fragment or start with a digit followed
				// by more characters, such as "8.0.0".
				if(!s2.contains("wire") && !s2.contains("client") && !s2.contains("oem") && !s2.contains("without") && !s2.contains(" ") &&!s2.matches("^(\\d).+$"))
					driverShortName = s2;
				//otherwise "oracle" from the first word is kept
			}

		} else if(drvrDescFull.toLowerCase().contains("amazon redshift")) // jdbc amazon redshift 
		{
			driverShortName = "redshift";
			
		} else if(drvrDescFull.toLowerCase().contains("apache spark")) // jdbc apache spark 
		{
			driverShortName = "sparksql";
			
		} else if(drvrDescFull.toLowerCase().contains("apache cassandra")) // jdbc apache cassandra 
		{
			driverShortName = "cassandra";
			
		} 

		return driverShortName;
	}
	/**
	 * @param versionA - ex: 5.0.30.0 or 5
	 * @param versionB - ex: 5.0.31
	 * @return - higher version, or "equal" if both are equal
	 */
	private String getHigherVersion(String versionA , String versionB){
		log.traceln("getHigherVersion(): called.");
		log.traceln("==> versionA: " + versionA);
		log.traceln("==> versionB: " + versionB);

		String[] versionAPieces = versionA.split("\\."); 
		String[] versionBPieces = versionB.split("\\."); 


		String result = "0"; 
		String higher = "equal"; // 5 vs 5.0 are equal
		int diff_level = -1; // 5 vs 5.0.1 => difference at 3rd field/index = 2


		int longerLength = Math.max(versionAPieces.length, versionBPieces.length); 
		for (int i = 0; i < longerLength; i++) { 
		int versionAField = 0; 
		int versionBField = 0; 
		try { 
			versionAField = Integer.parseInt(versionAPieces[i]); 
		} catch (NumberFormatException nan) { 
			versionAField = 0; 
		} catch (ArrayIndexOutOfBoundsException oob) { 
			versionAField = 0; 
		} 

		try { 
			versionBField = Integer.parseInt(versionBPieces[i]); 
		} catch (NumberFormatException nan) { 
			versionBField = 0; 
		} catch (ArrayIndexOutOfBoundsException oob) { 
			versionBField = 0; 
		} 

			if (versionAField > versionBField) { 
				result = "1"; 
				diff_level = i;
				higher = versionA;
				break; 
			} else if (versionAField < versionBField) { 
				result = "-1"; 
				diff_level = i;
				higher = versionB;
				break; 
			} 
		} 

		log.traceln("==> higher: " + higher);
		log.traceln("==> result: " + result); 
		log.traceln("==> diff_level: " + diff_level); 
		log.traceln("getHigherVersion(): returning.");
		return higher;
	}

	public String getLatestMM(String mmLoc, String mmType, String currentRevision, String driverShortName) {
		log.traceln("getLatestMM(" + mmLoc + "," + mmType + "," + currentRevision + "," + driverShortName + ") called");
		// returns the file name of the highest version found for the current major.minor revision, or empty if none.
		String searchString = "";
		String searchPrefix = "";
		String currentMajorMinor = extractMajorMinorVersion(currentRevision); // things like 1.1 vs 2.3 etc
		String mmMajorMinor = "";

		// "Common" and "Doc" match ignoring case, while "driver" matches only exactly and then
		// uses the driverShortName argument; any other type leaves both search strings empty.
		if("Common".equalsIgnoreCase(mmType)){
			searchString = "COMMON";
			searchPrefix = "COMMON_";
		}
		else if("Doc".equalsIgnoreCase(mmType)){
			searchString = "DOCUMENTATION";
			searchPrefix = "DOCUMENTATION_";
		} else if("driver".equals(mmType)){ //only for drivers, should we start with driver* names
			searchString = driverShortName.toUpperCase();
			searchPrefix = driverShortName.toUpperCase() + "_";
		}

		List<String> results = new ArrayList<String>();

		String mmVersion = "";

		File[] files = new File(mmLoc).listFiles();
		// If this pathname does not denote a directory, then listFiles() returns null. 
		log.traceln("/*//*/"+PREFIX+searchPrefix+currentMajorMinor+"/*//*/"+SUFFIX);
		
		
		if(files != null){	
			for (File file : files) {
				// A file qualifies when its name starts with PREFIX, the type prefix and the
				// major.minor, like PREFIX + "COMMON_6.0", and ends with SUFFIX.
				if (file.isFile()&& file.getName().startsWith(PREFIX+searchPrefix+currentMajorMinor) && file.getName().endsWith(SUFFIX))
				{

					if (file.getName().contains(searchString)&& file.getName().contains(currentMajorMinor)) {

						matcher = versionPattern.matcher(file.getName());
						if (matcher.find()) {
							log.traceln("matcher.group(1)=" + matcher.group(1));
							mmVersion = matcher.group(1); //Ex: 5.0.30.0
							mmMajorMinor = extractMajorMinorVersion(mmVersion); // cases like 5.0
						}
						
						String compareMM_current = getHigherVersion(mmMajorMinor,mmVersion); // 5.0 vs 5.0.x
						
						// Whenever the first test fails, compareMM_current differs from
						// currentRevision, so the else-if runs: each file passing the name checks
						// is collected.
						if("equal".equalsIgnoreCase(compareMM_current) || compareMM_current.equalsIgnoreCase(currentRevision)) results.add(file.getName());
						else if(!compareMM_current.equalsIgnoreCase(currentRevision)){

							log.traceln("Version " + compareMM_current + "is greater than current version");
							results.add(file.getName());
							} else log.traceln("Don't add since the version is lesser than current major.minor revision.");
						
					} else log.traceln("Some other driver file..");
				}
			}
		}
		else {
			log.traceln(mmLoc + " does not contain any files!");
		}	


		log.traceln(results.toString());
		// temp keeps the full names, because the loop below overwrites each results entry with its
		// bare version.
		String[] temp = results.toArray(new String[results.size()]);
		
		String highestVersion = "0";    
		String mmName = "";
		String tempMMFullPath = "";
		String tempMMFileName = "";
		if(results.size() > 0){ 
			for(int i=0;i<results.size();i++){ //1. get name alone/ 2. get version 3. replace with version.
				tempMMFullPath = results.get(i);
				tempMMFileName = tempMMFullPath.substring(tempMMFullPath.lastIndexOf(File.separator)+1,tempMMFullPath.length());
				
				matcher = versionPattern.matcher(tempMMFileName);
			  	if (matcher.find()){
			  		results.set(i,matcher.group(1)); // keep the version only
			  		log.traceln("matcher.group(1)=" + matcher.group(1)+" and results.get(0)="+results.get(0));
			  		}
				
			}
			 
			highestVersion = getHighestVersion(results);
			  			
			// Takes the last name containing the highest version text; with no candidates the
			// method returns an empty string.
			for (String fileName : temp) {
			    if(fileName.contains(highestVersion)){
			        mmName = fileName;
			    }
			}
				 
		}

		
		log.traceln("results==" + results.toString());
		log.traceln("mmName is ="+mmName);
		log.traceln("higherVersion=" + highestVersion + " for "+  mmType);
		return mmName;

	}

	/**
	 * "6.1.2" gives "6.1" and "5" gives "5.0"; "PREVIEW" passes through, and an empty string or
	 * one not starting with digits gives an empty string.
	 */
	private String extractMajorMinorVersion(String fullVersion) {
		// 5.0 ,5.1 ,5.2
		
		String majorDotMinorVersion = "";
		String versionMinor = "0";
		log.traceln("extractMajorMinorVersion(): fullVersion=" + fullVersion);
		
		if("PREVIEW".equalsIgnoreCase(fullVersion)) return "PREVIEW";

		
		try {

			if(!"".equalsIgnoreCase(fullVersion) && fullVersion.matches("(^\\d+|^(\\d+\\.).*)")){ // only versions starting with a digit
				String[] version = fullVersion.split("\\.");
				log.traceln("version=" + Arrays.toString(version));

				if (version.length > 1) versionMinor = version[1];
				majorDotMinorVersion = version[0] + "." + versionMinor;
				
			  }
		} catch(ArrayIndexOutOfBoundsException oe){			
			 oe.printStackTrace();
			  TelerikLogger.getMonitor().trackException(new Throwable(oe));
		} 
		
		return majorDotMinorVersion;

	}

	/**
	 * Folds getHigherVersion over the list and keeps the current winner on a tie, so ["6.0.1",
	 * "6.0.10", "6.0.2"] gives "6.0.10". The list must not be empty, since get(0) runs before the
	 * try.
	 */
	private String getHighestVersion(List<String> results) {
		String highestVersion=results.get(0);
		
		try {
			for(int i=1;i<results.size();i++){
				String higher = getHigherVersion(highestVersion,results.get(i));
				if(!"equal".equalsIgnoreCase(higher)){ // keep the current one when both are equal
					highestVersion = higher;
				}
			}
			
			if("equal".equalsIgnoreCase(highestVersion)) highestVersion = results.get(0); // 5,5.0
						

		} catch(Exception e){
			e.printStackTrace();
			highestVersion = results.get(0); //the 1st one - if in any case there's an exception
			 TelerikLogger.getMonitor().trackException(new Throwable(e));			  		
		}
		
		
		log.traceln("getHighestVersion returning... highestVersion=" + highestVersion);
		return highestVersion;
	}

	/**
	 * createMMname also resets driverShortName and version before the list is searched.
	 */
	public boolean driverMmExists(String displayName, String availableMMlist, String tag, String currentRevision) {
		log.traceln("called (" + displayName + "," + availableMMlist + "," + tag + "," + currentRevision + ")");

		
		String mmName = createMMname(displayName);
		
		log.traceln("Checking available MM list for " + "\"" + mmName + "\"");
			
		boolean retVal = false;
		if (modifiedContains(availableMMlist,mmName,currentRevision))
		{
			log.traceln("availableMMlist.modifiedContains " + mmName + ".");
			retVal = true;
		}
		log.traceln("returning " + retVal + ".");
		return retVal;
			
	}
	
	
	public boolean modifiedContains(String availableMMlist,String mmName,String currentRevision) {
		boolean retVal = false;
		String currentMajorMinor = extractMajorMinorVersion(currentRevision); // things like 1.1 vs 2.3 etc
		String[] fullFilesList = availableMMlist.split(",");
		for(String eachFile : fullFilesList){
			
			System.out.println("eachFile=" + eachFile);
			System.out.println("currentMajorMinor="+currentMajorMinor);
			if(mmName.contains(currentMajorMinor)){ // content check - 6.0 or 5.0 
				// Needs a three-field version in mmName; otherwise a[1] does not exist and this throws.
				String[] a = mmName.split("(\\d+\\.\\d+\\.\\d+)");
				System.out.println("a[0]="+a[0]+currentMajorMinor);
				System.out.println("a[1]="+a[1]);
				// the file must share the name parts around the version and the current major.minor
				if(eachFile.startsWith(a[0]+currentMajorMinor) && eachFile.endsWith(a[1])){
				  log.traceln("****availableMMlist modifiedContains VALID ("+eachFile+")");
				  retVal =true;
				} 
			}
		}
			
		return retVal;
	}


	public static void main(String[] args) {
		MergeModuleNameMap mm = new MergeModuleNameMap();

		String docMMname = "";
		String mmLocation = "C:/temp/";

		docMMname = mm.getMissingDocumentationMM(mmLocation, "6.0.0.0", "win32");

		System.out.println("doc="+docMMname);
		
		
	}
	




}
