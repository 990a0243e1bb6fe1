// Stand-in for the consent SDK's per-application service provider.
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

public final class AdServiceProvider {
    private static AdServiceProvider instance;

    public final Application application;
    public final Handler handler;
    public final ExecutorHolder executor;
    public final AdServiceHolder consentHolder;
    public final AdServiceHolder sessionHolder;
    public final AdServiceHolder holder;

    public AdServiceProvider(Application application, Handler handler, ExecutorHolder executor, ConsentStorage storage, ConsentManager consentManager, ConsentInfo consentInfo, ConsentRequestSource consentRequest, ConsentFormFactory formFactory) {
        this.application = application;
        this.handler = handler;
        this.executor = executor;
        consentHolder = new AdServiceHolder(consentManager);
        holder = sessionHolder = new AdServiceHolder(new AdSession(this, consentInfo));
    }

    /** One shared provider per application, built through TooltipWindow.get(). */
    public static synchronized AdServiceProvider getInstance(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (instance == null || instance.application != app) {
            instance = new TooltipWindow(new ConsentStatusCallback(app), new AdServiceHolder(new ConsentEnvironment()), new AdServiceHolder(new ConsentStorage()), new AdServiceHolder(new ConsentManager()), new ConsentInfoFactory(), new ConsentRequestSource(), new AdServiceHolder(new ConsentFormFactory())).get();
        }
        return instance;
    }

    public static AdServiceProvider forActivity(Activity activity) {
        return getInstance(activity);
    }
}
