/*
 * Holds a pooled object's released flag. Default keeps it in one volatile boolean.
 */
package app.util.pool;

/**
 * The state a FactoryPools.Poolable carries: whether the instance is currently released to its
 * pool. FactoryPool.acquire and release set it.
 */
public abstract class PoolState {
    public static final class Default extends PoolState {
        /**
         * volatile makes a change written on one thread visible to reads on other threads.
         */
        public volatile boolean released;
    }
}
