/*
 * Launches TextViewerActivity under Robolectric as a device would, and writes one screenshot.
 * System properties drive everything: pref.* entries are written as default preferences first, and
 * book and bookId fill the launch intent. The test then waits for an online chapter, taps pages
 * forward or opens the menu, and lets the looper run for two seconds. It draws the window, plus
 * any dialog that is showing, into a PNG and prints the reader's progress and page count.
 */
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.cloud.reader.bookread.text.TextViewerActivity;
import com.cloud.reader.zone.novelzone.ChapterPageLoader;
import com.iyunydue.kwdgt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the reader on a text file, or on chapter N of an online book, and saves the screen to
 * target/screens/reader.png.
 * mvn -B -Pexamples test -Dtest=ReaderLaunch -Dbook=/path/book.txt [-DbookId=ID [-DchapterIndex=N]]
 * [-Dmenu=true] [-Dpage=N] [-Dpref.KEY=VALUE ...: writes a default preference first, e.g.
 * -Dpref.read_style=1 -Dpref.night_mode=true -Dpref.content_server=http://127.0.0.1:PORT/]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderLaunch {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(app).edit();
        // Each pref.* property becomes a typed preference, and substring(5) drops the "pref."
        // prefix. So -Dpref.night_mode=true stores boolean night_mode and -Dpref.read_style=1
        // stores int read_style; any other value, such as a server address, stays a string.
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("pref.")) {
                String value = System.getProperty(name);
                String key = name.substring(5);
                if (value.equals("true") || value.equals("false")) {
                    prefs.putBoolean(key, Boolean.parseBoolean(value));
                } else if (value.matches("-?\\d+")) {
                    prefs.putInt(key, Integer.parseInt(value));
                } else {
                    prefs.putString(key, value);
                }
            }
        }
        // commit writes synchronously, so the values are in place before the activity is created
        // below.
        prefs.commit();
        // The host's battery state, which the status bar reads.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));

        Intent intent = new Intent(app, TextViewerActivity.class);
        if (System.getProperty("book") != null) {
            intent.setData(Uri.fromFile(new File(System.getProperty("book"))));
        }
        if (System.getProperty("bookId") != null) {
            // chapterIndex defaults to 1, the same default TextViewerActivity uses when the extra
            // is missing.
            intent.putExtra("bookId", System.getProperty("bookId"))
                    .putExtra("chapterIndex", Integer.getInteger("chapterIndex", 1));
        }
        TextViewerActivity activity = Robolectric.buildActivity(TextViewerActivity.class, intent)
                .setup().get();
        shadowOf(getMainLooper()).idle();
        // an online chapter downloads off the main thread: wait for it, at most 10 s
        for (int i = 0; i < 100 && intent.hasExtra("bookId")
                && ChapterPageLoader.getInstance(app).getLocalPath() == null; i++) {
            // The wait is at most 100 tries of 100 ms. The loop ends at once for a local book,
            // since the intent has no bookId, and ends as soon as the loader reports a local path.
            Thread.sleep(100);
        }
        // Idling again runs the runOnUiThread task that puts the downloaded chapter on the page.
        shadowOf(getMainLooper()).idle();
        View page = activity.findViewById(R.id.page_view);
        for (int i = 0; i < Integer.getInteger("page", 0); i++) {
            // An x at five sixths of the width lands in TextPageView's right third (5/6 × 3 = 2.5,
            // truncated to 2), which turns one page forward.
            tap(page, page.getWidth() * 5 / 6f);
        }
        if (Boolean.getBoolean("menu")) {
            // The middle third (1/2 × 3 = 1.5, truncated to 1) makes the page view click itself,
            // which opens the reading menu.
            tap(page, page.getWidth() / 2f);
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // A showing dialog is drawn onto the same canvas over the activity, so it appears in the
        // picture too.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.getWindow().getDecorView().draw(canvas);
        }
        File out = new File("target/screens/reader.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Saved " + out.getAbsolutePath() + ": page " + (activity.getProgress())
                + "% of " + activity.getPageCount() + " pages");
    }

    /**
     * Sends a down and an up at the same instant, halfway down the view; TextPageView acts only on
     * the up. The looper is idled afterwards so that whatever the tap posted has run.
     */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }
}
