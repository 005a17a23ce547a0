/*
 * Binds a book detail row: a cover image, favorite and flower buttons, and title and info text
 * rendered from HTML. bindItemUI casts the item to ShopBookData, loads the cover from its
 * StyleForm8, then updates each control from the form's fields. Link taps in the two text fields
 * go through one URL-span listener to scheduleClick. Taps on the favorite or flower button go
 * through one shared click listener, which picks the action by view id and passes the matching
 * FrameUserDoType value to invokeChanged.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnoren.util.LinkUtils;
import com.obnoren.util.SpanTextUtils;
import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.item.ShopBookData;
import com.obnoren.protocol.binary.FormEntity;
import com.obnoren.protocol.binary.NdDataConst;
import com.obnoren.protocol.image.ImageLoader;
import com.obnoren.shop.ShopResource;
import com.obnoren.shop.adapter.ShopHolder;

public class BookDetailHolder extends ShopHolder {

	private ImageView mBookCover;
	private TextView mFavorite;
	private TextView mPraise;
	private TextView mBookName;
	private TextView mBookInfo;

	/**
	 * Both HTML text views share this listener, so any link span built with it sends its URL to
	 * scheduleClick with no extra data.
	 */
	private LinkUtils.UrlSpanClickListener mOnURLSpanClickListener = new LinkUtils.UrlSpanClickListener() {
		@Override
		public void onUrlSpanClick(View widget, String url) {
			scheduleClick(url, null);
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves both buttons, so the branch is chosen by view id; any other id
			// does nothing.
			if(v.getId() == ShopResource.ShopId.favorite) {
				// 收藏按钮
				invokeChanged(NdDataConst.FrameUserDoType.FAVORITE.value);
			} else if(v.getId() == ShopResource.ShopId.praise) {
				// 鲜花按钮
				invokeChanged(NdDataConst.FrameUserDoType.FLOWER.value);
			}
		}
	};
	
	public BookDetailHolder(Context context) {
		super(View.inflate(context, ShopResource.ShopLayout.item_shop_book_detail, null));
		
		mBookCover = itemView.findViewById(ShopResource.ShopId.book_cover);
		mFavorite = itemView.findViewById(ShopResource.ShopId.favorite);
		mPraise = itemView.findViewById(ShopResource.ShopId.praise);
		
		mBookName = itemView.findViewById(ShopResource.ShopId.book_name);
		mBookInfo = itemView.findViewById(ShopResource.ShopId.book_info);
	}
	
	@Override
	public void bindItemUI(ShopItem data) {
		ShopBookData bookData = (ShopBookData) data;
		FormEntity.StyleForm8 bookInfo = bookData.getForm();

		ImageLoader.getInstance().load(bookInfo.img)
				.config(Bitmap.Config.RGB_565)
				.placeholder(ShopResource.ShopDrawable.book_cover_placeholder_big)
				.tag(getTag())
				.defaults().into(mBookCover);

		// The favorite button always gets a listener, unlike the flower button, whose listener
		// depends on flowerAction.
		updateFavorite(bookInfo.hasCollect);
		updatePraise(bookInfo);
		
		mBookName.setText(SpanTextUtils.fromHtml(bookInfo.title, getTag(), mOnURLSpanClickListener, mBookName));
		// LinkMovementMethod lets the URL spans from fromHtml receive taps; without it the links
		// render but do nothing.
		mBookName.setMovementMethod(LinkMovementMethod.getInstance());
		
		// The info text uses the same link listener and movement method as the title, so its links
		// also reach scheduleClick.
		mBookInfo.setText(SpanTextUtils.fromHtml(bookInfo.bookOtherInfo, getTag(), mOnURLSpanClickListener, mBookInfo));
		mBookInfo.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	private void updateFavorite(boolean hasFavorite) {
		// The selected state and the label both follow hasFavorite: true shows the remove text,
		// false shows the add text.
		mFavorite.setSelected(hasFavorite);
		mFavorite.setOnClickListener(mOnClickListener);
		mFavorite.setText(hasFavorite ? ShopResource.ShopString.shop_favorite_remove : ShopResource.ShopString.shop_favorite_add);
	}
	
	private void updatePraise(FormEntity.StyleForm8 bookInfo) {
		// The selected state follows hasFlower on every bind, whether or not a click action
		// exists.
		mPraise.setSelected(bookInfo.hasFlower);
		// The click listener is set only when flowerAction is non-empty; an empty action clears
		// the one from a previous bind.
		if(!TextUtils.isEmpty(bookInfo.flowerAction)) {
			mPraise.setOnClickListener(mOnClickListener);
		} else {
			mPraise.setOnClickListener(null);
		}
		// The flower count is first formatted into a string resource and then parsed as HTML, so
		// the format string may carry markup.
		mPraise.setText(SpanTextUtils.fromHtml(getContext().getString(ShopResource.ShopString.shop_praise_num_format, bookInfo.flowerNum), getTag()));
	}

}
