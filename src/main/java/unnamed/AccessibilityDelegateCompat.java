/*
 * Wraps a platform View.AccessibilityDelegate, the shared default one when none is given, and
 * passes event and node initialisation through to it. performAccessibilityAction first lets the
 * wrapped delegate try the action. If that fails, it handles the clickable-span action itself: it
 * looks up the span by the id in the arguments, confirms the span still appears in the host's
 * current node text, and then clicks it. Each instance also creates an AccessibilityBridge that
 * holds this wrapper.
 */
package unnamed;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.galrotix.currencyconverter.usd_bdt.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class AccessibilityDelegateCompat {
    public static final View.AccessibilityDelegate DEFAULT_DELEGATE = new View.AccessibilityDelegate();
    public final View.AccessibilityDelegate delegate;
    public final AccessibilityBridge delegateBridge;

    public AccessibilityDelegateCompat() {
        this(DEFAULT_DELEGATE);
    }

    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        delegate.onInitializeAccessibilityEvent(host, event);
    }

    public void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
        // The wrapper's underlying platform node info is passed on, not the wrapper itself.
        delegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
    }

    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        boolean handled = false;
        List<ActionWrapper> actions = (List<ActionWrapper>) host.getTag(R.id.tag_accessibility_actions);
        if (actions==null) {
            actions = Collections.emptyList();
        }
        for (int i = 0; i < actions.size(); i++) {
            int id = ((AccessibilityNodeInfo.AccessibilityAction) actions.get(i).action).getId();
            if (id == action) {
                break;
            }
        }

        // The wrapped delegate gets the first chance, and if it succeeds nothing else runs.
        boolean result = delegate.performAccessibilityAction(host, action, args);
        if (result) {
            return true;
        }
        // Only the clickable-span action with a non-null argument bundle is handled below; every
        // other action ends here with false.
        if (action != R.id.accessibility_action_clickable_span || args == null) {
            return false;
        }
        // A missing id defaults to -1, and a lookup with -1 finds nothing unless a span was stored
        // under that key.
        int id = args.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", -1);
        // The spans are held weakly, so each step checks for null in case the span or the map is
        // no longer there.
        SparseArray<WeakReference<ClickableSpan>> array = (SparseArray<WeakReference<ClickableSpan>>) host.getTag(R.id.tag_accessibility_clickable_spans);
        if (array != null) {
            Reference<ClickableSpan> reference = array.get(id);
            if (reference != null) {
                ClickableSpan span = reference.get();
                if (span != null) {
                    ClickableSpan[] spans;
                    // The span is clicked only if it is still among the ClickableSpans of the
                    // host's current text, matched with equals. Text that is not Spanned, or that
                    // no longer holds the span, gives false.
                    CharSequence charSequence = host.createAccessibilityNodeInfo().getText();
                    if (charSequence instanceof Spanned) {
                        spans = ((Spanned) charSequence).getSpans(0, charSequence.length(), ClickableSpan.class);
                    } else {
                        spans = null;
                    }
                    int j = 0;
                    while (true) {
                        if (spans == null || j >= spans.length) {
                            break;
                        }
                        if (span.equals(spans[j])) {
                            span.onClick(host);
                            handled = true;
                            break;
                        }
                        j++;
                    }
                }
            }
        }
        return handled;
    }

    public AccessibilityDelegateCompat(View.AccessibilityDelegate delegate) {
        this.delegate = delegate;
        // The bridge is built last and is handed this wrapper, whose delegate field is already
        // set.
        this.delegateBridge = new AccessibilityBridge(this);
    }
}
