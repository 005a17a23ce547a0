/*
 * Renders a list footer row in one of four states chosen from the item's overflow data and load
 * flags. The states are a "see more" link, loading text while a load runs, loading text while an
 * automatic append is pending, or a tappable "load more" prompt. Each branch sets the click
 * listener, the themed foreground and the label together, so a recycled row never mixes two
 * states.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.item.LoadMoreItem;
import com.obnoren.protocol.data.OverflowData;
import com.obnoren.shop.ShopResource.ShopAttr;
import com.obnoren.shop.ShopResource.ShopId;
import com.obnoren.shop.ShopResource.ShopLayout;
import com.obnoren.shop.ShopResource.ShopString;
import com.obnoren.shop.adapter.ShopHolder;

import java.util.Arrays;

public class ListOverflowHolder extends ShopHolder {

    private static final int[] ATTRS = {
            ShopAttr.controlBackground,
    };
    static {
        Arrays.sort(ATTRS);
    }

    private FrameLayout mItemView;
    private Drawable    mControlBackground;

    private TextView    mDesc;

    public ListOverflowHolder(Context context) {
        super(View.inflate(context, ShopLayout.item_shop_list_over_flow, null));

        mItemView = (FrameLayout) itemView;

        TypedArray a = getContext().obtainStyledAttributes(ATTRS);
        mControlBackground = a.getDrawable(Arrays.binarySearch(ATTRS, ShopAttr.controlBackground));

        a.recycle();

        mDesc = itemView.findViewById(ShopId.desc);
    }

    @Override
    protected void bindItemUI(ShopItem shopItem) {
        LoadMoreItem item = (LoadMoreItem) shopItem;
        OverflowData overflowData = item.getOverflowData();

        // See-more takes precedence over every load flag.
        if (overflowData.isSeeMore()) {
            bindItemClickListener(new OverflowHrefClickListener(overflowData.getSeeMoreHref()));
            mItemView.setForeground(mControlBackground);
            mDesc.setText(ShopString.shop_see_more);
        } else { // 加载更多列表
            if (item.isLoading()) {
                bindItemClickListener(null);
                mItemView.setForeground(null);
                mDesc.setText(ShopString.shop_loading_more);
            } else if (item.isAutoAppend() && !item.isLoadFailed()) {
                bindItemClickListener(null);
                mItemView.setForeground(null);
                mDesc.setText(ShopString.shop_loading_more);
            } else {
                bindItemClickListener(mOnInvokeAppendListener);
                mItemView.setForeground(mControlBackground);
                mDesc.setText(ShopString.shop_load_more);
            }
        }
    }

    class OverflowHrefClickListener implements View.OnClickListener {

        private String href;

        public OverflowHrefClickListener(String href) {
            this.href = href;
        }

        @Override
        public void onClick(View v) {
            scheduleClick(href, null);
        }
    }

    /**
     * Switches the label to loading text at once, before any rebind, and asks for more items with
     * invokeAppend(0).
     */
    private View.OnClickListener mOnInvokeAppendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mDesc.setOnClickListener(null);
            mDesc.setText(ShopString.shop_loading_more);
            invokeAppend(0);
        }
    };
}
