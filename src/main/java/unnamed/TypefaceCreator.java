package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.graphics.TypefaceCompat;

/** Builds a Typeface from fetched fonts through core's TypefaceCompat. */
public final class TypefaceCreator {
    public static final TypefaceCreator INSTANCE = new TypefaceCreator();

    public Typeface createTypeface(Context context, FontFetchResult[] fonts, int style) {
        return TypefaceCompat.createFromFontInfo(context, null, fonts, style);
    }
}
