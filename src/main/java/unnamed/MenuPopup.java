/*
 * Subclasses supply every setter as well as show and isShowing. The only state kept here is
 * epicenterBounds, a Rect that stays null until it is assigned.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

/** A popup showing a menu; MenuPopupHelper sets it up and shows it. */
public abstract class MenuPopup {
    public Rect epicenterBounds;

    public abstract void addMenu(MenuBuilder menu);
    public abstract void setOnDismissListener(PopupDismissListener listener);
    public abstract void setAnchorView(View anchorView);
    public abstract void setCallback(PopupCallback callback);
    public abstract void setOverlapAnchor(boolean overlapAnchor);
    public abstract void setGravity(int gravity);
    public abstract void setShowTitle(boolean showTitle);
    public abstract void setHorizontalOffset(int x);
    public abstract void setVerticalOffset(int y);
    public abstract void show();
    public abstract boolean isShowing();
}
