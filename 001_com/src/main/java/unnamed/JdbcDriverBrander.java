/*
 * Rebrands vendor JDBC driver archives held in one directory. The constructor checks the target
 * package, brand word and product text against the vendor values. validateDriverDirectory then
 * keeps the listed jars and rars that accept() admits and sums their entries into taskLength. go()
 * builds a BrandingRun, on a BackgroundWorker when a frame exists, which writes a brandPrefix copy
 * of each jar with classes moved to the new package, packs branded rars from the JCA descriptors,
 * and copies the testforjdbc files under new names. A caller polls canceled, finished, progress
 * and message through done, getProgress and getMessage; failures in the main steps set canceled,
 * which stops later files and entries.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.security.spec.KeySpec;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Serves as its own FilenameFilter: validateDriverDirectory passes this instance to listFiles, so
 * accept decides which directory entries are candidates before the archive name list narrows them
 * further.
 */
public class JdbcDriverBrander implements FilenameFilter {

    private static String revision = "$Revision: #10 $";

    /**
     * Owner for dialogs; null selects console mode, where messages go to standard output and
     * rejected input ends the JVM.
     */
    private JFrame frame;

    /**
     * Holds the constructor's driver argument. It is prepended to every output file name (jars,
     * rars, descriptors, testforjdbc files) and replaces the [##] placeholder in class files.
     */
    private String  brandPrefix;
    /**
     * Dotted target package with any trailing dot removed; it replaces vendorPackage in classes,
     * config text and rar descriptors.
     */
    private String  packageName;
    /**
     * Slash form of packageName, used for jar entry paths; for com.test it is com/test.
     */
    private String  packagePath;
    /**
     * Holds the constructor's inPrefix argument; swapProductStream puts it inside the brackets of
     * the bracketed vendor product tag.
     */
    private String  brandProduct;
    /**
     * Written as applicationKey into connectjdbc.properties and appended to the Config files; the
     * exact value open keeps License.class entries in non-product jars.
     */
    private String  oemPassword;
    /**
     * Directory holding the jars and rars; branded outputs are written beside them, JCA/META-INF
     * below it supplies the rar descriptors and manifest, and its parent holds the testforjdbc
     * folder.
     */
    private String  driverDirectory;
    /**
     * Replaces the lowercase vendor word in testforjdbc files and selected classes, and the vendor
     * marker in rar descriptors.
     */
    private String  brandWord;
    /**
     * Compared case-insensitively with DisableBulk; that value makes the encrypted
     * BulkLoadRowLimit 0, any other value leaves it -1.
     */
    private String  bulkMode;
    /**
     * The lowercase copies here exist only for case-insensitive checks against the vendor
     * constants.
     */
    private String  lowerPackageName;
    private String  lowerPackagePath;
    private String  lowerProduct;
    private String  lowerWord;
    /**
     * When true the constructor skips the vendor checks, and the swap methods instead switch
     * swapping off for names that start with the vendor values.
     */
    private boolean skipVendorCheck;
    /**
     * Adds keepAliveSQLKey=1 to each written connectjdbc.properties after any existing key of that
     * name has been removed.
     */
    private boolean keepAliveEnabled;
    /**
     * Deletes an existing output before writing; when false an existing output is still opened for
     * writing and its old content replaced.
     */
    private boolean overwriteExisting = false;
    /**
     * Deletes the source jar or rar once its branded copy has been written.
     */
    private boolean deleteOriginal    = false;
    /**
     * Recomputed by each swap method just before calling ClassFileSwapper and passed to it; the
     * initial value is not read before that happens.
     */
    private boolean swapAllowed       = true; 
    /**
     * Static and public, so the value set by the latest swap method is shared by every instance.
     */
    public static boolean internalSwap = false;
    /**
     * Lazy caches filled from system properties on first use by getDirectorySlash and getNewLine.
     */
    private String  directorySlash;
    private String  lineSeparator;

    /**
     * Set when the constructor rejects the package, brand word or product in GUI mode; the
     * directory is then not validated.
     */
    public boolean invalidEntry = false;

    /**
     * Stops the file loops and the entry loop at their next test; set by cancel and by the error
     * paths, and reported by done().
     */
    private boolean  canceled            = false;
    /**
     * Set only when BrandingRun ends without canceled being set.
     */
    private boolean  finished            = false;
    /**
     * Counts jar entries read by brandJarFile, so it grows toward taskLength, the summed entry
     * count; go resets it to zero.
     */
    private int      progress            = 0;
    /**
     * Sum of the entry counts of all selected archives, computed in validateDriverDirectory; a
     * total of zero cancels the run.
     */
    private int      taskLength;
    /**
     * Archives selected by validateDriverDirectory in listFiles order, filled once and read by
     * BrandingRun.
     */
    private File[]   driverFiles;
    /**
     * Holds Processing: plus the current archive name, for getMessage.
     */
    private String   message             = "";
    /**
     * Comma-separated names of jars for which brandJarFile returned false.
     */
    private String   failedJars          = "";
    /**
     * True when a frame was given; chooses dialogs and a BackgroundWorker over console output and
     * a direct run.
     */
    private boolean  hasGui;

    /**
     * Vendor package in dotted form, matched in the constructor check, in config text and in class
     * swaps.
     */
    public static final String vendorPackage     = "com.ddtek".toLowerCase();
    /**
     * The same package with slashes, as it appears in jar entry paths.
     */
    public static final String vendorPackagePath = (vendorPackage.replace('.',
                                                                          '/').toLowerCase());
    /**
     * Lowercased vendor name; a brand word or product starting with it is rejected unless
     * skipVendorCheck is set.
     */
    public static final String vendorMarker      = "Progress DataDirect".toLowerCase();

    /**
     * Suffix after UtilType2DLLInterface in the last matching entry of a product jar, found by
     * brandJarFile's pre-scan; static, so it carries over to later jars until another scan changes
     * it.
     */
    private static String        interfaceSuffix = "";
    /**
     * Class names handed to every ClassFileSwapper.swap call; brandJarFile also keeps the entry
     * paths of these two classes where they are.
     */
    private static final String[] preservedClasses =
        new String[] {
        "ExtEmbeddedConnection",
        "SlExtensionInterface"
    };
    /**
     * Separator for the rar and jar paths built in BrandingRun; the constructor replaces this
     * default with the platform value.
     */
    private String                fileSeparator = "/";
    /**
     * These cipher objects are static and rebuilt on every encryptToHex call rather than kept
     * between calls.
     */
    private static KeySpec        desKeySpec;
    private static SecretKeyFactory keyFactory;
    private static Cipher         cipher;
    private static IvParameterSpec ivSpec;
    /**
     * Fixed eight-byte IV, one DES block, so with the fixed key the same input always yields the
     * same ciphertext and hex.
     */
    private static final byte[]   ivBytes            =
        new byte[] { -59, -60, -57, -63, -44, -59, -30, -56 };
    /**
     * Whitespace-separated archive names loaded by BrandingRun from getValidDriverJarFileNames.
     */
    public String    validJarNames = null;


    /**
     * Stores and normalizes the inputs, then runs the vendor checks in order: package, brand word,
     * product. The first failing check reports and stops; only when all pass, or skipVendorCheck
     * is set, is validateDriverDirectory called to choose files. brandPrefix takes the driver
     * argument and brandProduct takes inPrefix.
     */
    public JdbcDriverBrander(JFrame inputFrame, String driver, String pack,
                             String inBrandWord, String inPrefix,
                             String inPassword, String inClassDir,
                             String bulkMode, boolean skipCheck,
                             boolean keepAliveEnabled, boolean overwrite,
                             boolean removeFiles) {
        fileSeparator = System.getProperty("file.separator");
        frame         = inputFrame;
        brandPrefix   = driver;
        brandProduct  = inPrefix;
        lowerProduct  = brandProduct.toLowerCase();
        oemPassword   = inPassword;
        driverDirectory = inClassDir;
        this.bulkMode   = bulkMode;
        // A trailing dot is dropped so later path joins do not double it: com.test. becomes
        // com.test and com/test.
        if (pack.endsWith(".")) {
            pack = pack.substring(0, pack.length() - 1);
        }
        packageName     = pack;
        packagePath     = pack.replace('.', '/');
        lowerPackageName = pack.toLowerCase();
        lowerPackagePath = (pack.replace('.', '/')).toLowerCase();
        brandWord        = inBrandWord;
        lowerWord        = brandWord.toLowerCase();
        this.skipVendorCheck  = skipCheck;
        this.keepAliveEnabled = keepAliveEnabled;
        overwriteExisting     = overwrite;
        deleteOriginal        = removeFiles;
        if (frame == null) {
            hasGui = false;
        } else {
            hasGui = true;
        }
  
        if (!skipVendorCheck) {
            // The package fails when it starts with the vendor package in either form, or contains
            // the vendor name text after its first character; the indexOf test is > 0, so a match
            // at index 0 is not counted by those two clauses.
            if (lowerPackageName.startsWith(vendorPackage) ||
                    lowerPackagePath.startsWith(vendorPackagePath) ||
                    (lowerPackageName.indexOf("progress datadirect") > 0) ||
                    (lowerPackagePath.indexOf("progress datadirect") > 0)) {
                invalidEntry = true;
                if (hasGui) {
                    JOptionPane.showMessageDialog(null,
                                                  "Invalid Vendor Package Prefix.",
                                                  "Error",
                                                  JOptionPane.INFORMATION_MESSAGE);
                } else {
                    System.out.println("Error: Invalid Vendor Package Prefix.");
                    // Console mode ends the JVM here with status 0, before any file is touched.
                    System.exit(0);
                }
            } else if (lowerWord.startsWith(vendorMarker)) {
                // The brand word fails when, lowercased, it starts with the vendor marker.
                invalidEntry = true;
                if (hasGui) {
                    JOptionPane.showMessageDialog(null,
                                                  "Invalid Vendor Subprotocol Prefix.",
                                                  "Error",
                                                  JOptionPane.INFORMATION_MESSAGE);
                } else {
                    System.out.println("Error: Invalid Vendor Subprotocol Prefix.");
                    System.exit(0);
                }
            } else if (lowerProduct.startsWith(vendorMarker)) {
                // Same test applied to the product text.
                invalidEntry = true;
                if (hasGui) {
                    JOptionPane.showMessageDialog(null,
                                                  "Invalid Vendor Message Prefix.",
                                                  "Error",
                                                  JOptionPane.INFORMATION_MESSAGE);
                } else {
                    System.out.println("Error: Invalid Vendor Message Prefix.");
                    System.exit(0);
                }
            } else {
                // Reached only when every vendor check passes.
                validateDriverDirectory();
            }
        } else {
            // With skipVendorCheck the inputs are taken as given.
            validateDriverDirectory();
        }
    }

    /**
     * Turns one byte into two lowercase hex digits. The shift sign-extends negative bytes, so both
     * indexes are masked to four bits: byte -1 gives indexes 15 and 15, so ff; byte 0x3c gives 3c.
     */
    public static final String byteToHex(byte binary) {
        char[] hexDigits =
            (new char[] {
             '0',
             '1',
             '2',
             '3',
             '4',
             '5',
             '6',
             '7',
             '8',
             '9',
             'a',
             'b',
             'c',
             'd',
             'e',
             'f'
        });
        char[] hex = (new char[] {
                      hexDigits[binary >> 4 & 0xf],
                      hexDigits[binary & 0xf]
        });
        return (new String(hex));
    }

    /**
     * Encrypts the platform-default bytes of input with DES in CBC mode with PKCS5 padding, then
     * hex-encodes the first size bytes, giving 2*size characters. PKCS5 pads to a multiple of
     * eight, so BulkLoadRowLimit (16 chars) encrypts to 24 bytes and -1 to 8, matching the sizes
     * writeConnectProperties passes. A size beyond the ciphertext, or any crypto failure, is
     * caught and returns null; size 0 also returns null.
     */
    private static String encryptToHex(String input, int size) {
        String hex = null;
        try {
            ivSpec     = (new IvParameterSpec(ivBytes));
            desKeySpec =
                    (new DESKeySpec("PLACEHOLDER_DES_KEY".getBytes()));
            keyFactory = (SecretKeyFactory.getInstance("DES"));
            cipher = (Cipher.getInstance("DES/CBC/PKCS5Padding"));
            SecretKey key = keyFactory.generateSecret(desKeySpec);
            cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
            byte[] utf8          = input.getBytes();
            byte[] encryptedData = cipher.doFinal(utf8);
            int    count         = 0;
            while (count < size) {
                if (count == 0) {
                    hex = byteToHex(encryptedData[count]);
                } else {
                    hex = (hex + byteToHex(encryptedData[count]));
                }
                count++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return (hex);
    }

    /**
     * Copies each testforjdbc file that exists beside the driver directory to a brandPrefix-named
     * copy, rewriting every line: vendor package to packageName, the lowercase vendor word to
     * brandWord, and each listed archive or Config reference to its prefixed name. Config files
     * also get an OEM_PASSWORD line. Missing or unreadable inputs are skipped; I/O errors are
     * printed, not thrown.
     */
    private final void rewriteConfigFiles() throws Exception {
        RandomAccessFile readIt = null;
        RandomAccessFile writeIt = null;
        try {
            String fs = getDirectorySlash();
            int fsIndex = 0;
            // rootPath is the parent of driverDirectory. A trailing separator is stepped over: for
            // /opt/jdbc/lib/ the search starts before the last slash, finds index 9, and rootPath
            // is /opt/jdbc. With no separator at all, rootPath is the whole directory string.
            if (driverDirectory.endsWith(fs)) {
                fsIndex = driverDirectory.lastIndexOf(fs,
                                                       driverDirectory.length() -
                                                       2);
            } else {
                fsIndex = driverDirectory.lastIndexOf(fs);
            }
            if (fsIndex < 0) {
                fsIndex = driverDirectory.length();
            }
            String rootPath =
                    (driverDirectory.substring(0, fsIndex));
            String oldPath =
                    (rootPath + fs + "testforjdbc" + fs + "Config.txt");
            String oldBatPath =
                    (rootPath + fs + "testforjdbc" + fs + "testforjdbc.bat");
            String oldShPath =
                    (rootPath + fs + "testforjdbc" + fs + "testforjdbc.sh");
            String newPath =
                    (rootPath + fs + "testforjdbc" + fs + brandPrefix +
                     "Config.txt");
            String newBatPath =
                    (rootPath + fs + "testforjdbc" + fs + brandPrefix +
                     "testforjdbc.bat");
            String newShPath =
                    (rootPath + fs + "testforjdbc" + fs + brandPrefix +
                     "testforjdbc.sh");

            String oldXePath =
                    (rootPath + fs + "testforjdbc" + fs + "Config_xe.txt");
            String oldXeBatPath =
                    (rootPath + fs + "testforjdbc" + fs + "testforjdbc_xe.bat");
            String oldXeShPath =
                    (rootPath + fs + "testforjdbc" + fs + "testforjdbc_xe.sh");
            String newXePath =
                    (rootPath + fs + "testforjdbc" + fs + brandPrefix +
                     "Config_xe.txt");
            String newXeBatPath =
                    (rootPath + fs + "testforjdbc" + fs + brandPrefix +
                     "testforjdbc_xe.bat");
            String newXeShPath =
                    (rootPath + fs + "testforjdbc" + fs + brandPrefix +
                     "testforjdbc_xe.sh");


            // from and to are paired by index; each existing source is written to the name at the
            // same position.
            String[] from = {
                oldPath,
                oldBatPath,
                oldShPath,
                oldXePath,
                oldXeBatPath,
                oldXeShPath
            };


            String[] to = {
                newPath,
                newBatPath,
                newShPath,
                newXePath,
                newXeBatPath,
                newXeShPath
            };


            // Each reference appears in both separator forms, and the '=' forms cover Config names
            // after an equals sign. A match gets brandPrefix inserted after its first character.
            String[] reConfigId =
            {
                "\\oracle.jar",
                "/oracle.jar",
                "\\db2.jar",
                "/db2.jar",
                "\\sqlserver.jar",
                "/sqlserver.jar",
                "\\sybase.jar",
                "/sybase.jar",
                "\\oraclesalescloud.jar",
                "/oraclesalescloud.jar",
                "\\informix.jar",
                "/informix.jar",
                "\\mysql.jar",
                "/mysql.jar",
                "\\sforce.jar",
                "/sforce.jar",         
                "\\openedgewp.jar",
                "/openedgewp.jar",
                "\\hive.jar",
                "/hive.jar",
                "\\postgresql.jar",
                "/postgresql.jar",
                "\\greenplum.jar",
                "/greenplum.jar",
                "\\ddcloud.jar",
                "/ddcloud.jar",
                "\\rightnow.jar",
                "/rightnow.jar",
                "\\rollbase.jar",
                "/rollbase.jar",
                "\\redshift.jar",
                "/redshift.jar",
                "\\mongodb.jar",
                "/mongodb.jar",
                "\\sugarcrm.jar",
                "/sugarcrm.jar",
                "\\dynamicscrm.jar",
                "/dynamicscrm.jar",
		"\\impala.jar",
                "/impala.jar",
                "\\sparksql.jar",
                "/sparksql.jar",
                "\\cassandra.jar",
                "/cassandra.jar",
                "\\googleanalytics.jar",
                "/googleanalytics.jar",
                "=Config.txt",
                "/Config.txt",
                "=Config_xe.txt",
                "/Config_xe.txt"
                };

            for (int fileCount = 0; fileCount < from.length; fileCount++) {
                File inputFile = new File(from[fileCount].toString());
                // Only existing sources are copied; an existing target is deleted first when
                // overwriteExisting is set, and truncated below otherwise.
                if (inputFile.exists()) {
                File outputFile = new File(to[fileCount].toString());
                if (overwriteExisting && outputFile.exists()) {
                    outputFile.delete();
                }
                // An unreadable source is skipped without any message.
                if (inputFile.canRead()) {

                    // readLine turns each byte into one char and writeBytes writes back the low
                    // byte of each char, so bytes outside the replacements pass through unchanged.
                    readIt = new RandomAccessFile(inputFile, "r");
                    writeIt = new RandomAccessFile(outputFile, "rw");
                    // Truncates an output that was not deleted, so no tail of a longer earlier
                    // file survives.
                    writeIt.setLength(0);
                    String inputString = null;
                    while ((inputString = readIt.readLine()) !=
                           null) {

                        // Skipped when the target package is the vendor package itself. Each pass
                        // replaces the first match at or after posStart, then moves posStart past
                        // the inserted name so it is not searched again. A match at index 0 of the
                        // line stays, since the loop test needs indexOf > 0.
                        if (!(vendorPackage.equalsIgnoreCase(packageName))) {
                            int posStart = 0;
                            int posEnd   = 0;
                            while (inputString.indexOf(vendorPackage,
                                                       posStart) > 0) {
                                int matchPos = inputString.indexOf(vendorPackage,
                                                                   posStart);
                                posEnd = matchPos + vendorPackage.length();
                                inputString =
                                        new StringBuffer(inputString).replace(matchPos,
                                                                              posEnd,
                                                                              packageName).toString();
                                posStart = inputString.indexOf(packageName,
                                                               posStart);
                                posStart += packageName.length();
                            }
                        }

                        // Same scan for the lowercase vendor word, replaced by brandWord unless
                        // the two are equal ignoring case.
                        if (!"datadirect".equalsIgnoreCase(brandWord)) {
                            String vendorWord = "datadirect";
                            int    posStart   = 0;
                            int    posEnd     = 0;
                            while (inputString.indexOf(vendorWord, posStart) >
                                   0) {
                                int matchPos = inputString.indexOf(vendorWord,
                                                                   posStart);
                                posEnd = matchPos + vendorWord.length();
                                inputString =
                                        new StringBuffer(inputString).replace(matchPos,
                                                                              posEnd,
                                                                              brandWord).toString();
                                posStart = inputString.indexOf(brandWord,
                                                               posStart);
                                posStart += brandWord.length();
                            }
                        }

                        // For each reference, the first remaining match past index 0 is rewritten
                        // by keeping its first character and inserting brandPrefix: with prefix
                        // xy, path=Config.txt becomes path=xyConfig.txt. For a non-empty prefix
                        // the rewritten text no longer contains the pattern, so the next search
                        // moves to the next occurrence.
                        int idCount = 0;
                        while (idCount < reConfigId.length) {

                            while (inputString.indexOf(reConfigId[idCount].toString(),
                                                       0) > 0) {
                                inputString =
                                        new StringBuffer(inputString).replace(inputString.indexOf(
                                                                                 reConfigId[idCount].toString(),
                                                                                 0) +
                                                                              1,
                                                                              (inputString.indexOf(reConfigId[idCount].toString(),
                                                                                                   0) +
                                                                               reConfigId[idCount].toString().length()),
                                                                              brandPrefix +
                                                                              reConfigId[idCount].toString().substring(1)).toString();

                            }
                            idCount++;
                        }


                        // Every line, changed or not, is written back with the platform line
                        // separator.
                        writeIt.writeBytes(inputString +
                                           getNewLine());

                    }
                    // Only the two Config files get the password line, appended after the last
                    // line with no line separator after it.
                    if (inputFile.getName().equalsIgnoreCase("Config.txt") ||
                        inputFile.getName().equalsIgnoreCase("Config_xe.txt")) {
                        writeIt.writeBytes("OEM_PASSWORD: " +
                                           oemPassword);
                    }
                    readIt.close();
                    writeIt.close();
                }
            }
        }
        } catch (FileNotFoundException x) {
            x.printStackTrace();
        } catch (IOException y) {
            y.printStackTrace();
        }
    }

    /**
     * Selects driverFiles in two passes over the filtered listing: the first counts files named in
     * the archive list, the second fills an array of that size in the same order. Names are split
     * on single whitespace characters, so empty tokens from repeated spaces are skipped; matching
     * is exact and case-sensitive, and a name listed twice is counted and added twice. Each
     * selected archive is then opened to sum its entries into taskLength.
     */
    private final void validateDriverDirectory() {

        taskLength = 0;
        String jarFiles = getValidDriverJarFileNames();

        File   driverFile = new File(driverDirectory);
        // A missing directory cancels the run before any listing is made.
        if (!driverFile.exists()) {
            showMessage("Driver Directory " + driverDirectory +
                        " does not exist.", "Error", JOptionPane.ERROR_MESSAGE);
            canceled = true;
        } else {
            // accept() filters first, so only vendor jars and every rar reach the name check.
            File[] files = driverFile.listFiles(this);
            String[] jarname = jarFiles.split("\\s");
            int count = 0;
            try {
                int filesLoop = 0;           
                while (filesLoop < files.length) {
                    String fileName = files[filesLoop].getName();
                    if (fileName.endsWith(".jar") || fileName.endsWith(".rar")) {
                        for(int names = 0; names < jarname.length; names++) {
                             if ( jarname[names].length() > 0 && fileName.equals(jarname[names])) 
                                count++;
                        }
                    }  
                    filesLoop++;
                }
            } catch (Exception e) {
                showMessage(e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                canceled = true;
            }
            File[] jarFile = new File[count];
            int index = 0;
            try {
                int names2 = 0;           
                while (names2 < files.length) {
                    String fileName = files[names2].getName();
                    if (fileName.endsWith(".jar") || fileName.endsWith(".rar")) {
                        for(int names3 = 0; names3 < jarname.length; names3++) {
                             if (jarname[names3].length() > 0 && fileName.equals(jarname[names3])) 
                                jarFile[index++] = files[names2];
                        }
                    }  
                    names2++;
                }
            } catch (Exception e) {
                showMessage(e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                canceled = true;
            }
            driverFiles = jarFile;
            if (driverFiles == null) {
                showMessage("No JAR/RAR files found to be branded in the directory " +
                            driverDirectory + ".", "Error",
                            JOptionPane.ERROR_MESSAGE);
                canceled = true;
            } else {
                try {
                    int fileCount = 0;
                    // Rars are opened as jars too, since both are zip files; an archive that fails
                    // to open cancels the run with a corruption message.
                    while (fileCount < driverFiles.length) {
                        if (driverFiles[fileCount] != null) {
                            JarFile currentJar =
                                    new JarFile(driverFiles[fileCount]);
                            taskLength += currentJar.size();
                            currentJar.close();
                        }
                        fileCount++;
                    }
                    // A zero total, including the case of no selected archives, cancels the run.
                    if (taskLength == 0) {
                        showMessage("Count of JAR/RAR files in the specified directory " +
                                    driverDirectory + " is 0." +
                                    " No Branding will be done.", "Error",
                                    JOptionPane.INFORMATION_MESSAGE);
                        canceled = true;
                    }
                } catch (IOException e) {
                    canceled = true;
                    showMessage("Possible file corruption. Please check the validity of the files to be branded." +
                                "\n" + e.getMessage(), "Error",
                                JOptionPane.ERROR_MESSAGE);
                }
            }
        }

    }

    /**
     * Admits a .jar only when it can be read and holds a non-directory entry under either of the
     * two vendor path prefixes; any read error rejects it. A jar whose name contains db2pack is
     * rejected as soon as its first entry is read. Every .rar is admitted without opening it, and
     * all other names are rejected.
     */
    public boolean accept(File directory, String jPath) {

        if (jPath.endsWith(".jar")) {
            if (jPath.equals("")) {
                return (false);
            }
            try {
                File currentFile = new File(directory, jPath);
                try (FileInputStream fStream = new FileInputStream(currentFile);
                     JarInputStream jStream = new JarInputStream(fStream)) {
                JarEntry       jEntry = null;

                String e = "";
                int    returnValue = 0;
                // Returns at the first vendor entry, so a qualifying jar is not read to its end.
                while ((jEntry = jStream.getNextJarEntry()) != null) {
                    boolean  isFileFlag = !jEntry.isDirectory();
                    String ddFileName = jEntry.toString();
                    if (jPath.indexOf("db2pack") > -1) {
                        return false;
                    }
                    if ((isFileFlag) && ((ddFileName.startsWith("com/ddtek")) || (ddFileName.startsWith("com/merant/datadirect")))) {
                        returnValue = 1;
                        return (true);
                    }
                }
                if (returnValue == 0) {
                    return (false);
                }
                }
            } catch (Exception ex) {
                return (false);
            }
        }
        if (jPath.endsWith(".rar")) {
            return (true);
        }
        return (false);
    }

    /**
     * Resets progress and creates a BrandingRun, whose constructor does the whole job. In GUI mode
     * it is created in the construct method of a BackgroundWorker whose start is called; without a
     * frame it runs on the calling thread and is complete when go returns.
     */
    public void go() {
        progress = 0;
        if (hasGui) {
            BackgroundWorker bgrw = new BackgroundWorker() {
                    @Override
                    public Object construct() {
                        return (new BrandingRun());
                    }

                };
            bgrw.start();
        } else
            new BrandingRun();
    }

    /**
     * Together with getProgress, lets a monitor show entries read against the total.
     */
    public int getLengthOfTask() {
        return (taskLength);
    }

    public int getProgress() {
        return (progress);
    }

    /**
     * Reports true after a cancel, an error that set canceled, or a finished run.
     */
    public boolean done() {
        if (canceled || finished)
            return (true);
        return (false);
    }

    /**
     * Only sets the flag; work stops at the next archive or jar entry test.
     */
    public void cancel() {
        canceled = true;
    }

    public String getMessage() {
        return (message);
    }

    /**
     * In GUI mode the text is also printed to standard output before the dialog; in console mode
     * it is printed as title: text.
     */
    private final void showMessage(String messageVal, String title,
                                   int messageProperties) {
        if (hasGui) {
            System.out.println(messageVal);
            JOptionPane.showMessageDialog(frame, messageVal, title,
                                          messageProperties);
        } else {
            System.out.print(title + ": ");
            System.out.println(messageVal);
        }
    }


    /**
     * Platform file separator, read once and cached; rewriteConfigFiles builds its paths with it.
     */
    public String getDirectorySlash() {
        if (directorySlash == null) {
            directorySlash = System.getProperty("file.separator");
        }
        return (directorySlash);

    }


    /**
     * Platform line separator, read once and cached; used to end rewritten testforjdbc lines.
     */
    public String getNewLine() {
        if (lineSeparator == null) {
            lineSeparator = System.getProperty("line.separator");
        }
        return (lineSeparator);
    }


    /**
     * Loads the validDriverJarFileNames property from brandingjar.properties, resolved relative to
     * this class's package. Without the resource the built-in space-separated list is used; with
     * the resource but without the key the result is null. A load error is printed and leaves the
     * result empty.
     */
    public String getValidDriverJarFileNames() {
        String valueOfJarNames = "";
        Properties prop = new Properties();
        try {
            InputStream is;
            is = this.getClass().getResourceAsStream("brandingjar.properties");
            if (is != null){
                 prop.load(is);
                 valueOfJarNames = prop.getProperty(
                                           "validDriverJarFileNames");
             }
            // Without a brandingjar.properties resource the built-in list is used.
            if (is == null) {
                // The concatenation leaves two spaces between two names, which gives an empty
                // token when split; pool.jar is listed here and BrandingRun also accepts it by
                // name.
                valueOfJarNames = "db2.jar sqlserver.jar sybase.jar oraclesalescloud.jar informix.jar oracle.jar mysql.jar sforce.jar openedgewp.jar " +
                                         " hive.jar postgresql.jar greenplum.jar db2.rar sqlserver.rar sybase.rar oraclesalescloud.rar informix.rar oracle.rar mysql.rar pool.jar ddcloud.jar rightnow.jar rollbase.jar redshift.jar mongodb.jar sugarcrm.jar dynamicscrm.jar impala.jar sparksql.jar cassandra.jar googleanalytics.jar";
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return (valueOfJarNames);
    }


    // Runs the branding process when constructed
    class BrandingRun {
 
        /**
         * Position of the last dot in the current rar name, used to strip the .rar extension.
         */
        public int dotPos;

        /**
         * Runs the whole job in its constructor: every jar first, then every rar, then the
         * testforjdbc files. Rars go second because brandRarFile packs the brandPrefix jar that
         * the first loop writes. Afterwards failedJars is reported and finished is set only when
         * nothing canceled.
         */
        public BrandingRun() {
           // jarNamesFound stays true once set, so after the first archive matches the list no
           // later archive can raise the not-present message.
           boolean jarNamesFound = false; 
            // validJarNames holds the properties list, or the built-in one without the resource.
            validJarNames = getValidDriverJarFileNames();
            int fileCount = 0;
            // A cancel stops this loop before the next archive; the rar loop also tests canceled,
            // but rewriteConfigFiles still runs after a cancel.
            while (fileCount < driverFiles.length && !canceled) {
               String[] jarFilesArray = validJarNames.split("\\s");
               for(int i = 0; i < jarFilesArray.length; i++) {
                    // pool.jar is accepted whatever the list says; the comparison here ignores
                    // case.
                    if(driverFiles[fileCount].getName().equalsIgnoreCase("pool.jar")) {
                        jarNamesFound = true;
                        break;
                    }
                    else if (driverFiles[fileCount].getName().equalsIgnoreCase(jarFilesArray[i])) {
                        jarNamesFound = true;
                        break;
                    } 
               } 
               // Setting canceled here does not end the current iteration, so this archive is
               // still processed below.
               if (jarNamesFound == false) {
                   showMessage(" Driver files are not present in the directory " + driverDirectory + " . No Branding will be done.", "Error",JOptionPane.INFORMATION_MESSAGE);
                   canceled = true;
               }            
                   
                if (driverFiles[fileCount].getName().endsWith(".jar")) {
                    message = "Processing: " +
                                driverFiles[fileCount].getName();
                }
                if (driverFiles[fileCount].getName().endsWith(".rar")) {
                    message = "Processing: " +
                                driverFiles[fileCount].getName();
                }


                if (!hasGui) {
                    System.out.println(message);
                }
                // Only jars are branded in this loop; brandJarFile's return value decides whether
                // the name is added to failedJars.
                if (driverFiles[fileCount].getName().endsWith(".jar")) {
                    if (!brandJarFile(driverFiles[fileCount],
                                      overwriteExisting,
                                      deleteOriginal)) {
                        if (failedJars.length() > 0) {
                            failedJars = failedJars + ", " +
                                          driverFiles[fileCount].getName();
                        } else {
                            failedJars = driverFiles[fileCount].getName();
                        }
                    }
                }
                fileCount++;
            }

            fileCount = 0;
            while (fileCount < driverFiles.length && !canceled) {
                if (driverFiles[fileCount].getName().endsWith(".rar")) {
                    // Strips the extension: sample.rar gives sample, from which the descriptor,
                    // jar and output names are built.
                    dotPos = driverFiles[fileCount].getName().lastIndexOf(".");
                    brandRarFile(driverFiles[fileCount].getName().substring(0,
                                                                                                      dotPos),
                                 overwriteExisting,
                                 deleteOriginal);
                }
                fileCount++;
            }

            // Config failures are printed and cancel the run, which suppresses the finished
            // message.
            try {
                rewriteConfigFiles();
            } catch (Exception e) {
                System.out.println(String.valueOf(e));
                canceled = true;

            }
            // failedJars is shown before the final status message.
            if (failedJars.length() > 0) {
                showMessage(failedJars + " branded.", "Message",
                                  JOptionPane.INFORMATION_MESSAGE);
            }
            if (!canceled) {
                showMessage("Branding finished.", "Message",
                                  JOptionPane.INFORMATION_MESSAGE);
                finished = true;
            } else {
                // The error message is shown only when at least one archive matched the list;
                // otherwise the not-present message was already shown.
                if (jarNamesFound) {        
                    showMessage("An error ocurred during branding, or user canceled operation.",
                                   "Message", JOptionPane.INFORMATION_MESSAGE);                   
                }        
            }

        }

        /**
         * Builds brandPrefix+name.rar from scratch: META-INF/ra.xml from the branded descriptor,
         * then the JCA manifest, then the branded jar under its prefixed name; entries of the
         * original rar are not read. For prefix xy and name sample it reads
         * JCA/META-INF/xysample.xml and xysample.jar and writes xysample.rar. An I/O error cancels
         * the run.
         */
        public void brandRarFile(String fileName, boolean overwrite,
                                 boolean deleteOrig) {
            // Must run first, since it writes the prefixed descriptor opened just below.
            brandRarDescriptor(fileName);
            try {

                File          inputFile =
                        new File(driverDirectory +
                                 fileSeparator + fileName + ".rar");
                FileInputStream xmlFile =
                        new FileInputStream(driverDirectory + "/JCA/META-INF/" +
                                            brandPrefix + fileName + ".xml");
                File          outputFile =
                        new File(driverDirectory +
                                 fileSeparator + brandPrefix +
                                 fileName + ".rar");
                if (overwrite && outputFile.exists()) {
                    outputFile.delete();
                }
                FileOutputStream fo             = new FileOutputStream(outputFile);
                ZipOutputStream  zo             = new ZipOutputStream(fo);

                int              fileVal;
                ZipEntry         metaInfEntry= new ZipEntry("META-INF/ra.xml");
                zo.putNextEntry(metaInfEntry);

                // Copies the descriptor into the ra.xml entry one byte at a time.
                while ((fileVal = xmlFile.read()) != -1) {
                    zo.write(fileVal);
                }

                // Errors in these two helpers are printed and not rethrown, so the rar is still
                // closed with whatever entries were written.
                copyManifest(zo, fileName);
                copyDriverJar(zo, fileName);
                zo.close();
                xmlFile.close();


                // The original is removed only after the new rar is closed.
                if (deleteOrig && inputFile.exists()) {
                    inputFile.delete();
                }


            } catch (IOException e) {
                canceled = true;
                showMessage(e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }

        /**
         * Writes brandPrefix+name.xml beside name.xml in JCA/META-INF, changing at most one
         * occurrence per line: a line with the vendor marker has its first occurrence replaced by
         * brandWord and is not checked for the package; otherwise the first vendor package
         * occurrence becomes packageName. Matching is case-sensitive. An I/O error is ignored, so
         * brandRarFile then fails when it opens a missing output.
         */
        public void brandRarDescriptor(String fileName) {
            try {
                String  currentLine = null;
                BufferedReader raFile =
                        (new BufferedReader(new FileReader(driverDirectory +
                                                           "/JCA/META-INF/" +
                                                           fileName +
                                                           ".xml")));
                PrintWriter nf =
                        new PrintWriter(new BufferedWriter(new FileWriter(driverDirectory +
                                                              "/JCA/META-INF/" +
                                                              brandPrefix +
                                                              fileName +
                                                              ".xml")));

                String  prePackagePath  = null;
                String  prePackageName  = null;
                int     packagePos      = 0;
                String  preVendorName   = null;
                String  vendorVal       = null;
                String  vendorName      = null;
                int     vendorPos       = 0;

                while ((currentLine = raFile.readLine()) != null) {

                    packagePos = currentLine.indexOf("com.ddtek");
                    vendorPos  = currentLine.indexOf("Progress DataDirect");

                    if (vendorPos != -1) {
                        preVendorName = ((currentLine.substring(0, vendorPos)));
                        vendorName    =
                                (currentLine.substring(vendorPos + "Progress DataDirect".length()));
                        currentLine = ((preVendorName + brandWord + vendorName).toString());
                        vendorPos   = 0;
                        nf.println(currentLine);
                    } else {
                        if (packagePos != -1) {
                            prePackagePath =
                                    (currentLine.substring(0, packagePos));
                            // Nine is the length of the vendor package text, so the rest of the
                            // line follows the replaced package.
                            vendorName     =
                                    (currentLine.substring(packagePos + 9));
                            currentLine    = (prePackagePath + packageName + vendorName);
                            nf.println(currentLine);
                        } else {
                            nf.println(currentLine);
                        }
                    }
                }
                nf.flush();
                raFile.close();
                nf.close();
            } catch (IOException x) {
              
            }
        }


        /**
         * Adds brandPrefix+name.jar, written earlier by brandJarFile, to the rar under that same
         * name. Errors are printed only; if the jar cannot be opened no entry is added.
         */
        public void copyDriverJar(ZipOutputStream zo, String fileName) {
            try {
                String  fullName = driverDirectory + fileSeparator + brandPrefix +
                                   fileName + ".jar";
                FileInputStream fi = new FileInputStream(fullName);

                ZipEntry        zEntry = new ZipEntry(brandPrefix + fileName +
                                       ".jar");

                zo.putNextEntry(zEntry);
                copyFileToZip(fi, zo);
                fi.close();
            } catch (IOException x) {
                System.out.println(x);
            } catch (Exception y) {
                System.out.println(y.getMessage());
                y.printStackTrace();
            }
        }


        /**
         * Adds JCA/META-INF/MANIFEST.MF as the rar's manifest entry; a missing file is printed and
         * the entry skipped.
         */
        public void copyManifest(ZipOutputStream zo, String fileName) {
            try {
                FileInputStream fi =
                        new FileInputStream(driverDirectory + "/JCA/META-INF/MANIFEST.MF");
                ZipEntry        zEntry = new ZipEntry("META-INF/MANIFEST.MF");
                zo.putNextEntry(zEntry);
                copyFileToZip(fi, zo);
                fi.close();
            } catch (IOException x) {
                System.out.println(x);
            } catch (Exception y) {
                System.out.println(y.getMessage());
                y.printStackTrace();
            }
        }


        /**
         * Writes brandPrefix+name next to the original jar with renamed packages and a rewritten
         * manifest. The original is deleted only when deleteOrig is set, no exception occurred
         * first and the run was not cancelled.
         */
        public boolean brandJarFile(File jarFile, boolean overwrite,
                                    boolean deleteOrig) {

            String targetName = jarFile.getName();
            JarInputStream nis = null;
            JarOutputStream nos = null;
            // Set when a connectjdbc.properties entry is written, so the default one after the
            // loop is added only when the jar had none.
            int writePropFile = 0;
            
            try {
                FileInputStream fi = new FileInputStream(jarFile);
                // JarInputStream reads the manifest itself when it is among the first entries, so
                // the loop below does not see it and it is not written twice.
                nis = new JarInputStream(fi, true);
                File outFile = new File(driverDirectory,
                                        brandPrefix + targetName);
                if (overwrite && outFile.exists()) {
                    outFile.delete();
                }
                FileOutputStream fo       = new FileOutputStream(outFile);

                // A jar without a manifest makes the code below throw NullPointerException, which
                // is caught and cancels the run.
                Manifest         manifest = nis.getManifest();
                // For these jars the Main-Class attribute is moved to the branded package.
                // replaceFirst takes a regular expression, so the dot in the pattern matches any
                // character.
                if(targetName.equals("sforce.jar")||
                   targetName.equals("rightnow.jar")||
                   targetName.equals("rollbase.jar")||
                   targetName.equals("mongodb.jar")||
                   targetName.equals("sugarcrm.jar")||
                   targetName.equals("googleanalytics.jar")||
                   targetName.equals("oraclesalescloud.jar")||
                   targetName.equals("dynamicscrm.jar")){
                  String newMainClass =null;
                  String oldMainClass = null;
                  Attributes jarAttr = manifest.getMainAttributes();
                  oldMainClass = jarAttr.getValue("Main-Class");
                  if(oldMainClass != null) {
                   newMainClass = oldMainClass.replaceFirst("com.ddtek",
                                                         packageName);
                   jarAttr.putValue("Main-Class",newMainClass);
                   
                  }
                }
                // The possibly changed manifest is written first in the output jar.
                nos = new JarOutputStream(fo, manifest);
                // Product jars, as JarPathUtil decides from the name, get the License.properties,
                // connectjdbc.properties, java.sql.Driver and UtilType2DLLInterface handling
                // below.
                boolean loadConnectJdbcProperties = JarPathUtil.isProductJar(targetName);
                if(loadConnectJdbcProperties) {
                  // A second pass over the same file reads only entry names, to learn the
                  // UtilType2DLLInterface suffix before that entry is met: an entry ending
                  // UtilType2DLLInterfaceX1.class gives X1. If several entries match, the last one
                  // wins.
                  FileInputStream fi2 = new FileInputStream(jarFile);
                  JarInputStream nis2 = new JarInputStream(fi2, true);
                  JarEntry temp = nis2.getNextJarEntry();
                  while(temp != null) {
                    String tempFile = temp.getName();
                    if(tempFile.indexOf("UtilType2DLLInterface") > -1) {
                      int subStringStart = tempFile.indexOf("UtilType2DLLInterface");
                      int utilLength = "UtilType2DLLInterface".length();
                      int dotPosition = tempFile.indexOf(".class");
                      interfaceSuffix = tempFile.substring(subStringStart+utilLength,dotPosition);
                    }
                    temp = nis2.getNextJarEntry();
                  }
                  nis2.close();
                  nis2 = null;
                   
                } 
                // Branches are tested in order and the first match wins; each branch consumes the
                // current entry's data by copying, transforming or draining it.
                JarEntry tmpEntry = nis.getNextJarEntry();
                while (tmpEntry != null && !canceled) {
                      // Counted for every entry read, including dropped ones.
                      progress++;
                      // A License.properties entry is skipped by reading the next entry, so its
                      // bytes are never written. That next entry then goes through the loop test.
                      if(loadConnectJdbcProperties && tmpEntry.getName().endsWith("License.properties")) {
                        tmpEntry = nis.getNextJarEntry();
                        continue;
                      }
                      String entryName = tmpEntry.getName();
                      // Schema entries keep their paths: classes get the package swap, .xsd and
                      // .xjb text gets both package forms renamed, anything else is copied raw.
                      if(entryName.startsWith("schemas")) {
                        InputStream writeBytes;
                        if(entryName.endsWith(".class")) {
                          writeBytes = swapPackageStream(nis);
                        }
                        else if(entryName.endsWith(".xsd") ||
                                entryName.endsWith(".xjb")){
                          writeBytes = renamePackageStream(nis);
                        }
                        else
                          writeBytes = nis;
                        writeEntry(entryName,writeBytes,nos);
                      }
                      else if(entryName.startsWith("javax") ||
                              entryName.startsWith("com/sforce") ||
                              entryName.startsWith("com/ctc") ||
                              entryName.startsWith("com/sun") ||
                              entryName.startsWith("com/ibm") ||
                              entryName.startsWith("org")){
                        // Bundled third-party paths keep their names; only their class files pass
                        // through swapPackageStream.
                        if(!entryName.endsWith(".class")) {
                            writeEntry(entryName,nis,nos);
                        }
                        else {
                            InputStream writeBytes = swapPackageStream(nis);
                            writeEntry(entryName,writeBytes,nos);
                            writeBytes.close();
                            writeBytes = null;
                        }
                      }
                      else if(entryName.startsWith("com/merant") && (targetName.equals("sforce.jar")||
                              targetName.equals("rightnow.jar")||
                              targetName.equals("rollbase.jar")||
                              targetName.equals("mongodb.jar")||
                              targetName.equals("sugarcrm.jar")||
                              targetName.equals("googleanalytics.jar")||
                              targetName.equals("oraclesalescloud.jar")||
                              targetName.equals("dynamicscrm.jar"))) {
                            // In the listed cloud jars everything under com/merant is copied
                            // unchanged; this test comes before the drop below, so those jars keep
                            // that subtree.
                            writeEntry(entryName, nis, nos);
                      }
                      else if (entryName.startsWith("com/merant/datadirect") && !entryName.endsWith("ExtEmbeddedConnection.class")){
                         // In other jars the older vendor subtree is dropped, except
                         // ExtEmbeddedConnection.class, which falls through to the later branches.
                         drainStream(nis);
                      }
                      else if(loadConnectJdbcProperties && entryName.endsWith("/connectjdbc.properties")) {
                        // The properties move under packagePath/jdbc/<base>: with packagePath
                        // com/test and an entry path containing jdbc/foobase, the new path is
                        // com/test/jdbc/foobase/connectjdbc.properties.
                        String queuePath = packagePath + "/" + "jdbc" + "/" + findBaseSegment(entryName) + "/" + "connectjdbc.properties";
                        writeConnectProperties(queuePath,nis,nos);
                        writePropFile = 1;
                      }
                      else if(loadConnectJdbcProperties && entryName.endsWith("/java.sql.Driver")) {
                          // For META-INF/services/java.sql.Driver no segment equals jdbc, so
                          // findBaseSegment returns empty and the path is unchanged; only the
                          // first vendor package text in the file is rewritten.
                          String queuePath = "META-INF/services" + findBaseSegment(entryName) + "/java.sql.Driver";
                          writeRenamedEntry(queuePath,nis,nos);
                      }
                      else if (!loadConnectJdbcProperties && entryName.endsWith("License.class") && !(oemPassword.equals("open"))){
                         drainStream(nis);
                      }
                      else if (entryName.startsWith("META-INF") || entryName.startsWith("OSGI-INF")) {
                            InputStream writeBytes = renamePackageStream(nis);
                            if(entryName.startsWith("META-INF/services/com.ddtek")) {
                              entryName = entryName.replaceAll("META-INF/services/com.ddtek","META-INF/services/" + packageName);
                            }
                            writeEntry(entryName,writeBytes,nos);
                            writeBytes.close();
                            writeBytes = null;
                      }
                      else if (!entryName.endsWith(".class")) {
                            // Other resources get a new path from JarPathUtil.rewriteJarPath; an
                            // empty result drops the entry. If the new path was already written,
                            // putNextEntry fails with a duplicate entry error and the data is
                            // drained instead; any other I/O error propagates and cancels the run.
                            String ent = JarPathUtil.rewriteJarPath(packagePath, tmpEntry);
                              try {
                                  if(!ent.equals(""))
                                      writeEntry(ent,nis, nos);
                                  else
                                      drainStream(nis);
                              } catch (IOException ex) {
                                  String str = ex.toString();
                                  if(str.indexOf("duplicate entry") > -1) {
                                      drainStream(nis);
                                  }
                                  else throw ex;
                              }
                      }
                      else if(loadConnectJdbcProperties && entryName.endsWith("UtilType2DLLInterface"+interfaceSuffix+".class")) {
                          InputStream writeBytes = swapUtilStream(swapPackageStream(nis));
                          writeEntry("com/ddtek/util/UtilType2DLLInterface" + interfaceSuffix + ".class",
                                         writeBytes, nos);
                             writeBytes.close();
                             writeBytes = null;
                       }
                      else {
                          // Remaining entries are moved by replacing their first nine characters,
                          // the vendor path's length, with packagePath: vendor-path/x/A.class
                          // becomes com/test/x/A.class. The two preserved classes keep their path.
                          if(!entryName.endsWith("ExtEmbeddedConnection.class") && !tmpEntry.getName().endsWith("SlExtensionInterface.class")) {
                            entryName = packagePath+ entryName.substring("com/ddtek".length());
                          }
                          // DDCloudLicense.class is left out of the branded jar
                          if(entryName.endsWith("DDCloudLicense.class")) {
                             drainStream(nis);
                          }
                          else {
                             // Transforms chain in order: the package swap for every class, the
                             // bracketed product tag for BaseMessages and DDCloudImplConnection,
                             // the [##] placeholder for the two ImplConnection classes, the vendor
                             // word for four Base classes, and last swapUtilStream to restore the
                             // UtilType2DLLInterface name.
                             InputStream writeBytes = swapPackageStream(nis);
                             
                             if(entryName.endsWith("BaseMessages.class") ||
                                entryName.endsWith("DDCloudImplConnection.class"))
                                 writeBytes = swapProductStream(writeBytes);
                             if(entryName.endsWith("DDCloudImplConnection.class") ||
                                entryName.endsWith("OracleServiceCloudImplConnection.class"))
                                 writeBytes = swapApiStream(writeBytes);

                             if(entryName.endsWith("BaseURLParserConnectDrivers.class") ||
                                entryName.endsWith("BaseDatabaseMetaData.class") ||
                                entryName.endsWith("BaseDataSource.class") ||
                                entryName.endsWith("BaseConnection.class")) {
                                writeBytes = swapDatadirectStream(writeBytes);
                             }
                                
                             InputStream writeBytes2 = swapUtilStream(writeBytes);
                             writeEntry(entryName, writeBytes2, nos);
                             writeBytes2.close();
                             writeBytes2 = null;
                          }
                      }
                    tmpEntry = nis.getNextJarEntry();
                }
                // A product jar without connectjdbc.properties still gets one, built from no
                // input: foo.jar gives com/test/jdbc/foobase/connectjdbc.properties holding only
                // the generated keys.
                if(loadConnectJdbcProperties && writePropFile == 0) {
                  String defaultProps = targetName.substring(0,targetName.indexOf(".jar")) + "base";
                  String queuePath = packagePath+  "/" + "jdbc" + "/" +defaultProps + "/" + "connectjdbc.properties";
                  writeConnectProperties(queuePath,null, nos);
                }
                // The input stream is closed first so the source file is not held open while it is
                // deleted.
                if(deleteOrig && jarFile.exists() && !canceled) {
                	nis.close();
                	nis = null;
                    jarFile.delete();
                }

            } catch (IOException x) {
                // Both failure kinds cancel the whole run, which also stops later archives.
                canceled = true;
                showMessage(x.toString(), "Error", JOptionPane.ERROR_MESSAGE);
            } catch (NullPointerException z) {
                canceled = true;
                showMessage(z.toString(), "Error", JOptionPane.ERROR_MESSAGE);
            }
            finally {
              // Closing nos finishes the jar by writing its central directory; a close failure
              // cancels the run too.
              if (nis != null) {
                   try {
                     nis.close();
                   }
                   catch (IOException x) {
                     canceled = true;
                     showMessage(x.toString(), "Error", JOptionPane.ERROR_MESSAGE);
                   }
               }
               if (nos != null) {
                   try {
                     nos.close();
                   }
                   catch (IOException x) {
                     canceled = true;
                     showMessage(x.toString(), "Error", JOptionPane.ERROR_MESSAGE);
                   }
               }
            }
            // Returns the shared canceled flag, so false means no cancel has happened so far in
            // the run.
            return(canceled);
        }

        /**
         * Returns the first path segment containing base found at or after a segment equal to
         * jdbc, ignoring case for jdbc only; for x/jdbc/foobase/y it returns foobase. Without such
         * a segment it returns an empty string.
         */
        private final String findBaseSegment(String entryName) {

          String baseSegment = "";
          StringTokenizer st = new StringTokenizer(entryName,"/",false);
          boolean jdbcPathFound = false;
          while(st.hasMoreTokens()) {
              String nextElement = st.nextToken();
              if(nextElement.equalsIgnoreCase("jdbc")) {
                  jdbcPathFound = true;
              }
              if(jdbcPathFound && nextElement.indexOf("base") > -1) {
                baseSegment = nextElement;
                break;
              }
          }
          return baseSegment;
        }

        /**
         * Writes a connectjdbc.properties entry: copies nis's keys when given (null starts empty),
         * drops every key ending in .eval.expiration or keepAliveSQLKey, sets applicationKey to
         * oemPassword, stores BulkLoadRowLimit under an encrypted key with an encrypted value, and
         * adds keepAliveSQLKey=1 when enabled.
         */
        private final void writeConnectProperties(String entryName,InputStream nis,JarOutputStream nos) throws FileNotFoundException, IOException {
          long defaultValue = -1;
          nos.putNextEntry(new JarEntry(entryName));
          Properties properties = new Properties();
          if(nis != null) {
            properties.load(nis);
          }
          Enumeration keys = properties.propertyNames();
          while(keys.hasMoreElements()) {
            String keyItem = keys.nextElement().toString();
            if(keyItem.endsWith(".eval.expiration")) {
              properties.remove(keyItem);
            }
            if(keyItem.endsWith("keepAliveSQLKey")) {
                properties.remove(keyItem);
            }
          }
          properties.setProperty("applicationKey",oemPassword);
          if(bulkMode.equalsIgnoreCase("DisableBulk")) {
            defaultValue = 0;
          }
          // Key and value are uppercase hex: 24 cipher bytes give a 48-character key, 8 bytes a
          // 16-character value for -1 or 0. With the fixed key and IV the pair is the same on
          // every run. If encryptToHex returns null, toUpperCase throws NullPointerException,
          // which brandJarFile turns into a cancel.
          properties.setProperty(encryptToHex("BulkLoadRowLimit",24).toUpperCase(),encryptToHex(String.valueOf(defaultValue),8).toUpperCase());
          if(keepAliveEnabled) {
            properties.setProperty("keepAliveSQLKey","1"); 
          }
          // Properties.store writes ISO 8859-1 text, with a date comment line first since the
          // comments argument is null.
          properties.store(nos,null);
          nos.closeEntry();
        }

        private final void writeRenamedEntry(String entryName,InputStream nis,JarOutputStream nos) throws FileNotFoundException, IOException {
            // The entry is opened before reading, so the rewritten text goes straight into it.
            nos.putNextEntry(new JarEntry(entryName));
            BufferedInputStream data =
                    new BufferedInputStream(nis);
            ByteArrayOutputStream bos  = null;
            StringBuffer bufferString = new StringBuffer();
            String changeThis = "com.ddtek";
            // Dotted form of packagePath: com/test gives com.test.
            String replaceThis = packagePath.replaceAll("/",".");
            int fileVal;
            while ((fileVal = data.read()) != -1) {
              char dataChar = (char)fileVal;
              bufferString.append(dataChar);
            }
            String fileAsString = bufferString.toString();
            // Only the first occurrence is replaced, and the '.' in the pattern matches any
            // character. Input bytes are read one per char and written back the same way.
            fileAsString = fileAsString.replaceFirst(changeThis,replaceThis);
            bos = new ByteArrayOutputStream();
            bos.write(fileAsString.getBytes("ISO-8859-1"));
            bos.writeTo(nos);
            nos.closeEntry();
        }
        
        /**
         * Returns a new in-memory stream with every dotted and slash vendor package occurrence
         * replaced; the whole entry is buffered first. Bytes map one-to-one to chars 0 to 255 and
         * back through ISO-8859-1, so other bytes are kept. The dotted pattern is a regular
         * expression whose dot matches any character.
         */
        private final InputStream renamePackageStream(InputStream is) throws FileNotFoundException, IOException {
            BufferedInputStream data =
                    new BufferedInputStream(is);
            ByteArrayOutputStream bos  = null;
            StringBuffer bufferString = new StringBuffer();
            String changeThis = "com.ddtek";
            String replaceThis = packagePath.replaceAll("/",".");
            String changeThisSlash = "com/ddtek";
            String replaceThisSlash = packagePath;
            int fileVal;
            while ((fileVal = data.read()) != -1) {
              char dataChar = (char)fileVal;
              bufferString.append(dataChar);
            }
            String fileAsString = bufferString.toString();
            fileAsString = fileAsString.replaceAll(changeThis,replaceThis);
            fileAsString = fileAsString.replaceAll(changeThisSlash,replaceThisSlash);
            return new ByteArrayInputStream(fileAsString.getBytes("ISO-8859-1"));
        }

        /**
         * Reads and discards the rest of the current entry.
         */
        private final void drainStream(InputStream is) throws IOException {
            int nextByte;
            while((nextByte=is.read()) != -1) {
            }
        }
        
        /**
         * Opens a new entry and copies the stream into it. A putNextEntry failure propagates,
         * which the duplicate-entry handling relies on; copy failures are printed and the entry is
         * still closed, so the jar may hold a partial entry.
         */
        private final void writeEntry(String name, InputStream nis,
                                JarOutputStream nos) throws IOException {
            nos.putNextEntry(new JarEntry(name));
            try {
                copyStream(nis, nos);
            } catch (Exception y) {
                System.out.println(y.getMessage());
                y.printStackTrace();
            }

            nos.closeEntry();
        }


        /**
         * Copies in 16 KB chunks until end of stream; for a JarInputStream that is the end of the
         * current entry.
         */
        private final void copyStream(InputStream nis, OutputStream nos) throws
                Exception {

            byte[] buf = new byte[16 * 1024];

            int    numRead = nis.read(buf, 0, buf.length);
            while (numRead != -1) {

                nos.write(buf, 0, numRead);
                numRead = nis.read(buf, 0, buf.length);
            }
        }

        /**
         * Same copy loop, for a file going into the rar.
         */
        private final void copyFileToZip(FileInputStream nis,
                                         ZipOutputStream fo) throws
                Exception {

            byte[] buf = new byte[16 * 1024];

            int    numRead = nis.read(buf, 0, buf.length);
            while (numRead != -1) {

                fo.write(buf, 0, numRead);
                numRead = nis.read(buf, 0, buf.length);
            }
        }


        /*************************************************************************
         * Rename the vendor package path and name to the branded ones.
         * For example, for a package path of com/test rename com/ddtek/jdbc/db2base
         * to com/test/jdbc/db2base.
         ************************************************************************/
        private final InputStream swapPackageStream(InputStream is) throws IOException {
            ClassFileSwapper cfs          = new ClassFileSwapper();
            // The swap runs twice below, first on the slash form used in JVM internal class names,
            // then on the dotted form.
            InputStream in = is;
            // swapAllowed is false only when skipVendorCheck let a vendor-prefixed package
            // through, and internalSwap then tells an exact match from a sub-package; with the
            // checks on, swapping is always allowed.
            if(skipVendorCheck) {
              if(lowerPackageName.startsWith(vendorPackage)) {
                swapAllowed = false;
                if(lowerPackageName.equalsIgnoreCase(vendorPackage)) {
                  internalSwap = false;
                } else {
                  internalSwap = true;
                }
              } else {
                swapAllowed = true;
                internalSwap = false;
              }
            } else {
              swapAllowed = true;
              internalSwap = false;
            }
            in = cfs.swap(in,vendorPackagePath,packagePath,preservedClasses,swapAllowed);
            in = cfs.swap(in,vendorPackage,packageName,preservedClasses,swapAllowed);
 	    return in;
        }
        
        /*************************************************************************
         * Restore the UtilType2DLLInterface reference from the branded package
         * to the vendor package. For example, for a package path of com/test
         * rename com/test/util/UtilType2DLLInterface to
         * com/ddtek/util/UtilType2DLLInterface.
         ************************************************************************/
        private final InputStream swapUtilStream(InputStream is) throws IOException {
            ClassFileSwapper cfs          = new ClassFileSwapper();
            // With packagePath com/test and suffix X1, com/test/util/UtilType2DLLInterfaceX1 is
            // swapped back to the vendor path, in slash form and then dotted form.
            InputStream in = is;
            // The allow rules are the same as in swapPackageStream; only the direction of the two
            // swaps is reversed.
            if(skipVendorCheck) {
              if(lowerPackageName.startsWith(vendorPackage)) {
                swapAllowed = false;
                if(lowerPackageName.equalsIgnoreCase(vendorPackage)) {
                  internalSwap = false;
                } else {
                  internalSwap = true;
                }
              } else {
                swapAllowed = true;
                internalSwap = false;
              }
            } else {
              swapAllowed = true;
              internalSwap = false;
            }
            in = cfs.swap(in,packagePath+"/" +"util/UtilType2DLLInterface" + interfaceSuffix,vendorPackagePath+"/"+"util/UtilType2DLLInterface"+interfaceSuffix,preservedClasses,swapAllowed);
            in = cfs.swap(in,packageName+"." + "util.UtilType2DLLInterface"+ interfaceSuffix,vendorPackage+"."+ "util.UtilType2DLLInterface"+interfaceSuffix,preservedClasses,swapAllowed);
            return in;
        }

        /*************************************************************************
         * Replace the vendor product tag with the branded product name.
         ************************************************************************/
        private final InputStream swapProductStream(InputStream is) throws IOException {
            ClassFileSwapper cfs          = new ClassFileSwapper();
            InputStream in = is;
            // Swapping is off when the product is empty or equals the vendor marker; when the
            // product is a substring of the marker it is also off but internalSwap is set. With
            // brandProduct Test, the bracketed vendor tag becomes [Test].
            swapAllowed = true;
            internalSwap = false;
            if(lowerProduct.length() == 0 || lowerProduct.equalsIgnoreCase(vendorMarker)) {
                    swapAllowed = false;
                    internalSwap = false;
            }
            else if(vendorMarker.contains(lowerProduct)) {
                    swapAllowed = false;
                    internalSwap = true;
            }
            in = cfs.swap(in,"[DataDirect]","["+brandProduct+"]",preservedClasses,swapAllowed);
            return in;
        }
        
         /*************************************************************************
         * Replace the [##] placeholder with the brand prefix
         ************************************************************************/
        private final InputStream swapApiStream(InputStream is) throws IOException {
            ClassFileSwapper cfs          = new ClassFileSwapper();
            InputStream in = is;
            // Always allowed: with brandPrefix xy, [##] becomes [xy].
            swapAllowed = true;
            internalSwap = false;
            in = cfs.swap(in,"["+"##"+"]","["+brandPrefix+"]",preservedClasses,swapAllowed);
            return in;
        }

        
        /*************************************************************************
         * Swaps datadirect word to given brandword
         ************************************************************************/
        private final InputStream swapDatadirectStream(InputStream is) throws IOException {
            // With brandWord test, matches of the lowercase vendor word become test; the allow
            // decision compares lowerWord with vendorMarker.
            ClassFileSwapper cfs          = new ClassFileSwapper();
            InputStream in = is;
            // The rules match the package swap, applied to the brand word instead.
            if(skipVendorCheck) {
              if(lowerWord.startsWith(vendorMarker)) {
                swapAllowed = false; 
                if(lowerWord.equalsIgnoreCase(vendorMarker)) {
                  internalSwap = false;
                } else {
                  internalSwap = true;
                }
              } else {
                swapAllowed = true;
                internalSwap = false;
              }
            } else {
              swapAllowed = true;
              internalSwap = false;
            }
            in = cfs.swap(in,"datadirect",brandWord,preservedClasses,swapAllowed);
            return in;
        }
    } 
// end inner class




}
