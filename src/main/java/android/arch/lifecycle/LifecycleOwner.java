package android.arch.lifecycle;

/**
 * An owner of a lifecycle.
 */
public interface LifecycleOwner {
    /**
     * ReportFragment dispatches only when this returns a LifecycleRegistry.
     */
    Lifecycle getLifecycle();
}
