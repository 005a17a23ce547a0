package com.obnoren.protocol.data;

import java.util.Arrays;
import java.util.List;

/**
 * A title bar's tab: its title and its buttons.
 */
public class TabItem {

    private final TitleText title;
    private final List<ShopButton> buttons;

    public TabItem(TitleText title, ShopButton... buttons) {
        this.title = title;
        this.buttons = Arrays.asList(buttons);
    }

    public TitleText getTitle() {
        return title;
    }

    /**
     * The button at index, or null.
     */
    public ShopButton getButton(int index) {
        return index < buttons.size() ? buttons.get(index) : null;
    }
}
