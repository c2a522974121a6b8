/*
 * Turns a string into the lowercase hexadecimal MD5 digest of its bytes.
 */
package cn.prilatia.wallpager.network.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String str) {
        // Null and empty input both yield an empty string, as does a missing MD5 algorithm below.
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                // getBytes uses the platform default charset.
                byte[] bytes = md5.digest(str.getBytes());
                StringBuilder result = new StringBuilder();
                for (byte b : bytes) {
                    // Masking with 0xff stops negative bytes from sign-extending, so -1 gives "ff"
                    // rather than "ffffffff"; the padding turns 0x0a into "0a", so each digest
                    // gives 32 characters.
                    String s = Integer.toHexString(b & 0xff);
                    if (s.length() == 1) {
                        s = "0" + s;
                    }
                    result.append(s);
                }
                return result.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

}
