package unnamed;

/** Told once whether the emoji metadata loaded. */
public interface MetadataLoaderCallback {
    void onLoaded(EmojiMetadataRepo repo);

    void onFailed(Throwable throwable);
}
