/*
 * Draws one line of text centred in the chapter-name band, after passing it through uiMode.zh2Hant
 * when a uiMode is given. The band's box is built from the padding that ReadLayoutHelper supplies
 * and the height that ReadUiInfo supplies.
 */
package com.cloud.reader.bookread.text.status;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.cloud.reader.common.view.PaddingRect;
import com.v7lin.android.env.EnvUIChanger;
import com.v7lin.android.env.widget.XViewCall;

/**
 * Draws a line of text in the chapter-name band at the top of the page.
 */
public class TextDrawer {

    public static void drawText(Canvas canvas, EnvUIChanger<View, XViewCall<View>> uiMode,
                                Paint paint, String text) {
        // A missing canvas or missing text draws nothing, while a null uiMode only skips the
        // conversion.
        if (canvas == null || text == null) {
            return;
        }
        if (uiMode != null) {
            text = String.valueOf(uiMode.zh2Hant(text));
        }
        PaddingRect padding = ReadLayoutHelper.createChapterNamePadding();
        int height = padding.top + (int) ReadUiInfo.getInstance().getChapterNameHeight();
        ReadStatusPainter.drawTextCentered(canvas, paint, height, padding, text, 0);
    }
}
