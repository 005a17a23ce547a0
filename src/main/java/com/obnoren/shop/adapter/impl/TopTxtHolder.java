/*
 * Binds a text row: a rank badge, left and right icon and text spans rendered from HTML, and an
 * introduction line. Each part is hidden when its source is empty. The left icon can be swapped
 * for a history or service icon depending on the item. A tap on the row, and on the right text
 * when it has its own link, schedules that link with a keyword parameter.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obnoren.util.SpanTextUtils;
import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.item.TopTxtItem;
import com.obnoren.protocol.binary.FormEntity;
import com.obnoren.shop.ShopResource.ShopAttr;
import com.obnoren.shop.ShopResource.ShopDrawable;
import com.obnoren.shop.ShopResource.ShopId;
import com.obnoren.shop.ShopResource.ShopLayout;
import com.obnoren.shop.adapter.ShopHolder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TopTxtHolder extends ShopHolder {

    /**
     * Sorted because obtainStyledAttributes requires ascending ids; binarySearch then yields index
     * 0 for the only entry.
     */
    private static final int[] ATTRS = new int[] {ShopAttr.controlBackground};

    static {
        Arrays.sort(ATTRS);
    }

    private FrameLayout mItemView;
    private Drawable mControlBackground;

    private TextView mSort;
    private TextView mLeftIcon;
    private TextView mLeftText;
    private TextView mRightIcon;
    private TextView mRightText;
    private TextView mIntroduce;

    public TopTxtHolder(Context context) {
        super(View.inflate(context, ShopLayout.item_shop_top_txt, null));

        // The cast assumes the layout's root is a FrameLayout, which setForeground below relies
        // on.
        mItemView = (FrameLayout)itemView;

        TypedArray ta = getContext().obtainStyledAttributes(ATTRS);

        int index = Arrays.binarySearch(ATTRS, ShopAttr.controlBackground);
        mControlBackground = ta.getDrawable(index);

        ta.recycle();

        mSort = itemView.findViewById(ShopId.sort);
        mLeftIcon = itemView.findViewById(ShopId.left_icon);
        mLeftText = itemView.findViewById(ShopId.left_text);
        mRightIcon = itemView.findViewById(ShopId.right_icon);
        mRightText = itemView.findViewById(ShopId.right_text);
        mIntroduce = itemView.findViewById(ShopId.introduce);
    }

    @Override
    protected void bindItemUI(ShopItem item) {
        TopTxtItem txt = (TopTxtItem)item;

        FormEntity.StyleForm3 form = txt.getForm();

        // Badge background comes from SortBackgrounds by rank; a rank of 0 or less hides the
        // badge, so 0 shows nothing while 3 shows "3".
        mSort.setBackgroundResource(SortBackgrounds.getTopTextSortBg(form.sortIndex));
        mSort.setText(String.valueOf(form.sortIndex));
        mSort.setVisibility(form.sortIndex > 0?View.VISIBLE:View.GONE);
        String leftIcon = form.leftIcon;
        // Service takes precedence: a service item shows the service icon even when it is also a
        // history item, and either replaces the form's own left icon.
        if (txt.isHistory()) {
            leftIcon = SpanTextUtils.getIconString(getContext(), ShopDrawable.shop_ic_search_history);
        }
        if (!TextUtils.isEmpty(txt.getService())) {
            leftIcon = SpanTextUtils.getIconString(getContext(), ShopDrawable.shop_ic_search_service);
        }
        // The target view is passed with the HTML, unlike the plain text calls.
        mLeftIcon.setText(SpanTextUtils.fromHtml(leftIcon, getTag(), mLeftIcon));
        mLeftIcon.setVisibility(!TextUtils.isEmpty(leftIcon)?View.VISIBLE:View.GONE);
        mLeftText.setText(SpanTextUtils.fromHtml(form.left, getTag()));
        mLeftText.setVisibility(!TextUtils.isEmpty(form.left)?View.VISIBLE:View.GONE);
        mRightIcon.setText(SpanTextUtils.fromHtml(form.rightIcon, getTag(), mRightIcon));
        mRightIcon.setVisibility(!TextUtils.isEmpty(form.rightIcon)?View.VISIBLE:View.GONE);
        mRightText.setText(SpanTextUtils.fromHtml(form.right, getTag()));
        mRightText.setVisibility(!TextUtils.isEmpty(form.right)?View.VISIBLE:View.GONE);
        // The right text gets its own listener only when it has a link, sending an empty keyword;
        // otherwise any listener from a previous bind is cleared.
        if (!TextUtils.isEmpty(form.rightHref)) {
            mRightText.setOnClickListener(new KeywordClickListener(form.rightHref, ""));
        } else {
            mRightText.setOnClickListener(null);
        }
        mIntroduce.setText(form.introduce);
        mIntroduce.setVisibility(!TextUtils.isEmpty(form.introduce)?View.VISIBLE:View.GONE);

        // Dummy bulletins get a transparent background, all other rows white.
        mItemView.setBackgroundColor(!form.isDummyBulletin?Color.WHITE:Color.TRANSPARENT);
        // The themed foreground appears when the row has a left link or a left icon, including the
        // history or service icon chosen above.
        mItemView.setForeground(TextUtils.isEmpty(form.leftHref)&&TextUtils.isEmpty(leftIcon)?null:mControlBackground);

        // The row listener is bound even when leftHref is empty, and it sends the left text as the
        // keyword.
        bindItemClickListener(new KeywordClickListener(form.leftHref, form.left));
    }

    private class KeywordClickListener implements View.OnClickListener {

        private String href;
        private String keyword;

        public KeywordClickListener(String href, String keyword) {
            this.href = href;
            this.keyword = keyword;
        }

        @Override
        public void onClick(View v) {
            // A new map per tap carries the keyword under "data_keyword", for example "shoes" for
            // a row whose left text is "shoes".
            Map<String, String> params = new HashMap<>();
            params.put("data_keyword", keyword);
            scheduleClick(href, params);
        }
    }
}
