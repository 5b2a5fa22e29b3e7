/*
 * Runs either a window or a command-line run that rebrands JDBC driver jars. With no arguments,
 * main sets the system look and feel and opens a BrandingFrame centred on the screen. With
 * arguments, the constructor parses option flags, checks required values and length limits, and
 * prints the errors plus one usage line if any check fails. Otherwise it builds a DriverInspector
 * over the driver directory, whose constructor scans the jars and sets static flags that are read
 * right after. It then decides whether to build a JdbcDriverBrander and call go(). The inspector
 * must be built first, because only its scan sets those flags.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.UIManager;

public class BrandingTool 
{
    /////////////////////////////////////////////////////////////////////////////////// 
  
    private static String revision =  "$Revision: #3 $";
   
    /**
     * Read by the no-argument constructor to choose pack() or validate(). Field initializers run
     * before the constructor body, so the value seen there is false.
     */
    public boolean packWindow = false;

    public BrandingTool()
    {

        // The frame's size comes from the frame itself; this class only chooses how it is laid out
        // and where it sits.
        BrandingFrame frame = new BrandingFrame();

        // pack() resizes the frame to its preferred size, while validate() keeps the size the
        // frame already set and only lays out its children.
        if (packWindow) {
            frame.pack();
        } else {
            frame.validate();
        }

        //Center the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = frame.getSize();
        // Clamping to the screen keeps the offsets below from going negative, which would push the
        // window off the top-left edge.
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        // For example, a 1920x1080 screen and an 800x600 frame give the location (560, 240).
        frame.setLocation((screenSize.width - frameSize.width) / 2,
                          (screenSize.height - frameSize.height) / 2);

        frame.setVisible(true);
    }

    public BrandingTool(String[] argv)
    {
        // Each option that takes a value consumes two entries of argv; the flag options consume
        // one.
        int numberOfArgv = argv.length;
        boolean error = false;
        int currentArgument;

        String filePrefix = null;
        String packagePrefix = null;
        String subprotocolPrefix = null;
        String messagePrefix = null;
        String password = null;
        String driverDir = null;
        String productKey = null;
        String brandWord = null;
        // Stays "test" unless -bk supplies a value.
        String brandingKey = "test";
        boolean noJavaLangBranding = false;
        boolean alterRules = false; 
        // Any non-zero value forces branding later, whatever the license and version flags say.
        int openTheDriver = 0;
        boolean bulkIndicator = false;
        boolean allowByteCodeSwap = false;

        System.out.println("Message: Branding ...\n");

        for (currentArgument = 0;currentArgument < numberOfArgv;currentArgument++) {
            // Computed for every argument, including the flags, which clear it below. For example,
            // "-fp -pp x" marks -fp as missing because the next entry starts with "-". A value
            // option with no value then skips its assignment and fails the check after the chain.
            boolean missingValue = 
                ((currentArgument + 1) == numberOfArgv) || argv[currentArgument + 1].startsWith("-");
            if (argv[currentArgument].equals("-fp")) {
                if (!missingValue) {
                    // The pre-increment consumes the value, so the loop's own increment moves on
                    // to the next option.
                    filePrefix = argv[++currentArgument];
                }
            } else if (argv[currentArgument].equals("-pp")) {
                if (!missingValue) {
                    packagePrefix = argv[++currentArgument];
                }
            } else if (argv[currentArgument].equals("-mp")) {
                if (!missingValue) {
                    messagePrefix = argv[++currentArgument];
                }
            } else if (argv[currentArgument].equals("-p")) {
                if (!missingValue) {
                    password = argv[++currentArgument];
                }
            } else if (argv[currentArgument].equals("-d")) {
                if (!missingValue) {
                    driverDir = argv[++currentArgument];
                }
            } else if (argv[currentArgument].equals("-sp")) {
                if (!missingValue) {
                    subprotocolPrefix = argv[++currentArgument];
                }
            } else if (argv[currentArgument].equals("-ib")) {
                if (!missingValue) {
                    brandWord = argv[++currentArgument];
                }
            } else if (argv[currentArgument].equals("-lk")) {
                if (!missingValue) {
                    productKey = argv[++currentArgument];
                }
            } else if (argv[currentArgument].equals("-bk")) {
                if (!missingValue) {
                    brandingKey = argv[++currentArgument];
                }
            } else if (argv[currentArgument].equals("-enableKeepAliveSQL")) {
                // Flags take no value, so missingValue is reset here; otherwise a flag that is
                // last, or followed by another option, would be rejected.
                alterRules = true; 
                missingValue = false;
            } else if (argv[currentArgument].equals("-open")) {
                openTheDriver = 1;
                missingValue = false;
            } else if (argv[currentArgument].equals("-install")) {
                // -install turns on both the bulk indicator and byte-code swapping.
                bulkIndicator = true;
                allowByteCodeSwap = true;
                missingValue = false;
            } else {
                // An unknown option stops parsing at once, and the remaining arguments are never
                // looked at.
                System.out.println("Error: Invalid argument specified, " + argv[currentArgument] + ".");
                error = true;
                break;
            }
            if (missingValue) {
                System.out.println("Error: Missing argument value for " + argv[currentArgument] + ".");
                error = true;
                break;
            }
        }
        
        // These checks run even after a parse error, so every missing required value is reported
        // in one run.
        if (filePrefix == null) {
            System.out.println("Error: File Prefix not specified.");
            error = true;
        }

        if (messagePrefix == null) {
            System.out.println("Error: Message Prefix not specified.");
            error = true;
        }

        if (packagePrefix == null) {
            System.out.println("Error: Package Prefix not specified.");
            error = true;
        }

        if (subprotocolPrefix == null) {
            System.out.println("Error: Subprotocol Prefix not specified.");
            error = true;
        }

        // A -p value wins, and then -lk is not checked at all. Without -p, a -lk value equal to
        // the fixed key sets the password to "open". Any other key is an error.
        if (password == null) {
            if (productKey != null) {
                if (productKey.equals("34625190")) {
                    password = "open";
                } else {
                    System.out.println("Error: License Key is incorrect.");
                    error = true;
                }
            } else {
                System.out.println("Error: Password not specified.");
                error = true;
            }

        }
        
        if (driverDir == null) {
            System.out.println("Error: Driver Directory not specified.");
            error = true;
        }
        
        // This checks only that the path exists, not that it is a directory.
        if (driverDir != null && new File(driverDir).exists() == false) {
            System.out.println("Error: Driver Directory " + driverDir + " does not exist.");
            error = true;
        }

        if (brandWord != null) {
            // Only the exact value "0" turns on noJavaLangBranding; any other -ib value leaves it
            // false.
            if (brandWord.equals("0")){
                noJavaLangBranding = true;
            } 
        }
        
        // The length checks run only when there were no earlier errors. Those errors can leave a
        // prefix null, and calling length() on it would throw.
        if (error == false) {
            
            // here we are handling only 2 & Max has been limitted to 2
            if (filePrefix.length() > 2) {
                System.out.print("Error: File prefix cannot exceed ");
                System.out.print(2);
                System.out.println(" characters.");
                error = true;
            }
            
            // here we are handling only 64 & Max has been limitted to 64
            if (packagePrefix.length() > 64) {
                System.out.print("Error: Package prefix cannot exceed ");
                System.out.print(64);
                System.out.println(" characters.");
                error = true;
            }
            
            // here we are handling only 32 & Max has been limitted to 32
            if (subprotocolPrefix.length() > 32) {
                System.out.print("Error: Subprotocol prefix cannot exceed ");
                System.out.print(32);
                System.out.println(" characters.");
                error = true;
            }
            
            // here we are handling only 32 & Max has been limitted to 32
            if (messagePrefix.length() > 32) {
                System.out.print("Error: Message prefix cannot exceed ");
                System.out.print(32);
                System.out.println(" characters.");
                error = true;
            }
            
            // here we are handling only 128 & Max has been limitted to 128
            if (password.length() > 128) {
                System.out.print("Error: password cannot exceed ");
                System.out.print(128);
                System.out.println(" characters.");
                error = true;
            }
        }
        
        // The usage line is printed once after all error messages, whatever their number.
        if (error) {
            System.out.println("\nUsage: java -jar BrandingTool.jar [-fp < file prefix> -pp <package prefix> -sp <subprotocol prefix> -mp <message prefix> -p <password> -d <driver dir> -bk <branding key>]"); 
        } else {

            // Inspect the driver jars for license and version information
            DriverInspector ti = new DriverInspector(driverDir);

            // if password is open, proceed with branding
            // else do the necessary checks to see what branding needs to be done
            if (password.equals("open")) {
                //----------------------------------------------
                // Begin JDBC Driver Branding
                //----------------------------------------------
                JdbcDriverBrander br = new JdbcDriverBrander(null, filePrefix, packagePrefix, 
                    subprotocolPrefix, messagePrefix, password, driverDir, brandingKey, 
                    noJavaLangBranding, alterRules, bulkIndicator, allowByteCodeSwap);

                // go() runs only when done() reports false.
                if (!br.done()) {
                    br.go();
                }
            } else {
                // Without the "open" password, branding goes ahead only if the scan found an
                // unlicensed jar of the current version, or if -open was given.
                if ( ( DriverInspector.getIsLicensed() == false && DriverInspector.getIsDriverVersion() == true ) || openTheDriver != 0) {
                    //----------------------------------------------
                    // Begin JDBC Driver Branding
                    //----------------------------------------------
                    JdbcDriverBrander br = new JdbcDriverBrander(null, filePrefix, packagePrefix, 
                        subprotocolPrefix, messagePrefix, password, driverDir, 
                        brandingKey, noJavaLangBranding, alterRules, bulkIndicator, allowByteCodeSwap);

                    if (!br.done()) {
                        br.go();
                    }
                } else {
                    // The licensed case is reported first; otherwise the only remaining cause is
                    // an older version, since driverVersion is false.
                    if (DriverInspector.getIsLicensed()) {
                        System.out.println( "Error: The specified directory contains a licensed product. Only EVAL drivers are allowed to be branded. Please change the path to point to an EVAL install." );
                    } else {
                        // The required version is printed from the inspector's constants, as "6.0"
                        // with their current values.
                        System.out.println( "Error: The specified directory contains previous version of the product. Please change the path to point to JDBC " + DriverInspector.MAJOR_VERSION_NUMBER + "." + DriverInspector.MINOR_VERSION_NUMBER + " EVAL install." );
                    }
                }
            }
        }
    }

    //Main method
    public static void main(String[] argv) 
    {
        
        // No arguments means the graphical path; any argument means the command-line path.
        if (argv.length == 0){
            //Set the look and feel
            try {
                // A failure only prints a stack trace; the window still opens with the default
                // look and feel.
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch(Exception exception) {
                exception.printStackTrace();
            }
            //end Set the look and feel
            BrandingTool brandingTool = new BrandingTool();
        } else {
            BrandingTool brandingTool = new BrandingTool(argv);
        }
    }
}
