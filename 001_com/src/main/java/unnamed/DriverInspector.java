/*
 * Looks for jars named after driverNames in a directory and records two static flags: whether a
 * driver is licensed, and whether its version is current. The constructor stores the directory and
 * scans at once, reading each jar's entries with ZipInputStream. Both flags are static, so every
 * instance shares them and they hold what the last write of the last scan left. A later jar can
 * therefore overwrite what an earlier one set. A jar that cannot be opened is skipped. Any other
 * exception is printed and stops the scan of the remaining jars.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

////////////////////////////////////////////////////////////////////////////////
public class DriverInspector 
{    
    ////////////////////////////////////////////////////////////////////////////////    
    private static String revision =  "$Revision: #6 $";
   
    // This array contains the name of all branding suported drivers
    // in the order that DriverInspector will search for them
    public static final String[] driverNames = { "db2", "sqlserver", "sybase", "oracle", "informix", "mysql", "sforce", "openedgewp", "hive", "postgresql", "greenplum", "ddcloud", "rightnow", "rollbase", "redshift", "mongodb", "sugarcrm", "dynamicscrm", "impala", "sparksql", "cassandra", "oraclesalescloud"};

    /**
     * Written per jar as license entries are found; there is no reset between jars.
     */
    private static boolean licensed = false;
    
    private String directory = null;
    
    /**
     * Together with the minor number, this forms the required version; the scan compares against
     * 600 plus MINOR_VERSION_NUMBER.
     */
    public static final int MAJOR_VERSION_NUMBER = 6;
    public static final int MINOR_VERSION_NUMBER = 0;
    
    // This is true when scanDrivers finds /base.properties and the version is greater
    // than or equal to 6.0, or when it finds DDCloudLicense.class. 
    private static boolean driverVersion = false;
    
    public DriverInspector(String dir) 
    {
        directory=dir;
        scanDrivers();
    }

    //----------------------------------------------------------------------------
    // scanDrivers
    //----------------------------------------------------------------------------
    // Opens each known driver jar in the directory and records whether it is
    // licensed and whether its version is current
    
    private final void scanDrivers()
    {   
        Properties props = new Properties(); 
        String majorVersionStr = null;
        String minorVersionStr = null;
        int driverMajorVersion = 0;
        int driverMinorVersion = 0;
        try
        {
            // Jars are visited in array order, so a later jar's result replaces an earlier one's.
            for ( int i = 0; i< driverNames.length; i++) {
                ZipInputStream zis = null;
                try {
                  // For example, the directory "/opt/lib" on a '/'-separator system gives
                  // "/opt/lib/db2.jar".
                  String zipfilePath = directory + System.getProperty("file.separator") + driverNames[i] + ".jar";
                  zis = new ZipInputStream(new FileInputStream(zipfilePath));
                } catch (Exception tmp) {
                    // A missing or unreadable jar is skipped rather than ending the scan.
                    zis = null;
                }
                if (zis != null) {
                    ZipEntry zipEntry = null;
                    byte[] buf = null;
                    loop: while ((zipEntry = zis.getNextEntry()) != null) {
                        String tsLiStr = zipEntry.toString();
                        // BaseLicense.class clears the flag and the scan goes on.
                        // DDCloudLicense.class marks the jar as unlicensed and current and stops
                        // the entry scan. Any other License.class marks it licensed and stops.
                        // Once it stops, a base.properties later in the jar is never read.
                        if (tsLiStr.endsWith("License.class")){
                          if(tsLiStr.endsWith("BaseLicense.class") != true){
                              if(tsLiStr.endsWith("DDCloudLicense.class") == true){
                                    //Should be DataDirect Cloud driver
                                    setLicensed( false );
                                    setDriverVersion( true );  // should be only 6.0 driver
                                    break loop;
                               }else{
                                    // Should be a licensed driver
                                    setLicensed( true );
                                    break loop;
                               }  
                          }else{
                             setLicensed( false );
                          }
                        }
                        if(zipEntry.toString().endsWith("/base.properties")) {
                            int n = 0;
                            buf = new byte[1];
                            // The buffer starts at one byte and doubles each time it fills.
                            while (n != -1) {
                                // Double size if required
                                if (n == buf.length) {
                                    byte[] tmp = new byte[buf.length<<1];
                                    System.arraycopy(buf, 0, tmp, 0, buf.length);
                                    buf = tmp;
                                }
                                // Read into buffer
                                n += zis.read(buf, n, buf.length-n);
                            }
                            ByteArrayInputStream bais = new ByteArrayInputStream( buf );
                            props.load( bais );
                            majorVersionStr = (String) props.getProperty( "driverMajorVersion" );
                            minorVersionStr = (String) props.getProperty( "driverMinorVersion" );
                            // A missing or non-numeric property throws NumberFormatException,
                            // which reaches the outer catch and ends the whole scan.
                            int majorMinorVersion =  Integer.parseInt( majorVersionStr )*100 + Integer.parseInt( minorVersionStr );
                            int driverMajorMinorVersion = 600 + MINOR_VERSION_NUMBER;
                            // For example, version 6.1 gives 601 >= 600, so it is current; version
                            // 5.9 gives 509, so it counts as a previous driver.
                            if( majorMinorVersion >= driverMajorMinorVersion  ) {
                                bais.close();
                                setDriverVersion( true );
                            }else{
                                setDriverVersion( false ); // Should be previous driver
                            }
                        }
                    }
                    zis.close(); 
                }
            }  
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The setters are public, so code outside the scan can also change what the getters return.
     */
    public static void setLicensed( boolean licensed_local ) 
    {         
        licensed = licensed_local;
    }

    public static boolean getIsLicensed() 
    {         
        return licensed;
    }
    
    public static void setDriverVersion( boolean driverVersion_local ) 
    {    
        driverVersion = driverVersion_local;
    }

    public static boolean getIsDriverVersion() 
    {         
        return driverVersion;
    }

    
}
