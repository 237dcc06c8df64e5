package app.runtime;

import java.io.Serializable;

public abstract class Lambda<R> implements Serializable {
   public Lambda(int arity) {
   }

   @Override
   public String toString() {
      // Name of the implemented function interface, without the kotlin.jvm.functions prefix
      String rendered = this.getClass().getGenericInterfaces()[0].toString();
      if (rendered.startsWith("kotlin.jvm.functions.")) {
         // 21 is the prefix length, so "kotlin.jvm.functions.Function1<...>" becomes
         // "Function1<...>".
         rendered = rendered.substring(21);
      }
      return rendered;
   }
}
