/*
 * Reports installer choices to an analytics monitor. getValues copies installer variables and the
 * ANALYTICS_OPT_OUT environment variable into fields. install then either stops on opt-out or
 * tracks the install type, the OEM type and the matched driver names as features. Along the way it
 * builds a map of branding and license properties, which goes out with the installation id in a
 * final setInstallationInfo call. The proxy lives in a static field that install sets before
 * calling getValues, so getValues must not run before install. An exception while reading values
 * is reported but does not stop tracking.
 */
package com.galletro.datadirect.jdbc.action;

import com.galletro.datadirect.common.CustomCodeLogger;
import com.galletro.datadirect.common.NullAnalyticsMonitor;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class TrackAnalytics extends CustomCodeAction
{
	private static final boolean OPTION_TRACE_ON = true;
	/**
	 * The logger is built with tracing enabled from OPTION_TRACE_ON; it is static, so all
	 * instances share it.
	 */
	protected static CustomCodeLogger log = new CustomCodeLogger(Boolean.valueOf(OPTION_TRACE_ON));
	/**
	 * Fixed to true, so the JDBC branches are taken: packagePrefix and subprotocolPrefix are read
	 * and sent rather than product name and branding suffix. The value also feeds getProductType
	 * when driver feature names are built.
	 */
	private static boolean jdbcProduct = true;

	private String eval;
	private String licensed;
	private String driversList;
	private String oem;	
	private String opt_out;
	private String userName;
	/**
	 * Serial number from $SERIALNUMBER$ when licensed, otherwise the literal Evaluator; it also
	 * serves as the installation id.
	 */
	private String srno;
	private String companyName;
	private String prefix;
	private String packagePrefix;
	private String password;
	private String messagePrefix;
	private String subprotocolPrefix;
	private String brandedproductName;
	private String brandingSuffix;
	private String branded_oem;
	private String unbranded_oem;

	/**
	 * Static, so it is shared across instances and overwritten by each install call before
	 * getValues reads it.
	 */
	private static InstallerProxy ip;

	/**
	 * Tokens looked up as substrings of driversList; each one found yields a feature named Product
	 * Name. plus the product type plus the token.
	 */
	private static String[] driverNames = {"MONGODB","SPARKSQL","HIVE","CASSANDRA","SALESFORCE","ELOQUA","ORACLE"};

	/*
	 * (non-Javadoc)
	 *
	 * @see com.zerog.ia.api.pub.CustomCodeAction#install(com.zerog.ia.api.pub.InstallerProxy)
	 */
	@Override
	public void install(final InstallerProxy installerProxy) throws InstallException {

		try {
			ip = installerProxy;
			getValues();
			// opt_out stays null unless getValues set it to true, and equalsIgnoreCase on null
			// returns false, so tracking goes on.
			if ( "true".equalsIgnoreCase(opt_out) ) {
				log.traceln("User has chosen Analytics opt out! User has eval="+eval+", licensed="+licensed);
				return; //If user chooses to opt out, then don't do any Analytics tracking
			}
		}
		catch (Exception e) {
			// If getValues throws, the opt-out check is skipped and control falls through to
			// tracking with whatever fields were already set.
			e.printStackTrace();
			TelerikLogger.getMonitor().trackException(new Throwable(e));
		}


		try {

			String installationID = srno;
			Map<String, String> installProperties = new HashMap<String, String>();

			// The id is registered before any feature is tracked; the property map is sent with it
			// again at the end.
			TelerikLogger.getMonitor().setInstallationInfo(installationID);

			// The eval feature is tracked only for non-OEM installs, while the licensed and
			// unbranded checks below run in every case. branded_oem and unbranded_oem are read
			// only for licensed installs, so for an evaluator both stay null and their checks
			// fail.
			if ("true".equalsIgnoreCase(oem)) 
			{
				log.traceln("OEM!!!!");
				TelerikLogger.getMonitor().trackFeature("Install Type.OEM");

				if ("1".equalsIgnoreCase(branded_oem))
				{                    
					TelerikLogger.getMonitor().trackFeature("OEM Type.Branded OEM");
					//Branded flow : add branded OEM properties to hashmap 
					log.traceln("setting branded OEM");
					installProperties.put("prefix", prefix);
					installProperties.put("messagePrefix", messagePrefix);
					if ( jdbcProduct ) 
					{
						installProperties.put("packagePrefix", packagePrefix);
						installProperties.put("subprotocolPrefix", subprotocolPrefix);
					}
					else
					{	
						installProperties.put("brandedproductName", brandedproductName);
						installProperties.put("brandingSuffix", brandingSuffix);
					}    			
				}

			}
			else if ("1".equalsIgnoreCase(eval))
			{
				log.traceln("EVAL");
				TelerikLogger.getMonitor().trackFeature("Install Type.Eval");		
			}

			// Example: licensed 1, oem true and branded_oem 1 leave seven entries: prefix,
			// messagePrefix, packagePrefix, subprotocolPrefix, UserName, CompanyName and
			// SerialNumber.
			if ("1".equalsIgnoreCase(licensed))
			{
				log.traceln("LICENSED Only");
				TelerikLogger.getMonitor().trackFeature("Install Type.Licensed");
				//Licensed flow ++ add UserName/companyName/serial# to installProperties variable

				installProperties.put("UserName", userName);
				installProperties.put("CompanyName", companyName);
				installProperties.put("SerialNumber", srno);

			}

			if ("1".equalsIgnoreCase(unbranded_oem))
			{
				log.traceln("Unbranded OEM set");
				TelerikLogger.getMonitor().trackFeature("OEM Type.Unbranded OEM");
			}

			log.traceln("driversList="+driversList);

			for(String dvrName:driverNames)
			{
				// contains is a plain case-sensitive substring test, so a list such as HIVE,ORACLE
				// tracks two features.
				if ( driversList.contains(dvrName) )
				{
					TelerikLogger.getMonitor().trackFeature("Product Name."+TelerikLogger.getProductType(jdbcProduct)+dvrName);
				}
			}

			// HashMap iteration order is unspecified, so the trace order can differ from insertion
			// order.
			Set<Map.Entry<String, String>> set = installProperties.entrySet();
			Iterator<java.util.Map.Entry<String, String>> i =  set.iterator();

			while(i.hasNext())
			{
				Map.Entry<String, String> me = i.next();
				// A password value is masked in the trace.
				log.traceln(me.getKey()+":: "+ ("password".equals(me.getKey()) ? "****" : me.getValue()));
			}

			TelerikLogger.getMonitor().setInstallationInfo(installationID,installProperties);
		} 
		catch (Throwable e) 
		{
			log.traceln("Error in initializing Analytics logger!");
			e.printStackTrace();
			// With no monitor the exception is only printed; otherwise it is tracked with a fixed
			// message.
			if(TelerikLogger.getMonitor()==null)
			{
				new NullAnalyticsMonitor();	//to no-op
			}
			else
				TelerikLogger.getMonitor().trackException(e, "Error in initializing Analytics logger.");
		}


	}

	/**
	 * Values used in string comparisons come from substitute; the license and OEM values come from
	 * getVariable, and their null checks pick a fallback variable name.
	 */
	private void getValues() 
	{
		String opt_in = ip.substitute("$ANALYTICS_OPT_IN$");
		String env_opt_out = System.getenv("ANALYTICS_OPT_OUT");

		// Opt-out holds when the environment variable is true in any case or the installer opt-in
		// is 0; once the environment test succeeds, the opt-in value is not examined.
		if ( ("true".equalsIgnoreCase(env_opt_out)) || (opt_in.equalsIgnoreCase("0")) )
		{
			opt_out = "true";
		}

		eval = ip.substitute("$EVAL$");
		licensed = ip.substitute("$LICENSED$");
		driversList = ip.substitute("$AVAILABLE_MM_LIST$");
		oem = ip.substitute("$OEM$");

		// User, company, serial and OEM values are fetched only when LICENSED is 1, and branding
		// values only when OEM is also true; unlicensed installs get srno Evaluator and leave the
		// rest null.
		if ("1".equalsIgnoreCase(licensed))
		{
			userName = (String)ip.getVariable("$USERNAME$");
			companyName = (String)ip.getVariable("$COMPANYNAME$");
			srno = (String)ip.getVariable("$SERIALNUMBER$");

			unbranded_oem = (String) ip.getVariable("$UNBRANDED_OEM$");
			// When $UNBRANDED_OEM$ is unset, $BRANDED_OR_UNBRANDED_BOOLEAN_2$ is used instead;
			// branded_oem below falls back to the _1 variable in the same way.
			if ( unbranded_oem == null ) {
				unbranded_oem = (String) ip.getVariable("$BRANDED_OR_UNBRANDED_BOOLEAN_2$");
			}


			if ("true".equalsIgnoreCase(oem))
			{
				branded_oem = (String) ip.getVariable("$BRANDED_OEM$");
				if ( branded_oem == null ) {
					branded_oem = (String) ip.getVariable("$BRANDED_OR_UNBRANDED_BOOLEAN_1$");
				}

				prefix = (String)ip.getVariable("$PREFIX$");
				password = (String)ip.getVariable("$PASSWORD$");
				messagePrefix = (String)ip.getVariable("$MESSAGEPREFIX$");

				if(jdbcProduct)
				{
					packagePrefix = (String)ip.getVariable("$PACKAGEPREFIX$");
					subprotocolPrefix = (String)ip.getVariable("$SUBPROTOCOLPREFIX$");    
				}
				else
				{		      
					brandedproductName = (String)ip.getVariable("$PRODUCTNAME$");    
					brandingSuffix = (String)ip.getVariable("$BRANDINGSUFFIX$");  
				}
			}
		}
		else
			srno = "Evaluator";

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.zerog.ia.api.pub.CustomCodeAction#getInstallStatusMessage()
	 */
	@Override
	public String getInstallStatusMessage() {
		// No status text is supplied for install or uninstall.
		return null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.zerog.ia.api.pub.CustomCodeAction#getUninstallStatusMessage()
	 */
	@Override
	public String getUninstallStatusMessage() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.zerog.ia.api.pub.CustomCodeAction#uninstall(com.zerog.ia.api.pub.UninstallerProxy)
	 */
	@Override
	public void uninstall(UninstallerProxy uninstallerProxy)
			throws InstallException {
	}

}
