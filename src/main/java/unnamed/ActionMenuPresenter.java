/*
 * Holds no logic: its public fields link the overflow button, menu view, menu and both popups to
 * one popup callback.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.view.menu.MenuView;

/** The state OverflowMenuPopup reads and writes. */
public class ActionMenuPresenter {
    public PopupCallback popupPresenterCallback;
    public View overflowButton;
    public MenuView menuView;
    public MenuBuilder menu;
    public OverflowMenuPopup overflowPopup;
    public OverflowMenuPopup actionButtonPopup;
}
