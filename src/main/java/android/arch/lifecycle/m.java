package android.arch.lifecycle;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.RestrictTo;

/**
 * A fragment with no UI, attached to an activity, that turns the activity's lifecycle callbacks
 * into events.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class m extends Fragment {
    private a a_3;

    interface a {
    }

    /**
     * At most one instance is added per activity, found by tag. executePendingTransactions
     * attaches it at once, so a repeated call finds it instead of adding a second one.
     */
    public static void a(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        if (manager.findFragmentByTag("android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            manager.beginTransaction().add(new m(), "android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            manager.executePendingTransactions();
        }
    }

    /**
     * ON_CREATE is sent from onActivityCreated, after the activity's own onCreate has finished.
     */
    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        a(c.a.ON_CREATE);
    }

    @Override
    public final void onStart() {
        super.onStart();
        a(c.a.ON_START);
    }

    @Override
    public final void onResume() {
        super.onResume();
        a(c.a.ON_RESUME);
    }

    @Override
    public final void onPause() {
        super.onPause();
        a(c.a.ON_PAUSE);
    }

    @Override
    public final void onStop() {
        super.onStop();
        a(c.a.ON_STOP);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        a(c.a.ON_DESTROY);
        // Cleared only after the last event has been dispatched.
        this.a_3 = null;
    }

    /**
     * The event is dropped when the activity is neither g nor e, or when the lifecycle of an e is
     * not an f.
     */
    private void a(c.a event) {
        Activity activity = getActivity();
        if (activity instanceof g) {
            ((g) activity).a().a(event);
            return;
        } else if (activity instanceof e) {
            c lifecycle = ((e) activity).getLifecycle();
            if (lifecycle instanceof f) {
                ((f) lifecycle).a(event);
            }
        }
    }
}
