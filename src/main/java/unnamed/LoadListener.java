package unnamed;

/** Hears the consent request's answer, success or failure; either way the ad comes next. */
public final class LoadListener {
    public final AdLoaderTask task;

    public LoadListener(AdLoaderTask task) {
        this.task = task;
    }

    public void onConsentInfoUpdateSuccess() {
        task.onConsentAnswered();
    }

    public void onConsentInfoUpdateFailure(String message) {
        task.onConsentAnswered();
    }
}
