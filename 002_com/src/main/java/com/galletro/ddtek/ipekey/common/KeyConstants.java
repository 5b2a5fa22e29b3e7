package com.galletro.ddtek.ipekey.common;

/**
 * Code values stored in or derived from a key, and the base for named entries that pair a
 * description with a numeric value.
 */
public class KeyConstants
{
  static private String revision = "$Revision$";

/** Product is ODBC only */
  public static final int PRODUCT_TYPE_ODBC                     = 0x00;
/** Product is JDBC only */
  public static final int PRODUCT_TYPE_JDBC                     = 0x01;
/** License type is evaluation. */  
  public static final int LICENSE_TYPE_EVAL                     = 0x0;
/** License type is OEM workstation. */  
  public static final int LICENSE_TYPE_OEM_WORKSTATION          = 0x1;
/** License type is OEM server. */  
  public static final int LICENSE_TYPE_OEM_SERVER               = 0x2;
/** License type is Licensed workstation. */  
  public static final int LICENSE_TYPE_LICENSED_WORKSTATION     = 0x3;
/** License type is Licensed server. */  
  public static final int LICENSE_TYPE_LICENSED_SERVER          = 0x4;

  /**
   * Zero means no architecture restriction.
   */
  public static final int ARCHITECTURE_DESIGNATION_ALL          = 0;
  public static final int ARCHITECTURE_DESIGNATION_32_BIT       = 1;
  public static final int ARCHITECTURE_DESIGNATION_64_BIT       = 2;

/** All platforms applicable for this bit. */  
  public static final int PLATFORM_ALL                          = 0;
/** Windows X86 platform. */  
  public static final int PLATFORM_WINDOWS_X86                  = 1;
  public static final int PLATFORM_AIX                          = 2;
/** HP Unix PA-RISC platform. */  
  public static final int PLATFORM_HPUX_RISC                    = 3;
/** HP Unix Itanium platform. */  
  public static final int PLATFORM_HPUXIPF                      = 4;
/** Linux X86 platform. */  
  public static final int PLATFORM_LINUX_X86                    = 5;
/** Sun Solaris SPARC platform. */  
  public static final int PLATFORM_SOLARIS_SPARC                = 6;
/** Sun Solaris X86 platform. */  
  public static final int PLATFORM_SOLARIS_X86                  = 7;
/** Mac X86 platform. */  
  public static final int PLATFORM_MAC_X86                      = 8;
  public static final int PLATFORM_LINUX_PPC_LE                 = 9;
  public static final int PLATFORM_LINUX_PPC_BE                 = 10;
  public static final int PLATFORM_LINUX_ZOS                    = 11;

/** The product does not have the Bulk feature. */  
  public static final int FEATURE_NONE                     = 0x0;
/** The product has the Bulk feature. */  
  public static final int FEATURE_BULK                     = 0x1;

/** No specific connection limit. */  
  public static final int CONNECTION_COUNT_UNLIMITED                  = 0;
/** 5 connections max. */  
  public static final int CONNECTION_COUNT_5                          = 1;
/** 10 connections max. */  
  public static final int CONNECTION_COUNT_10                         = 2;
/** 25 connections max. */  
  public static final int CONNECTION_COUNT_25                         = 3;

/** No specific cores limit. */  
  public static final int CORE_UNLIMITED = 0;

  /**
   * Package-private so DriverEntry can set both fields directly from its own constructor.
   */
  String description;

  int value;

  public KeyConstants()
  {
  }

  public KeyConstants(String description, int value)
  {
    this.description = description;
    this.value = value;
  }

  public String getDescription()
  {
    return description;
  }

  public int getValue()
  {
    return value;
  }

}
