package com.cloud.reader.zone.download;

import com.cloud.reader.zone.novelzone.ChapterInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The running chapter downloads, by key: the path under the app's files dir of the file a
 * DownloadTask writes. A chapter downloads to download/ID/NAME.txt (see ChapterFileHelper).
 */
public class ZoneDownloadUtil {

    /** key -> percent done, -1 while unknown */
    private static final Map<String, Integer> running = new ConcurrentHashMap<>();

    public static String buildKey(String id, String name) {
        return "/download/" + id + "/" + name + ".txt";
    }

    public static boolean isDownloading(String key) {
        return running.containsKey(key);
    }

    public static boolean hasActiveTasks() {
        return !running.isEmpty();
    }

    public static boolean isQueued(ChapterInfo chapter) {
        return isDownloading(buildKey(chapter.getId(), chapter.getName()));
    }

    /** The percent done, -1 while unknown or not running. */
    public static int getProgress(String key) {
        Integer progress = running.get(key);
        return progress == null ? -1 : progress;
    }

    /** A running task registers itself and its progress here. */
    public static void setProgress(String key, int progress) {
        running.put(key, progress);
    }

    /** A task that ends takes itself off. */
    public static void remove(String key) {
        running.remove(key);
    }
}
