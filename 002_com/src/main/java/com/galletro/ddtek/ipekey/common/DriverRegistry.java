package com.galletro.ddtek.ipekey.common;

import java.util.ArrayList;
import java.util.List;

import com.ddtek.tools.utils.CommonUtils;
import com.ddtek.tools.utils.DriverProperties;
import com.ddtek.tools.utils.DriverUtils;
import com.ddtek.tools.utils.TypedProperties;

/**
 * Loads an entry for each ODBC driver.
 */
public class DriverRegistry
{
    /**
     * Shared and mutable; getOdbcDriverObjectList returns this list itself, so callers that change
     * it change every later lookup.
     */
    static List<DriverDescriptor> drivers = new ArrayList<DriverDescriptor>();

    protected static TypedProperties IPE_KEY_TOOL_PROPERTIES;

    static
    {
        IPE_KEY_TOOL_PROPERTIES = new TypedProperties(
                CommonUtils.TOOL_UTILS_PROPERTIES);

        for (String productInfoRegistryName : DriverUtils
                .getAllDrivers(IPE_KEY_TOOL_PROPERTIES))
        {
            DriverProperties driverProperties = new DriverProperties(
                    productInfoRegistryName, IPE_KEY_TOOL_PROPERTIES);
            if (driverProperties.isOdbc())
            {
                DriverDescriptor driver = new DriverDescriptor(
                        driverProperties.getDescription(),
                        driverProperties.getRegistryName(),
                        driverProperties.getShortName(),
                        driverProperties.getFullDescription());
                drivers.add(driver);
            }
        }
    }

    /**
     * Takes IPE key description of a driver and returns the respective
     * DriverDescriptor object.
     * 
     * @param ipeKeyDescription
     *            Description used in the IPE key.
     * @return DriverDescriptor object.
     */
    public static DriverDescriptor fromIpeKeyDescription(String ipeKeyDescription)
    {
        // Linear search with exact, case-sensitive match; the first match wins if descriptions
        // repeat.
        for (DriverDescriptor driver : getOdbcDriverObjectList())
        {
            if (driver.getIpeKeyDescription().equals(ipeKeyDescription))
            {
                return driver;
            }
        }
        // An unknown description fails loudly instead of returning null.
        throw new IllegalArgumentException(ipeKeyDescription);
    }

    /**
     * Returns the list of DriverDescriptor objects.
     * 
     * @return List of DriverDescriptor objects.
     */
    public static List<DriverDescriptor> getOdbcDriverObjectList()
    {
        return drivers;
    }
}
