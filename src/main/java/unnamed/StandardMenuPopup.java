/*
 * Shows a menu's items in a modal ListPopupWindow. The constructor wires two paths: a row click
 * performs the item and then dismisses the popup, and any dismissal notifies the callback and then
 * the dismiss listener. Most setters either store a value that show() reads later or pass it
 * straight to the window. show() adds an optional title, builds a fresh adapter and opens the
 * window. Because the lambdas read this.menu, a menu swapped in through addMenu before a click is
 * the one acted on.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

/**
 * Lists the menu's visible items in a ListPopupWindow, an overflow menu only those not shown as
 * action buttons; a click performs the item and closes the popup.
 */
public class StandardMenuPopup extends MenuPopup {
    public final Context context;
    public final ListPopupWindow list;
    public final boolean hasOverflow;
    public MenuBuilder menu;
    public PopupDismissListener dismissListener;
    public PopupCallback callback;
    public boolean showTitle;

    public StandardMenuPopup(int popupStyle, MenuBuilder menu, Context context, View anchorView, boolean hasOverflow) {
        this.context = context;
        this.menu = menu;
        this.hasOverflow = hasOverflow;
        list = new ListPopupWindow(context, null, popupStyle);
        list.setAnchorView(anchorView);
        list.setModal(true);
        // Uses this.menu, not the constructor argument, so a later addMenu takes effect.
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter is built from the menu's item list, so the object at the clicked
            // position is that MenuItem.
            this.menu.performItemAction((MenuItem) parent.getItemAtPosition(position), 0);
            // Dismissing here also fires the dismiss listener below, so a click ends with both
            // notifications.
            list.dismiss();
        });
        list.setOnDismissListener(() -> {
            // The callback hears of every close, whether from a click or any other dismissal, and
            // always before the dismiss listener.
            if (callback != null) callback.onCloseMenu(this.menu, true);
            if (dismissListener != null) dismissListener.onDismiss();
        });
    }

    @Override public void addMenu(MenuBuilder menu) { this.menu = menu; }
    @Override public void setOnDismissListener(PopupDismissListener listener) { dismissListener = listener; }
    @Override public void setAnchorView(View anchorView) { list.setAnchorView(anchorView); }
    @Override public void setCallback(PopupCallback callback) { this.callback = callback; }
    @Override public void setOverlapAnchor(boolean overlapAnchor) { list.setOverlapAnchor(overlapAnchor); }
    @Override public void setGravity(int gravity) { list.setDropDownGravity(gravity); }
    @Override public void setShowTitle(boolean showTitle) { this.showTitle = showTitle; }
    @Override public void setHorizontalOffset(int x) { list.setHorizontalOffset(x); }
    @Override public void setVerticalOffset(int y) { list.setVerticalOffset(y); }
    @Override public boolean isShowing() { return list.isShowing(); }

    @Override
    public void show() {
        // The title is added only when showTitle is set and the menu has a header title.
        if (showTitle && menu.getHeaderTitle() != null) {
            TextView title = new TextView(context);
            title.setText(menu.getHeaderTitle());
            list.setPromptView(title);
        }
        list.setEpicenterBounds(epicenterBounds);
        // The adapter is rebuilt on each show, so item changes since the last showing appear. With
        // overflow, only the items that are not action buttons are listed.
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                hasOverflow ? menu.getNonActionItems() : menu.getVisibleItems()));
        list.show();
    }
}
