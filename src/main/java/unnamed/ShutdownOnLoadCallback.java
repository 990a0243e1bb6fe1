/*
 * Wraps a metadata-loading callback so that the loading executor is shut down after either
 * outcome. The wrapped callback runs first. The finally blocks shut the executor down even when
 * that callback throws, and the exception still propagates. shutdown lets already-queued tasks
 * finish but refuses new ones.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/** Forwards to callback, then shuts the loading executor down. */
public final class ShutdownOnLoadCallback implements MetadataLoaderCallback {
    public final MetadataLoaderCallback callback;
    public final ThreadPoolExecutor executor;

    public ShutdownOnLoadCallback(MetadataLoaderCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoaded(EmojiMetadataRepo repo) {
        try {
            callback.onLoaded(repo);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        try {
            callback.onFailed(throwable);
        } finally {
            executor.shutdown();
        }
    }
}
