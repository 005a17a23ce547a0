package com.cloud.reader.zone.chapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.cloud.reader.ApplicationInit;

/**
 * Whether new chapters of a book come in by themselves, kept per book and resource type in the
 * default shared preferences. Like an answer from a server, the state reaches the listener later,
 * on the main thread: 1 on, 0 off.
 */
public class ChapterManager {

    public interface ChapterStateListener {
        void onChapterStateChanged(int state);
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());

    // activity is not needed here
    public static void setAutoNewChapter(Activity activity, String bookId, int resType, boolean auto, ChapterStateListener listener) {
        preferences().edit().putBoolean(key(bookId, resType), auto).apply();
        report(listener, auto);
    }

    /**
     * defaultValue is the state reported while none has been set for the book.
     */
    public static void queryAutoNewChapter(String bookId, int resType, boolean defaultValue, ChapterStateListener listener) {
        report(listener, preferences().getBoolean(key(bookId, resType), defaultValue));
    }

    private static void report(final ChapterStateListener listener, final boolean auto) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onChapterStateChanged(auto ? 1 : 0);
            }
        });
    }

    private static String key(String bookId, int resType) {
        return "auto_new_chapter_" + bookId + "_" + resType;
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(ApplicationInit.appContext);
    }
}
