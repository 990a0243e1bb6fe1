/*
 * Handles list-item taps for two kinds of owner: kind 0 passes the tapped position to a
 * FindCurrencyFragment, and any other kind unwraps a SettingsFragment from a FragmentHolder. For
 * settings rows, the row's key is looked up in the R.array.settings string array, and that index
 * picks the action: one of three web pages, an ad load, the consent form, or rating. Each web page
 * action builds a new WebFragment with title and url arguments, stores it on the settings fragment
 * and hands a FragmentCallback to the activity's runWhenVisible. Actions that need the network
 * show a no-internet toast instead when offline.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.galrotix.WebFragment;
import com.galrotix.ccMain;
import com.galrotix.currencyconverter.usd_bdt.R;

import java.util.Locale;

public final class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Selects how owner is cast, so it must match the owner's real type or the cast throws
     * ClassCastException.
     */
    public final int kind;
    public final Object owner;

    public SettingsItemClickListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int which, long id) {
        switch (kind) {
            case 0:
                ((FindCurrencyFragment) owner).onItemSelected(which);
                return;
            default:
                // Any kind other than 0 expects a FragmentHolder whose fragment is a
                // SettingsFragment.
                SettingsFragment fragment = (SettingsFragment) ((FragmentHolder) owner).fragment;
                String[] settingKeys = fragment.getResources().getStringArray(R.array.settings);
                // The key's position in R.array.settings picks the action, not the list position,
                // so reordering that array changes what each row does; indexes outside 0–5 fall to
                // default and do nothing.
                switch (ArrayUtils.indexOf(fragment.settingsData.keys[which], settingKeys)) {
                    case 0:
                        // Without an activity the ccMain casts below cannot work, so a detached
                        // fragment ignores the tap.
                        if (fragment.getActivity() != null) {
                            if (AppUtils.isNetworkAvailable(fragment.getContext())) {
                                // English and Spanish pages are served directly, other languages go through the translator
                                boolean lang = !Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage()) ? !Locale.getDefault().getLanguage().equals("es") ? false : true : true;
                                // Payload is source language, device language, country code and
                                // package, joined by pipes; with a French locale lang is false,
                                // giving "en|fr|<country>|<package>", while Spanish gives
                                // "es|es|...".
                                StringBuilder sb = new StringBuilder();
                                sb.append(lang ? Locale.getDefault().getLanguage() : Locale.ENGLISH.getLanguage());
                                sb.append("|");
                                sb.append(Locale.getDefault().getLanguage());
                                sb.append("|");
                                sb.append(((ccMain) fragment.getActivity()).getCountryCode());
                                sb.append("|");
                                sb.append(fragment.getContext().getPackageName());
                                // The built payload is URI-encoded so pipes and other reserved
                                // characters survive as the d query value.
                                String enc = Uri.encode(AppUtils.buildPayload(sb.toString()));
                                Bundle b = new Bundle();
                                b.putString("title", fragment.getResources().getStringArray(R.array.settings)[0]);
                                // English and Spanish load the page directly; any other language
                                // goes through the translator URL with English as source and the
                                // device language as target.
                                b.putString("url", lang ? Urls.privacyUrl + "?d=" + enc : Urls.translatePrivacyUrl + "?_x_tr_sl=" + Locale.ENGLISH.getLanguage() + "&_x_tr_tl=" + Locale.getDefault().getLanguage() + "&d=" + enc);
                                fragment.webFragment = new WebFragment(fragment);
                                // Arguments are set before the hand-off so the WebFragment has its
                                // title and url when it is shown; the FragmentCallback number
                                // differs per action (2 here, 1 for help, 3 for feedback).
                                fragment.webFragment.setArguments(b);
                                ((ccMain) fragment.getActivity()).runWhenVisible(fragment, new FragmentCallback(fragment, 2));
                                return;
                            }
                            // Offline taps only show a toast and open nothing.
                            AppUtils.showToast(fragment.getContext(), R.string.toastNoInternet);
                            return;
                        }
                        return;
                    case 1:
                        // This page opens without a network check, unlike the privacy and feedback
                        // pages.
                        if (fragment.getActivity() != null) {
                            Bundle b = new Bundle();
                            b.putString("title", fragment.getResources().getStringArray(R.array.settings)[1]);
                            // The help page gets the app's language code as its l parameter.
                            b.putString("url", Urls.helpUrl + "?l=" + AppUtils.getLanguageCode(fragment.getContext()));
                            fragment.webFragment = new WebFragment(fragment);
                            fragment.webFragment.setArguments(b);
                            ((ccMain) fragment.getActivity()).runWhenVisible(fragment, new FragmentCallback(fragment, 1));
                            return;
                        }
                        return;
                    case 2:
                        if (fragment.getActivity() != null) {
                            if (AppUtils.isNetworkAvailable(fragment.getContext())) {
                                boolean spanish = Locale.getDefault().getLanguage().equals("es");
                                StringBuilder sb = new StringBuilder();
                                sb.append(((ccMain) fragment.getActivity()).getPackageName());
                                sb.append("|");
                                // The country part is the third pipe-separated field of
                                // locationData when there are at least three fields, else the
                                // device country's English name; "a|b|Chile" gives "Chile", "a|b"
                                // falls back. The pipe is escaped because split takes a regex.
                                sb.append((((ccMain) fragment.getActivity()).locationData == null || ((ccMain) fragment.getActivity()).locationData.length() <= 0 || ((ccMain) fragment.getActivity()).locationData.split("\\|").length <= 2) ? Locale.getDefault().getDisplayCountry(Locale.ENGLISH) : ((ccMain) fragment.getActivity()).locationData.split("\\|")[2]);
                                sb.append("|");
                                sb.append(Locale.getDefault().getLanguage());
                                sb.append("|");
                                sb.append(AppUtils.getAppDetails(fragment.getContext()));
                                String payload = AppUtils.buildPayload(sb.toString());
                                Bundle b = new Bundle();
                                b.putString("title", fragment.getResources().getStringArray(R.array.settings)[2]);
                                // Spanish loads the feedback page directly; other languages go
                                // through the translator with Spanish as source and the device
                                // language as target.
                                b.putString("url", spanish ? Urls.spanishFeedbackUrl + "?d=" + Uri.encode(payload) : Urls.translateUrl + "?_x_tr_sl=es&_x_tr_tl=" + Locale.getDefault().getLanguage() + "&d=" + Uri.encode(payload));
                                fragment.webFragment = new WebFragment(fragment);
                                fragment.webFragment.setArguments(b);
                                ((ccMain) fragment.getActivity()).runWhenVisible(fragment, new FragmentCallback(fragment, 3));
                                return;
                            }
                            AppUtils.showToast(fragment.getContext(), R.string.toastNoInternet);
                            return;
                        }
                        return;
                    case 3:
                        if (fragment.getActivity() != null) {
                            if (AppUtils.isNetworkAvailable(fragment.getContext())) {
                                ((ccMain) fragment.getActivity()).checkNetworkAndLoadAd(3);
                                return;
                            }
                            AppUtils.showToast(fragment.getContext(), R.string.toastNoInternet);
                            return;
                        }
                        return;
                    case 4:
                        if (fragment.getActivity() != null) {
                            if (!AppUtils.isNetworkAvailable(fragment.getContext())) {
                                AppUtils.showToast(fragment.getContext(), R.string.toastNoInternet);
                                return;
                            }
                            // Shows the consent form, or retries the consent info update when none is loaded yet
                            FragmentActivity activity = fragment.getActivity();
                            // Receives the outcome codes posted below, or the result of showing
                            // the form.
                            FunctionCallback functionCallback = new FunctionCallback();
                            ConsentManager consentManager = (ConsentManager) AdServiceProvider.forActivity(activity).consentHolder.get();
                            consentManager.getClass();
                            // Sets up the UI thread handler before any result is posted through
                            // it.
                            UiThread.init();
                            AdSession adSession = (AdSession) AdServiceProvider.forActivity(activity).sessionHolder.get();
                            // No session yet: report code 1 and stop.
                            if (adSession == null) {
                                UiThread.handler.post(new CallbackRunnable(functionCallback, 1));
                                return;
                            }
                            // When the session has no activity and its status is not 2, code 2 is
                            // posted and a retry may start.
                            if (adSession.state.activityRef.get() == null && adSession.getStatus() != 2) {
                                UiThread.handler.post(new CallbackRunnable(functionCallback, 2));
                                if (adSession.isInfoUpdateCalled()) {
                                    boolean retryRunning;
                                    // retryRunning is read under the session lock so a concurrent
                                    // setter is seen consistently.
                                    synchronized (adSession.lock) {
                                        retryRunning = adSession.retryRunning;
                                    }
                                    if (!retryRunning) {
                                        adSession.setRetryRunning(true);
                                        AdServiceProvider provider = adSession.provider;
                                        // The retry runs only if the info update was called before
                                        // and no retry is already in progress; it executes on the
                                        // provider's executor, off the UI thread.
                                        provider.executor.execute(new ConsentInfoUpdateTask(provider, activity, adSession.params, new AxisConfig(adSession, 28), new ConsentStatusCallback(adSession)));
                                        return;
                                    }
                                }
                                // Reached when the retry is skipped, logging both flags that
                                // caused it.
                                Log.w("UserMessagingPlatform", String.format("Retry request is not executed. consentInfoUpdateHasBeenCalled=%s, retryRequestIsInProgress=%s", new Object[]{Boolean.valueOf(adSession.isInfoUpdateCalled()), Boolean.valueOf(adSession.isRetryRunning())}));
                                return;
                            }
                            // Status 2 reports code 3 instead of showing a form.
                            if (adSession.getStatus() == 2) {
                                UiThread.handler.post(new CallbackRunnable(functionCallback, 3));
                                return;
                            }
                            com.google.android.gms.internal.consent_sdk.a form = consentManager.formRef.get();
                            // No loaded form: report code 4.
                            if (form == null) {
                                UiThread.handler.post(new CallbackRunnable(functionCallback, 4));
                                return;
                            }
                            // The form is shown with the same callback, then a manager task is
                            // queued on the manager's executor.
                            form.a(activity, functionCallback);
                            consentManager.executor.execute(new ConsentManagerTask(consentManager, 22));
                            return;
                        }
                        return;
                    case 5:
                        // Rating runs without an activity or network check.
                        fragment.openRating();
                        return;
                    default:
                        return;
                }
        }
    }
}
