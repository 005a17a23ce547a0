/*
 * Stand-in for the TabBar of the outside support-tab library, which no registry serves. Written
 * from this project's callers: a row of tab views in a LinearTabStrip, one of them selected.
 */
package com.v7lin.android.support.tab;

import android.content.Context;
import android.view.View;

import com.v7lin.android.support.tab.impl.LinearTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs shown in a strip. A tap on a tab first reports onTabPreSelected, then selects the tab if
 * it is selectable. The listener's last argument is the tab data T, which no caller sets.
 */
public class TabBar<T> {

    public static class Tab {

        private int position;
        private boolean selectable = true;
        private View view;

        public int getPosition() {
            return position;
        }

        public void setSelectable(boolean selectable) {
            this.selectable = selectable;
        }
    }

    /**
     * Makes the view of a tab; contextView is a view to reuse, or null.
     */
    public interface TabFactory {
        View createTabView(Context context, Tab tab, View contextView);
    }

    public static abstract class TabViewFactory implements TabFactory {
        @Override
        public abstract View createTabView(Context context, Tab tab, View contextView);
    }

    /**
     * fromUser says whether a tap caused the call.
     */
    public interface TabListener<T> {
        void onTabPreSelected(Tab tab, boolean fromUser, T data);

        void onTabSelected(Tab tab, boolean fromUser, T data);

        void onTabUnselected(Tab tab, boolean fromUser, T data);

        void onTabReselected(Tab tab, boolean fromUser, T data);
    }

    private final LinearTabStrip strip;
    private final List<Tab> tabs = new ArrayList<>();
    private TabFactory factory;
    private TabListener<T> listener;
    private int selected = -1;

    private TabBar(LinearTabStrip strip) {
        this.strip = strip;
    }

    public static <T> TabBar<T> create(LinearTabStrip strip) {
        return new TabBar<>(strip);
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(final Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        tab.view = factory.createTabView(strip.getContext(), tab, null);
        tab.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTabPreSelected(tab, true, null);
                }
                if (tab.selectable) {
                    selectTab(tab.position, true);
                }
            }
        });
        strip.addView(tab.view);
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        tabs.clear();
        selected = -1;
    }

    public void setTabFactory(TabFactory factory) {
        this.factory = factory;
    }

    public void setTabListener(TabListener<T> listener) {
        this.listener = listener;
    }

    public int getTabCount() {
        return tabs.size();
    }

    /**
     * Selects the tab at index (-1: none).
     */
    public void selectTab(int index, boolean fromUser) {
        if (index == selected) {
            if (index >= 0 && listener != null) {
                listener.onTabReselected(tabs.get(index), fromUser, null);
            }
            return;
        }
        if (selected >= 0) {
            Tab old = tabs.get(selected);
            old.view.setSelected(false);
            if (listener != null) {
                listener.onTabUnselected(old, fromUser, null);
            }
        }
        selected = index;
        if (index >= 0) {
            Tab tab = tabs.get(index);
            tab.view.setSelected(true);
            if (listener != null) {
                listener.onTabSelected(tab, fromUser, null);
            }
        }
    }
}
