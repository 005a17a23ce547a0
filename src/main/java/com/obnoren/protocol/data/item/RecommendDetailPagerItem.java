/*
 * Holds the forms of a pager that shows one recommended book per page, so its page count equals
 * the list size; the list is stored as passed.
 */
package com.obnoren.protocol.data.item;

import com.obnoren.protocol.binary.FormEntity.StyleForm4;
import com.obnoren.protocol.data.ShopItem;

import java.util.List;

/**
 * A pager of recommended books, one a page.
 */
public class RecommendDetailPagerItem extends ShopItem {

    private final List<StyleForm4> styleForms;

    public RecommendDetailPagerItem(List<StyleForm4> styleForms) {
        this.styleForms = styleForms;
    }

    public List<StyleForm4> getStyleForms() {
        return styleForms;
    }
}
