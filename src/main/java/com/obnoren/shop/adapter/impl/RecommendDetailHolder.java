/*
 * Binds one recommended book, a StyleForm4, to a detail row: cover, title, author, brief, a rank
 * badge, an optional right-side info area and an optional reward area. The row can be bound from a
 * RecommendDetailItem through bindItemUI(ShopItem), or directly with a form by
 * RecommendDetailPagerHolder. Three listener classes route taps: plain hrefs go to scheduleClick,
 * reward taps go to scheduleClick with an is_zheng_wen argument, and auto-pay right actions go to
 * invokeChanged. On each bind, every optional section is shown or hidden and its click listener
 * set or cleared, since holder views are reused.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnoren.util.SpanTextUtils;
import com.obnoren.protocol.data.UserDoUtils;
import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.item.RecommendDetailItem;
import com.obnoren.protocol.binary.FormEntity;
import com.obnoren.protocol.binary.NdDataConst;
import com.obnoren.protocol.image.ImageLoader;
import com.obnoren.shop.ShopResource.ShopDrawable;
import com.obnoren.shop.ShopResource.ShopId;
import com.obnoren.shop.ShopResource.ShopLayout;
import com.obnoren.shop.adapter.ShopHolder;

import java.util.HashMap;
import java.util.Map;

public class RecommendDetailHolder extends ShopHolder {

    /**
     * Passes its href to scheduleClick with no extra arguments.
     */
    private class HrefClickListener implements View.OnClickListener {

        private String href;

        public HrefClickListener(String href) {
            this.href=href;
        }

        @Override
        public void onClick(View view) {
            scheduleClick(this.href, null);
        }
    }

    /**
     * Adds the form's isZhengWen flag, as a string, to the click arguments.
     */
    private class RewardClickListener implements View.OnClickListener {

        private String href;
        private FormEntity.StyleForm4 styleForm4;

        public RewardClickListener(String href,FormEntity.StyleForm4 styleForm4) {
            this.href = href;
            this.styleForm4=styleForm4;
        }

        @Override
        public void onClick(View view) {
            Map<String,String> args=new HashMap<>();
            args.put("is_zheng_wen",String.valueOf(styleForm4.isZhengWen));
            scheduleClick(this.href,args);
        }
    }

    /**
     * Reports an action type number to the holder instead of opening a link.
     */
    private class ActionClickListener implements View.OnClickListener {

        private int actionType;

        public ActionClickListener(int actionType) {
            this.actionType = actionType;
        }

        @Override
        public void onClick(View view) {
            RecommendDetailHolder.this.invokeChanged(actionType);
        }
    }

    private View mBookCoverBG;
    private ImageView mBookCover;
    private TextView mBookName;
    private TextView mBookAuthor;
    private TextView mBookBrief;
    private TextView mSort;

    private View mRightInfo;
    private TextView mRightText;

    private View mRewardInfo;
    private View mRewardCoinIcon;
    private TextView mRewardCoinText;
    private View mRewardIcon;

    public RecommendDetailHolder(Context context) {
        super(View.inflate(context, ShopLayout.item_shop_recommend_detail, null));
        mBookCoverBG = itemView.findViewById(ShopId.book_cover_bg);
        mBookCover = itemView.findViewById(ShopId.book_cover);
        mBookName = itemView.findViewById(ShopId.book_name);
        mBookAuthor = itemView.findViewById(ShopId.book_author);
        mBookBrief = itemView.findViewById(ShopId.book_brief);
        mSort=itemView.findViewById(ShopId.sort);
        mRightInfo = itemView.findViewById(ShopId.right_info);
        mRightText = itemView.findViewById(ShopId.right_text);
        mRewardInfo = itemView.findViewById(ShopId.reward_info);
        mRewardCoinIcon = itemView.findViewById(ShopId.reward_coin_icon);
        mRewardCoinText = itemView.findViewById(ShopId.reward_coin_text);
        mRewardIcon = itemView.findViewById(ShopId.reward_icon);
    }

    @Override
    protected void bindItemUI(ShopItem data) {
        bindItemUI(((RecommendDetailItem) data).getForm());
    }

    /**
     * Package-private overload that RecommendDetailPagerHolder calls with one form per page.
     */
    void bindItemUI(final FormEntity.StyleForm4 styleForm){
        // The cover background appears only when an image URL exists, while the load below runs
        // either way, so a missing img leaves the placeholder in an unframed cover.
        mBookCoverBG.setVisibility(!TextUtils.isEmpty(styleForm.img)?View.VISIBLE:View.GONE);
        //book_cover
        ImageLoader.getInstance()
                .load(styleForm.img)
                .config(Bitmap.Config.RGB_565)
                .placeholder(ShopDrawable.book_cover_placeholder_big)
                .tag(getTag())
                .noAnimation()
                .into(mBookCover);
        //book_name
        mBookName.setText(SpanTextUtils.fromHtml(styleForm.title,getTag()));
        //book_author
        mBookAuthor.setText(SpanTextUtils.fromHtml(styleForm.subTitle,getTag()));
        //book_brief
        mBookBrief.setText(styleForm.introduce);
        // The brief gets 2 lines when a subtitle is present and 3 otherwise, so the text block
        // keeps about the same height.
        mBookBrief.setMaxLines(!TextUtils.isEmpty(styleForm.subTitle)? 2 : 3);
        //sort
        mSort.setBackgroundResource(SortBackgrounds.getTopTextSortBg(styleForm.sort));
        mSort.setText(String.valueOf(styleForm.sort));
        // The badge is shown only for a rank above zero; a sort of 0 hides it, though its text and
        // background are still set.
        mSort.setVisibility(styleForm.sort>0?View.VISIBLE:View.GONE);
        //rightInfo
        if(!TextUtils.isEmpty(styleForm.rightIcon) || !TextUtils.isEmpty(styleForm.rightInfo)){
            if(!TextUtils.isEmpty(styleForm.rightInfo)){
                mRightText.setText(SpanTextUtils.fromHtml(styleForm.rightInfo,getTag()));
            }else {
                mRightText.setText(SpanTextUtils.fromHtml(styleForm.rightIcon,getTag()));
            }
            mRightInfo.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(styleForm.rightAction)){
                final NdDataConst.FrameUserDoType rightActionType= UserDoUtils.getUserDoType(styleForm.rightAction);
                // Auto-pay actions are reported through invokeChanged with the enum's value; any
                // other non-empty action opens as an href.
                if(rightActionType==NdDataConst.FrameUserDoType.AUTO_PAY){
                    mRightInfo.setOnClickListener(new ActionClickListener(rightActionType.value));
                }else {
                    mRightInfo.setOnClickListener(new HrefClickListener(styleForm.rightAction));
                }
            }else{
                mRightInfo.setOnClickListener(null);
            }
        }else{
            mRightInfo.setVisibility(View.GONE);
            mRightInfo.setOnClickListener(null);
        }
        //rewardInfo
        if(!TextUtils.isEmpty(styleForm.rewardCoin) || !TextUtils.isEmpty(styleForm.rewardActionHref)){
            mRewardInfo.setVisibility(View.VISIBLE);
            mRewardCoinText.setText(styleForm.rewardCoin);
            mRewardCoinText.setVisibility(!TextUtils.isEmpty(styleForm.rewardCoin)?View.VISIBLE:View.GONE);
            mRewardCoinIcon.setVisibility(!TextUtils.isEmpty(styleForm.rewardCoin)?View.VISIBLE:View.GONE);
            // The listener is set whenever the area is shown, even when the href is empty and the
            // icon is hidden.
            mRewardIcon.setOnClickListener(new RewardClickListener(styleForm.rewardActionHref,styleForm));
            mRewardIcon.setVisibility(!TextUtils.isEmpty(styleForm.rewardActionHref)?View.VISIBLE:View.GONE);
        }else {
            mRewardInfo.setVisibility(View.GONE);
            mRewardCoinText.setText("");
            mRewardIcon.setOnClickListener(null);
        }
        //item Click
        this.bindItemClickListener(new HrefClickListener(styleForm.href));
    }
}
