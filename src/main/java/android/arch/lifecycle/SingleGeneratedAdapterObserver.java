/*
 * Forwards each event to a single generated adapter, with no filtering and no wrapping of
 * exceptions.
 */
package android.arch.lifecycle;

/**
 * Passes each event to one generated adapter.
 */
class SingleGeneratedAdapterObserver implements GenericLifecycleObserver {
    private final GeneratedAdapter generatedAdapter;

    SingleGeneratedAdapterObserver(GeneratedAdapter adapter) {
        this.generatedAdapter = adapter;
    }

    @Override
    public void onStateChanged(Lifecycle.Event event) {
        generatedAdapter.callMethods(event);
    }
}
