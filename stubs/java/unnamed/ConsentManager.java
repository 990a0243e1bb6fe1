// Stand-in for the consent SDK's consent form manager: no form is ever loaded.
package unnamed;

import com.google.android.gms.internal.consent_sdk.a;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class ConsentManager {
    public final AtomicReference<a> formRef = new AtomicReference<>();
    public final Executor executor = ThreadHolders.backgroundExecutor;
}
