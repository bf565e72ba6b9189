/*
 * Hashes a string to lowercase hex MD5. Also offers a character-wise XOR transform that undoes
 * itself when applied twice.
 */
package com.obvelix.ppg.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 加密工具类
 */
public class MD5Util {

    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * 字符串的 MD5 摘要（UTF-8，32 位小写十六进制）
     */
    public static String MD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            char[] chars = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The mask drops the sign bits that a negative byte gains when promoted to int.
                // For example, byte 0xA3 gives 'a' and then '3'.
                chars[i * 2] = HEX_DIGITS[(digest[i] >>> 4) & 0x0f];
                chars[i * 2 + 1] = HEX_DIGITS[digest[i] & 0x0f];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException e) {
            // MD5 and UTF-8 are required on every Java platform, so these exceptions are rethrown
            // unchecked.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 对 MD5 串再做一次可逆变换（逐字符与 't' 异或），再调用一次即还原
     */
    public static String encryptmd5(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // XOR with 't' flips the same bits every time. For example, '0' becomes 'D', and 'D'
            // becomes '0' again.
            chars[i] = (char) (chars[i] ^ 't');
        }
        return new String(chars);
    }
}
