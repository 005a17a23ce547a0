/*
 * Binds a tab whose right text is the form caption and whose left area shows an icon chosen by the
 * user action type of the form's link. The left area is hidden first on every bind and shown again
 * only for the commend, reward and reply types. The COMMENT sub-form feeds both the vote state and
 * bindUserDoEvent. bindUserDoEvent binds the matching click listener.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.UserDoUtils;
import com.obnoren.protocol.data.item.TabItem;
import com.obnoren.protocol.binary.FormEntity;
import com.obnoren.protocol.binary.NdDataConst;
import com.obnoren.shop.ShopResource.ShopDrawable;
import com.obnoren.shop.ShopResource.ShopId;
import com.obnoren.shop.ShopResource.ShopLayout;

// 赏 回复点赞
public class TabRPRCOHolder extends TabBaseHolder {

    private View mLeft;
    private ImageView mLeftImage;
    private TextView mLeftText;
    private TextView mRightText;

    public TabRPRCOHolder(Context context) {
        super(View.inflate(context, ShopLayout.item_shop_tab_rprco, null));

        mLeft = itemView.findViewById(ShopId.left);
        mLeftImage = itemView.findViewById(ShopId.left_image);
        mLeftText = itemView.findViewById(ShopId.left_text);
        mRightText = itemView.findViewById(ShopId.right_text);
    }

    @Override
    protected void bindItemUI(ShopItem item) {
        TabItem tab = (TabItem)item;
        FormEntity.StyleForm7 form = tab.getForm();

        mRightText.setText(form.caption);
        // Reset on each bind because the holder is reused; types without a case below keep the
        // left area hidden.
        mLeft.setVisibility(View.GONE);

        FormEntity.StyleForm subForm = tab.getForm(NdDataConst.FormStyle.COMMENT);
        NdDataConst.FrameUserDoType userDoType = UserDoUtils.getUserDoType(form.href);
        switch (userDoType) {
            case COMMEND:
                // 点赞样式
                boolean hasUpVote = false;
                if (subForm instanceof FormEntity.StyleForm9) {
                    FormEntity.StyleForm9 commentForm = (FormEntity.StyleForm9)subForm;
                    hasUpVote = commentForm.hasUpVote;
                }

                // INVISIBLE rather than GONE keeps the text's space in the layout while only the
                // image shows.
                mLeftText.setVisibility(View.INVISIBLE);
                mLeftImage.setVisibility(View.VISIBLE);
                // An existing up-vote shows the cancel icon; otherwise the praise icon.
                mLeftImage.setImageResource(
                        hasUpVote?ShopDrawable.shop_rprco_praise_cancel_selector:ShopDrawable.shop_rprco_praise_selector);
                mLeft.setVisibility(View.VISIBLE);

                break;
            case PYH_REWARD:
            case REWARD_COMMENT:
                // 赏样式
                mLeftText.setVisibility(View.INVISIBLE);
                mLeftImage.setVisibility(View.VISIBLE);
                mLeftImage.setImageResource(ShopDrawable.shop_rprco_reward);
                mLeft.setVisibility(View.VISIBLE);

                break;
            case REVERT_COMMENT:
                // 回复样式
                mLeftText.setVisibility(View.INVISIBLE);
                mLeftImage.setVisibility(View.VISIBLE);
                mLeftImage.setImageResource(ShopDrawable.shop_rprco_reply);
                mLeft.setVisibility(View.VISIBLE);

                break;
        }

        // The COMMENT sub-form passed here becomes the form CommentClickListener inspects for
        // comment types.
        bindUserDoEvent(form, subForm);
    }
}
