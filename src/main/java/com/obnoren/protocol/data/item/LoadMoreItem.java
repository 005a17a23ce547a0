/*
 * Holds the end row of a paged list: the overflow data, whether further loads start on their own,
 * and two mutable flags that track a load in progress and a failed load.
 */
package com.obnoren.protocol.data.item;

import com.obnoren.protocol.data.OverflowData;
import com.obnoren.protocol.data.ShopItem;

/**
 * The end row of a list that loads more pages.
 */
public class LoadMoreItem extends ShopItem {

    private final OverflowData overflowData;
    private final boolean autoAppend;
    /**
     * loading and loadFailed both start false and change only through their setters; setting one
     * leaves the other as it was.
     */
    private boolean loading;
    private boolean loadFailed;

    public LoadMoreItem(OverflowData overflowData, boolean autoAppend) {
        this.overflowData = overflowData;
        this.autoAppend = autoAppend;
    }

    public OverflowData getOverflowData() {
        return overflowData;
    }

    public boolean isAutoAppend() {
        return autoAppend;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
    }
}
