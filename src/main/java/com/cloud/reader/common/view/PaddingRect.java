package com.cloud.reader.common.view;

/**
 * Paddings in pixels, on the four sides.
 */
public class PaddingRect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public PaddingRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
