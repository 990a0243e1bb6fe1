package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

/** The font request and callback that FontTaskRunnable kind 6 loads the emoji metadata for. */
public class FontRequestHolder {
    public final Context context;
    public final FontRequest request;
    public final Object lock = new Object();
    public MetadataLoaderCallback callback;
    // Stands in for the font provider helper; the loader only checks that it is set.
    public final RequestParams requestParams = new RequestParams(0);

    public FontRequestHolder(Context context, FontRequest request) {
        this.context = context;
        this.request = request;
    }

    /** Asks the font provider for the font; any status but OK, or no font, throws. */
    public FontFetchResult fetchFonts() throws PackageManager.NameNotFoundException {
        FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(context, null, request);
        if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        return new FontFetchResult(fonts[0]);
    }

    /** Drops the callback once loading has finished. */
    public void cleanUp() {
        synchronized (lock) {
            callback = null;
        }
    }
}
