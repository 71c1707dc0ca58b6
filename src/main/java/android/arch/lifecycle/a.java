package android.arch.lifecycle;

import java.lang.reflect.Method;

/**
 * Tells whether a class declares callback methods, those marked with l.
 */
final class a {
    static final a a_3 = new a();

    boolean a(Class<?> klass) {
        for (Method method : klass.getDeclaredMethods()) {
            if (method.isAnnotationPresent(l.class)) {
                return true;
            }
        }
        return false;
    }
}
