package com.cloud.reader.bookread.text.status;

public class TextConstants {

    /**
     * The x of a character that is laid out off the page; the character after it starts no new
     * row.
     */
    public static final float SKIP_POSITION = Short.MAX_VALUE;
}
