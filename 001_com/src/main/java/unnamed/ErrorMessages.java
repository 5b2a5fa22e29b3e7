/*
 * Holds error texts shown to the user as public string constants, in a general group for blank
 * fields, key checks, shell calls and file access, and a group of messages about Makelic and
 * license files. The class only stores text; nothing here formats the messages, so code that uses
 * them shows them as they are or appends its own detail. Several constants share the same text, so
 * the shown message alone does not always tell which check failed.
 */
package unnamed;

/**
 * This class contains various error message strings shown to the user.
 */
public class ErrorMessages {
	
/*-----------------------General-----------------------------------------------*/
	
	// Empty Fields Errors
	public static final String NULL_PARAM_NAME = "You cannot leave the 'Name' field blank.";
	/**
	 * Blank-field messages name the field in quotes, so changing a form label should also change
	 * its message here.
	 */
	public static final String NULL_PARAM_COMPANY_NAME = "You cannot leave the 'Company Name' field blank.";
	public static final String NULL_PARAM_SERIAL_NUMBER = "You cannot leave the 'Serial Number' field blank.";
	/**
	 * Texts that begin with Internal Error describe a bad argument passed between parts of the
	 * program rather than something the user typed.
	 */
	public static final String NULL_PARAM_IPE_KEY_LIST = "Internal Error: Parameter 'ipeKeyList' cannot be null.";
	public static final String NULL_PARAM_IPE_KEY = "Internal Error: Parameter 'IPEKey' cannot be null.";
	public static final String NULL_PARAM_INSTALL_DIR = "You cannot leave the 'Installation Directory' field blank.";
	/**
	 * These four prefix messages match the prefix fields on the branding form and quote each field
	 * by its internal name.
	 */
	public static final String NULL_PARAM_FILE_PREFIX = "You cannot leave the 'filePrefix' field blank.";
	public static final String NULL_PARAM_PACKAGE_PREFIX = "You cannot leave the 'packagePrefix' field blank.";
	public static final String NULL_PARAM_SUBPROTOCOL_PREFIX = "You cannot leave the 'subprotocolPrefix' field blank.";
	public static final String NULL_PARAM_MESSAGE_PREFIX = "You cannot leave the 'messagePrefix' field blank.";
	/**
	 * Blank-password message, quoting the password field by its internal name like the prefix
	 * messages above.
	 */
	public static final String NULL_PARAM_PASSWORD = "You cannot leave the 'password' field blank.";
	
	// Invalid Tag Value Error
	public static final String INVALID_INSTALLER_TAG_VALUE = "Internal Error: Value for parameter 'installerTag' is invalid.";
	
	// IPE Key Errors
	public static final String INVALID_IPE_KEY = "IPE Key is invalid.";
	/**
	 * Shown when the key text does not read as an integer, as opposed to INVALID_IPE_KEY, which
	 * covers a key that parses but fails.
	 */
	public static final String INVALID_IPE_KEY_FORMAT = "The provided IPE Key must be an integer";
	/**
	 * Shown when a key is valid but meant for a different operating system.
	 */
	public static final String INCOMPATIBLE_INSTALLER_TAG = "The given IPE Key is not compatible with your system's OS.";
	
	// Shell Errors
	public static final String SHELL_ERROR = "Internal Error: The shell has thrown an I/O exception.";
	/**
	 * Both shell messages report a failure in running a command, one for an I/O error and one for
	 * an interrupted wait.
	 */
	public static final String SHELL_INTERRUPTED = "Internal Error: The shell command has been interrupted.";
	
	// IPE Key Errors
	public static final String IPE_KEY_INVALID_PLATFORM = "IPE Key Error: Invalid IPE Key (1).";
	/**
	 * Each key error carries a number in brackets, counting up in the order listed from 1 to 7, so
	 * users see only a code and not which check failed.
	 */
	public static final String IPE_KEY_INVALID_CPU_COUNT = "IPE Key Error: Invalid IPE Key (2).";
	public static final String IPE_KEY_INVALID_CONNECTION_COUNT = "IPE Key Error: Invalid IPE Key (3).";
	public static final String IPE_KEY_INVALID_VERSION_NUMBER = "IPE Key Error: Invalid IPE Key (4).";
	public static final String IPE_KEY_DRIVER_NOT_SUPPORTED = "IPE Key Error: Invalid IPE Key (5).";
	public static final String IPE_KEY_OEM_PACKAGE_UNSPECIFIED = "IPE Key Error: Invalid IPE Key (6).";
	/**
	 * MAKELIC_DRIVER_INVALID below uses the same text, code 7 included, so the two cases look
	 * identical to the user.
	 */
	public static final String IPE_KEY_INVALID_CHECKSUM = "IPE Key Error: Invalid IPE Key (7).";
	
	// JDBC File Open Error
	public static final String JDBC_FILE_ERROR = 
        "Internal Errors: An error occurred while trying to determine machine type.";
	/**
	 * The text ends with a space after the word file, so callers append the file name.
	 */
	public static final String JDBC_FILE_OPEN_ERROR = 
        "Internal Errors: An error occurred while trying to open file ";
	
/*------------------------------------------------------------------------------*/
	
/*------------------------------MakeLic-----------------------------------------*/
	
	// Procdetect Errors
	public static final String MAKELIC_PROCDETECT_ALLOC_ERR = "Internal Error: Error allocating processor detection object.";
	/**
	 * Internal errors from gathering processor information and turning it into license data.
	 */
	public static final String MAKELIC_PROCDETECT_GETDATA_ERR = "Internal Error: Error gathering processor information.";
	/**
	 * Reports a failure in mapping processor information to license info, the step that follows
	 * gathering it.
	 */
	public static final String MAKELIC_PROCDETECT_LICINFO_ERR = "Internal Error: Error mapping processor information to license info.";
	
	
	// License Type / Does Not Exist
	public static final String MAKELIC_LIC_TYPE_ERR = "The license type doesn't match the requirements for this system.";
	/**
	 * A narrower case of a license type mismatch, for when a workstation key is given where a
	 * server key is needed.
	 */
	public static final String MAKELIC_WORKSTATION_ERR = "A workstation key was entered, but a server key is required.";
	/**
	 * Shown when the license looked for does not exist.
	 */
	public static final String MAKELIC_LIC_DOES_NOT_EXIST = "License does not exist.";
	
	// Error/Driver Return Codes Not Found
	public static final String MAKELIC_ERROR_NOT_FOUND = "Internal Error: Error/Driver return code not found.";
	
	// Null IPE Key
	public static final String MAKELIC_NULL_IPE_KEY = "Internal Error: Makelic received a null value for IPE Key.";
	
	// Invalid IPE Key
	public static final String MAKELIC_INVALID_IPE_KEY = "IPE Key is invalid.";
	
	// Invalid Arguments
	public static final String MAKELIC_INVALID_ARGUMENTS = "Internal Error: Makelic received invalid arguments.";
	
	// File Create Error
	public static final String MAKELIC_FILE_CREATE_ERROR = "Makelic was unable to create the license file to write.";
	
	// File Write Error
	public static final String MAKELIC_FILE_WRITE_ERROR = "Makelic encountered an error writing the license file.";
	
	// File Open Error
	public static final String MAKELIC_FILE_OPEN_ERROR = "Makelic encountered an error opening the license file.";
	
	// Internal Error Occurred
	public static final String MAKELIC_INTERNAL_ERROR = "Makelic internal error occurred.";
	
	// Previous License Info
	public static final String MAKELIC_PREVIOUS_LIC_INFO = "Error opening, reading, or closing pre-existing licfile.";
	
	// Driver Is Invalid
	public static final String MAKELIC_DRIVER_INVALID = "IPE Key Error: Invalid IPE Key (7).";
	
	// Number of Licensed Processors is Insufficient
	public static final String MAKELIC_PROCESSOR_ERROR = "Number of licensed processors is insufficient. Driver is licensed for ";
	
	// Licensed Platform is Incorrect
	public static final String MAKELIC_PLATFORM_ERROR = "Licensed platform is not correct. Driver is licensed for ";
		
	// ODBC.INI Read Only
	public static final String MAKELIC_ODBC_READ_ONLY = "Internal Error: ODBC.INI file is read only.";
	
	// ODBCINST.INI Read Only
	public static final String MAKELIC_ODBCINST_READ_ONLY = "Internal Error: ODBCINST.INI file is read only.";
	
	// ODBC.INI and ODBCINST.INI Read Only
	public static final String MAKELIC_READ_ONLY = "Internal Error: ODBC.INI and ODBCINST.INI files are read only.";
	
	
	
	/**
	 * Error shown when an OEM key is detected together with other keys.
	 */
     public static final String OEM_ERROR_TOO_MANY_KEYS = "OEM key has been detected. Only one key is allowed if an OEM is detected.";
     
/*---------------------------------------------------------------------------------*/

	
}
