/*
 * Binds a tab item that shows an image and a one-line caption and opens the form's link when
 * tapped. The image view is hidden when the form has no image. Newline characters are stripped
 * from a non-empty caption. Click handling comes from TabBaseHolder.bindClickEvent.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.item.TabItem;
import com.obnoren.protocol.binary.FormEntity;
import com.obnoren.protocol.image.ImageLoader;
import com.obnoren.shop.ShopResource.ShopId;
import com.obnoren.shop.ShopResource.ShopLayout;

public class TabCooperateHolder extends TabBaseHolder {

    private ImageView mImage = itemView.findViewById(ShopId.image);
    private TextView mText = itemView.findViewById(ShopId.text);

    public TabCooperateHolder(Context context) {
        super(View.inflate(context, ShopLayout.item_shop_tab_cooperate, null));
    }

    @Override
    protected void bindItemUI(ShopItem item) {
        TabItem tab = (TabItem)item;
        FormEntity.StyleForm7 form = tab.getForm();

        ImageLoader.getInstance()
                .load(form.img)
                .tag(getTag())
                .defaults()
                .into(mImage);
        // The load request is issued even for an empty image; visibility alone decides whether the
        // view shows.
        mImage.setVisibility(!TextUtils.isEmpty(form.img)?View.VISIBLE:View.GONE);
        String caption = form.caption;
        // A caption such as "Top\nList" becomes "TopList"; a null or empty caption is passed
        // through unchanged.
        if (!TextUtils.isEmpty(caption)) {
            caption = caption.replace("\n", "");
        }
        mText.setText(caption);

        bindClickEvent(form);
    }
}
