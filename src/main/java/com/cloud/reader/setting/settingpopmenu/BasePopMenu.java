/*
 * A dialog base for menus over the reading page: subclasses supply the bar slides and item
 * handling, and this class times the close. show() shows the dialog at once and then calls
 * showBars. dismiss() calls hideBars and posts the real close on a main-thread handler after the
 * slide duration, while hideMenuWithoutAnimation closes straight away. The slide helpers use that
 * same duration, so a bar animated with them finishes its slide just as the dialog closes.
 */
package com.cloud.reader.setting.settingpopmenu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.cloud.reader.bookread.text.status.PageChangeListener;
import com.cloud.reader.menu.PopMenuItem;
import com.iyunydue.kwdgt.R;

/**
 * A full-screen, see-through menu over the reading page. show() shows it and lets the bars slide
 * in; dismiss() lets them slide out and closes it when the slide ends.
 */
public abstract class BasePopMenu extends Dialog {

    /**
     * Every slide and the delayed close in dismiss share this value, so changing it changes both
     * together.
     */
    private static final long ANIMATION_DURATION = 200L;

    protected PageChangeListener pageListener;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            hideMenuWithoutAnimation();
        }
    };

    public BasePopMenu(Context context, PageChangeListener listener) {
        super(context, R.style.TextMenuTheme);
        pageListener = listener;
        // Only an Activity context is set as the owner; any other context leaves the dialog with
        // no owner activity.
        if (context instanceof Activity)
            setOwnerActivity((Activity) context);
    }

    public void setContentLayout(int layoutResId) {
        setContentView(layoutResId);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }

    @Override
    public void show() {
        super.show();
        showBars();
    }

    @Override
    public void dismiss() {
        hideBars();
        postDelayed(closeTask, ANIMATION_DURATION);
    }

    public void hideMenuWithoutAnimation() {
        // This calls Dialog.dismiss directly, because the overridden dismiss would hide the bars
        // again and post another close.
        super.dismiss();
    }

    protected Animation showToolbarAnimation() {
        return slide(-1f, 0f);
    }

    protected Animation hideToolbarAnimation() {
        return slide(0f, -1f);
    }

    protected Animation showBottomAnimation() {
        return slide(1f, 0f);
    }

    protected Animation hideBottomAnimation() {
        return slide(0f, 1f);
    }

    // fromY, toY: in heights of the bar itself (-1 is just above its place, 1 just below)
    private Animation slide(float fromY, float toY) {
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(ANIMATION_DURATION);
        return anim;
    }

    protected abstract void showBars();

    protected abstract void hideBars();

    public abstract void onMenuItemSelected(PopMenuItem item);
}
