/*
 * Collects vendor branding values at the console for OEM installs and stores them as installer
 * variables. setup reads the installer tag and the $OEM$ flag first, and executeConsoleAction
 * prompts only when that flag is true. Each pass of its loop asks for five values, checks each
 * with CommonValidations, and repeats until every check passes, so later actions see the last set
 * entered.
 */
package com.galletro.datadirect.jdbc.console;

import com.galletro.datadirect.common.CommonValidations;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.galletro.datadirect.jdbc.action.TelerikLogger;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

public class ConsoleBrandingInfo extends CustomCodeConsoleAction {

	private static final boolean OPTION_TRACE_ON = false;
	protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);
	protected CommonValidations val = new CommonValidations();
	boolean oem;
	String tag = "";

	public boolean setup() {
		tag = cccp.substitute("$INSTALLER_TAG$");
		// Boolean.valueOf is true only for the text "true" in any case, so a substituted value
		// such as "1" leaves oem false and skips branding.
		oem = Boolean.valueOf(cccp.substitute("$OEM$")).booleanValue();
		return true;
	}

	public void executeConsoleAction() throws PreviousRequestException {
		ConsoleUtils cu = (ConsoleUtils) cccp.getService(ConsoleUtils.class);

		try {

			boolean isOEM = false;
			boolean error = false;
			String ErrorString = "";

			if (oem == true) { // this check is for OEM customers only
				isOEM = true;
			}

			if (isOEM == true) { // this is for OEM Branding
				error = false;

				do {
					// Both the flag and the collected message are reset each pass, so failures
					// from an earlier attempt are not shown again.
					ErrorString = "";
					error = false;

					cu.wprintln("      ");

					String filePrefix = cu
							.promptAndGetValue("Enter the Vendor File Prefix");

					String packagePrefix = cu
							.promptAndGetValue("Enter the Vendor Package Prefix");

					String subprotocolPrefix = cu
							.promptAndGetValue("Enter the Vendor Subprotocol Prefix");

					String messagePrefix = cu
							.promptAndGetValue("Enter the Vendor Message Prefix");

					String password = cu
							.promptAndGetValue("Enter the Vendor Password");

					// Each validator returns true on failure and leaves its message in
					// val.ErrorString. Prefixes are trimmed only for the check, and the untrimmed
					// text is what gets stored below; the password is checked as typed.
					if (val.validateFilePrefix(filePrefix.trim())) {
						error = true;
						ErrorString += val.ErrorString;
					}

					if (val.validateMessagePrefix(messagePrefix.trim())) {
						error = true;
						ErrorString += val.ErrorString;
					}

					if (val.validatePackagePrefix(packagePrefix.trim())) {
						error = true;
						ErrorString += val.ErrorString;
					}

					if (val.validateSubprotocolPrefix(subprotocolPrefix.trim())) {
						error = true;
						ErrorString += val.ErrorString;
					}

					if (val.validatePassword(password)) {
						error = true;
						ErrorString += val.ErrorString;
					}

					// Values are written on every pass, even a failing one, and are overwritten
					// until a pass succeeds.
					cccp.setVariable("$PREFIX$", filePrefix);
					cccp.setVariable("$PACKAGEPREFIX$", packagePrefix);
					cccp.setVariable("$SUBPROTOCOLPREFIX$", subprotocolPrefix);
					cccp.setVariable("$MESSAGEPREFIX$", messagePrefix);
					cccp.setVariable("$PASSWORD$", password);

					if (error) {

						cu.wprintln(" "
								+ ErrorString
								+ " Please re-enter.");
					}// end if error

					log.tracelnConsole("error: " + error, cu);

				} while (error);

			}

		} catch (PreviousRequestException pre) {
			// Rethrown so the installer can handle a request to go back; other exceptions are
			// logged and tracked, and the action ends without rethrowing.
			throw pre;
		} catch (NullPointerException npe) {
			log.tracelnConsole(
					"some NPE " + (Thread.currentThread().getStackTrace()[1]),
					cu);
			npe.printStackTrace();
			TelerikLogger.getMonitor().trackException(new Throwable(npe));
		} catch (Exception e) {
			log.tracelnConsole(
					"Some generic exception "
							+ (Thread.currentThread().getStackTrace()[1]), cu);
			e.printStackTrace();
			TelerikLogger.getMonitor().trackException(new Throwable(e));
		}

	}

	public String getTitle() {
		return "Product Registration (Branding)";
	}
}
