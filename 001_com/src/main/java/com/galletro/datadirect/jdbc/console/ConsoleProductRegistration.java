/*
 * Prompts at the console for name, company and serial number, checks them unless the install is an
 * evaluation, and stores the accepted values as installer variables. Going back is disabled while
 * prompting and enabled again once the values are stored.
 */
package com.galletro.datadirect.jdbc.console;

import com.galletro.datadirect.common.CommonValidations;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.IASys;
import com.zerog.ia.api.pub.PreviousRequestException;

public class ConsoleProductRegistration extends CustomCodeConsoleAction
{

	private static final boolean OPTION_TRACE_ON = false;
	protected CustomCodeLogger log = new CustomCodeLogger( OPTION_TRACE_ON );
	protected CommonValidations val = new CommonValidations(); 
	private boolean eval = false;

	private ConsoleUtils cu;
	
	public void executeConsoleAction()
	throws PreviousRequestException
	{
		cu = ( ConsoleUtils ) cccp.getService( ConsoleUtils.class );

		IASys.setPreviousEnabled(false);

		// required to know if install type is eval.
		getValues();

		String ErrorString = "";
		boolean error = false;

		String username;
		String cmpnyName;
		String serialnumber;
		do
		{
			// Reset each pass so only the current attempt's failures are reported.
			error = false;
			ErrorString = "";

			username = cu
			.promptAndGetValue( "\nEnter Name" );

			// For eval installs no check runs, so error stays false and the loop ends after one
			// pass.
			if (eval == false) // required only for non-eval
			{
				if (val.validateUserName( username ) == true)
				{
					error = true;
					ErrorString += val.ErrorString
					.toString();
				}
			}

			cmpnyName = cu
			.promptAndGetValue( "\nEnter the Company Name" );

			if (eval == false)
			{

				if (val.validateCompanyName( cmpnyName ) == true)
				{
					error = true;
					ErrorString += val.ErrorString
					.toString();
				}
			}

			serialnumber = cu
			.promptAndGetValue( "\nEnter the serial number" );

			if (eval == false)
			{
				if (val.validateSerialNumber( serialnumber ) == true)
				{
					error = true;
					ErrorString += val.ErrorString.toString();
				}
			}

			if (error == true)
			{

				cu.wprintln(
				"(Error: "
				+ ErrorString + " Please re-enter.");
			}

		} while (error);

		// Stored only after the loop ends, so these variables hold the last accepted set.
		cccp.setVariable( "$USERNAME$", username );
		cccp.setVariable( "$COMPANYNAME$", cmpnyName );
		cccp.setVariable( "$SERIALNUMBER$", serialnumber );		
		
		log.tracelnConsole(
		" executeConsoleAction(): ErrorString: " + ErrorString, cu );

		IASys.setPreviousEnabled(true);
	}

	// reads the cccp values that tell whether this is an eval install
		private void getValues()
		{
			// eval becomes true when $INSTALL_TYPE$ is EVAL or $EVAL$ is "true" or "1", all
			// ignoring case; it is never reset to false here.
			String evalStr = cccp.substitute( "$EVAL$" );
			String install_type = cccp.substitute( "$INSTALL_TYPE$" );
			if ("EVAL".equalsIgnoreCase( install_type )
			|| "true".equalsIgnoreCase( evalStr ) || "1".equalsIgnoreCase( evalStr ))
				eval = true;
		}
	
	public String getTitle()
	{
		return "Product Registration";
	}
}
