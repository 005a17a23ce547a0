package com.obnoren.protocol.data;

/**
 * The caption of a title bar tab, "caption/subCaption".
 */
public class TabCaption {

    private final String text;

    public TabCaption(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
