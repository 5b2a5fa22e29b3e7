/*
 * Describes one driver slot in a key's driver bitmap. The constructor turns the slot number into a
 * byte index and a bit index counted down from bit 7. It records which product kinds offer the
 * driver as a bit mask, which the two availableFor methods test.
 */
package com.galletro.ddtek.ipekey.common;

public class DriverEntry extends KeyConstants
{
  static private String revision = "$Revision$";

  public static final int DRIVER_ALL_DRIVERS      = 0;
  public static final int DRIVER_INFORMIX         = 6;
  public static final int DRIVER_ORACLE          = 10;
  public static final int DRIVER_SQLSERVER       = 15;
  public static final int DRIVER_PIVOTAL_GEMFIRE_XD   = 22;
  public static final int DRIVER_DM       = 28;

  public static final String DRIVER_DESC_ALL_DRIVERS = "All Drivers";
  public static final String DRIVER_DESC_INFORMIX_CLIENT = "InformixClient";
  public static final String DRIVER_DESC_ORACLE_CLIENT = "OracleClient";
  public static final String DRIVER_DESC_SQLSERVER_LEGACY = "SQLServerLegacy";
  public static final String DRIVER_DESC_SQLSERVER = "SQLServer";
  public static final String DRIVER_DESC_INFORMIX = "Informix";
  public static final String DRIVER_DESC_ORACLE = "Oracle";

/** Flag: entry is available for JDBC */
  public static final int PRODUCT_TYPE_JDBC                     = 0x1;
/** Flag: entry is available for ODBC */
  public static final int PRODUCT_TYPE_ODBC                     = 0x2;
  
  /**
   * Bit mask of the PRODUCT_TYPE flags declared in this class; 0x3 means both JDBC and ODBC.
   * Inside DriverEntry these names mean the flag values, not KeyConstants' same-named product
   * codes.
   */
  private int availableProducts;

  private int bytePosition;

  private int bitPosition;

  public DriverEntry(String description, int value, int availableProducts)
  {
    // Stored in the KeyConstants fields, so the inherited getDescription and getValue return them.
    super.description = description;
    super.value = value;
    // Slot 10 gives byte 1 and bit 7 - 2 = 5, and slot 22 gives byte 2 and bit 7 - 6 = 1, so slot
    // 0 maps to bit 7 of byte 0.
    bytePosition = super.value / 8;
    bitPosition = 7 - (super.value % 8);
    this.availableProducts = availableProducts;
  }

  public int getBytePosition()
  {
    return bytePosition;
  }

  public int getBitPosition()
  {
    return bitPosition;
  }

  public int getAvailableProducts()
  {
    return availableProducts;
  }

/** @return true if product supports a JDBC driver of this entry. */  
  public boolean availableForJDBC()
  {
    return (availableProducts & PRODUCT_TYPE_JDBC) != 0;
  }

/** @return true if product supports an ODBC driver of this entry. */  
  public boolean availableForODBC()
  {
    return (availableProducts & PRODUCT_TYPE_ODBC) != 0;
  }

}
