/*
 * Installer custom action that registers response-file variables with the installer's
 * replay-variable service, each under the panel title it belongs to. install reads $INSTALLER_UI$,
 * $OEM$ and $INSTALL_TYPE$ through the proxy and returns at once in silent mode; otherwise it
 * walks the static map. "OEM User Details" entries are registered only for OEM installs, "User
 * Details" entries only when the install is licensed or OEM, and every other entry always.
 * registerVariable relies on the proxy that install stores, so it can only run after install has
 * set ip.
 */
package com.galletro.datadirect.jdbc.action;

import com.zerog.ia.api.pub.InstallException;

import java.util.HashMap;
import java.util.Map;

public class AddJDBCResponseFileAllVariables extends com.zerog.ia.api.pub.CustomCodeAction {

	private com.zerog.ia.api.pub.InstallerProxy ip; 
	/**
	 * Set only to true inside install; oem being true also makes licensed true.
	 */
	private boolean oem = false, licensed = false;
	
	// Response file variables and the title each is registered under
	private static final HashMap<String,String> hmap = new HashMap<String, String>() 
	{{
		// Keys are unique, so each variable is registered at most once; HashMap iteration order is
		// unspecified, so registration does not follow the order listed here. Titles must match
		// the group names tested in install, ignoring case.
		put("ACCEPT_LICENSE_AGREEMENT","License Agreement");
		// Type Of Installation
		put("INSTALL_TYPE", "Type of Installation");
		put("INSTALLER_TAG", "Type of Installation");
		put("KEYLIST", "Type of Installation");
		// User Details
		put("USERNAME", "User Details"); 
		put("COMPANYNAME", "User Details");
		put("SERIALNUMBER", "User Details");
		// OEM Prefix panels
		put("OEM","OEM User Details");
		put("PREFIX", "OEM User Details");
		put("PACKAGEPREFIX", "OEM User Details");
		put("SUBPROTOCOLPREFIX", "OEM User Details");
		put("MESSAGEPREFIX", "OEM User Details");
    // OEM Password Panel
		put("PASSWORD", "OEM User Details");
	}};

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodeAction#getInstallStatusMessage()
	 */
	public String getInstallStatusMessage() 
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodeAction#getUninstallStatusMessage()
	 */
	public String getUninstallStatusMessage() 
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodeAction#install(com.zerog.ia.api.pub.InstallerProxy)
	 */
	public void install(com.zerog.ia.api.pub.InstallerProxy proxy) throws com.zerog.ia.api.pub.InstallException 
	{
		ip = proxy;
		String uiMode ="";
		try 
		{
			System.out.println("1=" + ip.substitute("$OEM$"));
			System.out.println("2=" + ip.substitute("$INSTALL_TYPE$"));
			uiMode = ip.substitute("$INSTALLER_UI$");
			System.out.println("uiMode=" + uiMode);
			
			// uiMode is lower-cased first, so "SILENT" or "Silent" also returns before anything is
			// registered.
			if ("silent".equals(uiMode.toLowerCase()))
			{
				return;
			}
			
			if ("true".equalsIgnoreCase(ip.substitute("$OEM$")))
			{
				oem = true;
			}
			
			if ("LICENSED".equalsIgnoreCase(ip.substitute("$INSTALL_TYPE$")) || oem)
			{
				licensed=true;
			}
			
			for (Map.Entry<String,String> e : hmap.entrySet()) 
			{
				System.out.println("Key " + e.getKey());
				System.out.println("Value " + e.getValue());
				// The group is chosen from the title alone: with OEM false and INSTALL_TYPE
				// "licensed", SERIALNUMBER is registered but PASSWORD is not.
				if (e.getValue().equalsIgnoreCase("OEM User Details"))
				{
					if (oem) 
					{
						registerVariable(e.getKey(), e.getValue());
						System.out.println("Registering " + e.getKey());
					}
				}
				else if (e.getValue().equalsIgnoreCase("User Details")) 
				{
					if (licensed) 
					{
						registerVariable(e.getKey(), e.getValue());
						System.out.println("Registering " + e.getKey());
					}
				}
				else 
				{
					System.out.println("Registering " + e.getKey());
					registerVariable(e.getKey(), e.getValue());
				}
				
			}
			
		} 
		catch (Exception e) 
		{
			// Any exception from substitution or registration stops the loop, keeps the
			// registrations already made and is printed and reported, not rethrown as
			// InstallException.
			e.printStackTrace();
			   TelerikLogger.getMonitor().trackException(new Throwable(e));
		}

	}

	
	private void registerVariable(String variableName, String variableTitle)
	{
		// The service is looked up from the stored proxy on every call.
		com.zerog.ia.api.pub.ReplayVariableService replay = (com.zerog.ia.api.pub.ReplayVariableService) ip.getService(com.zerog.ia.api.pub.ReplayVariableService.class);
	    replay.register(variableName, variableTitle);
	    System.out.println("Registered variable: "+variableName+" with the replay manager");
	}
	
	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodeAction#uninstall(com.zerog.ia.api.pub.UninstallerProxy)
	 */
	public void uninstall(com.zerog.ia.api.pub.UninstallerProxy up) throws com.zerog.ia.api.pub.InstallException {

	}

	//test only
	public static void main(String[] args)
	{
		AddJDBCResponseFileAllVariables a = new AddJDBCResponseFileAllVariables();
		try {
			a.install(null);
		} catch (InstallException e) {
			e.printStackTrace();
		}
		
	}
}
