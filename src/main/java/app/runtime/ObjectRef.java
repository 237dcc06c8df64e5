/*
 * Mutable holder for one reference, printed via String.valueOf, so null shows as null.
 */
package app.runtime;

import java.io.Serializable;

public final class ObjectRef<T> implements Serializable {
   public T value;

   @Override
   public String toString() {
      return String.valueOf(this.value);
   }
}
