/*
 * Works out a platform-and-architecture label for the running machine from the os.name, os.arch
 * and os.version system properties and, on Solaris, Linux, HP-UX and AIX, from the output of a
 * command-line tool. getPlatform picks the operating-system family and hands the four Unix
 * families to findArch. findArch runs one command per family, scans its standard output and
 * returns a label such as "Linux64". Along the way findArch writes two public static fields, a
 * license machine type and a readable description, which other code can read after getPlatform
 * returns.
 */
package com.galletro.datadirect.common;

import com.galletro.datadirect.jdbc.action.TelerikLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/*
 * Detects the user platform and architecture. 
 *  
 */
public class PlatformDetails {
  
    /**
     * Fixed to true and handed to the shared logger's constructor below.
     */
    private static boolean OPTION_TRACE_ON = true; 
    protected static CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);
    /**
     * Set only inside findArch, together with userMachineArch, as a side effect of detection; both
     * stay empty on Windows. A branch that returns without setting them, such as the two Linux PPC
     * ones, leaves whatever an earlier call stored.
     */
    public static String machineTypeForCreateLic = "";
    public static String userMachineArch = "";

    /**
     * Returns "WindowsX64" or "WindowsX86" on Windows, the findArch label on the four Unix
     * families, and "Not supported platform" otherwise, including on a Windows machine with no
     * ProgramFiles(x86) variable whose os.arch is not "x86".
     */
    public static String getPlatform() {
	String plat = System.getProperty("os.name");
	String arch = System.getProperty("os.arch");
	
	log.traceln("plat : " + plat );
	log.traceln("arch : " + arch );
	
	if (plat.toLowerCase().startsWith("win")) {
	    log.traceln("ProgramFiles(x86) exists? :" +  System.getenv("ProgramFiles(x86)")); 
	    log.traceln("OS arch is 64 bit? :" +  String.valueOf(System.getProperty("os.arch").indexOf("64")));
	    // The environment variable is checked first, so os.arch only matters when that variable is
	    // absent.
	    if (System.getenv("ProgramFiles(x86)") != null) {
		return "WindowsX64";
	    } else if (arch.equalsIgnoreCase("x86")) {
		return "WindowsX86";
	    }
	} else {
	    if (plat.toLowerCase().startsWith("sunos")) {
		return findArch("sunos");
	    }
	    if (plat.startsWith("Linux")) { // want the capital L here because this is how the OS value is returned by Java
		return findArch("linux");
	    }
	    if (plat.toLowerCase().startsWith("hp-ux")) {
		return findArch("hpux");
	    }
	    if (plat.toLowerCase().startsWith("aix")) {
		return findArch("aix");
	    }

	}

	return "Not supported platform";
    }


    /**
     * Runs one OS-specific command, reads its standard output and maps substrings of it to a
     * label; osName is one of the four lower-case keys getPlatform passes. An IOException from the
     * AIX, HP-UX or Linux command is caught at the bottom, reported to the exception monitor and
     * turned into "Cannot find architecture.".
     */
    private static String findArch(String osName) {
	BufferedReader in;
	String line;
	Process p;
	
	try {
	    String osVersion = System.getProperty("os.version");
	    // The license type depends only on os.version: a version starting with "4" gives AIX4,
	    // anything else, such as "5.3", gives AIX5.
	    if ("aix".equalsIgnoreCase(osName)) {
		if(osVersion.toLowerCase().startsWith("4"))
		{
			machineTypeForCreateLic = "AIX4";
		}
		else
		{
			machineTypeForCreateLic = "AIX5";		
		}
		
		String cmd = "file /usr/lib/boot/unix*";
		// Goes through /bin/sh -c because the wildcard in the path has to be expanded by a shell;
		// Runtime.exec on its own would pass "unix*" literally to file.
		p = Runtime.getRuntime().exec(new String[] {"/bin/sh", "-c", cmd});
		in = new BufferedReader(new InputStreamReader(p.getInputStream()));
		line = null;
		// Any line mentioning 64 means 64-bit; if no line does, including when there is no output
		// at all, the result is AIX32.
		while ((line = in.readLine()) != null) {
		    if (line.contains("64")) {
			log.traceln("AIX 64 bit system");
			userMachineArch = "AIX 64 bit system";
			return "AIX64";
		    }
		}
		userMachineArch = "AIX 32 bit system";
		return "AIX32";
	    } 
	    else if ("hpux".equalsIgnoreCase(osName)) {

		String cmd = "file /stand/vmunix";
		p = Runtime.getRuntime().exec(cmd);
		in = new BufferedReader(new InputStreamReader(p.getInputStream()));
		
		line = null;
		// Only the first output line is examined; no output at all gives "Invalid arch".
		if ((line = in.readLine()) != null) {
		    // Tests run in order: 64 with PA-RISC, 64 with IA64, then PA-RISC alone; a first line
		    // matching none of them falls past this block to the Itanium 32-bit branch below.
		    if (line.contains("64") && line.contains("PA-RISC")) {
			log.traceln("HPUX PA-RISC 64 bit system");
			userMachineArch = "HPUX PA-RISC 64 bit system";
			// The license type follows os.version case-insensitively: "B.11.31" contains "b.11"
			// and gives HPUX11, a B.10 version gives HPUX10, anything else HPUX9; the IA64 branch
			// uses HPUX1164 for B.11.
			if(osVersion.toLowerCase().contains("B.11".toLowerCase()))
			{
				machineTypeForCreateLic = "HPUX11";
				return "HP64";
			}
			else if(osVersion.toLowerCase().contains("B.10".toLowerCase()))
			{
				machineTypeForCreateLic = "HPUX10";
				return "HP64";
			}
			else
			{
				machineTypeForCreateLic = "HPUX9";
				return "HP64";
			}			
		    } else if (line.contains("64") && line.contains("IA64")) {
			log.traceln("HPUX IA64 bit system");
			userMachineArch = "HPUX Itanium 64 bit system";
			if(osVersion.toLowerCase().contains("B.11".toLowerCase()))
			{
				machineTypeForCreateLic = "HPUX1164";
				return "HPIA64";
			}
			else if(osVersion.toLowerCase().contains("B.10".toLowerCase()))
			{
				machineTypeForCreateLic = "HPUX10";
				return "HPIA64";
			}
			else
			{
				machineTypeForCreateLic = "HPUX9";
				return "HPIA64";
			}			
		    } else if (line.contains("PA-RISC")) {
			log.traceln("HPUX PA-RISC 32 bit system");	
			userMachineArch = "HPUX PA-RISC 32 bit system";
			if(osVersion.toLowerCase().contains("B.11".toLowerCase()))
			{
				machineTypeForCreateLic = "HPUX11";
				return "HP32";
			}
			else if(osVersion.toLowerCase().contains("B.10".toLowerCase()))
			{
				machineTypeForCreateLic = "HPUX10";
				return "HP32";
			}
			else
			{
				machineTypeForCreateLic = "HPUX9";
				return "HP32";
			}				
		    }
		} else 
		    return "Invalid arch";

		log.traceln("HPUX IA32 bit system");
		userMachineArch = "HPUX Itanium 32 bit system";
		if(osVersion.toLowerCase().contains("B.11".toLowerCase()))
		{
			machineTypeForCreateLic = "HPUX11";
			return "HPIA32";
		}
		else if(osVersion.toLowerCase().contains("B.10".toLowerCase()))
		{
			machineTypeForCreateLic = "HPUX10";
			return "HPIA32";
		}
		else
		{
			machineTypeForCreateLic = "HPUX9";
			return "HPIA32";
		}	
		
	    } else if ("linux".equalsIgnoreCase(osName)) {

		String cmd = "uname -m";
		p = Runtime.getRuntime().exec(cmd);
		in = new BufferedReader(new InputStreamReader(p.getInputStream()));
		
		line = null;
		
		while ((line = in.readLine()) != null) {
			// Order matters: "ppc64" is tested before "ppc", which it also contains, and both
			// before the generic "64" test; so "ppc64" gives LinuxPPC64, "x86_64" gives Linux64
			// and "ia64" gives LinuxIA64.
			if (line.contains("ppc64")) {
			    return "LinuxPPC64";
			} else if (line.contains("ppc")) {
			    return "LinuxPPC32";
			} else if (line.contains("64")) {
			    log.traceln("LINUX 64 bit system");
			    if (line.contains("ia64")) {
				machineTypeForCreateLic = "Linux";
				userMachineArch = "Linux Itanium 64 bit system";
				return "LinuxIA64";
				}
				machineTypeForCreateLic = "Linux";
				userMachineArch = "Linux x64 bit system";
				return "Linux64";
			}
		}
		// Reached when no output line contains "ppc" or "64", for example "i686".
		machineTypeForCreateLic = "Linux";
		userMachineArch = "Linux x86 32 bit system";
		return "Linux32";
	    } 
	    else if ("sunos".equalsIgnoreCase(osName)) {
		// The nested try lets a failing psrinfo fall through to the isainfo check below instead of
		// leaving the method.
		try {
		    String cmd = "/usr/sbin/psrinfo -pv";
		    p = Runtime.getRuntime().exec(cmd);
		    in = new BufferedReader(new InputStreamReader(p.getInputStream()));
		    
		    line = null;
		    while ((line = in.readLine()) != null) {
			// A SPARC processor takes the non-AMD path below.
			if (line.contains("AMD")) {
			    log.traceln("Solaris AMD system");
			    p = Runtime.getRuntime().exec("/usr/bin/isainfo -b");
			    in = new BufferedReader(new InputStreamReader(p.getInputStream()));
			    // isainfo -b prints the native word size in bits, so only its first line is
			    // checked for 64.
			    if (in.readLine().contains("64")) {
				machineTypeForCreateLic = "SolarisX86";
				userMachineArch = "Solaris AMD 64 bit system";
				return "SolarisAMD64";
			    } else {
				machineTypeForCreateLic = "SolarisX86";
				userMachineArch = "Solaris AMD 32 bit system";
				return "SolarisAMD32";
			    }
			}
		    }
		} catch (IOException e) {
		    log.traceln("Solaris cannot run /usr/sbin/psrinfo -pv");
		    e.printStackTrace();
		}
		// This runs when psrinfo failed or no line named AMD. Here isainfo is invoked
		// without a path, so it is resolved through the search path.
		try {
		    log.traceln("Solaris non AMD system");
		    Process q = Runtime.getRuntime().exec("isainfo -b");
		    BufferedReader br_in = new BufferedReader(new InputStreamReader(q.getInputStream()));
		    if(br_in.readLine().contains("64")) {
		      machineTypeForCreateLic = "Solaris";
		      userMachineArch = "Solaris x64 bit system";
		      return "Solaris64";
		    } else {
		      machineTypeForCreateLic = "Solaris";
		      userMachineArch = "Solaris x86 32 bit system";
                      return "Solaris32";
		    }
		    
        	} catch (IOException e) {
        		log.traceln("Solaris cannot run isainfo -b");
        		e.printStackTrace();
        	}
		// Reached only when running isainfo throws an IOException.
		return "Invalid arch";
	    } 
	} catch (IOException e) {
	    e.printStackTrace();
	    TelerikLogger.getMonitor().trackException(new Throwable(e));
	}
	
	return "Cannot find architecture."; 
    }

    
    /**
     * Prints the label getPlatform returns for the current machine.
     */
    public static void main(String[] args) {
	System.out.println("Platform is : " + getPlatform());

    }


}
