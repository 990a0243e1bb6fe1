package unnamed;

/** Tells its MenuPopupHelper that the popup was dismissed. */
public class PopupDismissListener {
    public final MenuPopupHelper helper;

    public PopupDismissListener(MenuPopupHelper helper) {
        this.helper = helper;
    }

    public void onDismiss() {
        helper.onDismiss();
    }
}
