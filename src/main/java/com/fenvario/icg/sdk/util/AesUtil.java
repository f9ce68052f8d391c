/*
 * Encrypts UTF-8 text to Base64 ciphertext and back with AES in ECB mode with PKCS5 padding, using
 * the UTF-8 bytes of the key string directly as the raw key. Both methods return null when the
 * cipher output is empty and pass every cipher exception up to the caller.
 */
package com.fenvario.icg.sdk.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    /**
     * aes加密
     * @param sOri 明文
     * @param sKey 密钥
     * @return Base64编码的密文，结果为空时返回null
     */
    public static String encrypt(String sOri, String sKey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String res = null;
        // The key string must encode to 16, 24 or 32 bytes, or init throws InvalidKeyException.
        // AgentServiceImpl passes 32 hex characters, which selects AES-256.
        byte[] b = sKey.getBytes("UTF-8");
        SecretKeySpec skeySpec = new SecretKeySpec(b, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(sOri.getBytes("UTF-8"));
        if (encrypted != null && encrypted.length > 0) {
            // NO_WRAP keeps the Base64 text on one line with no line breaks, so it can go straight
            // into a JSON string.
            res = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        }
        return res;
    }

    /**
     * aes解密
     * @param sOri Base64编码的密文
     * @param sKey 密钥
     * @return 明文，结果为空时返回null
     */
    public static String decrypt(String sOri, String sKey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String res = null;
        byte[] b = sKey.getBytes("UTF-8");
        SecretKeySpec skeySpec = new SecretKeySpec(b, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        // The input is Base64-decoded by Base64Util first. A wrong key or altered ciphertext makes
        // doFinal throw, commonly BadPaddingException.
        byte[] decrypted = cipher.doFinal(Base64Util.decode(sOri, Base64.DEFAULT));
        if (decrypted != null && decrypted.length > 0) {
            res = new String(decrypted, "utf-8");
        }
        return res;
    }
}
