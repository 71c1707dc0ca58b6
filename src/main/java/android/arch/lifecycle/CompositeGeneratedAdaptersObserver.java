package android.arch.lifecycle;

/**
 * Passes each event to every generated adapter, in order.
 */
class CompositeGeneratedAdaptersObserver implements GenericLifecycleObserver {
    private final b[] a;

    CompositeGeneratedAdaptersObserver(b[] adapters) {
        this.a = adapters;
    }

    @Override
    public void onStateChanged(c.a event) {
        for (b adapter : a) {
            adapter.a(event);
        }
    }
}
