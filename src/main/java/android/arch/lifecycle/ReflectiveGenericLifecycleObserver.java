/*
 * Dispatches events to any object by scanning its whole class chain with reflection on every
 * event, with nothing cached between calls.
 */
package android.arch.lifecycle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls the methods of the observer's class and superclasses that OnLifecycleEvent marks with the event.
 */
class ReflectiveGenericLifecycleObserver implements GenericLifecycleObserver {
    private final Object wrapped;

    ReflectiveGenericLifecycleObserver(Object wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void onStateChanged(Lifecycle.Event event) {
        // Climbs from the runtime class up through Object, so callbacks declared in superclasses
        // run too, and the subclass's methods run before the ones it inherits.
        for (Class<?> klass = wrapped.getClass(); klass != null; klass = klass.getSuperclass()) {
            for (Method method : klass.getDeclaredMethods()) {
                OnLifecycleEvent marker = method.getAnnotation(OnLifecycleEvent.class);
                if (marker != null && marker.value() == event) {
                    try {
                        // setAccessible lets package-private callbacks, like the ones in the
                        // tests, be called, and invoke passes no arguments.
                        method.setAccessible(true);
                        method.invoke(wrapped);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        // A checked reflection failure, or an exception thrown inside the
                        // callback, comes out as a RuntimeException that wraps it.
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
