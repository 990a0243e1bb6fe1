/*
 * Reuses AppStart's test and hooks afterStart to draw the whole window into a bitmap and save it
 * as a PNG. Native graphics mode makes the drawing produce real pixels.
 */
package com.galrotix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The README's start with native graphics: also writes target/main-screen.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppScreenshot extends AppStart {
    @Override
    public void afterStart(ccMain main) throws Exception {
        View screen = main.getWindow().getDecorView();
        // Uses the decor view's laid-out size; createBitmap throws IllegalArgumentException if
        // either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream creates no directories, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }
}
