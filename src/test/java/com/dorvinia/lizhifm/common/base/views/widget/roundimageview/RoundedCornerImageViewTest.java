/*
 * Checks that a radius set after the first draw still reaches both round rects in the next draw:
 * the border at the radius on screen, and the image at that radius divided by its scale. A Canvas
 * subclass records each corner radius instead of drawing.
 */
package com.dorvinia.lizhifm.common.base.views.widget.roundimageview;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoundedCornerImageViewTest {

    @Test
    public void aRadiusSetAfterTheFirstDrawRoundsTheImageToo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoundedCornerImageView view = new RoundedCornerImageView(activity);
        // A 100x100 bitmap in a 200x200 view is drawn at scale 2, which gives the 40 to 20 halving
        // expected below.
        view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 200, 200);
        final List<Float> radii = new ArrayList<>();
        // Only drawRoundRect is overridden, so each call's x radius is recorded in call order and
        // nothing is drawn.
        Canvas canvas = new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                radii.add(rx);
            }
        };
        // The first draw happens before any radius is set, so the radius arrives after the view
        // has already drawn once.
        view.draw(canvas);

        view.setRadius(40);
        // Cleared so that only the second draw's calls are compared, with the border first and
        // then the image.
        radii.clear();
        view.draw(canvas);
        // border at 40 px on screen; the image is drawn at scale 2, so its corners are 20 px in its own units
        assertEquals(Arrays.asList(40f, 20f), radii);
    }
}
