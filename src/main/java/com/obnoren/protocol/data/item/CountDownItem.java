/*
 * Wraps a CountDownData as a list row; the implicit super() passes no sub forms, so getForm
 * returns null for every style.
 */
package com.obnoren.protocol.data.item;

import com.obnoren.protocol.data.CountDownData;
import com.obnoren.protocol.data.ShopItem;

/**
 * A countdown row.
 */
public class CountDownItem extends ShopItem {

    private final CountDownData countDownData;

    public CountDownItem(CountDownData countDownData) {
        this.countDownData = countDownData;
    }

    public CountDownData getCountDownData() {
        return countDownData;
    }
}
