package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * A lifecycle that delivers each event to the observers added to it, each wrapped once by h.
 */
public class f extends c {
    private final List<GenericLifecycleObserver> a = new ArrayList<>();

    public void a(d observer) {
        a.add(h.a(observer));
    }

    public void a(c.a event) {
        for (GenericLifecycleObserver observer : a) {
            observer.onStateChanged(event);
        }
    }
}
