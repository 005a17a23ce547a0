/*
 * Shows a row of selectable tabs built from an RfffTitleBar item and writes the user's choice back
 * into that item. Each bind clears the reused tab bar and gathers one caption per tab. It installs
 * a tab factory over those captions, adds one tab per entry and restores the item's stored
 * selection. Only selections the listener reports as coming from the user update the item and
 * notify the adapter.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.v7lin.android.support.tab.TabBar;
import com.v7lin.android.support.tab.impl.LinearTabStrip;
import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.TabCaption;
import com.obnoren.protocol.data.TitleBarTab;
import com.obnoren.protocol.data.item.RfffTitleBar;
import com.obnoren.shop.ShopResource.ShopId;
import com.obnoren.shop.ShopResource.ShopLayout;

import java.util.ArrayList;
import java.util.List;

public class RfffTitleBarHolder extends TitleBarHolder {

    /**
     * Field initializers run after the super constructor has set itemView, so the lookup sees the
     * inflated layout; mTabBar is declared after mTabStrip because it is built from it.
     */
    private LinearTabStrip mTabStrip = itemView.findViewById(ShopId.tab_strip);
    private TabBar<Object> mTabBar = TabBar.create(mTabStrip);

    public RfffTitleBarHolder(Context context) {
        super(View.inflate(context, ShopLayout.item_shop_rfff_title_bar, null));
    }

    @Override
    protected void bindItemUI(ShopItem item) {
        // The holder is reused across items, so tabs from a previous bind must go before new ones
        // are added.
        mTabBar.removeAllTabs();

        RfffTitleBar titleBar = (RfffTitleBar)item;

        List<TitleBarTab> tabs = titleBar.getTabs();
        // Titles line up with tabs by index, and a missing caption becomes an empty string; for
        // example, captions "New" and null give ["New", ""].
        List<String> titles = new ArrayList<>();
        for (TitleBarTab tab : tabs) {
            TabCaption caption = tab.getCaption();
            titles.add(caption != null ? caption.getText() : "");
        }
        mTabBar.setTabFactory(new SlashTitleTabFactory(titles));
        // The loop variable is unused: the loop only adds as many tabs as there are entries, and
        // the factory supplies each tab's content.
        for (TitleBarTab tab : tabs) {
            mTabBar.addTab(mTabBar.newTab());
        }
        mTabBar.setTabListener(new RfffTabListener(titleBar));
        mTabBar.selectTab(titleBar.getSelectedIndex(), false);
    }

    class RfffTabListener implements TabBar.TabListener<Object> {

        private RfffTitleBar item;

        public RfffTabListener(@NonNull RfffTitleBar item) {
            this.item = item;
        }

        @Override
        public void onTabUnselected(TabBar.Tab tab, boolean fromUser, Object data) {

        }

        @Override
        public void onTabReselected(TabBar.Tab tab, boolean fromUser, Object data) {

        }

        @Override
        public void onTabSelected(TabBar.Tab tab, boolean fromUser, Object data) {
            // Selections not flagged as from the user leave the item untouched; a user tap stores
            // the tab's position and reports the change with this holder's adapter position and
            // the item's form.
            if (fromUser) {
                item.setSelected(tab.getPosition());
                notifyInternalChanged(getAdapterPosition(), item.getForm());
            }
        }

        @Override
        public void onTabPreSelected(TabBar.Tab tab, boolean fromUser, Object data) {

        }
    }
}
