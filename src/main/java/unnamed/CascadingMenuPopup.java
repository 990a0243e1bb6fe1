package unnamed;

import android.content.Context;
import android.view.View;

/** The wide-screen popup; its menu comes from addMenu and is listed like StandardMenuPopup's. */
public final class CascadingMenuPopup extends StandardMenuPopup {
    public CascadingMenuPopup(Context context, View anchorView, int popupStyle, boolean hasOverflow) {
        super(popupStyle, null, context, anchorView, hasOverflow);
    }
}
