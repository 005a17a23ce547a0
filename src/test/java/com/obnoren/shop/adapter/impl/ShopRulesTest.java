package com.obnoren.shop.adapter.impl;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.iyunydue.kwdgt.R;
import com.obnoren.protocol.binary.NdDataConst.FrameUserDoType;
import com.obnoren.protocol.data.UserDoUtils;
import com.v7lin.android.support.tab.TabBar;
import com.v7lin.android.support.tab.impl.LinearTabStrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the rows rest on: rank badges, user-do types and the tab bar's selection.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest {

    @Test
    public void ranksOneToThreeHaveTheirOwnBadgeAndOthersTheFourth() {
        assertEquals(R.drawable.shop_hero_reader_sort_bg_1, SortBackgrounds.getHeroReaderSortBg(1));
        assertEquals(R.drawable.shop_hero_reader_sort_bg_3, SortBackgrounds.getHeroReaderSortBg(3));
        assertEquals(R.drawable.shop_hero_reader_sort_bg_4, SortBackgrounds.getHeroReaderSortBg(0));
        assertEquals(R.drawable.shop_top_txt_sort_bg_2, SortBackgrounds.getTopTextSortBg(2));
        assertEquals(R.drawable.shop_top_txt_sort_bg_4, SortBackgrounds.getTopTextSortBg(9));
    }

    @Test
    public void userDoTypeIsTheActTypeOfAReadUserDo() {
        assertEquals(FrameUserDoType.SHARE, UserDoUtils.getUserDoType(ShopHarness.userDo(FrameUserDoType.SHARE)));
        assertEquals(FrameUserDoType.REWARD, UserDoUtils.getUserDoType("ndaction:readuserdo(https://b.example/Api.ashx?act=7001&acttype=1,1)"));
        assertEquals(FrameUserDoType.NONE, UserDoUtils.getUserDoType("https://b.example/?acttype=3"));
        assertEquals(FrameUserDoType.NONE, UserDoUtils.getUserDoType("ndaction:readuserdo(https://b.example/?acttype=99)"));
        assertEquals(true, UserDoUtils.isMessageAction("ndaction:message(3)"));
        assertEquals(false, UserDoUtils.isMessageAction(ShopHarness.userDo(FrameUserDoType.SHARE)));
    }

    @Test
    public void tapPreSelectsAndSelectsOnlySelectableTabs() {
        LinearTabStrip strip = new LinearTabStrip(RuntimeEnvironment.getApplication(), null);
        TabBar<Object> bar = TabBar.create(strip);
        final List<String> calls = new ArrayList<>();
        bar.setTabFactory(new TabBar.TabViewFactory() {
            @Override
            public View createTabView(android.content.Context context, TabBar.Tab tab, View contextView) {
                return new View(context);
            }
        });
        for (int i = 0; i < 3; i++) {
            TabBar.Tab tab = bar.newTab();
            tab.setSelectable(i != 2);
            bar.addTab(tab);
        }
        bar.setTabListener(new TabBar.TabListener<Object>() {
            public void onTabPreSelected(TabBar.Tab tab, boolean fromUser, Object data) { calls.add("pre" + tab.getPosition() + fromUser); }
            public void onTabSelected(TabBar.Tab tab, boolean fromUser, Object data) { calls.add("sel" + tab.getPosition() + fromUser); }
            public void onTabUnselected(TabBar.Tab tab, boolean fromUser, Object data) { calls.add("unsel" + tab.getPosition() + fromUser); }
            public void onTabReselected(TabBar.Tab tab, boolean fromUser, Object data) { calls.add("resel" + tab.getPosition() + fromUser); }
        });
        bar.selectTab(0, false);
        strip.getChildAt(1).performClick();
        strip.getChildAt(1).performClick();
        strip.getChildAt(2).performClick();
        assertEquals(ShopHarness.list("sel0false", "pre1true", "unsel0true", "sel1true", "pre1true", "resel1true", "pre2true"), calls);
        assertEquals(true, strip.getChildAt(1).isSelected());
        assertEquals(false, strip.getChildAt(2).isSelected());
    }
}
