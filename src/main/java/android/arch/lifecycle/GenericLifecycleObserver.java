package android.arch.lifecycle;

/**
 * An observer that receives every event as it is.
 */
public interface GenericLifecycleObserver extends LifecycleObserver {
    /**
     * Lifecycling uses an instance of this type as it is, unless it is also a
     * FullLifecycleObserver.
     */
    void onStateChanged(Lifecycle.Event event);
}
