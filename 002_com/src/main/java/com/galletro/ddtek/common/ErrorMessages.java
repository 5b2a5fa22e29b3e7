/*
 * Holds the user-facing text for every failure that the license code reports, as string constants
 * that ODBCLicenseAPI stores in its shared last-error field. Messages marked "Internal Error"
 * describe bad arguments or tool failures rather than something the user typed. Some constants are
 * aliases of others or end in an open phrase that the caller completes with a value.
 */
package com.galletro.ddtek.common;

public class ErrorMessages {
    public static final String NULL_PARAM_NAME = "You cannot leave the 'Name' field blank.";
    public static final String NULL_PARAM_COMPANY_NAME = "You cannot leave the 'Company Name' field blank.";
    public static final String NULL_PARAM_SERIAL_NUMBER = "You cannot leave the 'Serial Number' field blank.";
    /**
     * The two Control # null messages are reported for a missing key list or a missing single key,
     * as opposed to the "field blank" messages above, which name a form field the user left empty.
     */
    public static final String NULL_PARAM_IPE_KEY_LIST = "Internal Error: Parameter 'Control # List' cannot be null.";
    public static final String NULL_PARAM_IPE_KEY = "Internal Error: Parameter 'Control #' cannot be null.";
    public static final String NULL_PARAM_INSTALL_DIR = "You cannot leave the 'Installation Directory' field blank.";
    public static final String NULL_PARAM_FILE_PREFIX = "You cannot leave the 'filePrefix' field blank.";
    public static final String NULL_PARAM_PACKAGE_PREFIX = "You cannot leave the 'packagePrefix' field blank.";
    public static final String NULL_PARAM_SUBPROTOCOL_PREFIX = "You cannot leave the 'subprotocolPrefix' field blank.";
    public static final String NULL_PARAM_MESSAGE_PREFIX = "You cannot leave the 'messagePrefix' field blank.";
    public static final String NULL_PARAM_PASSWORD = "You cannot leave the 'password' field blank.";
    public static final String INVALID_INSTALLER_TAG_VALUE = "Internal Error: Value for parameter 'installerTag' is invalid.";
    /**
     * Same text as MAKELIC_INVALID_IPE_KEY below, so a key that fails to parse in Java and a key
     * the external tool rejects with exit code 2 look the same to the user.
     */
    public static final String INVALID_IPE_KEY = "This license key (control#) is either invalid or expired.";
    public static final String INVALID_IPE_KEY_FORMAT = "The provided Control # must be an integer";
    /**
     * Reported by prevalidateDrivers when the key does not support the bit width (32 or 64)
     * implied by the installer tag.
     */
    public static final String INCOMPATIBLE_INSTALLER_TAG = "The given Control # is not compatible with your system's OS.";
    public static final String SHELL_ERROR = "Internal Error: The shell has thrown an I/O exception.";
    public static final String SHELL_INTERRUPTED = "Internal Error: The shell command has been interrupted.";
   
    /**
     * These seven messages share one wording and differ only in the number in parentheses, so the
     * user sees a short code while the constant name records which check failed.
     */
    public static final String IPE_KEY_INVALID_PLATFORM = "Control # Error: Invalid Control # (1).";
    public static final String IPE_KEY_INVALID_CPU_COUNT = "Control # Error: Invalid Control # (2).";
    public static final String IPE_KEY_INVALID_CONNECTION_COUNT = "Control # Error: Invalid Control # (3).";
    public static final String IPE_KEY_INVALID_VERSION_NUMBER = "Control # Error: Invalid Control # (4).";
    public static final String IPE_KEY_DRIVER_NOT_SUPPORTED = "Control # Error: Invalid Control # (5).";
    public static final String IPE_KEY_OEM_PACKAGE_UNSPECIFIED = "Control # Error: Invalid Control # (6).";
    public static final String IPE_KEY_INVALID_CHECKSUM = "Control # Error: Invalid Control # (7).";

    public static final String JDBC_FILE_ERROR = "Internal Errors: An error occurred while trying to determine machine type.";
    /**
     * Ends with a trailing space so that a file name can be appended directly.
     */
    public static final String JDBC_FILE_OPEN_ERROR = "Internal Errors: An error occurred while trying to open file ";

    /**
     * errorMessage maps the tool's exit codes 43, 44 and 45 to these three processor-detection
     * messages.
     */
    public static final String MAKELIC_PROCDETECT_ALLOC_ERR = "Internal Error: Error allocating processor detection object.";
    public static final String MAKELIC_PROCDETECT_GETDATA_ERR = "Internal Error: Error gathering processor information.";
    public static final String MAKELIC_PROCDETECT_LICINFO_ERR = "Internal Error: Error mapping processor information to license info.";
    /**
     * errorMessage appends " This license needs " and the licensed CPU value to this text for exit
     * code 46.
     */
    public static final String MAKELIC_LIC_TYPE_ERR = "The license type doesn't match the requirements for this system.";
    public static final String MAKELIC_WORKSTATION_ERR = "A workstation Control # was entered, but a server Control # is required.";
    public static final String MAKELIC_LIC_DOES_NOT_EXIST = "License does not exist.";

    /**
     * Fallback used by errorMessage for any exit code it does not list, and by prevalidateDrivers
     * when no message is found.
     */
    public static final String MAKELIC_ERROR_NOT_FOUND = "Internal Error: Error/Driver return code not found.";
    public static final String MAKELIC_NULL_IPE_KEY = "Internal Error: Makelic received a null value for Control #.";
    public static final String MAKELIC_INVALID_IPE_KEY = "This license key (control#) is either invalid or expired.";
    public static final String MAKELIC_INVALID_ARGUMENTS = "Internal Error: Makelic received invalid arguments.";
    public static final String MAKELIC_FILE_CREATE_ERROR = "Makelic was unable to create the license file to write.";
    public static final String MAKELIC_FILE_WRITE_ERROR = "Makelic encountered an error writing the license file.";
    public static final String MAKELIC_FILE_OPEN_ERROR = "Makelic encountered an error opening the license file.";
    public static final String MAKELIC_INTERNAL_ERROR = "Makelic internal error occurred.";
    public static final String MAKELIC_PREVIOUS_LIC_INFO = "Error opening, reading, or closing pre-existing licfile.";
    /**
     * Alias, so exit code 9 produces exactly the IPE_KEY_INVALID_CHECKSUM text.
     */
    public static final String MAKELIC_DRIVER_INVALID = ErrorMessages.IPE_KEY_INVALID_CHECKSUM;
    /**
     * Both of these end mid-sentence: errorMessage appends the licensed CPU value (exit code 10)
     * or the licensed platform list (exit code 11).
     */
    public static final String MAKELIC_PROCESSOR_ERROR = "Number of licensed processors is insufficient. Driver is licensed for ";
    public static final String MAKELIC_PLATFORM_ERROR = "Licensed platform is not correct. Driver is licensed for ";
    /**
     * Exit codes 12, 13 and 14 map to these three read-only messages in that order.
     */
    public static final String MAKELIC_ODBC_READ_ONLY = "Internal Error: ODBC.INI file is read only.";
    public static final String MAKELIC_ODBCINST_READ_ONLY = "Internal Error: ODBCINST.INI file is read only.";
    public static final String MAKELIC_READ_ONLY = "Internal Error: ODBC.INI and ODBCINST.INI files are read only.";

    /**
     * Set by writeLicenseAndBrand when a branding executable is given and the key list holds more
     * than one space-separated key.
     */
    public static final String OEM_ERROR_TOO_MANY_KEYS = "OEM Control # has been detected. Only one Control # is allowed if an OEM is detected.";
}
