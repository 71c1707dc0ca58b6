package android.arch.lifecycle;

/**
 * An adapter generated for an observer class, named after it with "_LifecycleAdapter" and built
 * with the observer, that calls the observer's callbacks for an event.
 */
public interface GeneratedAdapter {
    /**
     * Called once per event by the single or composite wrapper.
     */
    void callMethods(Lifecycle.Event event);
}
