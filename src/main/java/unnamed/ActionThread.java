package unnamed;

import android.view.View;
import android.view.WindowManager;

import com.galrotix.ccApplication;
import com.galrotix.ccMain;

/**
 * Kind 0: waits for the rates of the start, then brings the main screen to life. Kind 1: a blog
 * page was closed. Kind 2: the currencies were swapped.
 */
public final class ActionThread extends Thread {
    public final ccMain main;
    public final int kind;

    public ActionThread(ccMain main, int kind) {
        this.main = main;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                while (ccApplication.rates == null) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                main.runOnUiThread(() -> {
                    ccApplication application = (ccApplication) main.getApplication();
                    String from = ccMain.LastResultCurrency.length() > 0 ? ccMain.LastResultCurrency : application.getFromCurrency();
                    String to = ccMain.LastChangeCurrency.length() > 0 ? ccMain.LastChangeCurrency : application.getToCurrency();
                    ccMain.updateTapVisibility(main, main.resultCurrency, from, main.resultCurrencyTap, ccMain.LastResultCurrency);
                    ccMain.updateTapVisibility(main, main.changeCurrency, to, main.changeCurrencyTap, ccMain.LastChangeCurrency);
                    main.layoutButtons.setVisibility(View.VISIBLE);
                    new ActionRunnable(main, 0).run();
                });
                return;
            case 1:
                // The page set FLAG_SECURE on the window; the main screen takes it off again.
                main.runOnUiThread(() -> main.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE));
                return;
            default:
                main.runOnUiThread(main::logConversion);
        }
    }
}
