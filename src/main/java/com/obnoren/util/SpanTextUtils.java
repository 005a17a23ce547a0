/*
 * Turns shop html into styled text with Html.fromHtml, then can swap its links for ones that
 * report taps and fill in its images. Images get an ImageGetter only when a TextView is passed. An
 * android.resource source made by getIconString becomes a local drawable at once. Any other source
 * becomes a UrlImage that Picasso fills later, and then the view's text is set again so it lays
 * out at the real size. trim works on any CharSequence.
 */
package com.obnoren.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Shop text: html with links and images.
 */
public class SpanTextUtils {

    /**
     * The URI scheme that getIconString writes and getImage checks to tell local drawables from
     * network images.
     */
    private static final String RESOURCE_SCHEME = "android.resource";

    public static Spannable fromHtml(String html, Object tag) {
        return fromHtml(html, tag, null, null);
    }

    public static Spannable fromHtml(String html, Object tag, TextView view) {
        return fromHtml(html, tag, null, view);
    }

    public static Spannable fromHtml(String html, Object tag, LinkUtils.UrlSpanClickListener listener) {
        return fromHtml(html, tag, listener, null);
    }

    /**
     * The html as text (null as empty). With a listener, link taps go to it. With a view, the
     * &lt;img&gt; sources show: drawables named by getIconString at once, others when loaded (under
     * tag), after which the view is refreshed.
     */
    @SuppressWarnings("deprecation")
    public static Spannable fromHtml(String html, final Object tag, LinkUtils.UrlSpanClickListener listener,
                                     final TextView view) {
        // Without a view there is nothing to redraw when an image arrives late, so no getter is
        // passed and Html puts its own generic image in place of each img.
        Html.ImageGetter getter = view == null ? null : new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return getImage(source, tag, view);
            }
        };
        // Copied into a builder because its spans are replaced below.
        SpannableStringBuilder ssb = new SpannableStringBuilder(Html.fromHtml(html != null ? html : "", getter, null));
        if (listener != null) {
            // Each URLSpan is replaced at the same start, end and flags, so the text and its
            // ranges stay the same. Only tap handling and drawing change: underlined, not bold.
            for (URLSpan span : ssb.getSpans(0, ssb.length(), URLSpan.class)) {
                int start = ssb.getSpanStart(span);
                int end = ssb.getSpanEnd(span);
                int flags = ssb.getSpanFlags(span);
                ssb.removeSpan(span);
                ssb.setSpan(LinkUtils.wrapUrlSpan(span, false, true, listener), start, end, flags);
            }
        }
        return ssb;
    }

    /**
     * An &lt;img&gt; of the drawable resource, for fromHtml.
     */
    public static String getIconString(Context context, int drawable) {
        return "<img src=\"" + RESOURCE_SCHEME + "://" + context.getPackageName() + "/" + drawable + "\"/>";
    }

    /**
     * The text without the white space at its ends.
     */
    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length();
        // For "  ab " start stops at 2 and end at 4, giving "ab". Text that is all white space
        // gives an empty sequence, because end stops at start.
        while (start < end && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end);
    }

    private static Drawable getImage(String source, Object tag, TextView view) {
        Uri uri = Uri.parse(source);
        if (RESOURCE_SCHEME.equals(uri.getScheme())) {
            // The last segment must be a decimal id, as getIconString writes it; anything else
            // throws NumberFormatException.
            Drawable d = view.getResources().getDrawable(Integer.parseInt(uri.getLastPathSegment()));
            int h = (int) view.getTextSize();
            // A drawable with no intrinsic size reports -1; that side becomes the text size, so a
            // drawable with no size at all is a square as tall as the text.
            d.setBounds(0, 0, d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : h,
                    d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : h);
            return d;
        }
        // Returned empty at once, because Html needs a drawable now; the load fills it in later.
        UrlImage image = new UrlImage(view);
        Picasso picasso = Picasso.with(view.getContext());
        (tag != null ? picasso.load(source).tag(tag) : picasso.load(source)).into(image);
        return image;
    }

    /**
     * An image from the net: empty until loaded, then a line high, and its view redrawn.
     */
    private static class UrlImage extends Drawable implements Target {

        private final TextView view;
        private Drawable image;

        UrlImage(TextView view) {
            this.view = view;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            int h = (int) view.getTextSize();
            image = new BitmapDrawable(view.getResources(), bitmap);
            // Scaled to the text height, keeping the aspect ratio: a 300x150 bitmap at text size
            // 40 gets bounds 80x40. Math.max keeps a zero-height bitmap from dividing by zero.
            image.setBounds(0, 0, bitmap.getWidth() * h / Math.max(1, bitmap.getHeight()), h);
            // The span measures this outer drawable, not the inner one, so it takes the same
            // bounds.
            setBounds(image.getBounds());
            // Setting the same text again makes the view measure and draw the span at its new
            // size.
            view.setText(view.getText());
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }

        @Override
        public void draw(Canvas canvas) {
            // Nothing draws until the bitmap arrives, and a failed load leaves the image empty.
            if (image != null) {
                image.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
