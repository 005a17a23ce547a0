/*
 * Builds title tabs for a tab bar, one title per tab position, controlled by two independent
 * switches. Highlighted turns on a themed background and an underline; stretched spreads the tabs
 * evenly across the strip and frees the underline from the title's edges. Because views can be
 * recycled, each branch sets its state explicitly in both directions.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.v7lin.android.support.tab.TabBar;
import com.v7lin.android.support.tab.TabBar.Tab;
import com.obnoren.shop.ShopResource.ShopAttr;
import com.obnoren.shop.ShopResource.ShopId;
import com.obnoren.shop.ShopResource.ShopLayout;

import java.util.Arrays;
import java.util.List;

public class TitleBarTabFactory extends TabBar.TabViewFactory {

    private static final int[] BACKGROUND_ATTRS = new int[] {
        ShopAttr.controlBackground
    };

    // obtainStyledAttributes and binarySearch need the attributes sorted
    static {
        Arrays.sort(BACKGROUND_ATTRS);
    }

    private List<String> titles;

    private boolean highlighted;

    private boolean stretched;

    public TitleBarTabFactory(List<String> titles, boolean highlighted, boolean stretched) {
        this.titles = titles;
        this.highlighted = highlighted;
        this.stretched = stretched;
    }

    @Override
    public View createTabView(Context context, Tab tab, View contextView) {
        if (contextView == null) {
            contextView = View.inflate(context, ShopLayout.tab_item_shop_title_bar, null);
        }
        if (highlighted) {
            // The TypedArray index is the attribute's place in the sorted array, found with
            // binarySearch; recycle returns the array once the drawable has been read.
            TypedArray a = context.obtainStyledAttributes(BACKGROUND_ATTRS);
            Drawable selector = a.getDrawable(Arrays.binarySearch(BACKGROUND_ATTRS,
                ShopAttr.controlBackground));
            a.recycle();
            contextView.setBackgroundDrawable(selector);
        } else {
            // Clearing the background keeps a recycled, previously highlighted view from showing
            // it.
            contextView.setBackgroundDrawable(null);
        }
        TextView txt = contextView.findViewById(ShopId.text);
        txt.setText(titles.get(tab.getPosition()));
        View under = contextView.findViewById(ShopId.under_line);
        under.setVisibility(highlighted ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) under.getLayoutParams();
        if (stretched) {
            // An anchor of 0 removes the rule, so the underline is no longer tied to the title
            // text's edges.
            lp.addRule(RelativeLayout.ALIGN_LEFT, 0);
            lp.addRule(RelativeLayout.ALIGN_RIGHT, 0);
        } else {
            // Both edges are anchored to the title text, so the underline matches the title's
            // width.
            lp.addRule(RelativeLayout.ALIGN_LEFT, ShopId.text);
            lp.addRule(RelativeLayout.ALIGN_RIGHT, ShopId.text);
        }
        under.setLayoutParams(lp);
        LinearLayoutCompat.LayoutParams tabParams = new LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT);
        if (stretched) {
            // Weight 1 on every tab shares the strip's spare width evenly.
            tabParams.weight = 1f;
        }
        contextView.setLayoutParams(tabParams);
        return contextView;
    }
}
