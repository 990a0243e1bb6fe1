/*
 * Looks up private members of Activity and of the platform's ActivityThread by reflection, once,
 * when the class loads, and makes each accessible. Both lookups catch any Throwable, so a missing
 * member, a changed signature or a refused setAccessible yields null rather than a failed class
 * load. Callers must null-check every handle before use.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/** Reflective handles for recreating an activity below API 28; each is null when not found. */
public final class RecreateHelper {
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread whichever
     * thread posts it.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Field tokenField = field("mToken");
    public static final Field mainThreadField = field("mMainThread");
    /**
     * The three-argument and two-argument signatures are looked up separately, so at most one
     * usually resolves and a caller picks whichever is non-null.
     */
    public static final Method stopMethod = method("performStopActivity", IBinder.class, boolean.class, String.class);
    public static final Method altStopMethod = method("performStopActivity", IBinder.class, boolean.class);
    // Only API 26 and 27 relaunch through the activity thread.
    public static final Method relaunchMethod = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27
            ? method("requestRelaunchActivity", IBinder.class, List.class, List.class, int.class, boolean.class,
            Configuration.class, Configuration.class, boolean.class, boolean.class) : null;

    /**
     * getDeclaredField searches Activity itself only, not its superclasses.
     */
    private static Field field(String name) {
        try {
            Field f = Activity.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * The class is resolved by name at run time, so its absence surfaces as a caught
     * ClassNotFoundException.
     */
    private static Method method(String name, Class<?>... types) {
        try {
            Method m = Class.forName("android.app.ActivityThread").getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m;
        } catch (Throwable t) {
            return null;
        }
    }
}
