package com.obnoren.protocol.data;

import android.text.TextUtils;

/**
 * The end of a list: a "see more" link when there is one, else more pages to load.
 */
public class OverflowData {

    private final String seeMoreHref;

    public OverflowData(String seeMoreHref) {
        this.seeMoreHref = seeMoreHref;
    }

    public boolean isSeeMore() {
        return !TextUtils.isEmpty(seeMoreHref);
    }

    public String getSeeMoreHref() {
        return seeMoreHref;
    }
}
