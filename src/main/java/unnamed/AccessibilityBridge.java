/*
 * Adapts the platform's View.AccessibilityDelegate to an AccessibilityDelegateCompat. Each of the
 * three overridden callbacks passes its arguments straight on, and node info is first wrapped in a
 * NodeInfoWrapper so the compat side receives its own type. Callbacks that are not overridden keep
 * the platform behaviour.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/** The platform delegate that hands each call to its AccessibilityDelegateCompat. */
public final class AccessibilityBridge extends View.AccessibilityDelegate {
    public final AccessibilityDelegateCompat compat;

    public AccessibilityBridge(AccessibilityDelegateCompat compat) {
        this.compat = compat;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        compat.onInitializeAccessibilityEvent(host, event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        compat.onInitializeAccessibilityNodeInfo(host, new NodeInfoWrapper(info));
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return compat.performAccessibilityAction(host, action, args);
    }
}
