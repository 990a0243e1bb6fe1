// Stand-in for the consent SDK's main-thread handler.
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class UiThread {
    public static Handler handler;

    public static void init() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
    }
}
