/*
 * Maps a rank number to one of four background drawables, with one mapping for each of two row
 * styles.
 */
package com.obnoren.shop.adapter.impl;

import com.obnoren.shop.ShopResource.ShopDrawable;

class SortBackgrounds {

    /**
     * Ranks 1, 2 and 3 get their own drawable; any other value, including 0, negatives and 4 or
     * more, falls back to the fourth.
     */
    public static int getHeroReaderSortBg(int sort) {
        int sortBg = ShopDrawable.shop_hero_reader_sort_bg_4;
        switch (sort) {
        case 1:
            sortBg = ShopDrawable.shop_hero_reader_sort_bg_1;
            break;
        case 2:
            sortBg = ShopDrawable.shop_hero_reader_sort_bg_2;
            break;
        case 3:
            sortBg = ShopDrawable.shop_hero_reader_sort_bg_3;
            break;
        }
        return sortBg;
    }

    /**
     * Same mapping as getHeroReaderSortBg, for the top-text style: e.g. 2 gives the second
     * drawable and 7 the fourth.
     */
    public static int getTopTextSortBg(int sort) {
        int sortBg = ShopDrawable.shop_top_txt_sort_bg_4;
        switch (sort) {
        case 1:
            sortBg = ShopDrawable.shop_top_txt_sort_bg_1;
            break;
        case 2:
            sortBg = ShopDrawable.shop_top_txt_sort_bg_2;
            break;
        case 3:
            sortBg = ShopDrawable.shop_top_txt_sort_bg_3;
            break;
        }
        return sortBg;
    }
}
