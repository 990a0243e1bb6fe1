/*
 * Adapts the menu popup helper to an action menu presenter in two modes, set by the constructor
 * used. Mode 1 shows the presenter's whole menu as an overflow popup aligned to the end. Mode 0
 * shows a submenu; when the submenu's item is not an action button, the popup is anchored to the
 * overflow button or the menu view instead. Both modes use the presenter's popup callback, and
 * onDismiss clears the matching presenter field before the base handling runs.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.galrotix.currencyconverter.usd_bdt.R;

public final class OverflowMenuPopup extends MenuPopupHelper {
    public final ActionMenuPresenter menuPresenter;
    public final int mode;

    public OverflowMenuPopup(ActionMenuPresenter menuPresenter, Context context, MenuBuilder menu, View anchorView) {
        super(R.attr.actionOverflowMenuStyle,menu, context, anchorView, true);
        this.mode = 1;
        this.menuPresenter = menuPresenter;
        this.gravity = Gravity.END;
        this.menuCallback = menuPresenter.popupPresenterCallback;
        MenuPopup menuPopup = this.popup;
        if(menuPopup != null) {
            menuPopup.setCallback(this.menuCallback);
        }
    }

    public OverflowMenuPopup(ActionMenuPresenter menuPresenter, Context context, MenuBuilderSource menuBuilder, View anchorView) {
        super(R.attr.actionOverflowMenuStyle, menuBuilder, context, anchorView, false);
        this.mode = 0;
        this.menuPresenter = menuPresenter;
        // Items that are not action buttons get the overflow button as anchor. When that button is
        // null, the presenter's menu view is used.
        if (!menuBuilder.item.isActionButton()) {
            View overflowAnchor = menuPresenter.overflowButton;
            if (overflowAnchor == null) {
                overflowAnchor = (View) menuPresenter.menuView;
            }
            this.anchorView = overflowAnchor;
        }
        this.menuCallback = this.menuPresenter.popupPresenterCallback;
        MenuPopup menuPopup = this.popup;
        if(menuPopup != null) {
            menuPopup.setCallback(this.menuCallback);
        }
    }

    @Override
    public final void onDismiss() {
        switch (this.mode) {
            case 0:
                ActionMenuPresenter presenter = this.menuPresenter;
                presenter.actionButtonPopup = null;
                presenter.getClass();
                super.onDismiss();
                return;
            // Mode 1 also closes the presenter's menu, passing true, when the presenter still has
            // one, then clears overflowPopup.
            default:
                ActionMenuPresenter menuPresenter = this.menuPresenter;
                MenuBuilder menuBuilder = menuPresenter.menu;
                if (menuBuilder != null) {
                    menuBuilder.close(true);
                }
                menuPresenter.overflowPopup = null;
                super.onDismiss();
                return;
        }
    }
}
