/*
 * Constant aliases for the ON_PAUSE and ON_STOP lifecycle events, and nothing else.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

/** The lifecycle events FontTaskRunnable dispatches. */
public final class LifecycleEvent {
    public static final Lifecycle.Event ON_PAUSE = Lifecycle.Event.ON_PAUSE;
    public static final Lifecycle.Event ON_STOP = Lifecycle.Event.ON_STOP;
}
