/*
 * Builds a looping banner pager for a shop item, with automatic scrolling turned off. The
 * constructor fixes the pager's height and its loop and auto-scroll flags. createAdapter casts the
 * item to ShopBannerData, applies its interval time and hands its list of style forms to a
 * BannerAdapter. The adapter inflates or reuses one page view per form, loads the form's image
 * into it and attaches a click listener that passes the form's href to scheduleClick. Destroyed
 * pages go back into the recycler under a single view type.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.v7lin.android.support.widget.ViewRecycler;
import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.item.ShopBannerData;
import com.obnoren.protocol.binary.FormEntity;
import com.obnoren.protocol.image.ImageLoader;
import com.obnoren.shop.ShopResource;

import java.util.List;

/**
 * 图片左右滚动控件
 * 
 */
public class BannerPagerHolder extends ViewPagerHolder {

	public BannerPagerHolder(Context context) {
		super(context);
		setViewPagerHeight(ShopResource.ShopDimen.item_shop_viewpager_banner_height);
		setIsInLoop(true);
		setAutoScrollEnable(false);
	}

	@Override
	PagerAdapter createAdapter(ViewRecycler recycler, ShopItem data) {
		// The cast assumes the item is ShopBannerData; any other ShopItem subtype throws
		// ClassCastException here.
		ShopBannerData bannerData = (ShopBannerData)data;
		setIntervalTime(bannerData.getIntervalTime());
		BannerAdapter adapter = new BannerAdapter(getContext(), recycler);
		adapter.setStyleForms(bannerData.getStyleForms());
		return adapter;
	}

	class BannerAdapter extends PagerAdapter {

		/**
		 * The field holds the list it is given rather than a copy. It stays null until
		 * setStyleForms is called, and getCount treats null as zero pages.
		 */
		private List<FormEntity.StyleForm1> mStyleForms;

		private final Context mContext;
		private final ViewRecycler mRecycler;

		/**
		 * There is only one view type, so every banner page shares the same recycler pool.
		 */
		private static final int VIEW_TYPE_BANNER = 1;

		public BannerAdapter(Context context, ViewRecycler recycler) {
			mContext = context;
			mRecycler = recycler;
		}

		public void setStyleForms(List<FormEntity.StyleForm1> styleForms) {
			mStyleForms = styleForms;
		}

		private FormEntity.StyleForm1 getStyleForm(int position) {
			return mStyleForms.get(position);
		}

		@Override
		public int getCount() {
			// A null list, before setStyleForms is called, counts as zero pages.
			return mStyleForms != null ? mStyleForms.size() : 0;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as gone on a data change, so all
			// pages are destroyed and rebuilt from the current forms.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so an identity
			// comparison is enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only View keys are recycled and removed, and instantiateItem always returns one.
			if (object instanceof View) {
				View view = (View)object;
				recycleView(view);
				container.removeView(view);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// getStyleForm indexes the list directly, so position must be below getCount.
			View view = obtainAdapterView(position, getStyleForm(position));
			container.addView(view);
			return view;
		}

		private View obtainAdapterView(int position, FormEntity.StyleForm1 form) {
			// A view recycled by an earlier destroyItem is reused when one is available. Otherwise
			// a fresh page is inflated with no parent, and container.addView attaches it.
			View view = mRecycler.obtain(VIEW_TYPE_BANNER);
			if (view == null) {
				view = View.inflate(mContext, ShopResource.ShopLayout.pager_item_shop_banner, null);
			}

			ImageView imageView = view.findViewById(ShopResource.ShopId.image);
			// RGB_565 stores no alpha and uses half the memory per pixel of ARGB_8888. The tag
			// ties the request to this holder's getTag.
			ImageLoader.getInstance().load(form.img)
					.config(Bitmap.Config.RGB_565)
					.placeholder(ShopResource.ShopDrawable.shop_banner_placeholder)
					.tag(getTag())
					.defaults().into(imageView);

			// A new listener is set on every bind, so a reused view never keeps the href of its
			// previous form.
			view.setOnClickListener(new BannerClickListener(form));

			return view;
		}

		private void recycleView(View view) {
			mRecycler.recycle(VIEW_TYPE_BANNER, view);
		}
	}

	class BannerClickListener implements View.OnClickListener{

		private FormEntity.StyleForm1 form;

		public BannerClickListener(@NonNull FormEntity.StyleForm1 form) {
			this.form = form;
		}

		@Override
		public void onClick(View v) {
			// Passes the form's href with no extra data.
			scheduleClick(form.href, null);
		}
	}
}
