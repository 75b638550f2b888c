/*
 * Prepares an AES encryption cipher and lays out a JSON header and body as one length-prefixed
 * binary packet. ChannelManager calls initCipher first and calls buildPacket only if it returned
 * true. buildPacket itself only writes bytes and does not use the cipher field.
 */
package com.baidu.privacy.app.info;

import com.baidu.privacy.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class PacketEncoder {
	
	private static final String TAG = PacketEncoder.class.getSimpleName() ;

    private static final String AES_KEY = new String("AES_KEY_16_BYTES");
    
    /**
     * Set only by initCipher, and stays null if setup fails.
     */
    private Cipher cipher;
    
    /**
     * Returns true once the cipher is ready. Any of the three setup exceptions is logged and gives
     * false, which callers use to skip building the packet.
     */
    public boolean initCipher() {
        try {
    		cipher = Cipher.getInstance ("AES/ECB/PKCS5Padding");
			cipher.init (Cipher.ENCRYPT_MODE, new SecretKeySpec (AES_KEY.getBytes(), "AES"));
			return true ;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
        
		return false ;
    }
    
	/**
	 * dataLength counts the whole packet, including its own 4-byte field. For a header "{}" and a
	 * body "{}" it is 4 + 2 + (4 + 2) + (4 + 2) = 18. getBytes uses the platform default charset,
	 * so every length is in bytes, not characters.
	 */
	public byte[] buildPacket (String jsonHeader, String jsonBody) 
    {
		//
		// Data Packet 格式:
		//		
		//		Data Length:    		4 bytes
		//		Reserved:               2 bytes
		//		Header Length:			4 bytes
		//		Header Content:			N bytes
		//		Body Length:			4 bytes
		//		Body Content: 			N bytes
		//
		int dataLength = 4 + 2 + (4 + jsonHeader.getBytes().length) + (4 + jsonBody.getBytes().length);
		Logger.info (TAG, "data length:" + dataLength + " header length:" + jsonHeader.getBytes().length
				+ " body length:" + jsonBody.getBytes().length) ;
		
		ByteArrayOutputStream boutput = new ByteArrayOutputStream () ;
		// DataOutputStream writes ints and shorts big-endian, so each length field starts with its
		// most significant byte.
		DataOutputStream doutput = new DataOutputStream (boutput) ;
    	try {
    		//
    		// Data Length
    		//
    		doutput.writeInt (dataLength);

    		//
    		// Reserved Bytes
    		//
    		doutput.writeShort (0);
    		
    		
    		
    		//
    		// Header Length: 4 Bytes
    		// 
    		doutput.writeInt (jsonHeader.getBytes().length);
    		
    		//
    		// Header Content: N Bytes
    		//    		
    		doutput.write (jsonHeader.getBytes());
    		
    		//
    		// Body Length: 4 Bytes
    		//
    		doutput.writeInt (jsonBody.getBytes().length);
    		
    		//
    		// Body Content: N Bytes
    		//    		
    		doutput.write (jsonBody.getBytes());
    		
    		// Closing flushes everything into the byte array before it is read below.
    		doutput.close();
		} 
    	catch (IOException e) 
    	{
			e.printStackTrace();
			assert (false);
		}
    	
    	// The returned array holds whatever was written before any exception.
    	return boutput.toByteArray() ;
    }
    

}
