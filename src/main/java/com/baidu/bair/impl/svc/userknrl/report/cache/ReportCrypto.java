/*
 * Packs a report byte array into a binary envelope and unpacks it again. encode AES-encrypts the
 * payload, then encrypts the EncodeUtil string form of that ciphertext as a check block, and
 * writes magic, version, both lengths and both blocks into a stream. decode walks the same layout
 * field by field, rebuilds the check text from the received ciphertext, and decrypts the payload
 * only if the two match. Both methods build their cipher from the same transformation and key, so
 * these must stay in step or every decode returns null. Failures are printed rather than thrown,
 * and callers see them as a null result.
 */
package com.baidu.bair.impl.svc.userknrl.report.cache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import com.baidu.bair.ext.crypto.EncodeUtil;
import com.baidu.bair.impl.svc.userknrl.bytecodec.LittleEndianCodec;

public class ReportCrypto
{
    /**
     * Returns the envelope stream, or null if cipher setup or encryption throws before the stream
     * is created; an IOException while writing leaves a partly filled stream. Example: a 20-byte
     * payload pads to 32 bytes of ciphertext under PKCS5, so the encrypted-length field holds 32.
     */
    public static ByteArrayOutputStream encode(byte[] normal)
    {
        ByteArrayOutputStream backReport = null;
        try
        {
            // The version written here must equal the single version decode accepts, or every
            // envelope is refused on reading.
            byte[] bcodecVersion = LittleEndianCodec.toLittleEndianBytes(1);

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec key = new SecretKeySpec("REPLACE_WITH_KEY".getBytes(), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // doFinal returns the cipher to its initialized state, so the same instance can
            // encrypt the check block right after.
            byte[] encrypted = cipher.doFinal(normal);
            byte[] bencryptLen = LittleEndianCodec.toLittleEndianBytes(encrypted.length);
            // The check block encrypts the text form of the ciphertext, not the ciphertext itself;
            // decode rebuilds that text from what it received and compares, so a ciphertext that
            // no longer yields the same text is rejected.
            byte[] signed = cipher.doFinal(EncodeUtil.encodeBytes(encrypted).getBytes());
            byte[] bsignedLen = LittleEndianCodec.toLittleEndianBytes(signed.length);

            backReport = new ByteArrayOutputStream();
            try
            {
                // Four magic bytes open the envelope; decode rejects any input that does not start
                // with them in this order.
                backReport.write('b');
                backReport.write('a');
                backReport.write('i');
                backReport.write('r');
                //version
                backReport.write(bcodecVersion);
                //encrypted data len in little endian
                backReport.write(bencryptLen);
                backReport.write(encrypted);
                // The check block is length-prefixed the same way as the payload and follows it
                // directly.
                backReport.write(bsignedLen);
                backReport.write(signed);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        } catch (NoSuchPaddingException e)
        {
            e.printStackTrace();
        } catch (InvalidKeyException e)
        {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e)
        {
            e.printStackTrace();
        } catch (BadPaddingException e)
        {
            e.printStackTrace();
        }
        return backReport;
    }

    /**
     * Returns the decrypted payload, or null whenever a field is missing, short, non-positive, of
     * the wrong version, fails the check comparison or fails to decrypt. Fields are read in order:
     * 4 magic bytes, 4-byte little-endian version, 4-byte length and ciphertext, 4-byte length and
     * check block.
     */
    public static byte[] decode(byte[] in)
    {
        byte[] normal = null;
        try
        {
            ByteArrayInputStream bis = new ByteArrayInputStream(in);
            byte[] header = new byte[4];
            // ByteArrayInputStream returns fewer bytes, or -1, once the input runs out, so each
            // readLen comparison rejects truncated input.
            int readLen = bis.read(header, 0, 4);
            if( readLen == 4 && header[0] == 'b' && header[1] =='a' && header[2] == 'i' && header[3] == 'r')
            {
                byte[] bcodecVersion = new byte[4];
                readLen = bis.read(bcodecVersion, 0, 4);
                if(readLen == 4)
                {
                    int version = LittleEndianCodec.readLittleEndianInt(bcodecVersion, 0);
                    if(version >= 0 && version == 1)
                    {
                        byte[] bencryptLen = new byte[4];
                        readLen = bis.read(bencryptLen, 0, 4);
                        if(readLen == 4)
                        {
                            int encryptLen = LittleEndianCodec.readLittleEndianInt(bencryptLen, 0);
                            // Zero or negative lengths are refused before an array of that size is
                            // allocated.
                            if(encryptLen > 0)
                            {
                                byte[] tmpEncrypt = new byte[encryptLen];
                                readLen = bis.read(tmpEncrypt, 0, encryptLen);
                                if(readLen == encryptLen)
                                {
                                    byte[] bsignLen = new byte[4];
                                    readLen = bis.read(bsignLen, 0, 4);
                                    if(readLen == 4)
                                    {
                                        int signLen = LittleEndianCodec.readLittleEndianInt(bsignLen, 0);
                                        if(signLen > 0)
                                        {
                                            byte[] tmpSign = new byte[signLen];
                                            readLen = bis.read(tmpSign, 0, signLen);
                                            if(readLen == signLen)
                                            {
                                                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                                                SecretKeySpec key = new SecretKeySpec("REPLACE_WITH_KEY".getBytes(), "AES");
                                                cipher.init(Cipher.DECRYPT_MODE, key);
                                                byte[] encodeBytes = cipher.doFinal(tmpSign);
                                                // Decoding uses the platform default charset,
                                                // matching the getBytes call in encode.
                                                String str = new String(encodeBytes);
                                                // Only when the decrypted check text equals the text
                                                // rebuilt from the received ciphertext is the
                                                // payload decrypted; otherwise normal stays null.
                                                if(EncodeUtil.encodeBytes(tmpEncrypt).equals(str))
                                                {
                                                    normal = cipher.doFinal(tmpEncrypt);
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        } catch (NoSuchPaddingException e)
        {
            e.printStackTrace();
        } catch (InvalidKeyException e)
        {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e)
        {
            e.printStackTrace();
        } catch (BadPaddingException e)
        {
            e.printStackTrace();
        }
        return normal;
    }

}
