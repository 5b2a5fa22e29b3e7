package unnamed;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarEntry;

public class JarPathUtil {
  private static String revisionTag = "$Revision: #5 $";
  private static String[] pNameCache = null;

  /**
   * The cached array is returned itself, so changes made by a caller are seen by every later
   * caller.
   */
  public static String[] getProductNames() {
      if (pNameCache == null) {
          String[] pNames = {"db2",
                             "informix",
                             "mysql",
                             "oracle",
                             "sqlserver",
                             "sybase",
                             "sforce",
                             "openedgewp",
                             "hive",
                             "postgresql",
                             "greenplum",
                             "ddcloud",
                             "rightnow",
                             "rollbase",
                             "redshift",
                             "mongodb",
                             "sugarcrm",
                             "dynamicscrm",
                             "impala",
                             "sparksql",
                             "cassandra",
                             "oraclesalescloud"};
          pNameCache = pNames;
      }
      return pNameCache;
  }
  
  /**
   * The name must match "<product>.jar" in full, ignoring case.
   */
  public static boolean isProductJar(String jarName) {
    String[] pNames = getProductNames();
    for (int i = 0; i < pNames.length; i++) {
      if (jarName.equalsIgnoreCase(pNames[i] + ".jar")) {
        return true;
      }
    }
    return false;
  }

  //
  // This method is used to rewrite jar paths specifically for com/ddtek to account for
  // pname directories which may not have products in them but are needed to point to com/ddtek
  //
  public static String rewriteJarPath(String destPath,JarEntry e) {

    String path = destPath;
    boolean isDirectory = e.isDirectory();
    String sourcePath = e.getName();

    if (isDirectory && !sourcePath.equals("com/ddtek/")) {

          // The Destination Path may end in a subdirectory in com/ddtek
          // So we split up the Source path to check the depths of each path.

          if (sourcePath.indexOf("merant") > -1) {
              return "";
          }

          List<String> destPathStrings  = splitComponentsCopy(destPath);
          List<String> sourcePathStrings = splitComponents(sourcePath);

          int destLength = destPathStrings.size();
          int srcLength = sourcePathStrings.size();

          if (destLength == srcLength) {
              // sourcePath and destPath are the same length

              path = destPath;

          } else if (destLength > srcLength) {
              // destPath is longer than sourcePath. That's ok
              // we just need to clip the destPath

              StringBuffer sb = new StringBuffer();
              // Example: destPath a/b/c/d with a 2-level source gives "a/b/".
              for (int i = 0; i < srcLength; i++ ) {
                  String t = destPathStrings.get(i);
                  sb.append(t + "/");
              }

              path = sb.toString();

          } else if (destLength < srcLength) {
              // sourcePath is longer than destPath
              // Replace com/ddtek in sourcePath with destPath

              path = sourcePath.replaceAll("com/ddtek", destPath);

          }

          if (!path.endsWith("/")) {
              path += "/";
          }
     } else {

          // Assumes the file entry starts with com/ddtek. Otherwise characters are cut from the
          // wrong place, and a name shorter than the prefix throws.
          path = destPath + sourcePath.substring("com/ddtek".length(),sourcePath.length());

     } 

     return path;
  }
  
  
    private static List<String> splitComponents(String fullPath) {
        return tokenize(fullPath, "/");
    }

    private static List<String> splitComponentsCopy(String fullPath) {
        return tokenize(fullPath, "/");
    }

    /**
     * Empty components are skipped, so "a//b/" gives [a, b].
     */
    private static List<String> tokenize(String path, String delim) {
        Vector<String> singles = new Vector<String>();
        StringTokenizer st = new StringTokenizer(path, delim, false);
        while(st.hasMoreTokens()) {
            singles.add(st.nextToken());
        }
        return singles;
    }

}
