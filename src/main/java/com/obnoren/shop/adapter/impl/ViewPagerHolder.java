/*
 * Abstract holder for a paging row with a dot indicator. Subclasses supply the pager adapter
 * through createAdapter, which receives the shared ViewRecycler and the bound item. The final
 * bindItemUI rebuilds the indicator with one dot per page and selects the first dot. Page changes
 * flow one way: the pager's onPageSelected moves the indicator, while the dots are disabled. The
 * public setters adjust the pager's height, looping and auto-scroll.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.v7lin.android.support.tab.TabBar;
import com.v7lin.android.support.tab.TabBar.Tab;
import com.v7lin.android.support.tab.impl.LinearTabStrip;
import com.v7lin.android.support.v4.view.AutoLoopViewPager;
import com.v7lin.android.support.widget.ViewRecycler;
import com.obnoren.protocol.data.ShopItem;
import com.obnoren.shop.ShopResource.ShopId;
import com.obnoren.shop.ShopResource.ShopLayout;
import com.obnoren.shop.adapter.ShopHolder;

public abstract class ViewPagerHolder extends ShopHolder {

    /**
     * One recycler lives as long as the holder and is passed to every adapter this holder creates.
     */
    private final ViewRecycler mViewRecycler = new ViewRecycler();

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (mTabBar != null) {
                // Keeps the indicator dot in step with the page the pager has settled on.
                mTabBar.selectTab(position, false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private TabBar.TabFactory mIndicatorTabFactory = new TabBar.TabViewFactory() {

        @Override
        public View createTabView(Context context, Tab tab, View contextView) {
            if (contextView == null) {
                contextView = View.inflate(context, ShopLayout.tab_item_shop_indicator, null);
            }
            // indicator dots are not clickable
            contextView.setEnabled(false);
            return contextView;
        }
    };

    private AutoLoopViewPager mViewPager;
    private LinearTabStrip mTabStrip;
    private TabBar<Object> mTabBar;

    public ViewPagerHolder(Context context) {
        super(View.inflate(context, ShopLayout.item_shop_viewpager, null));
        mViewPager = itemView.findViewById(ShopId.viewpager);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mTabStrip = itemView.findViewById(ShopId.indicator);
        mTabBar = TabBar.create(mTabStrip);
    }

    public void setViewPagerHeight(@DimenRes int resId) {
        if (mViewPager != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
            // getDimensionPixelOffset truncates the dimension to whole pixels.
            layoutParams.height = getContext().getResources().getDimensionPixelOffset(resId);
            mViewPager.setLayoutParams(layoutParams);
        }
    }

    public void setIsInLoop(boolean isInLoop) {
        if (mViewPager != null) {
            mViewPager.setIsInLoop(isInLoop);
        }
    }

    public void setAutoScrollEnable(boolean enable) {
        if (mViewPager != null) {
            mViewPager.setAutoScrollEnable(enable);
        }
    }

    public void setIntervalTime(long time) {
        if (mViewPager != null) {
            // An interval of zero or less turns auto-scroll off; any positive value turns it on
            // with that interval.
            boolean enable = time > 0;
            mViewPager.setAutoScrollEnable(enable);
            mViewPager.setIntervalTime(time);
        }
    }

    @Override
    protected final void bindItemUI(ShopItem item) {
        // The old adapter is detached before its tabs are removed and the new adapter is built.
        mViewPager.setAdapter(null);
        mTabBar.removeAllTabs();
        mTabBar.setTabFactory(mIndicatorTabFactory);
        PagerAdapter adapter = createAdapter(mViewRecycler, item);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            mTabBar.addTab(mTabBar.newTab());
        }
        mViewPager.setAdapter(adapter);
        // With no pages, -1 is passed instead of 0.
        mTabBar.selectTab(mTabBar.getTabCount() > 0 ? 0 : -1, false);
        // INVISIBLE keeps the strip's space, so the row height stays the same whether it shows
        // zero, one or several pages; dots appear only for two or more.
        mTabStrip.setVisibility(count > 1 ? View.VISIBLE : View.INVISIBLE);
    }

    abstract PagerAdapter createAdapter(ViewRecycler viewRecycler, ShopItem item);
}
