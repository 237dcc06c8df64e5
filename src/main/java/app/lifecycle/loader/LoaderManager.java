package app.lifecycle.loader;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.h_2;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Manages loaders for an owner that also provides a ViewModelStore.
 *
 * 管理所属对象的加载器，所属对象同时提供 ViewModelStore。
 */
public abstract class LoaderManager {
    /**
     * Creates a manager bound to the given owner and its ViewModelStore.
     */
    public static <T extends h_2 & ViewModelStoreOwner>
            LoaderManager getInstance(T owner) {
                // The same object must satisfy both bounds of T, because it is passed as the owner
                // and also supplies the ViewModelStore.
                return new LoaderManagerImpl(owner, owner.getViewModelStore());
    }

    /**
     * Print the LoaderManager's state into the given stream.
     *
     * @param prefix A prefix to put before the output dumped.
     * @param fd The raw file descriptor that the dump is being sent to.
     * @param writer The PrintWriter to which you should dump your state.
     * @param args additional arguments to the dump request.
     */
    @Deprecated
    public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer,
                              String[] args);
}
