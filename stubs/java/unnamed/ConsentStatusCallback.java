// Stand-in for the consent SDK's application holder and retry failure listener.
package unnamed;

import android.app.Application;

public final class ConsentStatusCallback {
    public Application application;
    public AdSession session;

    public ConsentStatusCallback(Application application) {
        this.application = application;
    }

    public ConsentStatusCallback(AdSession session) {
        this.session = session;
    }
}
