// Stand-in for the driver tools library's DriverProperties (com.ddtek.tools.utils), which no
// registry serves: one driver's "<id>.<name>" entries, with only the members DriverRegistry calls.
package com.ddtek.tools.utils;

public class DriverProperties
{
    private final String id;
    private final TypedProperties properties;

    public DriverProperties(String id, TypedProperties properties)
    {
        this.id = id;
        this.properties = properties;
    }

    private String get(String name)
    {
        return properties.getProperty(id + "." + name);
    }

    public boolean isOdbc() { return Boolean.parseBoolean(get("odbc")); }
    public String getDescription() { return get("description"); }
    public String getRegistryName() { return get("registryName"); }
    public String getShortName() { return get("shortName"); }
    public String getFullDescription() { return get("fullDescription"); }
}
