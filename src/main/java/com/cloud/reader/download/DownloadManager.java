package com.cloud.reader.download;

import com.cloud.base.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches texts over HTTP with one request method.
 */
public class DownloadManager {

    private final HttpRequest.Method method;

    private DownloadManager(HttpRequest.Method method) {
        this.method = method;
    }

    public static DownloadManager getInstance(HttpRequest.Method method) {
        return new DownloadManager(method);
    }

    /**
     * The body of the answer at url as UTF-8 text, or null when the request fails. A timeout of -1
     * keeps the connection's default, any other is in milliseconds.
     */
    public String fetchText(String url, int timeout) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method.name().toUpperCase());
            if (timeout != -1) {
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.e(e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
