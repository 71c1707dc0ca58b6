package android.arch.lifecycle;

import java.lang.reflect.Method;

/**
 * Tells whether a class declares callback methods, those marked with OnLifecycleEvent.
 */
final class ClassesInfoCache {
    static final ClassesInfoCache instance = new ClassesInfoCache();

    /**
     * Only methods declared on klass itself are checked; annotated methods of superclasses are not
     * seen here.
     */
    boolean hasLifecycleMethods(Class<?> klass) {
        for (Method method : klass.getDeclaredMethods()) {
            if (method.isAnnotationPresent(OnLifecycleEvent.class)) {
                return true;
            }
        }
        return false;
    }
}
