/*
 * Binds one comment entry to an inflated row: an optional avatar column, a header with author,
 * subtitle and two marker icons, the comment text and a source line, then shared-image, footer and
 * reply sections handed to helpers from the parent holder. bindItemUI runs these section binders
 * in a fixed order. It finishes by setting the row's foreground and its click and long-click
 * handlers from the form's link and delete fields. The constructor resolves one themed drawable
 * and looks up the child views once, so each later bind only updates text, visibility and
 * listeners.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.v7lin.android.support.widget.ViewRecycler;
import com.obnoren.util.SpanTextUtils;
import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.item.ShopCommentData;
import com.obnoren.protocol.binary.FormEntity.StyleForm9;
import com.obnoren.protocol.binary.NdDataConst.FrameCommentType;
import com.obnoren.protocol.image.ImageLoader;
import com.obnoren.shop.ShopResource.ShopAttr;
import com.obnoren.shop.ShopResource.ShopDrawable;
import com.obnoren.shop.ShopResource.ShopId;
import com.obnoren.shop.ShopResource.ShopLayout;

import java.util.Arrays;

public class CommentUserHolder extends CommentHolder {

    /**
     * Theme attributes read in the constructor; the index of each one inside the returned
     * TypedArray is found with Arrays.binarySearch on this array.
     */
    private static final int[] ATTRS = {
            ShopAttr.controlBackground,
    };
    static {
        // binarySearch requires ascending order; with a single entry the sort changes nothing, but
        // the lookup in the constructor stays valid if entries are added.
        Arrays.sort(ATTRS);
    }

    private FrameLayout mItemView;
    /**
     * Themed drawable used as the row's foreground only when the form carries a link, so only
     * clickable rows show touch feedback.
     */
    private Drawable    mControlBackground;

    private View        mLeft;
    private ImageView   mAvatar;
    private TextView    mBtnMenuFollow;
    private View        mTop;
    private TextView    mAuthor;
    private TextView    mAuthorInfo;
    private ImageView   mStick;
    private ImageView   mClub;
    private TextView    mContent;
    private View        mShareImgs;
    private TextView    mFrom;
    private View        mBottom;
    private View        mReplyInfo;

    /**
     * Recycler passed to bindReplyInfo on every bind; it lives as long as this holder, so reply
     * views can be reused across rebinds.
     */
    private ViewRecycler mCommentRecycler;

    public CommentUserHolder(Context context) {
        super(View.inflate(context, ShopLayout.item_shop_comment_user, null));

        mItemView = (FrameLayout) itemView;

        // Attributes are resolved against the holder context's theme; the TypedArray is recycled
        // right after the one drawable is read from it.
        TypedArray a = getContext().obtainStyledAttributes(ATTRS);

        mControlBackground = a.getDrawable(Arrays.binarySearch(ATTRS, ShopAttr.controlBackground));

        a.recycle();

        mLeft = itemView.findViewById(ShopId.left);
        mAvatar = itemView.findViewById(ShopId.avatar);
        // Placeholder avatar shown until a bind with a non-empty image loads the real one.
        ImageLoader.getInstance().loadResource(ShopDrawable.avatar_placeholder_small).transform(ImageLoader.AVATAR_TRANSFORM).into(mAvatar);
        mBtnMenuFollow = itemView.findViewById(ShopId.btn_menu_follow);
        mTop = itemView.findViewById(ShopId.top);
        mAuthor = itemView.findViewById(ShopId.author);
        mAuthorInfo = itemView.findViewById(ShopId.author_info);
        mStick = itemView.findViewById(ShopId.stick);
        mClub = itemView.findViewById(ShopId.club);
        mContent = itemView.findViewById(ShopId.content);
        mShareImgs = itemView.findViewById(ShopId.shareImgs);
        mFrom = itemView.findViewById(ShopId.from);
        mBottom = itemView.findViewById(ShopId.bottom);
        mReplyInfo = itemView.findViewById(ShopId.reply_info);

        mCommentRecycler = new ViewRecycler();
    }

    @Override
    protected void bindItemUI(ShopItem shopItem) {
        ShopCommentData data = (ShopCommentData) shopItem;
        StyleForm9 form = data.getForm();

        bindLeftMsg(form);
        bindTopMsg(data.getCommentType(), form);
        bindContentMsg(data.getCommentType(), form);
        // The second argument is the avatar column's visibility, so bindLeftMsg must run first; it
        // is true exactly when form.img was non-empty.
        bindShareImgs(mShareImgs, mLeft.getVisibility() != View.GONE, form);
        bindBottomMsg(mBottom, data.getCommentType(), form);
        bindReplyInfo(mReplyInfo, mCommentRecycler, form);

        // A null or empty href clears both the foreground and the click listener, so a recycled
        // row does not keep the previous item's feedback or action.
        mItemView.setForeground(!TextUtils.isEmpty(form.href) ? mControlBackground : null);
        bindItemClickListener(!TextUtils.isEmpty(form.href) ? new HrefClickListener(form) : null);
        // Long-press is enabled only when the form has a delete action; otherwise the listener is
        // cleared.
        bindItemLongClickListener(!TextUtils.isEmpty(form.deletedAction) ? new DeleteLongClickListener(form) : null);
    }

    /**
     * Shows the avatar column when form.img is non-empty; otherwise it is set to GONE, which also
     * makes the later bindShareImgs call receive false.
     */
    private void bindLeftMsg(StyleForm9 form) {
        if (!TextUtils.isEmpty(form.img)) {
            mLeft.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(form.img).transform(ImageLoader.AVATAR_TRANSFORM).tag(getTag()).fit().into(mAvatar);
            // The avatar listener is replaced on every bind, with null when there is no profile
            // link, so a reused view never opens the previous user's link.
            mAvatar.setOnClickListener(!TextUtils.isEmpty(form.userNameHref) ? new UrlClickListener(form.userNameHref) : null);

            bindBtnMenuFollow(mBtnMenuFollow, form);
        } else {
            mLeft.setVisibility(View.GONE);
        }
    }

    private void bindTopMsg(FrameCommentType commentType, StyleForm9 form) {
        // The header is hidden only when all four sources are absent. Example: empty name and
        // subtitle with isUp true still leaves it visible.
        if (TextUtils.isEmpty(form.userName) && TextUtils.isEmpty(form.subTitle) && !form.isClub && !form.isUp) {
            mTop.setVisibility(View.GONE);
        } else {
            mTop.setVisibility(View.VISIBLE);
        }

        // The name is set even when empty, which clears text left from a previously bound item.
        mAuthor.setText(SpanTextUtils.fromHtml(form.userName, getTag()));

        mAuthorInfo.setText(SpanTextUtils.fromHtml(form.subTitle, getTag(), mAuthorInfo));
        mAuthorInfo.setVisibility(!TextUtils.isEmpty(form.subTitle) ? View.VISIBLE : View.GONE);

        // stick and club marks are shown only for common comments
        if (commentType == FrameCommentType.COMMON_COMMENT) {
            mStick.setVisibility(form.isUp ? View.VISIBLE : View.GONE);
            mClub.setVisibility(form.isClub ? View.VISIBLE : View.GONE);
        } else {
            // Any other comment type forces both marks off regardless of isUp and isClub.
            mStick.setVisibility(View.GONE);
            mClub.setVisibility(View.GONE);
        }
    }

    private void bindContentMsg(FrameCommentType commentType, StyleForm9 form) {
        // Note comments show the raw content without HTML conversion; every other type goes
        // through SpanTextUtils.
        if (commentType != FrameCommentType.NOTE_COMMENT) {
            mContent.setText(SpanTextUtils.fromHtml(form.content, getTag()));
        } else {
            mContent.setText(form.content);
        }
        // The line limit never drops below CONTENT_MAX_LINES: a maxRows of 0 falls back to the
        // constant, and a larger value raises the limit. Example: if the constant were 5, maxRows
        // 10 gives 10 and maxRows 3 gives 5.
        mContent.setMaxLines(Math.max(form.maxRows, CONTENT_MAX_LINES));
        mContent.setVisibility(!TextUtils.isEmpty(form.content) ? View.VISIBLE : View.GONE);

        // Only this line passes a span click listener; LinkMovementMethod is what lets its link
        // spans receive taps.
        mFrom.setText(SpanTextUtils.fromHtml(form.sourceHtml, getTag(), mOnURLSpanClickListener));
        mFrom.setMovementMethod(LinkMovementMethod.getInstance());
        mFrom.setVisibility(!TextUtils.isEmpty(form.sourceHtml) ? View.VISIBLE : View.GONE);
    }
}
