/*
 * A Glide key built around any non-null object, compared through that object's equals and hashCode
 * and digested by its string form.
 */
package cache.key;

import java.security.MessageDigest;
import java.util.Objects;

import com.bumptech.glide.load.Key;

public final class ObjectKey implements Key {

    public final Object object;

    public ObjectKey(Object object) {
        // Null is rejected here, so equals, hashCode and toString need no null checks later.
        this.object = Objects.requireNonNull(object, "Argument must not be null");
    }


    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The digest takes the object's toString text, encoded with the charset that Key defines.
        messageDigest.update(object.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder("ObjectKey{object=").append(object).append('}').toString();
    }
}
