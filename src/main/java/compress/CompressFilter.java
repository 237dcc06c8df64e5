/*
 * A per-path test. When it returns false, CompressJob.compress returns the source file unchanged.
 */
package compress;

/**
 * Decides per image whether it is compressed at all; an image it refuses is handed back as is.
 */
public interface CompressFilter {
    boolean apply(String path);
}
