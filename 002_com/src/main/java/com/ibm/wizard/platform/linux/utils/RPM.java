/*
 * Builds rpm command lines and runs them through the shell to query, install, build and remove
 * packages, and to probe whether rpm is present. Each public operation follows one path: a private
 * format method builds a command string with shell-quoted arguments, or returns null when its
 * input is missing, and RPMCommandLineInterface runs that string with sh -c and returns the
 * captured standard output, which is written to the debug log. Exceptions are caught and logged
 * rather than thrown, so callers learn the outcome only from return values or the log. Instances
 * only hold version strings, which the static operations never read.
 */
package com.ibm.wizard.platform.linux.utils;

import com.ibm.wizard.platform.linux.GenericLinuxCommands;
import com.installshield.util.CommandResult;
import com.installshield.util.CommandUtils;
import com.installshield.util.FileUtils;
import com.installshield.util.MemoryProcessOutputHandler;
import com.installshield.util.ProcessExec;
import com.installshield.util.ProcessExecException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class RPM {
	public  String major = "";
	public  String minor = "";
	public  String update = "";
	public  String arch = "";
	public  String OS = "";
	public static String RPM_VERSION = "RPM_VERSION";
	public static String RPMSPEC = "rpmspec";
	public static String RPMSPEC4 = "rpmspec4";
	private  static final String spaceSeparator =
		new String(new byte[] { 0x20 });

	
	/**
	 * Sets only major and minor; update, arch and OS keep their empty-string defaults.
	 */
	public RPM(String maj,String min)
	{
		major = maj;
		minor = min;
	}
	
	/*
	 *  queryRPMDB method returns the output of RPM Query.
	 *  This will be used to know whether a specific RPM is installed in the system.
	 *  	
	 */
	
	public static String queryRPMDB(String packageName){
		// Starting from the empty string means a null package name, or any exception, returns ""
		// instead of null. Otherwise the result is the raw stdout of rpm -q, and the caller
		// decides from that text whether the package is installed.
		String output = "";
		try{
			String rpmQueryCommand = RPM.formatRPMqueryCommand(packageName);
			if (rpmQueryCommand != null) {
			 output = RPM.RPMCommandLineInterface(rpmQueryCommand);
			 GenericLinuxCommands.linuxPPKDebugPrint(output);
			}
			else
			{
				GenericLinuxCommands.linuxPPKDebugPrint("Error creating RPMQuery" +
				"command. RPMDB can not be queried.");
			}
		}
		catch(Exception e)
		{
			GenericLinuxCommands.linuxPPKDebugPrint("Process error while querying RPMDB. RPMDB can not be queried for the RPM Package " + packageName);
			e.printStackTrace();
		}
		return output;
	}
	
	/*
	 *  registerRPMPackage method installs the given rpm package file,
	 *  entering it in the RPM DB.
	 */
	public static void registerRPMPackage(String ismpPackagePath){
		try{
		// A null command means the file does not exist, so nothing runs and only the log records
		// it; otherwise rpm -i runs on the absolute, quoted path.
		String rpmInstallCommand = RPM.formatRPMinstallCommand(ismpPackagePath);
		if (rpmInstallCommand != null) {
		 String output = RPM.RPMCommandLineInterface(rpmInstallCommand);
		 GenericLinuxCommands.linuxPPKDebugPrint(output);
		} else {
			GenericLinuxCommands.linuxPPKDebugPrint("Error creating RPMInstall" +
				"command. ISMP Components will not be entered in RPM DB.");
		}
		}
		catch(Exception e)
		{
			GenericLinuxCommands.linuxPPKDebugPrint("Process error while installing RPM Package. ISMP Components is not entered in RPM DB.");
			e.printStackTrace();
		}
	}
	
	
	
	
	/*
	 *  createRPMPackage method builds the RPM package file described by
	 *  the given spec file at the given location.
	 */
	public static void createRPMPackage(String specFilePath,String rpmFileAbsolutePath){
		try{
			// The output directory and file name both come from rpmFileAbsolutePath; a missing
			// spec file yields null and nothing is run.
			String rpmBuildCommand = RPM.formatRPMBuildCommand(specFilePath,rpmFileAbsolutePath);
			if (rpmBuildCommand != null) {
			 String output = RPM.RPMCommandLineInterface(rpmBuildCommand);
			 GenericLinuxCommands.linuxPPKDebugPrint(output);
			}
			else
			{
				GenericLinuxCommands.linuxPPKDebugPrint("Error creating RPMBuild" +
				"command. RPM package can not be created ");
			}
		}
		catch(Exception e)
		{
			GenericLinuxCommands.linuxPPKDebugPrint("Process error while creating RPM Package. ISMP Components will not be registered in RPM DB.");
			e.printStackTrace();
		}
	}
	
	
	/*
	 *  removeRPMPackage method removes RPM from RPMDB.
	 */
	public static void removeRPMPackage(String packageName){
		try{
			// For the package "foo" this runs rpm -e 'foo'; a null name produces no command.
			String rpmRemoveCommand = RPM.formatRPMRemoveCommand(packageName);
			if (rpmRemoveCommand != null) {
			 String output = RPM.RPMCommandLineInterface(rpmRemoveCommand);
			 GenericLinuxCommands.linuxPPKDebugPrint(output);
			}
			else
			{
				GenericLinuxCommands.linuxPPKDebugPrint("Error creating rpm remove" +
				"command. RPM package can not be removed.");
			}
		}
		catch(Exception e)
		{
			GenericLinuxCommands.linuxPPKDebugPrint("Process error while removing RPM Package. ISMP Components is not removed from RPM DB.");
			e.printStackTrace();
		}
	}
	
	
	/*
	 * checks wheather the host OS has rpm installed
	 */
	public static boolean isHostRPMSupported(){
		boolean isHostRPM=false;
		try{
		// Passed straight to sh -c, so detection rests only on whether anything reaches standard
		// output, not on how the shell reports a missing binary.
		String rpmVersionCommand = "rpm --version";
		String output = RPM.RPMCommandLineInterface(rpmVersionCommand);
		// True only for non-empty stdout; an exception leaves the flag false.
		if(output!=null && output.length()>0)
		{
			isHostRPM=true;
		}
		    GenericLinuxCommands.linuxPPKDebugPrint(output);
		}
		catch(Exception e)
		{
			GenericLinuxCommands.linuxPPKDebugPrint("Host RPM is not supported. ISMP Components will not be registered in RPM DB.");
			e.printStackTrace();
		}
		return isHostRPM;
	}
	
	
	
	
	/*
	 *  This method will create RPMBuild command that creates RPM package file.
	 */
	private static String formatRPMBuildCommand(String specFilePath, String filePath) throws IOException, Exception {
		  
		// "rpm" is the default, and rpmbuild is chosen only when "rpmbuild --version" exits with
		// code 0; otherwise the same arguments are handed to rpm itself.
		String rpmBuildCommand = "rpm";
		/* use rpmbuild when it is available */
		CommandResult rhelResult = CommandUtils.executeCommand("sh", new String[]{"-c", "rpmbuild --version"});
		if (rhelResult.getExitCode() == 0) 
		{
			rpmBuildCommand = "rpmbuild";
		}
		File specFile = new File(specFilePath);
		
		// With spec /tmp/a.spec the result reads rpmbuild --define '_rpmdir <parent of filePath>'
		// --define '_rpmfilename <name of filePath>' -bb '/tmp/a.spec'. Each define is quoted as
		// one argument, so its name and value reach the tool together even if the path contains
		// spaces.
		if (specFilePath != null && specFile.exists()) {

			File rpmFile = new File(filePath);
			StringBuffer buffer = new StringBuffer();
			buffer.append(rpmBuildCommand).append(spaceSeparator);
			buffer.append("--define").append(spaceSeparator);
			buffer.append(shellQuote("_rpmdir" + spaceSeparator
					+ FileUtils.getParent(rpmFile.getAbsolutePath())));
			buffer.append(spaceSeparator);
			buffer.append("--define").append(spaceSeparator);
			buffer.append(shellQuote("_rpmfilename" + spaceSeparator
					+ FileUtils.getName(rpmFile.getAbsolutePath())));
			buffer.append(spaceSeparator);

			buffer.append("-bb").append(spaceSeparator);
			// Resolved against the JVM's working directory before quoting, so the command carries
			// no relative spec path.
			specFilePath = specFile.getAbsolutePath();
			buffer.append(shellQuote(specFilePath));

			rpmBuildCommand = buffer.toString();

		} else
			rpmBuildCommand = null;
		
		GenericLinuxCommands.linuxPPKDebugPrint("rpmbuildCommand = " + rpmBuildCommand);
		return rpmBuildCommand;
	}
	
	/*
	 *  This method will create command which registers the given package 
	 *  as an rpm package in RPM Database 
	 */
	private  static String formatRPMinstallCommand(String filePath)
			throws IOException {
		String rpmInstallCommand = null;
		File rpmFile = new File(filePath);
		// Only an existing file yields a command; for /pkgs/x.rpm the result is rpm -i
		// '/pkgs/x.rpm'.
		if (filePath != null && rpmFile.exists()) {

			StringBuffer buffer = new StringBuffer();
			buffer.append("rpm").append(spaceSeparator);
			buffer.append("-i").append(spaceSeparator);
			filePath = rpmFile.getAbsolutePath();
			buffer.append(shellQuote(filePath));

			rpmInstallCommand = buffer.toString();

		} else
			rpmInstallCommand = null;

		GenericLinuxCommands.linuxPPKDebugPrint("rpminstallCommand = " + rpmInstallCommand);
		return rpmInstallCommand;

	}
	
	/*
	 *  This method will create RPM Query command which will query whether a given
	 *  rpm package is installed in the system or not.
	 */
	private  static String formatRPMqueryCommand(String rpmPackage) {

		String rpmQueryCommand = null;
		// Only null is rejected; any other name, for example "bash", yields rpm -q 'bash', and rpm
		// itself decides whether that package exists.
		if (rpmPackage != null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("rpm").append(spaceSeparator);
			buffer.append("-q").append(spaceSeparator);
			buffer.append(shellQuote(rpmPackage));
			rpmQueryCommand = buffer.toString();
		} else
			rpmQueryCommand = null;
		
		GenericLinuxCommands.linuxPPKDebugPrint("rpmqueryCommand = " + rpmQueryCommand);
		return rpmQueryCommand;

	}
	
	/*
	 *  This method will create RPM remove command which will remove a given
	 *  rpm package which is installed in the system.
	 */
	private  static String formatRPMRemoveCommand(String rpmPackage) {

		String rpmRemoveCommand = null;
		if (rpmPackage != null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("rpm").append(spaceSeparator);
			buffer.append("-e").append(spaceSeparator);
			buffer.append(shellQuote(rpmPackage));
			rpmRemoveCommand = buffer.toString();
		} else
			rpmRemoveCommand = null;
		
		GenericLinuxCommands.linuxPPKDebugPrint("rpmRemoveCommand = " + rpmRemoveCommand);
		return rpmRemoveCommand;

	}
	
	
	/*
	 * wraps a single argument in single quotes for the shell.
	 */
	private static String shellQuote(String arg) {
		// Every character is copied inside single quotes except a single quote, which becomes '\''
		// (close the quote, add an escaped quote, reopen), so it's turns into 'it'\''s' and the
		// shell sees one literal argument. arg must be non-null, because arg.length() is called on
		// it.
		StringBuffer quoted = new StringBuffer("'");
		for (int i = 0; i < arg.length(); i++) {
			char c = arg.charAt(i);
			if (c == '\'')
				quoted.append("'\\''");
			else
				quoted.append(c);
		}
		return quoted.append("'").toString();
	}

	/*
	 * method to invoke the rpm command using CLI interface.
	 */
	private static String RPMCommandLineInterface(String command) throws IOException, ProcessExecException {
		
		
        // Because the whole string is parsed again by sh, the format methods have to quote every
        // argument themselves.
        ProcessExec ps =
            new ProcessExec(
                "sh",
                new String[] { "-c", command });
        // Only standard output is collected, into this in-memory buffer; the second handler
        // argument is null.
        ByteArrayOutputStream stdoutput = new ByteArrayOutputStream();
        ps.setProcessOutputHandler(
            new MemoryProcessOutputHandler(
                stdoutput,
                null));
 
        ps.executeProcess();
        stdoutput.close();
        // Decoded with the platform default charset, since no charset is given.
        String outputStr = new String(stdoutput.toByteArray());
         
		return outputStr;
	}
}
