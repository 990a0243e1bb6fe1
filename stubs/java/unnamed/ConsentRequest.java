// Stand-in for the consent SDK's consent info update: consent is not required.
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ConsentRequest implements Runnable {
    public final AdServiceProvider provider;
    public final Activity activity;
    public final RequestParams params;
    public final Runnable success;

    public ConsentRequest(AdServiceProvider provider, Activity activity, RequestParams params, LoadListener initListener, LoadListener loadListener) {
        this(provider, activity, params, initListener::onConsentInfoUpdateSuccess);
    }

    ConsentRequest(AdServiceProvider provider, Activity activity, RequestParams params, Runnable success) {
        this.provider = provider;
        this.activity = activity;
        this.params = params;
        this.success = success;
    }

    /** Runs on the background executor; the success listener is called on the main thread. */
    @Override
    public void run() {
        AdSession session = (AdSession) provider.holder.getAdSession();
        synchronized (session.lock) {
            session.status = 1;
            session.infoUpdateCalled = true;
            session.loading = false;
        }
        session.params = params;
        session.state.activityRef = new WeakReference<>(activity);
        provider.handler.post(success);
    }
}
