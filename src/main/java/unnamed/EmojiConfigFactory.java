/*
 * Searches the content providers that answer the emoji-font load action and takes the first one
 * that belongs to a system app. It collects that package's signing certificates and wraps a
 * FontRequest for that provider in a FontEmojiConfig with a FontMetadataLoader.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

import androidx.core.provider.FontRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EmojiConfigFactory {

    /** Config for the system's emoji font provider (as emoji2's DefaultEmojiCompatConfig finds it), or null if none. */
    public static FontEmojiConfig createConfig(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        for (ResolveInfo info : pm.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)) {
            ProviderInfo provider = info.providerInfo;
            // Only providers whose app has the system flag count, and the first match ends the
            // search.
            if (provider != null && provider.applicationInfo != null
                    && (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                List<byte[]> certs = new ArrayList<>();
                // If the package is no longer installed, getPackageInfo throws
                // NameNotFoundException, and this method passes it on to its caller.
                for (Signature signature : pm.getPackageInfo(provider.packageName, PackageManager.GET_SIGNATURES).signatures) {
                    certs.add(signature.toByteArray());
                }
                // All of the package's certificates go into the request as a single set, wrapped
                // in a one-element list.
                FontRequest request = new FontRequest(provider.authority, provider.packageName,
                        "emojicompat-emoji-font", Collections.singletonList(certs));
                return new FontEmojiConfig(new FontMetadataLoader(context, request));
            }
        }
        // If no system provider answers, the caller gets null and must handle that case.
        return null;
    }
}
