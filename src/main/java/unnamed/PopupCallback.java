package unnamed;

import androidx.appcompat.view.menu.MenuPresenter;

/** appcompat's presenter callback; the popup calls onCloseMenu when dismissed. */
public interface PopupCallback extends MenuPresenter.Callback {
}
