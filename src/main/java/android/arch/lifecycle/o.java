package android.arch.lifecycle;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

/**
 * Returns the model kept in the store for a class, creating it through the factory on first
 * request.
 */
public final class o {
    private final a a;
    private final p b;

    public interface a {
        @NonNull
        <T extends n> T create(@NonNull Class<T> cls);
    }

    public o(@NonNull p store, @NonNull a factory) {
        this.a = factory;
        this.b = store;
    }

    @MainThread
    @NonNull
    public final <T extends n> T a(@NonNull Class<T> modelClass) {
        // Local and anonymous classes have no canonical name, so no stable key exists for them and
        // they are rejected.
        String canonicalName = modelClass.getCanonicalName();
        if (canonicalName != null) {
            StringBuilder stringBuilder = new StringBuilder("android.arch.lifecycle.ViewModelProvider.DefaultKey:");
            stringBuilder.append(canonicalName);
            String key = stringBuilder.toString();
            n viewModel = this.b.a(key);
            // Also false for null, when nothing is stored yet, and for a different type under the
            // same key. Either way a new model is created and replaces the entry.
            if (modelClass.isInstance(viewModel)) {
                return (T) viewModel;
            }
            n viewModel2 = this.a.create(modelClass);
            this.b.a(key, viewModel2);
            return (T) viewModel2;
        }
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
    }
}
