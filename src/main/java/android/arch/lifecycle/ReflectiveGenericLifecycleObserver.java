package android.arch.lifecycle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls the methods of the observer's class and superclasses that l marks with the event.
 */
class ReflectiveGenericLifecycleObserver implements GenericLifecycleObserver {
    private final Object a;

    ReflectiveGenericLifecycleObserver(Object wrapped) {
        this.a = wrapped;
    }

    @Override
    public void onStateChanged(c.a event) {
        for (Class<?> klass = a.getClass(); klass != null; klass = klass.getSuperclass()) {
            for (Method method : klass.getDeclaredMethods()) {
                l marker = method.getAnnotation(l.class);
                if (marker != null && marker.a() == event) {
                    try {
                        method.setAccessible(true);
                        method.invoke(a);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
