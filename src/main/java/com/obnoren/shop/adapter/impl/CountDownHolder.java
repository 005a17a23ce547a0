/*
 * Binds a countdown entry by restarting the holder's chronometer with the remaining time reduced
 * by the time that passed between the data's base time and current time.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.view.View;

import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.item.CountDownItem;
import com.obnoren.protocol.data.CountDownData;
import com.obnoren.shop.ShopResource.ShopId;
import com.obnoren.shop.ShopResource.ShopLayout;
import com.obnoren.shop.adapter.ShopHolder;
import com.obnoren.shop.widget.ShopChronometer;

public class CountDownHolder extends ShopHolder {

    private ShopChronometer mShopChronometer;

    public CountDownHolder(Context context) {
        super(View.inflate(context, ShopLayout.item_shop_count_down, null));

        mShopChronometer = itemView.findViewById(ShopId.shop_chronometer);
    }

    @Override
    protected void bindItemUI(ShopItem shopItem) {
        CountDownItem item = (CountDownItem) shopItem;
        CountDownData data = item.getCountDownData();

        // the time already elapsed is subtracted from the remaining time
        mShopChronometer.stopCountDown();
        // Example: remainTime 60000, baseTime 1000 and currentTime 5000 give 60000 − (5000 − 1000)
        // = 56000, counted from currentTime.
        mShopChronometer.setCountDown(data.currentTime, data.remainTime - (data.currentTime - data.baseTime));
        mShopChronometer.startCountDown();
    }
}
