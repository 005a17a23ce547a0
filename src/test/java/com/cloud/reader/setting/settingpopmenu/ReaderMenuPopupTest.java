/*
 * Drives ReaderMenuPopup directly on a plain BaseActivity. A dynamic-proxy PageChangeListener logs
 * its calls and returns the progress field for float methods and defaults otherwise. show builds a
 * popup for a book id and resource type, adds a click listener that also logs, and idles half a
 * second so the bars finish sliding in. The tests click views, send keys and touch the seek bar,
 * then check visibility, labels, icons, started intents and the call log. Hiding, toasts and
 * switch answers are posted to the main looper, so many checks come after an idle.
 */
package com.cloud.reader.setting.settingpopmenu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cloud.reader.BaseActivity;
import com.cloud.reader.bookread.text.status.PageChangeListener;
import com.cloud.reader.push.PushManager;
import com.cloud.reader.setting.theme.ThemeManager;
import com.iyunydue.kwdgt.R;
import com.obnoren.protocol.binary.NdDataConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReaderMenuPopupTest {

    /**
     * Ordered log of listener calls such as "onScale[0.373]", plus "menu <entry name>" entries
     * from the click listener.
     */
    private final List<String> calls = new ArrayList<>();
    private float progress;
    private final PageChangeListener listener = (PageChangeListener) Proxy.newProxyInstance(
            PageChangeListener.class.getClassLoader(), new Class<?>[]{PageChangeListener.class},
            (proxy, method, args) -> {
                // getProgress is left out of the log, so reads of the progress do not shift the
                // order checks made on the last entries.
                if (!method.getName().equals("getProgress"))
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                Class<?> type = method.getReturnType();
                // Float methods get the progress field, int methods 0 and boolean methods false,
                // so isFirstPage and isLastPage answer false. Any other return type gets null.
                return type == float.class ? progress : type == int.class ? 0 : type == boolean.class ? false : null;
            });
    private final Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

    private ReaderMenuPopup show(String bookId, int resType) {
        ReaderMenuPopup popup = new ReaderMenuPopup(activity, listener, "key", bookId, resType);
        popup.setMenuClickListener(v -> calls.add("menu " + activity.getResources().getResourceEntryName(v.getId())));
        popup.show();
        idle(500);
        return popup;
    }

    // in steps of 10 ms: a paused Choreographer runs one frame per step
    private static void idle(long millis) {
        // For example, idle(500) runs 50 steps of 10 ms each.
        for (long t = 0; t < millis; t += 10)
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private static int visibility(ReaderMenuPopup popup, int id) {
        return popup.findView(id).getVisibility();
    }

    private static void click(ReaderMenuPopup popup, int id) {
        popup.findView(id).performClick();
    }

    private static void key(ReaderMenuPopup popup, int keyCode) {
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void showsBarsAndMiddleTapClosesOverflowThenPopup() {
        ReaderMenuPopup popup = show("42", 5);
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, visibility(popup, R.id.toolbar));
        assertEquals(View.VISIBLE, visibility(popup, R.id.bottom_bar));
        click(popup, R.id.overflow);
        // With the overflow open, a middle tap closes only the overflow and the popup stays open.
        // The next middle tap starts hiding the popup.
        click(popup, R.id.middle_view);
        assertEquals(View.GONE, visibility(popup, R.id.overflow_menu));
        idle(500);
        assertTrue(popup.isShowing());
        click(popup, R.id.middle_view);
        assertTrue(popup.isShowing()); // the bars slide out first
        idle(500);
        assertFalse(popup.isShowing());
    }

    @Test
    public void overflowButtonAndKeys() {
        ReaderMenuPopup popup = show("42", 5);
        click(popup, R.id.overflow);
        assertEquals(View.VISIBLE, visibility(popup, R.id.overflow_menu));
        click(popup, R.id.overflow);
        assertEquals(View.GONE, visibility(popup, R.id.overflow_menu));
        // The MENU key toggles the overflow like its button does. BACK first closes an open
        // overflow, and a second BACK hides the popup once the slide has run.
        key(popup, KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, visibility(popup, R.id.overflow_menu));
        key(popup, KeyEvent.KEYCODE_MENU);
        assertEquals(View.GONE, visibility(popup, R.id.overflow_menu));
        key(popup, KeyEvent.KEYCODE_MENU);
        key(popup, KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, visibility(popup, R.id.overflow_menu));
        idle(500);
        assertTrue(popup.isShowing());
        key(popup, KeyEvent.KEYCODE_BACK);
        idle(500);
        assertFalse(popup.isShowing());
    }

    private static void touch(SeekBar bar, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0);
        bar.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragShowsToastAndScalesWhenItStops() {
        ReaderMenuPopup popup = show("42", 5);
        SeekBar bar = (SeekBar) popup.findView(R.id.bar_percent);
        View toast = popup.findView(R.id.toast);
        // 1000 pixels to move on, one per step of the bar
        bar.layout(0, 0, bar.getPaddingLeft() + 1000 + bar.getPaddingRight(), bar.getHeight());
        // With a track of 1000 pixels, x 200 and then x 373 past the left padding give 20.0% and
        // 37.3%.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getPaddingLeft() + 200);
        idle(60);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getPaddingLeft() + 373);
        idle(60); // the hide posted by the first change was cancelled
        assertEquals(View.VISIBLE, toast.getVisibility());
        assertEquals("37.3%", ((TextView) popup.findView(R.id.percent)).getText().toString());
        // The toast hides between 60 and 100 ms after the last change: it is still shown 60 ms
        // after the move and is gone 40 ms later.
        idle(40);
        assertEquals(View.INVISIBLE, toast.getVisibility());
        touch(bar, MotionEvent.ACTION_UP, bar.getPaddingLeft() + 373);
        // onScale is called when the finger lifts, with 373 steps out of 1000, that is 0.373.
        assertTrue(calls.contains("onScale[0.373]"));
    }

    @Test
    public void syncProgressPutsListenerProgressOnBarWithoutToast() {
        ReaderMenuPopup popup = show("42", 5);
        SeekBar bar = (SeekBar) popup.findView(R.id.bar_percent);
        progress = 37.25f;
        // syncProgress(false) leaves the bar at 0. With true, 37.25 percent becomes 373 tenths,
        // the half rounded up, and no toast is shown.
        popup.syncProgress(false);
        assertEquals(0, bar.getProgress());
        popup.syncProgress(true);
        assertEquals(373, bar.getProgress());
        assertEquals(View.INVISIBLE, visibility(popup, R.id.toast));
    }

    @Test
    public void noToastOnceActivityIsFinishing() {
        ReaderMenuPopup popup = show("42", 5);
        SeekBar bar = (SeekBar) popup.findView(R.id.bar_percent);
        activity.finish();
        // Once the activity is finishing, touching the bar shows no toast.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f);
        assertEquals(View.INVISIBLE, visibility(popup, R.id.toast));
    }

    private static String text(ReaderMenuPopup popup, int id) {
        return ((TextView) popup.findView(id)).getText().toString();
    }

    private static int icon(ReaderMenuPopup popup, int id) {
        return shadowOf(((ImageView) popup.findView(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void nightItemAndBookMarkRelabel() {
        ReaderMenuPopup popup = show("42", 5);
        assertEquals("Night", text(popup, R.id.text_menu_item_text_3));
        // The click listener is replaced with one that turns on night mode, so the item's label
        // and icon switch to Day.
        popup.setMenuClickListener(v -> ThemeManager.getInstance().setNightMode(activity, true));
        click(popup, R.id.text_menu_item_3);
        assertEquals("Day", text(popup, R.id.text_menu_item_text_3));
        assertEquals(R.drawable.text_menu_ic_day, icon(popup, R.id.text_menu_item_icon_3));
        // setBookMarkAdded and setBookMarkRemoved each swap both the label and the icon of the
        // bookmark item.
        popup.setBookMarkAdded();
        assertEquals("Delete bookmark", text(popup, R.id.text_menu_overflow_item_book_mark_text));
        assertEquals(R.drawable.text_menu_ic_bookmark_selected, icon(popup, R.id.text_menu_overflow_item_book_mark_icon));
        popup.setBookMarkRemoved();
        assertEquals("Add bookmark", text(popup, R.id.text_menu_overflow_item_book_mark_text));
        assertEquals(R.drawable.text_menu_ic_bookmark, icon(popup, R.id.text_menu_overflow_item_book_mark_icon));
    }

    /**
     * SWITCHES and ICONS pair up by index: push, auto next chapter and auto new chapter. switches
     * reads their selected states as a "1" or "0" string in that order.
     */
    private static final int[] SWITCHES = {R.id.text_menu_overflow_item_push,
            R.id.text_menu_overflow_auto_nextchapter, R.id.text_menu_overflow_auto_newchapter};
    private static final int[] ICONS = {R.id.chapter_push_icon, R.id.auto_nextchapter_icon, R.id.auto_newchapter_icon};

    private static String switches(ReaderMenuPopup popup) {
        String states = "";
        for (int id : ICONS)
            states += popup.findView(id).isSelected() ? "1" : "0";
        return states;
    }

    @Test
    public void switchesFlipAndKeepTheirStatePerBook() {
        ReaderMenuPopup popup = show("42", 5);
        click(popup, R.id.overflow);
        for (int id : SWITCHES)
            click(popup, id);
        assertEquals(View.VISIBLE, visibility(popup, R.id.overflow_menu)); // the switches leave it open
        assertEquals("110", switches(popup)); // auto-new-chapter waits for ChapterManager's answer
        // A 10 ms idle lets the posted answer arrive, and then the third switch shows as on.
        idle(10);
        assertEquals("111", switches(popup));
        // States are kept per book id: a new popup for "42" shows all three on, and one for "43"
        // shows none.
        popup.hideMenuWithoutAnimation();
        assertEquals("111", switches(show("42", 5)));
        assertEquals("000", switches(show("43", 5)));
        // The shown popup hears of a change made elsewhere for its book
        PushManager.setPushEnabled(null, false, enabled -> { }, "42", 0);
        // Push turned off for "42" through PushManager shows up as "011" in a new popup for that
        // book. Turning auto new chapter off then takes one more idle to show.
        assertEquals("011", switches(popup = show("42", 5)));
        click(popup, R.id.text_menu_overflow_auto_newchapter);
        idle(10);
        assertEquals("010", switches(popup));
    }

    @Test
    public void rewardOpensAddressWithBookAndRewardType() {
        // For resource type 5, the reward address carries the book id, restype=1 and the reward
        // value twice. Type 3 opens an ACTION_VIEW intent with restype=-1.
        click(show("42", 5), R.id.read_reward);
        String address = shadowOf(activity).getNextStartedActivity().getDataString();
        assertTrue(address, address.contains("id=42&restype=1&acttype=" + NdDataConst.FrameUserDoType.REWARD.value
                + "," + NdDataConst.FrameUserDoType.REWARD.value));
        // The half-second idle lets the first popup finish hiding before the second is shown.
        idle(500);
        click(show("42", 3), R.id.read_reward);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().contains("restype=-1&"));
    }

    @Test
    public void itemsCloseThePopupAndCallTheListener() {
        int[] ids = {R.id.text_download, R.id.book_share, R.id.text_menu_overflow_item_1, R.id.pre_article,
                R.id.next_article, R.id.text_menu_item_2};
        for (int id : ids) {
            ReaderMenuPopup popup = show("42", 5);
            click(popup, id);
            idle(500);
            assertFalse(popup.isShowing());
        }
        // One log entry per click, in the same order as ids: five listener calls, then the click
        // listener's entry for item 2.
        assertEquals(Arrays.asList("onDownload", "onPageEnd", "onDataChanged", "isLastPage", "isFirstPage",
                "menu text_menu_item_2"), calls.subList(calls.size() - 6, calls.size()));
        // item 4 hides the popup at once
        ReaderMenuPopup popup = show("42", 5);
        // Item 4 hides the popup at once, with no idle, and still reaches the click listener.
        click(popup, R.id.text_menu_item_4);
        assertFalse(popup.isShowing());
        assertEquals("menu text_menu_item_4", calls.get(calls.size() - 1));
    }

    @Test
    public void emptyBookIdHidesTheOnlineItems() {
        int[] ids = {R.id.text_download, R.id.read_reward, R.id.text_menu_overflow_item_push,
                R.id.text_menu_overflow_auto_nextchapter, R.id.text_menu_overflow_auto_newchapter, R.id.btn_right,
                R.id.text_menu_item_1, R.id.text_menu_divider_1};
        ReaderMenuPopup online = show("42", 5);
        // An empty book id marks a local book: every online-only item and its divider are GONE,
        // while they are VISIBLE for "42".
        ReaderMenuPopup local = show("", 5);
        for (int id : ids) {
            assertEquals(View.VISIBLE, visibility(online, id));
            assertEquals(View.GONE, visibility(local, id));
        }
    }

    @Test
    public void clicksDuringBarAnimationAreIgnored() {
        // Frames come with the clock, as on a device, so the slide takes its time
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ReaderMenuPopup popup = new ReaderMenuPopup(activity, listener, "key", "42", 5);
        popup.show();
        idle(50);
        click(popup, R.id.overflow);
        assertEquals(View.GONE, visibility(popup, R.id.overflow_menu));
        idle(500);
        click(popup, R.id.overflow);
        assertEquals(View.VISIBLE, visibility(popup, R.id.overflow_menu));
    }
}
