package unnamed;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a driver jar, its ra.xml and the manifest into lib/<driver>.rar.
 */
public class RarBuilder {

	public String driver = "";

	/**
	 * The install folder is static, so every instance uses the folder given to the last one built.
	 */
	public static String installDirString = "";

	public RarBuilder(String dir) {
		installDirString = dir;
	}

	public void createRAR(String driver) {

		try {
			FileInputStream rastream = new FileInputStream(installDirString
					+ "/lib/JCA/META-INF/" + driver + ".xml");

			FileOutputStream t = new FileOutputStream(installDirString + "/lib/"
					+ driver + ".rar");
			ZipOutputStream z = new ZipOutputStream(t);
			// The descriptor is stored as META-INF/ra.xml whatever its source name.
			z.putNextEntry(new ZipEntry("META-INF/ra.xml"));
			int b = rastream.read();
			while (b != -1) {

				z.write((byte) b);
				b = rastream.read();
			}

			copyManifest(z,driver);

			copyDriverJar(z,driver);
			z.close();
			rastream.close();
		} catch (IOException e) {
			System.out.println(e);
		}

	}

	public static void copyManifest(ZipOutputStream z, String driver) {
		try {
			FileInputStream mfs = new FileInputStream(installDirString + "/lib/JCA/META-INF/MANIFEST.MF");
			z.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
			copyStream(mfs,z);
			mfs.close();
		} catch (IOException ioe) {
			System.out.println(ioe);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}

	}

	public static void copyDriverJar(ZipOutputStream z, String driver) {
		try {
			FileInputStream mfs = new FileInputStream(installDirString + "/lib/"+driver+".jar");
			z.putNextEntry(new ZipEntry(driver+".jar"));
			copyStream(mfs,z);
			mfs.close();
		} catch (IOException ioe) {
			System.out.println(ioe);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}

	}
	
	private static void copyStream( FileInputStream in, ZipOutputStream zipOut) throws Exception {
		byte[] buf = new byte[16384];
		
    		int count = in.read( buf, 0, buf.length );
    		while ( count != -1 ) {
    			zipOut.write( buf, 0, count );
    			count = in.read( buf, 0, buf.length );
    		}

    	}
	



}
