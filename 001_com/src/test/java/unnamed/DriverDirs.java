package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.ToolProvider;

/** Makes driver directories for the branding tests: one jar with a driver class and base.properties. */
public final class DriverDirs {

    /**
     * When extraEntry is not null it is added as an empty entry. Only its name matters, as with
     * the licence class that marks an install licensed.
     */
    public static File make(String jarName, String major, String minor, String extraEntry) throws Exception {
        File dir = Files.createTempDirectory("drivers").toFile();
        File src = new File(dir, "src/com/ddtek/jdbc/db2/DB2Driver.java");
        src.getParentFile().mkdirs();
        // The string constant carries both non-ASCII characters and the package name, so branding
        // has to rewrite constants without damaging them.
        Files.writeString(src.toPath(), "package com.ddtek.jdbc.db2; public class DB2Driver {"
                + " public String pkg() { return \"Gr\u00fc\u00dfe com.ddtek.jdbc.db2\"; } }");
        File classes = new File(dir, "classes");
        // Needs a JDK, since getSystemJavaCompiler() returns null on a plain runtime. UTF-8
        // matches what Files.writeString wrote.
        ToolProvider.getSystemJavaCompiler().run(null, null, null, "-encoding", "UTF-8", "-d", classes.getPath(), src.getPath());
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, jarName)), manifest())) {
            jar.putNextEntry(new JarEntry("com/ddtek/jdbc/db2/DB2Driver.class"));
            jar.write(Files.readAllBytes(new File(classes, "com/ddtek/jdbc/db2/DB2Driver.class").toPath()));
            jar.putNextEntry(new JarEntry("com/ddtek/jdbc/db2/base.properties"));
            // The tests treat 6.0 as the current version and 5.1 as a previous one.
            jar.write(("driverMajorVersion=" + major + "\ndriverMinorVersion=" + minor + "\n").getBytes());
            if (extraEntry != null) {
                jar.putNextEntry(new JarEntry(extraEntry));
            }
        }
        return dir;
    }

    private static Manifest manifest() {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        return manifest;
    }

    public static String classText(File jar, String entry) throws Exception {
        try (java.util.jar.JarFile j = new java.util.jar.JarFile(jar)) {
            JarEntry e = j.getJarEntry(entry);
            // ISO-8859-1 maps each byte to one char, so a text search finds byte sequences.
            // Returns null when the entry is absent.
            return e == null ? null : new String(j.getInputStream(e).readAllBytes(), "ISO-8859-1");
        }
    }
}
