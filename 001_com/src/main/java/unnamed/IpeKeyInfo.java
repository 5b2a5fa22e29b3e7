package unnamed;

import com.galletro.ddtek.ipekey.common.Driver;
import com.galletro.ddtek.ipekey.common.DriverEntry;
import com.galletro.ddtek.ipekey.common.IpeKey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IpeKeyInfo {

	private static String versionTag = "$Revision: #8 $";

	public IpeKey key;
	public String connectionCount;
	public String machineClass;
	public List<String> platforms;
	public int architectureDesignation;
	public String cpu_proc;
	public String version;
	public String expirationDate;
	public boolean isOEM;
	public boolean isEVAL;
	public boolean hasBulk;
	public boolean isODBC;
	public boolean isJDBC;
	public int connectionCountNumber;
	public int coreCountNumber;

	/**
	 * Decodes the given IPE key and copies its details into the public fields.
	 */
	public IpeKeyInfo(String ipeKey)
			throws Exception {
		// This decodes the key text. Any exception it raises reaches the caller before any field
		// is set.
		key = new IpeKey(ipeKey);
		connectionCount = key.getConnectionCountDescription();
		platforms = key.getPlatformsDescription();
		architectureDesignation = key.getArchitectureDesignation();
		cpu_proc = key.getCoreCountDescription();
		version = key.getVersionString();
		expirationDate = key.getExpirationDate();
		// A key that is not a workstation key is reported as "Server".
		if (key.isWorkstation()) {
			machineClass = "Workstation";
		} else {
			machineClass = "Server";
		}
		isOEM = key.isOEM();
		isEVAL = key.isEval();
		hasBulk = key.hasBulk();
		isODBC = key.isODBC();
		isJDBC = key.isJDBC();
		connectionCountNumber = key.getConnectionCountNumber();
		coreCountNumber = key.getCoreCount();

		// The fields are read before this validity check. An invalid key therefore still runs
		// every getter, and only then does it throw, with the key's error text appended.
		if (!key.valid()) {
			String invalidReason = key.getErrors();
			throw new Exception("Invalid IPE Key format!\n" + invalidReason);
		}
	}

	/**
	 * Decodes the given IPE key; for "EVAL" an evaluation key for the
	 * requested product (JDBC or ODBC) is generated instead.
	 */
    public IpeKeyInfo(String ipeKey, boolean jdbc, boolean odbc)
			throws Exception {
		// if string is EVAL generate a key
		if (ipeKey.equalsIgnoreCase("EVAL")) {
			// The EVAL key is built field by field. setChecksum runs last so that it covers every
			// value set before it.
			key = new IpeKey();
			if (jdbc) {
				key.setProduct(NamedOption.PRODUCT_TYPE_JDBC);
				// The JDBC branch sets no platform, architecture or connection count, so those
				// stay at whatever a new IpeKey starts with.
				key.setMajorVersion(6);
				key.setMinorVersion(0);
			} else if (odbc) {
				key.setProduct(NamedOption.PRODUCT_TYPE_ODBC);
				key.setMajorVersion(8);
				key.setMinorVersion(0);
				key.setPlatform(NamedOption.PLATFORM_ALL);
				key.setArchitectureDesignation(NamedOption.ARCHITECTURE_DESIGNATION_ALL);
				key.setConnectionCount(NamedOption.CONNECTION_COUNT_UNLIMITED);
			} else {
				// Both flags false with "EVAL" is rejected. With both true, JDBC wins.
				throw new Exception("Un-supported product type!");
			}
			key.setLicenseType(NamedOption.LICENSE_TYPE_EVAL);
			key.setCoreCount(0);
			key.setFeature(NamedOption.FEATURE_BULK);
			key.setDriver(ProductEntry.DRIVER_ALL_DRIVERS);
			key.setChecksum();
		} else {
			key = new IpeKey(ipeKey);
		}

		connectionCount = key.getConnectionCountDescription();
		platforms = key.getPlatformsDescription();
		architectureDesignation = key.getArchitectureDesignation();
		cpu_proc = key.getCoreCountDescription();
		version = key.getVersionString();
		expirationDate = key.getExpirationDate();
		if (key.isWorkstation()) {
			machineClass = "Workstation";
		} else {
			machineClass = "Server";
		}
		isOEM = key.isOEM();
		isEVAL = key.isEval();
		hasBulk = key.hasBulk();
		isODBC = key.isODBC();
		isJDBC = key.isJDBC();
		connectionCountNumber = key.getConnectionCountNumber();
		coreCountNumber = key.getCoreCount();

		if (!key.valid()) {
			String invalidReason = key.getErrors();
			throw new Exception("Invalid IPE Key format!\n" + invalidReason);
		}
	}

	public String getErrors() {
		return key.getErrors();
	}
	
	public List<Driver> getJDBCDrivers() {

        ArrayList<Driver> drivers = new ArrayList<>();

        // Each key entry becomes one Driver, and any "all drivers" entry is expanded to every
        // JDBC-capable entry. Registry name and platforms stay null for JDBC.
        List<Integer> driverList = key.getDrivers();
        for (Integer driverEntry : driverList) {
            
            String description = key.getDriverDescriptions(driverEntry);
            
            // The switch label needs a compile-time constant. That is why the ProductEntry code is
            // used and not the entry object.
            switch (driverEntry) {
                case ProductEntry.DRIVER_ALL_DRIVERS:
                    DriverEntry entries[] = IpeKey.driverVals;
                    
                    // This starts at 1 because entry 0 is the "all drivers" entry itself, which
                    // would otherwise be listed as a driver.
                    for (int i=1; i < entries.length; i++) {
                        DriverEntry entry = entries[i];
                        if (entry.availableForJDBC()) {
                            String shortName = entry.getDescription();
                            addDriver(drivers, 
                                      isOEM, hasBulk, 
                                      null, shortName, null, 
                                      machineClass, shortName, 
                                      version, cpu_proc,
                                      connectionCount, 
                                      expirationDate,
                                      isJDBC, isODBC, isEVAL, 
                                      coreCountNumber, 
                                      architectureDesignation, 
                                      null);
                        }
                    }
                    // An "all drivers" entry returns at once with the full JDBC list. Any other
                    // driver entries in the key, before or after it, are left out of this result.
                    return drivers;

                default:
                    addDriver(drivers, 
                              isOEM, hasBulk, 
                              null, description, null, 
                              machineClass, description, 
                              version, cpu_proc,
                              connectionCount, 
                              expirationDate,
                              isJDBC, isODBC, isEVAL, 
                              coreCountNumber, 
                              architectureDesignation,
                              null);
                    break;
            }
        }

        return drivers;
    }

    
    /**
     * This builds one Driver from the given values and appends it to the list. Fields the Driver
     * constructor does not take are set afterwards through setters.
     */
    public final void addDriver(List<Driver> drivers,
                           boolean oem, boolean bulk, 
                           String registryName, 
                           String shortName, 
                           List<String> platforms,
                           String machineClass, 
                           String description,
                           String version, 
                           String cpuProc, 
                           String connectionCount, 
                           String expirationDate, 
                           boolean isJDBC, 
                           boolean isODBC, 
                           boolean isEVAL, 
                           int coreCountNumber, 
                           int architectureDesgination,
                           List<String> platformsInIpeKey) {
        Driver d = new Driver(oem, bulk, 
                              registryName, shortName, 
                              platforms, machineClass, 
                              description, version, 
                              cpuProc, connectionCount);
        d.setIsJDBC(isJDBC);
        d.setIsODBC(isODBC);
        d.setIsEVAL(isEVAL);
        d.setCoreCountNumber(coreCountNumber);
        d.setArchitectureDesignation(architectureDesgination);
        d.setExpirationDate(expirationDate);
        d.setPlatformsInIPEKey(platformsInIpeKey);
        drivers.add(d);
    }

    
    public List<Driver> getODBCDrivers() {

        // null when the key holds an unknown platform
        List platforms = getPlatforms();
        // A null result here, for a platform code this class does not know, makes the whole method
        // return null and not an empty list.
        if (platforms == null) {
            return null;
        }

        ArrayList<Driver> drivers = new ArrayList<>();
        List<Integer> driverList = key.getDrivers();
        for (Integer driverEntry : driverList) {
            
            String description = key.getDriverDescriptions(driverEntry);
            
            switch (driverEntry) {
                case ProductEntry.DRIVER_ALL_DRIVERS:
                    DriverEntry entries[] = IpeKey.driverVals;
                    for (int i=1; i < entries.length; i++) {
                        DriverEntry entry = entries[i];
                        if (entry.availableForODBC()) {
                            String shortDescription = entry.getDescription();
                            // This throws IllegalArgumentException if an entry's description has
                            // no DriverName with the same text.
                            DriverName driverName = DriverName.fromIpeKeyDescription(shortDescription);
                            // DM and IBMDB2 are marked ODBC-capable but are left out of the "all
                            // drivers" expansion. They are still listed when the key names them on
                            // their own, in the default case.
                            if (!driverName.shortName().equals("DM") && !driverName.shortName().equals("IBMDB2")) {
                                addDriver(drivers, 
                                          isOEM, hasBulk, 
                                          driverName.registryName(), driverName.shortName(), platforms, 
                                          machineClass, driverName.fullDescription(), 
                                          version, cpu_proc,
                                          connectionCount, expirationDate,
                                          isJDBC, isODBC, isEVAL, 
                                          coreCountNumber, architectureDesignation, 
                                          this.platforms);
                            }
                        }
                    }
                    // As in the JDBC case, the expansion ends the method, and later key entries
                    // are never read.
                    return drivers;
                default:
                    DriverName driverName = DriverName.fromIpeKeyDescription(description);
                    addDriver(drivers, 
                              isOEM, hasBulk, 
                              driverName.registryName(), driverName.shortName(), platforms, 
                              machineClass, driverName.fullDescription(), 
                              version, cpu_proc,
                              connectionCount, expirationDate,
                              isJDBC, isODBC, isEVAL, 
                              coreCountNumber, architectureDesignation, 
                              this.platforms);
                    break;
            }
        }
        return drivers;

    }

	// Lists the platform names of the key for each supported bitness;
	// returns null when the key holds an unknown platform
	public List<String> getPlatforms() {
		// A platform yields no names when the key supports neither bitness, so the list can come
		// back empty without being null.
		List<String> myPlatforms = new ArrayList<>();

		boolean b_support32Bit = key.support32Bit();
		boolean b_support64Bit = key.support64Bit();

		for (Iterator i = key.getPlatforms().iterator(); i.hasNext();) {
			Integer platform = (Integer) i.next();
			switch (platform.intValue()) {
				case NamedOption.PLATFORM_ALL:
					if (b_support32Bit) {
						myPlatforms.add("All 32-bit Platforms");
					}
					if (b_support64Bit) {
						myPlatforms.add("All 64-bit Platforms");
					}
					break;
				case NamedOption.PLATFORM_WINDOWS_X86:
					if (b_support32Bit) {
						myPlatforms.add("Windows 32-bit");
					}
					if (b_support64Bit) {
						myPlatforms.add("Windows 64-bit");
					}
					break;
				case NamedOption.PLATFORM_AIX:
					if (b_support32Bit) {
						myPlatforms.add("AIX 32-bit");
					}
					if (b_support64Bit) {
						myPlatforms.add("AIX 64-bit");
					}
					break;
				case NamedOption.PLATFORM_HPUX_RISC:
					if (b_support32Bit) {
						myPlatforms.add("HP-UX 32-bit");
					}
					if (b_support64Bit) {
					    myPlatforms.add("HP-UX 64-bit");
					}
					break;
				case NamedOption.PLATFORM_HPUXIPF:
					if (b_support32Bit) {
					    myPlatforms.add("HP-UX(IPF)32-bit");
					}
					if (b_support64Bit) {
					    myPlatforms.add("HP-UX(IPF)64-bit");
					}
					break;
				case NamedOption.PLATFORM_LINUX_X86:
					if (b_support32Bit) {
					  myPlatforms.add("Linux 32-bit");
					}
					if (b_support64Bit) {
					  myPlatforms.add("Linux x64 64-bit");
					}
					break;
				case NamedOption.PLATFORM_SOLARIS_SPARC:
					if (b_support32Bit) {
					  myPlatforms.add("Solaris 32-bit");
					}
					if (b_support64Bit) {
					  myPlatforms.add("Solaris 64-bit");
					}
					break;
				case NamedOption.PLATFORM_SOLARIS_X86:
					if (b_support32Bit) {
					  myPlatforms.add("Solaris x86 32-bit");
					}
					if (b_support64Bit) {
					  myPlatforms.add("Solaris x64 64-bit");
					}
					break;
				case NamedOption.PLATFORM_MAC_X86:
					if (b_support32Bit) {
					  myPlatforms.add("Mac 32-bit");
					}
					if (b_support64Bit) {
					  myPlatforms.add("Mac 64-bit");
					}
					break;
				case NamedOption.PLATFORM_LINUX_PPC_LE:
					if (b_support32Bit) {
					  myPlatforms.add("Linux PPC LE 32-bit");
					}
					if (b_support64Bit) {
					  myPlatforms.add("Linux PPC LE 64-bit");
					}
					break;
				case NamedOption.PLATFORM_LINUX_PPC_BE:
					if (b_support32Bit) {
					  myPlatforms.add("Linux PPC BE 32-bit");
					}
					if (b_support64Bit) {
					  myPlatforms.add("Linux PPC BE 64-bit");
					}
					break;
				case NamedOption.PLATFORM_LINUX_ZOS:
					// Only the 64-bit name exists for this platform, so a key that supports only
					// 32-bit adds nothing here.
					if (b_support64Bit) {
					  myPlatforms.add("Linux ZOS 64-bit");
					}
					break;
				// Any platform code not listed here makes the result null, even if earlier
				// platforms were already added.
				default:
					return null;
			}
		}

		return myPlatforms;
	}

	/**
	 * This maps a key's driver text to the ODBC registry name, short name and full description.
	 * The first argument must match the ProductEntry description text exactly.
	 */
	public enum DriverName {
		BTRIEVE("Btrieve", "Btrieve (*.dbf)", "Btrieve", "Btrieve"),
		DB2("DB2", "DB2 Wire Protocol", "DB2", "DB2 Wire Protocol"),
		DBASE("dBASE", "dBASEFile (*.dbc)", "dBase", "dBase"),
		FOXPRO("FoxPro", "FoxPro Database 3.0 Database (*.dbc)", "FoxPro", "FoxPro"),
		INFORMIX("Informix", "Informix Wire Protocol", "InformixWP", "Informix Wire Protocol"),
		INFORMIX_CLIENT("InformixClient", "Informix Client Driver", "InformixClient", "Informix Client Driver"),
		ORACLE("Oracle", "Oracle Wire Protocol", "OracleWP", "Oracle Wire Protocol"),
		ORACLE_CLIENT("OracleClient", "Oracle Client Driver", "OracleClient", "Oracle Client Driver"),
		OPENEDGE("OpenEdge", "OpenEdge Wire Protocol", "OpenEdge", "OpenEdge"),
		SQLSERVER("SQLServer", "SQL Server Wire Protocol", "SQLServerWP", "SQL Server Wire Protocol"),
		SQLSERVER_LEGACY("SQLServerLegacy", "SQL Server Legacy Driver", "SQLServerLegacy", "SQL Server Legacy Driver"),
		SYBASE("Sybase", "Sybase Wire Protocol", "SybaseWP", "Sybase Wire Protocol"),
		TEXT("Text", "TextFile (*.*)", "Text", "Text"),
		XML("XML", "XML", "XML", "XML"),
		TERADATA("Teradata", "Teradata", "Teradata", "Teradata"),
		MYSQL("MySQL", "MySQL Wire Protocol", "MySQL", "MySQL"),
		POSTGRESQL("PostgreSQL", "PostgreSQL Wire Protocol", "PostgreSQL", "PostgreSQL Wire Protocol"),
		GREENPLUM("Greenplum", "Greenplum Wire Protocol", "Greenplum", "Greenplum Wire Protocol"),
		/**
		 * DM has no registry name, so a DM Driver gets a null registry name.
		 */
		DM("DM", null, "DM", "Open Driver Manager"),
		IBM_DB2("IBMDB2", "IBM DB2 Wire Protocol", "IBMDB2", "IBM DB2 Third Party Driver"),
		/**
		 * This shares its registry name and short name with GREENPLUM, so the two differ only by
		 * the key text and the full description.
		 */
		GREENPLUM_THIRD_PARTY("GreenplumThirdParty", "Greenplum Wire Protocol", "Greenplum", "Greenplum Wire Protocol Third Party"),
		SALESFORCE("Salesforce", "Salesforce", "Salesforce", "Salesforce"),
		SYBASEIQ("SybaseIQ","Sybase IQ Wire Protocol", "SybaseIQ", "Sybase IQ Wire Protocol"),
		HIVE("Hive","Apache Hive Wire Protocol", "Hive", "Apache Hive Wire Protocol"),
		IMPALA("Impala","Impala Wire Protocol", "Impala", "Impala Wire Protocol"),
		MONGODB("MongoDB","MongoDB Wire Protocol", "MongoDB", "MongoDB Wire Protocol"),
		CASSANDRA("Cassandra","Cassandra Wire Protocol", "Cassandra", "Cassandra Wire Protocol"),
		REDSHIFT("Redshift", "Redshift Wire Protocol", "Redshift", "Redshift Wire Protocol"),
		ORACLE_SERVICE_CLOUD("Oracle Service Cloud", "Oracle Service Cloud Wire Protocol", "Oracle Service Cloud", "Oracle Service Cloud Wire Protocol"),
		PIVOTAL_GEMFIRE_XD("Pivotal GemFire XD", "Pivotal GemFire XD Wire Protocol", "Pivotal GemFire XD", "Pivotal GemFire XD Wire Protocol"),
		SAPHANA("Saphana", "Saphana Wire Protocol", "Saphana", "Saphana Wire Protocol"),
		SPARKSQL("SparkSQL", "Apache Spark SQL Wire Protocol", "Apache Spark SQL", "Apache Spark SQL Wire Protocol");

		private String ipeKey;
		private String registry;
		private String shortLabel;
		private String fullLabel;

		DriverName(String key, String registryName, String shortName, String description) {
			ipeKey = key;
			registry = registryName;
			shortLabel = shortName;
			fullLabel = description;
		}

		public String ipeKeyDescription() {
			return ipeKey;
		}

		public String registryName() {
			return registry;
		}

		public String shortName() {
			return shortLabel;
		}

		public String fullDescription() {
			return fullLabel;
		}

		/**
		 * This is a linear search by exact text. Unknown text throws and does not return null.
		 */
		public static DriverName fromIpeKeyDescription(String ipeKeyDescription) {
			for (DriverName driver : DriverName.values()) {
				if (driver.ipeKey.equals(ipeKeyDescription)) {
					return driver;
				}
			}
			throw new IllegalArgumentException(ipeKeyDescription);
		}
	}
}
