package com.galletro.datadirect.common;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Helpers for the installer's closing steps: the status message text and opening the Performance
 * Wizard page in a browser.
 */
public class CommonRoutines {
	public String setInstallStatusMessage(String installStatus, String productName, String userInstallDir) {

		// Any status other than SUCCESS or WARNING (case-insensitive) leaves this empty, so the
		// caller gets "" rather than null.
		String statusMessage = new String();

		if ("SUCCESS".equalsIgnoreCase(installStatus)) {
			statusMessage = "Congratulations! " + productName
					+ " has been successfully installed to: "
					+ userInstallDir + ".";
		}
		else if ("WARNING".equalsIgnoreCase(installStatus))
		{
			statusMessage = "The installation of " + productName + " is finished, but some warnings" +
							" occurred during the install.  Please see the installation log for details.";
		}
		
		return statusMessage;
	}	
	
	/**
	 * Method checkPerfWizEnabled. 
	 * The Performance Wizard is enabled only for non-OEM installations.
	 * @param oem 
	 */
	public boolean checkPerfWizEnabled(boolean oem) {
        // Returns the inverse of oem: true for non-OEM installs, false for OEM ones.
        if (oem == false) //always enabled
        	return true;
        	
        return false;
	}
	
    /**
     * Opens the Performance Wizard's index.html page in a browser, using the
     * platform's usual way to start one. If no browser can be started, an
     * error dialog shows the location of the page.
     */
	public void launchWizardBrowser(String installDir)
	{			
		// The page path is built with the platform separator, so on Windows this is a file path
		// rather than a file: URL.
		String url = installDir + File.separatorChar +
								"wizards" + File.separatorChar + "index.html";		
			
	// The checks below are tried in order: Mac, then Windows, then any name containing "nix" or
	// "nux"; any other OS gets the NOBROWSER dialog.
	String os = System.getProperty("os.name").toLowerCase();  
	String command = null;  
	Runtime rt = Runtime.getRuntime();  
	  
	    try {
			if (os.startsWith("mac os")) {  
			  try {
				rt.exec(new String[] { "open", url });  
				return;  
			  } catch( Exception e ) {
				  showBrowserError(3,installDir);
				  return;
			  }  
			}  
			  
			if (os.startsWith("windows")) {  
			  // The single-string exec form splits on spaces, so an install directory containing
			  // spaces reaches the handler as several arguments.
			  command = "rundll32 url.dll,FileProtocolHandler " + url;  
			  rt.exec(command);  
			  return;  
			}  
			  
			if (os.indexOf("nix")>=0 || os.indexOf("nux")>=0) {  
				try {
				  String[] browsers = {  
					"netscape", "firefox", "mozilla", "konqueror", "epiphany", "opera", "links", "lynx" };  
				  // try each browser in turn until one starts; the url is passed as $1
				  StringBuffer cmd = new StringBuffer();  
				  for (int i=0; i<browsers.length; i++)  
					cmd.append( (i==0  ? "" : " || " ) + browsers[i] +" \"$1\" ");  
				  // The extra "sh" becomes $0 and url becomes $1, so the path reaches the shell as
				  // one quoted argument. Only a failure to start sh is caught; a chain in which no
				  // browser starts is not reported.
				  rt.exec(new String[] { "sh", "-c", cmd.toString(), "sh", url });  
				  return;  
				} catch( Exception e ) {
					showBrowserError(3,installDir);
					return;
				} 				
			}  
			showBrowserError(3,installDir);
			return;
		}
	  catch (IOException ioe) {
		showBrowserError(2,installDir);
		return;
	  }
	}
	
	/**
	 * Codes 1, 2 and 3 select BRINGUP, INVOKE and NOBROWSER; any other code leaves the first line
	 * empty. The page location is always shown so it can be opened by hand.
	 */
	private void showBrowserError(int errorCode,String installDir) {
		String errorText = "";	 
		if (errorCode == 1)
		{
			errorText = "BRINGUP";
		}		
		if (errorCode == 2)
		{
			errorText = "INVOKE";
		}
		if (errorCode == 3)
		{
			errorText = "NOBROWSER";
		}		
		errorText = errorText + "\n";
		errorText = errorText + "Performance Wizard LOCATION " + installDir + File.separatorChar +
				         "wizards" + File.separatorChar + "index.html" + "\n";
		errorText = errorText + "BROWSERS";		
		JOptionPane.showMessageDialog(null, errorText, "Performance Wizard Launch Error", JOptionPane.ERROR_MESSAGE);		
	}  
	   


}
