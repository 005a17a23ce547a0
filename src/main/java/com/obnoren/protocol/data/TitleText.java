package com.obnoren.protocol.data;

/**
 * The title of a title bar's tab.
 */
public class TitleText {

    private final String text;

    public TitleText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
