package com.cloud.reader.push;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cloud.reader.ApplicationInit;
import com.cloud.reader.BaseActivity;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * New-chapter push per book: the choice is kept in the default shared preferences and reported to
 * the listeners of that book.
 */
public class PushManager {

    public interface PushStateListener {
        void onPushStateChanged(boolean enabled);
    }

    private static final Map<String, Set<PushStateListener>> listeners = new HashMap<>();

    /**
     * Keeps the choice, adds listener to the book's listeners and reports the choice to them all.
     * activity and position (where the reader is in the book) are not needed here.
     */
    public static void setPushEnabled(BaseActivity activity, boolean enabled, PushStateListener listener, String bookId, int position) {
        preferences().edit().putBoolean(key(bookId), enabled).apply();
        addPushStateListener(bookId, listener);
        for (PushStateListener l : listeners.get(bookId))
            l.onPushStateChanged(enabled);
    }

    public static boolean isPushEnabled(String bookId) {
        return preferences().getBoolean(key(bookId), false);
    }

    public static void addPushStateListener(String bookId, PushStateListener listener) {
        Set<PushStateListener> set = listeners.get(bookId);
        if (set == null) {
            set = new LinkedHashSet<>();
            listeners.put(bookId, set);
        }
        set.add(listener);
    }

    private static String key(String bookId) {
        return "chapter_push_" + bookId;
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(ApplicationInit.appContext);
    }
}
