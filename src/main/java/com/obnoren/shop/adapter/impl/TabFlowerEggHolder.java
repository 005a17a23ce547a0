/*
 * Binds a flower or egg tab: image, caption and a tap bound through the user action type of the
 * form's link. For FLOWER links backed by a DETAIL_WEB sub-form, the caption is replaced with a
 * checked or normal string according to hasFlower. The themed control background is read once in
 * the constructor and is applied only when the form has a link. The same sub-form is passed to
 * bindUserDoEvent, which picks the listener.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.UserDoUtils;
import com.obnoren.protocol.data.item.TabItem;
import com.obnoren.protocol.binary.FormEntity;
import com.obnoren.protocol.binary.NdDataConst;
import com.obnoren.protocol.image.ImageLoader;
import com.obnoren.shop.ShopResource.ShopAttr;
import com.obnoren.shop.ShopResource.ShopId;
import com.obnoren.shop.ShopResource.ShopLayout;
import com.obnoren.shop.ShopResource.ShopString;

import java.util.Arrays;

// 花 蛋
public class TabFlowerEggHolder extends TabBaseHolder {

    /**
     * Sorted because obtainStyledAttributes requires ascending attribute ids; the single entry
     * resolves to index 0.
     */
    private static final int[] ATTRS = new int[] {ShopAttr.controlBackground};

    static {
        Arrays.sort(ATTRS);
    }

    private View mItemView;
    private Drawable mControlBackground;

    private ImageView mImage;
    private TextView mText;

    public TabFlowerEggHolder(Context context) {
        super(View.inflate(context, ShopLayout.item_shop_tab_flower_egg, null));

        mItemView = itemView;

        TypedArray ta = getContext().obtainStyledAttributes(ATTRS);

        int index = Arrays.binarySearch(ATTRS, ShopAttr.controlBackground);
        mControlBackground = ta.getDrawable(index);

        ta.recycle();

        mImage = itemView.findViewById(ShopId.image);
        mText = itemView.findViewById(ShopId.text);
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
        mImage.setVisibility(!TextUtils.isEmpty(form.img)?View.VISIBLE:View.GONE);
        mText.setText(form.caption);

        // The sub-form may be absent or of another class, so it is checked with instanceof before
        // use.
        FormEntity.StyleForm subForm = tab.getForm(NdDataConst.FormStyle.DETAIL_WEB);
        NdDataConst.FrameUserDoType userDoType = UserDoUtils.getUserDoType(form.href);
        switch (userDoType) {
            case FLOWER:
                if (subForm instanceof FormEntity.StyleForm8) {
                    FormEntity.StyleForm8 detailForm = (FormEntity.StyleForm8)subForm;
                    // Only FLOWER with a StyleForm8 sub-form overrides the caption; other types
                    // keep the caption set above.
                    mText.setText(detailForm.hasFlower?ShopString.shop_flower_checked:ShopString.shop_flower_normal);
                }
                break;
        }

        // Without a link the item gets no pressed-state background.
        mItemView.setBackgroundDrawable(!TextUtils.isEmpty(form.href)?mControlBackground:null);

        bindUserDoEvent(form, subForm);
    }
}
