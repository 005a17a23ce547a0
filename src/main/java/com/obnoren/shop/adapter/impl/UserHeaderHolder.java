/*
 * Binds a user header row: a padded container, an avatar, a nickname, honor text rendered from
 * HTML, and a strip of child tabs. The constructor finds the views and shows a placeholder avatar.
 * Each bind clears the old tabs, applies the item's data and builds one equal-weight tab per child
 * through ChildTabFactory. The tabs cannot be selected, so a tap reaches only the pre-select
 * callback, which opens that child's href through scheduleClick.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.v7lin.android.support.tab.TabBar;
import com.v7lin.android.support.tab.TabBar.Tab;
import com.v7lin.android.support.tab.TabBar.TabListener;
import com.v7lin.android.support.tab.impl.LinearTabStrip;
import com.obnoren.protocol.binary.FormEntity.StyleForm21;
import com.obnoren.protocol.binary.FormEntity.StyleForm21.Child;
import com.obnoren.protocol.image.ImageLoader;
import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.item.UserHeaderItem;
import com.obnoren.shop.ShopResource.ShopDrawable;
import com.obnoren.shop.ShopResource.ShopId;
import com.obnoren.shop.ShopResource.ShopLayout;
import com.obnoren.shop.adapter.ShopHolder;
import com.obnoren.util.SpanTextUtils;

import java.util.List;

public class UserHeaderHolder extends ShopHolder {

    private View mContainerInset;

    private ImageView mAvatar;
    private TextView mNickName;
    private TextView mHonorInfo;

    private TabBar<Object> mTabBar;

    public UserHeaderHolder(Context context) {
        super(View.inflate(context, ShopLayout.item_shop_user_header, null));
        mContainerInset = itemView.findViewById(ShopId.container_inset);
        {
            mAvatar = itemView.findViewById(ShopId.avatar);
            // The placeholder stays until bindItemUI starts loading the real head image.
            ImageLoader.getInstance().loadResource(ShopDrawable.avatar_placeholder_big)
                    .options(ImageLoader.DISPLAY_OPTIONS).into(mAvatar);
        }
        mNickName = itemView.findViewById(ShopId.nick_name);
        mHonorInfo = itemView.findViewById(ShopId.honor_info);
        mTabBar = TabBar.create((LinearTabStrip) itemView.findViewById(ShopId.tab_strip));
    }

    @Override
    protected void bindItemUI(ShopItem item) {
        // Clearing first stops a rebound holder from stacking new tabs on top of old ones.
        mTabBar.removeAllTabs();
        UserHeaderItem userHeaderItem = (UserHeaderItem) item;
        {
            Rect inset = userHeaderItem.getInset();
            // A null inset means zero padding on all four sides.
            int left = inset != null ? inset.left : 0;
            int top = inset != null ? inset.top : 0;
            int right = inset != null ? inset.right : 0;
            int bottom = inset != null ? inset.bottom : 0;
            mContainerInset.setPadding(left, top, right, bottom);
        }
        StyleForm21 form = userHeaderItem.getForm();
        {
            // The image request carries the holder's tag and is fitted to the avatar view's size.
            ImageLoader.getInstance().load(form.headImgUrl).options(ImageLoader.DISPLAY_OPTIONS).tag(getTag())
                    .fit().into(mAvatar);
            mNickName.setText(form.nickName);
            mHonorInfo.setText(SpanTextUtils.fromHtml(form.honorHtml, getTag(), mHonorInfo));
        }
        List<Child> childList = form.childList;
        // The factory is set before any tab is added, and it reads titles from the same list the
        // tabs are built from.
        mTabBar.setTabFactory(new ChildTabFactory(childList, true));
        for (Child child : childList) {
            Tab tab = mTabBar.newTab();
            // Tabs never become selected. Only onTabPreSelected reacts, by opening the child's href.
            tab.setSelectable(false);
            mTabBar.addTab(tab);
        }
        // The listener gets the same list, so tab position N maps to childList entry N.
        mTabBar.setTabListener(new ChildTabSelectListener(childList));
    }

    class ChildTabSelectListener implements TabListener<Object> {

        private List<Child> childList;

        public ChildTabSelectListener(List<Child> childList) {
            this.childList = childList;
        }

        @Override
        public void onTabReselected(Tab tab, boolean fromUser, Object data) {
        }

        @Override
        public void onTabUnselected(Tab tab, boolean fromUser, Object data) {
        }

        @Override
        public void onTabSelected(Tab tab, boolean fromUser, Object data) {
        }

        @Override
        public void onTabPreSelected(Tab tab, boolean fromUser, Object data) {
            // The position of the tapped tab picks the child, whose href is handed to
            // scheduleClick.
            Child child = childList.get(tab.getPosition());
            scheduleClick(child.href, null);
        }
    }
}
