package com.galletro.ddtek.ipekey.common;

import java.util.ArrayList;
import java.util.List;

import unnamed.ProductEntry;

/**
 * A licence key: product, licence type, version, platforms, architecture, connection and core
 * limits, feature and drivers. A key built here with the setters and setChecksum() is valid and
 * reports what was set. The control-number format is not part of this source, so a control number
 * given to IpeKey(String) is never valid and getErrors() says why.
 */
public class IpeKey
{
  /** Driver slots in code order; entry 0 is All Drivers. 1-16 and 32 are JDBC and ODBC drivers. */
  public static final DriverEntry[] driverVals = new DriverEntry[ProductEntry.DRIVER_SPARKSQL + 1];

  static
  {
    String[] descriptions = { ProductEntry.DRIVER_DESC_ALL_DRIVERS, ProductEntry.DRIVER_DESC_DB2,
        ProductEntry.DRIVER_DESC_CASSANDRA, ProductEntry.DRIVER_DESC_GREENPLUM, ProductEntry.DRIVER_DESC_HIVE,
        ProductEntry.DRIVER_DESC_IMPALA, ProductEntry.DRIVER_DESC_INFORMIX, ProductEntry.DRIVER_DESC_MONGODB,
        ProductEntry.DRIVER_DESC_MYSQL, ProductEntry.DRIVER_DESC_OPENEDGE, ProductEntry.DRIVER_DESC_ORACLE,
        ProductEntry.DRIVER_DESC_ORACLE_SERVICE_CLOUD, ProductEntry.DRIVER_DESC_POSTGRESQL,
        ProductEntry.DRIVER_DESC_REDSHIFT, ProductEntry.DRIVER_DESC_SALESFORCE, ProductEntry.DRIVER_DESC_SQLSERVER,
        ProductEntry.DRIVER_DESC_SYBASE, ProductEntry.DRIVER_DESC_BTRIEVE, ProductEntry.DRIVER_DESC_DBASE,
        ProductEntry.DRIVER_DESC_FOXPRO, ProductEntry.DRIVER_DESC_INFORMIX_CLIENT,
        ProductEntry.DRIVER_DESC_ORACLE_CLIENT, ProductEntry.DRIVER_DESC_PIVOTAL_GEMFIRE_XD,
        ProductEntry.DRIVER_DESC_SQLSERVER_LEGACY, ProductEntry.DRIVER_DESC_SYBASEIQ,
        ProductEntry.DRIVER_DESC_TERADATA, ProductEntry.DRIVER_DESC_TEXT, ProductEntry.DRIVER_DESC_XML,
        ProductEntry.DRIVER_DESC_DM, ProductEntry.DRIVER_DESC_IBMDB2,
        ProductEntry.DRIVER_DESC_GREENPLUM_THIRD_PARTY, ProductEntry.DRIVER_DESC_SAPHANA,
        ProductEntry.DRIVER_DESC_SPARKSQL };
    // descriptions is in driver-code order, so slot i holds code i. It must have DRIVER_SPARKSQL +
    // 1 entries or the loop runs past driverVals.
    for (int i = 0; i < descriptions.length; i++)
    {
      int products = DriverEntry.PRODUCT_TYPE_ODBC;
      // Every slot is ODBC. Codes 0 through DRIVER_SYBASE and SparkSQL are JDBC too, so All
      // Drivers at 0 counts for both.
      if (i <= ProductEntry.DRIVER_SYBASE || i == ProductEntry.DRIVER_SPARKSQL)
        products |= DriverEntry.PRODUCT_TYPE_JDBC;
      driverVals[i] = new DriverEntry(descriptions[i], i, products);
    }
  }

  private int product = -1;
  private int licenseType = -1;
  private int majorVersion;
  private int minorVersion;
  private int architectureDesignation = KeyConstants.ARCHITECTURE_DESIGNATION_ALL;
  private int connectionCount = KeyConstants.CONNECTION_COUNT_UNLIMITED;
  private int coreCount = KeyConstants.CORE_UNLIMITED;
  private int feature = KeyConstants.FEATURE_NONE;
  private List<Integer> platforms = new ArrayList<Integer>();
  private List<Integer> drivers = new ArrayList<Integer>();
  /**
   * null until setChecksum(). contents() is never null, so an unsealed key is invalid.
   */
  private String checksum;
  /**
   * Set only by IpeKey(String), and a stored error outranks any checksum check.
   */
  private String errors = "";

  public IpeKey()
  {
  }

  public IpeKey(String controlNumber)
  {
    errors = "Control # " + controlNumber + " cannot be decoded: the control number format is not available.";
  }

  public void setProduct(int product) { this.product = product; }
  public void setLicenseType(int licenseType) { this.licenseType = licenseType; }
  public void setMajorVersion(int majorVersion) { this.majorVersion = majorVersion; }
  public void setMinorVersion(int minorVersion) { this.minorVersion = minorVersion; }
  public void setArchitectureDesignation(int designation) { architectureDesignation = designation; }
  public void setConnectionCount(int connectionCount) { this.connectionCount = connectionCount; }
  public void setCoreCount(int coreCount) { this.coreCount = coreCount; }
  public void setFeature(int feature) { this.feature = feature; }

  public void setPlatform(int platform)
  {
    // Duplicates are dropped and first-set order is kept. Order is part of contents(), so 5 then 1
    // seals differently from 1 then 5.
    if (!platforms.contains(platform))
      platforms.add(platform);
  }

  public void setDriver(int driver)
  {
    if (!drivers.contains(driver))
      drivers.add(driver);
  }

  /** Seals the key: it stays valid only while nothing set before this call changes. */
  public void setChecksum()
  {
    // A snapshot string. Any later setter call, or a change through the lists getPlatforms() and
    // getDrivers() return, breaks the match.
    checksum = contents();
  }

  private String contents()
  {
    // Product 1, licence type 2, version 6.0, the next four 0, platforms [5, 1] and drivers [1,
    // 32] give "1;2;6.0;0;0;0;0;[5, 1];[1, 32]".
    return product + ";" + licenseType + ";" + majorVersion + "." + minorVersion + ";" + architectureDesignation
        + ";" + connectionCount + ";" + coreCount + ";" + feature + ";" + platforms + ";" + drivers;
  }

  public boolean valid()
  {
    return getErrors().length() == 0;
  }

  public String getErrors()
  {
    // The checksum message appears only when there is no stored error.
    if (errors.length() == 0 && !contents().equals(checksum))
      return "Checksum does not match the key.";
    return errors;
  }

  public boolean isODBC() { return product == KeyConstants.PRODUCT_TYPE_ODBC; }
  public boolean isJDBC() { return product == KeyConstants.PRODUCT_TYPE_JDBC; }
  public boolean isEval() { return licenseType == KeyConstants.LICENSE_TYPE_EVAL; }

  public boolean isOEM()
  {
    return licenseType == KeyConstants.LICENSE_TYPE_OEM_WORKSTATION
        || licenseType == KeyConstants.LICENSE_TYPE_OEM_SERVER;
  }

  public boolean isWorkstation()
  {
    return licenseType == KeyConstants.LICENSE_TYPE_OEM_WORKSTATION
        || licenseType == KeyConstants.LICENSE_TYPE_LICENSED_WORKSTATION;
  }

  public boolean hasBulk() { return feature == KeyConstants.FEATURE_BULK; }
  public String getVersionString() { return majorVersion + "." + minorVersion; }
  public int getArchitectureDesignation() { return architectureDesignation; }
  public int getCoreCount() { return coreCount; }

  public boolean support32Bit()
  {
    // Anything but the 64-bit designation counts as 32-bit capable, unknown values included.
    // support64Bit mirrors this.
    return architectureDesignation != KeyConstants.ARCHITECTURE_DESIGNATION_64_BIT;
  }

  public boolean support64Bit()
  {
    return architectureDesignation != KeyConstants.ARCHITECTURE_DESIGNATION_32_BIT;
  }

  public int getConnectionCountNumber()
  {
    // Code 1 gives 5, 2 gives 10 and 3 gives 25. Code 0 and out-of-range codes give 0, which is
    // read as unlimited.
    int[] counts = { 0, 5, 10, 25 };
    return connectionCount >= 0 && connectionCount < counts.length ? counts[connectionCount] : 0;
  }

  public String getConnectionCountDescription()
  {
    int count = getConnectionCountNumber();
    // For example, code 2 gives "10 Connections", and code 0 or 7 gives "Unlimited".
    return count == 0 ? "Unlimited" : count + " Connections";
  }

  public String getCoreCountDescription()
  {
    return coreCount == KeyConstants.CORE_UNLIMITED ? "Unlimited" : coreCount + " Cores";
  }

  /** "0": no key built here carries a term expiration. */
  public String getExpirationDate() { return "0"; }
  public String getExpirationDateForMakelic() { return "0"; }

  /**
   * The live list, not a copy, so changing it breaks the seal.
   */
  public List<Integer> getPlatforms() { return platforms; }

  public List<String> getPlatformsDescription()
  {
    String[] names = { "All Platforms", "Windows", "AIX", "HP-UX", "HP-UX(IPF)", "Linux", "Solaris",
        "Solaris x86", "Mac", "Linux PPC LE", "Linux PPC BE", "Linux ZOS" };
    List<String> descriptions = new ArrayList<String>();
    for (Integer platform : platforms)
      descriptions.add(platform >= 0 && platform < names.length ? names[platform] : "Unknown " + platform);
    return descriptions;
  }

  public List<Integer> getDrivers() { return drivers; }
  public boolean hasDriver(int driver) { return drivers.contains(driver); }

  public String getDriverDescriptions(int driver)
  {
    // null outside 0 to driverVals.length - 1. The list form below passes that null through.
    return driver >= 0 && driver < driverVals.length ? driverVals[driver].getDescription() : null;
  }

  public List<String> getDriverDescriptions()
  {
    List<String> descriptions = new ArrayList<String>();
    for (Integer driver : drivers)
      descriptions.add(getDriverDescriptions(driver));
    return descriptions;
  }
}
