package unnamed;

import androidx.core.provider.FontsContractCompat;

/** One font from the provider; path is its address (a content:// URI). */
public final class FontFetchResult extends FontsContractCompat.FontInfo {
    public final int statusCode;
    public final String path;

    public FontFetchResult(FontsContractCompat.FontInfo font) {
        super(font.getUri(), font.getTtcIndex(), font.getWeight(), font.isItalic(), font.getResultCode());
        statusCode = font.getResultCode();
        path = font.getUri().toString();
    }
}
