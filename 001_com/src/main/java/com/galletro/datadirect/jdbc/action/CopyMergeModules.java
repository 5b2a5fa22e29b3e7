/*
 * Installer action that copies each file named in the comma-separated $AVAILABLE_MM_LIST$ variable
 * from the $MM_DIR_SOURCE$ directory into $MM_DIR_TARGET$. FindMergeModules stores that list
 * during its own install step. All three variables are read through the installer proxy's
 * substitute call. Failures are traced and sent to the monitor instead of being rethrown, so the
 * installer carries on.
 */
package com.galletro.datadirect.jdbc.action;

import com.galletro.datadirect.common.CustomCodeLogger;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyMergeModules extends CustomCodeAction{

	private static final boolean OPTION_TRACE_ON = true;
	protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);

	public CopyMergeModules() {}

	//___________________ install __________________________________________
	@Override
	public void install (InstallerProxy ip) throws InstallException
	{
		log.traceln("CopyMergeModules: install(): called.");
		InputStream input = null;
		OutputStream output = null;
		try{
			String availableMMsList = ip.substitute("$AVAILABLE_MM_LIST$");
			String mmDirSource = ip.substitute("$MM_DIR_SOURCE$");
			String mmDirTarget = ip.substitute("$MM_DIR_TARGET$");
			log.traceln("install(): AVAILABLE_MM_LIST: " + availableMMsList);
			log.traceln("install(): MM_DIR_SOURCE: " + mmDirSource);
			log.traceln("install(): MM_DIR_TARGET: " + mmDirTarget);
			
			// When any of the three variables resolves to an empty string, no file is copied and
			// the step only traces an error.
			if("".equals(availableMMsList) ||  "".equals(mmDirSource) || "".equals(mmDirTarget)){
				log.traceln("install(): Error: Required variables not set.");
			}
			else{
				String delim = ",";
				// Names are used exactly as split, with no trimming: "a,b" gives "a" and "b".
				String[] availableMMs = availableMMsList.split(delim);
		        for(String mmName : availableMMs){
		        	log.traceln("install(): Copying MM Name: " + mmName);
		        	try{
						input = new FileInputStream(mmDirSource + File.separator + mmName);
						// Each target file has the same name as its source and is overwritten if
						// it already exists.
						output = new FileOutputStream(mmDirTarget + File.separator + mmName);
		
					    byte[] buf = new byte[1024];
					    int bytesRead;
					    // Copies in 1024-byte chunks until read reports end of stream with -1.
					    while ((bytesRead = input.read(buf)) > 0) {
					        output.write(buf, 0, bytesRead);
					    }
		        	} catch (IOException ioe) {
			    		log.traceln("install(): IOException " + ioe.getMessage());
						ioe.printStackTrace();
						TelerikLogger.getMonitor().trackException(new Throwable(ioe));
					} finally {
						// If close throws, the IOException leaves the loop and lands in the outer
						// catch, so any remaining names are not copied.
						if (input != null)
							input.close();
						if (output != null)
							output.close();
					}
		        }
			}
		}catch(Exception e)
		{
			log.traceln("install(): Exception " + e.getMessage());
			e.printStackTrace();
			TelerikLogger.getMonitor().trackException(new Throwable(e));
		}
		log.traceln("install(): returning.");
	} 
	
	//_________________ uninstall __________________________________
	@Override
	public void uninstall (UninstallerProxy up) throws InstallException
	{
		// not implemented
	}
	
	//____________________ getInstallStatusMessage ___________________________
	@Override
	public String getInstallStatusMessage () 
		{ return null; }

	//____________________ getUninstallStatusMessage ___________________________
	@Override
	public String getUninstallStatusMessage () { return null; }
}
