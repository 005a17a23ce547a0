package com.cloud.reader.zone.ndaction;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Runs the app's actions, written "ndaction:NAME(ARGS)". readuserdo opens ARGS, a web address,
 * with an ACTION_VIEW intent; other names do nothing here.
 */
public class NdActionDispatcher {

    private static final String PREFIX = "ndaction:";

    private final Activity activity;

    private NdActionDispatcher(Activity activity) {
        this.activity = activity;
    }

    public static NdActionDispatcher getInstance(Activity activity) {
        return new NdActionDispatcher(activity);
    }

    /**
     * newTask starts the opened screen in a task of its own.
     */
    public void execute(String action, boolean newTask) {
        int open = action.indexOf('(');
        int close = action.lastIndexOf(')');
        if (!action.startsWith(PREFIX) || open < 0 || close < open)
            return;
        String name = action.substring(PREFIX.length(), open);
        String args = action.substring(open + 1, close);
        if ("readuserdo".equals(name)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(args));
            if (newTask)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }
}
