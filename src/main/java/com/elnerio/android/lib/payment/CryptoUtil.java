/*
 * Hashes text with SHA-1 and encrypts text with AES, returning Base64 without line breaks in both
 * cases. The digest and cipher objects are created once in the static initializer and shared by
 * every call. Encryption uses AES in ECB mode with no cipher padding, so encryptAes pads the
 * plaintext to a block multiple itself before encrypting.
 */
package com.elnerio.android.lib.payment;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil
{
	private static KeyGenerator keyGenerator;
	private static MessageDigest digest;
	private static Cipher encryptCipher;
	private static Cipher decryptCipher;
	
	/**
	 * Algorithm lookup failures are rethrown unchecked, so a platform lacking AES or SHA-1 fails
	 * when the class is first loaded rather than on each call.
	 */
	static
	{
		try
		{
			keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(128);
            digest = MessageDigest.getInstance("SHA-1");
            encryptCipher = Cipher.getInstance("AES/ECB/NoPadding");
            decryptCipher = Cipher.getInstance("AES/ECB/NoPadding");
		}
		catch (NoSuchAlgorithmException e)
		{
			 throw new RuntimeException(e);
		}
		catch (NoSuchPaddingException e)
		{
			 throw new RuntimeException(e);
		}
	}

	public static String hashSha1(String textToHash)
	{
		String result = null;

		// Null or empty input gives null; otherwise the 20-byte SHA-1 digest of the UTF-8 bytes
		// becomes a 28-character Base64 string.
		if (textToHash == null || textToHash.length() == 0)
		{
			return null;
		}

		try
		{
			byte[] bytes = textToHash.getBytes("UTF-8");
			byte[] sha = digest.digest(bytes);
			result = Base64.encodeToString(sha, Base64.NO_WRAP);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}

		return result;
	}

	public static String encryptAes(String text, String key) throws TaskException
	{
		try
		{
            byte[] inputBytes = text.getBytes("UTF-8");
            // Pads with zeros to the next 16-byte boundary because NoPadding needs whole blocks;
            // at least one byte is always added, so 5 bytes become 16 and 16 bytes become 32.
            byte[] bytesWithPadding = new byte[inputBytes.length+(16-(inputBytes.length%16))];

            java.util.Arrays.fill(bytesWithPadding, (byte)0x0);
            System.arraycopy(inputBytes, 0, bytesWithPadding, 0, inputBytes.length);

            byte[] raw = Base64.decode(key, Base64.NO_WRAP);
            SecretKeySpec keySpec = new SecretKeySpec(raw, "AES");
            // The key must decode to a valid AES key length, or init throws a
            // GeneralSecurityException that is rethrown as a TaskException with its message.
            encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] encrypted = encryptCipher.doFinal(bytesWithPadding);

            String encryptedBase64 = Base64.encodeToString(encrypted, Base64.NO_WRAP);

            return encryptedBase64;
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
		catch (GeneralSecurityException e)
		{
			throw new TaskException(e.getMessage());
		}
	}

}
