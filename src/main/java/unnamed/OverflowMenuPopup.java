package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.galrotix.currencyconverter.usd_bdt.R;

/**
 * Mode 1 is the overflow menu: it has overflow and END gravity. Mode 0 is the submenu of an action
 * item.
 */
public final class OverflowMenuPopup extends MenuPopupHelper {
    public final ActionMenuPresenter menuPresenter;
    public final int mode;

    public OverflowMenuPopup(ActionMenuPresenter menuPresenter, Context context, MenuBuilder childSubMenu, View anchorView) {
        super(R.attr.actionOverflowMenuStyle,childSubMenu, context, anchorView, true);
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
        MenuItemImpl itemImpl = menuBuilder.item;
        // A submenu whose item is not an action button anchors to the overflow button, or to the
        // menu view when there is no overflow button.
        if (!itemImpl.isActionButton()) {
            View anchorView1 = menuPresenter.overflowButton;
            if (anchorView1 == null) {
                anchorView1 = (View) menuPresenter.menuView;
            }
            this.anchorView = anchorView1;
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
            default:
                ActionMenuPresenter presenter2 = this.menuPresenter;
                MenuBuilder menuBuilder = presenter2.menu;
                if (menuBuilder != null) {
                    // Dismissing the overflow popup also closes the presenter's menu with true.
                    menuBuilder.close(true);
                }
                presenter2.overflowPopup = null;
                super.onDismiss();
                return;
        }
    }
}
