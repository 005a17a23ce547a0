/*
 * A lazily created shared holder of reading-screen state: the text paint, laid-out text and
 * per-character positions, display metrics, header and footer text, the battery level, offset,
 * mode and line spacing. It also draws the status bar, title, footer, and positioned text with a
 * decorative rule. layoutText fills positions, which drawText then uses, and drawText needs
 * setTextPaint first. getContentHeight, which ReadStatusPainter uses as its vertical offset, stays
 * 0 until setDisplayMetrics is called.
 */
package com.cloud.reader.bookread.text.status;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.cloud.reader.ApplicationInit;
import com.cloud.reader.common.MarginUtils;
import com.cloud.reader.common.ReadRectUtils;
import com.cloud.reader.setting.ReadSettings;
import com.cloud.reader.setting.theme.ThemeManager;
import com.cloud.reader.util.DensityUtils;
import com.iyunydue.kwdgt.R;
import com.v7lin.android.env.EnvUIChanger;
import com.v7lin.android.env.widget.XViewCall;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReadUiInfo {

    public static ReadUiInfo sInstance = null;

    /**
     * 返回实例
     *
     * @return
     */
    public static ReadUiInfo getInstance() {
        // Created on first use with no locking. The field is public and can be reassigned from
        // outside.
        if (sInstance == null) {
            sInstance = new ReadUiInfo();
        }
        return sInstance;
    }

    private String text;
    private float[] positions;

    public String getText() {
        return text;
    }

    public float[] getPositions() {
        return positions;
    }

    /**
     * 设置文字内容
     *
     * @param text
     * @param positions
     */
    public void setTextAndPositions(String text, float[] positions) {
        // The caller supplies positions as interleaved x, y pairs matching the text, as drawText
        // expects.
        this.positions = positions;
        this.text = text;
    }

    /**
     * 计算每个字符的坐标
     *
     * @param text
     * @param widths
     * @param posY
     * @param textHeight
     * @return
     */
    public float layoutText(String text, float[] widths, float posY, float textHeight) {
        // Each widths entry is used as the character's x. A character whose x is not greater than
        // the previous one's starts a new line, unless the previous entry is SKIP_POSITION. Widths
        // [0,20,40,0,20] with posY 50 and height 30 give y values 50,50,50,80,80 and return 110.
        // The widths array must be at least as long as the text.
        float[] pos = new float[text.length() * 2];// x,y
        this.text = text;
        int len = text.length();
        for (int i = 0; i < len; i++) {
            if ((i > 0) && (widths[i] <= widths[i - 1])
                    && (widths[i - 1] != TextConstants.SKIP_POSITION)) {
                posY += textHeight;
            }
            pos[i * 2] = widths[i];
            pos[i * 2 + 1] = posY;
        }
        this.positions = pos;
        return posY + textHeight;
    }

    private Paint textPaint;

    /**
     * 绘制文字（和{@link #layoutText}配合使用）
     *
     * @param canvas
     */
    public void drawText(Canvas canvas, EnvUIChanger<View, XViewCall<View>> uiMode) {
        if (textPaint != null
                && !TextUtils.isEmpty(text)
                && positions != null) {
            String shownText;
            if (uiMode != null) {
                shownText = String.valueOf(uiMode.zh2Hant(text));
            } else {
                shownText = text;
            }
            canvas.drawPosText(shownText, positions, textPaint);
            // The decor paint is copied once from the first text paint, then made bold at size
            // 120. Later text-paint changes do not reach it, but its color is refreshed on each
            // call.
            if (decorPaint == null) {
                decorPaint = new Paint(textPaint);
                decorPaint.setFakeBoldText(true);
                decorPaint.setTextSize(120);
            }
            decorPaint.setColor(ThemeManager.getInstance()
                    .getTextColor(ApplicationInit.appContext));
            Rect paddingRect = ReadRectUtils.getPaddingRect();
            // The last array entry is the last character's y, so the rule starts half a text size
            // below the last line.
            float posY = positions[positions.length - 1] + textPaint.getTextSize() / 2;
            // The offsets are 0,1,2,3 and then 8,9, which draws two bands of lines: four pixels, a
            // gap, then two pixels.
            for (int i = 0; i < 6; i++) {
                float lineY;
                if (i >= 4) {
                    lineY = posY + (i + 4);
                } else {
                    lineY = posY + i;
                }
                // Each line runs from the left margin to the canvas width minus the right margin
                // and the ReadRectUtils right padding.
                canvas.drawLine(Margins.left, lineY, (canvas.getWidth() - Margins.right - paddingRect.right), lineY,
                        decorPaint);
            }
        }
    }

    private DisplayMetrics displayMetrics;
    private float scale = 1.0f;
    private String headerText;
    private String footerText;
    private Paint timePaint;

    private Paint decorPaint;

    private ReadUiInfo() {
        // One paint, created at construction, is shared by the time, label and battery. Its color
        // comes from the theme in force at that time until each status helper resets it.
        timePaint = ReadLayoutHelper.createTextPaint();
    }

    public void setTextPaint(Paint paint) {
        this.textPaint = paint;
    }

    public Paint getTextPaint() {
        return textPaint;
    }

    public void drawStatusBar(Canvas canvas, EnvUIChanger<View, XViewCall<View>> uiMode, String label,
                              String sublabel, boolean clearBottom) {
        if (!ReadSettings.getInstance().isShowReadDetail()) {
            return;
        }
        if (clearBottom) {
            Paint paint = new Paint();
            // CLEAR mode makes the bottom 25 dp transparent before the status line is drawn over
            // it.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawRect(new Rect(0, canvas.getHeight() - DensityUtils.dp2px(25.0f), canvas.getWidth(),
                    canvas.getHeight()), paint);
        }
        SimpleDateFormat format = new SimpleDateFormat(
                "HH:mm", Locale.getDefault());
        ReadStatusPainter.drawTime(canvas, timePaint, format.format(new Date()));
        ReadStatusPainter.drawStatusText(canvas, uiMode, timePaint, label, sublabel);

        // The value set through setScale is drawn as the battery fill level.
        ReadStatusPainter.drawProgressBar(canvas, this.timePaint, scale);

    }

    public void drawTitle(Canvas canvas, EnvUIChanger<View, XViewCall<View>> uiMode, String title) {
        // Chapter titles are drawn only in portrait, with a new theme-coloured paint on each call.
        if (!ReadSettings.getInstance().isShowChapterName()
                || DensityUtils.isLandscape(ApplicationInit.appContext)) {
            return;
        }
        TextDrawer.drawText(canvas, uiMode, ReadLayoutHelper.createTextPaint(),
                title);
    }

    public void drawFooter(Canvas canvas, EnvUIChanger<View, XViewCall<View>> uiMode) {
        if (!ReadSettings.getInstance().isShowChapterName()
                || TextUtils.isEmpty(footerText)
                || DensityUtils.isLandscape(ApplicationInit.appContext)) {
            return;
        }
        TextDrawer.drawText(canvas, uiMode, ReadLayoutHelper.createTextPaint(),
                footerText);
    }

    public void setDisplayMetrics(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public String getFooterText() {
        return footerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public String getHeaderText() {
        return headerText;
    }

    public float getChapterNameHeight() {
        if (!ReadSettings.getInstance().isShowChapterName()) {
            return 0f;
        }
        float height = ApplicationInit.appContext.getResources().getDimension(
                R.dimen.read_ui_real_chapter_name_height);
        // Rounded to whole pixels but returned as a float; it is 0 when chapter names are hidden.
        return (int) (height + 0.5f);
    }

    public float getDetailHeight() {
        return ReadStatusPainter.getTopBarHeight();
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    private float offset = 0f;

    /**
     * 设置偏移量
     *
     * @param offset
     */
    public void setOffset(float offset) {
        this.offset = offset;
    }

    /**
     * 读取偏移量
     *
     * @return
     */
    public float getOffset() {
        return offset;
    }

    /**
     * 返回可供界面排布的文字高度（除顶部和底部状态栏）
     *
     * @return
     */
    public int getContentHeight() {
        int height = 0;
        if (displayMetrics != null) {
            // For example, 1920 px tall with a 60 px top bar and a 72 px status bar when not full
            // screen gives 1788.
            height = displayMetrics.heightPixels - ReadStatusPainter.getTopBarHeight();
            if (!ReadSettings.getInstance().isFullScreen()) {
                height -= MarginUtils.getStatusBarHeight();
            }
        }
        return height;
    }

    private boolean hidden = false;

    /**
     * 设置是否隐藏
     *
     * @param hidden
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    private int mode = 2;

    /**
     * 设置模式
     *
     * @param mode
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 返回当前模式
     *
     * @return
     */
    public int getMode() {
        return mode;
    }

    private float lineSpacing;

    /**
     * 返回行距
     *
     * @return
     */
    public float getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

}
