package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;

public final class MetadataParser {

    /** The font buffer holds the emoji metadata; emoji2's MetadataRepo.create reads it (see EmojiMetadataRepo). */
    public static ByteBuffer parse(MappedByteBuffer buffer) {
        return buffer;
    }

    /** Registers a receiver for the app's own broadcasts. */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
