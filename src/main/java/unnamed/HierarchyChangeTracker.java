/*
 * Acts as the group's hierarchy listener. A radio button added directly to the group gets a
 * generated id if it has none and is given the group's passThroughListener, and a removed one
 * loses that listener. Every event is then passed on to delegate when it is set.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.galrotix.library.RelativeRadioGroup;

/** Hooks the group's radio buttons to its pass-through listener, then calls the delegate. */
public final class HierarchyChangeTracker implements ViewGroup.OnHierarchyChangeListener {

    public final RelativeRadioGroup group;
    public ViewGroup.OnHierarchyChangeListener delegate;

    public HierarchyChangeTracker(RelativeRadioGroup group) {
        this.group = group;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (parent == group && child instanceof AppCompatRadioButton) {
            // Each button needs its own id because the group tracks the checked button by id.
            if (child.getId() == View.NO_ID) {
                child.setId(View.generateViewId());
            }
            ((AppCompatRadioButton) child).setOnCheckedChangeListener(group.passThroughListener);
        }
        if (delegate != null) {
            delegate.onChildViewAdded(parent, child);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        // Clearing the listener stops a removed button from changing the group's selection.
        if (parent == group && child instanceof AppCompatRadioButton) {
            ((AppCompatRadioButton) child).setOnCheckedChangeListener(null);
        }
        if (delegate != null) {
            delegate.onChildViewRemoved(parent, child);
        }
    }
}
