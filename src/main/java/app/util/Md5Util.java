/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as lowercase hex, left-padded
 * with zeros to the full 32 characters.
 */
package app.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5Hex(String input) {
        String hex = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input.getBytes(StandardCharsets.UTF_8));
            // The signum of 1 treats the digest as positive, and toString drops leading zero
            // digits, so a digest starting with byte 0x0a yields only 31 characters.
            hex = new BigInteger(1, digest.digest()).toString(16);

            // Prepends one "0" per missing character, bringing the 31-character case above back to
            // 32.
            for (int length = hex.length(); length < 32; ++length) {
                hex = "0" + hex;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Stays null only if the platform lacks MD5.
        return hex;
    }

}
