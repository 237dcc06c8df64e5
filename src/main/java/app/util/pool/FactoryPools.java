package app.util.pool;

import android.util.Log;

import androidx.core.util.Pools;

/**
 * Builds object pools that create new instances with a {@link Factory} when the backing pool
 * has none to give.
 * <p>
 * Use {@link #create(int, Factory)} to create a pool, then call acquire() and release(Object)
 * on the result to get and release instances.
 */

public final class FactoryPools {

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        /**
         * Returns the state that records whether this instance is currently released to the pool.
         */
        PoolState getPoolable();
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    /**
     * Wraps a bounded pool. acquire falls back to the factory when the pool has nothing to give,
     * and release resets the instance before returning it to the pool.
     */
    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Factory<T> factory;
        public final Resetter<T> resetter;
        public final Pools.Pool<T> pool;

        public FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            // A null from the pool means it is empty. The new instance comes from the factory and
            // is not taken from the pool's capacity.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            // Marks a Poolable instance as in use. getPoolable must return a PoolState.Default, or
            // this cast fails.
            if (result instanceof Poolable) {
                ((PoolState.Default) ((Poolable) result).getPoolable()).released = false;
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((PoolState.Default) ((Poolable) instance).getPoolable()).released = true;
            }
            // The reset runs before the pool takes the instance back. The result of pool.release
            // is passed through unchanged.
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

    private static final String TAG = "FactoryPools";

    /**
     * Returns a pool using the given {@link Factory}
     * and the given maximum size.
     * <p>
     * When using this method, it is up to the caller to reset instance before reusing an instance.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Poolable> Pools.Pool<T> create(int size, Factory<T> factory) {
        // Uses the no-op resetter, so callers must clear state themselves. size limits how many
        // released instances are kept.
        return new FactoryPool<>(new Pools.SynchronizedPool<T>(size), factory, (Resetter<T>) (Resetter<?>) NO_OP_RESETTER);
    }

    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };
}
