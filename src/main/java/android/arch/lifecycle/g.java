package android.arch.lifecycle;

/**
 * An owner that hands out its registry.
 */
public interface g {
    f a();
}
