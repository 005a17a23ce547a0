/*
 * Builds equal-width tab views whose caption and sub-caption both come from one string per tab.
 * The string at the tab's position is split on a slash: the first part becomes the caption and the
 * second the sub-caption, with fixed fallbacks when a part is missing.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.v7lin.android.support.tab.TabBar;
import com.v7lin.android.support.tab.TabBar.Tab;
import com.obnoren.shop.ShopResource.ShopId;
import com.obnoren.shop.ShopResource.ShopLayout;

import java.util.List;

public class SlashTitleTabFactory extends TabBar.TabViewFactory {

    private List<String> captions;

    public SlashTitleTabFactory(List<String> captions) {
        this.captions = captions;
    }

    @Override
    public View createTabView(Context context, Tab tab, View contextView) {
        if (contextView == null) {
            contextView = View.inflate(context, ShopLayout.tab_item_rfff_title_bar, null);
        }
        // each caption is written as "caption/subCaption"
        String[] split = TextUtils.split(captions.get(tab.getPosition()), "\\/");
        String caption = split != null && split.length >= 1 ? split[0] : "Unknown";
        String subCaption = split != null && split.length >= 2 ? split[1] : "0";
        TextView txt = contextView.findViewById(ShopId.caption);
        txt.setText(caption);
        txt = contextView.findViewById(ShopId.sub_caption);
        txt.setText(subCaption);
        LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(
            0, LinearLayoutCompat.LayoutParams.MATCH_PARENT);
        lp.weight = 1f;
        contextView.setLayoutParams(lp);
        return contextView;
    }
}
