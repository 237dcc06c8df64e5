/*
 * Deprecated helper that turns a class name into a GlideModule instance by reflection. loadModule
 * looks the class up, calls its no-argument constructor and checks the result type. Every failure
 * is turned into an unchecked exception.
 */
package app.glide;

import com.bumptech.glide.module.GlideModule;

import java.lang.reflect.InvocationTargetException;

@Deprecated
public final class GlideModuleLoader {
   /**
    * Always throws, so it never returns and callers can treat it as the end of a branch.
    */
   public static void failInstantiation(Class<?> moduleClass, Exception cause) {
      throw new RuntimeException("Unable to instantiate GlideModule implementation for " + moduleClass, cause);
   }

   public static GlideModule loadModule(String className) {
      Object module;
      Class moduleClass;
      try {
         moduleClass = Class.forName(className);
         module = moduleClass;
      } catch (ClassNotFoundException e) {
         throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
      }

      // Needs a no-argument constructor the caller can access, and each reflective failure is
      // rewrapped with the class named in its message.
      try {
         module = moduleClass.getDeclaredConstructor().newInstance();
      } catch (InstantiationException e) {
         failInstantiation(moduleClass, e);
         // Never reached, since failInstantiation always throws; it ends the branch so module
         // counts as assigned below.
         throw null;
      } catch (IllegalAccessException e) {
         failInstantiation(moduleClass, e);
         throw null;
      } catch (NoSuchMethodException e) {
         failInstantiation(moduleClass, e);
         throw null;
      } catch (InvocationTargetException e) {
         failInstantiation(moduleClass, e);
         throw null;
      }

      if (module instanceof GlideModule) {
         return (GlideModule)module;
      } else {
         StringBuilder message = new StringBuilder();
         message.append("Expected instanceof GlideModule, but found: ");
         message.append(module);
         throw new RuntimeException(message.toString());
      }
   }
}
