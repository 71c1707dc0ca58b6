/*
 * Runs the lifecycle code under Robolectric: activities holding a registry are driven through
 * their lifecycle, and every observer records what it receives into one shared list so that order
 * can be checked. It also pins down which wrapper Lifecycling.getCallback picks for each kind of
 * observer, and how ViewModelProvider caches models in a ViewModelStore. The two adapter classes
 * after the test follow the generated-adapter naming for Tracked and Watcher, and the test expects
 * getCallback to pick them up.
 */
package android.arch.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    /**
     * Static so the adapter classes below can write to it; it is cleared before each test.
     */
    static final List<String> seen = new ArrayList<>();

    public static class Owner extends Activity implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry();

        public Lifecycle getLifecycle() {
            return registry;
        }

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            // The tests expect this injection to be what routes the activity's lifecycle into the
            // registry.
            ReportFragment.injectIfNeededIn(this);
        }
    }

    /**
     * The same owner, but through LifecycleRegistryOwner, to check that both owner interfaces are
     * served.
     */
    public static class RegistryOwner extends Activity implements LifecycleRegistryOwner {
        final LifecycleRegistry registry = new LifecycleRegistry();

        public LifecycleRegistry getLifecycle() {
            return registry;
        }

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            ReportFragment.injectIfNeededIn(this);
        }
    }

    /**
     * Declares no marked methods, and its events come from LifecycleTest_Tracked_LifecycleAdapter.
     */
    static class Tracked implements LifecycleObserver {
    }

    interface Watcher extends LifecycleObserver {
    }

    /**
     * Both the superclass and the interface have adapters, so a composite wrapper is expected.
     */
    static class Both extends Tracked implements Watcher {
    }

    static class Marked implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        void created() {
            seen.add("marked ON_CREATE");
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void destroyed() {
            seen.add("marked ON_DESTROY");
        }
    }

    /**
     * Declares nothing itself, so only the superclass walk can find the inherited callbacks.
     */
    static class MarkedChild extends Marked {
    }

    static class Full implements FullLifecycleObserver {
        public void onCreate() { seen.add("full ON_CREATE"); }
        public void onStart() { seen.add("full ON_START"); }
        public void onResume() { seen.add("full ON_RESUME"); }
        public void onPause() { seen.add("full ON_PAUSE"); }
        public void onStop() { seen.add("full ON_STOP"); }
        public void onDestroy() { seen.add("full ON_DESTROY"); }
    }

    public static class Model extends ViewModel {
    }

    public static class Other extends ViewModel {
    }

    @Before
    public void clear() {
        seen.clear();
    }

    private static void observe(LifecycleRegistry registry) {
        // The cast makes the lambda a GenericLifecycleObserver, which getCallback is expected to
        // return unwrapped.
        registry.addObserver((GenericLifecycleObserver) event -> seen.add("generic " + event));
        registry.addObserver(new Full());
        registry.addObserver(new Marked());
        // The order of adding sets the order of entries for each event, because the registry loops
        // over its list in order.
        registry.addObserver(new Tracked());
    }

    /**
     * Builds, for each event in enum order, the entries generic, full, marked (only for create and
     * destroy) and adapter. For example ON_START yields three entries and ON_CREATE four, for 20
     * in all.
     */
    private static List<String> expected() {
        List<String> expected = new ArrayList<>();
        for (Lifecycle.Event event : Lifecycle.Event.values()) {
            expected.add("generic " + event);
            expected.add("full " + event);
            if (event == Lifecycle.Event.ON_CREATE || event == Lifecycle.Event.ON_DESTROY) {
                expected.add("marked " + event);
            }
            expected.add("adapter " + event);
        }
        return expected;
    }

    @Test
    public void reportFragmentDispatchesToOwnersOfBothKinds() {
        ActivityController<Owner> owner = Robolectric.buildActivity(Owner.class);
        observe(owner.get().registry);
        // setup runs create, start and resume, and the rest adds pause, stop and destroy, so all
        // six events arrive in enum order.
        owner.setup().pause().stop().destroy();
        assertEquals(expected(), seen);

        // Cleared because the first owner's events are still in the list.
        seen.clear();
        ActivityController<RegistryOwner> registryOwner = Robolectric.buildActivity(RegistryOwner.class);
        observe(registryOwner.get().registry);
        registryOwner.setup().pause().stop().destroy();
        assertEquals(expected(), seen);
    }

    @Test
    public void wrapperFollowsTheKindOfObserver() {
        GenericLifecycleObserver generic = event -> { };
        assertSame(generic, Lifecycling.getCallback(generic));
        assertEquals(FullLifecycleObserverAdapter.class, Lifecycling.getCallback(new Full()).getClass());
        // An observer with no marked methods and no adapter class still gets the reflective
        // wrapper.
        assertEquals(ReflectiveGenericLifecycleObserver.class, Lifecycling.getCallback(new LifecycleObserver() { }).getClass());
        assertEquals(ReflectiveGenericLifecycleObserver.class, Lifecycling.getCallback(new Marked()).getClass());
        // Tracked has no marked methods, but its adapter class is found by name, so the
        // single-adapter wrapper is chosen.
        assertEquals(SingleGeneratedAdapterObserver.class, Lifecycling.getCallback(new Tracked()).getClass());

        GenericLifecycleObserver child = Lifecycling.getCallback(new MarkedChild());
        assertEquals(ReflectiveGenericLifecycleObserver.class, child.getClass());
        // Records "marked ON_CREATE" through the method inherited from Marked.
        child.onStateChanged(Lifecycle.Event.ON_CREATE);
        GenericLifecycleObserver both = Lifecycling.getCallback(new Both());
        assertEquals(CompositeGeneratedAdaptersObserver.class, both.getClass());
        both.onStateChanged(Lifecycle.Event.ON_START);
        // Tracked's adapter is expected to run before Watcher's.
        assertEquals(Arrays.asList("marked ON_CREATE", "adapter ON_START", "watcher ON_START"), seen);
    }

    @Test
    public void providerKeepsOneModelPerClass() {
        // An array so the anonymous factory can increment the count.
        int[] created = {0};
        ViewModelStore store = new ViewModelStore();
        ViewModelProvider provider = new ViewModelProvider(store, new ViewModelProvider.Factory() {
            public <T extends ViewModel> T create(Class<T> cls) {
                created[0]++;
                try {
                    return cls.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        Model model = provider.get(Model.class);
        assertSame(model, provider.get(Model.class));
        // The second get must return the cached model without calling the factory again.
        assertEquals(1, created[0]);

        // A model of the wrong class under Model's key must not be returned; the provider is
        // expected to create a replacement and cache that.
        store.put("android.arch.lifecycle.ViewModelProvider.DefaultKey:" + Model.class.getCanonicalName(), new Other());
        Model replacement = provider.get(Model.class);
        assertNotSame(model, replacement);
        assertSame(replacement, provider.get(Model.class));
        // An anonymous class has no canonical name, so no key can be built and get must throw.
        assertThrows(IllegalArgumentException.class, () -> provider.get(new ViewModel() { }.getClass()));
    }
}

/** The generated adapter of LifecycleTest.Tracked. */
class LifecycleTest_Tracked_LifecycleAdapter implements GeneratedAdapter {
    /**
     * The observer is accepted and ignored, which the naming and constructor rule for generated
     * adapters allows.
     */
    LifecycleTest_Tracked_LifecycleAdapter(LifecycleTest.Tracked observer) {
    }

    public void callMethods(Lifecycle.Event event) {
        LifecycleTest.seen.add("adapter " + event);
    }
}

/** The generated adapter of LifecycleTest.Watcher. */
class LifecycleTest_Watcher_LifecycleAdapter implements GeneratedAdapter {
    LifecycleTest_Watcher_LifecycleAdapter(LifecycleTest.Watcher observer) {
    }

    public void callMethods(Lifecycle.Event event) {
        LifecycleTest.seen.add("watcher " + event);
    }
}
