// Stand-in for the driver tools library's CommonUtils (com.ddtek.tools.utils), which no registry
// serves: only the member DriverRegistry uses.
package com.ddtek.tools.utils;

public class CommonUtils
{
    /** Class-path resource that lists the drivers; it ships with the main code. */
    public static final String TOOL_UTILS_PROPERTIES = "toolutils.properties";
}
