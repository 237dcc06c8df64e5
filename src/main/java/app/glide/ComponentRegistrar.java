/*
 * Deprecated contract for adding components to the image library's Registry during setup.
 */
package app.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

@Deprecated
public interface ComponentRegistrar {
   void registerComponents(Context context, Glide glide, Registry registry);
}
