/*
 * AES helpers that derive a key from a seed and encrypt or decrypt byte arrays, either with a raw
 * key or with a key taken from the MD5 digest of a seed. The hashed-key pair derives its key the
 * same way, so decryptWithHashedKey with the same seed reverses encryptWithHashedKey.
 */
package com.baidu.privacy.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
	
	/**
	 * Builds a 128-bit key from a SHA1PRNG seeded with the given bytes, using the "Crypto"
	 * provider. If that provider is not present, getInstance throws NoSuchProviderException.
	 */
	public static byte[] generateAesKey(byte[] seed) 
			throws NoSuchAlgorithmException, NoSuchProviderException {
		KeyGenerator generator = KeyGenerator.getInstance("AES");

		SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		secureRandom.setSeed(seed);
		generator.init(128, secureRandom);

		SecretKey secretKey = generator.generateKey();
		byte[] aesKey = secretKey.getEncoded();

		return aesKey;
	}

    public static byte[] encrypt (byte[] aesKey,byte[] in) throws InvalidKeyException, NoSuchAlgorithmException, 
    	BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException 
    {
    	
		SecretKeySpec keySpec = new SecretKeySpec(aesKey, "AES");
		// "AES" with no mode or padding uses the provider's default transformation. decrypt uses
		// the same string, so the two sides match.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec);
		byte[] encryptedBytes = cipher.doFinal(in);
		
		return encryptedBytes;
	}
	
	public static byte[] decrypt(byte[] aesKey, byte[] in) throws InvalidKeyException, NoSuchAlgorithmException, 
		BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException 
	{
		
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
		// doFinal throws BadPaddingException or IllegalBlockSizeException when the key or the data
		// do not fit together.
		byte[] decryptedBytes = cipher.doFinal(in);
		
		return decryptedBytes;
	}
	
	public static byte[] encryptWithHashedKey (byte[] seed, byte[] toBeEncrypted)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		
		// An MD5 digest is 16 bytes, exactly an AES-128 key. arraycopy needs mdKey to hold at
		// least those 16 bytes.
		byte[] hashedKey = new byte[16];
		byte[] mdKey = Md5Util.md5(seed);
		System.arraycopy(mdKey, 0, hashedKey, 0, 16);
		byte[] encryptedBytes = AesUtils.encrypt(hashedKey, toBeEncrypted);

		return encryptedBytes;
	}


	public static byte[] decryptWithHashedKey (byte[] seed, byte[] toBeDecrypted)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		
		// Derives the same key as encryptWithHashedKey, which a round trip requires.
		byte[] hashedKey = new byte[16];
		byte[] mdKey = Md5Util.md5(seed);
		System.arraycopy(mdKey, 0, hashedKey, 0, 16);
		byte[] decryptedBytes = AesUtils.decrypt(hashedKey, toBeDecrypted);

		return decryptedBytes;
	}
}
