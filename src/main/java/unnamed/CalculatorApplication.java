/*
 * Sets up process-wide state in onCreate: a Handler on the main looper, the server base URL for
 * Urls, and one AppOpenManager. The manager points back at this application and observes both each
 * activity's lifecycle and the process lifecycle. Other classes reach this state through the
 * public fields and getters.
 */
package unnamed;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.galrotix.ads.market.AppOpenManager;
import com.galrotix.currencyconverter.usd_bdt.R;

import java.util.ArrayList;

/**
 * The app's base: its main-thread handler, its flags, and the long-lived app-open ad manager,
 * registered for the activities' and the process's lifecycle.
 */
public abstract class CalculatorApplication extends Application {

    public final ArrayList<String> whitelist = new ArrayList<>();
    public ArrayList<String> neighboringContentUrls;
    public boolean restricted, resumed, externalLinkOpened, adFree;
    public String flagCurrency = "", flagName = "";
    public Handler handler;
    public AppOpenManager appOpenManager;

    public final Handler getHandler() {
        return handler;
    }

    public final boolean isAdFree() {
        return adFree;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
        Urls.init(getString(R.string.serverUrl));
        appOpenManager = new AppOpenManager();
        // Set before either registration, because the ad callbacks use manager.context to send
        // broadcasts and to set adFree.
        appOpenManager.context = this;
        registerActivityLifecycleCallbacks(appOpenManager);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appOpenManager);
    }
}
