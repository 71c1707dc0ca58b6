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
    static final List<String> seen = new ArrayList<>();

    public static class Owner extends Activity implements e {
        final f registry = new f();

        public c getLifecycle() {
            return registry;
        }

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            m.a(this);
        }
    }

    public static class RegistryOwner extends Activity implements g {
        final f registry = new f();

        public f a() {
            return registry;
        }

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            m.a(this);
        }
    }

    static class Tracked implements d {
    }

    interface Watcher extends d {
    }

    static class Both extends Tracked implements Watcher {
    }

    static class Marked implements d {
        @l(a = c.a.ON_CREATE)
        void created() {
            seen.add("marked ON_CREATE");
        }

        @l(a = c.a.ON_DESTROY)
        void destroyed() {
            seen.add("marked ON_DESTROY");
        }
    }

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

    public static class Model extends n {
    }

    public static class Other extends n {
    }

    @Before
    public void clear() {
        seen.clear();
    }

    private static void observe(f registry) {
        registry.a((GenericLifecycleObserver) event -> seen.add("generic " + event));
        registry.a(new Full());
        registry.a(new Marked());
        registry.a(new Tracked());
    }

    private static List<String> expected() {
        List<String> expected = new ArrayList<>();
        for (c.a event : c.a.values()) {
            expected.add("generic " + event);
            expected.add("full " + event);
            if (event == c.a.ON_CREATE || event == c.a.ON_DESTROY) {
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
        owner.setup().pause().stop().destroy();
        assertEquals(expected(), seen);

        seen.clear();
        ActivityController<RegistryOwner> registryOwner = Robolectric.buildActivity(RegistryOwner.class);
        observe(registryOwner.get().registry);
        registryOwner.setup().pause().stop().destroy();
        assertEquals(expected(), seen);
    }

    @Test
    public void wrapperFollowsTheKindOfObserver() {
        GenericLifecycleObserver generic = event -> { };
        assertSame(generic, h.a(generic));
        assertEquals(FullLifecycleObserverAdapter.class, h.a(new Full()).getClass());
        assertEquals(ReflectiveGenericLifecycleObserver.class, h.a(new d() { }).getClass());
        assertEquals(ReflectiveGenericLifecycleObserver.class, h.a(new Marked()).getClass());
        assertEquals(SingleGeneratedAdapterObserver.class, h.a(new Tracked()).getClass());

        GenericLifecycleObserver child = h.a(new MarkedChild());
        assertEquals(ReflectiveGenericLifecycleObserver.class, child.getClass());
        child.onStateChanged(c.a.ON_CREATE);
        GenericLifecycleObserver both = h.a(new Both());
        assertEquals(CompositeGeneratedAdaptersObserver.class, both.getClass());
        both.onStateChanged(c.a.ON_START);
        assertEquals(Arrays.asList("marked ON_CREATE", "adapter ON_START", "watcher ON_START"), seen);
    }

    @Test
    public void providerKeepsOneModelPerClass() {
        int[] created = {0};
        p store = new p();
        o provider = new o(store, new o.a() {
            public <T extends n> T create(Class<T> cls) {
                created[0]++;
                try {
                    return cls.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        Model model = provider.a(Model.class);
        assertSame(model, provider.a(Model.class));
        assertEquals(1, created[0]);

        store.a("android.arch.lifecycle.ViewModelProvider.DefaultKey:" + Model.class.getCanonicalName(), new Other());
        Model replacement = provider.a(Model.class);
        assertNotSame(model, replacement);
        assertSame(replacement, provider.a(Model.class));
        assertThrows(IllegalArgumentException.class, () -> provider.a(new n() { }.getClass()));
    }
}

/** The generated adapter of LifecycleTest.Tracked. */
class LifecycleTest_Tracked_LifecycleAdapter implements b {
    LifecycleTest_Tracked_LifecycleAdapter(LifecycleTest.Tracked observer) {
    }

    public void a(c.a event) {
        LifecycleTest.seen.add("adapter " + event);
    }
}

/** The generated adapter of LifecycleTest.Watcher. */
class LifecycleTest_Watcher_LifecycleAdapter implements b {
    LifecycleTest_Watcher_LifecycleAdapter(LifecycleTest.Watcher observer) {
    }

    public void a(c.a event) {
        LifecycleTest.seen.add("watcher " + event);
    }
}
