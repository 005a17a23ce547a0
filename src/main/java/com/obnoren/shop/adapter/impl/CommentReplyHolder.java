/*
 * Shows one reply as its own list row. The first child of the form is rendered with
 * CommentHolder's shared reply text and listeners. The row's bottom margin and its long-press
 * delete are set from the item data.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obnoren.protocol.binary.FormEntity;
import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.item.ShopCommentData;
import com.obnoren.shop.ShopResource;

/**
 * 被评论的回复
 */
public class CommentReplyHolder extends CommentHolder {

    private TextView mText;
    
    public CommentReplyHolder(Context context) {
        super(View.inflate(context, ShopResource.ShopLayout.item_shop_comment_reply, null));
        
        mText = itemView.findViewById(ShopResource.ShopId.text);
        
    }

    @Override
    protected void bindItemUI(ShopItem item) {
        final ShopCommentData data = (ShopCommentData) item;
        
        final FormEntity.StyleForm9 form = data.getForm();
        
        // Only the first child is shown; when there are no children the text and its listeners are
        // not touched.
        if (form.mulityChildren != null && !form.mulityChildren.isEmpty()) {
            final FormEntity.StyleForm9.ChildMini child = form.mulityChildren.get(0);
            mText.setText(buildReplyText(child));
            mText.setMovementMethod(LinkMovementMethod.getInstance());
            
            mText.setOnClickListener(buildReplyClickListener(form, child));
            mText.setOnLongClickListener(buildReplyLongClickListener(form, 0, child));
        }
        
        // The cast requires the text to sit directly inside a FrameLayout in
        // item_shop_comment_reply.
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mText.getLayoutParams();
        // The margin is set on every bind, so a recycled row loses a bottom space it no longer
        // needs.
        lp.bottomMargin = data.needBottomSpace() ? getContext().getResources().getDimensionPixelOffset(ShopResource.ShopDimen.item_shop_comment_reply_list_space_tb_ext) : 0;
        mText.setLayoutParams(lp);
        
        // null is passed when deletedAction is empty, so only deletable replies get the whole-row
        // delete prompt.
        bindItemLongClickListener(!TextUtils.isEmpty(form.deletedAction) ? new DeleteLongClickListener(form) : null);
    }
    
}
