package android.arch.lifecycle;

/**
 * The lifecycle of an owner; a names the events it goes through.
 */
public abstract class c {

    public enum a {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY
    }
}
