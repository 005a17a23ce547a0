package com.obnoren.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left until an end time as hh:mm:ss, counting down each second once started.
 */
public class ShopChronometer extends TextView {

    private long mNow;
    private long mEnd;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mNow++;
            update();
            if (mNow < mEnd) {
                postDelayed(this, 1000);
            }
        }
    };

    public ShopChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * now and remain in seconds: remain seconds are left at time now.
     */
    public void setCountDown(long now, long remain) {
        mNow = now;
        mEnd = now + remain;
        update();
    }

    public void startCountDown() {
        removeCallbacks(mTick);
        if (mNow < mEnd) {
            postDelayed(mTick, 1000);
        }
    }

    public void stopCountDown() {
        removeCallbacks(mTick);
    }

    private void update() {
        long left = Math.max(0, mEnd - mNow);
        setText(String.format(Locale.ROOT, "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
    }
}
