/*
 * Stand-in for the AutoLoopViewPager of the outside support library, which no registry serves:
 * a ViewPager that can turn its pages by itself every interval.
 */
package com.v7lin.android.support.v4.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * With auto scroll on and a positive interval, the next page shows every interval while the pager
 * is attached; in loop the last page is followed by the first.
 */
public class AutoLoopViewPager extends ViewPager {

    private boolean inLoop;
    private boolean autoScroll;
    private long intervalTime;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() != null ? getAdapter().getCount() : 0;
            if (count > 1 && (inLoop || getCurrentItem() < count - 1)) {
                setCurrentItem((getCurrentItem() + 1) % count);
            }
            schedule();
        }
    };

    public AutoLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsInLoop(boolean inLoop) {
        this.inLoop = inLoop;
    }

    public void setAutoScrollEnable(boolean enable) {
        this.autoScroll = enable;
        schedule();
    }

    public void setIntervalTime(long time) {
        this.intervalTime = time;
        schedule();
    }

    private void schedule() {
        removeCallbacks(next);
        if (autoScroll && intervalTime > 0 && isAttachedToWindow()) {
            postDelayed(next, intervalTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
