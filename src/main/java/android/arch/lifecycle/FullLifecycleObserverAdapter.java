package android.arch.lifecycle;

/**
 * Calls the callback of a FullLifecycleObserver that matches the event.
 */
class FullLifecycleObserverAdapter implements GenericLifecycleObserver {
    private final FullLifecycleObserver a;

    FullLifecycleObserverAdapter(FullLifecycleObserver observer) {
        this.a = observer;
    }

    @Override
    public void onStateChanged(c.a event) {
        switch (event) {
            case ON_CREATE:
                a.onCreate();
                break;
            case ON_START:
                a.onStart();
                break;
            case ON_RESUME:
                a.onResume();
                break;
            case ON_PAUSE:
                a.onPause();
                break;
            case ON_STOP:
                a.onStop();
                break;
            case ON_DESTROY:
                a.onDestroy();
                break;
        }
    }
}
