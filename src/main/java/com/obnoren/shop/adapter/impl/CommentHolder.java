/*
 * Binds the shared parts of a comment row from a StyleForm9 form: a follow button, a bottom bar of
 * counters, up to three shared images and a list of short replies. Click handling goes through
 * inner listener classes, which end in scheduleClick, scheduleUserDo, invokeChanged or
 * invokeDeleted from the ShopHolder base. Subclasses call the final bind and build methods from
 * their own item binding. Each bind method resets or rebuilds what an earlier bind left in the
 * reused views, so a recycled holder shows only the current form. Reply rows are cached in a
 * ViewRecycler under one sub-type, and share image cells cancel their pending loads before
 * removal.
 */
package com.obnoren.shop.adapter.impl;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.v7lin.android.support.widget.ViewRecycler;
import com.obnoren.util.LinkUtils;
import com.obnoren.util.SpanTextUtils;
import com.obnoren.dialog.alert.CommonDialogBuilder;
import com.obnoren.protocol.binary.FormEntity;
import com.obnoren.protocol.binary.NdDataConst;
import com.obnoren.protocol.image.ImageLoader;
import com.obnoren.protocol.data.ProtocolConst;
import com.obnoren.protocol.data.UserDoUtils;
import com.obnoren.shop.ShopResource;
import com.obnoren.shop.adapter.ShopHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CommentHolder extends ShopHolder {

	/**
	 * Line limit for content text that other code may apply; nothing in this class reads it.
	 */
	public static final int CONTENT_MAX_LINES = 5;
	
	/**
	 * Sub-type key for reply rows in the ViewRecycler; recycle and obtain in bindReplyInfo must
	 * use the same key, or cached rows are never handed back.
	 */
	private static final int SUB_TYPE_CHILD_MINI = 1;
	
	/**
	 * Shared by every link built in buildReplyText and bindReplyInfo: a tapped URL span passes its
	 * url to scheduleClick with no extra arguments.
	 */
	protected LinkUtils.UrlSpanClickListener mOnURLSpanClickListener = new LinkUtils.UrlSpanClickListener() {
		
		@Override
		public void onUrlSpanClick(View v, String url) {
			scheduleClick(url, null);
		}
	};
	
	public CommentHolder(View view) {
		super(view);
	}
	
	/**
	 * True when there is something to show or do: a positive count, or a non-empty action even
	 * when the count is zero or negative. Example: count 0 with action "x" is valid, while count 0
	 * with a null or empty action is not.
	 */
	protected final boolean checkValid(long count, String action) {
		return count > 0 || !TextUtils.isEmpty(action);
	}
	
	/**
	 * The first follow menu sets the button's look. A chat-follow href gets an icon and label
	 * chosen by followType, falling back to the add state when followType is null. Any other href
	 * uses the menu's own title and clears icon and padding, so a recycled button keeps no stale
	 * icon. The button is hidden when there are no menus.
	 */
	protected final void bindBtnMenuFollow(final TextView btnMenuFollow, final FormEntity.StyleForm9 form) {
		if (form.followMenus == null || form.followMenus.isEmpty()) {
			btnMenuFollow.setVisibility(View.GONE);
			return;
		}
		
		btnMenuFollow.setVisibility(View.VISIBLE);
		
		final NdDataConst.FollowType followType = form.followType;
		final FormEntity.StyleForm9.FollowMenu followMenu = form.followMenus.get(0);
		if (UserDoUtils.getUserDoType(followMenu.href) == NdDataConst.FrameUserDoType.CHAT_FOLLOW) {
			final int pad = getContext().getResources().getDimensionPixelOffset(ShopResource.ShopDimen.item_shop_comment_chat_follow_menu_drawable_pad);
			int drawableRes = ShopResource.ShopDrawable.chat_menu_follow_add;
			int text = ShopResource.ShopString.chat_menu_follow_add;
			if (followType != null) {
				switch (followType) {
				case FOLLOW_ADD:
					drawableRes = ShopResource.ShopDrawable.chat_menu_follow_add;
					text = ShopResource.ShopString.chat_menu_follow_add;
					break;
				case FOLLOW_EARLY:
					drawableRes = ShopResource.ShopDrawable.chat_menu_follow_early;
					text = ShopResource.ShopString.chat_menu_follow_early;
					break;
				case FOLLOW_EACH:
					drawableRes = ShopResource.ShopDrawable.chat_menu_follow_each;
					text = ShopResource.ShopString.chat_menu_follow_each;
					break;
				}
			}
			btnMenuFollow.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
			btnMenuFollow.setCompoundDrawablePadding(pad);
			btnMenuFollow.setText(text);
		} else {
			btnMenuFollow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			btnMenuFollow.setCompoundDrawablePadding(0);
			btnMenuFollow.setText(followMenu.title);
		}
		
		// With two or more menus a tap opens a chooser listing all of them; with exactly one the
		// tap acts on it directly.
		if (form.followMenus.size() > 1) {
			btnMenuFollow.setOnClickListener(new FollowMenuPopupListener(form));
		} else {
			btnMenuFollow.setOnClickListener(new FollowMenuClickListener(followMenu));
		}
	}
	
	/**
	 * Acts on one follow menu: a chat-follow href is reported through invokeChanged with the
	 * chat-follow type value, and any other href goes to scheduleUserDo with no extra values.
	 */
	private class FollowMenuClickListener implements View.OnClickListener {
		
		private FormEntity.StyleForm9.FollowMenu followMenu;
		
		public FollowMenuClickListener(FormEntity.StyleForm9.FollowMenu followMenu) {
			this.followMenu = followMenu;
		}
		
		@Override
		public void onClick(View v) {
			if (UserDoUtils.getUserDoType(followMenu.href) == NdDataConst.FrameUserDoType.CHAT_FOLLOW) {
				invokeChanged(NdDataConst.FrameUserDoType.CHAT_FOLLOW.value);
			} else {
				scheduleUserDo(followMenu.href, null);
			}
		}
		
	};
	
	/**
	 * Handles a choice in the follow chooser. which is the tapped row and indexes followMenus
	 * directly, because FollowMenuPopupListener builds exactly one label per menu in the same
	 * order.
	 */
	private class FollowMenuDialogListener implements DialogInterface.OnClickListener {
		
		private List<FormEntity.StyleForm9.FollowMenu> followMenus;
		
		public FollowMenuDialogListener(List<FormEntity.StyleForm9.FollowMenu> followMenus) {
			this.followMenus = followMenus;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			FormEntity.StyleForm9.FollowMenu followMenu = followMenus.get(which);
			if (UserDoUtils.getUserDoType(followMenu.href) == NdDataConst.FrameUserDoType.CHAT_FOLLOW) {
				invokeChanged(NdDataConst.FrameUserDoType.CHAT_FOLLOW.value);
			} else {
				scheduleUserDo(followMenu.href, null);
			}
		}
		
	};
	
	/**
	 * Builds one label per follow menu and shows them as dialog items. Chat-follow entries read
	 * add or cancel depending on followType.hasFollowed(), with add used when followType is null;
	 * other entries use their title.
	 */
	private class FollowMenuPopupListener implements View.OnClickListener {
		
		private FormEntity.StyleForm9 form;
		
		public FollowMenuPopupListener(FormEntity.StyleForm9 form) {
			this.form = form;
		}
		
		@Override
		public void onClick(View v) {
			final List<CharSequence> labels = new ArrayList<CharSequence>(form.followMenus.size());
			for (FormEntity.StyleForm9.FollowMenu followMenu : form.followMenus) {
				if (UserDoUtils.getUserDoType(followMenu.href) == NdDataConst.FrameUserDoType.CHAT_FOLLOW) {
					int text = ShopResource.ShopString.chat_pop_menu_follow_add;
					if (form.followType != null) {
						if (form.followType.hasFollowed()) {
							text = ShopResource.ShopString.chat_pop_menu_follow_cancle;
						}
					}
					labels.add(getContext().getResources().getText(text));
				} else {
					labels.add(followMenu.title);
				}
			}
			final CharSequence[] items = new CharSequence[labels.size()];
			labels.toArray(items);
			
			final CommonDialogBuilder d = new CommonDialogBuilder(getContext());
			d.setItems(items, new FollowMenuDialogListener(form.followMenus));
			d.show();
		}
		
	};
	
	/**
	 * The whole bar is hidden only when statInfo is empty and none of the reply, praise and reward
	 * pairs passes checkValid. A non-empty rightInfo replaces the counter block. Reward and ticket
	 * comment types show one counter with a heading. Other types show reply, praise and reward
	 * counters, each hidden on its own, except on a comment detail, where the counter block is
	 * hidden.
	 */
	protected final void bindBottomMsg(View bottomRoot, NdDataConst.FrameCommentType cmtType, FormEntity.StyleForm9 form) {
		TextView time = bottomRoot.findViewById(ShopResource.ShopId.time);
		TextView right_info = bottomRoot.findViewById(ShopResource.ShopId.right_info);
		View comment_info = bottomRoot.findViewById(ShopResource.ShopId.comment_info);
		TextView head_tip = bottomRoot.findViewById(ShopResource.ShopId.head_tip);
		TextView reward = bottomRoot.findViewById(ShopResource.ShopId.reward);
		TextView praise = bottomRoot.findViewById(ShopResource.ShopId.praise);
		TextView reply = bottomRoot.findViewById(ShopResource.ShopId.reply);
		TextView ticket = bottomRoot.findViewById(ShopResource.ShopId.ticket);
		
		if (TextUtils.isEmpty(form.statInfo) && !checkValid(form.msgCount, form.revertAction)
				&& !checkValid(form.upCount, form.approveAction) && !checkValid(form.rewardCoin, form.rewardAction)) {
			bottomRoot.setVisibility(View.GONE);
		} else {
			bottomRoot.setVisibility(View.VISIBLE);
		}
		
		// The time view gets the parsed statInfo on every bind and is shown only when statInfo is
		// non-empty.
		time.setText(SpanTextUtils.fromHtml(form.statInfo, getTag()));
		time.setVisibility(!TextUtils.isEmpty(form.statInfo) ? View.VISIBLE : View.GONE);
		
		if (!TextUtils.isEmpty(form.rightInfo)) {
			right_info.setText(SpanTextUtils.fromHtml(form.rightInfo, getTag()));
			right_info.setVisibility(View.VISIBLE);
			comment_info.setVisibility(View.GONE);
		} else {
			right_info.setVisibility(View.GONE);
			comment_info.setVisibility(View.VISIBLE);
			
			if (cmtType == NdDataConst.FrameCommentType.REWARD_COMMENT) {
				head_tip.setText(ShopResource.ShopString.shop_reward_head);
				head_tip.setVisibility(View.VISIBLE);
				reply.setVisibility(View.GONE);
				praise.setVisibility(View.GONE);
				reward.setText(String.valueOf(form.rewardCoin));
				reward.setVisibility(View.VISIBLE);
				ticket.setVisibility(View.GONE);
				// The block made visible above is hidden again when the reward count and action
				// fail checkValid.
				comment_info.setVisibility(checkValid(form.rewardCoin, form.rewardAction) ? View.VISIBLE : View.GONE);
			} else if (cmtType == NdDataConst.FrameCommentType.TICKET_COMMENT) {
				head_tip.setText(ShopResource.ShopString.shop_hastem_format);
				head_tip.setVisibility(View.VISIBLE);
				reply.setVisibility(View.GONE);
				praise.setVisibility(View.GONE);
				reward.setVisibility(View.GONE);
				// The ticket counter is filled from rewardCoin, and its visibility check uses the
				// reward count and action.
				ticket.setText(String.valueOf(form.rewardCoin));
				ticket.setVisibility(View.VISIBLE);
				comment_info.setVisibility(checkValid(form.rewardCoin, form.rewardAction) ? View.VISIBLE : View.GONE);
			} else {
				if (!form.isCommentDetail) {
					head_tip.setVisibility(View.GONE);
					reply.setText(String.valueOf(form.msgCount));
					reply.setVisibility(checkValid(form.msgCount, form.revertAction) ? View.VISIBLE : View.GONE);
					reply.setOnClickListener(new EventClickListener(form, form.revertAction));
					
					praise.setText(String.valueOf(form.upCount));
					praise.setVisibility(checkValid(form.upCount, form.approveAction) ? View.VISIBLE : View.GONE);
					// The padding is read before the icon swap and restored after it, so spacing
					// stays the same whichever of the two praise icons hasUpVote selects.
					int compoundDrawablePadding = praise.getCompoundDrawablePadding();
					praise.setCompoundDrawablesWithIntrinsicBounds(form.hasUpVote ? ShopResource.ShopDrawable.shop_ic_praise_count_cancel_selector : ShopResource.ShopDrawable.shop_ic_praise_count_selector, 0, 0, 0);
					praise.setCompoundDrawablePadding(compoundDrawablePadding);
					// A praise tap reports the user-do type parsed from approveAction through
					// invokeChanged instead of scheduling the action string.
					NdDataConst.FrameUserDoType doType = UserDoUtils.getUserDoType(form.approveAction);
					praise.setOnClickListener(new ChangedClickListener(doType.value));
					
					reward.setText(String.valueOf(form.rewardCoin));
					reward.setVisibility(checkValid(form.rewardCoin, form.rewardAction) ? View.VISIBLE : View.GONE);
					reward.setOnClickListener(new EventClickListener(form, form.rewardAction));
					
					ticket.setVisibility(View.GONE);
				} else {
					comment_info.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Rebuilds the image strip on every bind: old cells are removed and their loads cancelled,
	 * then new cells are inflated. Row width is the screen width minus a side inset chosen by
	 * needMargin. A single image is shown large, and two or more always give three equal square
	 * cells.
	 */
	protected final void bindShareImgs(View shareImgs, boolean needMargin, FormEntity.StyleForm9 form) {
		final ArrayList<String> shareImgUrls = form.shareImgUrls;
		// Visibility is set before the null check, so an empty or null list hides the strip; the
		// old cells are still cleared below.
		shareImgs.setVisibility(shareImgUrls != null && !shareImgUrls.isEmpty() ? View.VISIBLE : View.GONE);
		LinearLayout share_imgs_self = shareImgs.findViewById(ShopResource.ShopId.shareImgs);
		share_imgs_self.setOrientation(LinearLayout.HORIZONTAL);
		// Taking child 0 until none remain empties the row. Each removed cell's pending load is
		// cancelled so it cannot fill a view that has left the row.
		while (share_imgs_self.getChildCount() > 0) {
			View childAt = share_imgs_self.getChildAt(0);
			share_imgs_self.removeView(childAt);
			recycleShareImg(childAt);
		}
		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
		int size_space = getContext().getResources().getDimensionPixelOffset(needMargin ? ShopResource.ShopDimen.item_shop_comment_share_img_urls_ext : ShopResource.ShopDimen.item_shop_comment_share_img_urls_ext_without_left);
		int rowWidth = displayMetrics.widthPixels - size_space;
		int divider_size = getContext().getResources().getDimensionPixelOffset(ShopResource.ShopDimen.item_shop_comment_share_img_urls_divider);
		if (shareImgUrls != null && !shareImgUrls.isEmpty()) {
			switch (shareImgUrls.size()) {
			case 1:
				for (int i = 0; i < shareImgUrls.size(); ++i) {
					// One image takes 3/4 of the width at a 4:3 ratio. Example: rowWidth = 1020 gives
					// 765 x 573 after integer division.
					int imgWidth = rowWidth * 3 / 4;
					int imgHeight = imgWidth * 3 / 4;
					View imageview = obtainShareImg(shareImgUrls.get(i), imgWidth, imgHeight);
					imageview.setOnClickListener(new ShareImgClickListener(shareImgUrls, i));
					LinearLayout.LayoutParams linearLayout_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					linearLayout_lp.width = imgWidth;
					linearLayout_lp.height = imgHeight;
					share_imgs_self.addView(imageview, linearLayout_lp);
				}
				break;
			default:
				final ArrayList<String> shownImgUrls = new ArrayList<String>();
				// Only the first three URLs are kept, and this trimmed list goes to the click
				// listener, so the index it sends matches the visible cell.
				for (int i = 0; i < 3; ++i) {
					if (i < shareImgUrls.size()) {
						shownImgUrls.add(shareImgUrls.get(i));
					}
				}
				// Three cells share the row with two dividers. Example: rowWidth 1000 and divider
				// 10 give (1000 - 20) / 3 = 326 pixels per square cell.
				int width = (rowWidth - divider_size * 2) / 3;// imageview 宽度
				int height = width;
				int idx = 0;
				for (int i = 0; i < 3; ++i) {
					String url = null;
					if (i < shownImgUrls.size()) {
						url = shownImgUrls.get(i);
					}

					View imageview = obtainShareImg(url, width, height);
					// An empty slot gets no click listener and is INVISIBLE rather than GONE, so
					// it still holds its cell width in the row.
					imageview.setOnClickListener(!TextUtils.isEmpty(url) ? new ShareImgClickListener(shownImgUrls, idx) : null);
					imageview.setVisibility(!TextUtils.isEmpty(url) ? View.VISIBLE : View.INVISIBLE);
					LinearLayout.LayoutParams linearLayout_lp = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					linearLayout_lp.width = width;
					linearLayout_lp.height = height;
					// Only the first cell has no left margin; the next two get divider_size,
					// matching the two dividers subtracted when the width was computed.
					linearLayout_lp.leftMargin = idx % 3 == 0 ? 0 : divider_size;
					share_imgs_self.addView(imageview, linearLayout_lp);
					++idx;
				}
				break;
			}
		}
	}
	
	/**
	 * Cancels any load still aimed at the image and clears its drawable; a null view is ignored.
	 */
	private void recycleShareImg(View shareImgItem) {
		if (shareImgItem != null) {
			final ImageView image = shareImgItem.findViewById(ShopResource.ShopId.image);
			ImageLoader.getInstance().cancel(image);
			image.setImageDrawable(null);
		}
	}
	
	/**
	 * Inflates a new cell on each call and starts a load resized and center-cropped to the cell
	 * size. RGB_565 uses two bytes per pixel, half of ARGB_8888. The load is tagged with the
	 * holder's tag.
	 */
	private View obtainShareImg(String url, int width, int height) {
		View shareImgItem = View.inflate(getContext(), ShopResource.ShopLayout.sub_grid_shop_comment_shareimg, null);
		final ImageView image = shareImgItem.findViewById(ShopResource.ShopId.image);
		ImageLoader.getInstance().load(url).config(Bitmap.Config.RGB_565)
				.placeholder(ShopResource.ShopDrawable.shop_comment_bgnull_placeholder)
				.resize(width, height).centerCrop().tag(getTag()).into(image);
		return shareImgItem;
	}
	
	protected final CharSequence buildReplyText(FormEntity.StyleForm9.ChildMini child) {
		StringBuilder sb = new StringBuilder();
		sb.append(child.userName);
		
		if (!TextUtils.isEmpty(child.toUserName)) {
			sb.append("@").append(child.toUserName);
		}
		
		sb.append("：").append(child.content);
		
		final Spannable spanned = SpanTextUtils.fromHtml(sb.toString(), getTag(), mOnURLSpanClickListener);
		// Spans are read from spanned. The builder holds the same text, so start and end stay valid
		// while spans are swapped in it.
		final URLSpan[] urlSpans = spanned.getSpans(0, spanned.length(), URLSpan.class);
		
		SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
		for (URLSpan urlSpan : urlSpans) {
			int start = spanned.getSpanStart(urlSpan);
			int end = spanned.getSpanEnd(urlSpan);
			int flags = spanned.getSpanFlags(urlSpan);
			builder.removeSpan(urlSpan);
			URLSpan newUrlSpan = LinkUtils.wrapUrlSpan(urlSpan, true, false, mOnURLSpanClickListener);
			builder.setSpan(newUrlSpan, start, end, flags);
		}
		
		return builder;
	}
	
	/**
	 * Only replies by other users with a non-empty href get a click listener; otherwise null is
	 * returned, which clears any listener left on a reused view.
	 */
	protected final View.OnClickListener buildReplyClickListener(FormEntity.StyleForm9 form, FormEntity.StyleForm9.ChildMini child) {
		return !child.isSelf && !TextUtils.isEmpty(child.href) ? new ReplyClickListener(form, child) : null;
	}
	
	/**
	 * The reverse case: only the user's own reply with a delete action gets a long-press delete,
	 * keyed by the reply's position pos; form is not read.
	 */
	protected final View.OnLongClickListener buildReplyLongClickListener(FormEntity.StyleForm9 form, int pos, FormEntity.StyleForm9.ChildMini child) {
		return child.isSelf && !TextUtils.isEmpty(child.deletedAction) ? new ReplyDeleteLongClickListener(pos) : null;
	}
	
	/**
	 * Returns every current reply row to reuseViewSource, then adds one row per mulityChildren
	 * entry, reusing a recycled row when obtain returns one and inflating a new one otherwise.
	 * Text, line cap and both listeners are set on each row every time, so nothing carries over
	 * from its earlier use. The block is hidden when there are no children.
	 */
	protected final void bindReplyInfo(View replyInfo, ViewRecycler reuseViewSource, FormEntity.StyleForm9 form) {
		final LinearLayout replyList = replyInfo.findViewById(ShopResource.ShopId.reply_list);
		replyList.setOrientation(LinearLayout.VERTICAL);
		
		final TextView replyMore = replyInfo.findViewById(ShopResource.ShopId.reply_more);
		
		// count is taken before the loop because each removal shrinks getChildCount. Child 0 is
		// taken each time because the remaining children shift down after a removal.
		final int count = replyList.getChildCount();
		for (int i = 0; i < count; ++i) {
			View childAt = replyList.getChildAt(0);
			replyList.removeView(childAt);
			reuseViewSource.recycle(SUB_TYPE_CHILD_MINI, childAt);
		}
		
		if (form.mulityChildren != null && !form.mulityChildren.isEmpty()) {
			final int size = form.mulityChildren.size();
			for (int i = 0; i < size; ++i) {
				View item = reuseViewSource.obtain(SUB_TYPE_CHILD_MINI);
				// obtain can return null when the cache holds no row of this sub-type.
				if (item == null) {
					item = View.inflate(getContext(), ShopResource.ShopLayout.sub_list_shop_comment_reply, null);
				}
				
				final FormEntity.StyleForm9.ChildMini child = form.mulityChildren.get(i);
				TextView text = item.findViewById(ShopResource.ShopId.text);
				text.setMaxLines(child.maxRows);
				text.setText(buildReplyText(child));
				text.setMovementMethod(LinkMovementMethod.getInstance());
				
				item.setOnClickListener(buildReplyClickListener(form, child));
				item.setOnLongClickListener(buildReplyLongClickListener(form, i, child));
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Spacing goes above every row except the first.
				lp.topMargin = i == 0 ? 0 : getContext().getResources().getDimensionPixelOffset(ShopResource.ShopDimen.item_shop_comment_reply_list_space);
				replyList.addView(item, lp);
			}
			
			// The more-link shows only when moreHtml is set, and only when at least one reply is
			// shown.
			if (!TextUtils.isEmpty(form.moreHtml)) {
				final Spannable spanned = SpanTextUtils.fromHtml(form.moreHtml, getTag(), mOnURLSpanClickListener, null);
				final URLSpan[] urlSpans = spanned.getSpans(0, spanned.length(), URLSpan.class);
				
				SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
				
				for (URLSpan urlSpan : urlSpans) {
					int start = spanned.getSpanStart(urlSpan);
					int end = spanned.getSpanEnd(urlSpan);
					int flags = spanned.getSpanFlags(urlSpan);
					builder.removeSpan(urlSpan);
					// Same span swap as in buildReplyText, but with false as the first flag passed
					// to wrapUrlSpan.
					URLSpan newUrlSpan = LinkUtils.wrapUrlSpan(urlSpan, false, false, mOnURLSpanClickListener);
					builder.setSpan(newUrlSpan, start, end, flags);
				}
				
				replyMore.setText(builder);
				replyMore.setMovementMethod(LinkMovementMethod.getInstance());
				replyMore.setVisibility(View.VISIBLE);
			} else {
				replyMore.setVisibility(View.GONE);
			}
			
			replyInfo.setVisibility(View.VISIBLE);
		} else {
			replyInfo.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Passes the form's href to scheduleClick with no extra arguments.
	 */
	public class HrefClickListener implements View.OnClickListener {
		
		private FormEntity.StyleForm9 form;

        public HrefClickListener(FormEntity.StyleForm9 form) {
        	this.form = form;
        }

        @Override
        public void onClick(View v) {
        	scheduleClick(form.href, null);
        }
    };
	
	/**
	 * Asks for confirmation before deleting; confirm calls invokeDeleted with 0, while reply
	 * deletes pass makeSubFlag(pos) instead. Returning true consumes the long press, so no click
	 * follows it.
	 */
	public class DeleteLongClickListener implements View.OnLongClickListener {
		
		private FormEntity.StyleForm9 form;
		
		public DeleteLongClickListener(FormEntity.StyleForm9 form) {
			this.form = form;
		}
		
		@Override
		public boolean onLongClick(View v) {
			final CommonDialogBuilder d = new CommonDialogBuilder(getContext());
			d.setTitle(ShopResource.ShopString.hite_humoral);
			d.setMessage(ShopResource.ShopString.chat_deleted_msg);
			d.setPositiveButton(ShopResource.ShopString.common_btn_confirm, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					invokeDeleted(0);
				}
				
			});
			d.setNegativeButton(ShopResource.ShopString.cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			d.show();
			return true;
		}
		
	};
	
	/**
	 * Same confirmation flow for one reply; the position passed in by buildReplyLongClickListener
	 * is encoded with NdDataConst.InvokeDeleted.makeSubFlag.
	 */
	public class ReplyDeleteLongClickListener implements View.OnLongClickListener {
		
		private int pos;
		
		public ReplyDeleteLongClickListener(int pos) {
			this.pos = pos;
		}
		
		@Override
		public boolean onLongClick(View v) {
			final CommonDialogBuilder d = new CommonDialogBuilder(getContext());
			d.setTitle(ShopResource.ShopString.hite_humoral);
			d.setMessage(ShopResource.ShopString.chat_deleted_msg_reply);
			d.setPositiveButton(ShopResource.ShopString.common_btn_confirm, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					invokeDeleted(NdDataConst.InvokeDeleted.makeSubFlag(pos));
				}
				
			});
			d.setNegativeButton(ShopResource.ShopString.cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			d.show();
			return true;
		}
		
	};
	
	/**
	 * Sends a fixed url, captured when the listener is built, to scheduleClick.
	 */
	public class UrlClickListener implements View.OnClickListener {
		
		private String url;
		
		public UrlClickListener(String url) {
			this.url = url;
		}
		
		@Override
		public void onClick(View v) {
			scheduleClick(url, null);
		}
		
	};
	
	/**
	 * Sends ProtocolConst.Action.SHOW_IMGS with the URL list and the tapped index in a Bundle
	 * under share_img_urls and share_img_index.
	 */
	private class ShareImgClickListener implements View.OnClickListener {
		
		private ArrayList<String> imgUrls;
		private int index;
		
		public ShareImgClickListener(ArrayList<String> imgUrls, int index) {
			this.imgUrls = imgUrls;
			this.index = index;
		}
		
		@Override
		public void onClick(View v) {
			Bundle args = new Bundle();
			args.putStringArrayList("share_img_urls", imgUrls);
			args.putInt("share_img_index", index);
			scheduleClick(ProtocolConst.Action.SHOW_IMGS, args);
		}
		
	};
	
	/**
	 * Reports a fixed change type through invokeChanged; bindBottomMsg uses it for the praise
	 * counter.
	 */
	public class ChangedClickListener implements View.OnClickListener {
	    
	    private int changeType;
	    
	    public ChangedClickListener(int changeType) {
	        this.changeType = changeType;
	    }
	    
	    @Override
	    public void onClick(View v) {
	        invokeChanged(changeType);
	    }
	    
	};
	
	/**
	 * Scrolls the tapped view into view and registers an event receiver keyed by the comment id.
	 * The same event action goes into the values under event_action_comment before the action is
	 * scheduled.
	 */
	public class EventClickListener implements View.OnClickListener {
		
		private FormEntity.StyleForm9 form;
        private String action;
        
        public EventClickListener(FormEntity.StyleForm9 form, String action) {
        	this.form = form;
            this.action = action;
        }
        
        @Override
        public void onClick(View v) {
            scrollToVis(v);
            final String commentId = form.commentId;
            final String eKey = form.getEventKey(commentId);
            final String eAction = form.getEventAction(commentId);
            registerEventReceiver(eKey, eAction);
            Map<String, String> evtValues = new HashMap<String, String>();
            evtValues.put("event_action_comment", form.getEventAction(commentId));
            scheduleClick(action, evtValues);
        }
		
	};
	
	/**
	 * Follows EventClickListener's pattern but is keyed by the replied-to user's uid, and it
	 * passes the reply's href to scheduleUserDo rather than using scheduleClick.
	 */
	public class ReplyClickListener implements View.OnClickListener {
		
		private FormEntity.StyleForm9 form;
		private FormEntity.StyleForm9.ChildMini child;
		
		public ReplyClickListener(FormEntity.StyleForm9 form, FormEntity.StyleForm9.ChildMini child) {
			this.form = form;
			this.child = child;
		}
		
		@Override
		public void onClick(View v) {
			scrollToVis(v);
			final String key = String.valueOf(child.uid);
            final String eKey = form.getEventKey(key);
            final String eAction = form.getEventAction(key);
            registerEventReceiver(eKey, eAction);
			Map<String, String> evtValues = new HashMap<String, String>();
	        evtValues.put("comment_id", form.commentId);
	        evtValues.put("to_user_id", String.valueOf(child.uid));
			// The user name goes through fromHtml and toString, so only its plain text is sent.
			evtValues.put("to_user_name", SpanTextUtils.fromHtml(child.userName, getTag()).toString());
			evtValues.put("event_action_comment", form.getEventAction(key));
			scheduleUserDo(child.href, evtValues);
		}
		
	};
	
}
