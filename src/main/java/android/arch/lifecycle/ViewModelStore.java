package android.arch.lifecycle;

import java.util.HashMap;

/**
 * Keeps models by key; a model written under a key replaces the one there.
 */
public class ViewModelStore {
    private final HashMap<String, ViewModel> map = new HashMap<>();

    final ViewModel get(String key) {
        return map.get(key);
    }

    final void put(String key, ViewModel model) {
        // A put under an existing key drops the old model, and nothing is called on it.
        map.put(key, model);
    }
}
