package unnamed;

import android.content.Context;

import androidx.core.provider.FontRequest;

import java.util.concurrent.Executor;

/** Loads the emoji metadata for its font request on executor (a new thread when unset). */
public final class FontMetadataLoader extends FontRequestHolder {
    public Executor executor;

    public FontMetadataLoader(Context context, FontRequest request) {
        super(context, request);
    }

    public void load(MetadataLoaderCallback callback) {
        Runnable task = new FontTaskRunnable(this, 6);
        synchronized (lock) {
            this.callback = callback;
            if (executor == null) {
                new Thread(task).start();
            } else {
                executor.execute(task);
            }
        }
    }
}
