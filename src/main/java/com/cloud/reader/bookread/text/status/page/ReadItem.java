/*
 * Holds one laid-out line with its start point and draws it there, shifted by an offset. When a
 * uiMode is given, the text is first passed through uiMode.zh2Hant.
 */
package com.cloud.reader.bookread.text.status.page;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.v7lin.android.env.EnvUIChanger;
import com.v7lin.android.env.widget.XViewCall;

/**
 * One line of a page: its text and where it starts (x, and y of the baseline).
 */
public class ReadItem {
    private final String text;
    private final float x;
    private final float y;

    public ReadItem(String text, float x, float y) {
        this.text = text;
        this.x = x;
        this.y = y;
    }

    public String getText() {
        return text;
    }

    /**
     * Same as the four-argument form with dy set to 0, so only x moves.
     */
    public void draw(Canvas canvas, EnvUIChanger<View, XViewCall<View>> uiMode, float dx, Paint paint) {
        draw(canvas, uiMode, dx, 0, paint);
    }

    public void draw(Canvas canvas, EnvUIChanger<View, XViewCall<View>> uiMode, float dx, float dy,
                     Paint paint) {
        // The conversion happens at each draw and is never stored, so getText keeps returning the
        // text as it was laid out.
        String shown = uiMode != null ? String.valueOf(uiMode.zh2Hant(text)) : text;
        canvas.drawText(shown, x + dx, y + dy, paint);
    }
}
