package com.galletro.ddtek.ipekey.common;

/**
 * One ODBC driver as DriverRegistry loads it: the description the key uses, the registry name,
 * the short name and the full description.
 */
public class DriverDescriptor
{
  private String ipeKeyDescription;
  private String registryName;
  private String shortName;
  private String fullDescription;

  /**
   * All four are strings, so only argument order tells them apart: key description, registry name,
   * short name, full description. There are no setters, so they are fixed once built.
   */
  public DriverDescriptor(String ipeKeyDescription, String registryName, String shortName, String fullDescription)
  {
    this.ipeKeyDescription = ipeKeyDescription;
    this.registryName = registryName;
    this.shortName = shortName;
    this.fullDescription = fullDescription;
  }

  public String getIpeKeyDescription() { return ipeKeyDescription; }
  public String getRegistryName() { return registryName; }
  public String getShortName() { return shortName; }
  public String getFullDescription() { return fullDescription; }
}
