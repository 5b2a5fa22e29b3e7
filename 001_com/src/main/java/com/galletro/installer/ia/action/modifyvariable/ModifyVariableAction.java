package com.galletro.installer.ia.action.modifyvariable;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.Date;

/**
 * <p>
 * The Modify Variable action modifies a designated variable by either
 * incrementing/decrementing the variable with a numeric value, or by 
 * appending/prepending/removing a string value to/from the variable,
 * or by trimming leading and trailing white space from it. 
 * </p><p>
 * 
 * SAMPLE USE:<br>
 * For test, define 2 local variables in the "Variables" panel:
 * </p><p>
 * $MV1$ = 1<br>
 * $MV2$ = This is a long example string in which I decided to include 5
 * occurrences of the string "five".
 * </p><p>
 * Then install the following actions to illustrate how integer values can
 * be incremented or decremented, and how string values can be appended,
 * prepended, and removed.
 * </p>
 * 
 * <pre>
 *   <b>1</b>  Modify Variable ("MV1", "+", "1")
 *        => messages: Adding 1 to 1 ...
 *                     $MV1$ new value is: 2
 * 
 *   <b>2</b>  Modify Variable ("MV1", "-", "1")
 *        => messages: Subtracting 1 from 2 ...
 *                     $MV1$ new value is: 1
 * 
 *   <b>3</b>  Modify Variable ("MV2", "append", " old string.")
 *        => messages: Appending " old string." to "This is a long example string in which I
 *                        decided to include 5 occurrences of the string "five"." ...
 *                     $MV2$ new value is: "This is a long example string in which I decided
 *                        to include 5 occurrences of the string "five". old string."
 * 
 *   <b>4</b>  Modify Variable ("MV2", "prepend", "NEWSTART ")
 *        => messages: Prepending "NEWSTART " to "This is a long example string in which I
 *                        decided to include 5 occurrences of the string "five". old string." ...
 *                     $MV2$ new value is: "NEWSTART This is a long example string in which I
 *                        decided to include 5 occurrences of the string "five". old string."
 * 
 *   <b>5</b>  Modify Variable ("MV2", "removefirst", "string")
 *        => messages: Removing 1st occurence of "string" from "NEWSTART This is a long example
 *                        string in which I decided to include 5 occurrences of the string "five".
 *                        old string." ...
 *                     $MV2$ new value is: "NEWSTART This is a long example  in which I decided
 *                        to include 5 occurrences of the string "five". old string."
 * 
 *   <b>6</b>  Modify Variable ("MV2", "removeall", "string")
 *        => messages: Removing all occurences of "string" from "NEWSTART This is a long example
 *                        in which I decided to include 5 occurrences of the string "five".
 *                        old string." ...
 *                     $MV2$ new value is: "NEWSTART This is a long example  in which I decided
 *                        to include 5 occurrences of the  "five". old ."
 * </pre>
 * 
 * <p>
 * Further details about the string removal operators:<br>
 * The operand is a regular expression pattern and does NOT have to occur in the variable value.
 * "." has a special RE meaning, so if you want to replace a period, use "\\.". The "\" is a
 * special RE character and it must be escaped so it appears in the RE pattern. For example,
 * if the Modify Variable operands are: ("MV2", "removefirst", "\\s") then the 1st space 
 * encountered in $MV2$ will be changed to an empty string "". If the operation makes no net
 * change to the variable, the setVariable() call is not executed.
 * </p>
 * 
 */

public class ModifyVariableAction extends CustomCodeAction {

	// private fields
	private String varName;
	/**
	 * These fields hold state between modVar and install, so one instance is not fit for
	 * concurrent use.
	 */
	private String varValueStr;
	private String operator;
	private String operandStr;
	private long varValueLong = 0;
	private long operandLong = 0;
	private String tracelnMsg;
	private String msg1 = null;
	private String msg2 = null;
	private String varValueStrOld = null;
	/**
	 * Starts true; modVar always sets it before install reads it.
	 */
	private boolean varValueIsChanged = true;
	private String quote = null;
	private String finalMsg = null;
	private boolean OPTION_TRACE_ON = false;

	// private static constants
	private static final int METHOD_INSTALL = 0;
	/**
	 * Passed to modVar only from uninstall paths; uninstall itself does nothing.
	 */
	private static final int METHOD_UNINSTALL = 1;

	/**
	 * Action install method.
	 */
	@Override
	public void install(InstallerProxy ip) throws InstallException {

		// Set debugging option
		String traceOnProp = System.getProperty("TRACE_ON");
		// Tracing is turned on by the TRACE_ON system property being true or yes,
		// case-insensitive.
		if ("true".equalsIgnoreCase(traceOnProp)
				|| "yes".equalsIgnoreCase(traceOnProp)) {
			OPTION_TRACE_ON = true;
		}

		traceln("install(): called.");

		// Do main work of action
		modVar(METHOD_INSTALL, ip, null);

		// Modifiy variable value (for install only)
		if (varValueIsChanged) {
			// Only written back when the value changed, so a no-op leaves the installer variable
			// as it was.
			ip.setVariable("$" + varName + "$", varValueStr);
		}

		traceln("install():" + finalMsg);
		traceln("install(): returning.");
	}

	/**
	 * Action uninstall method.
	 */
	@Override
	public void uninstall(UninstallerProxy up) throws InstallException {

	}

	/**
	 * This does the main work of the action: it computes the new variable
	 * value and records whether it differs from the old one.
	 * 
	 * @param methodType METHOD_INSTALL or METHOD_UNINSTALL
	 * @param ip installer proxy, used for METHOD_INSTALL
	 * @param up uninstaller proxy, used for METHOD_UNINSTALL
	 */
	public void modVar(int methodType, InstallerProxy ip, UninstallerProxy up) {

		String methodName = null;

		switch (methodType) {
		// Get variables from Installer
		case METHOD_INSTALL:
			methodName = "install";
			// Whitespace and dollar signs are stripped, so "$MV1$" and "MV1" name the same
			// variable.
			varName = ip.substitute("$PSC_MV_VARIABLE_NAME$").replaceAll(
					"[\\s$]", "");
			varValueStr = ip.substitute("$" + varName + "$");
			// Operators are matched exactly after whitespace removal, so "Append" is not
			// recognised.
			operator = ip.substitute("$PSC_MV_OPERATOR$").replaceAll("\\s", "");
			operandStr = ip.substitute("$PSC_MV_OPERAND$");
			break;

		// Get variables from Uninstaller
		case METHOD_UNINSTALL:
			methodName = "uninstall";
			varName = up.substitute("$PSC_MV_VARIABLE_NAME$").replaceAll(
					"[\\s$]", "");
			varValueStr = up.substitute("$" + varName + "$");
			operator = up.substitute("$PSC_MV_OPERATOR$").replaceAll("\\s", "");
			operandStr = up.substitute("$PSC_MV_OPERAND$");
			break;
		}

		tracelnMsg = methodName + "(): ";

		// Mathematical calculations
		if (operator.equals("+") || operator.equals("-")) {

			// Translate to long value for use in mathematical calculation
			quote = ""; // for final message
			// An unset or empty variable counts as 0 for arithmetic, and the message then shows 0
			// as the old value.
			if (varValueStr.equals(""))
				varValueStr = "0";
			varValueStrOld = varValueStr; // for final message
			// Commas and whitespace are stripped before parsing, so "1,000" parses as 1000; any
			// other non-digit throws NumberFormatException, which install does not catch.
			varValueLong = Long.parseLong(varValueStr.replaceAll("[\\s,]", ""));
			operandLong = Long.parseLong(operandStr.replaceAll("[\\s,]", ""));

			// Do math modification
			if (operator.equals("+")) {
				// Long arithmetic wraps silently on overflow, for example Long.MAX_VALUE + 1 gives
				// Long.MIN_VALUE.
				varValueLong = varValueLong + operandLong;
				msg1 = "Adding ";
				msg2 = " to ";
			} else if (operator.equals("-")) {
				varValueLong = varValueLong - operandLong;
				msg1 = "Subtracting ";
				msg2 = " from ";
			}

			// Translate back to string so that all values can be handled via
			// Installer
			varValueStr = Long.toString(varValueLong);

			tracelnMsg = tracelnMsg + msg1 + operandStr + msg2 + varValueStrOld;
		}

		// String calculations
		else {

			quote = "\""; // for final message
			varValueStrOld = varValueStr; // for final message

			// Modify string
			if (operator.equals("append")) {
				varValueStr = varValueStr + operandStr;
				msg1 = "Appending ";
				msg2 = " to ";
			} else if (operator.equals("prepend")) {
				varValueStr = operandStr + varValueStr;
				msg1 = "Prepending ";
				msg2 = " to ";
			} else if (operator.equals("removefirst")) {
				// The operand is a regular expression, not a literal, so "." removes the first
				// character of any kind.
				varValueStr = varValueStr.replaceFirst(operandStr, "");
				msg1 = "Removing 1st occurence of ";
				msg2 = " from ";
			} else if (operator.equals("removeall")) {
				varValueStr = varValueStr.replaceAll(operandStr, "");
				msg1 = "Removing all occurences of ";
				msg2 = " from ";
			} else
				// trim (trim will remove leading and trailing white space)
				if (operator.equals("trim")) {
					// An unknown operator reaches no branch, leaves the value unchanged and leaves
					// msg1 and msg2 from earlier or null.
					varValueStr = varValueStr.trim();
					msg1 = "Trimmed leading and trailing white space from ";
				}

			if (operator.equals("trim"))
				tracelnMsg = tracelnMsg + msg1 + quote + varValueStrOld + quote;
			else
				tracelnMsg = tracelnMsg + msg1 + quote + operandStr + quote
						+ msg2 + quote + varValueStrOld + quote;
		}

		// Initialize final message even if no net change is made
		if (varValueStrOld.equals(varValueStr)) {
			// Equality with the old string decides whether install writes the variable back; "+0"
			// on "007" counts as a change because the text becomes "7".
			varValueIsChanged = false;
			finalMsg = " No change - $" + varName + "$ value is still: ";
		} else {
			varValueIsChanged = true;
			finalMsg = " $" + varName + "$ new value is: ";
		}
		finalMsg = finalMsg + quote + varValueStr + quote;

		// Set trace value
		tracelnMsg = tracelnMsg + " ...";
		traceln(tracelnMsg);
	}

	/**
	 * Required method.
	 * 
	 * @return Action install status message
	 */
	@Override
	public String getInstallStatusMessage() {
		return null;
	}

	/**
	 * Required method.
	 * 
	 * @return Action uninstall status message
	 */
	@Override
	public String getUninstallStatusMessage() {
		return null;
	}

	/**
	 * This returns the system timestamp.
	 * 
	 * @return String showing the current date/time
	 */
	private String getTimeStamp() {
		Date now = new Date(System.currentTimeMillis());
		return now.toString();
	}

	/**
	 * This returns the input string prefixed with a timestamp and the short
	 * class name.
	 * 
	 * @param trace the message to decorate
	 * @return the decorated trace line
	 */
	private String getTrace(String trace) {
		// Takes the text after the last dot, for example ModifyVariableAction from the full class
		// name.
		String thisClassFullName = getClass().getName();
		String thisClassShortName = thisClassFullName.substring(
				thisClassFullName.lastIndexOf(".") + 1, thisClassFullName
						.length());
		return getTimeStamp() + ": " + thisClassShortName + ": " + trace;
	}

	/**
	 * This prints the trace string when tracing is on.
	 * 
	 * @param trace the message to print
	 */
	private void traceln(String trace) {
		if (OPTION_TRACE_ON) {
			System.out.println(getTrace(trace));
		}
	}
}
