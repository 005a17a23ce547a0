/*
 * Checks that StatusBarView shows the percent with one decimal and that its measured height
 * follows the text size and the battery height. The private fields are read through reflection.
 */
package com.cloud.reader.bookread.text.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusBarViewTest {

    @Test
    public void percentIsShownWithOneDecimal() {
        StatusBarView view = new StatusBarView(RuntimeEnvironment.getApplication());
        // A fraction of 0.456 is shown as a percentage with one decimal, 45.6%.
        view.setPercent(0.456f);
        assertEquals("45.6%", ReflectionHelpers.getField(view, "percentText"));
    }

    @Test
    public void measuredHeightFollowsPaintAndBattery() {
        StatusBarView view = new StatusBarView(RuntimeEnvironment.getApplication());
        view.setPadding(0, 3, 0, 4);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // At text size 1 the battery is taller than the font, so the height is the padding of 7
        // plus the battery height rounded half up. At size 200 the font is taller and sets a
        // larger height.
        view.setTextSize(1f);
        view.measure(unspecified, unspecified);
        float battery = ReflectionHelpers.getField(view, "batteryHeight");
        assertEquals(7 + (int) (battery + 0.5f), view.getMeasuredHeight());
        view.setTextSize(200f);
        view.measure(unspecified, unspecified);
        assertTrue(view.getMeasuredHeight() > 7 + (int) (battery + 0.5f));
    }
}
