// Stand-in for the driver tools library's DriverUtils (com.ddtek.tools.utils), which no registry
// serves: only the member DriverRegistry uses.
package com.ddtek.tools.utils;

import java.util.ArrayList;
import java.util.List;

public class DriverUtils
{
    /** The driver ids listed, comma separated, under "drivers". */
    public static List<String> getAllDrivers(TypedProperties properties)
    {
        List<String> drivers = new ArrayList<String>();
        for (String id : properties.getProperty("drivers", "").split(","))
            if (!id.trim().isEmpty())
                drivers.add(id.trim());
        return drivers;
    }
}
