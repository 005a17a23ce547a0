/*
 * Holds the current text as a list of pages, each a list of positioned lines, plus the index of
 * the page on screen. setText and size changes rebuild the list through relayout, which keeps the
 * index where it can. onDraw renders only the lines at that index, while setPage and touches
 * change the index and report to the PageChangeListener. relayout always ends with at least one
 * page, even for empty text or a zero width, so onDraw always has a current page to fetch.
 */
package com.cloud.reader.bookread.text;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cloud.reader.bookread.text.status.Margins;
import com.cloud.reader.bookread.text.status.PageChangeListener;
import com.cloud.reader.bookread.text.status.ReadLayoutHelper;
import com.cloud.reader.bookread.text.status.ReadUiInfo;
import com.cloud.reader.bookread.text.status.page.ReadItem;
import com.cloud.reader.common.ReadRectUtils;
import com.cloud.reader.common.view.PaddingRect;
import com.cloud.reader.setting.ReadSettings;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The reading page. Splits the text into pages with ReadLayoutHelper's paint and padding and
 * ReadUiInfo's content height, draws the current page into BookBoxBackground and shows it, with
 * ReadUiInfo's title, footer and status line on top. Taps on the left and right thirds turn pages,
 * a tap on the middle third clicks the view; a forward tap on the last page calls onPageStart.
 */
public class TextPageView extends View {

    private final List<List<ReadItem>> pages = new ArrayList<>();
    private int index;
    private String title = "";
    private String text = "";
    private Paint paint;
    private PageChangeListener listener;

    public TextPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageChangeListener(PageChangeListener listener) {
        this.listener = listener;
    }

    public void setText(String title, String text) {
        this.title = title;
        this.text = text;
        index = 0;
        relayout();
    }

    /**
     * 重新分页，页码尽量保持不变
     */
    public void relayout() {
        pages.clear();
        paint = ReadLayoutHelper.createTextPaint();
        PaddingRect padding = ReadLayoutHelper.createPadding();
        // Margins is static, shared state: each relayout copies the horizontal padding into it.
        Margins.left = padding.left;
        Margins.right = padding.right;
        ReadUiInfo info = ReadUiInfo.getInstance();
        info.setDisplayMetrics(getResources().getDisplayMetrics());
        // In read style 1 BookBoxBackground offsets every line by the reading padding once more.
        Rect offset = ReadSettings.getInstance().getReadStyle() == 1
                ? ReadRectUtils.getPaddingRect() : new Rect();
        // Example: a 720 px view with 40 px padding on both sides and no extra offset leaves 640
        // px per line.
        float width = getWidth() - padding.left - padding.right - offset.left - offset.right;
        float top = padding.top + info.getChapterNameHeight();
        float bottom = info.getContentHeight() - padding.bottom - offset.top;
        float lineHeight = paint.getFontSpacing();
        float ascent = paint.getFontMetrics().ascent;
        List<ReadItem> page = new ArrayList<>();
        float y = top;
        // Before the first layout the width is 0 or less; no lines are made then, and the result
        // is one empty page.
        String[] paragraphs = width > 0 ? text.split("\n") : new String[0];
        for (String paragraph : paragraphs) {
            int start = 0;
            do {
                // A page break needs at least one line on the page, so a line taller than the
                // whole area still lands on a page of its own instead of opening empty pages
                // forever.
                if (y + lineHeight > bottom && !page.isEmpty()) {
                    pages.add(page);
                    page = new ArrayList<>();
                    y = top;
                }
                // breakText returns 0 when not even one character fits, and an empty paragraph has
                // nothing to measure; the minimum of 1 keeps start moving. For an empty paragraph,
                // end is min(0 + 1, 0) = 0, so the paragraph becomes one blank line.
                int count = Math.max(1, paint.breakText(paragraph, start, paragraph.length(),
                        true, width, null));
                int end = Math.min(start + count, paragraph.length());
                // 英文单词不从中间断开，退到行内最后一个空格之后
                int space = paragraph.lastIndexOf(' ', end - 1);
                // Example: in "hello world" with 8 characters fitting, end is 8, between 'o' and
                // 'r'. The last space is at 5, so the line becomes "hello " and "world" starts the
                // next line.
                if (end < paragraph.length() && isLatin(paragraph.charAt(end))
                        && isLatin(paragraph.charAt(end - 1)) && space >= start) {
                    end = space + 1;
                }
                // The font's ascent is negative, so y minus ascent puts the baseline below y and
                // the top of the glyphs at y.
                page.add(new ReadItem(paragraph.substring(start, end), padding.left, y - ascent));
                y += lineHeight;
                start = end;
                // 断行处的空格不画在下一行的开头
                while (start < paragraph.length() && paragraph.charAt(start) == ' ') {
                    start++;
                }
            } while (start < paragraph.length());
        }
        pages.add(page);
        // The old page number survives a relayout, capped at the new last page.
        index = Math.min(index, pages.size() - 1);
        invalidate();
    }

    /**
     * Only ASCII letters and digits count, so Latin words stay whole while CJK text may break
     * between any two characters.
     */
    private static boolean isLatin(char c) {
        return c < 128 && Character.isLetterOrDigit(c);
    }

    public int getPage() {
        return index;
    }

    public int getPageCount() {
        return pages.size();
    }

    /**
     * 翻到指定页（超出范围时停在首页或末页），返回是否翻动
     */
    public boolean setPage(int page) {
        // Because of clamping, setPage(-1) on the first page returns false; onPageEnd runs whether
        // or not the page changed.
        page = Math.max(0, Math.min(page, pages.size() - 1));
        boolean moved = page != index;
        index = page;
        invalidate();
        if (listener != null) {
            listener.onPageEnd();
        }
        return moved;
    }

    /**
     * 阅读进度 0-100：首页为 0，末页为 100
     */
    public float getProgress() {
        // Example: with 5 pages, index 2 gives 2 × 100 / 4 = 50; a single page reads 0.
        return pages.size() > 1 ? index * 100f / (pages.size() - 1) : 0f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        relayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        BookBoxBackground box = BookBoxBackground.getInstance();
        // The context must be an Activity, or this cast throws.
        box.prepareBitmap((Activity) getContext(), getWidth(), getHeight());
        for (ReadItem item : pages.get(index)) {
            box.drawItem(null, item, paint, getWidth() > getHeight());
        }
        box.draw(canvas);
        ReadUiInfo info = ReadUiInfo.getInstance();
        info.drawTitle(canvas, null, title);
        info.drawFooter(canvas, null);
        info.setScale(getProgress() / 100f);
        info.drawStatusBar(canvas, null, title,
                new DecimalFormat("###0.0").format(getProgress()) + "%", false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled() && event.getAction() == MotionEvent.ACTION_UP) {
            // Example: on a 600 px view, a tap at x 450 gives 450 × 3 / 600 = 2, the forward
            // third; x 100 gives 0, back.
            int third = (int) (event.getX() * 3 / getWidth());
            if (third == 0) {
                setPage(index - 1);
            } else if (third == 1) {
                performClick();
            } else if (!setPage(index + 1) && listener != null) {
                // 末页之后没有页面了：由页面的提供者去加载后面的页面
                listener.onPageStart();
            }
        }
        // Consuming every event, ACTION_DOWN included, is what lets the matching ACTION_UP reach
        // this view.
        return true;
    }
}
