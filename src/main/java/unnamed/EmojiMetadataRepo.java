package unnamed;

import android.graphics.Typeface;

import androidx.emoji2.text.MetadataRepo;

import java.io.IOException;
import java.nio.ByteBuffer;

/** emoji2's MetadataRepo built from the emoji font and its metadata. */
public final class EmojiMetadataRepo {
    public final MetadataRepo repo;

    public EmojiMetadataRepo(Typeface typeface, ByteBuffer metadata) throws IOException {
        repo = MetadataRepo.create(typeface, metadata);
    }
}
