/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, using the key text and IV
 * bytes held in fields, and carries ciphertext as hex text through InstallerUtil. The constructor
 * builds the key spec, key factory and cipher once; each encrypt or decrypt call re-initializes
 * that one shared Cipher, so concurrent calls on one instance would interleave init and doFinal.
 */
package unnamed;

import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesEncryptor {
	
	private final String keyText = "ENCRYPTION_KEY_PLACEHOLDER"; // NOLOCOK
	private final byte [] ivBytes = {-59, -60, -57, -63, -44, -59, -30, -56}; 
	
	private KeySpec keySpec;
	private SecretKeyFactory keyFactory;
	private Cipher cipher;
	private IvParameterSpec ivSpec;
	
	/**
	 * If any step fails, the trace is printed and the fields stay null, so later encrypt or
	 * decrypt calls fail inside their own try and return null.
	 */
	public DesEncryptor () {
	   try {
		   ivSpec = new IvParameterSpec(ivBytes);
		   
		   keySpec = new DESKeySpec(keyText.getBytes());
		   keyFactory = SecretKeyFactory.getInstance ("DES"); // NOLOCOK
		   cipher = Cipher.getInstance("DES/CBC/PKCS5Padding"); // NOLOCOK
	   }
	   catch (Exception e) {
		   e.printStackTrace();
	   }
	}
	
	public String encrypt (String plainTextPassWord) {
		try{	        
			SecretKey secretKey = keyFactory.generateSecret(keySpec);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
	        
		    // Uses the platform default charset, as decrypt does when rebuilding the String, so a
		    // round trip only matches when both sides share that charset.
		    byte[] clearText = plainTextPassWord.getBytes();
		  
		    byte[] cipherText = cipher.doFinal(clearText);
		   
		    return InstallerUtil.byteArrayToHexString(cipherText);
	        
	    }
		catch (Exception sce) {
	    	sce.printStackTrace();
	    	return null;
	    }
	}
	
	public String decrypt (String encryptedText) {
		try{	        
			SecretKey secretKey = keyFactory.generateSecret(keySpec);
			cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
	        
		    byte[] cipherText = InstallerUtil.hexStringToByteArray(encryptedText);		   
		    // Malformed hex, a wrong key or bad padding throws here and the method returns null.
		    byte[] clearText = cipher.doFinal(cipherText);		   
		    return new String (clearText);	        
	    }
		catch (Exception sce) {
	    	sce.printStackTrace();
	    	return null;
	    }
	}
	
}
