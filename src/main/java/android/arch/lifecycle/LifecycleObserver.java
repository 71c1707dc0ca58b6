package android.arch.lifecycle;

/**
 * Marks a type that observes lifecycle events.
 */
public interface LifecycleObserver {
}
