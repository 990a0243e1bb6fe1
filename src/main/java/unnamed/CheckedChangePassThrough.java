/*
 * Keeps one button checked in a RelativeRadioGroup. When a button becomes checked, it unchecks the
 * button stored in the group's checkedId, with isChecking set while it does so, and then passes
 * the new button's id to applyCheckedId.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.galrotix.library.RelativeRadioGroup;

/** Keeps a single checked button in a RelativeRadioGroup. */
public final class CheckedChangePassThrough implements CompoundButton.OnCheckedChangeListener {

    public final RelativeRadioGroup group;

    public CheckedChangePassThrough(RelativeRadioGroup group) {
        this.group = group;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecks are ignored, so clearing the old button below does not loop back here. Any call
        // made while isChecking is set also returns at once.
        if (group.isChecking || !isChecked) {
            return;
        }
        group.isChecking = true;
        View previous = group.findViewById(group.checkedId);
        if (previous instanceof AppCompatRadioButton) {
            ((AppCompatRadioButton) previous).setChecked(false);
        }
        group.isChecking = false;
        RelativeRadioGroup.applyCheckedId(group, button.getId());
    }
}
