/*
 * Buffers records in memory until submit writes them all in one append and empties the buffer.
 * setActivity must come before submit, because the file's directory is taken from that activity.
 */
package com.cloud.reader.common.statistics;

import android.app.Activity;

import com.cloud.base.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Collects reading records and, on submit, appends them to statistics.txt in the app's files dir,
 * one tab-separated line each.
 */
public class StatisticsReporter {

    private Activity activity;
    /**
     * The pending lines. Fields are joined by tabs and each record ends with a newline, so one
     * record is one line of the file.
     */
    private final StringBuilder records = new StringBuilder();

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void recordFile(String path, String title) {
        records.append("file\t").append(path).append('\t').append(title).append('\n');
    }

    public void recordChapter(String path, String title, String zoneId, String fileName, int index) {
        records.append("chapter\t").append(path).append('\t').append(title).append('\t').append(zoneId)
                .append('\t').append(fileName).append('\t').append(index).append('\n');
    }

    public void submit() {
        try {
            FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "statistics.txt"), true);
            out.write(records.toString().getBytes("UTF-8"));
            out.close();
            // The buffer is cleared only after the write succeeds, so after an IOException the
            // records stay buffered. The next submit then writes them together with any newer
            // ones.
            records.setLength(0);
        } catch (IOException e) {
            Logger.e(e);
        }
    }
}
