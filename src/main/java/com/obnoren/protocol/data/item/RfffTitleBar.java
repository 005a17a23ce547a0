/*
 * Holds only a main form and "caption/subCaption" tabs. super(form) passes no sub forms, so
 * getForm returns null for any style. Unlike the tabs, the selected index can change after
 * construction.
 */
package com.obnoren.protocol.data.item;

import com.obnoren.protocol.binary.FormEntity.StyleForm;
import com.obnoren.protocol.data.TitleBarTab;

import java.util.List;

/**
 * A title bar of "caption/subCaption" tabs, one of them selected.
 */
public class RfffTitleBar extends FormItem<StyleForm> {

    private final List<TitleBarTab> tabs;
    private int selectedIndex;

    public RfffTitleBar(StyleForm form, List<TitleBarTab> tabs, int selectedIndex) {
        super(form);
        this.tabs = tabs;
        this.selectedIndex = selectedIndex;
    }

    public List<TitleBarTab> getTabs() {
        return tabs;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Stores the index as given, without checking it against the number of tabs.
     */
    public void setSelected(int index) {
        this.selectedIndex = index;
    }
}
