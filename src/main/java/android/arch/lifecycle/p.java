package android.arch.lifecycle;

import java.util.HashMap;

/**
 * Keeps models by key; a model written under a key replaces the one there.
 */
public class p {
    private final HashMap<String, n> a = new HashMap<>();

    final n a(String key) {
        return a.get(key);
    }

    final void a(String key, n model) {
        a.put(key, model);
    }
}
