package com.cloud.reader.common;

import android.content.res.Resources;

public class MarginUtils {

    /**
     * The height of the system status bar in pixels, 0 where the system names none.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
