/*
 * Builds image loads for ImageViews and runs them through Picasso. load or loadResource makes a
 * Request, and its chained setters only record settings on that Request. Nothing loads until
 * into(ImageView). That call gets the Picasso for the view's context, replays each recorded
 * setting onto a RequestCreator and starts the load. A resource id other than zero wins over the
 * url. The shared instance holds no state, and cancel stops whatever Picasso is loading into a
 * view.
 */
package com.obnoren.protocol.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

/**
 * Loads images into views, handing the work on to Picasso. A request collects its settings and
 * starts on into(ImageView), with the Picasso of the view's context.
 */
public class ImageLoader {

    /**
     * How an image shows: whether it fades in over the placeholder.
     */
    public static class Options {
        /**
         * Copied into a Request by options(); when false, into() calls noFade.
         */
        final boolean fade;

        public Options(boolean fade) {
            this.fade = fade;
        }
    }

    /**
     * The settings that defaults() applies: fade on, which is also the starting value of every new
     * Request.
     */
    public static final Options DISPLAY_OPTIONS = new Options(true);

    /**
     * Crops an avatar to a circle.
     */
    public static final Transformation AVATAR_TRANSFORM = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            // The shorter side sets the square, so a 200x120 source gives a 120x120 output with a
            // circle of radius 60 centred at (60, 60). The shader is not offset, so the circle
            // takes the top-left square of the source.
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            // A Picasso transformation that returns a new bitmap must recycle the source itself.
            // The output here is always a new bitmap, so the source is never needed again.
            source.recycle();
            return out;
        }

        @Override
        public String key() {
            // Picasso adds this key to its cache key, so every load with this transform shares
            // cached results; another transform needs a key of its own.
            return "avatar";
        }
    };

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * A request for the image at url; no url shows the placeholder.
     */
    public Request load(String url) {
        // Empty and null both become a null url. Picasso treats a null url as no image and shows
        // only the placeholder.
        return new Request(TextUtils.isEmpty(url) ? null : url, 0);
    }

    public Request loadResource(int resId) {
        // The url stays null, and into() loads the resource because resId is not zero; a resId of
        // 0 would fall back to the null url.
        return new Request(null, resId);
    }

    public void cancel(ImageView view) {
        Picasso.with(view.getContext()).cancelRequest(view);
    }

    public static class Request {
        private final String url;
        private final int resId;
        private Bitmap.Config config;
        private int placeholder;
        private Object tag;
        /**
         * Fade is on unless noAnimation or options with fade false turns it off; whichever of
         * those is called last wins.
         */
        private boolean fade = true;
        private Transformation transformation;
        private boolean fit;
        /**
         * Zero means not set; into() resizes only when both width and height are positive.
         */
        private int width;
        private int height;
        private boolean centerCrop;

        Request(String url, int resId) {
            this.url = url;
            this.resId = resId;
        }

        public Request config(Bitmap.Config config) {
            this.config = config;
            return this;
        }

        public Request placeholder(int resId) {
            this.placeholder = resId;
            return this;
        }

        public Request tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Request defaults() {
            return options(DISPLAY_OPTIONS);
        }

        /**
         * This overwrites any earlier noAnimation, so defaults().noAnimation() gives no fade but
         * noAnimation().defaults() fades.
         */
        public Request options(Options options) {
            this.fade = options.fade;
            return this;
        }

        public Request transform(Transformation transformation) {
            this.transformation = transformation;
            return this;
        }

        public Request fit() {
            this.fit = true;
            return this;
        }

        public Request resize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Request centerCrop() {
            this.centerCrop = true;
            return this;
        }

        public Request noAnimation() {
            this.fade = false;
            return this;
        }

        public void into(ImageView view) {
            Picasso picasso = Picasso.with(view.getContext());
            // A non-zero resId wins even if a url was given, so a Request never loads both.
            RequestCreator creator = resId != 0 ? picasso.load(resId) : picasso.load(url);
            if (config != null) {
                creator.config(config);
            }
            if (placeholder != 0) {
                creator.placeholder(placeholder);
            }
            if (tag != null) {
                creator.tag(tag);
            }
            // Picasso fades by default, so only the off case needs a call.
            if (!fade) {
                creator.noFade();
            }
            if (transformation != null) {
                creator.transform(transformation);
            }
            if (fit) {
                creator.fit();
            }
            // resize(100, 0) therefore leaves the image at its own size, because both sides must
            // be positive.
            if (width > 0 && height > 0) {
                creator.resize(width, height);
            }
            if (centerCrop) {
                creator.centerCrop();
            }
            // This is the only step that starts work; a Request that never reaches into() loads
            // nothing.
            creator.into(view);
        }
    }
}
