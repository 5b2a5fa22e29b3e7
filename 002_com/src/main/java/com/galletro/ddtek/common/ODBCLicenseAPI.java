/*
 * Checks control numbers (license keys) and writes license files by running an external license
 * tool, then optionally runs a separate branding executable on the install directory. A typical
 * caller first calls the three-argument parsekey to check a key against the tool and read its
 * drivers, then calls writeLicenseAndBrand, which normalises the directory and delegates the file
 * write to writeLicense. Each key is parsed by KeyInfo, and buildControlInfo flattens it into the
 * semicolon-separated string the tool receives. Every method is static: failures are reported by
 * returning false or null and storing a message in lastError, which getLastError exposes. parsekey
 * also stores the licensed platforms and CPU in static fields that errorMessage appends to some
 * messages, so those messages carry values only after parsekey has run.
 */
package com.galletro.ddtek.common;

import com.galletro.ddtek.ipekey.common.Driver;
import com.galletro.ddtek.ipekey.common.KeyInfo;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ODBCLicenseAPI {
    /**
     * Installer tags cover 0 to 16. writeLicense and prevalidateDrivers split them into a 32-bit
     * group of eight tags and a 64-bit group of nine, and reject any other value with
     * INVALID_INSTALLER_TAG_VALUE.
     */
    public static final int AIX32 = 0;
    public static final int AIX64 = 1;
    public static final int HPIA32 = 2;
    public static final int HPIA64 = 3;
    public static final int HP32 = 4;
    public static final int HP64 = 5;
    public static final int LIN32 = 6;
    public static final int LIN64 = 7;
    public static final int LINIA64 = 8;
    public static final int SOL32 = 9;
    public static final int SOL64 = 10;
    public static final int SOLX64 = 11;
    public static final int SOLX86 = 12;
    public static final int WIN32 = 13;
    public static final int WIN64 = 14;
    public static final int MAC64 = 15;
    public static final int MAC32 = 16;
    
    /**
     * Assigned only on failure and never cleared, so after a successful call it can still hold the
     * message from an earlier failure.
     */
    private static String lastError = null;
    private static Runtime runtime = Runtime.getRuntime();
    /**
     * Filled by either parsekey overload and read by errorMessage for exit codes 10, 11 and 46;
     * until parsekey runs, both stay null.
     */
    private static List<String> licensedPlatforms = null;
    private static String licensedCpu = null;
    
    /**
     * Returns the message from the most recent failure of any method in this class.
     */
    public static String getLastError() {
        return lastError;
    }
    
    /*
     * writeLicense only writes the license file
     * OEM branding folders are created only by writeLicenseAndBrand
     */
    public static boolean writeLicense(String name, String companyName, String serialNumber, boolean licenseEval, 
            String controlNumberList, String installDir, int installerTag, String totemLic_Exe) {
        // validate arguments: name, company name, serial number, control number list and installation directory
        if (!licenseEval) {
            // For an OEM branding key, the caller's name, company and serial number are replaced
            // with fixed literals before validation, so those three checks cannot fail for such a
            // key.
            if (hasOemBrandingDriver(controlNumberList)) {
                companyName = serialNumber = "ExampleCorp";
                name = "ExampelCorp";
            }
            
            // The four non-empty checks apply only outside eval mode; in eval mode every one of
            // these values is overwritten below.
            if(name==null || name.equals("")) {
                lastError = ErrorMessages.NULL_PARAM_NAME;
                return false;
            }
            
            if(companyName==null || companyName.equals("")) {
                lastError = ErrorMessages.NULL_PARAM_COMPANY_NAME;
                return false;
            }
    
            if(serialNumber==null || serialNumber.equals("")) {
                lastError = ErrorMessages.NULL_PARAM_SERIAL_NUMBER;
                return false;
            }
            
            if(controlNumberList==null || controlNumberList.equals("")) {
                lastError = ErrorMessages.NULL_PARAM_IPE_KEY_LIST;
                return false;
            }
        }
        else { //license file will contain eval key if true
            // Eval mode ignores the caller's values, and the key list becomes the single token
            // "EVAL", which is then parsed like any other key.
            name = companyName = "ExampleVendor";
            serialNumber = controlNumberList = "EVAL";
        }
        
        // installDir is joined to the license file name with no separator added, so it must
        // already end in one; writeLicenseAndBrand ensures this, while direct callers must do it
        // themselves.
        if(installDir==null || installDir.equals("")) {
            lastError = ErrorMessages.NULL_PARAM_INSTALL_DIR;
            return false;
        }

        String licenseFile;
        int KeyPlat = -1;

        // 32-bit tags write IVODBC.LIC and 64-bit tags write DDODBC.LIC; KeyPlat records which
        // group matched.
        if(installerTag == AIX32 || installerTag == HPIA32 || installerTag == HP32 || installerTag == LIN32
                || installerTag == SOL32 || installerTag == SOLX86 || installerTag == WIN32 || installerTag == MAC32) {
            licenseFile = "IVODBC.LIC";
            KeyPlat = 0;
        }
        else if(installerTag == AIX64 || installerTag == HPIA64 || installerTag == HP64 || installerTag == LIN64
                || installerTag == LINIA64 || installerTag == SOL64 || installerTag == SOLX64
                || installerTag == WIN64 || installerTag == MAC64) {
            licenseFile = "DDODBC.LIC";
            KeyPlat = 1;
        }
        else {
            lastError = ErrorMessages.INVALID_INSTALLER_TAG_VALUE;
            return false;
        }

        System.out.println("\n" + "Writing license to " + installDir + licenseFile);
        // Keys are separated by single spaces and handled in order; for example, "111 222" runs
        // the tool twice against the same target file.
        String[] controlNumbers = controlNumberList.split(" ");
        String controlNumberInfoStr;

        for (int j = 0; j < controlNumbers.length; j++) {
            KeyInfo k = null;
            int p = 0;
            try {
                // If a key fails to parse, the method returns at once, and files written for
                // earlier keys in the list are left in place.
                k = new KeyInfo(controlNumbers[j], false, true);
                
	            // p uses 1 for 32-bit and 2 for 64-bit, which buildControlInfo turns into "32" or
	            // "64".
	            if(KeyPlat == 0) {
	                p = 1; //Write 32-bit license
	            } else {
	                p = 2; //Write 64-bit license
	            }
            }
            catch (Exception e) {
                lastError = ErrorMessages.INVALID_IPE_KEY + "\n" + e.getMessage();
                return false;
            }

            controlNumberInfoStr = buildControlInfo(k, p);

            if(controlNumberInfoStr == null) return false;

            System.out.println("\n" + "Control#InfoStr: " + controlNumberInfoStr);
            // The tool receives the user, company, serial number, flattened key info, license file
            // name and full target path as separate arguments, so values containing spaces need no
            // quoting.
            String[] cmd = { totemLic_Exe, "--write", "-u", name, "-c", companyName, "-s", serialNumber, "-i", controlNumberInfoStr, "-L", licenseFile, "-f", installDir + licenseFile };
            
            try {
                // Blocks until the tool exits; errorMessage returns null for exit codes 0 and 22,
                // and any other code stops the loop with its message.
                Process p1 = runtime.exec(cmd);
                int code = p1.waitFor();
                String error = errorMessage(code);
                
                if (error != null) {
                    lastError = error;
                    return false;
                }
            }
            catch (IOException e) {
                lastError = ErrorMessages.SHELL_ERROR + "\n" + e.getMessage();
                return false;
            }
            catch (InterruptedException e) {
                lastError = ErrorMessages.SHELL_INTERRUPTED + "\n" + e.getMessage();
                return false;
            }
        }
        
        return true;
    }

    /* 
     *  The following function can write both a new and OEM driver license
     *  However, folder branding will only occur for OEM Control #s
     */
    public static boolean writeLicenseAndBrand(String name, String companyName, String serialNumber, boolean licenseEval, 
            String controlNumberList, String installDir, int installerTag, String totemLic_Exe, String prma, String prmv,
            String prml, String pcon, String pord, String pwli, String pre, boolean connectXe,
            boolean bulkFlag, String brandingExe, boolean oemBrand) {
        // validate arguments: control number list and serial number
        if(!licenseEval) {
            // Outside eval mode the key list is required here, before the OEM check reads it.
            if(controlNumberList==null || controlNumberList.equals("")) {
                lastError = ErrorMessages.NULL_PARAM_IPE_KEY_LIST; 
                return false;
            }
            
            // An OEM branding key also overrides the branding parameters prma, pre, pcon and pwli
            // with fixed literals, so the branding command below uses those instead of the
            // caller's values.
            if (hasOemBrandingDriver(controlNumberList)) {
                prma = "p6";
                pre = "NA";
                companyName = pwli = serialNumber = "ExampleCorp";
                pcon = "GemFire XD";
                name = "ExampelCorp";
            }
            
            if(serialNumber==null || serialNumber.equals("")) {
                lastError = ErrorMessages.NULL_PARAM_SERIAL_NUMBER;
                return false;
            }
        }

        if(installDir==null || installDir.equals("")) {
            lastError = ErrorMessages.NULL_PARAM_INSTALL_DIR;
            return false;
        }
        
        // A path with no backslash is treated as Unix-style and gets a trailing slash, e.g.
        // "/opt/odbc" becomes "/opt/odbc/". A path with any backslash is treated as Windows and
        // gets the drivers subfolder, e.g. "C:\odbc" becomes "C:\odbc\drivers\". installDir is
        // known to be non-empty here, so charAt cannot fail.
        if(installDir.indexOf('\\') == -1)
        { // *nix works as long as we end the dir with /
            if (installDir.charAt(installDir.length()- 1) != '/')
                installDir = installDir +  "/" ;
        }
        else
        { // Windows, make sure we end the dir with \
          // and add access to drivers subdir
            if (installDir.charAt(installDir.length()- 1) != '\\')
                installDir = installDir + "\\" ;
            installDir = installDir + "drivers" + "\\" ;
        }
        
        // writeLicense replaces the empty list with "EVAL" in eval mode, and branding is skipped.
        if(licenseEval) { //If an eval license is being written, pass in empty control number list
            return writeLicense(name, companyName, serialNumber, licenseEval, "", installDir, installerTag, totemLic_Exe);
        }
            
        // Without a branding executable this behaves like writeLicense, with the directory
        // normalisation applied.
        if(brandingExe == null || brandingExe.equals("")) { //Without a branding executable only the license is written
            return writeLicense(name, companyName, serialNumber, licenseEval, controlNumberList, installDir, installerTag, totemLic_Exe);
        }

        String[] controlNumbers = controlNumberList.split(" ");
        if (controlNumbers.length > 1) {
            lastError = ErrorMessages.OEM_ERROR_TOO_MANY_KEYS;
        }

        // The license is written before any branding, so if branding fails later the license file
        // stays on disk.
        if(!writeLicense(name, companyName, serialNumber, licenseEval, controlNumberList, installDir, installerTag, totemLic_Exe)) {
            return false;
        }
        
        // Only the first key is checked; a key that fails to parse also gives false here, so the
        // method returns true while lastError holds the parse message.
        if(!isOemKey(controlNumberList)) {
            System.out.println("No branding for non-OEM Control #s");
            return true;
        }

        // When oemBrand is true the license is written but the branding step is skipped, and the
        // call still succeeds.
        if(oemBrand) { // this is an "UnBranded OEM" and should NOT fail driver install 
            System.out.println("No branding for Unbranded OEM install");
            return true;
        }

        System.out.println("Branding directory " + installDir);
       
        // The branding executable reads these arguments by position: executable, prma, pre,
        // directory, company, pcon, then one of two literal codes, then the optional flags.
        List<String> l;
        l = new LinkedList<>();
        l.add(brandingExe);
        l.add(prma);
        l.add(pre);
        l.add(installDir);
        l.add(companyName);
        l.add(pcon);
        
        // A non-empty pwli selects the literal "720" followed by pwli; otherwise only "520" is
        // passed.
        if (pwli != null && !pwli.equals("")) {
            l.add("720");
            l.add(pwli);
        }
        else {
            l.add("520");
        }
        
        if (pord != null && !pord.equals("")) {
            l.add(pord);
        }
        
        if (connectXe) {
            l.add("ConnectXE");
        }
        
        // The flag is added when bulk is not wanted, so the default (true) adds nothing.
        if (!bulkFlag) {
            l.add("disableBulk"); // pass DisableBulk if bulk box NOT checked
        }
        
        l.add("ReplaceInstall");
        l.add("SilentInstall");
        
        // Both checks below read only the first key in the list.
        if (hasTpDriver(controlNumberList)) {   //append tp for third party driver
            l.add("tp");
        }
        
        if (hasOemBrandingDriver(controlNumberList)) {  //append NEWPREFIX for new OEM driver
            l.add("NEWPREFIX");
        }

        try {
            System.out.println(l);
            ProcessBuilder pb = new ProcessBuilder(l);
            // Windows tags run the branding executable with the inherited environment unchanged.
            if(installerTag == WIN32 || installerTag == WIN64) {
              // no library path needed on Windows
            } else {
                // The library directory is brandingExe up to its last '/', e.g. "/opt/x/brand"
                // gives "/opt/x". A path with no '/' makes substring throw
                // StringIndexOutOfBoundsException, which the catches below do not handle.
                Map<String,String> env = pb.environment();
                // get directory of brandingExe file 
                String libDir = brandingExe.substring(0,brandingExe.lastIndexOf('/'));

                String envLibPath = "LD_LIBRARY_PATH";
                // The variable name depends on the OS of the running JVM, not on installerTag, and
                // the checks run in order, so any name containing "hp" wins over "aix" and "mac".
                String osName = System.getProperty("os.name").toLowerCase();
                if (osName.indexOf("hp") >= 0) {
                    envLibPath = "SHLIB_PATH";
                } else if (osName.indexOf("aix") >= 0) {
                    envLibPath = "LIBPATH";
                } else if (osName.indexOf("mac") >= 0) {
                    envLibPath = "DYLD_LIBRARY_PATH";
                }
                
                // Replaces any inherited value of the variable, so only the branding executable's
                // own directory is on the library path.
                env.put(envLibPath, libDir);
                System.out.println("installerTag=" + installerTag + " envLibPath='" + envLibPath + "'");
            }

            Process p = pb.start();
            int code = p.waitFor();

            // Only exit code 0 counts as success; any other code gives a generic message, without
            // the errorMessage mapping.
            if (code == 0) return true;
            lastError = "Branding has failed.";
            
            return false;
        }
        catch (IOException e) {
            lastError = ErrorMessages.SHELL_ERROR + "\n" + e.getMessage();
            return false;
        }
        catch (InterruptedException e) {
            lastError = ErrorMessages.SHELL_INTERRUPTED + "\n" + e.getMessage();
            return false;
        }
    }

    /**
     * Parses only the first space-separated key with the one-argument KeyInfo constructor. A null
     * input or a parse failure returns false with lastError set, so false does not by itself mean
     * "not OEM".
     */
    private static boolean isOemKey(String controlNumber) {
        if (controlNumber == null) {
            lastError = ErrorMessages.NULL_PARAM_IPE_KEY;
            System.out.println("Null parameter");
            return false;
        }

        String[] controlNumbers = controlNumber.split(" ");
        KeyInfo k;
        try {
            k = new KeyInfo(controlNumbers[0]);
        }
        catch (Exception e) {
            lastError = ErrorMessages.INVALID_IPE_KEY_FORMAT + "\n" + e.getMessage();
            return false;
        }
        return k.isOEM;
    }

    /**
     * Uses the same first-key parsing and the same false-on-error behaviour as isOemKey, and also
     * requires the OEM flag, so a non-OEM key that includes driver 22 gives false.
     */
    private static boolean hasOemBrandingDriver(String controlNumber) {
        if (controlNumber == null) {
            lastError = ErrorMessages.NULL_PARAM_IPE_KEY;
            System.out.println("Null parameter");
            return false;
        }

        String[] controlNumbers = controlNumber.split(" ");
        KeyInfo k;
        try {
            k = new KeyInfo(controlNumbers[0]);
        }
        catch (Exception e) {
            lastError = ErrorMessages.INVALID_IPE_KEY_FORMAT + "\n" + e.getMessage();
            return false;
        }
        return (k.key.hasDriver(22) && k.isOEM); // 0x16 == OEM driver
    }
    
    /**
     * Uses the same first-key parsing and error handling as isOemKey but does not check the OEM
     * flag.
     */
    private static boolean hasTpDriver(String controlNumber) {
        if (controlNumber == null) {
            lastError = ErrorMessages.NULL_PARAM_IPE_KEY;
            System.out.println("Null parameter");
            return false;
        }

        String[] controlNumbers = controlNumber.split(" ");
        KeyInfo k;
        try {
            k = new KeyInfo(controlNumbers[0]);
        }
        catch (Exception e) {
            lastError = ErrorMessages.INVALID_IPE_KEY_FORMAT + "\n" + e.getMessage();
            return false;
        }
        return (k.key.hasDriver(28)); // 0x1c == Third Party driver
    }    
    
    /**
     * Parses a single key without running the external tool, records its platforms and CPU for
     * errorMessage, and returns its ODBC drivers. When either value is missing it returns null
     * without setting lastError.
     */
    public static List<Driver> parsekey(String controlNumber) {
        // retrieve control number
        if(controlNumber == null) {
            lastError = ErrorMessages.NULL_PARAM_IPE_KEY;
            return null;
        }

        KeyInfo k;
        
        try {
            k = new KeyInfo(controlNumber, false, true);
        }
        catch (Exception e) {
            lastError = ErrorMessages.INVALID_IPE_KEY + "\n" + e.getMessage();
            return null;
        }
        
        licensedPlatforms = k.getPlatforms();

        if (licensedPlatforms == null) {
            return null;
        }
        
        licensedCpu = k.cpu_proc;

        if (licensedCpu == null) {
            return null;
        }

        return k.getODBCDrivers();
    }
    
    // check a given control number against the OS
    public static List<Driver> parsekey(String control_Number, String totemLic_Exe, int installerTag) {
        // retrieve control number
        if(control_Number == null) {
            // This overload does the same parsing and recording, then hands the key to
            // prevalidateDrivers, which confirms it with the external tool before returning its
            // drivers.
            lastError = ErrorMessages.NULL_PARAM_IPE_KEY;
            return null;
        }

        KeyInfo k;
        try {
            k = new KeyInfo(control_Number, false, true);
        }
        catch (Exception e) {
            lastError = ErrorMessages.INVALID_IPE_KEY + "\n" + e.getMessage();
            return null;
        }
        
        licensedPlatforms = k.getPlatforms();

        if (licensedPlatforms == null) {
            return null;
        }
        
        licensedCpu = k.cpu_proc;

        if (licensedCpu == null) {
            return null;
        }
        
        // licensedPlatforms and licensedCpu are already set at this point, so tool exit codes 10,
        // 11 and 46 can include them in their messages.
        return prevalidateDrivers(k, totemLic_Exe, installerTag);
    }

    /**
     * Builds the tool's key string: machine class; architecture; cores; connections; version;
     * expiry; OEM, EVAL and bulk flags as 1 or 0; comma-joined platforms followed by ";";
     * comma-joined driver names with no trailing separator. For example, platforms [A, B] and
     * drivers [SQLServerLegacy, OracleClient] end the string with "A,B;SQLServer,Oracle". The p
     * argument gives "32" for 1, "64" for 2 and "0" otherwise.
     */
    private static String buildControlInfo(KeyInfo k, int p) {
        String architecture;

        if(p == 1) {
            architecture = "32";
        }
        else if(p == 2) {
            architecture = "64"; 
        }
        else {
            architecture = "0"; 
        }

        StringBuilder control_Info = new StringBuilder();
        control_Info.append(k.machineClass + ";");
        control_Info.append(architecture + ";");
        control_Info.append(k.coreCountNumber + ";");
        control_Info.append(k.connectionCountNumber + ";");
        control_Info.append(k.version + ";");
        control_Info.append(k.expirationDate + ";");
        control_Info.append((k.isOEM ? "1" : "0") + ";");
        control_Info.append((k.isEVAL ? "1" : "0") + ";");
        control_Info.append((k.hasBulk ? "1" : "0") + ";");

        // With an empty platform list nothing is appended, not even the ";", so the driver names
        // follow the bulk flag directly.
        List<String> platforms = k.platforms;

        for (int i = 0; i < platforms.size(); i++) {
            control_Info.append(platforms.get(i));

            if (i < platforms.size() - 1) {
                control_Info.append(",");
            } else {
                control_Info.append(";");
            }
        }

        // Three driver descriptions are renamed to their base names before they are sent, and all
        // other names pass through unchanged.
        List<String> descriptions = k.key.getDriverDescriptions();
        
        for (int i = 0; i < descriptions.size(); i++) {
            String name = descriptions.get(i);
            
            if(name.equals("SQLServerLegacy")){
                name = "SQLServer";
            } else if (name.equals("InformixClient")) {
                name = "Informix";
            } else if (name.equals("OracleClient")) {
                name = "Oracle";
            }

            control_Info.append(name);
            if (i < descriptions.size() - 1) {
                control_Info.append(",");
            }
        }

        return control_Info.toString();
    }
    
    /**
     * Checks the key's bit-width support against the installer tag, then asks the tool to
     * prevalidate the key. It returns the key's ODBC drivers only when the tool exits with 0.
     */
    private static List<Driver> prevalidateDrivers(KeyInfo k, String totemLic_Exe, int installerTag) {
        int p = -1;
        
        if (installerTag == SOLX64 || 
            installerTag == LINIA64 ||
            installerTag == AIX64 ||
            installerTag == HPIA64 ||
            installerTag == HP64 ||
            installerTag == WIN64 ||
            installerTag == MAC64 ||
            installerTag == SOL64 ||
            installerTag == LIN64){
            // Here p is 1 for 64-bit and 0 for 32-bit, an encoding used only for the support check
            // below.
            p = 1; //SOLX64, LINIA64, AIX64, HPIA64, HP64, WIN64, MAC64, SOL64, LIN64
        } 
        else if (installerTag == AIX32 ||
                 installerTag == HPIA32 ||
                 installerTag == HP32 ||
                 installerTag == LIN32 ||
                 installerTag == SOL32 ||
                 installerTag == WIN32 ||
                 installerTag == MAC32 ||
                 installerTag == SOLX86) {
            p = 0; //AIX32, HPIA32, HP32, LIN32, SOL32, WIN32, MAC32, SOLX86
        }
        else {
            lastError = ErrorMessages.INVALID_INSTALLER_TAG_VALUE;
            return null;
        }

        // Rejects, for example, a WIN64 tag when the key does not support 64-bit.
        if ((p == 1 && !k.key.support64Bit()) || (p == 0 && !k.key.support32Bit())) {
            lastError = ErrorMessages.INCOMPATIBLE_INSTALLER_TAG;
            return null;
        }

        // The string is built from the key's own architecture designation rather than the
        // installer tag, passed through buildControlInfo's 1→"32", 2→"64", otherwise "0" mapping.
        p = k.architectureDesignation;
        String control_Info;
        control_Info = buildControlInfo(k, p);

        if(control_Info == null) return null;

        int code = 0;
        try {
            System.out.println("\n" + "Prevalidating Control # " + control_Info);
            // The tool is run with --prevalidate and writes no file; only its exit code is used.
            String[] cmd = { totemLic_Exe, "--prevalidate", "-i", control_Info };
            Runtime rt = Runtime.getRuntime();
            Process p1 = rt.exec(cmd);
            code = p1.waitFor();
        }
        catch (NumberFormatException e) {
            lastError = ErrorMessages.INVALID_IPE_KEY_FORMAT + "\n" + e.getMessage();
            return null;
        }
        catch (IOException e) {
            lastError = ErrorMessages.SHELL_ERROR + "\n" + e.getMessage();
            return null;
        }
        catch (InterruptedException e) {
            lastError = ErrorMessages.SHELL_INTERRUPTED + "\n" + e.getMessage();
            return null;
        }

        // errorMessage returns null only for 0 and 22; 0 is handled here, so a null message can
        // come only from exit code 22 and is then replaced with MAKELIC_ERROR_NOT_FOUND.
        switch (code) {
            case 0: //Makelic success - return driver information given by parsekey
                return k.getODBCDrivers();
            default: //Makelic failure
                lastError = errorMessage(code);
                if (lastError == null) {
                    lastError = ErrorMessages.MAKELIC_ERROR_NOT_FOUND;
                }
                return null;
            }
    }

    /**
     * Maps a tool exit code to a message, where null means success (codes 0 and 22). Codes 10, 11
     * and 46 append licensedCpu or licensedPlatforms; if parsekey has not run, string
     * concatenation inserts the text "null", and a platform list appears in List.toString form
     * such as "[A, B]". Codes not listed give MAKELIC_ERROR_NOT_FOUND.
     */
    private static String errorMessage(int i) {
        switch (i) {
            case 0:
                return null;
            case 1:
                return ErrorMessages.MAKELIC_NULL_IPE_KEY;
            case 2:
                return ErrorMessages.MAKELIC_INVALID_IPE_KEY;
            case 3:
                return ErrorMessages.MAKELIC_INVALID_ARGUMENTS;
            case 4:
                return ErrorMessages.MAKELIC_FILE_CREATE_ERROR;
            case 5:
                return ErrorMessages.MAKELIC_FILE_WRITE_ERROR;
            case 6:
                return ErrorMessages.MAKELIC_FILE_OPEN_ERROR;
            case 7:
                return ErrorMessages.MAKELIC_INTERNAL_ERROR;
            case 8:
                return ErrorMessages.MAKELIC_PREVIOUS_LIC_INFO;
            case 9:
                return ErrorMessages.MAKELIC_DRIVER_INVALID;
            case 10:
                return ErrorMessages.MAKELIC_PROCESSOR_ERROR + licensedCpu; 
            case 11:
                return ErrorMessages.MAKELIC_PLATFORM_ERROR + licensedPlatforms;
            case 12:
                return ErrorMessages.MAKELIC_ODBC_READ_ONLY;
            case 13:
                return ErrorMessages.MAKELIC_ODBCINST_READ_ONLY;
            case 14:
                return ErrorMessages.MAKELIC_READ_ONLY;
            case 43:
                return ErrorMessages.MAKELIC_PROCDETECT_ALLOC_ERR;
            case 44:
                return ErrorMessages.MAKELIC_PROCDETECT_GETDATA_ERR;
            case 45:
                return ErrorMessages.MAKELIC_PROCDETECT_LICINFO_ERR;
            case 46:
                return ErrorMessages.MAKELIC_LIC_TYPE_ERR + " This license needs " + licensedCpu;
            case 47:
                return ErrorMessages.MAKELIC_WORKSTATION_ERR;
            case 22: //MAKELIC_ODBC_SUCCESS
                return null;
            case 51:
                return ErrorMessages.MAKELIC_LIC_DOES_NOT_EXIST;
            default:
                return ErrorMessages.MAKELIC_ERROR_NOT_FOUND;
        }
    }
}
