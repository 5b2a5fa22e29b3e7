/*
 * Shows the final install status at the console and may then offer to launch the performance
 * wizard. executeConsoleAction loads installer variables in getValues, builds the status text
 * through CommonRoutines and prints it. askForPerfWiz stores the yes or no answer in
 * $LAUNCHPERFWIZARD$ and, on yes, opens the wizard in a browser for the install directory.
 */
package com.galletro.datadirect.jdbc.console;

import com.galletro.datadirect.common.CommonRoutines;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.galletro.datadirect.jdbc.action.TelerikLogger;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

public class ConsoleInstallComplete extends CustomCodeConsoleAction {
	private static final boolean OPTION_TRACE_ON = false;
	protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);
	private ConsoleUtils cu;
	String userInstallDir;
	String productName;
	String installStatus;
	boolean oem = false;

	CommonRoutines cr = new CommonRoutines();

	public void executeConsoleAction() throws PreviousRequestException {
		cu = (ConsoleUtils) cccp.getService(ConsoleUtils.class);

		// Must run before the status message is built, since the install directory, status and
		// product name come from these variables.
		getValues();

		String statusMsg = cr.setInstallStatusMessage(installStatus,
				productName, userInstallDir);

		statusMsg += "\n"
				+ "Press \"ENTER\" to quit the installer.";

		cu.wprintln(statusMsg);
		cu.wprintln("   ");
		cu.wprintln("   ");

		// perf wizard starts here
		oem = true;

		// perfWiz check is for only DataDirect products.
		// Will never be displayed for OEM products
		boolean pwEnabled = cr.checkPerfWizEnabled(oem);

		// checkPerfWizEnabled receives oem as set to true just above, so the $OEM$ value loaded by
		// getValues does not reach this check.
		if (pwEnabled) // this check is used only for dd products
		{
			askForPerfWiz();
		}

		cu.wprintln("   ");

	}

	// start perf wizard code
	private void askForPerfWiz() throws PreviousRequestException {
		boolean perf_wiz = false;

		try {
			// promptAndBilateralChoice mthod makes sure the user enters 'yes'
			// or 'no' explicitly without giving possibility for any exception.
			String response = cu.promptAndBilateralChoice(
					"Do you want to launch the performance wizard?", "yes",
					"no");
			// Any answer other than yes, compared without case, leaves perf_wiz false, so the
			// variable is set to false.
			if ("yes".equalsIgnoreCase(response)) {
				perf_wiz = true;
			}

			if (perf_wiz) {
				cccp.setVariable("$LAUNCHPERFWIZARD$", true);
			} else if (!perf_wiz) {
				cccp.setVariable("$LAUNCHPERFWIZARD$", false);
			}
		} catch (PreviousRequestException pre) {
			// Rethrown so going back reaches the installer; other failures are tracked, and
			// perf_wiz keeps the value it had.
			throw pre;
		} catch (NullPointerException npe) {
			npe.printStackTrace();
			TelerikLogger.getMonitor().trackException(new Throwable(npe));
		} catch (Exception e) {
			e.printStackTrace();
			TelerikLogger.getMonitor().trackException(new Throwable(e));
		}
		// end of perfwiz code

		try {
			log.tracelnConsole("perf_wiz: " + perf_wiz, cu);
			if (perf_wiz) {
				cr.launchWizardBrowser(userInstallDir);
			}
		} catch (Exception e) {
			TelerikLogger.getMonitor().trackException(new Throwable(e));
			e.printStackTrace();
		}
	}

	private void getValues() {
		// toString is called on the variable directly, so $USER_INSTALL_DIR$ must be set before
		// this action runs.
		userInstallDir = cccp.getVariable("$USER_INSTALL_DIR$").toString();
		installStatus = (String) cccp.getVariable("$INSTALL_SUCCESS$");
		oem = Boolean.valueOf(cccp.substitute("$OEM$")).booleanValue();
		productName = cccp.substitute("$PRODUCT_NAME$");
	}
}
