/*
 * Binds a subject banner: title and subtitle texts, an image loaded from the form, and a tap that
 * follows the form's link. Each text is hidden when empty, and the panel around them is hidden
 * only when both are empty. The themed control background is read once in the constructor and is
 * applied only when the form has a link.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.item.SubjectBanner;
import com.obnoren.protocol.binary.FormEntity;
import com.obnoren.protocol.image.ImageLoader;
import com.obnoren.shop.ShopResource.ShopAttr;
import com.obnoren.shop.ShopResource.ShopDrawable;
import com.obnoren.shop.ShopResource.ShopId;
import com.obnoren.shop.ShopResource.ShopLayout;
import com.obnoren.shop.adapter.ShopHolder;

import java.util.Arrays;

public class SubjectBannerHolder extends ShopHolder {

    /**
     * obtainStyledAttributes expects the attribute array in ascending order, which the static sort
     * guarantees; binarySearch then finds each attribute's slot, here 0 for the single entry.
     */
    private static final int[] ATTRS = new int[] { ShopAttr.controlBackground };

    static {
        Arrays.sort(ATTRS);
    }

    private Drawable controlBackground;

    private ImageView image = itemView.findViewById(ShopId.image);
    private View textPannel = itemView.findViewById(ShopId.textPannel);
    private TextView title = itemView.findViewById(ShopId.title);
    private TextView subtitle = itemView.findViewById(ShopId.subtitle);

    public SubjectBannerHolder(Context context) {
        super(View.inflate(context, ShopLayout.item_shop_subject_banner, null));

        TypedArray ta = getContext().obtainStyledAttributes(ATTRS);

        // The lookup index comes from the same sorted array passed to obtainStyledAttributes, so
        // it matches the TypedArray's layout.
        int index = Arrays.binarySearch(ATTRS, ShopAttr.controlBackground);
        this.controlBackground = ta.getDrawable(index);

        // Recycling the TypedArray is required once the drawable has been read; it must not be
        // used afterwards.
        ta.recycle();
    }

    @Override
    protected void bindItemUI(ShopItem item) {
        SubjectBanner banner = (SubjectBanner)item;

        bindItemUI(banner.getForm());
    }

    private void bindItemUI(FormEntity.StyleForm1 form) {
        title.setText(form.title);
        title.setVisibility(!TextUtils.isEmpty(form.title)?View.VISIBLE:View.GONE);

        subtitle.setText(form.subTitle);
        subtitle.setVisibility(!TextUtils.isEmpty(form.subTitle)?View.VISIBLE:View.GONE);

        // With title "" and subtitle "Weekly picks", the title is GONE, the subtitle VISIBLE, and
        // the panel stays VISIBLE.
        textPannel.setVisibility(!TextUtils.isEmpty(form.title)||!TextUtils.isEmpty(form.subTitle)?View.VISIBLE:View.GONE);

        // Loads into a 16-bit RGB_565 bitmap with the banner placeholder, tagged with the holder's
        // tag.
        ImageLoader.getInstance()
                .load(form.img)
                .config(Bitmap.Config.RGB_565)
                .placeholder(ShopDrawable.shop_banner_placeholder)
                .tag(getTag())
                .defaults()
                .into(image);

        // A fresh listener on each bind captures the current form, so a reused view never opens
        // the previous item's link.
        itemView.setOnClickListener(new BannerClickListener(form));
        // The pressed-state background is shown only for banners that have a link; others get no
        // background.
        itemView.setBackgroundDrawable(!TextUtils.isEmpty(form.href)?controlBackground:null);
    }

    class BannerClickListener implements View.OnClickListener {

        private FormEntity.StyleForm1 form;

        public BannerClickListener(@NonNull FormEntity.StyleForm1 form) {
            this.form = form;
        }

        @Override
        public void onClick(View view) {
            scheduleClick(form.href, null);
        }
    }
}
