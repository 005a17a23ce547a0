/*
 * Holds the cover forms of a pager row together with the per-page count that splits them into
 * pages; the list reference is stored as passed and not copied.
 */
package com.obnoren.protocol.data.item;

import com.obnoren.protocol.binary.FormEntity.StyleForm2;
import com.obnoren.protocol.data.ShopItem;

import java.util.List;

/**
 * A pager of book covers, rowCol covers a page.
 */
public class CoverPagerItem extends ShopItem {

    private final int rowCol;
    private final List<StyleForm2> styleForms;

    public CoverPagerItem(int rowCol, List<StyleForm2> styleForms) {
        this.rowCol = rowCol;
        this.styleForms = styleForms;
    }

    public int getRowCol() {
        return rowCol;
    }

    public List<StyleForm2> getStyleForms() {
        return styleForms;
    }
}
