/*
 * Binds one ranked-reader cell from a form in one of three layouts. The layouts are blank
 * placeholders when the area type is null or NONE, a sign-in prompt when both account and stats
 * are empty, or the full avatar, rank badge, name, points, level and right-side info. The cell is
 * bound either as a list row through bindItemUI(ShopItem) or by the pager adapter, which calls the
 * package-private bindItemUI(StyleForm10) directly. Avatar taps and link-span taps are both routed
 * to scheduleClick.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnoren.util.LinkUtils.UrlSpanClickListener;
import com.obnoren.util.SpanTextUtils;
import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.item.HeroReaderItem;
import com.obnoren.protocol.binary.FormEntity.StyleForm10;
import com.obnoren.protocol.binary.NdDataConst.HeroAreaType;
import com.obnoren.protocol.image.ImageLoader;
import com.obnoren.shop.ShopResource.ShopDrawable;
import com.obnoren.shop.ShopResource.ShopId;
import com.obnoren.shop.ShopResource.ShopLayout;
import com.obnoren.shop.ShopResource.ShopString;
import com.obnoren.shop.adapter.ShopHolder;

public class HeroReaderHolder extends ShopHolder {

    private ImageView mAvatar;
    private TextView  mSort;
    private View      mDetail;
    private TextView  mName;
    private TextView  mPoint;
    private ImageView mLevel;
    private TextView  mLogin;
    private TextView  mRightInfo;

    /**
     * Link spans in the sign-in prompt and the right-side info pass their URL to scheduleClick
     * with a null second argument.
     */
    private UrlSpanClickListener mOnURLSpanClickListener = new UrlSpanClickListener() {
        @Override
        public void onUrlSpanClick(View widget, String url) {
            scheduleClick(url, null);
        }
    };

    public HeroReaderHolder(Context context) {
        super(View.inflate(context, ShopLayout.item_shop_hero_reader, null));

        mAvatar = itemView.findViewById(ShopId.avatar);
        // Placeholder avatar shown until a bind loads the user's image.
        ImageLoader.getInstance().loadResource(ShopDrawable.avatar_placeholder_small).transform(ImageLoader.AVATAR_TRANSFORM).into(mAvatar);
        mSort = itemView.findViewById(ShopId.sort);
        mDetail = itemView.findViewById(ShopId.detail);
        mName = itemView.findViewById(ShopId.name);
        mPoint = itemView.findViewById(ShopId.point);
        mLevel = itemView.findViewById(ShopId.level);
        mLogin = itemView.findViewById(ShopId.login);
        mRightInfo = itemView.findViewById(ShopId.right_info);
    }

    @Override
    protected void bindItemUI(ShopItem shopItem) {
        HeroReaderItem item = (HeroReaderItem) shopItem;
        bindItemUI(item.getForm());
    }

    void bindItemUI(StyleForm10 data) {
        // A null area type is handled the same as NONE, in the final else branch.
        if (data.heroAreaType != null && data.heroAreaType != HeroAreaType.NONE) {
            // The signed-out state is inferred from content alone: an empty account name and empty
            // stats both together select the login prompt.
            if (TextUtils.isEmpty(data.userAccount) && TextUtils.isEmpty(data.statInfo)) {
                mAvatar.setVisibility(View.GONE);
                mSort.setVisibility(View.GONE);
                mDetail.setVisibility(View.GONE);
                mLogin.setVisibility(View.VISIBLE);
                mRightInfo.setVisibility(View.GONE);

                // The prompt comes from string resources and is parsed as HTML so its link works;
                // the movement method is needed for the span to receive taps.
                mLogin.setText(SpanTextUtils.fromHtml(getContext().getString(ShopString.shop_hero_reader_not_login_tips), getTag(), mOnURLSpanClickListener));
                mLogin.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                mAvatar.setVisibility(View.VISIBLE);
                // For HERO_LOGIN the rank badge is hidden and the right-side info shown; every
                // other area type shows the badge and hides the right info.
                mSort.setVisibility(data.heroAreaType != HeroAreaType.HERO_LOGIN ? View.VISIBLE : View.GONE);
                mSort.setBackgroundResource(SortBackgrounds.getHeroReaderSortBg(data.heroStar));
                mDetail.setVisibility(View.VISIBLE);
                mLogin.setVisibility(View.GONE);
                mRightInfo.setVisibility(data.heroAreaType == HeroAreaType.HERO_LOGIN ? View.VISIBLE : View.GONE);

                ImageLoader.getInstance().load(data.img).transform(ImageLoader.AVATAR_TRANSFORM).tag(getTag()).fit().into(mAvatar);
                // A new listener is created on each bind, even when userNameHref is empty; the
                // href is handed to scheduleClick unchanged.
                mAvatar.setOnClickListener(new UserHrefClickListener(data.userNameHref));

                mSort.setText(String.valueOf(data.heroStar));
                mName.setText(data.userAccount);
                mPoint.setText(SpanTextUtils.fromHtml(data.statInfo, getTag()));

                ImageLoader.getInstance().load(data.heroLevelImg).tag(getTag()).into(mLevel);

                if (!TextUtils.isEmpty(data.rightInfo)) {
                    mRightInfo.setText(SpanTextUtils.fromHtml(data.rightInfo, getTag(), mOnURLSpanClickListener));
                    mRightInfo.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    // Clears text left from an earlier binding when this form has no right-side
                    // info.
                    mRightInfo.setText(null);
                }
            }
        } else {
            // INVISIBLE rather than GONE, so these views keep their layout space while showing
            // nothing.
            mAvatar.setVisibility(View.INVISIBLE);
            mSort.setVisibility(View.INVISIBLE);
            mDetail.setVisibility(View.INVISIBLE);
            mLogin.setVisibility(View.GONE);
            mRightInfo.setVisibility(View.GONE);
        }
    }

    // 去点击
    private class UserHrefClickListener implements View.OnClickListener {

        private String href;

        public UserHrefClickListener(String href) {
            this.href = href;
        }

        @Override
        public void onClick(View v) {
            scheduleClick(href, null);
        }
    }
}
