/*
 * Shows an OverflowMenuItem's children as a row of tabs, each with an optional icon and a caption,
 * and runs an action when one is tapped. bindItemUI casts every child to MenuItem and hands the
 * same list to a MenuTabAdapter, which builds views, and to a MenuTabListener, which handles taps;
 * both index it by tab position. Every tab is added unselectable, and the listener acts only in
 * onTabPreSelected. Chat-follow entries report through invokeChanged and show a follow state
 * chosen from the item's USER_HEADER form; other entries go to scheduleUserDo.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.v7lin.android.support.tab.TabBar;
import com.v7lin.android.support.tab.impl.LinearTabStrip;
import com.obnoren.protocol.data.UserDoUtils;
import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.item.MenuItem;
import com.obnoren.protocol.data.item.OverflowMenuItem;
import com.obnoren.protocol.binary.FormEntity;
import com.obnoren.protocol.binary.NdDataConst;
import com.obnoren.protocol.image.ImageLoader;
import com.obnoren.shop.ShopResource.ShopDimen;
import com.obnoren.shop.ShopResource.ShopDrawable;
import com.obnoren.shop.ShopResource.ShopId;
import com.obnoren.shop.ShopResource.ShopLayout;
import com.obnoren.shop.ShopResource.ShopString;
import com.obnoren.shop.adapter.ShopHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OverflowMenuHolder extends ShopHolder {

    /**
     * Holds the same list passed to the adapter, so a tab's position picks the MenuItem it was
     * drawn from.
     */
    class MenuTabListener implements TabBar.TabListener<Object> {

        private List<MenuItem> menuItems;

        public MenuTabListener(List<MenuItem> menuItems) {
            this.menuItems = menuItems;
        }

        @Override
        public void onTabPreSelected(TabBar.Tab tab, boolean fromUser, Object data) {
            MenuItem menuItem = menuItems.get(tab.getPosition());
            FormEntity.StyleForm7 styleForm = menuItem.getForm();
            final NdDataConst.FrameUserDoType userDoType= UserDoUtils.getUserDoType(styleForm.href);
            // The href's user-do type picks the route: chat follow stays inside the holder, any
            // other type is scheduled as a user action.
            switch (userDoType) {
                case CHAT_FOLLOW:{
                    // Reports the menu item with the CHAT_FOLLOW value instead of following the
                    // href.
                    invokeChanged(menuItem, NdDataConst.FrameUserDoType.CHAT_FOLLOW.value);
                    break;
                }
                default:{
                    // No extra arguments are sent; the map is an empty immutable one.
                    scheduleUserDo(styleForm.href, Collections.<String, String>emptyMap());
                    break;
                }
            }
        }

        @Override
        public void onTabReselected(TabBar.Tab tab, boolean fromUser, Object data) {
        }

        @Override
        public void onTabSelected(TabBar.Tab tab, boolean fromUser, Object data) {
        }

        @Override
        public void onTabUnselected(TabBar.Tab tab, boolean fromUser, Object data) {
        }
    }

    /**
     * Builds each tab view from the MenuItem at the tab's position, reusing convertView when the
     * TabBar passes one.
     */
    class MenuTabAdapter extends TabBar.TabViewFactory {

        private List<MenuItem> menuItems;

        public MenuTabAdapter(List<MenuItem> menuItems) {
            this.menuItems = menuItems;
        }

        @Override
        public View createTabView(Context context, TabBar.Tab tab, View convertView) {
            if (convertView == null) {
                // Inflated only when there is no view to reuse; a reused view keeps its earlier
                // image, text and visibility until set below.
                convertView = View.inflate(context, ShopLayout.tab_item_overflow_menu, null);
            }
            ImageView imageView = convertView.findViewById(ShopId.image);
            TextView textView = convertView.findViewById(ShopId.text);

            MenuItem menuItem = menuItems.get(tab.getPosition());
            FormEntity.StyleForm7 styleForm = menuItem.getForm();
            NdDataConst.FrameUserDoType userDoType=UserDoUtils.getUserDoType(styleForm.href);
            // Chat-follow entries take their icon and text from local resources chosen by the
            // follow type, not from the form's img and caption.
            if (userDoType==NdDataConst.FrameUserDoType.CHAT_FOLLOW) {
                FormEntity.StyleForm userHeaderStyleForm=menuItem.getForm(NdDataConst.FormStyle.USER_HEADER);
                // Only a StyleForm21 header carries followType; for other header types this branch
                // sets neither view.
                if(userHeaderStyleForm instanceof FormEntity.StyleForm21){
                    FormEntity.StyleForm21 styleForm21=(FormEntity.StyleForm21)userHeaderStyleForm;
                    // Defaults to the follow-add pair, so a followType none of the three cases
                    // matches still shows the add icon and text.
                    int iconRes=ShopDrawable.chat_menu_follow_add;
                    int textRes=ShopString.chat_menu_follow_add;
                    switch (styleForm21.followType){
                        case FOLLOW_ADD:{
                            iconRes=ShopDrawable.chat_menu_follow_add;
                            textRes=ShopString.chat_menu_follow_add;
                            break;
                        }
                        case FOLLOW_EARLY:{
                            iconRes=ShopDrawable.chat_menu_follow_early;
                            textRes=ShopString.chat_menu_follow_early;
                            break;
                        }
                        case FOLLOW_EACH:{
                            iconRes=ShopDrawable.chat_menu_follow_each;
                            textRes=ShopString.chat_menu_follow_each;
                            break;
                        }
                    }
                    imageView.setImageResource(iconRes);
                    imageView.setVisibility(View.VISIBLE);
                    textView.setText(textRes);
                }
            } else {
                // Message actions always use a fixed local icon, even when the form also has an
                // img URL.
                if(UserDoUtils.isMessageAction(styleForm.href)){
                    imageView.setImageResource(ShopDrawable.chat_overflow_msg);
                    imageView.setVisibility(View.VISIBLE);
                }else if (!TextUtils.isEmpty(styleForm.img)) {
                    // The load is tagged with the holder's tag, so it is grouped with the holder's
                    // other image loads.
                    ImageLoader.getInstance()
                            .load(styleForm.img)
                            .tag(getTag())
                            .into(imageView);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
                textView.setText(styleForm.caption);
            }
            // Each tab view gets weight 1, the same for every tab, so the strip shares its width
            // evenly among them.
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            convertView.setLayoutParams(params);
            return convertView;
        }
    }

    private TabBar<Object> mTabBar;

    public OverflowMenuHolder(Context context) {
        super(View.inflate(context, ShopLayout.item_shop_menu_overflow, null));
        LinearTabStrip tabStrip = itemView.findViewById(ShopId.tab_strip);
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabStrip.setDividerDrawable(getContext().getResources().getDrawable(ShopDrawable.shop_title_divider));
        tabStrip.setDividerPadding(getContext().getResources().getDimensionPixelOffset(ShopDimen.item_shop_title_divider_padding));
        this.mTabBar = TabBar.create(tabStrip);
    }

    @Override
    protected void bindItemUI(ShopItem data) {
        // Clears tabs from an earlier bind, since the loop below only appends.
        mTabBar.removeAllTabs();
        OverflowMenuItem overflowMenuItem = (OverflowMenuItem) data;
        List<ShopItem> shopItems = overflowMenuItem.getMenuItems();
        List<MenuItem> menuItems = new ArrayList<>();
        for (ShopItem item : shopItems) {
            // Every child must be a MenuItem; any other type throws ClassCastException here.
            menuItems.add((MenuItem) item);
        }
        // The factory is installed before the tabs are added, so each new tab can be drawn from
        // menuItems.
        mTabBar.setTabFactory(new MenuTabAdapter(menuItems));
        for (ShopItem item : shopItems) {
            TabBar.Tab tab = mTabBar.newTab();
            // Every tab is added unselectable.
            tab.setSelectable(false);
            mTabBar.addTab(tab);
        }
        // Set after the tabs are added, so the listener sees the finished list.
        mTabBar.setTabListener(new MenuTabListener(menuItems));
    }
}
