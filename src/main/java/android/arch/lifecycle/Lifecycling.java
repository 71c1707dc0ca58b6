/*
 * Turns any observer object into a GenericLifecycleObserver by picking one of four forms: a
 * wrapper for a FullLifecycleObserver, the object itself when it already is a
 * GenericLifecycleObserver, generated adapters, or reflective callbacks. The choice for a class is
 * worked out once and kept in two static maps. callbackCache holds the kind, and classToAdapters
 * holds the adapter constructors of each class whose kind is 2. resolveObserverCallbackType always
 * fills classToAdapters before it returns 2, so getCallback can read the list straight after
 * asking for the kind. Classes with no adapter of their own inherit and join the adapters of their
 * LifecycleObserver superclass and interfaces.
 */
package android.arch.lifecycle;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class Lifecycling {
    // observer kind per class: 1 = reflective callbacks, 2 = generated adapters
    private static Map<Class, Integer> callbackCache = new HashMap<>();
    /**
     * Has an entry only for classes resolved to kind 2; the list is never empty.
     */
    private static Map<Class, List<Constructor<? extends GeneratedAdapter>>> classToAdapters = new HashMap<>();

    /**
     * FullLifecycleObserver is checked before GenericLifecycleObserver, so an object implementing
     * both gets the adapter. Any other object uses generated adapters when getObserverConstructorType(klass) returns 2, and
     * reflective callbacks otherwise.
     */
    @NonNull
    static GenericLifecycleObserver getCallback(Object object) {
        if (object instanceof FullLifecycleObserver) {
            return new FullLifecycleObserverAdapter((FullLifecycleObserver) object);
        }
        if (object instanceof GenericLifecycleObserver) {
            return (GenericLifecycleObserver) object;
        }
        Class klass = object.getClass();
        int type = getObserverConstructorType(klass);
        if (type == 2) {
            List<Constructor<? extends GeneratedAdapter>> constructors = classToAdapters.get(klass);
            int i = 0;
            // A lone constructor gets a plain wrapper, which avoids the array and the composite
            // observer.
            if (constructors.size() == 1) {
                GeneratedAdapter adapter = createGeneratedAdapter(constructors.get(0), object);
                return new SingleGeneratedAdapterObserver(adapter);
            }
            // One adapter is built per constructor, in list order: the superclass's adapters
            // first, then each interface's in getInterfaces order.
            GeneratedAdapter[] adapters = new GeneratedAdapter[constructors.size()];
            while (i < constructors.size()) {
                adapters[i] = createGeneratedAdapter(constructors.get(i), object);
                i++;
            }
            return new CompositeGeneratedAdaptersObserver(adapters);
        }
        return new ReflectiveGenericLifecycleObserver(object);
    }

    /**
     * Every reflection failure is rethrown unchecked; an InvocationTargetException carries
     * whatever the adapter constructor itself threw.
     */
    private static GeneratedAdapter createGeneratedAdapter(Constructor<? extends GeneratedAdapter> constructor, Object obj) {
        try {
            return constructor.newInstance(obj);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @Nullable
    private static Constructor<? extends GeneratedAdapter> generatedConstructor(Class<?> klass) {
        try {
            Package pkg = klass.getPackage();
            String name = klass.getCanonicalName();
            String fullPackage;
            if (pkg != null) {
                fullPackage = pkg.getName();
            } else {
                // With no package the full canonical name is used and no prefix is stripped.
                fullPackage = "";
            }
            // generated adapter class: nested names joined by '_' plus "_LifecycleAdapter", in the same package
            String adapterName = (!fullPackage.isEmpty() ? name.substring(fullPackage.length() + 1) : name).replace(".", "_")
                    + "_LifecycleAdapter";
            Constructor constructor = Class.forName(!fullPackage.isEmpty() ? fullPackage + "." + adapterName : adapterName)
                    .getDeclaredConstructor(klass);
            // Lets adapter constructors that are not public be invoked through newInstance.
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            return constructor;
        } catch (ClassNotFoundException e) {
            return null;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The result of resolveObserverCallbackType() is cached per class, so repeated observers of one class skip the
     * reflection.
     */
    private static int getObserverConstructorType(Class<?> klass) {
        if (callbackCache.containsKey(klass)) {
            return callbackCache.get(klass);
        }
        int type = resolveObserverCallbackType(klass);
        // Parents that are resolved recursively also end up in the cache, so a later observer of
        // the parent type gets its answer without reflection.
        callbackCache.put(klass, type);
        return type;
    }

    private static int resolveObserverCallbackType(Class<?> klass) {
        // Local and anonymous classes have no canonical name, so no adapter name can be built and
        // they use reflection.
        if (klass.getCanonicalName() == null) {
            return 1;
        }
        Constructor constructor = generatedConstructor(klass);
        // An adapter generated for the class itself wins over anything inherited.
        if (constructor != null) {
            classToAdapters.put(klass, Collections.singletonList(constructor));
            return 2;
        } else if (ClassesInfoCache.instance.hasLifecycleMethods(klass)) {
            return 1;
        } else {
            List<Constructor<? extends GeneratedAdapter>> constructorsForSuperClass = null;
            Class superclass = klass.getSuperclass();
            // A single parent that needs reflection makes the whole class reflective. Otherwise
            // the parents' lists are joined. Example: a superclass with adapter A and an interface
            // with adapter B gives [A, B] and kind 2.
            if (isLifecycleParent(superclass)) {
                if (getObserverConstructorType(superclass) == 1) {
                    return 1;
                }
                // Copied, because the superclass's list may be an immutable singleton and
                // interface constructors are appended to it.
                constructorsForSuperClass = new ArrayList<>(classToAdapters.get(superclass));
            }
            for (Class intrfs : klass.getInterfaces()) {
                if (isLifecycleParent(intrfs)) {
                    if (getObserverConstructorType(intrfs) == 1) {
                        return 1;
                    }
                    if (constructorsForSuperClass == null) {
                        constructorsForSuperClass = new ArrayList<>();
                    }
                    constructorsForSuperClass.addAll(classToAdapters.get(intrfs));
                }
            }
            // Still null means no parent is a LifecycleObserver, so reflection is used.
            if (constructorsForSuperClass != null) {
                classToAdapters.put(klass, constructorsForSuperClass);
                return 2;
            }
            return 1;
        }
    }

    private static boolean isLifecycleParent(Class<?> klass) {
        // The null check covers getSuperclass on Object and on interfaces.
        return klass != null && LifecycleObserver.class.isAssignableFrom(klass);
    }
}
