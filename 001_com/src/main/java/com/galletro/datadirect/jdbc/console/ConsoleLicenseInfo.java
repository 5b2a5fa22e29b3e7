package com.galletro.datadirect.jdbc.console;

import com.galletro.datadirect.common.CommonValidations;
import com.galletro.datadirect.common.CustomCodeLogger;
import com.galletro.datadirect.common.MergeModuleNameMap;
import com.galletro.datadirect.jdbc.action.TelerikLogger;
import com.galletro.ddtek.common.JDBCLicenseAPI;
import com.galletro.ddtek.ipekey.common.Driver;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Console panel that reads one or more IPE keys, validates them, and sets license, OEM, bulk and
 * selected-driver variables from the drivers they map to.
 */
public class ConsoleLicenseInfo extends CustomCodeConsoleAction {

	private static final boolean OPTION_TRACE_ON = false;
	protected CustomCodeLogger log = new CustomCodeLogger(OPTION_TRACE_ON);

	/**
	 * Static, so it is shared by all instances of this panel.
	 */
	static int ipeKey;
	private ConsoleUtils cu;

	protected JDBCLicenseAPI commonIPEKey = new JDBCLicenseAPI();

	protected CommonValidations val = new CommonValidations();

	protected MergeModuleNameMap mm = new MergeModuleNameMap();

	private String tag = "";

	public boolean setup() {
		tag = cccp.substitute("$INSTALLER_TAG$");

		return true;
	}

	public void executeConsoleAction() throws PreviousRequestException {
		try {
			cu = (ConsoleUtils) cccp.getService(ConsoleUtils.class);

			boolean isOEM = false;
			boolean eval = false;

			String ipekeys = cu
					.promptAndGetValue(
							"   Enter the IPE Key(s). Enter space separated values for multiple keys");
			// Keys are split on whitespace; numKeys is the token count used later against the
			// number of descriptions.
			StringTokenizer s = new StringTokenizer(ipekeys);

			int numKeys = s.countTokens();

			List<String> keyDescriptions = new ArrayList<String>();

			log.tracelnConsole("^^^^^keylist=" + ipekeys, cu);

			// get the version, required to compare Driver's contents
			// with merge module list for selected components
			String verMaj = (String) cccp.substitute("$VERSION_MAJOR$");
			String verMin = (String) cccp.substitute("$VERSION_MINOR$");
			String verRev = (String) cccp.substitute("$VERSION_REV$");
			String verSubrev = (String) cccp.substitute("$VERSION_SUBREV$");
			String currentRevision = verMaj + "." + verMin + "." + verRev
					+ "." + verSubrev;

			/* this is to validate individual ipekeys */
			while (val.validateKeyList(ipekeys, tag, false)) {

				log.tracelnConsole("Inside while loop", cu);
				cu.wprintln("      ");
				cu.wprintln(val.getValidateKeyErrorMsg());
				cu.wprintln("      ");
				isOEM = false;

				ipekeys = cu.promptAndGetValue("   Re-enter the IPE Key(s)");

				s = new StringTokenizer(ipekeys);
				numKeys = s.countTokens();

				// Cleared so descriptions from a rejected key list never carry over.
				keyDescriptions.clear();

			} // end while
			cccp.setVariable("$KEYLIST$", ipekeys);

			// Get a list of Driver objects corresponding to the entered keys
			List<Driver> dList = val.getDriversList();

			// console version prints the keys on prompt itself
			log.tracelnConsole("executeConsoleAction():ipeKeys is " + ipekeys,
					cu);
			log.tracelnConsole("**************", cu);
			for (Driver driver : dList) {
				log.tracelnConsole("===>" + driver.getShortName(), cu);
			}

			String descriptionBuf = "";
			// With ||, a null dList would throw here; the loop above it also iterates dList first.
			if (dList != null || dList.size() > 0) {

				// Now, go through the Driver list and check each driver for the
				// OEM and bulk capability flags
				for (Driver driver : dList) {

					// get description line
					descriptionBuf = val.createDescriptionLine(driver, null,
							eval);

					log.tracelnConsole("Desc=" + descriptionBuf, cu);
					// Any single OEM driver switches the whole install to OEM; the flag is never
					// reset to false here.
					if (driver.getIsOEM()) {
						cccp.setVariable("$OEM$", true);
						cccp.setVariable("$OEM_INSTALL$", "1");
						isOEM = true;
					}

					// One driver without bulk capability disables bulk for the install.
					if (!driver.getHasBulk()) {
						cccp.setVariable("$DISABLE_BULK$", "1");
					}

					keyDescriptions.add(descriptionBuf);

					log.tracelnConsole(" isOEM is " + isOEM, cu);

				} // end for driver

				log.tracelnConsole(" ipekeys: " + ipekeys, cu);
				cccp.setVariable("$KEYLIST$", ipekeys);
				cccp.setVariable("$EVAL$", "0");
				cccp.setVariable("$LICENSED$", "1");

				cu.wprintln("      ");
				cu.wprintln(" ");

				List<String> keySelected = new ArrayList<String>();
				// Existing merge modules are only checked when there are more descriptions than
				// keys, for example 3 drivers from 2 keys; otherwise keySelected stays empty.
				if (keyDescriptions.size() > numKeys) {
					// Checking if we already have an instance of the component
					// installed
					String mmLocation = (String) cccp
							.substitute("$INSTALLER_LAUNCH_DIR$");
					String listOfMMs = val.listMMs(mmLocation);

					for (String singleDesc : keyDescriptions) {
						String singleMmName = mm.createMMname(singleDesc);
						if (mm.modifiedContains(listOfMMs, singleMmName,
								currentRevision)) {
							keySelected.add(singleDesc);
						}
					}
				}

				// Always set, so an empty selection is stored as "[]".
				cccp.setVariable("$SELECTED_DRIVERS$", keySelected.toString());

				log.tracelnConsole("keySelected is " + keySelected.toString(),
						cu);

				// print the list only if there is at least one instance of the
				// component that can be selected
				if (keySelected != null && keySelected.size() > 0) {

					String displaySelectedDriver = "";

					cu.wprintln("You have selected the following to install:");
					for (int i = 0; i < keySelected.size(); i++) {
						if (keySelected.get(i) != null) {
							cu.wprintln("  " + keySelected.get(i));
							// this will be used to show the driver found with
							// same version by the install
							displaySelectedDriver += (i + 1) + ": "
									+ keySelected.get(i) + "\t\n";
						}
					}

					log.tracelnConsole("displaySelectedDriver==\n"
							+ displaySelectedDriver, cu);
					cccp.setVariable("$DISPLAY_SELECTED_DRIVERS$",
							displaySelectedDriver);
				}
			} // driver list

			cu.wprintln("");
			cu.wprintln("");
		} catch (PreviousRequestException pre) {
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
		return "License Information";
	}

}
