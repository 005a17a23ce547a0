package com.cloud.reader.common;

import android.graphics.Rect;

import com.cloud.reader.bookread.text.status.ReadLayoutHelper;
import com.cloud.reader.common.view.PaddingRect;

/**
 * The padding of the reading page's text area.
 */
public class ReadRectUtils {

    public static Rect getPaddingRect() {
        PaddingRect padding = ReadLayoutHelper.createPadding();
        return new Rect(padding.left, padding.top, padding.right, padding.bottom);
    }

    /**
     * A padding in pixels as the offset a canvas draws at.
     */
    public static float toDrawOffset(int padding) {
        return padding;
    }
}
