/*
 * Tests the static helpers of ReadStatusPainter: the top bar height as preferences set it,
 * measureHeight under each MeasureSpec mode, and the point at which drawStatusText passes text to
 * the converter. Preferences go to the application's default store with commit, so the next call
 * sees them.
 */
package com.cloud.reader.bookread.text.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.MeasureSpec;

import com.cloud.reader.common.view.PaddingRect;
import com.cloud.reader.util.DensityUtils;
import com.iyunydue.kwdgt.R;
import com.v7lin.android.env.EnvUIChanger;
import com.v7lin.android.env.widget.XViewCall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadStatusPainterTest {
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void topBarHeightFollowsDetailsAndReadStyle() {
        float detail = RuntimeEnvironment.getApplication().getResources()
                .getDimension(R.dimen.read_ui_real_read_detail_height);
        // With default preferences the height is the detail dimension rounded half up, for example
        // 20.6 becomes 21.
        assertEquals((int) (detail + 0.5f), ReadStatusPainter.getTopBarHeight());
        preferences.edit().putBoolean("show_read_detail", false).commit();
        // With details off the height is 0. Read style 1 still gives a 2 dp bar even with details
        // off.
        assertEquals(0, ReadStatusPainter.getTopBarHeight());
        preferences.edit().putInt("read_style", 1).commit();
        assertEquals(DensityUtils.dp2px(2.0f), ReadStatusPainter.getTopBarHeight());
    }

    @Test
    public void measureHeightPerSpecMode() {
        Paint paint = new Paint();
        paint.setTextSize(40);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The font height is rounded the same way, from bottom minus top.
        int font = (int) (metrics.bottom - metrics.top + 0.5f);
        // Top 3 plus bottom 4 makes the 7 added to every height that is not exact.
        PaddingRect padding = new PaddingRect(0, 3, 0, 4);

        // EXACTLY returns the spec size whatever the font, padding or battery.
        assertEquals(123, ReadStatusPainter.measureHeight(
                MeasureSpec.makeMeasureSpec(123, MeasureSpec.EXACTLY), paint, padding, 9));
        // UNSPECIFIED asks for the padding plus the taller of font and battery. A battery of 9 is
        // below the height of a 40 px font, so the font wins.
        assertEquals(7 + font, ReadStatusPainter.measureHeight(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), paint, padding, 9));
        // a battery taller than the font sets the height
        assertEquals(7 + 200, ReadStatusPainter.measureHeight(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), paint, padding, 200));
        // AT_MOST caps the wanted height: 10 is below 7 + font, so the result is 10. A cap of 1000
        // leaves the wanted height as it is.
        assertEquals(10, ReadStatusPainter.measureHeight(
                MeasureSpec.makeMeasureSpec(10, MeasureSpec.AT_MOST), paint, padding, 9));
        assertEquals(7 + font, ReadStatusPainter.measureHeight(
                MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), paint, padding, 9));
    }

    @Test
    public void statusTextTakesTheConvertedLabelOnlyInLandscape() {
        preferences.edit().putInt("read_style", 1).commit();
        final String[] converted = new String[1];
        // The changer records each text handed to zh2Hant and still returns the parent's result,
        // so drawing goes on as usual.
        EnvUIChanger<View, XViewCall<View>> changer = new EnvUIChanger<View, XViewCall<View>>() {
            @Override
            public CharSequence zh2Hant(CharSequence text) {
                converted[0] = text.toString();
                return super.zh2Hant(text);
            }
        };
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        ReadStatusPainter.drawStatusText(canvas, changer, new Paint(), "书名", "章节");
        // In the default portrait configuration, drawStatusText never calls zh2Hant.
        assertNull(converted[0]);

        RuntimeEnvironment.setQualifiers("+land");
        ReadStatusPainter.drawStatusText(canvas, changer, new Paint(), "书名", "章节");
        // The array keeps only the last text converted. Finding the label "书名" there shows it was
        // passed, and the sub text was not converted after it.
        assertEquals("书名", converted[0]);
    }
}
