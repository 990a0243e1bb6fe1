package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.core.graphics.TypefaceCompatUtil;

import java.io.File;
import java.nio.MappedByteBuffer;
import java.util.Arrays;

public final class ArrayUtils {

    /** Index of key in array, or -1. */
    public static int indexOf(String key, String[] array) {
        return Arrays.asList(array).indexOf(key);
    }

    /** Maps a file read-only; path is a content:// or file:// URI or a plain file path. Null if it cannot be read. */
    public static MappedByteBuffer mapFile(Context context, String path) {
        Uri uri = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
        return (MappedByteBuffer) TypefaceCompatUtil.mmap(context, null, uri);
    }
}
