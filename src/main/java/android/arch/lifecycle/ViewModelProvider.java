/*
 * Hands out one ViewModel per class from a ViewModelStore and calls the Factory only when the
 * store has no instance of that class under its key.
 */
package android.arch.lifecycle;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

public final class ViewModelProvider {
    private final Factory factory;
    private final ViewModelStore store;

    public interface Factory {
        @NonNull
        <T extends ViewModel> T create(@NonNull Class<T> cls);
    }

    public ViewModelProvider(@NonNull ViewModelStore store, @NonNull Factory factory) {
        this.factory = factory;
        this.store = store;
    }

    @MainThread
    @NonNull
    public final <T extends ViewModel> T get(@NonNull Class<T> modelClass) {
        String canonicalName = modelClass.getCanonicalName();
        if (canonicalName != null) {
            // Example: MyModel in com.example is stored under
            // "android.arch.lifecycle.ViewModelProvider.DefaultKey:com.example.MyModel", so any
            // provider on the same store shares that instance.
            String key = "android.arch.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
            ViewModel viewModel = this.store.get(key);
            // isInstance is false both for a missing entry (null) and for an object of another
            // type under the key; either way the new model replaces it.
            if (modelClass.isInstance(viewModel)) {
                return (T) viewModel;
            }
            T newViewModel = this.factory.create(modelClass);
            this.store.put(key, newViewModel);
            return newViewModel;
        }
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
    }
}
