package com.obnoren.protocol.data;

/**
 * A tab of a slashed title bar.
 */
public class TitleBarTab {

    private final TabCaption caption;

    public TitleBarTab(TabCaption caption) {
        this.caption = caption;
    }

    public TabCaption getCaption() {
        return caption;
    }
}
