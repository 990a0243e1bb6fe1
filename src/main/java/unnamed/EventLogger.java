/*
 * Declares one method that logs a named event with an untyped HashMap of parameters.
 */
package unnamed;

import java.util.HashMap;

public interface EventLogger {
    String PARAM_VALUE = "value";

    void logEvent(String event, HashMap params);
}
