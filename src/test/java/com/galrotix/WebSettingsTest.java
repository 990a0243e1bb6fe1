/*
 * Tests the web pages reached from ccMain. The blog buttons load a WebFragment whose URL carries a
 * Base64 payload or passes through the translation address, and settings open SettingsFragment,
 * whose first items load pages and whose last opens the store. title reads the toolbar title and
 * loaded reads the WebView shadow's last loaded URL, which together show which screen is up. The
 * later tests cover link handling, rotation with settings open and a missing connection.
 */
package com.galrotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.currencyconverter.usd_bdt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import unnamed.SettingsFragment;
import unnamed.Urls;

/** The blog pages, the web page screen and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class WebSettingsTest extends WithServer {

    static String title(ccMain main) {
        return ((TextView) main.toolbar.findViewById(R.id.toolbarTitle)).getText().toString();
    }

    static String loaded(WebFragment page) {
        return shadowOf(page.webView).getLastLoadedUrl();
    }

    @Test
    public void theEconomyButtonOpensItsBlogPageWhoseLinksAreHandled() {
        ccMain main = AppRun.launch().get();
        // With the network's region in use, the fields keep their commas and brackets.
        shadowOf(main.getSystemService(TelephonyManager.class)).setNetworkCountryIso("bd");
        ((ccApplication) main.getApplication()).lastPost = "Rates, [today]";
        main.findViewById(R.id.cc_blogEconomyButton).performClick();
        AppRun.waitFor(() -> main.fragWeb != null && main.fragWeb.webView != null);
        WebFragment page = main.fragWeb;
        assertEquals(main.getString(R.string.blogEconomyTitle), title(main));
        // While the economy page is open, its more-readers view stays gone.
        assertEquals(View.GONE, main.morePostReadersEconomy.getVisibility());
        String url = loaded(page);
        assertTrue(url, url.startsWith(Urls.blogUrl + "?d="));
        // The d parameter is URL-safe Base64 of a record split by pipes. It holds the language
        // twice, then lastPost with its comma and brackets intact, and later the package name, the
        // upper-cased region BD and, last of all, the page name economy.
        String payload = new String(Base64.decode(Uri.parse(url).getQueryParameter("d"), Base64.URL_SAFE));
        assertTrue(payload, payload.startsWith("en|en|Rates, [today]|") && payload.contains("|" + main.getPackageName() + "|BD|") && payload.endsWith("|economy"));

        // A blog link with share is consumed and turns into a chooser titled by the decoded text,
        // so Rates%20today gives Rates today. An outside link opens with ACTION_VIEW and sets
        // externalLinkOpened, and any other blog link returns false.
        assertTrue(WebFragment.handleLinkClick(page, Uri.parse(Urls.blogUrl + "post?a=1&share=Rates%20today")));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Rates today", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertTrue(WebFragment.handleLinkClick(page, Uri.parse("https://example.org/x")));
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        assertTrue(((ccApplication) main.getApplication()).externalLinkOpened);
        assertFalse(WebFragment.handleLinkClick(page, Uri.parse(Urls.blogUrl + "other")));

        // Calling the client's onPageFinished directly hides the progress bar.
        new WebPageClient(page).onPageFinished(page.webView, url);
        assertEquals(View.GONE, page.progressBar.getVisibility());
        // Back closes the page and hides both the toolbar and main_frame.
        main.getOnBackPressedDispatcher().onBackPressed();
        AppRun.settle();
        assertNull(main.fragWeb);
        assertEquals(View.GONE, main.toolbar.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_frame).getVisibility());
    }

    @Test
    public void otherLanguagesGetTheTranslatedPage() {
        Locale before = Locale.getDefault();
        // The locale is process-wide, so it is changed only inside try and restored in finally.
        // French sends the tourism page through translateUrl with target fr.
        Locale.setDefault(Locale.FRENCH);
        try {
            ccMain main = AppRun.launch().get();
            main.findViewById(R.id.cc_blogTurismButton).performClick();
            AppRun.waitFor(() -> main.fragWeb != null && main.fragWeb.webView != null);
            assertEquals(main.getString(R.string.blogTourismTitle), title(main));
            assertTrue(loaded(main.fragWeb).startsWith(Urls.translateUrl + "?_x_tr_sl=en&_x_tr_tl=fr&d="));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void settingsOpenTheirPagesTheStoreAndCloseOnBack() {
        ActivityController<ccMain> controller = AppRun.launch();
        ccMain main = controller.get();
        // AdsTest.openSettings opens the list, which has six items, with the keypad hidden and the
        // toolbar showing the settings title.
        ListView list = AdsTest.openSettings(main);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(View.GONE, main.subMainLayout.getVisibility());
        assertTrue(main.toolbar.isShown());
        assertEquals(main.getString(R.string.settingsTitle), title(main));
        String[] items = main.getResources().getStringArray(R.array.settings);
        // Each of the first three items must load the prefix at the same index: privacy with d,
        // help with l=en, and a page translated from es to en.
        String[] addresses = {Urls.privacyUrl + "?d=", Urls.helpUrl + "?l=en", Urls.translateUrl + "?_x_tr_sl=es&_x_tr_tl=en&d="};
        for (int i = 0; i < 3; i++) {
            list.performItemClick(null, i, i);
            AppRun.settle();
            WebFragment page = main.fragSet.webFragment;
            assertEquals(items[i], title(main));
            assertTrue(main.toolbar.isShown());
            assertTrue(loaded(page), loaded(page).startsWith(addresses[i]));
            // The toolbar's back closes only the page and leaves the settings title.
            main.toolbar.findViewById(R.id.toolbarBackPressed).performClick();
            AppRun.settle();
            assertNull(main.fragSet.webFragment);
            assertEquals(main.getString(R.string.settingsTitle), title(main));
        }
        // Item 5 starts ACTION_VIEW on the market URL built from the package name.
        list.performItemClick(null, 5, 5);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());

        // A configuration change keeps the settings open; back then closes them.
        Configuration landscape = new Configuration(main.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        AppRun.settle();
        ccMain again = controller.get();
        // The recreated activity still holds SettingsFragment in main_frame, with the view model
        // flag set. Toolbar back clears the flag and shows the keypad again.
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof SettingsFragment);
        assertTrue(again.viewModel.settingsOpen);
        again.toolbar.findViewById(R.id.toolbarBackPressed).performClick();
        AppRun.settle();
        assertEquals(View.VISIBLE, again.subMainLayout.getVisibility());
        assertFalse(again.viewModel.settingsOpen);
    }

    @Test
    public void withoutAConnectionPagesSaySo() {
        ccMain main = AppRun.launch().get();
        ListView list = AdsTest.openSettings(main);
        shadowOf((ConnectivityManager) main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // With no active network, both a settings page and the economy button only toast, and no
        // WebFragment is made. Back closes settings in between.
        list.performItemClick(null, 0, 0);
        assertEquals(main.getString(R.string.toastNoInternet), ShadowToast.getTextOfLatestToast());
        assertNull(main.fragSet.webFragment);
        main.getOnBackPressedDispatcher().onBackPressed();
        main.findViewById(R.id.cc_blogEconomyButton).performClick();
        AppRun.settle();
        assertNull(main.fragWeb);
    }
}
