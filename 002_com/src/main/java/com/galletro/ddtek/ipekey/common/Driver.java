/*
 * Holds the description of one licensed driver as KeyInfo builds it from a control key. The
 * constructor fixes the names, description, platforms, version, machine class, capacity and OEM
 * and bulk values, and the setters then fill in the JDBC, ODBC and evaluation flags, core count,
 * architecture, expiration date and key platform list. Any field left unset stays at false, 0 or
 * null.
 */
package com.galletro.ddtek.ipekey.common;

import java.util.List;

/**
 * Class which contains properties of driver.
 */
public class Driver
{
    private String shortName;
    private String description;
    private String registryName;
    private boolean isEVAL;
    private boolean isOEM;
    private boolean isJDBC;
    private boolean isODBC;
    private boolean hasBulk;
    /**
     * Platform names shown for this driver; the list passed in is kept by reference, so later
     * changes to that list show here.
     */
    private List<String> platforms;
    private String machineClass;
    /**
     * Connection limit kept as display text, not as a number.
     */
    private String connectionCount;
    private String cpuProc;
    private String version;
    private String expirationDate;
    /**
     * Set only through setCoreCountNumber and stays 0 until then.
     */
    private int coreCountNumber;
    private int architectureDesignation;
    /**
     * Second platform list, separate from platforms; KeyInfo passes the key's own platform
     * descriptions here for ODBC drivers and null for JDBC drivers.
     */
    private List<String> platformsInIPEKey;

    /**
     * Sets ten of the fields only; callers must use the setters afterwards for the product flags,
     * core count, architecture, expiration date and key platforms, or those keep their defaults.
     */
    public Driver(boolean isOEM,
            boolean hasBulk,
            String registryName,
            String shortName,
            List<String> platforms,
            String machineClass,
            String description,
            String version,
            String cpuProc,
            String connectionCount)
    {
        this.isOEM = isOEM;
        this.hasBulk = hasBulk;
        this.registryName = registryName;
        this.shortName = shortName;
        this.platforms = platforms;
        this.machineClass = machineClass;
        this.description = description;
        this.version = version;
        this.cpuProc = cpuProc;
        this.connectionCount = connectionCount;
    }

    public boolean getIsOEM()
    {
        return isOEM;
    }

    public boolean getHasBulk()
    {
        return hasBulk;
    }

    public String getShortName()
    {
        return shortName;
    }

    public String getConnectionCount()
    {
        return connectionCount;
    }

    public String getDescription()
    {
        return description;
    }

    public String getMachineClass()
    {
        return machineClass;
    }

    public List<String> getPlatforms()
    {
        return platforms;
    }

    /**
     * Returns cpuProc under the underscore name.
     */
    public String getCpu_proc()
    {
        return cpuProc;
    }

    public String getVersion()
    {
        return version;
    }

    public String getRegistryName()
    {
        return registryName;
    }

    public String getExpirationDate()
    {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate)
    {
        this.expirationDate = expirationDate;
    }

    public boolean getIsJDBC()
    {
        return isJDBC;
    }

    public boolean getIsODBC()
    {
        return isODBC;
    }

    public void setIsJDBC(boolean jdbc)
    {
        this.isJDBC = jdbc;
    }

    public void setIsODBC(boolean odbc)
    {
        this.isODBC = odbc;
    }

    public boolean getIsEVAL()
    {
        return isEVAL;
    }

    public void setIsEVAL(boolean eval)
    {
        this.isEVAL = eval;
    }

    public int getCoreCountNumber()
    {
        return coreCountNumber;
    }

    public void setCoreCountNumber(int coreCountNumber)
    {
        this.coreCountNumber = coreCountNumber;
    }

    public int getArchitectureDesignation()
    {
        return architectureDesignation;
    }

    public void setArchitectureDesignation(int architectureDesignation)
    {
        this.architectureDesignation = architectureDesignation;
    }

    public List<String> getPlatformsInIPEKey()
    {
        return platformsInIPEKey;
    }

    public void setPlatformsInIPEKey(List<String> platforms)
    {
        this.platformsInIPEKey = platforms;
    }
}
