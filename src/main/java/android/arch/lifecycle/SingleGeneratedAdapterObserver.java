package android.arch.lifecycle;

/**
 * Passes each event to one generated adapter.
 */
class SingleGeneratedAdapterObserver implements GenericLifecycleObserver {
    private final b a;

    SingleGeneratedAdapterObserver(b adapter) {
        this.a = adapter;
    }

    @Override
    public void onStateChanged(c.a event) {
        a.a(event);
    }
}
