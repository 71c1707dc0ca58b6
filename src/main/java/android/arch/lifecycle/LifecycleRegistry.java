package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * A lifecycle that delivers each event to the observers added to it, each wrapped once by Lifecycling.
 */
public class LifecycleRegistry extends Lifecycle {
    private final List<GenericLifecycleObserver> observers = new ArrayList<>();

    public void addObserver(LifecycleObserver observer) {
        // Each observer is wrapped once here, not again on every event.
        observers.add(Lifecycling.getCallback(observer));
    }

    public void handleLifecycleEvent(Lifecycle.Event event) {
        // Observers receive each event in the order they were added.
        for (GenericLifecycleObserver observer : observers) {
            observer.onStateChanged(event);
        }
    }
}
