/*
 * A standalone status strip view that draws the time on the left, the reading percent centred and
 * a battery icon on the right, using its own paint and padding. Drawing goes through the
 * ReadStatusPainter primitives with offset 0. Each setter updates its field and calls invalidate,
 * so onDraw repaints with the new state. The height is the padding plus the larger of the font
 * height and the battery height.
 */
package com.cloud.reader.bookread.text.status;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.cloud.reader.common.view.PaddingRect;
import com.cloud.reader.util.DensityUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StatusBarView extends View {

    public StatusBarView(Context context) {
        this(context, null);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // All constructors end here, so the paint, battery size, current time, 0.0% and an empty
        // battery are set before the first draw.
        initPaints();
    }

    private PaddingRect padding;
    private Paint paint;
    private String timeText;// 时间
    private String percentText;// 阅读进度
    private float batteryWidth, batteryHeight;
    private float battery;// 电池电量

    /**
     * 初始化画笔
     */
    private void initPaints() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.BLACK);
        paint.setTextSize(DensityUtils.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10));
        batteryWidth = DensityUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17);
        batteryHeight = DensityUtils.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9);
        updateTime();
        setPercent(0f);
        setBattery(0f);
    }

    /**
     * 更新时间
     */
    public void updateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "HH:mm", Locale.getDefault());
        // The time is read only when this is called; nothing in this class schedules it again.
        timeText = sdf.format(new Date());
        invalidate();
    }

    /**
     * 设置百分比
     *
     * @param per 0.0-1.0f
     */
    public void setPercent(float per) {
        DecimalFormat df = new DecimalFormat("###0.0");
        // One decimal place with at least one integer digit: 0.4567 becomes "45.7%" and 0 becomes
        // "0.0%".
        percentText = df.format(per * 100) + "%";
        invalidate();
    }

    /**
     * 设置电池电量
     *
     * @param percent 0.0-1.0f
     */
    public void setBattery(float percent) {
        // Stored unclamped and drawn as the fill fraction, so values outside 0..1 are drawn as
        // given.
        battery = percent;
        invalidate();
    }

    /**
     * 返回电池电量
     *
     * @return
     */
    public float getBattery() {
        return battery;
    }

    /**
     * 设置画笔颜色
     *
     * @param color
     */
    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * 设置字号
     *
     * @param size
     */
    public void setTextSize(float size) {
        paint.setTextSize(size);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // One PaddingRect is reused and refreshed from the view's current padding on each draw, so
        // setPadding takes effect without extra work.
        if (padding == null) {
            padding = new PaddingRect(getPaddingLeft(), getPaddingTop(),
                    getPaddingRight(), getPaddingBottom());
        } else {
            padding.left = getPaddingLeft();
            padding.top = getPaddingTop();
            padding.right = getPaddingRight();
            padding.bottom = getPaddingBottom();
        }
        ReadStatusPainter.drawTextCentered(canvas, paint, height, padding,
                timeText, 0);
        ReadStatusPainter.drawTextLayout(canvas, paint, width, height, padding,
                percentText, 0);
        ReadStatusPainter.drawBatteryIcon(canvas, paint, width, height,
                padding, batteryWidth, batteryHeight, battery, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeightSpec(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Determine the width based on MeasureSpec.
     *
     * @return The width of the view
     */
    private int measureWidth(int measureSpec) {
        int specWidth = getSuggestedMinimumWidth();
        // getDefaultSize uses the spec size for AT_MOST and EXACTLY, and the suggested minimum for
        // UNSPECIFIED.
        return getDefaultSize(specWidth, measureSpec);
    }

    /**
     * Determine the height based on MeasureSpec and the padding.
     *
     * @return The height of the view
     */
    private int measureHeightSpec(int measureSpec) {
        PaddingRect paddingRect = new PaddingRect(getPaddingLeft(),
                getPaddingTop(), getPaddingRight(), getPaddingBottom());
        // Measuring uses the same paint as drawing, so setTextSize changes the height after the
        // next layout pass.
        return ReadStatusPainter.measureHeight(measureSpec, paint,
                paddingRect, batteryHeight);
    }
}
