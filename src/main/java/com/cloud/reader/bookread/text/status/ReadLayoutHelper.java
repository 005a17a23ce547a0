/*
 * Builds the text paint and padding objects used by the reading screen. Each call reads the
 * current theme colour and dimension resources and returns a new object, so callers may change the
 * result. The detail variants start from the base padding, take off the ReadRectUtils left padding
 * and add 4 dp to the right.
 */
package com.cloud.reader.bookread.text.status;

import android.graphics.Paint;

import com.cloud.reader.ApplicationInit;
import com.cloud.reader.common.ReadRectUtils;
import com.cloud.reader.common.view.PaddingRect;
import com.cloud.reader.setting.ReadSettings;
import com.cloud.reader.setting.theme.ThemeManager;
import com.cloud.reader.util.DensityUtils;
import com.iyunydue.kwdgt.R;

public class ReadLayoutHelper {
    /**
     * 是否竖版排版
     *
     * @return
     */
    public static boolean isVerticalLayout() {
        // This read-style check also decides whether ReadStatusPainter draws its status line at
        // all.
        return ReadSettings.getInstance().getReadStyle() == 1;
    }

    /**
     * 创建阅读界面文字画笔
     *
     * @return
     */
    public static Paint createTextPaint() {
        // A new paint on every call, so the color set below follows the theme in force at call
        // time.
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(ThemeManager
                .getInstance().getTextColor(ApplicationInit.appContext));
        // 设置字号
        float textSize = ApplicationInit.appContext.getResources()
                .getDimension(R.dimen.read_ui_real_textsize);
        textPaint.setTextSize(textSize);
        return textPaint;
    }

    /**
     * 创建阅读界面padding信息
     *
     * @return
     */
    public static PaddingRect createPadding() {
        // left/right
        // Dimensions are rounded to the nearest pixel.
        int lr = (int) (ApplicationInit.appContext.getResources().getDimension(
                R.dimen.read_ui_real_padding_lr) + 0.5f);
        // top/bottom
        int tb = (int) (ApplicationInit.appContext.getResources().getDimension(
                R.dimen.read_ui_real_read_detail_padding_tb) + 0.5f);
        // The same horizontal value goes on both sides and the same vertical value on top and
        // bottom.
        return new PaddingRect(lr, tb, lr, tb);
    }

    /**
     * 创建详细界面padding信息
     *
     * @return
     */
    public static PaddingRect createDetailPadding() {
        PaddingRect detailPadding = createPadding();
        // For example, lr 48 px minus a ReadRectUtils left of 16 gives a left of 32. The right
        // becomes 48 plus dp2px(4), which is 60 at 3x density.
        detailPadding.left -= ReadRectUtils.getPaddingRect().left;
        // 行末向内填充4dp
        detailPadding.right += DensityUtils.dp2px(4f);
        return detailPadding;
    }

    /**
     * 创建标题内容padding信息
     *
     * @return
     */
    public static PaddingRect createChapterNamePadding() {
        // left/right
        int lr = (int) (ApplicationInit.appContext.getResources().getDimension(
                R.dimen.read_ui_real_padding_lr) + 0.5f);
        // top
        int tb = (int) (ApplicationInit.appContext.getResources().getDimension(
                R.dimen.read_ui_real_chapter_name_padding_tb) + 0.5f);
        // Only top padding is applied to the chapter name; the bottom is 0.
        return new PaddingRect(lr, tb, lr, 0);
    }

    /**
     * 创建标题详细padding信息
     *
     * @return
     */
    public static PaddingRect createChapterNameDetailPadding() {
        PaddingRect detailPadding = createChapterNamePadding();
        // The same left and right adjustment as createDetailPadding, applied to the chapter-name
        // padding.
        detailPadding.left -= ReadRectUtils.getPaddingRect().left;
        // 行末向内填充4dp
        detailPadding.right += DensityUtils.dp2px(4f);
        return detailPadding;
    }
}
