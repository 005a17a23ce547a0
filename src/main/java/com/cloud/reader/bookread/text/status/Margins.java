package com.cloud.reader.bookread.text.status;

/**
 * The page's left and right margins in pixels, set by the page view when it lays out.
 */
public class Margins {
    public static int left;
    public static int right;
}
