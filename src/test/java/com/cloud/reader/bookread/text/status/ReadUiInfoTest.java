/*
 * Tests the ReadUiInfo singleton. layoutText turns per-character x values into (x, y) pairs with
 * row breaks, getContentHeight takes the screen height minus the bars once metrics are set, and
 * drawStatusBar follows the read detail preference. setUp clears the static instance, so no
 * metrics or positions carry over between tests.
 */
package com.cloud.reader.bookread.text.status;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.cloud.reader.common.MarginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadUiInfoTest {
    private ReadUiInfo info;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(ReadUiInfo.class, "sInstance", null);
        info = ReadUiInfo.getInstance();
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void layoutTextStartsARowWhereXDoesNotGrow() {
        // The x values rise from 0 to 20 and then drop to 0, so the fourth character starts a new
        // row one step of 15 below 30, at 45. The returned bottom, 60, is the last row plus one
        // step. Positions come back interleaved as x, y pairs.
        float bottom = info.layoutText("abcde", new float[]{0, 10, 20, 0, 10}, 30, 15);
        assertEquals(60f, bottom, 0f);
        assertArrayEquals(new float[]{0, 30, 10, 30, 20, 30, 0, 45, 10, 45},
                info.getPositions(), 0f);
    }

    @Test
    public void layoutTextStartsNoRowAfterASkippedCharacter() {
        float skip = TextConstants.SKIP_POSITION;
        // The skipped character keeps SKIP_POSITION as its x and takes the current row's y. The 0
        // after it stays on row 30, although 0 is below the 10 that came before.
        info.layoutText("abcd", new float[]{0, 10, skip, 0}, 30, 15);
        assertArrayEquals(new float[]{0, 30, 10, 30, skip, 30, 0, 30}, info.getPositions(), 0f);
    }

    @Test
    public void contentHeightSubtractsTheBarsOnceMetricsAreSet() {
        // Without display metrics the content height is 0.
        assertEquals(0, info.getContentHeight());
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.heightPixels = 1920;
        info.setDisplayMetrics(metrics);
        int topBar = ReadStatusPainter.getTopBarHeight();
        assertTrue(topBar > 0);
        // The content height is 1920 minus the top bar and the system status bar. With full_screen
        // on, only the top bar is subtracted.
        assertEquals(1920 - topBar - MarginUtils.getStatusBarHeight(), info.getContentHeight());
        preferences.edit().putBoolean("full_screen", true).commit();
        assertEquals(1920 - topBar, info.getContentHeight());
    }

    @Test
    public void statusBarIsDrawnOnlyWithReadDetails() {
        preferences.edit().putInt("read_style", 1).commit();
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        preferences.edit().putBoolean("show_read_detail", false).commit();
        // With details off nothing is drawn. sameAs compares every pixel with a fresh blue bitmap
        // of the same size.
        info.drawStatusBar(new Canvas(bitmap), null, "label", "sub", true);
        assertTrue(bitmap.sameAs(blue(300, 200)));

        preferences.edit().putBoolean("show_read_detail", true).commit();
        info.drawStatusBar(new Canvas(bitmap), null, "label", "sub", true);
        assertFalse(bitmap.sameAs(blue(300, 200)));
    }

    private static Bitmap blue(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        return bitmap;
    }
}
