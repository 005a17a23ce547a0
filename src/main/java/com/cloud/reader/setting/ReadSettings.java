/*
 * Each getter reads the preferences afresh on every call, so a changed setting shows at the next
 * call; the singleton caches nothing.
 */
package com.cloud.reader.setting;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cloud.reader.ApplicationInit;

/**
 * The reading settings, read from the default shared preferences.
 */
public class ReadSettings {

    private static final ReadSettings sInstance = new ReadSettings();

    public static ReadSettings getInstance() {
        return sInstance;
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(ApplicationInit.appContext);
    }

    /**
     * Defaults when nothing is stored: read style 0, reading detail and chapter name shown, full
     * screen off.
     */
    public int getReadStyle() {
        return preferences().getInt("read_style", 0);
    }

    public boolean isShowReadDetail() {
        return preferences().getBoolean("show_read_detail", true);
    }

    public boolean isShowChapterName() {
        return preferences().getBoolean("show_chapter_name", true);
    }

    public boolean isFullScreen() {
        return preferences().getBoolean("full_screen", false);
    }
}
