/*
 * Builds one hot search row by inflating its layout into itself and keeping the four child views
 * it fills. The constructor finds them by id, so the layout must contain TextViews with ids sort,
 * name and point and a view with id icon. Each setter changes one child.
 */
package com.obnoren.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iyunydue.kwdgt.R;

/**
 * A hot search entry: rank badge, keyword, search count and a hot mark.
 */
public class ShopHotSearchView extends LinearLayout {

    private final TextView mRank;
    private final TextView mKeyword;
    private final TextView mTimes;
    private final View mIcon;

    public ShopHotSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflates into this LinearLayout, whose centre-vertical gravity is already set, so the
        // children line up on one row.
        inflate(context, R.layout.shop_hot_search_view, this);
        mRank = findViewById(R.id.sort);
        mKeyword = findViewById(R.id.name);
        mTimes = findViewById(R.id.point);
        mIcon = findViewById(R.id.icon);
    }

    public void setRank(int rank, int background) {
        mRank.setText(String.valueOf(rank));
        // background is a drawable resource id drawn behind the rank number.
        mRank.setBackgroundResource(background);
    }

    public void setKeyword(CharSequence keyword) {
        mKeyword.setText(keyword);
    }

    public void setTimes(CharSequence times) {
        mTimes.setText(times);
    }

    public void setIcon(boolean hot) {
        // GONE rather than INVISIBLE, so a row without the hot mark gives that space to the other
        // children.
        mIcon.setVisibility(hot ? View.VISIBLE : View.GONE);
    }
}
