/*
 * Hashes the string's default-charset bytes with MD5 and returns 32 lowercase hex digits, or an
 * empty string if MD5 is unavailable.
 */
package com.zentero.http;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    public static String md5(String srcString) {
        String strDes = "";
        try {
            Logger.debug();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(srcString.getBytes());
            byte[] bt = digest.digest();
            StringBuilder sb = new StringBuilder(bt.length * 2);
            for (int i = 0; i < bt.length; i++) {
                // Each masked nibble gives exactly one lowercase digit, so leading zeros survive;
                // byte 0x0A gives "0a".
                sb.append(Integer.toHexString((bt[i] & 0xF0) >>> 4));
                sb.append(Integer.toHexString(bt[i] & 0x0F));
            }
            strDes = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return strDes;
    }
}
