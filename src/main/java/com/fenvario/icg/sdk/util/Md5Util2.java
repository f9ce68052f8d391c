/*
 * Computes lowercase hex MD5 digests of strings, either of one string encoded in a given charset
 * or of several strings concatenated and encoded as UTF-8. Null or empty input, an unknown charset
 * or a missing MD5 algorithm all yield null rather than an exception.
 */
package com.fenvario.icg.sdk.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class Md5Util2 {

    /**
     * 16进制生成MD5.
     *
     * @param s 源字符串
     * @param charsetName 字符集
     * @return 字符串
     */
    public static String hexMd5(String s, String charsetName) {

        if (s == null || s.length() == 0) {
            return null;
        }

        byte[] re;
        try {

            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(s.getBytes(charsetName));
            re = md5.digest();
            StringBuffer hexValue = new StringBuffer("");
            for (int i = 0; i < re.length; i++) {
                // Bytes are signed, so negative values are shifted into 0 to 255: byte -1 becomes
                // 255 and prints "ff", and byte 10 prints "0a" after the zero pad. Every byte
                // gives two characters, so the 16-byte digest becomes 32 characters.
                int val = re[i];
                if (val < 0) {
                    val = 256 + val;
                }
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            return hexValue.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * concat.
     * @param strs 要concat的字符串
     * @return 字符串
     */
    public static String md5Concat(String...strs) {
        // The strings are joined with no separator, and a null element appends the text "null".
        // ("p","d","t") hashes the string "pdt", and an all-empty join gives null.
        String s = joinStrings(strs);
        return hexMd5(s, "utf-8");
    }

    private static String joinStrings(String...strs) {
        List<String> strList = new ArrayList();
        for (String str : strs) {
            strList.add(str);
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < strList.size(); i++) {
            builder.append(strList.get(i));
        }
        return builder.toString();
    }

}
