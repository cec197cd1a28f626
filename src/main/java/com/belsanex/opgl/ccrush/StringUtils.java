/*
 * Encrypts and decrypts strings with DES under a fixed key, carrying the ciphertext as Base64
 * text, and converts between bytes and uppercase hex. The string methods encode to UTF-8, call the
 * byte-array overloads, and turn any exception into a null result. Each byte overload builds a
 * fresh key and cipher on every call.
 */
package com.belsanex.opgl.ccrush;

import android.annotation.SuppressLint;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class StringUtils {
    /**
     * Its eight UTF-8 bytes fill exactly the eight bytes that DESKeySpec takes as the key.
     * DESKeySpec throws if it gets fewer than eight.
     */
    public static final String PASSWORD_CRYPT_KEY = "_ccrush_";
    private final static String DES = "DES";

    /**
     * DES加密后Base64编码, 失败时返回null
     */
    public static final String encrypt(String src) {
    	String ret = null;
    	try {
			// A null src, or any cipher failure, throws inside the try, and the catch turns that
			// into a null return.
			ret = new String(Base64.encode(StringUtils.encrypt(src.getBytes("utf-8"), PASSWORD_CRYPT_KEY.getBytes("utf-8"))), "UTF-8");
		} catch (Exception e) {
		}
		return ret;
    }
    
    public static byte[] encrypt(byte[] src, byte[] key) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecureRandom sr = new SecureRandom();

        DESKeySpec dk = new DESKeySpec(key);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);

        SecretKey securekey = keyFactory.generateSecret(dk);
        // Passing just "DES" leaves the mode and padding to the provider's default, so decrypt
        // must ask for the same name to undo it.
        Cipher cipher = Cipher.getInstance(DES);
        cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
        return cipher.doFinal(src);
    }
   
    
    /**
     * Base64解码后DES解密, 失败时返回null
     */
    public static final String decrypt(String value) {
    	String ret = null;
    	try {
			// Undoes encrypt step by step: Base64-decode the text, then DES-decrypt it with the
			// same key. Any exception gives null.
			ret = new String(StringUtils.decrypt(Base64.decode(value.getBytes("utf-8")) , PASSWORD_CRYPT_KEY.getBytes("utf-8")));			
		} catch (Exception e) {
		}
		return ret;
	}
    
    public static byte[] decrypt(byte[] src, byte[] key) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        SecureRandom sr = new SecureRandom();

        DESKeySpec dk = new DESKeySpec(key);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);

        SecretKey securekey = keyFactory.generateSecret(dk);
        Cipher cipher = Cipher.getInstance(DES);
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
        return cipher.doFinal(src);
    }

   
    // 字节数组转为大写十六进制字符串
    @SuppressLint("DefaultLocale")
	public static String byte2hex(byte[] b) {
        String str = "";
        String tmp = "";
        for (int nI = 0; nI < b.length; nI++) {
            // Masking with 0xFF turns a negative byte into 0..255, so -1 becomes 255, which is
            // "ff". Single digits get a leading zero, so {0x0A, (byte)0xFF} becomes "0AFF".
            tmp = Integer.toHexString(b[nI] & 0xFF);
            if (tmp.length() == 1) {
                str = str + "0" + tmp;
            } else {
                str = str + tmp;
            }
        }
        return str.toUpperCase();
    }
    
    public static byte[] hex2byte(byte[] b) {
        // Takes ASCII hex digits, two for each output byte, so an odd length can't be split.
        if ((b.length % 2) != 0)
            throw new IllegalArgumentException("\u957f\u5ea6\u4e0d\u662f\u5076\u6570");
        byte[] b2 = new byte[b.length / 2];
        for (int nI = 0; nI < b.length; nI += 2) {
            String item = new String(b, nI, 2);
            // The cast wraps values above 127, so "FF" becomes -1, which undoes byte2hex. A
            // non-hex character throws NumberFormatException.
            b2[nI / 2] = (byte) Integer.parseInt(item, 16);
        }
        return b2;
    }
}
