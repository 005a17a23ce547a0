/*
 * Builds the reader's in-page menu popup: a top toolbar, a bottom bar with chapter buttons, a
 * percent seek bar and item buttons, and an overflow panel with bookmark, push and auto-chapter
 * switches. Every clickable view shares one listener, which ignores clicks while a bar animation
 * runs, closes the overflow panel and then does one of three things: handles the item here, calls
 * the page listener from the base class, or passes it to the listener given to
 * setMenuClickListener. Items tied to a book on the server are hidden when bookId is empty. Each
 * call to show() reloads the three overflow switches from PushManager, DensityUtils and
 * ChapterManager.
 */
package com.cloud.reader.setting.settingpopmenu;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cloud.reader.BaseActivity;
import com.cloud.reader.bookread.text.status.PageChangeListener;
import com.cloud.reader.util.DensityUtils;
import com.cloud.reader.menu.PopMenuItem;
import com.cloud.reader.push.PushManager;
import com.cloud.reader.setting.theme.ThemeManager;
import com.cloud.reader.zone.chapter.ChapterManager;
import com.cloud.reader.zone.ndaction.NdActionDispatcher;
import com.iyunydue.kwdgt.R;
import com.obnoren.protocol.binary.NdDataConst;

import java.util.Locale;

public class ReaderMenuPopup extends BasePopMenu{

    private Toolbar toolbar;

    /**
     * Panel toggled by the overflow button and the menu key, and closed by back or by taps outside
     * the bars.
     */
    private View     overflowMenu;
    private ImageView bookMarkIcon;
    private TextView bookMarkText;
    /**
     * The selected state of this icon and the two below is what the menu shows as the on/off state
     * of each switch.
     */
    private View     chapterPushIcon;
    private View     autoNextChapterIcon;
    private View     autoNewChapterIcon;
    private View     bottomBar;
    private ImageView nightIcon;
    private TextView  nightText;
    private SeekBar   percentSeekBar;
    private View      toastView;
    private TextView  percentText;

    /**
     * bookKey and bookId key the per-book settings lookups; an empty bookId hides the download,
     * reward, push, auto-chapter and right-button items.
     */
    private String bookKey;
    private String bookId;
    private int    resType;

    /**
     * Receives clicks the popup does not handle itself; it is called without a null check, so it
     * must be set before those clicks arrive.
     */
    private View.OnClickListener menuClickListener;

    // false while a bar animation is running; clicks are ignored meanwhile
    private boolean idle = true;
    /**
     * Bridges drags on the percent bar to the page listener and to the floating percent toast.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The page only moves once the drag ends, e.g. progress 424 is passed as scale 0.424.
            pageListener.onScale(seekBar.getProgress() / 1000.f);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            syncProgress(false);
            // The toast is only shown for changes made by the user, so programmatic setProgress
            // calls stay silent.
            showPercentToast(progress, fromUser);
        }
    };

    /**
     * The pending hide runnable, or null when none is scheduled; kept so a new drag step can
     * cancel it.
     */
    private Runnable hideToastTask = null;

    /**
     * The layout is set before initViews so the view lookups there resolve against it.
     */
    public ReaderMenuPopup(Context context, PageChangeListener listener, String bookKey, String bookId, int resType) {
        super(context, listener);

        setContentLayout(R.layout.popup_menu_textview);

        this.bookKey = bookKey;
        this.bookId = bookId;
        this.resType = resType;

        initViews();
    }

    /**
     * Looks up every view once, sets the bookId-dependent visibility and routes all clicks to
     * itemClickListener.
     */
    public void initViews() {
        toolbar = (Toolbar) findView(R.id.toolbar);

        // 中部菜单
        findView(R.id.text_download).setVisibility(TextUtils.isEmpty(bookId) ? View.GONE : View.VISIBLE);
        findView(R.id.text_download).setOnClickListener(itemClickListener);
        // 去打赏
        findView(R.id.read_reward).setVisibility(TextUtils.isEmpty(bookId) ? View.GONE : View.VISIBLE);
        findView(R.id.read_reward).setOnClickListener(itemClickListener);
        // 听书
        findView(R.id.listen).setOnClickListener(itemClickListener);
        // 分享
        findView(R.id.book_share).setOnClickListener(itemClickListener);
        // overflow menu
        findView(R.id.overflow).setOnClickListener(itemClickListener);
        // middle view
        findView(R.id.middle_view).setOnClickListener(itemClickListener);
        overflowMenu = findView(R.id.overflow_menu);
        // The overflow panel starts closed on every construction.
        overflowMenu.setVisibility(View.GONE);
        findView(R.id.text_menu_overflow_item_1).setOnClickListener(itemClickListener);
        findView(R.id.text_menu_overflow_item_book_mark).setOnClickListener(itemClickListener);
        bookMarkIcon = (ImageView) findView(R.id.text_menu_overflow_item_book_mark_icon);
        bookMarkText = (TextView) findView(R.id.text_menu_overflow_item_book_mark_text);

        findView(R.id.text_menu_overflow_item_push).setVisibility(TextUtils.isEmpty(bookId) ? View.GONE : View.VISIBLE);
        findView(R.id.text_menu_overflow_item_push).setOnClickListener(itemClickListener);
        chapterPushIcon = findView(R.id.chapter_push_icon);

        findView(R.id.text_menu_overflow_auto_nextchapter).setVisibility(TextUtils.isEmpty(bookId) ? View.GONE : View.VISIBLE);
        findView(R.id.text_menu_overflow_auto_nextchapter).setOnClickListener(itemClickListener);
        autoNextChapterIcon = findView(R.id.auto_nextchapter_icon);

        findView(R.id.text_menu_overflow_auto_newchapter).setVisibility(TextUtils.isEmpty(bookId) ? View.GONE : View.VISIBLE);
        findView(R.id.text_menu_overflow_auto_newchapter).setOnClickListener(itemClickListener);
        autoNewChapterIcon = findView(R.id.auto_newchapter_icon);

        // bottom bar
        bottomBar = findView(R.id.bottom_bar);
        nightIcon = (ImageView) findView(R.id.text_menu_item_icon_3);
        nightText = (TextView) findView(R.id.text_menu_item_text_3);
        // Must follow the nightIcon and nightText lookups above, since it writes to both.
        refreshNightItem();
        findView(R.id.bottom_space).setOnClickListener(itemClickListener);
        // bottom bar
        findView(R.id.btn_right).setVisibility(TextUtils.isEmpty(bookId) ? View.GONE : View.VISIBLE);
        findView(R.id.btn_right).setOnClickListener(itemClickListener);
        findView(R.id.pre_article).setOnClickListener(itemClickListener);
        findView(R.id.next_article).setOnClickListener(itemClickListener);
        percentSeekBar = (SeekBar) findView(R.id.bar_percent);
        percentSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // Runs after the seek bar listener is attached; the resulting onProgressChanged has
        // fromUser false, so no toast appears.
        syncProgress(true);

        findView(R.id.text_menu_item_1).setVisibility(TextUtils.isEmpty(bookId) ? View.GONE : View.VISIBLE);
        findView(R.id.text_menu_item_1).setOnClickListener(itemClickListener);
        findView(R.id.text_menu_divider_1).setVisibility(TextUtils.isEmpty(bookId) ? View.GONE : View.VISIBLE);
        findView(R.id.text_menu_item_2).setOnClickListener(itemClickListener);
        findView(R.id.text_menu_item_3).setOnClickListener(itemClickListener);
        findView(R.id.text_menu_item_4).setOnClickListener(itemClickListener);
        findView(R.id.text_menu_item_5).setOnClickListener(itemClickListener);

        toastView = findView(R.id.toast);
        // INVISIBLE rather than GONE keeps the toast's space in the layout while it is hidden.
        toastView.setVisibility(View.INVISIBLE);
        percentText = (TextView) findView(R.id.percent);
    }

    /**
     * The seek bar works in tenths of a percent, e.g. getProgress() of 42.37 becomes round(423.7)
     * = 424; with false nothing is written.
     */
    public void syncProgress(boolean updateSeekBar) {
        if (updateSeekBar)
            percentSeekBar.setProgress(Math.round(pageListener.getProgress() * 10));
    }

    /**
     * Each user change cancels the previous hide task and schedules a new one, so the toast stays
     * up while the thumb keeps moving and disappears 100 ms after the last change.
     */
    private void showPercentToast(int progress, boolean fromUser) {
        if (fromUser) {
            if (hideToastTask != null) {
                removeCallbacks(hideToastTask);
                hideToastTask = null;
            }

            // Skips showing the toast once the owner activity is gone or finishing.
            if (percentText == null || toastView == null || getOwnerActivity() == null || getOwnerActivity().isFinishing())
                return;

            // Converts back from tenths, e.g. progress 424 is shown as "42.4%".
            percentText.setText(progress * 1.0f / 10 + "%");
            toastView.setVisibility(View.VISIBLE);
            hideToastTask = new HideToastTask();
            postDelayed(hideToastTask, 100L);
        }
    }

    public void setMenuClickListener(View.OnClickListener listener) {
        menuClickListener = listener;
    }

    /**
     * Has no effect if the toolbar was not found in the layout.
     */
    public void setNavigationClickListener(View.OnClickListener listener) {
        if (toolbar != null)
            toolbar.setNavigationOnClickListener(listener);
    }

    @Override
    public void onMenuItemSelected(PopMenuItem item) {
    }

    /**
     * The overflow item then offers deletion, so the label shows the action a tap would take, not
     * the current state.
     */
    public void setBookMarkAdded() {
        bookMarkIcon.setImageResource(R.drawable.text_menu_ic_bookmark_selected);
        bookMarkText.setText(R.string.text_menu_text_book_mark_delete);
    }

    public void setBookMarkRemoved() {
        bookMarkIcon.setImageResource(R.drawable.text_menu_ic_bookmark);
        bookMarkText.setText(R.string.text_menu_text_book_mark_add);
    }

    /**
     * Shows the mode a tap would switch to: the night icon and text in day mode, the day ones in
     * night mode.
     */
    public void refreshNightItem() {
        if (!ThemeManager.getInstance().isNightMode(getContext())) {
            nightIcon.setImageResource(R.drawable.text_menu_ic_night);
            nightText.setText(R.string.text_menu_text_night);
        } else {
            nightIcon.setImageResource(R.drawable.text_menu_ic_day);
            nightText.setText(R.string.text_menu_text_day);
        }
    }

    /**
     * Menu toggles the overflow panel; back only closes the panel when it is open, otherwise the
     * key goes to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU: {
                boolean vis = overflowMenu.getVisibility() == View.VISIBLE;
                overflowMenu.setVisibility(vis ? View.GONE : View.VISIBLE);
                handled = true;
                break;
            }
            case KeyEvent.KEYCODE_BACK: {
                if (overflowMenu.getVisibility() == View.VISIBLE) {
                    overflowMenu.setVisibility(View.GONE);
                    handled = true;
                }
                break;
            }
        }
        return handled || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void showBars() {
        // Made visible before the animation starts so the slide-in is drawn.
        toolbar.setVisibility(View.VISIBLE);
        Animation anim = showToolbarAnimation();
        // Each bar gets its own listener so each can clear its own animation when done.
        anim.setAnimationListener(new BarAnimationListener(toolbar));
        toolbar.startAnimation(anim);

        bottomBar.setVisibility(View.VISIBLE);
        anim = showBottomAnimation();
        anim.setAnimationListener(new BarAnimationListener(bottomBar));
        bottomBar.startAnimation(anim);
    }

    @Override
    protected void hideBars() {
        // Visibility is set to GONE before the hide animation starts, in the same order for both
        // bars.
        toolbar.setVisibility(View.GONE);
        Animation anim = hideToolbarAnimation();
        anim.setAnimationListener(new BarAnimationListener(toolbar));
        toolbar.startAnimation(anim);

        bottomBar.setVisibility(View.GONE);
        anim = hideBottomAnimation();
        anim.setAnimationListener(new BarAnimationListener(bottomBar));
        bottomBar.startAnimation(anim);
    }

    /**
     * Tracks bar animations for the click gate; both bars animate at once with separate listeners,
     * so clicks resume as soon as either one ends.
     */
    class BarAnimationListener implements Animation.AnimationListener {
        private View barView;

        public BarAnimationListener(View bar) {
            barView = bar;
        }

        @Override
        public void onAnimationStart(Animation anim) {
            idle = false;
        }

        @Override
        public void onAnimationEnd(Animation anim) {
            // Clearing the finished animation stops its transformation from lingering on the view.
            barView.clearAnimation();
            idle = true;
        }

        @Override
        public void onAnimationRepeat(Animation anim) {
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!idle)
                return;

            // The click report is skipped for the taps outside the bars and for the night item.
            if ((v.getId() != R.id.middle_view) &&
                    (v.getId() != R.id.bottom_space) &&
                    (v.getId() != R.id.text_menu_item_3)) {
                DensityUtils.reportClick(ReaderMenuPopup.this.hashCode(),
                        800);
            }

            // Every click closes the overflow menu except the overflow toggle itself, the three
            // switches inside it, so several switches can be flipped without reopening the menu,
            // and the taps outside the bars, which close it below.
            if ((v.getId() != R.id.overflow) && (v.getId() != R.id.middle_view) && (v.getId() != R.id.bottom_space) && (v.getId() != R.id.text_menu_overflow_item_push) && (v.getId() != R.id.text_menu_overflow_auto_nextchapter) && (v.getId() != R.id.text_menu_overflow_auto_newchapter)) {
                overflowMenu.setVisibility(View.GONE);
            }

            switch (v.getId()) {
                case R.id.read_reward: {
                    // The reward action is started before dismiss so it still uses the owner
                    // activity.
                    sendRewardAction();
                    dismiss();
                    break;
                }
                case R.id.pre_article: {
                    dismiss();
                    pageListener.isLastPage();
                    break;
                }
                case R.id.next_article: {
                    dismiss();
                    pageListener.isFirstPage();
                    break;
                }
                case R.id.overflow: {
                    // Same toggle as the menu key in onKeyDown.
                    boolean vis = overflowMenu.getVisibility() == View.VISIBLE;
                    overflowMenu.setVisibility(vis ? View.GONE : View.VISIBLE);
                    break;
                }
                case R.id.text_menu_overflow_item_1: {
                    dismiss();
                    pageListener.onDataChanged();
                    break;
                }
                case R.id.text_menu_overflow_item_push: {
                    togglePush();
                    break;
                }
                case R.id.text_menu_overflow_auto_nextchapter: {
                    toggleAutoNextChapter();
                    break;
                }
                case R.id.text_menu_overflow_auto_newchapter: {
                    toggleAutoNewChapter();
                    break;
                }
                // A tap outside the bars first closes an open overflow panel; only a tap with it
                // closed dismisses the popup.
                case R.id.middle_view:
                case R.id.bottom_space: {
                    if (overflowMenu.getVisibility() == View.VISIBLE)
                        overflowMenu.setVisibility(View.GONE);
                    else
                        dismiss();
                    break;
                }
                case R.id.book_share: {
                    dismiss();
                    pageListener.onPageEnd();
                    break;
                }
                case R.id.text_download: {
                    dismiss();
                    pageListener.onDownload();
                    break;
                }
                case R.id.text_menu_item_3: {
                    // The listener runs before dismiss, and the label is refreshed afterwards so
                    // it reads the theme as the listener left it.
                    menuClickListener.onClick(v);
                    dismiss();
                    refreshNightItem();
                    break;
                }
                case R.id.text_menu_item_4: {
                    menuClickListener.onClick(v);
                    // Hides without the bar animation instead of calling dismiss.
                    hideMenuWithoutAnimation();
                    break;
                }
                default: {
                    // Any other item, including the overflow bookmark and bottom items 1, 2 and 5,
                    // closes the popup before the listener runs.
                    dismiss();
                    menuClickListener.onClick(v);
                    break;
                }
            }
        }
    };

    /**
     * Called by PushManager with the resulting push state; only updates the icon.
     */
    private PushManager.PushStateListener pushStateListener = new PushManager.PushStateListener() {
        @Override
        public void onPushStateChanged(boolean enabled) {
            if (chapterPushIcon != null)
                chapterPushIcon.setSelected(enabled);
        }
    };

    /**
     * State 0 clears the auto-new-chapter icon and 1 selects it; any other value leaves it
     * unchanged.
     */
    private ChapterManager.ChapterStateListener chapterStateListener = new ChapterManager.ChapterStateListener() {
        @Override
        public void onChapterStateChanged(int state) {
            switch (state) {
                case 0: {
                    if (autoNewChapterIcon != null)
                        autoNewChapterIcon.setSelected(false);
                    break;
                }
                case 1: {
                    if (autoNewChapterIcon != null)
                        autoNewChapterIcon.setSelected(true);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    /**
     * Flips the icon at once, then asks PushManager to apply it; pushStateListener can later set
     * the icon to the state PushManager reports.
     */
    private void togglePush() {
        if (chapterPushIcon != null) {
            boolean enabled = !chapterPushIcon.isSelected();
            chapterPushIcon.setSelected(enabled);
            Activity activity = getOwnerActivity();
            // A null activity is passed when the owner is not a BaseActivity.
            BaseActivity baseActivity = (activity instanceof BaseActivity) ? (BaseActivity) activity : null;
            int position = getCurrentPosition();
            PushManager.setPushEnabled(baseActivity, enabled, pushStateListener, bookId, position);
        }
    }

    /**
     * Returns the page listener's page count, or 0 when there is no listener.
     */
    private int getCurrentPosition() {
        return pageListener != null ? pageListener.getPageCount() : 0;
    }

    /**
     * Skipped for an empty bookId; otherwise reads the stored push state and registers the
     * listener again on each show.
     */
    private void refreshPushState() {
        if (!TextUtils.isEmpty(bookId) && chapterPushIcon != null) {
            chapterPushIcon.setSelected(PushManager.isPushEnabled(bookId));
            PushManager.addPushStateListener(bookId, pushStateListener);
        }
    }

    private void toggleAutoNextChapter() {
        // The new value comes from the stored setting rather than the icon, so a toggle stays
        // consistent even if the icon was stale.
        boolean auto = !DensityUtils.isAutoNextChapter(bookKey, bookId);
        DensityUtils.setAutoNextChapter(bookKey, bookId, auto);
        if (autoNextChapterIcon != null)
            autoNextChapterIcon.setSelected(auto);
    }

    private void refreshAutoNextChapter() {
        boolean auto = DensityUtils.isAutoNextChapter(bookKey, bookId);
        if (autoNextChapterIcon != null)
            autoNextChapterIcon.setSelected(auto);
    }

    /**
     * Does not touch the icon itself; the new state arrives through chapterStateListener, so the
     * icon changes only once ChapterManager reports it.
     */
    private void toggleAutoNewChapter() {
        if (!TextUtils.isEmpty(bookId)) {
            if (autoNewChapterIcon != null) {
                boolean auto = !autoNewChapterIcon.isSelected();
                ChapterManager.setAutoNewChapter(getOwnerActivity(), bookId, resType, auto, chapterStateListener);
            }
        }
    }

    /**
     * Queries the stored auto-new-chapter state; the icon is updated through chapterStateListener
     * when the answer arrives.
     */
    private void refreshAutoNewChapter() {
        if (!TextUtils.isEmpty(bookId))
            ChapterManager.queryAutoNewChapter(bookId, resType, false, chapterStateListener);
    }

    /**
     * Builds an ndaction command string carrying bookId, a restype of 1 when resType is 5 and -1
     * otherwise, and the reward user-do value twice.
     */
    private void sendRewardAction() {
        String action = "ndaction:"
                        + "readuserdo"
                        + String.format(Locale.getDefault(),
                                "(%s/Service/Api.ashx?act=7001&id=%s&restype=%d&acttype=%d,%d)",
                                "https://books.example/",
                                bookId,
                                resType == 5 ? 1 : -1,
                                NdDataConst.FrameUserDoType.REWARD.value,
                                NdDataConst.FrameUserDoType.REWARD.value);
        // Runs the action through the owner activity's dispatcher, with false as its second
        // argument.
        NdActionDispatcher.getInstance(getOwnerActivity()).execute(action, false);
    }

    /**
     * Hides the percent toast; posted by showPercentToast and cancelled when a newer one replaces
     * it.
     */
    private class HideToastTask implements Runnable {
        @Override
        public void run() {
            if (toastView != null)
                toastView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void show() {
        // The base popup is shown first, and then the three switches are reloaded, so the overflow
        // panel matches the stored settings each time it opens.
        super.show();
        refreshPushState();
        refreshAutoNextChapter();
        refreshAutoNewChapter();
    }
}
