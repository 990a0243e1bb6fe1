/*
 * Holds one action object as given; nothing here checks its type.
 */
package unnamed;

/** Wraps a platform AccessibilityNodeInfo.AccessibilityAction. */
public final class ActionWrapper {
    public final Object action;

    public ActionWrapper(Object action) {
        this.action = action;
    }
}
