/*
 * Packs a JCA resource adapter archive, lib/<driver>.rar, holding META-INF/ra.xml copied from
 * lib/JCA/META-INF/<driver>.xml, the shared MANIFEST.MF and lib/<driver>.jar. The install
 * directory is a static field set by the constructor, so the last RarBuilder constructed decides
 * the paths for all of them. Errors are printed, not thrown.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class RarBuilder {

	public String driver = "";

	public static String installDirString = "";

	public RarBuilder(String dir) {
		installDirString = dir;
	}

	/**
	 * The driver parameter shadows the instance field of the same name.
	 */
	public void createRAR(String driver) {

		try {
			FileInputStream rastream = new FileInputStream(installDirString
					+ "/lib/JCA/META-INF/" + driver + ".xml");

			FileOutputStream rarFile = new FileOutputStream(installDirString + "/lib/"
					+ driver + ".rar");
			ZipOutputStream rarOut = new ZipOutputStream(rarFile);
			rarOut.putNextEntry(new ZipEntry("META-INF/ra.xml"));
			// ra.xml is copied one byte at a time into the first entry.
			int b = rastream.read();
			while (b != -1) {

				rarOut.write(b);
				b = rastream.read();
			}

			// Each putNextEntry in the helpers closes the previous entry first. If a helper fails,
			// it only prints the error, and the archive is finished without that entry.
			copyManifest(rarOut,driver);

			copyDriverJar(rarOut,driver);
			rarOut.close();
			rastream.close();
		} catch (IOException e) {
			System.out.println(e);
		}

	}

	public static void copyManifest(ZipOutputStream rarOut, String driver) {
		try {
			FileInputStream mfs = new FileInputStream(installDirString + "/lib/JCA/META-INF/MANIFEST.MF");
			rarOut.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
			copyStream(mfs,rarOut);
			mfs.close();
		} catch (IOException ioe) {
			System.out.println(ioe);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}

	}

	public static void copyDriverJar(ZipOutputStream rarOut, String driver) {
		try {
			FileInputStream mfs = new FileInputStream(installDirString + "/lib/"+driver+".jar");
			rarOut.putNextEntry(new ZipEntry(driver+".jar"));
			copyStream(mfs,rarOut);
			mfs.close();
		} catch (IOException ioe) {
			System.out.println(ioe);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}

	}
	
	/**
	 * Copies in 16 KB chunks until end of input and closes neither stream, so the caller can add
	 * more entries to zipOut.
	 */
	private static void copyStream( FileInputStream in, ZipOutputStream zipOut) throws Exception {
		byte[] buf = new byte[16384];
		
    		int count = in.read( buf, 0, buf.length );
    		while ( count != -1 ) {
    			zipOut.write( buf, 0, count );
    			count = in.read( buf, 0, buf.length );
    		}

    	}
	



}
