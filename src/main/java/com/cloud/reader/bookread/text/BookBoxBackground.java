/*
 * Keeps one shared page bitmap that is always short-side wide and long-side tall, whatever the
 * screen orientation. prepareBitmap grows it when needed and paints the theme background on it,
 * and in read style 1 it also paints the left and right box images. drawItem then paints ReadItems
 * onto that same bitmap. draw copies the bitmap onto a page canvas and rotates it for landscape
 * canvases. It draws nothing until one prepareBitmap call has finished, which drawn records.
 * drawClipped repaints only the theme background inside a rectangle.
 */
package com.cloud.reader.bookread.text;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.cloud.base.log.Logger;
import com.cloud.reader.ApplicationInit;
import com.cloud.reader.bookread.text.status.page.ReadItem;
import com.cloud.reader.common.BitmapUtils;
import com.cloud.reader.common.ReadRectUtils;
import com.cloud.reader.setting.ReadSettings;
import com.cloud.reader.setting.theme.ThemeManager;
import com.iyunydue.kwdgt.R;
import com.v7lin.android.env.EnvUIChanger;
import com.v7lin.android.env.widget.XViewCall;

public class BookBoxBackground {
    /**
     * Set to true by prepareBitmap after a successful paint and never set back to false here, so
     * draw keeps copying whatever the bitmap last held.
     */
    private boolean drawn = false;
    private static volatile BookBoxBackground sInstance;

    private BookBoxBackground() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the locked second check stops two threads from each creating one.
     */
    public static BookBoxBackground getInstance() {
        if (sInstance == null) {
            synchronized (BookBoxBackground.class) {
                if (sInstance == null) {
                    sInstance = new BookBoxBackground();
                }
            }
        }
        return sInstance;
    }

    private Bitmap bookBitmap;

    /**
     * After the swap, width holds the long side and height the short side. Both 1920x1080 and
     * 1080x1920 therefore give a 1080x1920 bitmap, because createBitmap is passed (height, width).
     */
    public void prepareBitmap(Activity activity, int width, int height) {
        boolean isHori = (width > height);
        // width 保存较长的边，height 保存较短的边
        if (!isHori) {
            int temp = height;
            height = width;
            width = temp;
        }
        // The bitmap only grows. It is rebuilt when BitmapUtils reports it recycled or when its
        // height is below the long side or its width below the short side, and is kept otherwise.
        if (BitmapUtils.isRecycled(bookBitmap)
                || (isHori && bookBitmap.getHeight() < width)
                || (bookBitmap.getHeight() < width) || bookBitmap.getWidth() < height) {
            BitmapUtils.recycle(bookBitmap);
            try {
                // Asking for a collection right after recycling gives the old pixels a chance to
                // be freed before the new allocation.
                System.gc();
                bookBitmap = Bitmap.createBitmap(height, width, Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError e) {
                Logger.e(e);
                // Returning here skips setting drawn, so a failed first prepare leaves draw doing
                // nothing.
                bookBitmap = null;
                return;
            }
            bookBitmap.eraseColor(Color.WHITE);
        }
        Canvas canvas = new Canvas(bookBitmap);
        Drawable drawable = ThemeManager.getInstance()
                .getScheme(ApplicationInit.appContext).getBackground();
        // The background fills the whole portrait bitmap on every call, even when the bitmap is
        // reused, so it covers anything drawItem painted earlier.
        drawable.setBounds(0, 0, height, width);
        drawable.draw(canvas);
        if (ReadSettings.getInstance().getReadStyle() == 1) {
            drawLeftBox(canvas, activity, isHori);
            drawRightBox(canvas, activity, isHori);
        }
        drawn = true;
    }

    private void drawLeftBox(Canvas canvas, Activity activity, boolean isHori) {
        Bitmap bitmap;
        if (isHori) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.bookbox_hori_left);
        } else {
            bitmap = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.bookbox_left);
        }
        canvas.save();
        // The destination is the image's own width and the full canvas height, so the image is
        // stretched vertically along the left edge.
        RectF dst = new RectF(0, 0, bitmap.getWidth(), canvas.getHeight());
        if (isHori) {
            // 横向排布中，向右旋转90度
            canvas.rotate(90, canvas.getWidth() / 2, canvas.getWidth() / 2);
            // With the pivot at (W/2, W/2), a 90-degree turn maps rotated (x, y) to bitmap (W - y,
            // x). A destination of 0..W tall therefore becomes a strip along the bitmap's top edge
            // that spans its full width.
            dst.bottom = canvas.getWidth();
        }
        canvas.drawBitmap(bitmap, null, dst, null);
        canvas.restore();
    }

    private void drawRightBox(Canvas canvas, Activity activity, boolean isHori) {
        Bitmap bitmap;
        if (isHori) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.bookbox_right);
        } else {
            bitmap = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.bookbox_right);
        }
        canvas.save();
        RectF dst = new RectF(canvas.getWidth() - bitmap.getWidth(), 0,
                canvas.getWidth(), canvas.getHeight());
        if (isHori) {
            // 横向排布中，向右旋转90度
            canvas.rotate(90, canvas.getWidth() / 2, canvas.getWidth() / 2);
            // In rotated space the canvas height is the long axis, so x from H - imageWidth to H
            // maps onto a strip along the bitmap's bottom edge.
            dst.left = canvas.getHeight() - bitmap.getWidth();
            dst.right = canvas.getHeight();
            dst.bottom = canvas.getWidth();
        }
        canvas.drawBitmap(bitmap, null, dst, null);
        canvas.restore();
    }

    /**
     * 绘制
     *
     * @param canvas
     */
    public void draw(Canvas canvas) {
        // A 270-degree turn about (w/2, w/2), where w is the bitmap width, sends bitmap (x, y) to
        // canvas (y, w - x). A 1080x1920 bitmap then fills a 1920x1080 canvas, and its top strip
        // lands on the left edge.
        if (!drawn || BitmapUtils.isRecycled(bookBitmap)) {
            return;
        }
        if (canvas.getWidth() > canvas.getHeight()) {
            // 横向排布
            canvas.save();
            canvas.rotate(270, bookBitmap.getWidth() / 2, bookBitmap.getWidth() / 2);
            canvas.drawBitmap(bookBitmap, 0, 0, null);
            canvas.restore();
        } else {
            canvas.drawBitmap(bookBitmap, 0, 0, null);
        }
    }

    public void drawClipped(Canvas canvas, Rect clipRect) {
        if (BitmapUtils.isRecycled(bookBitmap)) {
            return;
        }
        canvas.save();
        Drawable drawable = ThemeManager.getInstance()
                .getScheme(ApplicationInit.appContext).getBackground();
        if (canvas.getWidth() > canvas.getHeight()) {
            // 横向排布
            clipRect = new Rect(canvas.getHeight() - clipRect.bottom, clipRect.left,
                    canvas.getHeight() - clipRect.bottom + clipRect.height(), clipRect.right);
            canvas.rotate(-90, canvas.getHeight() / 2, canvas.getHeight() / 2);
        }
        // The inner save/restore drops the clip and the outer one undoes the rotation. The
        // drawable keeps whatever bounds it was last given.
        canvas.save();
        canvas.clipRect(clipRect);
        drawable.draw(canvas);
        canvas.restore();
        canvas.restore();
    }

    public Bitmap getBitmap() {
        // Returns the shared bitmap itself, so callers see later drawItem paints and recycling.
        return bookBitmap;
    }

    public void drawItem(EnvUIChanger<View, XViewCall<View>> uiMode, ReadItem item, Paint paint, boolean isHori) {
        if (item != null && !BitmapUtils.isRecycled(bookBitmap)) {
            // The item is painted permanently into the shared bitmap. It uses the same 90-degree
            // landscape rotation as the box images, so that it ends up in the same orientation.
            Canvas canvas = new Canvas(bookBitmap);
            canvas.save();
            // 旋转
            if (isHori) {
                // 横向排布中，向右旋转90度
                canvas.rotate(90, bookBitmap.getWidth() / 2, bookBitmap.getWidth() / 2);
            }
            // 画
            if (ReadSettings.getInstance().getReadStyle() == 1) {
                // In read style 1 the item is shifted by the ReadRectUtils padding: the left
                // padding goes through toDrawOffset and the top padding is used as is. The other
                // style uses the overload that takes a single 0 offset.
                item.draw(canvas, uiMode, ReadRectUtils.toDrawOffset(ReadRectUtils.getPaddingRect().left),
                        ReadRectUtils.getPaddingRect().top, paint);
            } else {
                item.draw(canvas, uiMode, 0, paint);
            }
            // 复位
            canvas.restore();
        }
    }
}
