package unnamed;

import com.galrotix.library.RelativeRadioGroup;

/** RelativeRadioGroup's listener for a change of the checked button. */
public interface CheckedChangeListener {
    void onCheckedChanged(RelativeRadioGroup group, int checkedId);
}
