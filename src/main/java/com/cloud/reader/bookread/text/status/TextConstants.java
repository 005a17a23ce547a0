package com.cloud.reader.bookread.text.status;

public class TextConstants {

    /**
     * Marks an x position in a width array that starts no new row after it.
     */
    public static final float SKIP_POSITION = -1f;
}
