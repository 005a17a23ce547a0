/*
 * Runs TextViewerActivity on a temporary UTF-8 text file and drives it as a reader would: taps on
 * the page view, the menu key and menu item clicks. It then checks paging, progress, the status
 * bar, night mode and bookmarks. open writes the text, starts the activity with a file Uri and a
 * book key extra, and idles the main looper so that posted layout and paging work has run before
 * any assertion. Private state such as the page list, the paint, the chapter index and the book id
 * is read or set through reflection.
 */
package com.cloud.reader.bookread.text;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cloud.reader.bookread.text.status.page.ReadItem;
import com.cloud.reader.setting.settingpopmenu.ReaderMenuPopup;
import com.cloud.reader.setting.theme.ThemeManager;
import com.iyunydue.kwdgt.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextViewerActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The line mixes Chinese text with no spaces, full-width punctuation, and English words
     * separated by spaces. Paging therefore has to handle both character breaks and word breaks.
     */
    private static final String LINE = "中文文字，用来测试分页。The fox. The quick brown fox jumps over the lazy dog, a second time, in words.";

    private TextViewerActivity open(String text) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextViewerActivity.class)
                .setData(Uri.fromFile(file)).putExtra("bookKey", "key");
        TextViewerActivity activity = Robolectric.buildActivity(TextViewerActivity.class, intent)
                .setup().get();
        // Work posted while the activity starts, such as the first layout and pagination, runs
        // here. Tests read pages and the page count only after this.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static String book() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            // Each of the 40 copies starts with its index and ends with CRLF. The check below
            // removes every "\r\n" before comparing, so line ends are expected to leave no
            // characters in the pages.
            text.append(i).append(LINE).append("\r\n");
        }
        return text.toString();
    }

    private static TextPageView page(TextViewerActivity activity) {
        return (TextPageView) activity.findViewById(R.id.page_view);
    }

    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same time and place make a tap at y = 10. The x decides what
        // happens: the tests use one sixth of the width to go back, five sixths to go forward and
        // the middle to open the menu.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void opensTheFileAndTapsTurnPages() throws Exception {
        TextViewerActivity activity = open(book());
        TextPageView view = page(activity);
        assertTrue(activity.getPageCount() > 2);
        // The pages hold the whole text in order, each line within the width, no word cut, and
        // no line starts with the space at which the line before it broke.
        List<List<ReadItem>> pages = ReflectionHelpers.getField(view, "pages");
        // The view's own paint is used, so widths are measured with the same text size that paging
        // used.
        Paint paint = ReflectionHelpers.getField(view, "paint");
        String text = book().replace("\r\n", "");
        int at = 0;
        for (List<ReadItem> page : pages) {
            for (ReadItem item : page) {
                String line = item.getText();
                assertTrue(paint.measureText(line) <= view.getWidth());
                assertFalse(line.startsWith(" "));
                // Spaces in the source that are not at the start of a laid-out line are the break
                // spaces the view dropped. They are stepped over before the next line is matched.
                while (text.startsWith(" ", at)) {
                    at++;
                }
                assertTrue(text.startsWith(line, at));
                at += line.length();
                // Takes the last character of the line and the first one after it. Two lowercase
                // letters there would mean a word was cut: "lazy| dog" passes, but "la|zy" fails.
                assertFalse(text.substring(at - 1, Math.min(at + 1, text.length())).matches("[a-z]{2}"));
            }
        }
        // Reaching the end of the text exactly shows that no character was lost or repeated across
        // all pages.
        assertEquals(text.length(), at);

        // Two forward taps from page 0 leave page 2 and a progress above zero. One back tap then
        // returns to page 1.
        tap(view, view.getWidth() * 5 / 6f);
        tap(view, view.getWidth() * 5 / 6f);
        assertEquals(2, view.getPage());
        assertTrue(activity.getProgress() > 0);
        tap(view, view.getWidth() / 6f);
        assertEquals(1, view.getPage());
        // With the activity disabled, a forward tap leaves the page where it is.
        activity.setEnabled(false);
        tap(view, view.getWidth() * 5 / 6f);
        assertEquals(1, view.getPage());
    }

    @Test
    public void onScaleGoesToTheFractionAndGetProgressTellsIt() throws Exception {
        TextViewerActivity activity = open(book());
        int last = activity.getPageCount() - 1;
        // onScale(1f) moves to the last page, which reads as 100 percent. The same fraction again
        // returns false because the page does not change.
        assertTrue(activity.onScale(1f));
        assertEquals(100f, activity.getProgress(), 0.01f);
        assertFalse(activity.onScale(1f));
        assertTrue(activity.onScale(0.5f));
        // The fraction is mapped to Math.round(last * 0.5f). For example, with 10 pages last is 9
        // and round(4.5) gives page 5. Progress is then page * 100 / last, here 55.56.
        assertEquals(Math.round(last * 0.5f), page(activity).getPage());
        assertEquals(page(activity).getPage() * 100f / last, activity.getProgress(), 0.01f);
        // The menu's bar holds tenths of a percent: its value leads back to the same page.
        int page = page(activity).getPage();
        activity.onReset();
        // The round trip goes from progress to tenths of a percent to a fraction. With last 9 and
        // page 5, 55.555 becomes 556, then 0.556, and 0.556 * 9 = 5.004 rounds back to 5. After
        // onReset, 0 maps back to page 0.
        activity.onScale(Math.round(activity.getProgress() * 10) / 1000f);
        assertEquals(0, page(activity).getPage());
        activity.onScale(0.5f);
        activity.onScale(Math.round(activity.getProgress() * 10) / 1000f);
        assertEquals(page, page(activity).getPage());
    }

    @Test
    public void pagingStopsAtTheFirstAndLastPage() throws Exception {
        TextViewerActivity activity = open(book());
        TextPageView view = page(activity);
        assertTrue(activity.isFirstPage() && !activity.isLastPage());
        assertTrue(activity.canScrollNext() && !activity.canScrollPrev());
        // A back tap at x = 1 on the first page stays on page 0. The tap at the right edge below
        // stays on the last page.
        tap(view, 1);
        assertEquals(0, view.getPage());
        activity.onScale(1f);
        assertTrue(activity.isLastPage() && !activity.isFirstPage());
        assertTrue(!activity.canScrollNext() && activity.canScrollPrev());
        tap(view, view.getWidth() - 1);
        assertTrue(activity.isLastPage());

        // An empty file still yields one page, which is both the first and the last page.
        TextViewerActivity empty = open("");
        assertEquals(1, empty.getPageCount());
        assertTrue(empty.isFirstPage() && empty.isLastPage() && !empty.canScrollNext());
    }

    @Test
    public void readStyleOneDrawsTheStatusInThePage() throws Exception {
        // With the default read style the separate status bar view is shown. Read style 1 hides
        // it, and the preference must be written before the second activity is opened.
        assertEquals(View.VISIBLE, open(book()).findViewById(R.id.status_bar).getVisibility());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("read_style", 1).commit();
        assertEquals(View.GONE, open(book()).findViewById(R.id.status_bar).getVisibility());
    }

    private static ReaderMenuPopup menu(TextViewerActivity activity) {
        // A MENU key down on the activity shows the reading menu, a ReaderMenuPopup. The latest
        // dialog Robolectric saw is that popup.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // The bars' slide ends: the menu takes clicks again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (ReaderMenuPopup) ShadowDialog.getLatestDialog();
    }

    private static void click(ReaderMenuPopup menu, int id) {
        menu.findViewById(id).performClick();
        // Idling after the click lets any hide animation or posted work run before the next check.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void menuKeyAndMiddleTapOpenTheReadingMenu() throws Exception {
        TextViewerActivity activity = open(book());
        ReaderMenuPopup menu = menu(activity);
        assertTrue(menu.isShowing());
        // A click on the middle view closes the menu. A tap at half the width opens it again
        // without turning the page.
        click(menu, R.id.middle_view);
        assertFalse(menu.isShowing());
        tap(page(activity), page(activity).getWidth() / 2f);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, page(activity).getPage());
    }

    // The page is drawn through BookBoxBackground's RGB_565 bitmap.
    private static int rgb565(int color) {
        // A colour written into a 1 by 1 RGB_565 bitmap reads back at that format's precision.
        // This lets the exact comparisons below match pixels that went through the page bitmap.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        bitmap.eraseColor(color);
        return bitmap.getPixel(0, 0);
    }

    @Test
    public void nightItemRedrawsWithTheOtherScheme() throws Exception {
        TextViewerActivity activity = open(book());
        TextPageView view = page(activity);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int day = rgb565(activity.getResources().getColor(R.color.read_day_background));
        // The pixel two in from the bottom right corner is expected to be plain background.
        assertEquals(day, bitmap.getPixel(view.getWidth() - 2, view.getHeight() - 2));
        // Item 3 switches to night mode. Both the background and the text paint colour are
        // expected to follow on the next draw.
        click(menu(activity), R.id.text_menu_item_3);
        assertTrue(ThemeManager.getInstance().isNightMode(activity));
        view.draw(new Canvas(bitmap));
        int night = rgb565(activity.getResources().getColor(R.color.read_night_background));
        assertEquals(night, bitmap.getPixel(view.getWidth() - 2, view.getHeight() - 2));
        Paint paint = ReflectionHelpers.getField(view, "paint");
        assertEquals(activity.getResources().getColor(R.color.read_night_text), paint.getColor());
    }

    @Test
    public void bookMarkItemAddsAndRemovesAndTheMenuShowsIt() throws Exception {
        TextViewerActivity activity = open(book());
        String add = activity.getString(R.string.text_menu_text_book_mark_add);
        String delete = activity.getString(R.string.text_menu_text_book_mark_delete);
        ReaderMenuPopup menu = menu(activity);
        TextView label = (TextView) menu.findViewById(R.id.text_menu_overflow_item_book_mark_text);
        assertEquals(add, label.getText().toString());
        // Clicking the bookmark item adds a mark for this page, and the label switches from the
        // add text to the delete text.
        click(menu, R.id.text_menu_overflow_item_book_mark);
        assertEquals(delete, label.getText().toString());
        // Kept per book and, for an online book, per chapter: another chapter or book has none.
        ReflectionHelpers.setField(activity, "chapterIndex", 4);
        menu(activity);
        assertEquals(add, label.getText().toString());
        ReflectionHelpers.setField(activity, "chapterIndex", 0);
        ReflectionHelpers.setField(activity, "bookId", "b8");
        menu(activity);
        assertEquals(add, label.getText().toString());
        // bookId goes back to null and chapterIndex to 0, so the checks below use the same book
        // and chapter where the mark was added.
        ReflectionHelpers.setField(activity, "bookId", null);
        // Kept per page: the next page has none, the first page still has it.
        activity.onScale(1f);
        menu(activity);
        assertEquals(add, label.getText().toString());
        activity.onReset();
        menu(activity);
        assertEquals(delete, label.getText().toString());
        // A second click removes the mark. Reopening the menu still shows the add label, so the
        // removal was kept.
        click(menu, R.id.text_menu_overflow_item_book_mark);
        assertEquals(add, label.getText().toString());
        menu(activity);
        assertEquals(add, label.getText().toString());
    }
}
