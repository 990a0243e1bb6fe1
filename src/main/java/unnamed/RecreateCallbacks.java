/*
 * Follows one activity instance through the lifecycle callbacks. started and destroyed are set
 * only for that instance, and a pause queues a stop only if the instance was destroyed without
 * starting, and only once. queueStop reads the activity's token and main thread through
 * RecreateHelper's reflective fields and posts the stop call to RecreateHelper's handler.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the activity being recreated. If it is destroyed without being started again, its stop
 * is run through the activity thread when it pauses, so the old instance still gets onStop.
 */
public final class RecreateCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object currentlyRecreatingToken;
    public Activity activity;
    public final int recreatingHashCode;
    public boolean started;
    public boolean destroyed;
    public boolean stopQueued;

    public RecreateCallbacks(Activity activity) {
        this.activity = activity;
        // The hash code is saved here because activity is set to null on destroy, and queueStop
        // compares the paused activity against this saved value.
        recreatingHashCode = activity.hashCode();
    }

    @Override
    public void onActivityStarted(Activity a) {
        if (a == activity) started = true;
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (a == activity) {
            activity = null;
            destroyed = true;
        }
    }

    @Override
    public void onActivityPaused(Activity a) {
        if (destroyed && !stopQueued && !started && queueStop(a)) {
            stopQueued = true;
            currentlyRecreatingToken = null;
        }
    }

    private boolean queueStop(Activity a) {
        try {
            Object token = RecreateHelper.tokenField.get(a);
            // Both the token and the hash code must match the recorded instance, so pauses of any
            // other activity are ignored.
            if (token != currentlyRecreatingToken || a.hashCode() != recreatingHashCode) return false;
            Object thread = RecreateHelper.mainThreadField.get(a);
            RecreateHelper.handler.postAtFrontOfQueue(() -> {
                try {
                    // The three-argument stopMethod is used when it was found; otherwise the
                    // two-argument altStopMethod is used.
                    if (RecreateHelper.stopMethod != null) {
                        RecreateHelper.stopMethod.invoke(thread, token, false, "AppCompat recreation");
                    } else {
                        RecreateHelper.altStopMethod.invoke(thread, token, false);
                    }
                } catch (Throwable ignored) {
                }
            });
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    @Override public void onActivityCreated(Activity a, Bundle state) {}
    @Override public void onActivityResumed(Activity a) {}
    @Override public void onActivityStopped(Activity a) {}
    @Override public void onActivitySaveInstanceState(Activity a, Bundle state) {}
}
