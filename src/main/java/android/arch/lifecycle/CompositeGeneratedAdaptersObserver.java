/*
 * Holds the adapter array it is given, not a copy, and an empty array makes every event a no-op.
 */
package android.arch.lifecycle;

/**
 * Passes each event to every generated adapter, in order.
 */
class CompositeGeneratedAdaptersObserver implements GenericLifecycleObserver {
    private final GeneratedAdapter[] generatedAdapters;

    CompositeGeneratedAdaptersObserver(GeneratedAdapter[] adapters) {
        this.generatedAdapters = adapters;
    }

    @Override
    public void onStateChanged(Lifecycle.Event event) {
        // An adapter that throws ends the loop, so the adapters after it miss that event.
        for (GeneratedAdapter adapter : generatedAdapters) {
            adapter.callMethods(event);
        }
    }
}
