package android.arch.lifecycle;

/**
 * An observer with one callback for each event.
 */
interface FullLifecycleObserver extends LifecycleObserver {
    /**
     * One method per Event constant; FullLifecycleObserverAdapter calls the one matching each
     * event.
     */
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
