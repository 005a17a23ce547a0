/*
 * Static helpers that draw the reading screen's status line and measure its height: time on the
 * left, a centred label, and a battery icon on the right. drawTime, drawStatusText and
 * drawProgressBar return early outside read style 1 and set the paint to the theme text colour.
 * They then delegate to drawTextCentered, drawTextLayout and drawBatteryIcon, passing the readable
 * content height as offsetY. StatusBarView calls the same three primitives with offset 0 and its
 * own padding.
 */
package com.cloud.reader.bookread.text.status;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import com.cloud.reader.ApplicationInit;
import com.cloud.reader.common.view.PaddingRect;
import com.cloud.reader.setting.ReadSettings;
import com.cloud.reader.setting.theme.ThemeManager;
import com.cloud.reader.util.DensityUtils;
import com.iyunydue.kwdgt.R;
import com.v7lin.android.env.EnvUIChanger;
import com.v7lin.android.env.widget.XViewCall;

public class ReadStatusPainter {

    /**
     * 顶部状态栏高度
     *
     * @return
     */
    public static int getTopBarHeight() {
        // The rounded detail-height dimension is used when details are shown. Otherwise read style
        // 1 gives a thin 2 dp bar and every other style gives 0.
        if (ReadSettings.getInstance().isShowReadDetail()) {
            float detailHeight = ApplicationInit.appContext.getResources().getDimension(
                    R.dimen.read_ui_real_read_detail_height);
            return (int) (detailHeight + 0.5f);
        } else if (ReadSettings.getInstance().getReadStyle() == 1) {
            return DensityUtils.dp2px(2.0f);
        }
        return 0;
    }

    /**
     * 返回可供界面排布的文字高度（除顶部和底部状态栏）
     *
     * @return
     */
    public static int getReadableHeight(Canvas canvas) {
        // The canvas is ignored; the value comes from ReadUiInfo and is 0 until that object has
        // display metrics.
        return ReadUiInfo.getInstance().getContentHeight();
    }

    /**
     * 绘制顶部状态栏信息
     *
     * @param canvas
     * @param uiMode
     * @param textPaint
     * @param label
     * @param sublabel
     */
    public static void drawStatusText(Canvas canvas, EnvUIChanger<View, XViewCall<View>> uiMode, Paint textPaint,
                                      String label, String sublabel) {
        if (canvas == null || textPaint == null) {
            return;
        }
        if (!ReadLayoutHelper.isVerticalLayout()) {
            return;
        }
        // This overwrites the caller's paint color on each call, so theme changes show on the next
        // draw.
        textPaint.setColor(ThemeManager.getInstance().getTextColor(ApplicationInit.appContext));
        // 绘制
        int width = canvas.getWidth();
        float height = ApplicationInit.appContext.getResources().getDimension(
                R.dimen.read_ui_real_read_detail_height);
        // The detail height is rounded to whole pixels here and cast to int when passed on.
        height = (int) (height + 0.5f);
        // offsetY is the readable height, which moves the line below the text area. Portrait shows
        // sublabel as given. Landscape shows label, converted by uiMode when one is supplied.
        PaddingRect rect = ReadLayoutHelper.createDetailPadding();
        if (!DensityUtils.isLandscape(ApplicationInit.appContext)) {
            drawTextLayout(canvas, textPaint, width, (int) height, rect,
                    sublabel, getReadableHeight(canvas));
        } else {
            String shownLabel;
            if (uiMode != null) {
                shownLabel = String.valueOf(uiMode.zh2Hant(label));
            } else {
                shownLabel = label;
            }
            drawTextLayout(canvas, textPaint, width, (int) height, rect,
                    shownLabel, getReadableHeight(canvas));
        }
    }

    /**
     * 绘制时间
     *
     * @param canvas
     * @param paint
     * @param timeText
     */
    public static void drawTime(Canvas canvas, Paint paint, String timeText) {
        if (canvas == null || paint == null) {
            return;
        }
        if (!ReadLayoutHelper.isVerticalLayout()) {
            return;
        }
        paint.setColor(ThemeManager.getInstance()
                .getTextColor(ApplicationInit.appContext));
        // The time is centred in getTopBarHeight, whereas the label and battery are centred in the
        // detail-height dimension. The two only agree while detail display is on.
        drawTextCentered(canvas, paint, getTopBarHeight(),
                ReadLayoutHelper.createDetailPadding(), timeText, getReadableHeight(canvas));
    }

    /**
     * 绘制详情中的电池
     *
     * @param canvas
     * @param paint
     * @param batteryLvl
     */
    public static void drawProgressBar(Canvas canvas, Paint paint,
                                       float batteryLvl) {
        if (canvas == null || paint == null) {
            return;
        }
        if (!ReadLayoutHelper.isVerticalLayout()) {
            return;
        }
        paint.setColor(ThemeManager.getInstance()
                .getTextColor(ApplicationInit.appContext));
        int width = canvas.getWidth();
        float height = ApplicationInit.appContext.getResources().getDimension(
                R.dimen.read_ui_real_read_detail_height);
        height = (int) (height + 0.5f);
        PaddingRect rect = ReadLayoutHelper.createDetailPadding();
        // At 3x density the icon is 51 x 27 px.
        float batteryWidth = DensityUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17);
        float batteryHeight = DensityUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9);
        drawBatteryIcon(canvas, paint, width, (int) height, rect,
                batteryWidth, batteryHeight, batteryLvl, getReadableHeight(canvas));
    }

    /**
     * 绘制文字并垂直居中
     *
     * @param canvas
     * @param paint
     * @param height
     * @param rect
     * @param text
     * @param offsetY 偏移
     */
    public static void drawTextCentered(Canvas canvas, Paint paint, int height,
                                        PaddingRect rect, String text, int offsetY) {
        if (canvas == null || paint == null) {
            return;
        }
        paint.setTextAlign(Paint.Align.LEFT);
        int left, top, bottom;
        if (rect != null) {
            left = rect.left;
        } else {
            left = 0;
        }
        if (rect != null) {
            top = rect.top;
        } else {
            top = 0;
        }
        if (rect != null) {
            bottom = rect.bottom;
        } else {
            bottom = 0;
        }
        float x = left;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float y = -fm.ascent;
        // This gives a baseline that centres the ascent box between the top and bottom padding.
        // With height 60, top 10, bottom 10, ascent -30 and leading 0, y becomes 35 and then 45,
        // so the glyphs span 15..45, centred on 30.
        y = y + (height - top - bottom - y) / 2.0f - fm.leading;
        y = y + top + offsetY;
        canvas.drawText(text, x, y, paint);
    }

    /**
     * 绘制文字并水平垂直居中。
     * 绘制多行文字时不会自动换行。
     *
     * @param canvas
     * @param paint
     * @param width
     * @param height
     * @param rect
     * @param text
     * @param offsetY
     */
    public static void drawTextLayout(Canvas canvas, Paint paint, int width,
                                      int height, PaddingRect rect, String text, int offsetY) {
        if (canvas == null || paint == null) {
            return;
        }
        paint.setTextAlign(Paint.Align.LEFT);
        int left, right, top, bottom;
        if (rect != null) {
            left = rect.left;
        } else {
            left = 0;
        }
        if (rect != null) {
            top = rect.top;
        } else {
            top = 0;
        }
        if (rect != null) {
            right = rect.right;
        } else {
            right = 0;
        }
        if (rect != null) {
            bottom = rect.bottom;
        } else {
            bottom = 0;
        }

        float textWidth = paint.measureText(text);
        // This centres the measured text between the left and right insets. Width 1080, left 32,
        // right 60 and text width 200 give x = 426. Text wider than the space gives an x left of
        // the left inset.
        float x = (width - left - right - textWidth) / 2 + left;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float y = -fm.ascent;
        y = y + (height - top - bottom - y) / 2.0f - fm.leading;
        y = y + top + offsetY;
        canvas.drawText(text, x, y, paint);
    }

    /**
     * 绘制电池图标
     *
     * @param canvas
     * @param paint
     * @param width
     * @param height
     * @param rect
     * @param batteryWidth
     * @param batteryHeight
     * @param batteryLvl
     * @param offsetY
     */
    public static void drawBatteryIcon(Canvas canvas, Paint paint, int width,
                                       int height, PaddingRect rect, float batteryWidth,
                                       float batteryHeight, float batteryLvl, int offsetY) {
        if (canvas == null || paint == null) {
            return;
        }
        paint.setTextAlign(Paint.Align.LEFT);
        int left, top, bottom;
        if (rect != null) {
            // The right padding serves as the inset from the right edge.
            left = rect.right;
        } else {
            left = 0;
        }
        if (rect != null) {
            top = rect.top;
        } else {
            top = 0;
        }
        if (rect != null) {
            bottom = rect.bottom;
        } else {
            bottom = 0;
        }
        float x = width - left - batteryWidth;
        // The icon is centred vertically between the top and bottom padding, then shifted by
        // offsetY.
        float y = (height - top - bottom - batteryHeight) / 2.0f + top;
        y += offsetY;
        float PEN_SIZE = DensityUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1);
        float rect_nose_height = DensityUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4);
        // 电池正极，宽度与笔宽相同
        canvas.drawRect(x + batteryWidth - PEN_SIZE, y + (batteryHeight - rect_nose_height) / 2,
                x + batteryWidth - PEN_SIZE + PEN_SIZE, y + (batteryHeight - rect_nose_height) / 2
                        + rect_nose_height, paint);
        // Four PEN_SIZE-thick bars form the outline: left side, top, right side (set one pen width
        // in from the nose) and bottom.
        canvas.drawRect(x, y, x + PEN_SIZE, y + batteryHeight, paint);
        canvas.drawRect(x, y, x + (batteryWidth - PEN_SIZE), y + PEN_SIZE,
                paint);
        canvas.drawRect(x + batteryWidth - PEN_SIZE * 2, y, x + batteryWidth
                                - PEN_SIZE, y + batteryHeight,
                paint);
        canvas.drawRect(x, y + batteryHeight - PEN_SIZE, x + (batteryWidth - PEN_SIZE), y
                + batteryHeight, paint);
        float offsetLeft = DensityUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f);
        float offsetTop = DensityUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f);
        float offsetRight = DensityUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f);
        float offsetBottom = DensityUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f);
        // The fill width grows linearly with batteryLvl, which is not clamped. With a 17 dp body,
        // a level of 1 fills 13 dp and 0.5 fills 6.5 dp, and the fill is 6 dp tall.
        float w = (batteryWidth - offsetLeft - offsetRight) * batteryLvl;
        float h = batteryHeight - offsetTop - offsetBottom;
        canvas.drawRect(x + offsetLeft, y + offsetTop,
                x + offsetLeft + w, y + offsetTop + h, paint);
    }

    /**
     * Determine the height based on MeasureSpec and the padding.
     *
     * @return The measured height
     */
    public static int measureHeight(int measureSpec, Paint textPaint, PaddingRect paddingRect,
                                    float batteryHeight) {
        if (textPaint == null) {
            return 0;
        }
        int result = 0;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);

        // EXACTLY uses the spec size. AT_MOST and UNSPECIFIED compute the content height, and only
        // AT_MOST caps it at the spec size.
        if (specMode == View.MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            int paddingTop;
            if (paddingRect != null) {
                paddingTop = paddingRect.top;
            } else {
                paddingTop = 0;
            }

            int paddingBottom;
            if (paddingRect != null) {
                paddingBottom = paddingRect.bottom;
            } else {
                paddingBottom = 0;
            }

            // fontHeight is the height of the text
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float fontHeight = fontMetrics.bottom - fontMetrics.top;
            int fontSize = (int) (fontHeight + 0.5f);

            result += paddingTop + paddingBottom;
            // Padding 4+4 with a 13.2 px font and a 27 px battery gives 4 + 4 + 27 = 35.
            if (batteryHeight > fontHeight) {
                fontSize = (int) (batteryHeight + 0.5f);
            }
            result += fontSize;
            if (specMode == View.MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }
}
