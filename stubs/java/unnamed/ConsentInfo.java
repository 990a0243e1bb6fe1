// Stand-in for the consent SDK's consent state: the activity of the last answered update.
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ConsentInfo {
    public WeakReference<Activity> activityRef = new WeakReference<>(null);
}
