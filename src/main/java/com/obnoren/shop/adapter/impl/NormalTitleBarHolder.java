/*
 * Shows a title bar as a row of tabs, one per TabItem of a TitleBarItem, plus an overflow text
 * button whose label and link come from the selected tab. bindItemUI clears the bar, builds a
 * title list, installs a TitleBarTabFactory, adds the tabs, then attaches a TabChangeListener
 * before selecting the stored index with fromUser false. The listener writes user selections back
 * into the TitleBarItem and notifies the adapter. On each selection it refreshes mOverflowView,
 * which the constructor, bindItemUI and the listener all share.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.v7lin.android.support.tab.TabBar;
import com.v7lin.android.support.tab.impl.LinearTabStrip;
import com.obnoren.protocol.data.ShopButton;
import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.TabItem;
import com.obnoren.protocol.data.TitleText;
import com.obnoren.protocol.data.item.TitleBarItem;
import com.obnoren.shop.ShopResource.ShopDimen;
import com.obnoren.shop.ShopResource.ShopDrawable;
import com.obnoren.shop.ShopResource.ShopId;
import com.obnoren.shop.ShopResource.ShopLayout;

import java.util.ArrayList;
import java.util.List;

public class NormalTitleBarHolder extends TitleBarHolder {

    /**
     * Bound to one TitleBarItem per bind, so user selections are written into that item's model.
     */
    class TabChangeListener implements TabBar.TabListener<Object> {

        private TitleBarItem titleData;

        public TabChangeListener(@NonNull TitleBarItem titleData) {
            this.titleData = titleData;
        }

        @Override
        public void onTabPreSelected(TabBar.Tab tab, boolean fromUser, Object data) {
        }

        @Override
        public void onTabReselected(TabBar.Tab tab, boolean fromUser, Object data) {
        }

        @Override
        public void onTabSelected(TabBar.Tab tab, boolean fromUser, Object data) {
            // Only user taps change the model, so the programmatic select in bindItemUI does not
            // trigger a notification.
            if (fromUser) {
                titleData.setSelectedIndex(tab.getPosition());
                // Passes this row's adapter position and the item's selection state to the
                // holder's change hook.
                NormalTitleBarHolder.this.notifyInternalChanged(getAdapterPosition(), titleData.getSelectionState());
            }
            // This runs on every onTabSelected call, whether fromUser is true or false. If the tab
            // has no item or no first button, the overflow view keeps its current state, which is
            // GONE right after binding.
            TabItem tabItem=titleData.getTabItem(tab.getPosition());
            if(tabItem!=null){
                final ShopButton button=tabItem.getButton(0);
                if(button!=null && mOverflowView!=null){
                    mOverflowView.setText(button.getText());
                    mOverflowView.setVisibility(TextUtils.isEmpty(button.getText())?View.GONE:View.VISIBLE);
                    // Captured as a final local so the click sends the href of the button shown at
                    // selection time, not one read later.
                    final String href=button.getHref();
                    mOverflowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NormalTitleBarHolder.this.scheduleClick(href,null);
                        }
                    });
                }
            }
        }

        @Override
        public void onTabUnselected(TabBar.Tab tab, boolean fromUser, Object data) {
        }
    }

    private TabBar<Object> mTabBar;
    private TextView mOverflowView;

    public NormalTitleBarHolder(Context context) {
        super(View.inflate(context, ShopLayout.item_shop_normal_title_bar, null));
        LinearTabStrip tabStrip = itemView.findViewById(ShopId.tab_strip);
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabStrip.setDividerDrawable(getContext().getResources().getDrawable(ShopDrawable.shop_title_divider));
        tabStrip.setDividerPadding(getContext().getResources().getDimensionPixelOffset(ShopDimen.item_shop_title_divider_padding));

        this.mTabBar = TabBar.create(tabStrip);
        mOverflowView=itemView.findViewById(ShopId.overflow);
        mOverflowView.setVisibility(View.GONE);
    }

    @Override
    protected void bindItemUI(ShopItem data) {
        // Hidden before rebinding, so a reused holder shows no overflow button unless the selected
        // tab supplies one with non-empty text.
        mOverflowView.setVisibility(View.GONE);
        // Clears tabs left by the previous bind, since addTab below only appends.
        mTabBar.removeAllTabs();
        TitleBarItem titleData = (TitleBarItem) data;
        List<TabItem> tabItems = titleData.getTabs();
        int size = tabItems.size();
        List<String> titles = new ArrayList<>();
        for (TabItem tabItem : tabItems) {
            TitleText title = tabItem.getTitle();
            // A missing title becomes an empty string, so titles stays index-aligned with the tabs
            // added below.
            titles.add(title != null ? title.getText() : "");
        }
        // The factory receives the titles, whether there is more than one tab (for example 1 tab
        // gives false), and the stretched flag.
        mTabBar.setTabFactory(new TitleBarTabFactory(titles, size > 1, titleData.isStretched()));
        for (TabItem tabItem : tabItems) {
            mTabBar.addTab(mTabBar.newTab());
        }
        // The listener is attached before selectTab, so if the TabBar reports this selection it
        // arrives with fromUser false, which skips the model write but still fills the overflow
        // view.
        mTabBar.setTabListener(new TabChangeListener(titleData));
        mTabBar.selectTab(titleData.getSelectedIndex(), false);
    }
}
