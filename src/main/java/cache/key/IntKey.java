/*
 * A Glide key that pairs a wrapped key with an int, so two keys are equal only when both parts are
 * equal.
 */
package cache.key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.util.Util;

import com.bumptech.glide.load.Key;

public final class IntKey implements Key {
    public final Key key;
    public final int intValue;

    public IntKey(int intValue, Key key) {
        this.intValue = intValue;
        this.key = key;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The wrapped key's bytes go in first, then the int as four big-endian bytes; for example,
        // 1 adds 00 00 00 01.
        key.updateDiskCacheKey(messageDigest);
        byte[] intBytes = ByteBuffer.allocate(4).putInt(intValue).array();
        messageDigest.update(intBytes);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof IntKey) {
            IntKey other = (IntKey) o;
            return intValue == other.intValue && key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash mixes both parts, in line with equals.
        return Util.hashCode(key, intValue);
    }

}
