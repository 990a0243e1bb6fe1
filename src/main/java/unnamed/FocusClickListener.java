package unnamed;

import android.view.View;

/** The focus overlay's background swallows clicks. */
public final class FocusClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
