/*
 * A headless fragment placed in an activity so that the activity's lifecycle events reach its
 * LifecycleRegistry without code in the activity. injectIfNeededIn adds one instance per activity,
 * found by a fixed tag. Each overridden callback calls super first and then forwards the matching
 * Lifecycle.Event through dispatch.
 */
package android.arch.lifecycle;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ReportFragment extends Fragment {
    private ActivityInitializationListener processListener;

    interface ActivityInitializationListener {
    }

    public static void injectIfNeededIn(Activity activity) {
        // The tag lookup keeps a second fragment from being added. executePendingTransactions runs
        // the committed add at once instead of later.
        FragmentManager manager = activity.getFragmentManager();
        if (manager.findFragmentByTag("android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            manager.beginTransaction().add(new ReportFragment(), "android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            manager.executePendingTransactions();
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // ON_CREATE is sent from onActivityCreated, so it arrives after the activity's own
        // onCreate has run.
        dispatch(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public final void onStart() {
        super.onStart();
        dispatch(Lifecycle.Event.ON_START);
    }

    @Override
    public final void onResume() {
        super.onResume();
        dispatch(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public final void onPause() {
        super.onPause();
        dispatch(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public final void onStop() {
        super.onStop();
        dispatch(Lifecycle.Event.ON_STOP);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        dispatch(Lifecycle.Event.ON_DESTROY);
        // Cleared only after ON_DESTROY has been dispatched.
        this.processListener = null;
    }

    /**
     * The event is dropped when the activity is neither a LifecycleRegistryOwner nor a
     * LifecycleOwner, or when the lifecycle of a LifecycleOwner is not a LifecycleRegistry.
     */
    private void dispatch(Lifecycle.Event event) {
        Activity activity = getActivity();
        if (activity instanceof LifecycleRegistryOwner) {
            ((LifecycleRegistryOwner) activity).getLifecycle().handleLifecycleEvent(event);
        } else if (activity instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
            }
        }
    }
}
