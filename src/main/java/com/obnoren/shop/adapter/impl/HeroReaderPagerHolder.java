/*
 * Shows ranked readers in a looping pager that only scrolls when swiped, where each page holds a
 * grid of reader cells. createAdapter builds a fresh adapter per bind from the item's group count
 * and form list. The adapter lays each page out as mRankCol groups of mRowCol cells and maps page,
 * group and column to a flat index into the forms. Pages, groups and cells are taken from and
 * returned to the shared ViewRecycler under three view types. Each cell keeps its HeroReaderHolder
 * in the view tag so it can be rebound on reuse.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.v7lin.android.support.widget.ViewRecycler;
import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.item.HeroReaderPagerItem;
import com.obnoren.protocol.binary.FormEntity.StyleForm10;
import com.obnoren.shop.ShopResource.ShopDimen;
import com.obnoren.shop.ShopResource.ShopId;
import com.obnoren.shop.ShopResource.ShopLayout;

import java.util.List;

public class HeroReaderPagerHolder extends ViewPagerHolder {

    public HeroReaderPagerHolder(Context context) {
        super(context);

        setViewPagerHeight(ShopDimen.item_shop_viewpager_hero_reader_height);
        setIsInLoop(true);
        setAutoScrollEnable(false);
    }

    @Override
    PagerAdapter createAdapter(ViewRecycler viewRecycler, ShopItem shopItem) {
        HeroReaderPagerItem item = (HeroReaderPagerItem) shopItem;
        HeroReaderAdapter adapter = new HeroReaderAdapter(getContext(), viewRecycler);
        // The whole pager item is passed as the form child that every cell holder binds.
        adapter.setFormChild(shopItem);
        adapter.setRankCol(item.getRankCol());
        adapter.setStyleForms(item.getStyleForms());

        return adapter;
    }

    //
    //
    // HeroReaderAdapter
    //
    //

    class HeroReaderAdapter extends PagerAdapter {

        /**
         * Recycler keys for the three nesting levels: page, rank group and single cell.
         */
        private static final int VIEW_TYPE_ADAPTER          = 1;
        private static final int VIEW_TYPE_RANK             = 2;
        private static final int VIEW_TYPE_HERO_READER      = 3;

        private final ViewRecycler   mRecycler;
        private final Context        mContext;

        private ShopItem             mFormChild;
        private int                  mRankCol;
        /**
         * Cells per rank group, fixed at 2; together with mRankCol it sets the page size.
         */
        private final int            mRowCol    = 2;
        private List<StyleForm10>    mStyleForms;

        public HeroReaderAdapter(Context context, ViewRecycler recycler) {
            this.mContext = context;
            this.mRecycler = recycler;
        }

        public void setFormChild(ShopItem formChild) {
            this.mFormChild = formChild;
        }

        public void setRankCol(int rankCol) {
            // A count of 0 falls back to 2 groups per page, which also keeps the page size
            // non-zero for the divisions in getCount.
            this.mRankCol = rankCol == 0 ? 2 : rankCol;
        }

        public void setStyleForms(List<StyleForm10> styleForms) {
            this.mStyleForms = styleForms;
        }

        private StyleForm10 getStyleForm(int index) {
            // An index past the end gives null, which obtainHeroReader shows as an invisible cell.
            return mStyleForms.size() > index ? mStyleForms.get(index) : null;
        }

        @Override
        public int getCount() {
            // Pages are the ceiling of forms divided by page size. Example: 2 groups × 2 cells = 4
            // per page, and 9 forms give 9 / 4 = 2 with remainder 1, so 3 pages, the last holding
            // one visible cell.
            int count = (mStyleForms != null ? mStyleForms.size() : 0);
            int size = mRankCol * mRowCol;
            return count % size == 0 ? count / size : (count / size) + 1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on a data change instead of keeping
            // existing ones.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            // The page view itself is the key object returned from instantiateItem.
            return v == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Tears a page down bottom-up: cells are recycled and detached from their group, then
            // each group, then the page. Only LinearLayout children of the content container are
            // recycled; the rest are just removed.
            if (object instanceof ViewGroup) {
                View view = (View) object;
                LinearLayout content = view.findViewById(ShopId.content);
                int childCount = content.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = content.getChildAt(i);
                    if (child instanceof LinearLayout) {
                        LinearLayout rank = (LinearLayout) child;
                        int rankChildCount = rank.getChildCount();
                        for (int j = 0; j < rankChildCount; j++) {
                            recycleView(VIEW_TYPE_HERO_READER, rank.getChildAt(j));
                        }
                        rank.removeAllViews();
                        recycleView(VIEW_TYPE_RANK, child);
                    }
                }
                content.removeAllViews();
                recycleView(VIEW_TYPE_ADAPTER, view);
                container.removeView(view);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = obtainAdapterView(position);
            // The page is added to the container before it is returned, so isViewFromObject
            // matches it by identity.
            container.addView(view);
            return view;
        }

        /**
         * A recycled page arrives with an empty content container, because destroyItem emptied it,
         * so groups and cells are appended fresh each time.
         */
        private View obtainAdapterView(int position) {
            View view = mRecycler.obtain(VIEW_TYPE_ADAPTER);
            if (view == null) {
                view = View.inflate(mContext, ShopLayout.pager_item_shop_hero_reader, null);
            }

            LinearLayout content = view.findViewById(ShopId.content);
            for (int i = 0; i < mRankCol; i++) {
                LinearLayout rankLl = obtainRank();
                content.addView(rankLl, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));

                for (int j = 0; j < mRowCol; j++) {
                    // Flat form index is page start plus group offset plus column. Example with 2
                    // groups of 2: page 1, group 1, column 0 gives 1*4 + 1*2 + 0 = 6.
                    View itemView = obtainHeroReader(getStyleForm((position * mRankCol * mRowCol) + (i * mRowCol) + j));
                    // Cells get weight 2 within their group, while each group gets weight 1 within
                    // the page content.
                    itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 2.0f));
                    rankLl.addView(itemView);
                }
            }
            return view;
        }

        private LinearLayout obtainRank() {
            LinearLayout rankLl = (LinearLayout) mRecycler.obtain(VIEW_TYPE_RANK);
            if (rankLl == null) {
                rankLl = (LinearLayout) View.inflate(mContext, ShopLayout.normal_item_shop_hero_rank, null);
            }
            return rankLl;
        }

        private View obtainHeroReader(StyleForm10 styleForm) {
            View itemView = mRecycler.obtain(VIEW_TYPE_HERO_READER);
            HeroReaderHolder heroReaderHolder;
            // A new cell gets a holder registered through obtainSubHolder and stored in the view
            // tag; a recycled cell recovers its holder from that tag, so only views created here
            // may be recycled under VIEW_TYPE_HERO_READER.
            if (itemView == null) {
                heroReaderHolder = new HeroReaderHolder(mContext);
                obtainSubHolder(heroReaderHolder);
                itemView = heroReaderHolder.itemView;
                itemView.setTag(heroReaderHolder);// 设置缓存
            } else {
                heroReaderHolder = (HeroReaderHolder) itemView.getTag();
            }
            // A null form leaves the holder's previous content in place but hides it as INVISIBLE,
            // keeping the slot's space in the grid.
            if (styleForm != null) {
                heroReaderHolder.bindFormChild(mFormChild);
                heroReaderHolder.bindItemUI(styleForm);
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.INVISIBLE);
            }
            return itemView;
        }

        private void recycleView(int viewType, View view) {
            mRecycler.recycle(viewType, view);
        }
    }
}
