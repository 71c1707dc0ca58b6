package android.arch.lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of an observer as the callback for the event it names.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnLifecycleEvent {
    /**
     * Runtime retention lets ClassesInfoCache and ReflectiveGenericLifecycleObserver read this
     * marker through reflection.
     */
    Lifecycle.Event value();
}
