package com.cloud.reader.common.content;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.iyunydue.kwdgt.R;

/**
 * Backgrounds of the rows of content lists: the pressed look, and the normal one that takes the
 * pressed look while pressed.
 */
public class ContentDrawableFactory {

    private final Context context;

    public ContentDrawableFactory(Context context) {
        this.context = context;
    }

    public Drawable getPressedBackground() {
        return new ColorDrawable(context.getResources().getColor(R.color.control_pressed));
    }

    public Drawable getNormalBackground() {
        return context.getResources().getDrawable(R.drawable.control_background);
    }
}
