/*
 * Builds a menu popup for a menu anchored to a view on first use, then positions and shows it.
 * getPopup creates a cascading or a standard popup, depending on the display's smallest side, and
 * copies the helper's current gravity, anchor, callback and overlap setting into it. showAt then
 * applies offsets and shows the popup. The helper's own dismiss listener is installed on every
 * popup it creates. onDismiss drops the cached popup, so the next getPopup builds a fresh one with
 * the settings current at that time.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.galrotix.currencyconverter.usd_bdt.R;

public class MenuPopupHelper {

    /**
     * Copied into the popup only when getPopup creates it. showAt also reads it to decide whether
     * to shift x.
     */
    public int gravity = Gravity.START;

    public final Context context;
    public final MenuBuilder menu;
    public final boolean hasOverflow;
    public final int popupStyle;

    public View anchorView;
    public MenuPopup popup;
    public PopupDismissListener dismissListener;
    public PopupCallback menuCallback;

    public final PopupDismissListener internalDismissListener = new PopupDismissListener(this);
    public boolean overlapAnchor;

    public MenuPopupHelper(int popupStyle, MenuBuilder menu, Context context, View anchorView, boolean hasOverflow) {

        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.hasOverflow = hasOverflow;
        this.popupStyle = popupStyle;
    }

    public final MenuPopup getPopup() {
        if (popup == null) {
            Context context = this.context;
            Display display = ((WindowManager)
                    context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point displaySize = new Point();
            display.getRealSize(displaySize);
            // Cascading menus are used only when the smaller screen side is wide enough.
            boolean canCascade = Math.min(displaySize.x, displaySize.y)
                    >= context.getResources().getDimensionPixelSize(
                    R.dimen.abc_cascading_menus_min_smallest_width);

            MenuPopup popup = null;
            if (canCascade) {
                popup = new CascadingMenuPopup(
                        context, anchorView, popupStyle, hasOverflow);
            } else {
                popup = new StandardMenuPopup(
                        popupStyle, menu, context, anchorView, hasOverflow);
            }
            // Apply previously set options.
            popup.addMenu(menu);
            popup.setOnDismissListener(internalDismissListener);
            popup.setAnchorView(anchorView);
            popup.setCallback(menuCallback);
            popup.setOverlapAnchor(overlapAnchor);
            popup.setGravity(gravity);

            this.popup = popup;
        }
        return popup;
    }

    public final boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    /**
     * Clearing popup is what makes getPopup create a new popup next time. The external listener is
     * notified after the reset.
     */
    public void onDismiss() {
        popup = null;

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public final void showAt(int x, int y, boolean useOffsets, boolean showTitle) {
        final MenuPopup popup = getPopup();
        popup.setShowTitle(showTitle);

        if (useOffsets) {
            // When the absolute gravity resolves to RIGHT (for example END in a left-to-right
            // layout), x moves left by the anchor width. For example, x 300 with a 100px anchor
            // becomes 200.
            if ((Gravity.getAbsoluteGravity(gravity,
                    anchorView.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                x -= anchorView.getWidth();
            }
            popup.setHorizontalOffset(x);
            popup.setVerticalOffset(y);

            // Bounds of 48dp centred on the offset point.
            final float density = context.getResources().getDisplayMetrics().density;
            // For example, at density 2.0 the half size is 48, so an offset point of (200, 50)
            // gives bounds (152, 2, 248, 98).
            final int halfSize = (int) (48f * density / 2);
            popup.epicenterBounds = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
        }

        popup.show();
    }

}
