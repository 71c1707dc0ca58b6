package android.arch.lifecycle;

/**
 * The lifecycle of an owner; Event names the events it goes through.
 */
public abstract class Lifecycle {

    /**
     * LifecycleTest expects events in this declaration order, so keep the constants in lifecycle
     * order.
     */
    public enum Event {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY
    }
}
