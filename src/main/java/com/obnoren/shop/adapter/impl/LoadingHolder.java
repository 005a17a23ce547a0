/*
 * Renders a loading footer that requests the next page as soon as it is bound while not loading
 * and not failed, and offers tap-to-retry after a failed load.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.item.LoadMoreItem;
import com.obnoren.shop.ShopResource.ShopId;
import com.obnoren.shop.ShopResource.ShopLayout;
import com.obnoren.shop.ShopResource.ShopString;
import com.obnoren.shop.adapter.ShopHolder;

public class LoadingHolder extends ShopHolder {

    private View     mLoading;
    private TextView mDesc;

    public LoadingHolder(Context context) {
        super(View.inflate(context, ShopLayout.item_shop_loading, null));

        mLoading = itemView.findViewById(ShopId.loading);
        mDesc = itemView.findViewById(ShopId.desc);
    }

    @Override
    protected void bindItemUI(ShopItem shopItem) {
        LoadMoreItem item = (LoadMoreItem) shopItem;
        if (item.isLoading()) {
            mLoading.setOnClickListener(null);
            mDesc.setText(ShopString.shop_loading_more);
        } else {
            // Here binding itself triggers the append, so each bind in this state calls
            // invokeAppend(0) again.
            if (!item.isLoadFailed()) {
                mLoading.setOnClickListener(null);
                mDesc.setText(ShopString.shop_loading_more);
                invokeAppend(0);
            } else {
                // Only the failed state attaches a listener; the other branches clear it so a
                // recycled row cannot trigger a retry.
                mDesc.setText(ShopString.shop_load_retry);
                mLoading.setOnClickListener(mOnClickListener);
            }
        }
    }

    /**
     * The retry listener removes itself first, so repeated taps do not call invokeAppend again
     * before the next bind.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mLoading.setOnClickListener(null);
            mDesc.setText(ShopString.shop_loading_more);
            invokeAppend(0);
        }
    };
}
