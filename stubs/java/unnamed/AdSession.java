// Stand-in for the consent SDK's consent information (status 1: consent not required).
package unnamed;

public final class AdSession {
    public final Object lock = new Object();
    public final AdServiceProvider provider;
    public final ConsentInfo state;
    public RequestParams request;
    public RequestParams params;
    public boolean loading;
    public boolean infoUpdateCalled;
    public boolean retryRunning;
    public int status;

    public AdSession(AdServiceProvider provider, ConsentInfo state) {
        this.provider = provider;
        this.state = state;
    }

    public int getStatus() {
        synchronized (lock) {
            return status;
        }
    }

    public boolean isInfoUpdateCalled() {
        synchronized (lock) {
            return infoUpdateCalled;
        }
    }

    public void setRetryRunning(boolean running) {
        synchronized (lock) {
            retryRunning = running;
        }
    }

    public boolean isRetryRunning() {
        synchronized (lock) {
            return retryRunning;
        }
    }
}
