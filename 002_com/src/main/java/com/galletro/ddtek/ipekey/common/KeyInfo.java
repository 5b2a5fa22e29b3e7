/*
 * Decodes a license control number into display values and turns them into lists of Driver
 * objects. Each constructor builds an IpeKey, or for the word EVAL fills one with evaluation
 * settings. It then copies the key's connection, platform, architecture, core, version, expiration
 * and license values into public fields, and only after that rejects a key that fails validation.
 * getJDBCDrivers and getODBCDrivers walk the key's driver numbers and pass those copied fields to
 * addDriver, one Driver per entry. The ODBC side resolves names through DriverRegistry, adds
 * companion drivers and relies on getPlatforms mapping every platform code.
 */
package com.galletro.ddtek.ipekey.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The public fields are written once by a constructor and read by the driver-list methods; they
 * are copies and are not refreshed from key afterwards.
 */
public class KeyInfo
{
  static private String revision = "$Revision$";

  /**
   * Decoded key; getErrors and the driver and platform methods read it directly, while the other
   * fields hold values copied at construction.
   */
  public IpeKey key;

  /**
   * connectionCount and cpu_proc hold description text, and the numeric forms sit in
   * connectionCountNumber and coreCountNumber.
   */
  public String connectionCount;
  public String machineClass;
  /**
   * The key's own platform descriptions; getODBCDrivers gives this to each Driver as its key
   * platform list, apart from the display names built by getPlatforms.
   */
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
   * Parses a control number. Every field is filled before the validity check, so an invalid number
   * still has all its getters called before the exception, which carries the key's error text.
   */
  public KeyInfo(String controlNumber) throws Exception
  {
    key = new IpeKey(controlNumber);
    connectionCount = key.getConnectionCountDescription();
    platforms = key.getPlatformsDescription();
    architectureDesignation = key.getArchitectureDesignation();
    cpu_proc = key.getCoreCountDescription();
    version = key.getVersionString();
    expirationDate = key.getExpirationDate();
    // Any key that is not a workstation key is labelled Server.
    if (key.isWorkstation())
      machineClass = "Workstation";
    else
      machineClass = "Server";
    isOEM = key.isOEM();
    isEVAL = key.isEval();
    hasBulk = key.hasBulk();
    isODBC = key.isODBC();
    isJDBC = key.isJDBC();
    connectionCountNumber = key.getConnectionCountNumber();
    coreCountNumber = key.getCoreCount();
    if (!key.valid())
    {
      String sz = key.getErrors();
      throw new Exception("Invalid Control # format!\n" + sz);
    }
  }

  /**
   * Works like the one-argument constructor, but the literal EVAL, in any case, builds an
   * evaluation key instead of parsing one, and isMakeLic selects the makelic form of the
   * expiration date.
   */
  public KeyInfo(String controlNumber, boolean isJDBC, boolean isMakeLic)
                  throws Exception
  {
    // isJDBC is checked before isMakeLic, so passing both builds the JDBC evaluation key; with
    // neither set, the EVAL path throws.
    if (controlNumber.equalsIgnoreCase("EVAL"))
    {
      key = new IpeKey();
      if (isJDBC)
      {
        // The JDBC evaluation key gets version 6.0 and sets no platform, architecture or
        // connection count here.
        key.setProduct(DriverEntry.PRODUCT_TYPE_JDBC);
        key.setMajorVersion(6);
        key.setMinorVersion(0);
      }
      else if (isMakeLic)
      {
        // The ODBC evaluation key gets version 8.0 with all platforms, all architectures and no
        // connection limit.
        key.setProduct(KeyConstants.PRODUCT_TYPE_ODBC);
        key.setMajorVersion(8);
        key.setMinorVersion(0);
        key.setPlatform(DriverEntry.PLATFORM_ALL);
        key.setArchitectureDesignation(DriverEntry.ARCHITECTURE_DESIGNATION_ALL);
        key.setConnectionCount(DriverEntry.CONNECTION_COUNT_UNLIMITED);
      }
      else
      {
        throw new Exception("Un-supported product type!");
      }
      // Settings shared by both evaluation kinds: evaluation license, no core limit, the bulk
      // feature and the all-drivers slot.
      key.setLicenseType(DriverEntry.LICENSE_TYPE_EVAL);
      key.setCoreCount(DriverEntry.CORE_UNLIMITED);
      key.setFeature(DriverEntry.FEATURE_BULK);
      key.setDriver(DriverEntry.DRIVER_ALL_DRIVERS);
      key.setChecksum();
    }
    else
    {
      // Other numbers are parsed as in the one-argument constructor; the isJDBC argument has no
      // effect on them.
      key = new IpeKey(controlNumber);
    }
    connectionCount = key.getConnectionCountDescription();
    platforms = key.getPlatformsDescription();
    architectureDesignation = key.getArchitectureDesignation();
    cpu_proc = key.getCoreCountDescription();
    version = key.getVersionString();
    // Only this constructor can take the makelic expiration form; the one-argument constructor
    // always uses getExpirationDate.
    if (isMakeLic)
    {
      expirationDate = key.getExpirationDateForMakelic();
    }
    else
    {
      expirationDate = key.getExpirationDate();
    }
    if (key.isWorkstation())
      machineClass = "Workstation";
    else
      machineClass = "Server";
    isOEM = key.isOEM();
    isEVAL = key.isEval();
    hasBulk = key.hasBulk();
    isODBC = key.isODBC();
    // The field comes from the key, not from the isJDBC argument, which only steers the EVAL path.
    this.isJDBC = key.isJDBC();
    connectionCountNumber = key.getConnectionCountNumber();
    coreCountNumber = key.getCoreCount();
    // For an EVAL key, the check runs against the settings made above.
    if (!key.valid())
    {
      String sz = key.getErrors();
      throw new Exception("Invalid Control # format!\n" + sz);
    }
  }

  /**
   * Reads the key's error text directly rather than a copy taken at construction.
   */
  public String getErrors()
  {
    return key.getErrors();
  }

  /**
   * Builds one Driver per JDBC entry named by the key, with a null registry name and null platform
   * lists. An all-drivers number expands to every JDBC-capable entry of IpeKey.driverVals and
   * returns at once, so driver numbers after it in the key's list are not visited. Any other
   * number adds a single Driver named by the key's description of it.
   */
  public List<Driver> getJDBCDrivers()
  {
    ArrayList<Driver> drivers = new ArrayList<Driver>();

    for (Integer driver : key.getDrivers())
    {
      // Looked up for every number, but the all-drivers branch replaces it with each entry's own
      // description.
      String description = key.getDriverDescriptions(driver.intValue());
      switch (driver.intValue())
      {
        case DriverEntry.DRIVER_ALL_DRIVERS:
          DriverEntry[] driverEntries = IpeKey.driverVals;
          // The first entry is skipped.
          for (int i = 1; i < driverEntries.length; i++)
          {
            DriverEntry driverEntry = driverEntries[i];
            if (driverEntry.availableForJDBC())
            {
              description = driverEntry.getDescription();
              // The description serves as both short name and description.
              addDriver(drivers,
                        isOEM,
                        hasBulk,
                        null,
                        description,
                        null,
                        machineClass,
                        description,
                        version,
                        cpu_proc,
                        connectionCount,
                        expirationDate,
                        isJDBC,
                        isODBC,
                        isEVAL,
                        coreCountNumber,
                        architectureDesignation,
                        null);
            }
          }
          // Returning here ends the walk of key.getDrivers() at the first all-drivers number.
          return drivers;
        // No registry lookup is made on the JDBC side; the key's description text is used as is.
        default:
            addDriver(drivers,
                      isOEM,
                      hasBulk,
                      null,
                      description,
                      null,
                      machineClass,
                      description,
                      version,
                      cpu_proc,
                      connectionCount,
                      expirationDate,
                      isJDBC,
                      isODBC,
                      isEVAL,
                      coreCountNumber,
                      architectureDesignation,
                      null);
      }
    }
    return drivers;
  }

    /**
     * Builds a Driver from the ten constructor values, applies the other seven through setters and
     * appends it to drivers in place. Argument order matters, because many neighbouring parameters
     * share a type.
     */
    final void addDriver(List<Driver> drivers,
                            boolean isOEM,
                            boolean hasBulk,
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
                            boolean isEval,
                            int coreCount,
                            int architectureDesignation,
                            List<String> platformsInIPE)
    {
        Driver driver = new Driver(isOEM,
                hasBulk,
                registryName,
                shortName,
                platforms,
                machineClass,
                description,
                version,
                cpuProc,
                connectionCount);
        driver.setIsJDBC(isJDBC);
        driver.setIsODBC(isODBC);
        driver.setIsEVAL(isEval);
        driver.setCoreCountNumber(coreCount);
        driver.setArchitectureDesignation(architectureDesignation);
        driver.setExpirationDate(expirationDate);
        driver.setPlatformsInIPEKey(platformsInIPE);
        drivers.add(driver);
    }
    
  /**
   * Builds one Driver per ODBC entry named by the key, each resolved through DriverRegistry for
   * its registry name, short name and full description. Returns null when getPlatforms meets an
   * unknown platform code. fromIpeKeyDescription throws IllegalArgumentException for a description
   * the registry lacks. Informix, Oracle and SQL Server each add a companion driver, and flags
   * keep that companion from being added again if the key lists it later.
   */
  public List<Driver> getODBCDrivers()
  {
    // Each flag is set once a specific driver has added its companion, and is checked in the
    // default branch.
    boolean sqlServerLegacyAdded = false, oracleClientAdded = false, informixClientAdded = false;
    DriverDescriptor ddesc;
    // Display names from getPlatforms go into each Driver's platforms, while the field
    // this.platforms goes into its key platform list.
    List<String> platforms = getPlatforms();
    if (platforms == null)
    {
        return null;
    }

    ArrayList<Driver> drivers = new ArrayList<Driver>();

    for (Integer driver : key.getDrivers())
    {
        String description = key.getDriverDescriptions(driver.intValue());
        ddesc = null;
        switch (driver.intValue())
        {
            case DriverEntry.DRIVER_ALL_DRIVERS:
                DriverEntry[] driverEntries = IpeKey.driverVals;
                // The first entry is skipped.
                for (int i = 1; i < driverEntries.length; i++)
                {
                    DriverEntry driverEntry = driverEntries[i];
                    if (driverEntry.availableForODBC())
                    {
                        // Each ODBC-capable entry is looked up by its description; one the
                        // registry lacks ends the whole call with IllegalArgumentException.
                        ddesc = DriverRegistry.fromIpeKeyDescription(driverEntry.getDescription());
                        // Exclude the DM, IBMDB2 and GreenplumThirdParty drivers.
                        if (ddesc.getShortName().equals("DM") || ddesc.getShortName().equals("IBMDB2")
                                || ddesc.getIpeKeyDescription().equals("GreenplumThirdParty"))
                            continue;

                        // The Driver description is the registry's full description, not the key's
                        // text.
                        addDriver(drivers,
                                isOEM,
                                hasBulk,
                                ddesc.getRegistryName(),
                                ddesc.getShortName(),
                                platforms, 
                                machineClass, 
                                ddesc.getFullDescription(),
                                version,
                                cpu_proc,
                                connectionCount,
                                expirationDate,
                                isJDBC,
                                isODBC,
                                isEVAL,
                                coreCountNumber,
                                architectureDesignation,
                                this.platforms);
                    }
                }
                // As on the JDBC side, the first all-drivers number ends the walk.
                return drivers;
            // Adds the Informix driver, then the InformixClient companion, and records that the
            // companion is present.
            case DriverEntry.DRIVER_INFORMIX:
                ddesc = DriverRegistry.fromIpeKeyDescription(description);
                addDriver(drivers, 
                          isOEM,
                          hasBulk,
                          ddesc.getRegistryName(),
                          ddesc.getShortName(),
                          platforms, 
                          machineClass, 
                          ddesc.getFullDescription(),
                          version,
                          cpu_proc,
                          connectionCount,
                          expirationDate,
                          isJDBC,
                          isODBC,
                          isEVAL,
                          coreCountNumber,
                          architectureDesignation,
                          this.platforms);

                ddesc = DriverRegistry.fromIpeKeyDescription(DriverEntry.DRIVER_DESC_INFORMIX_CLIENT);
                addDriver(drivers,
                          isOEM,
                          hasBulk,
                          ddesc.getRegistryName(),
                          ddesc.getShortName(),
                          platforms, 
                          machineClass, 
                          ddesc.getFullDescription(),
                          version,
                          cpu_proc,
                          connectionCount,
                          expirationDate,
                          isJDBC,
                          isODBC,
                          isEVAL,
                          coreCountNumber,
                          architectureDesignation,
                          this.platforms);
                informixClientAdded = true;
                break;
          // Same pairing for Oracle with OracleClient.
          case DriverEntry.DRIVER_ORACLE:
              ddesc = DriverRegistry.fromIpeKeyDescription(description);
              addDriver(drivers, 
                        isOEM,
                        hasBulk,
                        ddesc.getRegistryName(),
                        ddesc.getShortName(),
                        platforms, 
                        machineClass, 
                        ddesc.getFullDescription(),
                        version,
                        cpu_proc,
                        connectionCount,
                        expirationDate,
                        isJDBC,
                        isODBC,
                        isEVAL,
                        coreCountNumber,
                        architectureDesignation,
                        this.platforms);

              ddesc = DriverRegistry.fromIpeKeyDescription(DriverEntry.DRIVER_DESC_ORACLE_CLIENT);
              addDriver(drivers,
                        isOEM,
                        hasBulk,
                        ddesc.getRegistryName(),
                        ddesc.getShortName(),
                        platforms, 
                        machineClass, 
                        ddesc.getFullDescription(),
                        version,
                        cpu_proc,
                        connectionCount,
                        expirationDate,
                        isJDBC,
                        isODBC,
                        isEVAL,
                        coreCountNumber,
                        architectureDesignation,
                        this.platforms);
              oracleClientAdded = true;
              break;
          // SQL Server is paired with SQLServerLegacy.
          case DriverEntry.DRIVER_SQLSERVER:
              ddesc = DriverRegistry.fromIpeKeyDescription(description);
              addDriver(drivers, 
                        isOEM,
                        hasBulk,
                        ddesc.getRegistryName(),
                        ddesc.getShortName(),
                        platforms, 
                        machineClass, 
                        ddesc.getFullDescription(),
                        version,
                        cpu_proc,
                        connectionCount,
                        expirationDate,
                        isJDBC,
                        isODBC,
                        isEVAL,
                        coreCountNumber,
                        architectureDesignation,
                        this.platforms);

              ddesc = DriverRegistry.fromIpeKeyDescription(DriverEntry.DRIVER_DESC_SQLSERVER_LEGACY);
              addDriver(drivers, 
                        isOEM,
                        hasBulk,
                        ddesc.getRegistryName(),
                        ddesc.getShortName(),
                        platforms, 
                        machineClass, 
                        ddesc.getFullDescription(),
                        version,
                        cpu_proc,
                        connectionCount,
                        expirationDate,
                        isJDBC,
                        isODBC,
                        isEVAL,
                        coreCountNumber,
                        architectureDesignation,
                        this.platforms);
              sqlServerLegacyAdded = true;
              break;
            // A registry entry whose short name equals SQLServerLegacy, OracleClient or
            // InformixClient is skipped only if its paired driver came earlier in the key's list.
            // If it comes before its pair, it is added here and the pair's case then adds its
            // companion as well.
            default:
                ddesc = DriverRegistry.fromIpeKeyDescription(description);
                String shortName = ddesc.getShortName();

                // This test uses the registry short name, while the pair cases look up the
                // companion by key description.
                if ((shortName.equals(DriverEntry.DRIVER_DESC_SQLSERVER_LEGACY)) && (sqlServerLegacyAdded == true))
                    break;
                if ((shortName.equals(DriverEntry.DRIVER_DESC_ORACLE_CLIENT)) && (oracleClientAdded == true))
                    break;
                if ((shortName.equals(DriverEntry.DRIVER_DESC_INFORMIX_CLIENT)) && (informixClientAdded == true))
                    break;
                addDriver(drivers, 
                          isOEM,
                          hasBulk,
                          ddesc.getRegistryName(),
                          ddesc.getShortName(),
                          platforms, 
                          machineClass, 
                          ddesc.getFullDescription(),
                          version,
                          cpu_proc,
                          connectionCount,
                          expirationDate,
                          isJDBC,
                          isODBC,
                          isEVAL,
                          coreCountNumber,
                          architectureDesignation,
                          this.platforms);
        }
    }
    return drivers;
  }

  /**
   * Maps each platform code of the key to display names, one per supported bit width. For example,
   * codes 1 and 5 with both widths give Windows 32-bit, Windows 64-bit, Linux 32-bit and Linux x64
   * 64-bit, and with neither width a code adds nothing. A code outside the listed cases makes the
   * method return null, dropping any names already gathered.
   */
  public List<String> getPlatforms()
  {
      List<String> platforms = new ArrayList<String>();
      // Both widths are read once and each case tests them separately, so a key with both widths
      // gets two names per platform.
      boolean sup32Bit = key.support32Bit();
      boolean sup64Bit = key.support64Bit();

    for (Iterator i = key.getPlatforms().iterator(); i.hasNext(); )
    {
    // Elements are cast to Integer, so a list holding another type throws ClassCastException here.
    switch (((Integer)i.next()).intValue())
        {
    // PLATFORM_ALL gives generic all-platform names rather than expanding into each platform.
    case DriverEntry.PLATFORM_ALL:
                if (sup32Bit)
                    platforms.add("All 32-bit Platforms");
                if (sup64Bit)
                    platforms.add("All 64-bit Platforms");
                break;
            case DriverEntry.PLATFORM_AIX:
                if (sup32Bit)
                    platforms.add("AIX 32-bit");
                if (sup64Bit)
                    platforms.add("AIX 64-bit");
                break;
            case DriverEntry.PLATFORM_HPUX_RISC:
                if (sup32Bit)
                    platforms.add("HP-UX 32-bit");
                if (sup64Bit)
                    platforms.add("HP-UX 64-bit");
                break;
            case DriverEntry.PLATFORM_HPUXIPF:
                if (sup32Bit)
                    platforms.add("HP-UX(IPF)32-bit");
                if (sup64Bit)
                    platforms.add("HP-UX(IPF)64-bit");
                break;
            case DriverEntry.PLATFORM_LINUX_X86:
                if (sup32Bit)
                    platforms.add("Linux 32-bit");
                if (sup64Bit)
                    platforms.add("Linux x64 64-bit");
                break;
            case DriverEntry.PLATFORM_LINUX_PPC_LE:
                if (sup32Bit)
                    platforms.add("Linux PPC LE 32-bit");
                if (sup64Bit)
                    platforms.add("Linux PPC LE 64-bit");
                break;
            case DriverEntry.PLATFORM_LINUX_PPC_BE:
                if (sup32Bit)
                    platforms.add("Linux PPC BE 32-bit");
                if (sup64Bit)
                    platforms.add("Linux PPC BE 64-bit");
                break;
        // ZOS has only a 64-bit name, so a key supporting only 32-bit adds nothing for this code.
        case DriverEntry.PLATFORM_LINUX_ZOS:
        if (sup64Bit)
            platforms.add("Linux ZOS 64-bit");
        break;
        case DriverEntry.PLATFORM_MAC_X86:
                if (sup32Bit)
                    platforms.add("Mac 32-bit");
                if (sup64Bit)
                    platforms.add("Mac 64-bit");
                break;
            case DriverEntry.PLATFORM_SOLARIS_SPARC:
                if (sup32Bit)
                    platforms.add("Solaris 32-bit");
                if (sup64Bit)
                    platforms.add("Solaris 64-bit");
                break;
            case DriverEntry.PLATFORM_SOLARIS_X86:
                if (sup32Bit)
                    platforms.add("Solaris x86 32-bit");
                if (sup64Bit)
                    platforms.add("Solaris x64 64-bit");
                break;
            case DriverEntry.PLATFORM_WINDOWS_X86:
                if (sup32Bit)
                    platforms.add("Windows 32-bit");
                if (sup64Bit)
                    platforms.add("Windows 64-bit");
                break;
        // Returns null rather than a partial list, and getODBCDrivers passes that null on to its
        // caller.
        default:
            return null;
        }
    }

    // Empty when the key lists no platforms.
    return platforms;
  }

}
