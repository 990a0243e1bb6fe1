/*
 * Waits until the chosen text view of a ChartFragment has a measured size, then builds a layered
 * icon from that size and the view's text through the application. The icon goes on top of the
 * text, and the text and the swap icon become visible. The listener then unregisters itself, so
 * the work happens once.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.galrotix.ccApplication;

/**
 * Once the chart's source (kind 0) or destination (kind 1) text has a size, shows it with its
 * flag on top, shows the swap icon and stops listening.
 */
public final class SwapIconLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ChartFragment fragment;
    public final AppCompatImageView swapIcon;
    public final int kind;

    public SwapIconLayoutListener(ChartFragment fragment, AppCompatImageView swapIcon, int kind) {
        this.fragment = fragment;
        this.swapIcon = swapIcon;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        AppCompatTextView text = kind == 0 ? fragment.srcText : fragment.destText;
        // Layout passes can come before the view has a size; with zero width or height the
        // listener stays registered and tries again on the next pass.
        if (text.getWidth() > 0 && text.getHeight() > 0) {
            text.setVisibility(View.VISIBLE);
            text.setCompoundDrawablesWithIntrinsicBounds(null,
                    ((ccApplication) fragment.requireActivity().getApplication()).createLayerIcon(text.getWidth(),
                            (int) (text.getHeight() / 1.5f), text.getText().toString()), null, null);
            swapIcon.setVisibility(View.VISIBLE);
            text.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
