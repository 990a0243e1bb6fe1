// Stand-in for the consent SDK's shared main-thread handler and background executor.
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class ThreadHolders {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ExecutorHolder backgroundExecutor = new ExecutorHolder();
}
