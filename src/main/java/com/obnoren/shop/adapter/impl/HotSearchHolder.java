/*
 * Binds one hot-search row by passing the rank number with its badge background, the keyword, the
 * count text and a hot-icon flag to a custom view. The form's link decides the row's foreground
 * and is the target of a tap. The themed foreground drawable is read once in the constructor.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.item.HotSearchItem;
import com.obnoren.protocol.binary.FormEntity.StyleForm10;
import com.obnoren.shop.ShopResource.ShopAttr;
import com.obnoren.shop.ShopResource.ShopId;
import com.obnoren.shop.ShopResource.ShopLayout;
import com.obnoren.shop.adapter.ShopHolder;
import com.obnoren.shop.widget.ShopHotSearchView;

import java.util.Arrays;

public class HotSearchHolder extends ShopHolder {

    /**
     * Sorted at class load because the constructor finds each attribute's TypedArray index with
     * Arrays.binarySearch.
     */
    private static final int[] ATTRS = {
            ShopAttr.controlBackground,
    };

    static {
        Arrays.sort(ATTRS);
    }

    private FrameLayout mItemView;
    private Drawable mControlBackground;

    private ShopHotSearchView mShopHotSearchView;

    public HotSearchHolder(Context context) {
        super(View.inflate(context, ShopLayout.item_shop_hot_search, null));

        mItemView = (FrameLayout) itemView;

        TypedArray a = getContext().obtainStyledAttributes(ATTRS);
        mControlBackground = a.getDrawable(Arrays.binarySearch(ATTRS, ShopAttr.controlBackground));

        a.recycle();

        mShopHotSearchView = itemView.findViewById(ShopId.shop_hotsearchview);
    }

    @Override
    protected void bindItemUI(ShopItem shopItem) {
        HotSearchItem item = (HotSearchItem) shopItem;
        StyleForm10 data = item.getForm();

        // The badge background is chosen by the same heroStar lookup that the reader cells use.
        mShopHotSearchView.setRank(data.heroStar, SortBackgrounds.getHeroReaderSortBg(data.heroStar));
        mShopHotSearchView.setKeyword(data.userAccount);
        mShopHotSearchView.setTimes(data.statInfo);
        mShopHotSearchView.setIcon(data.isShowHot);

        mItemView.setForeground(!TextUtils.isEmpty(data.href) ? mControlBackground : null);
        // The click listener is attached even when href is empty; only the foreground depends on
        // it, and the href goes to scheduleClick unchanged.
        bindItemClickListener(new HotSearchClickListener(data.href));
    }

    private class HotSearchClickListener implements View.OnClickListener {

        private String href;

        public HotSearchClickListener(String href) {
            this.href = href;
        }

        @Override
        public void onClick(View v) {
            scheduleClick(this.href, null);
        }
    }

}
