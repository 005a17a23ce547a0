/*
 * Checks the shared BookBoxBackground page bitmap. prepareBitmap sizes the bitmap and paints it
 * for the current read style, drawItem writes text lines into it, and draw or drawClipped copy it
 * onto a screen canvas. Each test resets the static instance so that no size or contents carry
 * over from another test. It then reads pixels back, either from the bitmap itself or from a fresh
 * ARGB_8888 canvas passed through draw. The read style comes from the default shared preferences,
 * so it has to be written before prepareBitmap runs.
 */
package com.cloud.reader.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.preference.PreferenceManager;

import com.cloud.reader.bookread.text.status.page.ReadItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookBoxBackgroundTest {
    /**
     * Expected colours for the plain day page and for the book box edges. The left edge is
     * expected to have its own colour, BOX_HORI_LEFT, when the page is prepared in landscape.
     */
    private static final int DAY_BACKGROUND = 0xFFF5EBD7;
    private static final int BOX_LEFT = Color.rgb(139, 90, 43);
    private static final int BOX_HORI_LEFT = Color.rgb(110, 70, 30);
    private static final int BOX_RIGHT = Color.rgb(160, 110, 60);

    private Activity activity;
    private BookBoxBackground box;

    @Before
    public void setUp() {
        // With the static field cleared, getInstance builds a new object. The only-grows check
        // depends on this, because a bitmap left by an earlier, larger test would already be big
        // enough.
        ReflectionHelpers.setStaticField(BookBoxBackground.class, "sInstance", null);
        box = BookBoxBackground.getInstance();
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    private void setReadStyle(int style) {
        // commit writes synchronously, so a prepareBitmap call made right after this one already
        // sees the new style.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("read_style", style).commit();
    }

    /** The colour at (x, y) of what draw puts on a canvas of the given size. */
    private int shown(int width, int height, int x, int y) {
        // A newly created ARGB_8888 bitmap is all zero, fully transparent, so a pixel that draw
        // never touched reads back as 0.
        Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        box.draw(new Canvas(screen));
        return screen.getPixel(x, y);
    }

    private static void assertColor(int expected, int actual) {
        // the page bitmap is RGB 565: each channel may lose its low bits
        assertEquals(Color.red(expected), Color.red(actual), 8);
        assertEquals(Color.green(expected), Color.green(actual), 8);
        assertEquals(Color.blue(expected), Color.blue(actual), 8);
    }

    @Test
    public void drawsNothingBeforePrepare() {
        // drawItem is called before any prepareBitmap, so there is no bitmap to draw into. The
        // screen must stay transparent, which shows that neither drawItem nor draw paints anything
        // yet.
        box.drawItem(null, new ReadItem("H", 5, 10), new Paint(), false);
        assertEquals(0, shown(30, 50, 5, 5));
    }

    @Test
    public void portraitBitmapIsShortSideByLongSideAndOnlyGrows() {
        // A 300 by 500 request is already portrait, so the bitmap keeps that size.
        box.prepareBitmap(activity, 300, 500);
        Bitmap bitmap = box.getBitmap();
        assertEquals(300, bitmap.getWidth());
        assertEquals(500, bitmap.getHeight());
        assertColor(DAY_BACKGROUND, shown(300, 500, 150, 250));
        // no book box edges outside read style 1
        assertColor(DAY_BACKGROUND, shown(300, 500, 2, 250));

        // A smaller request keeps the very same bitmap object. A taller one, 600 against 500,
        // makes a new bitmap of the larger height.
        box.prepareBitmap(activity, 200, 400);
        assertSame(bitmap, box.getBitmap());
        box.prepareBitmap(activity, 300, 600);
        assertEquals(600, box.getBitmap().getHeight());
    }

    @Test
    public void readStyleOneDrawsTheBookBoxEdges() {
        setReadStyle(1);
        box.prepareBitmap(activity, 300, 500);
        // Columns 2 and 297 lie within three pixels of the left and right borders, where the edges
        // are drawn. Column 150 is mid-page.
        assertColor(BOX_LEFT, shown(300, 500, 2, 250));
        assertColor(BOX_RIGHT, shown(300, 500, 297, 250));
        assertColor(DAY_BACKGROUND, shown(300, 500, 150, 250));
    }

    @Test
    public void landscapeIsDrawnRotatedIntoThePortraitBitmap() {
        setReadStyle(1);
        // A 500 by 300 request still gives a 300 by 500 bitmap, with the short side as the width.
        box.prepareBitmap(activity, 500, 300);
        assertEquals(300, box.getBitmap().getWidth());
        assertEquals(500, box.getBitmap().getHeight());
        // the left edge lies along the top of the portrait bitmap, and draw turns it back
        assertColor(BOX_HORI_LEFT, box.getBitmap().getPixel(150, 2));
        assertColor(BOX_HORI_LEFT, shown(500, 300, 2, 150));
        // After draw turns the page back, the right edge of the landscape screen shows the same
        // colour as in portrait.
        assertColor(BOX_RIGHT, shown(500, 300, 497, 150));
        assertColor(DAY_BACKGROUND, shown(500, 300, 250, 150));
    }

    @Test
    public void drawClippedRepaintsOnlyTheClip() {
        box.prepareBitmap(activity, 300, 500);
        // The screen is filled with black first, so pixels that drawClipped leaves alone can be
        // told apart from repainted ones. The clip covers x and y from 10 up to 20: (15, 15) lies
        // inside it and (25, 25) outside.
        Bitmap screen = Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888);
        screen.eraseColor(Color.BLACK);
        box.drawClipped(new Canvas(screen), new Rect(10, 10, 20, 20));
        assertEquals(DAY_BACKGROUND, screen.getPixel(15, 15));
        assertEquals(Color.BLACK, screen.getPixel(25, 25));
    }

    @Test
    public void drawItemPutsTheLineIntoTheBitmap() {
        box.prepareBitmap(activity, 300, 500);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(40);
        // The scan below covers x 10 to 109 on row 90, just above the 100 given to the item. It
        // counts pixels that differ from (200, 300), a point far from the text that serves as the
        // background reference.
        box.drawItem(null, new ReadItem("HHHH", 10, 100), paint, false);
        int inked = 0;
        for (int x = 10; x < 110; x++) {
            if (box.getBitmap().getPixel(x, 90) != box.getBitmap().getPixel(200, 300)) {
                inked++;
            }
        }
        assertNotEquals(0, inked);
    }
}
