package com.obnoren.util;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

/**
 * Links in shop text that report their taps to a listener.
 */
public class LinkUtils {

    public interface UrlSpanClickListener {
        void onUrlSpanClick(View widget, String url);
    }

    /**
     * A span with the url of span whose tap goes to listener, drawn bold and/or underlined.
     */
    public static URLSpan wrapUrlSpan(URLSpan span, final boolean bold, final boolean underline,
                                      final UrlSpanClickListener listener) {
        return new URLSpan(span.getURL()) {
            @Override
            public void onClick(View widget) {
                listener.onUrlSpanClick(widget, getURL());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(underline);
                ds.setFakeBoldText(bold);
            }
        };
    }
}
