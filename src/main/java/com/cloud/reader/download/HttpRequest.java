package com.cloud.reader.download;

/**
 * The kinds of HTTP request the downloads make.
 */
public class HttpRequest {

    public enum Method {
        get
    }
}
