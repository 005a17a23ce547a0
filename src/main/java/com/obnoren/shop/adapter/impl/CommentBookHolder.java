/*
 * Binds a book comment row from the StyleForm9 of a ShopCommentData. It fills the left cover and
 * follow button, the top author line, and the content and source text, then the bottom and reply
 * parts through inherited helpers. In the content, each parsed URLSpan is swapped for a wrapped
 * span routed to the shared URL listener, except for NOTE_COMMENT, which stays plain text. The
 * row's foreground, click and long-click handlers are each set or cleared depending on whether
 * href and deletedAction are present, so a reused holder never keeps stale handlers.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.v7lin.android.support.widget.ViewRecycler;
import com.obnoren.util.LinkUtils;
import com.obnoren.util.SpanTextUtils;
import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.item.ShopCommentData;
import com.obnoren.protocol.binary.FormEntity;
import com.obnoren.protocol.binary.NdDataConst;
import com.obnoren.protocol.image.ImageLoader;
import com.obnoren.shop.ShopResource;

import java.util.Arrays;

public class CommentBookHolder extends CommentHolder {
	
	/**
	 * obtainStyledAttributes expects attribute ids in ascending order. The array is therefore
	 * sorted once in the static block, and the index of controlBackground is found by binary
	 * search rather than assumed to be 0.
	 */
	private static final int[] ATTRS = new int[] { 
		ShopResource.ShopAttr.controlBackground,
	};
	static {
		Arrays.sort(ATTRS);
	}

	private FrameLayout mItemView;
	private Drawable mControlBackground;

	private ImageView mBookCover;
	private TextView mBtnMenuFollow;

    private View mTop;
	private TextView mAuthor;
    private TextView mAuthorInfo;
	private TextView mContent;
    private TextView mFrom;

    private View mBottom;

    private View mReplyInfo;
    private ViewRecycler mCommentRecycler;

	public CommentBookHolder(Context context) {
		super(View.inflate(context, ShopResource.ShopLayout.item_shop_comment_book, null));
		mItemView = (FrameLayout) itemView;

		TypedArray a = getContext().obtainStyledAttributes(ATTRS);
		mControlBackground = a.getDrawable(Arrays.binarySearch(ATTRS, ShopResource.ShopAttr.controlBackground));
		// The TypedArray is recycled right after reading, and only the drawable is kept.
		a.recycle();
		
		mBookCover = itemView.findViewById(ShopResource.ShopId.book_cover);
		mBtnMenuFollow = itemView.findViewById(ShopResource.ShopId.btn_menu_follow);

        mTop = itemView.findViewById(ShopResource.ShopId.top);
		mAuthor = itemView.findViewById(ShopResource.ShopId.author);
        mAuthorInfo = itemView.findViewById(ShopResource.ShopId.author_info);
        mContent = itemView.findViewById(ShopResource.ShopId.content);
        mFrom = itemView.findViewById(ShopResource.ShopId.from);

        mBottom = itemView.findViewById(ShopResource.ShopId.bottom);

        mReplyInfo = itemView.findViewById(ShopResource.ShopId.reply_info);
        // Each holder owns its own recycler for reply views, which bindReplyInfo receives on every
        // bind.
        mCommentRecycler = new ViewRecycler();
	}

	@Override
	protected void bindItemUI(ShopItem data) {
		ShopCommentData commentData = (ShopCommentData)data;
		FormEntity.StyleForm9 form = commentData.getForm();

        bindLeftMsg(form);
        bindTopMsg(form);
        bindContentMsg(commentData.getCommentType(), form);
        bindBottomMsg(mBottom, commentData.getCommentType(), form);
        bindReplyInfo(mReplyInfo, mCommentRecycler, form);
		
		// The themed control background is shown as a foreground only when the row has an href,
		// the same condition that sets the click listener below.
		mItemView.setForeground(!TextUtils.isEmpty(form.href) ? mControlBackground : null);
		bindItemClickListener(!TextUtils.isEmpty(form.href) ? new HrefClickListener(form) : null);
		// The long press is bound only when deletedAction is non-empty; otherwise null clears any
		// earlier listener.
		bindItemLongClickListener(!TextUtils.isEmpty(form.deletedAction) ? new DeleteLongClickListener(form) : null);
	}

    private void bindLeftMsg(FormEntity.StyleForm9 form) {
        // 左侧，书籍图标和关注
        ImageLoader.getInstance().load(form.img)
                .config(Bitmap.Config.RGB_565)
                .placeholder(ShopResource.ShopDrawable.book_cover_placeholder_small)
                .tag(getTag())
                .defaults()
                .into(mBookCover);

        // A tap on the cover opens bookHref. An empty value removes any listener left from a
        // previous bind.
        if (!TextUtils.isEmpty(form.bookHref)) {
            mBookCover.setOnClickListener(new UrlClickListener(form.bookHref));
        } else {
            mBookCover.setOnClickListener(null);
        }

        bindBtnMenuFollow(mBtnMenuFollow, form);
    }

    private void bindTopMsg(FormEntity.StyleForm9 form) {
        // The top bar is hidden only when both userName and subTitle are empty.
        if(TextUtils.isEmpty(form.userName) && TextUtils.isEmpty(form.subTitle)) {
            mTop.setVisibility(View.GONE);
        } else {
            mTop.setVisibility(View.VISIBLE);
        }
        mAuthor.setText(form.userName);
        // With a subtitle present, the author name is capped at 9 ems to leave room for it.
        // Without one, the cap is lifted.
        mAuthor.setMaxEms(!TextUtils.isEmpty(form.subTitle) ? 9 : Integer.MAX_VALUE);


        mAuthorInfo.setText(SpanTextUtils.fromHtml(form.subTitle, getTag(), mAuthorInfo));
        mAuthorInfo.setVisibility(!TextUtils.isEmpty(form.subTitle) ? View.VISIBLE : View.GONE);
    }

    private void bindContentMsg(NdDataConst.FrameCommentType commentType, FormEntity.StyleForm9 form) {
        // For NOTE_COMMENT the content is set as plain text, not parsed for links.
        if(commentType != NdDataConst.FrameCommentType.NOTE_COMMENT) {
            Spannable spannable = SpanTextUtils.fromHtml(form.content, getTag(), mOnURLSpanClickListener);
            // Spans are read from the original spannable, while the replacements go into a copy,
            // so the original spans and positions stay fixed during the loop.
            URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(),URLSpan.class);

            // 将URLSpan替换为自定义的点击span
            SpannableStringBuilder ssb = new SpannableStringBuilder(spannable);
            for (URLSpan urlSpan : urlSpans) {
                int spanStart = spannable.getSpanStart(urlSpan);
                int spanEnd = spannable.getSpanEnd(urlSpan);
                int spanFlag = spannable.getSpanFlags(urlSpan);

                ssb.removeSpan(urlSpan);
                // Each replacement keeps the original start, end and flags. wrapUrlSpan receives
                // the original span and the shared listener.
                ssb.setSpan(LinkUtils.wrapUrlSpan(urlSpan, false, false, mOnURLSpanClickListener) , spanStart, spanEnd, spanFlag);
            }
            mContent.setText(ssb);
            mContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mContent.setText(form.content);
        }
        // maxRows can only raise the line limit: the larger of maxRows and CONTENT_MAX_LINES is
        // used.
        mContent.setMaxLines(Math.max(form.maxRows, CONTENT_MAX_LINES));

        mFrom.setText(SpanTextUtils.fromHtml(form.sourceHtml, getTag(), mOnURLSpanClickListener));
        mFrom.setMovementMethod(LinkMovementMethod.getInstance());
        // The source line is shown only when sourceHtml is non-empty.
        mFrom.setVisibility(!TextUtils.isEmpty(form.sourceHtml) ? View.VISIBLE : View.GONE);
    }
}
