package android.arch.lifecycle;

/**
 * An owner of a lifecycle.
 */
public interface e {
    c getLifecycle();
}
