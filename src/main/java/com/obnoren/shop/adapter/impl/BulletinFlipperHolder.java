/*
 * Shows a bulletin row: an icon text plus a ViewFlipper that cycles through one text view per
 * StyleForm13 entry. Each bind stops the flipper and returns its old children to a ViewRecycler
 * owned by this holder. It then picks in and out animations by animType, sets the given duration
 * on their child animations and refills the flipper from the forms. Flipping starts only when
 * there is more than one entry. A click on any page sends that entry's leftHref to scheduleClick.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.v7lin.android.support.widget.ViewRecycler;
import com.obnoren.util.SpanTextUtils;
import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.item.ShopBulletinData;
import com.obnoren.protocol.binary.FormEntity;
import com.obnoren.shop.ShopResource;
import com.obnoren.shop.adapter.ShopHolder;

import java.util.List;

/**
 * 公告的翻页控件
 *
 */
public class BulletinFlipperHolder extends ShopHolder {

	/**
	 * The recycler belongs to this holder, so recycled pages are reused only across binds of this
	 * same row.
	 */
	private final ViewRecycler mRecycler = new ViewRecycler();

	private static final int VIEW_TYPE_BULLETIN = 1;
	
	private TextView mIcon;
	private ViewFlipper mFlipper;
	
	public BulletinFlipperHolder(Context context) {
		super(View.inflate(context, ShopResource.ShopLayout.item_shop_bulletin, null));
		
		mIcon = itemView.findViewById(ShopResource.ShopId.icon);

		mFlipper = itemView.findViewById(ShopResource.ShopId.flipper);
	}
	
	@Override
	protected void bindItemUI(ShopItem data) {
		ShopBulletinData bulletinData = (ShopBulletinData) data;

		mIcon.setText(SpanTextUtils.fromHtml(bulletinData.getContent(), getTag(), mIcon));
		
		// Flipping is stopped before the children are removed, so the flipper does not advance
		// while it is being rebuilt.
		mFlipper.stopFlipping();

		// 回收视图
		int childCount = mFlipper.getChildCount();
		// childCount is read once, and every child is recycled before all are removed together, so
		// the indexes stay valid during the loop.
		for(int i = 0; i < childCount; i++) {
			recycleView(mFlipper.getChildAt(i));
		}
		mFlipper.removeAllViews();

		Animation inAnimation, outAnimation;
		// Type 1 uses the left-in and right-out pair, 2 bottom-in and top-out, and 3 top-in and
		// bottom-out. Any other value falls back to right-in and left-out.
		switch (bulletinData.getAnimType()) {
		case 1:
			inAnimation = AnimationUtils.loadAnimation(getContext(), ShopResource.ShopAnim.shop_bulletin_left_in);
			outAnimation = AnimationUtils.loadAnimation(getContext(), ShopResource.ShopAnim.shop_bulletin_right_out);
			break;

		case 2: // 从底侧飞入
			inAnimation = AnimationUtils.loadAnimation(getContext(), ShopResource.ShopAnim.shop_bulletin_bottom_in);
			outAnimation = AnimationUtils.loadAnimation(getContext(), ShopResource.ShopAnim.shop_bulletin_top_out);
			break;

		case 3: // 从顶端飞入
			inAnimation = AnimationUtils.loadAnimation(getContext(), ShopResource.ShopAnim.shop_bulletin_top_in);
			outAnimation = AnimationUtils.loadAnimation(getContext(), ShopResource.ShopAnim.shop_bulletin_bottom_out);
			break;

		default:
			inAnimation = AnimationUtils.loadAnimation(getContext(), ShopResource.ShopAnim.shop_bulletin_right_in);
			outAnimation = AnimationUtils.loadAnimation(getContext(), ShopResource.ShopAnim.shop_bulletin_left_out);
			break;
		}

		// 设置动画时间
		long duration = bulletinData.getDuration();
		// The duration is set only on the children of an AnimationSet. A plain Animation keeps the
		// duration from its resource.
		if (inAnimation instanceof AnimationSet) {
			for (Animation animation : ((AnimationSet) inAnimation).getAnimations()) {
				animation.setDuration(duration);
			}
		}

		if (outAnimation instanceof AnimationSet) {
			for (Animation animation : ((AnimationSet) outAnimation).getAnimations()) {
				animation.setDuration(duration);
			}
		}

		mFlipper.setInAnimation(inAnimation);
		mFlipper.setOutAnimation(outAnimation);

		mFlipper.setFlipInterval(bulletinData.getFlipInterval());
		
		// A null forms list would throw in the loop below, while an empty list leaves the flipper
		// with no pages.
		List<FormEntity.StyleForm13> forms = bulletinData.getForms();

		for (FormEntity.StyleForm13 flipItem : forms) {
			View view = obtainFlipItemView(flipItem.left, flipItem.leftHref);
			mFlipper.addView(view);
		}

		// With one entry the single page stays still instead of flipping to itself.
		if(forms.size() > 1) {
			mFlipper.startFlipping();
		}
	}

	private View obtainFlipItemView(String left, String leftHref) {
		// Reuses a view recycled at the start of bind when one is available; otherwise a new one
		// is inflated.
		View view = mRecycler.obtain(VIEW_TYPE_BULLETIN);
		if (view == null) {
			view = View.inflate(getContext(), ShopResource.ShopLayout.flipper_item_shop_bulletin, null);
		}

		TextView text = view.findViewById(ShopResource.ShopId.text);
		text.setText(SpanTextUtils.fromHtml(left, getTag()));

		// 设置href点击监听
		view.setOnClickListener(new FlipItemClickListener(leftHref));

		return view;
	}

	private void recycleView(View view) {
		mRecycler.recycle(VIEW_TYPE_BULLETIN, view);
	}

	// 公告的item点击事件
	private class FlipItemClickListener implements View.OnClickListener {
		private String href;

		public FlipItemClickListener(String href) {
			this.href = href;
		}

		@Override
		public void onClick(View v) {
			scheduleClick(href, null);
		}
	}
}
