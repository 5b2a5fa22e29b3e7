// Stand-in for the driver tools library's TypedProperties (com.ddtek.tools.utils), which no
// registry serves: properties loaded from a class-path resource.
package com.ddtek.tools.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class TypedProperties extends Properties
{
    public TypedProperties(String resource)
    {
        try (InputStream in = TypedProperties.class.getClassLoader().getResourceAsStream(resource))
        {
            if (in == null)
                throw new IOException("resource not found: " + resource);
            load(in);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
