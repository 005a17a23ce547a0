package com.cloud.reader.download;

import com.cloud.base.log.Logger;
import com.cloud.reader.ApplicationInit;
import com.cloud.reader.zone.download.ZoneDownloadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file into the app's files dir. While it runs it is registered with
 * ZoneDownloadUtil under its key, the file's path under the files dir (dir + "/" + fileName).
 */
public class DownloadTask {

    private final String url;
    private final String key;
    private final File file;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public DownloadTask(String url, String dir, String fileName) {
        this.url = url;
        this.key = dir + "/" + fileName;
        this.file = new File(ApplicationInit.appContext.getFilesDir(), key);
    }

    /**
     * Downloads in the calling thread and says whether the file is there. With replace false a file
     * already there is kept. A failed or cancelled download leaves no file.
     */
    public boolean start(boolean replace) {
        if (!replace && file.isFile()) {
            return true;
        }
        boolean done = false;
        ZoneDownloadUtil.setProgress(key, -1);
        try {
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            long length = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long count = 0;
            int n;
            while (!cancelled && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                count += n;
                if (length > 0) {
                    ZoneDownloadUtil.setProgress(key, (int) (count * 100 / length));
                }
            }
            out.close();
            in.close();
            done = !cancelled;
        } catch (IOException e) {
            Logger.e(e);
        } finally {
            ZoneDownloadUtil.remove(key);
        }
        if (!done) {
            file.delete();
        }
        return done;
    }

    public String getFilePath() {
        return file.getPath();
    }

    /** Stops a running download at its next read. */
    public void cancel() {
        cancelled = true;
    }

    /** Lets the connection go. */
    public void release() {
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
        connection = null;
    }
}
