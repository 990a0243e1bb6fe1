/*
 * Static helpers used across the app: string encoding and hashing, package and device details,
 * connectivity and toast display, asset reading, and one blocking HTTP call. Methods that can fail
 * catch the exception and return a fallback (the input, an empty string or null). readAll is the
 * exception: it passes IOException on to its caller.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.content.pm.PackageInfoCompat;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.util.Locale;

public final class AppUtils {

    // The hidden strings stay as they are: this is no decoder.
    public static String decodeString(String value) {
        return value;
    }

    // URL-encodes a value for a form-encoded request body.
    public static String encodeString(String value) {
        try {
            // Spaces become plus signs and reserved characters are percent-escaped, so "a b&c"
            // becomes "a+b%26c".
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    // The d parameter of the page addresses: the payload in URL-safe Base64.
    public static String buildPayload(String payload) {
        // URL_SAFE uses - and _ in place of + and /, and keeps the = padding. NO_WRAP avoids line
        // breaks. For example, "hi" becomes "aGk=".
        return Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Returns the lower-case hex of the SHA-256 of the UTF-8 bytes, which is 64 characters, or an
     * empty string if hashing throws.
     */
    public static String hashString(String value) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format(Locale.ENGLISH, "%02x", b));
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String normalizeWord(String word) {
        // NFD splits accented letters into base letter plus mark, and the marks are then removed,
        // so " Café " becomes "cafe".
        return Normalizer.normalize(word, Normalizer.Form.NFD).replaceAll("\\p{M}", "").trim().toLowerCase(Locale.ENGLISH);
    }

    public static String getAppDetails(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // For example "1.2 (12)": the version name, then the numeric version code.
            return info.versionName + " (" + PackageInfoCompat.getLongVersionCode(info) + ")";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceDetails(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceIdentifier(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings can return null; callers get an empty string in that case.
        return id == null ? "" : id;
    }

    public static String getLanguageCode(Context context) {
        // Language of the default locale, for example "en".
        return Locale.getDefault().getLanguage();
    }

    // The country of the SIM or network, upper case; empty when unknown.
    public static String getRegion(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String region = manager == null ? null : manager.getNetworkCountryIso();
        return region == null ? "" : region.toUpperCase(Locale.ENGLISH);
    }

    public static boolean useDeviceRegion(Context context) {
        // True when getRegion found a country code.
        return getRegion(context).length() > 0;
    }

    public static boolean isDebugBuild(Context context) {
        // The flag is set only for builds marked debuggable.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, which counts as
        // offline.
        return info != null && info.isConnected();
    }

    public static void prepareToast(Toast toast) {
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public static void showToast(Context context, int resId) {
        Toast toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
        prepareToast(toast);
        toast.show();
    }

    public static byte[] readAsset(Context context, String folder, String name) {
        try (InputStream in = context.getAssets().open(folder + "/" + name)) {
            return readAll(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop. The stream is not closed
        // here; the callers' try-with-resources close it.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    // The one HTTP helper: a GET, or a POST of formBody when it is not null. Null on failure.
    public static String httpRequest(String address, String formBody) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            // The connect and read timeouts are 10 seconds each, so a call can block for about 20
            // seconds. On Android it must run off the main thread, as ChartLoader does.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (formBody != null) {
                connection.setDoOutput(true);
                // formBody must already be form-encoded, for example pairs built with
                // encodeString.
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(formBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status other than 200, including other 2xx codes such as 204, gives null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            try (InputStream in = connection.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Runs after success, after a null return and after an exception alike.
            if (connection != null) connection.disconnect();
        }
    }
}
