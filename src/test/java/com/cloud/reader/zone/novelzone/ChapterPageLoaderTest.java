/*
 * Drives the shared ChapterPageLoader and TextViewerActivity against a ContentServerProcess that
 * is started once per class. setUp points the "content_server" preference at the server and binds
 * the loader to book b1 with z1. It then clears the request log, so listFetches and log.get(0)
 * count only the test's own requests. tearDown releases the shared loader. The tests trace how a
 * chapter index maps to a list page and slot, where the chapter file and statistics lines land,
 * and when the reader moves to another chapter.
 */
package com.cloud.reader.zone.novelzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.cloud.reader.bookread.text.TextViewerActivity;
import com.cloud.reader.zone.download.ZoneDownloadUtil;
import com.iyunydue.kwdgt.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class ChapterPageLoaderTest {

    private static ContentServerProcess server;
    private Activity activity;
    private ChapterPageLoader loader;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ContentServerProcess();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("content_server", server.address).commit();
        loader = ChapterPageLoader.getInstance(activity);
        loader.setBook(activity, "b1", "z1");
        server.log.clear();
    }

    @After
    public void tearDown() {
        ChapterPageLoader.release();
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    private int listFetches() {
        int n = 0;
        // toArray takes a snapshot under the list's lock, since the server's reader thread may be
        // appending while this loop runs.
        for (String line : server.log.toArray(new String[0])) {
            n += line.contains("GetResourceData") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void chapter23IsTheThirdOfPage3AndTheSamePageIsFetchedOnce() throws Exception {
        // With ten chapters per page, index 23 is 2 * 10 + 3, the third slot of page 3.
        assertTrue(loader.openChapter(23, false));
        assertTrue(server.log.get(0).contains("pageindex=3&pagesize=10"));
        String path = loader.getLocalPath();
        assertEquals(new File(activity.getFilesDir(), "download/b1/c23.txt").getPath(), path);
        assertEquals("chapter 23", read(path));
        String stats = read(new File(activity.getFilesDir(), "statistics.txt").getPath());
        assertTrue(stats.contains("file\t" + path + "\t"));
        // Each opened chapter appends a tab-separated "chapter" line that ends with z1, b1 and the
        // index.
        assertTrue(stats.contains("chapter\t" + path + "\tnull\tz1\tb1\t23\n"));

        // Chapter 24 sits on the page already fetched, so no second list request is made; with
        // true, the current index and the last statistics line stay at 23.
        assertTrue(loader.openChapter(24, true));
        assertEquals(1, listFetches());
        assertEquals("chapter 24", read(loader.getLocalPath()));
        assertEquals(23, loader.getCurrentIndex());
        assertTrue(read(new File(activity.getFilesDir(), "statistics.txt").getPath()).endsWith("\t23\n"));

        // a download still running when the reader lets the shared loader go
        ChapterPageLoader.release();
        assertTrue(loader.openChapter(25, false));
        assertTrue(read(new File(activity.getFilesDir(), "statistics.txt").getPath())
                .endsWith("chapter\t" + loader.getLocalPath() + "\tnull\tz1\tb1\t25\n"));
    }

    @Test
    public void pageAndSlotOfAnIndex() throws Exception {
        // Index 10 is the last slot of page 1 and index 11 the first slot of page 2, so these two
        // opens fetch two pages.
        assertTrue(loader.openChapter(10, false));
        assertEquals("chapter 10", read(loader.getLocalPath()));
        assertTrue(loader.openChapter(11, false));
        assertEquals("chapter 11", read(loader.getLocalPath()));
        assertEquals(2, listFetches());
        // page 3 holds chapters 21 to 25 only, page 4 none
        assertFalse(loader.openChapter(26, false));
        assertFalse(loader.openChapter(31, false));
    }

    /**
     * Polls up to 200 times at 50 ms, about ten seconds in all, and idles the main looper each
     * time so posted drawing work runs. It returns the last value read, so a timeout shows what
     * was on screen.
     */
    private static String shown(View page, String expected) throws Exception {
        for (int i = 0; i < 200 && !expected.equals(ReflectionHelpers.getField(page, "text")); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        return ReflectionHelpers.getField(page, "text");
    }

    private static TextViewerActivity reader(int chapterIndex) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextViewerActivity.class)
                .putExtra("bookId", "b1").putExtra("chapterIndex", chapterIndex);
        return Robolectric.buildActivity(TextViewerActivity.class, intent).setup().get();
    }

    @Test
    public void theAppOpenedWithABookIdShowsThatChapterAndDownloadsTheNext() throws Exception {
        TextViewerActivity reader = reader(23);
        View page = reader.findViewById(R.id.page_view);
        assertEquals("chapter 23", shown(page, "chapter 23"));

        reader.onDownload();
        File next = new File(reader.getFilesDir(), "download/b1/c24.txt");
        // Waits until the next file exists and no download task is still running.
        for (int i = 0; i < 200 && !(next.exists() && !ZoneDownloadUtil.hasActiveTasks()); i++) {
            Thread.sleep(50);
        }
        assertEquals("chapter 24", read(next.getPath()));
        // Downloading the next chapter does not change the page on screen.
        assertEquals("chapter 23", ReflectionHelpers.getField(page, "text"));
    }

    @Test
    public void aForwardTapOnTheLastPageOpensTheNextChapterOnlyWithAutoNextOn() throws Exception {
        TextViewerActivity reader = reader(24);
        View page = reader.findViewById(R.id.page_view);
        assertEquals("chapter 24", shown(page, "chapter 24"));
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP one pixel inside the right edge counts as a forward tap.
        MotionEvent tap = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, page.getWidth() - 1, 10, 0);
        page.dispatchTouchEvent(tap);
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        // With auto-next off, the tap leaves chapter 24 on screen.
        assertEquals("chapter 24", ReflectionHelpers.getField(page, "text"));

        reader.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // Idles for a second so the menu dialog is shown before its auto-next item is clicked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.text_menu_overflow_auto_nextchapter).performClick();
        page.dispatchTouchEvent(tap);
        assertEquals("chapter 25", shown(page, "chapter 25"));
        assertTrue(server.log.toString().contains("chapterid=25"));
    }
}
