// Stand-in for the consent SDK's background executor type.
package unnamed;

import java.util.concurrent.Executor;

public interface BackgroundExecutor extends Executor {
}
