/*
 * Holds a title bar row of data-package TabItem tabs, each a title with buttons, plus a stretched
 * flag and a selected index that can change after construction.
 */
package com.obnoren.protocol.data.item;

import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.TabItem;

import java.util.List;

/**
 * A title bar of tabs, one of them selected.
 */
public class TitleBarItem extends ShopItem {

    private final List<TabItem> tabs;
    private final boolean stretched;
    private int selectedIndex;

    public TitleBarItem(List<TabItem> tabs, boolean stretched, int selectedIndex) {
        this.tabs = tabs;
        this.stretched = stretched;
        this.selectedIndex = selectedIndex;
    }

    public List<TabItem> getTabs() {
        return tabs;
    }

    /**
     * Returns null for an index below 0 or at or past the size, e.g. index 3 or -1 with three
     * tabs.
     */
    public TabItem getTabItem(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public boolean isStretched() {
        return stretched;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    /**
     * What changed when the row is rebound: the selected index.
     */
    public Object getSelectionState() {
        // Boxes the selected index, so two states can be compared with equals: 1 and 1 match,
        // while 1 and 2 differ.
        return selectedIndex;
    }
}
