package com.galletro.datadirect.odbc.action;

import static org.testng.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.testng.annotations.Test;

import host.Hosted;

public class OdbcCleanupTest {

    /**
     * Creates empty files at the given relative paths, making parent directories as needed.
     */
    private static File install(String... files) throws Exception {
        File dir = Files.createTempDirectory("odbc").toFile();
        for (String f : files) {
            File file = new File(dir, f);
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        return dir;
    }

    /**
     * Lists what remains as "drivers/name" and "lib/name". Both directories must exist, since
     * File.list() returns null otherwise.
     */
    private static Set<String> left(File dir) {
        Set<String> names = new TreeSet<>();
        for (String sub : new String[] {"drivers", "lib"}) {
            Arrays.stream(new File(dir, sub).list()).forEach(n -> names.add(sub + "/" + n));
        }
        return names;
    }

    @Test
    public void uninstallDeletesTheCurlAndSslFiles() throws Exception {
        // Lower-case curl and ssl names go from both directories. SSL.so stays, so the match is
        // case-sensitive.
        File dir = install("drivers/ivcurl28.so", "drivers/ivssl28.so", "lib/libcurl.so", "lib/libssl.so", "lib/keep.so", "drivers/SSL.so");
        new Hosted("USER_INSTALL_DIR=" + dir).run(true, new DeleteLibCurlFilesDuringUninstall(), new DeleteOpenSSLFilesDuringUninstall());
        assertEquals(left(dir), Set.of("drivers/SSL.so", "lib/keep.so"));
    }

    @Test
    public void installDeletesTheLegacySslFilesOfItsPlatform() throws Exception {
        String[] files = {"drivers/ddssl28.dll", "drivers/libddssl28.dll", "drivers/ddssl2.dll", "drivers/mytls.dll",
            "lib/ddssl28.so", "lib/libddssl28.so.1", "lib/libtls.so", "lib/libssl.so"};
        File unix = install(files);
        // On Linux all lib files except libssl.so go, and drivers is untouched. On Windows all
        // drivers files except ddssl2.dll go, and lib is untouched.
        new Hosted("USER_INSTALL_DIR=" + unix, "prop.os.name=Linux").run(false, new DeleteOpenSSLLegacyFiles());
        assertEquals(left(unix), Set.of("drivers/ddssl28.dll", "drivers/libddssl28.dll", "drivers/ddssl2.dll", "drivers/mytls.dll", "lib/libssl.so"));
        File windows = install(files);
        new Hosted("USER_INSTALL_DIR=" + windows, "prop.os.name=Windows 10").run(false, new DeleteOpenSSLLegacyFiles());
        assertEquals(left(windows), Set.of("drivers/ddssl2.dll", "lib/ddssl28.so", "lib/libddssl28.so.1", "lib/libtls.so", "lib/libssl.so"));
    }
}
