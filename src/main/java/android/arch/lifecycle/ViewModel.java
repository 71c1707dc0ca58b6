package android.arch.lifecycle;

/**
 * A model kept in a store, one for each class.
 */
public abstract class ViewModel {
}
