package ie.Rennotec.Registration;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Turns registration values into the form in which they are stored, locally and in the London
 * database, and back. The same text always gives the same stored form, so a stored value can be
 * compared with a freshly encrypted one; the stored form is Base64 text.
 */
public class Encrypt {

	/**
	 * The key is fixed, so a value stored by one install decrypts on any other.
	 */
	private static final SecretKeySpec KEY = new SecretKeySpec("PyxisRegistered!".getBytes(StandardCharsets.US_ASCII), "AES");

	public static String encrypt1(String plain) {
		if (plain == null) {
			return null;
		}
		byte[] coded = run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(coded);
	}

	public static String decrypt1(String stored) {
		if (stored == null) {
			return null;
		}
		byte[] plain = run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(stored));
		return new String(plain, StandardCharsets.UTF_8);
	}

	/**
	 * ECB mode uses no IV, so equal text always gives equal bytes. Bad Base64 already throws
	 * IllegalArgumentException from decode; a key or padding failure is rethrown as one here.
	 */
	private static byte[] run(int mode, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, KEY);
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("Unable to convert the stored value: " + e.getMessage(), e);
		}
	}
}
