package com.obnoren.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.widget.TextView;

/**
 * Text with HTML markup as spans.
 */
public class SpanTextUtils {

    /**
     * An image tag showing a drawable of the app.
     */
    public static String getIconString(Context context, int drawable) {
        return "<img src=\"android.resource://" + context.getPackageName() + "/" + drawable + "\"/>";
    }

    /**
     * The markup as spans; images come from the app's drawables (see getIconString). tag is the tag
     * the image loads run under.
     */
    public static Spannable fromHtml(String html, Object tag, final TextView textView) {
        return (Spannable) Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable d = textView.getResources().getDrawable(
                        Integer.parseInt(Uri.parse(source).getLastPathSegment()));
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        }, null);
    }
}
