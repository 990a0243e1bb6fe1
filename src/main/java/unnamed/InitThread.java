/*
 * Kind 0 downloads ratesUrl, parses it into ccApplication.rates and broadcasts BROADCAST_PRIMARY.
 * Any other kind downloads the flavour's currency list, stores a CurrencyInfo label for each code
 * in extraParams and sets application.codes.
 */
package unnamed;

import android.net.Uri;

import com.galrotix.ccApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Locale;

/** Kind 0: downloads the rates of the start. Kind 1: downloads the currencies this flavour offers. */
public final class InitThread extends Thread {
    public final ccApplication application;
    public final int kind;

    public InitThread(ccApplication application, int kind) {
        this.application = application;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            String body = AppUtils.httpRequest(Urls.ratesUrl, null);
            // A failed request gives null, so an empty string is parsed instead and the broadcast
            // goes out even when the download failed.
            ccApplication.rates = ccApplication.parseRates(body == null ? "" : body);
            ccApplication.sendRatesAction(application, AppConstants.BROADCAST_PRIMARY);
            return;
        }
        // The query carries the URL-encoded package name and the device's language code, such as
        // lang=en.
        String body = AppUtils.httpRequest(Urls.currenciesUrl + "?package=" + Uri.encode(application.getPackageName())
                + "&lang=" + Locale.getDefault().getLanguage(), null);
        try {
            // A null body or malformed JSON throws, and the exception is caught below. Because
            // codes is assigned last, it keeps its old value on any failure, but labels read
            // before the failure stay in extraParams.
            JSONObject list = new JSONObject(body);
            JSONArray codes = list.getJSONArray("codes");
            String[] offered = new String[codes.length()];
            for (int i = 0; i < offered.length; i++) offered[i] = codes.getString(i);
            JSONObject names = list.getJSONObject("names");
            for (Iterator<String> keys = names.keys(); keys.hasNext(); ) {
                String code = keys.next();
                application.extraParams.put(code, new CurrencyInfo(names.getString(code)));
            }
            application.codes = offered;
        } catch (Exception ignored) {
            // Without the list the flavour offers no currency to pick.
        }
    }
}
