/*
 * Binds a message row in one of two forms. When the form carries inner HTML, only the content view
 * shows, rendered with links that route through scheduleClick. Otherwise an introduction block
 * shows. If a title or subtitle is present, the whole introduction appears with no toggle; if
 * neither is, the text is measured, and when it runs past three lines on an item not yet expanded
 * it is clipped with a toggle. Tapping the toggle marks the item expanded and notifies the adapter
 * with that item's payload.
 */
package com.obnoren.shop.adapter.impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.obnoren.protocol.binary.FormEntity.StyleForm5;
import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.item.WinMsgItem;
import com.obnoren.shop.ShopResource.ShopId;
import com.obnoren.shop.ShopResource.ShopLayout;
import com.obnoren.shop.adapter.ShopHolder;
import com.obnoren.util.LinkUtils.UrlSpanClickListener;
import com.obnoren.util.SpanTextUtils;

public class WinMSGHolder extends ShopHolder {

    /**
     * Line count above which the introduction is clipped and the toggle shown.
     */
    private static final int MAX_LINE_COUNT = 3;

    /**
     * Taps on URL spans in the HTML content go to scheduleClick with the span's URL.
     */
    private UrlSpanClickListener mOnURLSpanClickListener = new UrlSpanClickListener() {

        @Override
        public void onUrlSpanClick(View widget, String url) {
            scheduleClick(url, null);
        }
    };

    private TextView mTitle;

    private TextView mSubTitle;

    private TextView mContent;

    private View mIntroduce;
    private TextView mIntroContent;
    private TextView mIntroToggle;

    public WinMSGHolder(Context context) {
        super(View.inflate(context, ShopLayout.item_shop_win_msg, null));
        mTitle = itemView.findViewById(ShopId.title);
        mSubTitle = itemView.findViewById(ShopId.sub_title);
        mContent = itemView.findViewById(ShopId.content);
        mIntroduce = itemView.findViewById(ShopId.introduce);
        mIntroContent = itemView.findViewById(ShopId.intro_content);
        mIntroToggle = itemView.findViewById(ShopId.intro_toggle);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void bindItemUI(ShopItem item) {
        WinMsgItem winMsgItem = (WinMsgItem) item;
        StyleForm5 form = winMsgItem.getForm();
        if (!TextUtils.isEmpty(form.innerHtml)) {
            // mContent
            mTitle.setVisibility(View.GONE);
            mSubTitle.setVisibility(View.GONE);
            mIntroduce.setVisibility(View.GONE);
            mContent.setVisibility(View.VISIBLE);
            CharSequence cs = SpanTextUtils.fromHtml(form.innerHtml, getTag(), mOnURLSpanClickListener, mContent);
            cs = SpanTextUtils.trim(cs);
            mContent.setText(cs);
            // LinkMovementMethod lets the URL spans in the text respond to taps.
            mContent.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // mIntroduce
            mIntroduce.setVisibility(View.VISIBLE);
            // Either field alone is enough for this branch; each view is shown only when its own
            // text is non-empty.
            if (!TextUtils.isEmpty(form.title) || !TextUtils.isEmpty(form.subTitle)) {
                mTitle.setText(form.title);
                mTitle.setVisibility(!TextUtils.isEmpty(form.title) ? View.VISIBLE : View.GONE);
                mSubTitle.setText(form.subTitle);
                mSubTitle.setVisibility(!TextUtils.isEmpty(form.subTitle) ? View.VISIBLE : View.GONE);
                mIntroContent.setText(form.introduce);
                // Integer.MAX_VALUE lifts any three-line cap left on this view by an earlier bind.
                mIntroContent.setMaxLines(Integer.MAX_VALUE);
                mIntroToggle.setVisibility(View.GONE);
                mIntroToggle.setOnClickListener(null);
            } else {
                mTitle.setVisibility(View.GONE);
                mSubTitle.setVisibility(View.GONE);
                mIntroContent.setText(form.introduce);
                if (!winMsgItem.isExpanded()) {
                    mIntroContent.setMaxLines(Integer.MAX_VALUE);
                    // measure the full text to decide whether it needs collapsing
                    int w = getContext().getResources().getDisplayMetrics().widthPixels;
                    // The width comes from the display width minus the text view's horizontal
                    // padding: e.g. a 1080 px screen with 24 px padding on each side lays out at
                    // 1032 px.
                    w -= mIntroContent.getPaddingLeft();
                    w -= mIntroContent.getPaddingRight();
                    float spacingMult = 1;
                    float spacingAdd = 0;
                    // The line-spacing getters exist only from Jelly Bean on; older devices
                    // measure with the defaults of 1 and 0.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        spacingMult = mIntroContent.getLineSpacingMultiplier();
                        spacingAdd = mIntroContent.getLineSpacingExtra();
                    }
                    StaticLayout layout = new StaticLayout(form.introduce, mIntroContent.getPaint(), w,
                        Layout.Alignment.ALIGN_NORMAL, spacingMult, spacingAdd, true);
                    // For example, text that measures 5 lines is capped at 3 and gets a toggle,
                    // while 3 lines stays uncapped and the toggle is hidden.
                    mIntroContent.setMaxLines(layout.getLineCount() > MAX_LINE_COUNT ? MAX_LINE_COUNT
                        : Integer.MAX_VALUE);
                    mIntroToggle.setVisibility(layout.getLineCount() > MAX_LINE_COUNT ? View.VISIBLE : View.GONE);
                    mIntroToggle.setOnClickListener(layout.getLineCount() > MAX_LINE_COUNT ? new IntroToggleListener(
                        winMsgItem) : null);
                } else {
                    mIntroContent.setMaxLines(Integer.MAX_VALUE);
                    mIntroToggle.setVisibility(View.GONE);
                    mIntroToggle.setOnClickListener(null);
                }
            }
            // The HTML content view is hidden in every introduction case.
            mContent.setVisibility(View.GONE);
        }
    }

    /**
     * Expands one item's introduction when its toggle is tapped.
     */
    private class IntroToggleListener implements View.OnClickListener {

        private WinMsgItem introItem;

        public IntroToggleListener(WinMsgItem introItem) {
            this.introItem = introItem;
        }

        @Override
        public void onClick(View v) {
            if (introItem != null) {
                // After the item is marked expanded, a later bind takes the uncapped branch and
                // hides the toggle.
                introItem.setExpanded(true);
                final int position = getAdapterPosition();
                // The holder's current adapter position and the item's payload are passed to
                // notifyInternalChanged.
                notifyInternalChanged(position, introItem.getPayload());
            }
        }
    }
}
