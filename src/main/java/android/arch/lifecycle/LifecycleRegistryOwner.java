package android.arch.lifecycle;

/**
 * An owner that hands out its registry.
 */
public interface LifecycleRegistryOwner {
    /**
     * ReportFragment checks this interface before LifecycleOwner and uses the returned registry
     * directly.
     */
    LifecycleRegistry getLifecycle();
}
