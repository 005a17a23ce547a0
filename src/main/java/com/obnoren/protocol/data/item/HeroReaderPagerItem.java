/*
 * Holds the hero reader forms of a pager row and its column count; the list reference is stored as
 * passed.
 */
package com.obnoren.protocol.data.item;

import com.obnoren.protocol.binary.FormEntity.StyleForm10;
import com.obnoren.protocol.data.ShopItem;

import java.util.List;

/**
 * A pager of hero readers, rankCol columns of two a page.
 */
public class HeroReaderPagerItem extends ShopItem {

    /**
     * With two readers per column, a page holds 2 × rankCol readers, e.g. 6 for rankCol 3.
     */
    private final int rankCol;
    private final List<StyleForm10> styleForms;

    public HeroReaderPagerItem(int rankCol, List<StyleForm10> styleForms) {
        this.rankCol = rankCol;
        this.styleForms = styleForms;
    }

    public int getRankCol() {
        return rankCol;
    }

    public List<StyleForm10> getStyleForms() {
        return styleForms;
    }
}
