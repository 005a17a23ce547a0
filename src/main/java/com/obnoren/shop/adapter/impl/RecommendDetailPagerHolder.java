/*
 * Runs a looping, non-auto-scrolling pager with one recommended-book detail row per page.
 * createAdapter gives a DetailAdapter the pager item and its StyleForm4 list. Each page view is
 * the itemView of a RecommendDetailHolder, and the view's tag holds that holder, so a recycled
 * page is rebound without a new inflate. Newly created holders are registered through
 * obtainSubHolder; pages are returned to the ViewRecycler under a single view-type key.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.v7lin.android.support.widget.ViewRecycler;
import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.item.RecommendDetailPagerItem;
import com.obnoren.protocol.binary.FormEntity;
import com.obnoren.shop.ShopResource.ShopDimen;

import java.util.List;

public class RecommendDetailPagerHolder extends ViewPagerHolder {

    public RecommendDetailPagerHolder(Context context) {
        super(context);
        setViewPagerHeight(ShopDimen.item_shop_viewpager_recommend_detail_height);
        setIsInLoop(true);
        setAutoScrollEnable(false);
    }

    @Override
    PagerAdapter createAdapter(ViewRecycler recycler, ShopItem shopItem) {
        RecommendDetailPagerItem detailPagerItem = (RecommendDetailPagerItem) shopItem;
        DetailAdapter detailAdapter = new DetailAdapter(getContext(), recycler);
        // The whole pager item is passed as the form child, and each page's holder is bound to it.
        detailAdapter.setFormChild(shopItem);
        detailAdapter.setStyleForms(detailPagerItem.getStyleForms());
        return detailAdapter;
    }

    class DetailAdapter extends PagerAdapter {

        private static final int VIEW_TYPE_DETAIL = 1;

        private final Context mContext;
        private final ViewRecycler mRecycler;

        private ShopItem mFormChild;
        private List<FormEntity.StyleForm4> mStyleForms;

        public DetailAdapter(Context context, ViewRecycler recycler) {
            this.mContext = context;
            this.mRecycler = recycler;
        }

        public void setFormChild(ShopItem formChild) {
            this.mFormChild = formChild;
        }

        public void setStyleForms(List<FormEntity.StyleForm4> styleForms) {
            this.mStyleForms = styleForms;
        }

        private FormEntity.StyleForm4 getStyleForm(int position) {
            // No bounds check here; the pager only asks for positions below getCount.
            return mStyleForms.get(position);
        }

        @Override
        public int getCount() {
            return mStyleForms != null ? mStyleForms.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page when the data set changes.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                View view = (View) object;
                // Recycled first, then detached, so a later obtain returns the view with its
                // holder tag intact.
                recycleView(view);
                container.removeView(view);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = obtainAdapterView(getStyleForm(position));
            container.addView(view);
            return view;
        }

        private View obtainAdapterView(FormEntity.StyleForm4 styleForm) {
            View view = mRecycler.obtain(VIEW_TYPE_DETAIL);
            RecommendDetailHolder recommendDetailHolder;
            // A new holder is created only when the recycler has no page to return.
            if (view == null) {
                recommendDetailHolder = new RecommendDetailHolder(mContext);
                obtainSubHolder(recommendDetailHolder);
                view = recommendDetailHolder.itemView;
                // The tag stores the holder, which the cast in the else branch relies on, so
                // nothing else may overwrite this view's tag.
                view.setTag(recommendDetailHolder);
            } else {
                recommendDetailHolder = (RecommendDetailHolder) view.getTag();
            }
            // The form child is bound before the item UI on both new and reused holders.
            recommendDetailHolder.bindFormChild(mFormChild);
            recommendDetailHolder.bindItemUI(styleForm);
            return view;
        }

        private void recycleView(View view) {
            mRecycler.recycle(VIEW_TYPE_DETAIL, view);
        }
    }
}
