/*
 * Derives every server address from one base string by appending fixed paths. init must run before
 * any field is read, since all of them stay null until then. Calling init again rebuilds every
 * address from the new base.
 */
package unnamed;

/**
 * Every address the app uses, built from one base address: the string resource serverUrl,
 * which points at the backend (the stub server on this machine).
 */
public final class Urls {

    /**
     * Mutable statics, written only by init.
     */
    public static String base, ratesUrl, currenciesUrl, historyUrl, MISSING_RATES_EVENT,
            logUrl, crashUrl, blogUrl, translateUrl, translatePrivacyUrl, privacyUrl,
            helpUrl, spanishFeedbackUrl, FULL_HEADER_URL, FULL_HEADER_SECOND_URL,
            FULL_HEADER_THIRD_URL, FULL_HEADER_PROMO_URL, SLIM_HEADER_URL, SLIM_HEADER_SECOND_URL,
            SLIM_HEADER_PROMO_URL;

    public static void init(String serverUrl) {
        // With base B, ratesUrl becomes B/rates and helpUrl B/help/; a base that ends in a slash
        // yields a doubled slash.
        base = serverUrl;
        ratesUrl = base + "/rates";
        currenciesUrl = base + "/currencies";
        historyUrl = base + "/history";
        MISSING_RATES_EVENT = base + "/event";
        logUrl = base + "/log";
        crashUrl = base + "/crash";
        // Page addresses end in a slash, while the API addresses above do not.
        blogUrl = base + "/blog/";
        translateUrl = base + "/translate/";
        translatePrivacyUrl = base + "/translate/privacy/";
        privacyUrl = base + "/privacy/";
        helpUrl = base + "/help/";
        spanishFeedbackUrl = base + "/feedback/";
        FULL_HEADER_URL = base + "/blog/full/";
        FULL_HEADER_SECOND_URL = base + "/blog/full2/";
        FULL_HEADER_THIRD_URL = base + "/blog/full3/";
        FULL_HEADER_PROMO_URL = base + "/promo/full/";
        SLIM_HEADER_URL = base + "/blog/slim/";
        SLIM_HEADER_SECOND_URL = base + "/blog/slim2/";
        SLIM_HEADER_PROMO_URL = base + "/promo/slim/";
    }
}
