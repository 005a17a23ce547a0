/*
 * Builds each tab view for a tab bar from a list of children, showing the title of the child at
 * the tab's position. A recycled view is reused when one is passed in; otherwise the tab layout is
 * inflated. Every tab wraps its content in width and fills the strip's height, and with weighting
 * on, the tabs share the leftover width equally.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.TextView;

import com.v7lin.android.support.tab.TabBar;
import com.v7lin.android.support.tab.TabBar.Tab;
import com.obnoren.protocol.binary.FormEntity.StyleForm21.Child;
import com.obnoren.shop.ShopResource.ShopAttr;
import com.obnoren.shop.ShopResource.ShopId;
import com.obnoren.shop.ShopResource.ShopLayout;

import java.util.Arrays;
import java.util.List;

public class ChildTabFactory extends TabBar.TabViewFactory {

    private static final int[] BACKGROUND_ATTRS = new int[] {
        ShopAttr.controlBackground
    };

    static {
        Arrays.sort(BACKGROUND_ATTRS);
    }

    private List<Child> children;

    private boolean weighted;

    public ChildTabFactory(List<Child> children, boolean weighted) {
        this.children = children;
        this.weighted = weighted;
    }

    @Override
    public View createTabView(Context context, Tab tab, View contextView) {
        // A recycled view already holds the inflated layout, so only its text and layout params
        // are refreshed.
        if (contextView == null) {
            contextView = View.inflate(context, ShopLayout.activity_normal_follow_fans_tab_factory, null);
        }
        TextView txt = contextView.findViewById(ShopId.text);
        // The tab's position indexes straight into children, so the list needs an entry for every
        // tab or get throws.
        txt.setText(children.get(tab.getPosition()).title);
        LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT);
        if (weighted) {
            // With weight 1 on every tab, spare width in the linear strip is split evenly among
            // them.
            lp.weight = 1f;
        }
        contextView.setLayoutParams(lp);
        return contextView;
    }
}
