/*
 * Helpers on the app context's display metrics and the configuration, plus a per-key click
 * debounce held in a static map for the life of the process. It also keeps a per-book
 * auto-next-chapter switch in the default shared preferences.
 */
package com.cloud.reader.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.util.TypedValue;

import com.cloud.reader.ApplicationInit;

public class DensityUtils {

    private static final SparseArray<Long> clickTimes = new SparseArray<>();

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 1.5, 3 dp gives 4.5 +
        // 0.5 = 5 px rather than 4.
        return (int) (applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp) + 0.5f);
    }

    public static float applyDimension(int unit, float value) {
        return TypedValue.applyDimension(unit, value,
                ApplicationInit.appContext.getResources().getDisplayMetrics());
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Records a click of the given key and says whether it is the first one within millis.
     */
    public static boolean reportClick(int key, int millis) {
        long now = SystemClock.uptimeMillis();
        Long last = clickTimes.get(key);
        // The time is stored even when the click is rejected, so steady clicks closer together
        // than millis keep being rejected. With millis 300, clicks at 0, 200 and 400 give true,
        // false, false.
        clickTimes.put(key, now);
        return last == null || now - last >= millis;
    }

    public static boolean isAutoNextChapter(String bookKey, String bookId) {
        return preferences().getBoolean(autoNextChapterKey(bookKey, bookId), false);
    }

    public static void setAutoNextChapter(String bookKey, String bookId, boolean auto) {
        preferences().edit().putBoolean(autoNextChapterKey(bookKey, bookId), auto).apply();
    }

    private static String autoNextChapterKey(String bookKey, String bookId) {
        return "auto_next_chapter_" + bookKey + "_" + bookId;
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(ApplicationInit.appContext);
    }
}
