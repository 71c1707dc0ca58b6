/*
 * Lets a FullLifecycleObserver sit where only onStateChanged is called, by turning each event into
 * the one named callback that matches it.
 */
package android.arch.lifecycle;

/**
 * Calls the callback of a FullLifecycleObserver that matches the event.
 */
class FullLifecycleObserverAdapter implements GenericLifecycleObserver {
    private final FullLifecycleObserver observer;

    FullLifecycleObserverAdapter(FullLifecycleObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onStateChanged(Lifecycle.Event event) {
        // Each of the six Event constants has its own case, so every event reaches exactly one
        // callback, and the breaks keep a case from falling into the next.
        switch (event) {
            case ON_CREATE:
                observer.onCreate();
                break;
            case ON_START:
                observer.onStart();
                break;
            case ON_RESUME:
                observer.onResume();
                break;
            case ON_PAUSE:
                observer.onPause();
                break;
            case ON_STOP:
                observer.onStop();
                break;
            case ON_DESTROY:
                observer.onDestroy();
                break;
        }
    }
}
