/*
 * Checks two lookups the rows rely on: the badge drawable for a rank, and the user-do type parsed
 * from an href. Ranks 1 to 3 map to their own drawables, and the other ranks tested, 0 and 9, map
 * to the fourth. An href yields a type only when its acttype sits inside a readuserdo action.
 */
package com.obnoren.shop.adapter.impl;

import static org.junit.Assert.assertEquals;

import com.iyunydue.kwdgt.R;
import com.obnoren.protocol.binary.NdDataConst.FrameUserDoType;
import com.obnoren.protocol.data.UserDoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the rows rest on: rank badges and user-do types.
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
        // An href built by the harness parses back to its own type.
        assertEquals(FrameUserDoType.SHARE, UserDoUtils.getUserDoType(ShopHarness.userDo(FrameUserDoType.SHARE)));
        assertEquals(FrameUserDoType.REWARD, UserDoUtils.getUserDoType("ndaction:readuserdo(https://b.example/Api.ashx?act=7001&acttype=1,1)"));
        // An acttype outside the readuserdo wrapper gives NONE, and so does an acttype value with
        // no matching type.
        assertEquals(FrameUserDoType.NONE, UserDoUtils.getUserDoType("https://b.example/?acttype=3"));
        assertEquals(FrameUserDoType.NONE, UserDoUtils.getUserDoType("ndaction:readuserdo(https://b.example/?acttype=99)"));
        // Message actions are recognised separately, and a read user-do does not count as one.
        assertEquals(true, UserDoUtils.isMessageAction("ndaction:message(3)"));
        assertEquals(false, UserDoUtils.isMessageAction(ShopHarness.userDo(FrameUserDoType.SHARE)));
    }
}
