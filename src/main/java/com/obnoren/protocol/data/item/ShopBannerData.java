/*
 * Holds the banner forms of an auto-turning pager and its turn interval, both fixed at
 * construction; the list is stored as passed, so later changes the caller makes to it show
 * through.
 */
package com.obnoren.protocol.data.item;

import com.obnoren.protocol.binary.FormEntity.StyleForm1;
import com.obnoren.protocol.data.ShopItem;

import java.util.List;

/**
 * A pager of banners, turned every intervalTime milliseconds (0: by hand only).
 */
public class ShopBannerData extends ShopItem {

    private final List<StyleForm1> styleForms;
    private final long intervalTime;

    public ShopBannerData(List<StyleForm1> styleForms, long intervalTime) {
        this.styleForms = styleForms;
        this.intervalTime = intervalTime;
    }

    public List<StyleForm1> getStyleForms() {
        return styleForms;
    }

    public long getIntervalTime() {
        return intervalTime;
    }
}
