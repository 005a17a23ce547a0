/*
 * Holds a row's menu entries typed as plain ShopItem, so reading an entry's StyleForm7 takes a
 * cast to MenuItem.
 */
package com.obnoren.protocol.data.item;

import com.obnoren.protocol.data.ShopItem;

import java.util.List;

/**
 * A row of menu entries (MenuItem each).
 */
public class OverflowMenuItem extends ShopItem {

    private final List<ShopItem> menuItems;

    public OverflowMenuItem(List<ShopItem> menuItems) {
        this.menuItems = menuItems;
    }

    public List<ShopItem> getMenuItems() {
        return menuItems;
    }
}
