/*
 * Builds a crash report from the package name, the app details, androidVersion, extraInfo and the
 * stack trace, and sends it through reporter. It then passes the crash on to the saved
 * platformHandler.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

/** The default uncaught-exception handler: reports the crash, then hands it to the platform's handler. */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Read when the class loads, before any instance can be set as the default handler.
     */
    public static final Thread.UncaughtExceptionHandler platformHandler = Thread.getDefaultUncaughtExceptionHandler();

    public Activity activity;
    public String androidVersion, extraInfo;
    public CrashReporter reporter;

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        reporter.report(activity.getPackageName() + " " + AppUtils.getAppDetails(activity) + " "
                + androidVersion + extraInfo + "\n" + Log.getStackTraceString(error));
        if (platformHandler != null) platformHandler.uncaughtException(thread, error);
    }
}
