/*
 * Draws a coloured layer with a clear hole in it. onDraw paints the four strips around rectF and
 * leaves the inside undrawn. setRectF and setColor each call invalidate, so the next frame shows
 * the new hole or colour.
 */
package com.galrotix.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/** Fills the view with a colour except a clear rectangle given in pixels. */
public class FocusView extends View {

    public final Paint paint = new Paint();
    /**
     * With the default empty rectangle at 0,0 the top strip has no height and the bottom strip
     * covers the whole view, so nothing is left clear.
     */
    public RectF rectF = new RectF();

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
        invalidate();
    }

    // Takes a colour resource id.
    public void setColor(int colorResId) {
        paint.setColor(ContextCompat.getColor(getContext(), colorResId));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float l = rectF.left, t = rectF.top, r = rectF.right, b = rectF.bottom;
        // For a 100x200 view and a rect of (20,30,80,90): the top strip covers y 0 to 30, the
        // bottom strip y 90 to 200, the left strip x 0 to 20 and the right strip x 80 to 100
        // between y 30 and 90, which leaves a clear 60x60 square.
        canvas.drawRect(0, 0, w, t, paint);
        canvas.drawRect(0, b, w, h, paint);
        canvas.drawRect(0, t, l, b, paint);
        canvas.drawRect(r, t, w, b, paint);
    }
}
