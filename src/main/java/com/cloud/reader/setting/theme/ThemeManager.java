/*
 * Gives the page background and text colour for the current mode and stores the mode. The mode is
 * read from the night_mode preference on each call. Each mode's Scheme is built the first time it
 * is asked for and then reused by the singleton, so repeated getScheme calls in one mode return
 * the same drawable. Switching mode returns the other scheme's drawable rather than recolouring
 * the first one.
 */
package com.cloud.reader.setting.theme;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.iyunydue.kwdgt.R;

/**
 * The reading colours: a day and a night scheme, the mode kept in the default shared preferences.
 */
public class ThemeManager {

    private static final String KEY_NIGHT_MODE = "night_mode";
    private static final ThemeManager sInstance = new ThemeManager();

    public static ThemeManager getInstance() {
        return sInstance;
    }

    /**
     * One scheme's page background: a single drawable, so the bounds that the page sets stay.
     */
    public static class Scheme {
        private final Drawable background;

        Scheme(Context context, int backgroundColor) {
            background = new ColorDrawable(context.getResources().getColor(backgroundColor));
        }

        public Drawable getBackground() {
            return background;
        }
    }

    private Scheme dayScheme;
    private Scheme nightScheme;

    public Scheme getScheme(Context context) {
        // The first context passed for a mode resolves its colour; later contexts do not change a
        // scheme that is already built.
        if (isNightMode(context)) {
            if (nightScheme == null) {
                nightScheme = new Scheme(context, R.color.read_night_background);
            }
            return nightScheme;
        }
        if (dayScheme == null) {
            dayScheme = new Scheme(context, R.color.read_day_background);
        }
        return dayScheme;
    }

    /**
     * Unlike the background, the text colour is not cached; it is looked up from resources on each
     * call.
     */
    public int getTextColor(Context context) {
        return context.getResources().getColor(isNightMode(context)
                ? R.color.read_night_text : R.color.read_day_text);
    }

    public boolean isNightMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_NIGHT_MODE, false);
    }

    public void setNightMode(Context context, boolean nightMode) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(KEY_NIGHT_MODE, nightMode).apply();
    }
}
