package unnamed;

import com.galrotix.ccApplication;

/** Kind 1: the update button downloads the rates again; the old ones stay when that fails. */
public final class RateUpdateTask extends Thread {
    public final ccApplication application;
    public final int kind;

    public RateUpdateTask(ccApplication application, int kind) {
        this.application = application;
        this.kind = kind;
    }

    @Override
    public void run() {
        String body = AppUtils.httpRequest(Urls.ratesUrl, null);
        if (body != null) ccApplication.rates = ccApplication.parseRates(body);
        ccApplication.sendRatesAction(application, AppConstants.BROADCAST_SECONDARY);
    }
}
