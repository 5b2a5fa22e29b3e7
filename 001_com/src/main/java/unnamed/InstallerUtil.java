/*
 * Static and instance helpers for the installer: the JVM processor count, a temp-folder exception
 * log, the decoder for the counts written by DriverInstaller.storeCPUCount, hex conversions, and a
 * Java version check.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

public class InstallerUtil{
	//	 helper methods for converting between primitives and hex
    private static final char[] HEX_DIGITS = {
		'0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

	/**
	 * Get the number of processors according to the java runtime.
	 * 
	 * @return	Number of processors from Java Runtime.
	 */
    public static int ddProcInfo(){
		Runtime r = Runtime.getRuntime();
		return r.availableProcessors();
    }
    /**
     * Overwrites ExceptionLog.txt in the temp folder with UTF-16 chars. The backslash separator is
     * Windows-style.
     */
    public void exceptionLog(String err){
		try{
			String tmpFile = System.getProperty("java.io.tmpdir");
			File logFile = new File(tmpFile + "\\ExceptionLog.txt");
			FileOutputStream fileOutput = new FileOutputStream(logFile);
			DataOutputStream dataOutput = new DataOutputStream(fileOutput);
			dataOutput.writeChars(err);
			dataOutput.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    /** Recovers the CPU count from an encoded value; 0 if the value is not valid. */
    public long decryptCPUCount(String jdbcVal){
    	// new Long throws NumberFormatException for null or non-numeric text.
    	long valu = new Long(jdbcVal);
		// The % and / operators share precedence and apply left to right, giving (valu % randMult)
		// / numMult.
		long deCrypt = valu % 2708154135240077L/270815413524L;
		// check for invalid remainder
		if(valu % 2708154135240077L % 270815413524L != 0){
			deCrypt = 0;
		}
    	return deCrypt;
    }
    public static final String byteToHex(byte b) {
		// Masking with 0x0f undoes sign extension, so byte -1 gives "FF".
		char[] array = {HEX_DIGITS[(b >> 4) & 0x0f], HEX_DIGITS[b & 0x0f]};
		return new String(array);
    }

    /**
     * Gives eight upper-case digits, most significant first; for example, 255 gives "000000FF".
     */
    public static final String intToHex(int n) {
		char[] array = {HEX_DIGITS[(n >>> 28) & 0x0f],
						HEX_DIGITS[(n >>> 24) & 0x0f],
						HEX_DIGITS[(n >> 20) & 0x0f],
						HEX_DIGITS[(n >>> 16) & 0x0f],
						HEX_DIGITS[(n >>> 12) & 0x0f],
						HEX_DIGITS[(n >>> 8) & 0x0f],
						HEX_DIGITS[(n >> 4) & 0x0f],
						HEX_DIGITS[n & 0x0f]};
		return new String(array);
    }

    public static final String longToHex(long n) {
		// The high 32 bits come first, so the result is 16 digits.
		int firstInt  = (int)((n >>> (8 * 4)) & 0xffffffffL);
		int secondInt = (int)(n);
		return intToHex(firstInt) + intToHex(secondInt);
    }


    /**
     * Expects an even length: an odd length makes charAt(i + 1) throw. Non-hex characters give -1
     * from Character.digit rather than an error. For example, "0AFF" gives bytes 10 and -1.
     */
    public static final byte[] hexStringToByteArray(String s){
      int len = s.length();
      byte[] data = new byte[len / 2];
      for (int i = 0; i < len; i += 2) {
        data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                             + Character.digit(s.charAt(i+1), 16));
      }
      return data;
    }
	public static final String byteArrayToHexString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		String output = "";
		for (int i = 0; i < bytes.length; i++) {
			int unsignedInt = (int) (bytes[i] & 0xff);
			String hexInt = java.lang.Integer.toHexString(unsignedInt).toUpperCase();
			// Values below 16 are padded to two digits, so byte 10 gives "0A".
			if (unsignedInt > 15)
				output += hexInt;
			else
				output += "0" + hexInt;
		}
		return output;
	}

	/**
	 * Compares versions as decimals, so "11" against "1.8" returns true. Any text that does not
	 * parse returns false.
	 */
	public boolean JVMCheck(String jvmver){
		try{
			String javaVersion = System.getProperty("java.specification.version");
			BigDecimal JVM =  new BigDecimal(javaVersion);
			BigDecimal decimalVer = new BigDecimal(jvmver);
			return JVM.compareTo(decimalVer) >= 0;	
		} catch(NumberFormatException e) {
			return false;
		} catch (Exception e) {
			return false;
		} 
	}
}
