package com.obnoren.protocol.data;

/**
 * A button with a text and the link it opens.
 */
public class ShopButton {

    private final String text;
    private final String href;

    public ShopButton(String text, String href) {
        this.text = text;
        this.href = href;
    }

    public String getText() {
        return text;
    }

    public String getHref() {
        return href;
    }
}
