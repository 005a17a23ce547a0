/*
 * Runs a looping, non-auto-scrolling pager whose pages each show mRowCol book covers side by side
 * with dividers between them. createAdapter builds a CoverAdapter from the CoverPagerItem's row
 * count and StyleForm2 list. Page containers, covers and dividers are taken from and returned to
 * the holder's ViewRecycler under three view-type keys. Cover and divider views store their key in
 * the view tag, so destroyItem can return each child to the right pool. Tapping a cover passes its
 * href to scheduleClick.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.v7lin.android.support.widget.ViewRecycler;
import com.obnoren.protocol.data.item.CoverPagerItem;
import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.binary.FormEntity;
import com.obnoren.protocol.image.ImageLoader;
import com.obnoren.shop.ShopResource.ShopDimen;
import com.obnoren.shop.ShopResource.ShopDrawable;
import com.obnoren.shop.ShopResource.ShopId;
import com.obnoren.shop.ShopResource.ShopLayout;

import java.util.List;

public class RecommendCoverPagerHolder extends ViewPagerHolder {

    public RecommendCoverPagerHolder(Context context) {
        super(context);
        setViewPagerHeight(ShopDimen.item_shop_viewpager_recommend_cover_height);
        setIsInLoop(true);
        setAutoScrollEnable(false);
    }

    @Override
    PagerAdapter createAdapter(ViewRecycler recycler, ShopItem shopItem) {
        CoverPagerItem coverPagerItem = (CoverPagerItem) shopItem;
        CoverAdapter coverAdapter = new CoverAdapter(getContext(), recycler);
        coverAdapter.setRowCol(coverPagerItem.getRowCol());
        coverAdapter.setStyleForms(coverPagerItem.getStyleForms());
        return coverAdapter;
    }

    /**
     * Splits the form list into pages of mRowCol slots and fills each page from recycled views.
     */
    class CoverAdapter extends PagerAdapter {

        /**
         * Key for the page container; containers have no tag, since destroyItem recycles them
         * directly.
         */
        private static final int VIEW_TYPE_ADAPTER = 1;

        /**
         * Covers and dividers store their key as an Integer tag, which destroyItem reads back.
         */
        private static final int VIEW_TYPE_COVER = 2;

        private static final int VIEW_TYPE_DIVIDER = 3;

        private final Context mContext;
        private final ViewRecycler mRecycler;

        /**
         * Covers per page, and also the stride used to map a page slot to a form index.
         */
        private int mRowCol;
        private List<FormEntity.StyleForm2> mStyleForms;

        public CoverAdapter(Context context, ViewRecycler recycler) {
            this.mContext = context;
            this.mRecycler = recycler;
        }

        public void setRowCol(int rowCol) {
            this.mRowCol = rowCol;
        }

        public void setStyleForms(List<FormEntity.StyleForm2> styleForms) {
            this.mStyleForms = styleForms;
        }

        public FormEntity.StyleForm2 getStyleForm(int position) {
            // Returns null past the end, so a short last page gets blank slots instead of an
            // exception.
            return mStyleForms.size() > position ? mStyleForms.get(position) : null;
        }

        @Override
        public int getCount() {
            int size = mStyleForms != null ? mStyleForms.size() : 0;
            // A row count of 0 is treated as 1 so the division below cannot divide by zero.
            int row_col = mRowCol != 0 ? mRowCol : 1;
            // Ceiling division: 7 forms with 3 per page gives 7 / 3 = 2 with remainder 1, so 3
            // pages; 6 forms gives exactly 2.
            return (size % row_col) == 0 ? size / row_col : size / row_col + 1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page when the data set changes.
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
                // content
                LinearLayout linearLayout = view.findViewById(ShopId.content);
                int count = linearLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = linearLayout.getChildAt(i);
                    Object tag = child.getTag();
                    if (tag != null) {
                        // The tag is read back through its string form as the view-type key;
                        // untagged children are not recycled but are still removed below.
                        recycleView(Integer.valueOf(String.valueOf(tag)), child);
                    }
                }
                // Empties the container before it is recycled, because obtainAdapterView appends
                // children to a reused container without clearing it.
                linearLayout.removeAllViews();
                recycleView(VIEW_TYPE_ADAPTER, view);
                container.removeView(view);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = obtainAdapterView(position);
            container.addView(view);
            return view;
        }

        private View obtainAdapterView(int position) {
            View view = mRecycler.obtain(VIEW_TYPE_ADAPTER);
            if (view == null) {
                view = View.inflate(mContext, ShopLayout.pager_item_shop_recommend_cover, null);
            }
            // content
            LinearLayout linearLayout = view.findViewById(ShopId.content);
            for (int i = 0; i < mRowCol; i++) {
                // Slot i of page p uses form p * mRowCol + i; with 3 per page, page 2 uses forms
                // 6, 7 and 8, and with only 7 forms slots 7 and 8 get null.
                FormEntity.StyleForm2 styleForm = getStyleForm(position * mRowCol + i);
                View childView = obtainCoverView(styleForm);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayout.addView(childView, layoutParams);
                // divider
                if (i != mRowCol - 1) {
                    View divider = obtainDivider();
                    // The divider's weight of 1 lets dividers take up the spare width while covers
                    // keep their wrap-content size.
                    ViewGroup.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    linearLayout.addView(divider, dividerParams);
                }
            }
            return view;
        }

        private View obtainCoverView(FormEntity.StyleForm2 styleForm) {
            View view = mRecycler.obtain(VIEW_TYPE_COVER);
            if (view == null) {
                view = View.inflate(mContext, ShopLayout.normal_item_shop_cover, null);
                // The type tag is set only when inflating; recycled covers already carry it.
                view.setTag(VIEW_TYPE_COVER);
            }
            if (styleForm != null) {
                // book_cover
                final ImageView bookCoverView = view.findViewById(ShopId.book_cover);
                ImageLoader.getInstance()
                        .load(styleForm.img)
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(ShopDrawable.book_cover_placeholder_big)
                        .tag(getTag())
                        .into(bookCoverView);
                // book_name
                TextView bookNameView = view.findViewById(ShopId.book_name);
                bookNameView.setText(styleForm.title);
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new CoverClickListener(styleForm.href));
            } else {
                // INVISIBLE keeps the empty slot's space so the covers stay aligned; its listener
                // is cleared so the blank slot does not open the previous cover's link.
                view.setVisibility(View.INVISIBLE);
                view.setOnClickListener(null);
            }
            return view;
        }

        private View obtainDivider() {
            View view = mRecycler.obtain(VIEW_TYPE_DIVIDER);
            if (view == null) {
                view = View.inflate(mContext, ShopLayout.normal_item_shop_divider, null);
                view.setTag(VIEW_TYPE_DIVIDER);
            }
            return view;
        }

        private void recycleView(int viewType, View view) {
            mRecycler.recycle(viewType, view);
        }

        /**
         * Holds one href per cover view; a new listener is set on each bind.
         */
        private class CoverClickListener implements View.OnClickListener {

            private String href;

            public CoverClickListener(String href) {
                this.href = href;
            }

            @Override
            public void onClick(View v) {
                RecommendCoverPagerHolder.this.scheduleClick(href, null);
            }
        }
    }
}
